/*
 * Holds one classic lottery prize entry: its order and the amounts paid on two series and on a
 * fraction. All of these are plain fields with accessors and no checks.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.math.BigDecimal;

public class ClassicLotteryPrizesDetailsData implements Serializable {

	/**
	 * The order stays 0 until it is set.
	 */
	private int prizeOrder;
	private BigDecimal amountOn2Series;
	private BigDecimal amountOnFraction;
	/**
	 * The description starts as an empty string, so getDescription returns non-null unless a
	 * caller passes null to setDescription.
	 */
	private String description = "";
	
	public int getPrizeOrder() {
		return prizeOrder;
	}
	
	public void setPrizeOrder(int order) {
		this.prizeOrder = order;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getAmountOn2Series() {
		return amountOn2Series;
	}

	public void setAmountOn2Series(BigDecimal amountOn2Series) {
		this.amountOn2Series = amountOn2Series;
	}

	public BigDecimal getAmountOnFraction() {
		return amountOnFraction;
	}

	public void setAmountOnFraction(BigDecimal amountOnFraction) {
		this.amountOnFraction = amountOnFraction;
	}
}
