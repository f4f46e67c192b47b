package pt.inm.jscml.http.entities.common.classiclottery;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The text getters never return null, but the two amounts have no default and may be null.
 */
public class ClassicLotteryPrizeDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when never set.
	 */
	private int prizeOrder;
	private String description = "";
	private String ticketNumber = "";
	private BigDecimal amountOn2Series;
	private BigDecimal amountOnFraction;

	/**
	 * Empty Constructor
	 */
	public ClassicLotteryPrizeDetailData(){
		
	}
	
	/**
	 * @return the prizeOrder
	 */
	public int getPrizeOrder() {
		return prizeOrder;
	}

	/**
	 * @param prizeOrder
	 *            the prizeOrder to set
	 */
	public void setPrizeOrder(int prizeOrder) {
		this.prizeOrder = prizeOrder;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		// setDescription accepts null, so this guard is still needed despite the "" initialiser.
		if(description == null){
			return "";
		}
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the ticketNumber
	 */
	public String getTicketNumber() {
		// Same null-to-"" fallback as getDescription, since the setter accepts null.
		if(this.ticketNumber == null){
			return "";
		}
		return this.ticketNumber;
	}

	/**
	 * @param ticketNumber
	 *            the ticketNumber to set
	 */
	public void setTicketNumber(final String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	/**
	 * @return the amountOn2Series
	 */
	public BigDecimal getAmountOn2Series() {
		return amountOn2Series;
	}

	/**
	 * @param amountOn2Series
	 *            the amountOn2Series to set
	 */
	public void setAmountOn2Series(final BigDecimal amountOn2Series) {
		this.amountOn2Series = amountOn2Series;
	}

	/**
	 * @return the amountOnFraction
	 */
	public BigDecimal getAmountOnFraction() {
		return amountOnFraction;
	}

	/**
	 * @param amountOnFraction
	 *            the amountOnFraction to set
	 */
	public void setAmountOnFraction(final BigDecimal amountOnFraction) {
		this.amountOnFraction = amountOnFraction;
	}

}
