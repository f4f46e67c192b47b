/*
 * Defines game kinds as distinct powers of two, so several can be combined into one mask with
 * bitwise OR and tested with AND.
 */
package pt.inm.jscml.constants;

public final class GameType {
	
	public static final int EUROMILLIONS = 1; 
	public static final int TOTOLOTO = 2;
	public static final int TOTOBOLA = 4;
	public static final int POPULAR_LOTTERY = 8;
	public static final int CLASSIC_LOTTERY = 16;
	public static final int INSTANT_LOTTERY = 32;
	public static final int JOKER = 64;
	public static final int TOTOBOLA_EXTRA = 128;
	public static final int TOTOBOLA_EXTRA2 = 256;
	public static final int SM = 512;
	public static final int ANNUITY = 1024;
	
	/**
	 * Union of all eleven flags; the bits from 1 to 1024 sum to 2047.
	 */
	public static final int ALL  = EUROMILLIONS | TOTOLOTO | TOTOBOLA 
			| POPULAR_LOTTERY | CLASSIC_LOTTERY | INSTANT_LOTTERY | JOKER
			| TOTOBOLA_EXTRA | TOTOBOLA_EXTRA2 | SM | ANNUITY;

}
