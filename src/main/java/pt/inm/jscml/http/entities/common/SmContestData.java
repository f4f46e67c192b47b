/*
 * Adds nothing to ContestData except its own serialVersionUID, so all state comes from the parent.
 */
package pt.inm.jscml.http.entities.common;

public class SmContestData extends ContestData {

	private static final long serialVersionUID = 1L;

}
