/*
 * Describes one popular lottery prize with its order, description, ticket number and two amounts,
 * one paid on the extracted series and one on the other series.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.math.BigDecimal;

public class PopularLotteryPrizeDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when not set.
	 */
	private int prizeOrder;

	private String description;

	/**
	 * Starts as an empty string rather than null, so getTicketNumber returns a non-null value
	 * unless setTicketNumber is given null.
	 */
	private String ticketNumber = "";

	/**
	 * Both amounts are null until set.
	 */
	private BigDecimal amountOnExtractedSeries;
	private BigDecimal amountOnOtherSeries;

	public int getPrizeOrder() {
		return prizeOrder;
	}
	public void setPrizeOrder(int prizeOrder) {
		this.prizeOrder = prizeOrder;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public BigDecimal getAmountOnExtractedSeries() {
		return amountOnExtractedSeries;
	}
	public void setAmountOnExtractedSeries(BigDecimal amountOnExtractedSeries) {
		this.amountOnExtractedSeries = amountOnExtractedSeries;
	}

	public BigDecimal getAmountOnOtherSeries() {
		return amountOnOtherSeries;
	}
	public void setAmountOnOtherSeries(BigDecimal amountOnOtherSeries) {
		this.amountOnOtherSeries = amountOnOtherSeries;
	}

}
