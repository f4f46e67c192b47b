/*
 * Adds nothing to ContestData except its own serialVersionUID, so all state comes from the parent.
 */
package pt.inm.jscml.http.entities.common.annuity;

import pt.inm.jscml.http.entities.common.ContestData;

public class AnnuityContestData extends ContestData{

	private static final long serialVersionUID = 1L;

	
}
