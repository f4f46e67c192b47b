package pt.inm.jscml.http.entities.response.contestresults;

/**
 * Adds no fields. It exists so Totoloto prize data has its own type.
 */
public class TotolotoPrizeData extends PrizeData
{
	private static final long serialVersionUID = 1L;
}
