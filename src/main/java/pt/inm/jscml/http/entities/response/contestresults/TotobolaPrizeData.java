/*
 * Subclass of PrizeData that adds no fields, only its own serialVersionUID.
 */
package pt.inm.jscml.http.entities.response.contestresults;

public class TotobolaPrizeData extends PrizeData
{
	private static final long serialVersionUID = 1L;
}
