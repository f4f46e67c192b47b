/*
 * Adds a prize order to the inherited HistoryPrizeData fields and keeps it as a String.
 */
package pt.inm.jscml.http.entities.response.history;

public class SmPrizeData extends HistoryPrizeData
{
	private static final long serialVersionUID = 1L;

	private String prizeOrder;
	
	public String getPrizeOrder() {
		return prizeOrder;
	}

	public void setPrizeOrder(String prizeOrder) {
		this.prizeOrder = prizeOrder;
	}
}
