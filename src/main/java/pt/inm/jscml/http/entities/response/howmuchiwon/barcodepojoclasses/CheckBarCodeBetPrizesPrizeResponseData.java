/*
 * Pairs a prize level with its amounts object for a bar code check.
 */
package pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses;

import java.io.Serializable;

/**
 * Prize of a bar code check: its level and the amounts.
 */
public class CheckBarCodeBetPrizesPrizeResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a missing level reads as 0.
	 */
	private int level;
	/**
	 * A nested object that stays null when never set, so reading through it without a null check
	 * can throw.
	 */
	private CheckBarCodeBetPrizesAmountsResponseData amounts;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public CheckBarCodeBetPrizesAmountsResponseData getAmounts() {
		return amounts;
	}

	public void setAmounts(CheckBarCodeBetPrizesAmountsResponseData amounts) {
		this.amounts = amounts;
	}
}
