/*
 * Subclass of ContestData that adds no fields, only its own serialVersionUID.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import pt.inm.jscml.http.entities.common.ContestData;

public class TotobolaContestData extends ContestData
{
	private static final long serialVersionUID = 1L;
}
