/*
 * Holds one popular lottery prize entry: its order, description and the amounts for extracted
 * fractions and for other fractions. All of these are plain accessors with no checks.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.math.BigDecimal;

public class PopularLotteryPrizesDetailsData implements Serializable {

	/**
	 * The order stays 0 until it is set.
	 */
	private int prizeOrder;
	/**
	 * Unlike the classic prize entry, the description has no default and stays null until set.
	 */
	private String description;
	private BigDecimal amountOnExtractedFractions;
	private BigDecimal amountOnOtherFractions;
	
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

	public BigDecimal getAmountOnExtractedFractions() {
		return amountOnExtractedFractions;
	}

	public void setAmountOnExtractedFractions(BigDecimal amountOnExtractedFractions) {
		this.amountOnExtractedFractions = amountOnExtractedFractions;
	}

	public BigDecimal getAmountOnOtherFractions() {
		return amountOnOtherFractions;
	}

	public void setAmountOnOtherFractions(BigDecimal amountOnOtherFractions) {
		this.amountOnOtherFractions = amountOnOtherFractions;
	}
}
