package pt.inm.jscml.http.entities.response.howmuchiwon;

import pt.inm.jscml.http.entities.response.contestresults.AnnuityPrizeData;

/**
 * An annuity prize reached by the checked bet, with how many times the bet reached it.
 */
public class AnnuityPrizeWithQuantityData extends AnnuityPrizeData {

	private static final long serialVersionUID = 1L;

	private int quantity;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
