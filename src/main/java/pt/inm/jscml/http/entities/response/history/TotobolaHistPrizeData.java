/*
 * Adds an int prize order to the inherited HistoryPrizeData fields, which reads 0 until set.
 */
package pt.inm.jscml.http.entities.response.history;

public class TotobolaHistPrizeData extends HistoryPrizeData
{
	private static final long serialVersionUID = 1L;
	
	private int prizeOrder;

	public int getPrizeOrder() {
		return prizeOrder;
	}

	public void setPrizeOrder(int prizeOrder) {
		this.prizeOrder = prizeOrder;
	}
}
