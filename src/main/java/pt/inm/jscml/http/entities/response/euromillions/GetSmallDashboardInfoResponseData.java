package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.http.entities.common.euromillions.EuromillionsExtractionResultData;

/**
 * A response object.
 *
 */
public class GetSmallDashboardInfoResponseData implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Prize Money.
	 */
	private BigDecimal prizeMoney;

	/**
	 * Jackpot.
	 */
	private boolean jackpot;
	
	/**
	 * Composite number.
	 */
	private String contestCompositeNumber;

	/**
	 * Contest date.
	 */
	private Date contestDate;
	
	/**
	 * Contest open date.
	 */
	private Date contestOpenDate;
	
	/**
	 * Contest close date.
	 */
	private Date contestCloseDate;
	
	private String id;
	
	/**
	 * This class is only Serializable, not Parcelable, so every field type, including
	 * EuromillionsExtractionResultData, must be Serializable for Java serialization to succeed.
	 */
	private EuromillionsExtractionResultData lastExtraction;
	
	/**
	 * The week day string.
	 */
	private String weekDay;
	
	/**
	 * The SoM text.
	 */
	private String somText;
	
	/**
	 * The SoM total.
	 */
	private String somTotal;
	
	/**
	 * @return the jackpot
	 */
	public boolean isJackpot() {
		// This is a primitive, so it is false when never set, while every other field here stays
		// null until set.
		return jackpot;
	}

	/**
	 * @param jackpot the jackpot to set
	 */
	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}

	/**
	 * @return the prizeMoney
	 */
	public BigDecimal getPrizeMoney() {
		// BigDecimal keeps the amount exact. Compare amounts with compareTo rather than equals,
		// because equals also compares scale, so 2.0 and 2.00 are not equal.
		return prizeMoney;
	}

	/**
	 * @param prizeMoney the prizeMoney to set
	 */
	public void setPrizeMoney(BigDecimal prizeMoney) {
		this.prizeMoney = prizeMoney;
	}

	/**
	 * @return The composite contest number.
	 */
	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	/**
	 * @param contestCompositeNumber the compositeNumber to set
	 */
	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}

	/**
	 * @return the contestDate
	 */
	public Date getContestDate() {
		return contestDate;
	}

	/**
	 * @param contestDate the contestDate to set
	 */
	public void setContestDate(Date contestDate) {
		this.contestDate = contestDate;
	}

	/**
	 * @return The contest open date.
	 */
	public Date getContestOpenDate() {
		return contestOpenDate;
	}

	/**
	 * Setter.
	 * 
	 * @param contestOpenDate The open date.
	 */
	public void setContestOpenDate(Date contestOpenDate) {
		this.contestOpenDate = contestOpenDate;
	}

	/**
	 * @return the contestCloseDate
	 */
	public Date getContestCloseDate() {
		return contestCloseDate;
	}

	/**
	 * @param contestCloseDate the contestCloseDate to set
	 */
	public void setContestCloseDate(Date contestCloseDate) {
		this.contestCloseDate = contestCloseDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public EuromillionsExtractionResultData getLastExtraction() {
		return lastExtraction;
	}

	public void setLastExtraction(EuromillionsExtractionResultData lastExtraction) {
		this.lastExtraction = lastExtraction;
	}
	
	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getSomText() {
		return somText;
	}

	public void setSomText(String somText) {
		this.somText = somText;
	}

	public String getSomTotal() {
		// Kept as a String and returned as received, with no numeric parsing.
		return somTotal;
	}

	public void setSomTotal(String somTotal) {
		this.somTotal = somTotal;
	}
	
}
