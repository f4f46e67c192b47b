package pt.inm.jscml.http.entities.response.howmuchiwon;

import pt.inm.jscml.http.entities.response.contestresults.JokerPrizeData;

/**
 * The Joker prize reached by the checked bet, with how many times the bet reached it.
 */
public class JokerPrizeWithQuantityData extends JokerPrizeData {

	private static final long serialVersionUID = 1L;

	private int quantity;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
