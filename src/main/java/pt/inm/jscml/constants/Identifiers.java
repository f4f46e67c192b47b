/*
 * Holds a shared string key for finish screens.
 */
package pt.inm.jscml.constants;

public final class Identifiers {
	
	public static final String FINISH_SCREENS = "SC::FinishScreens";
	
}
