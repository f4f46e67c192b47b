/*
 * Lists the game filters and maps each one to a display label; most labels differ from the
 * constant name only in accents or spacing.
 */
package pt.inm.jscml.enums;

public enum ListGameType
{
	All, Euromillions, Sm, Annuity, Totoloto, Joker, LotariaClassica, LotariaPopular, Totobola, Totobola_Extra, Raspadinha;

	@Override
	public String toString()
	{
		switch (this)
		{
		case Euromillions:
			return "Euromilhões";
		case Totoloto:
			return "Totoloto";
		case Annuity:
			return "Annuity";
		case Joker:
			return "Joker";
		case LotariaClassica:
			return "Lotaria Clássica";
		case LotariaPopular:
			return "Lotaria Popular";
		case Totobola:
			return "Totobola";
		case Totobola_Extra:
			return "Totobola Extra";
		case Raspadinha:
			return "Raspadinha";
		case Sm:
			return "Sm";
		// Only All reaches this branch, and it returns its constant name "All".
		default:
			return super.toString();
		}
	}
}
