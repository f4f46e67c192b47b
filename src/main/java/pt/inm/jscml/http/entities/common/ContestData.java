/*
 * Abstract, serializable base for contest entities. It holds identifiers, open, close and draw
 * dates, a price, prize amounts and a jackpot flag through plain getters and setters. The concrete
 * contest types shown extend it without adding fields. toString builds a header from the composite
 * number and week day.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.helpers.StringsHelper;

public abstract class ContestData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String contestCompositeNumber;
	private String warningMessage;
	private Date contestDate;
	private Date contestOpenDate;
	private int gamePrice;
	private Date contestCloseDate;
	private BigDecimal prizeMoney;
	private String weekDay;
	private boolean jackpot;
	private BigDecimal expectedFirstPrize;
	private int mobileDashboardIndex;
	private String prizeMoneyDescription;
	/**
	 * Boxed so it can be null, meaning no count was supplied, unlike the int fields, which default
	 * to 0.
	 */
	private Integer nCodes;

	public ContestData() {
		super();
	}

	public int getGamePrice() {
		return gamePrice;
	}

	public void setGamePrice(int gamePrice) {
		this.gamePrice = gamePrice;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}

	public boolean getJackpot() {
		return jackpot;
	}

	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}

	public String getPrizeMoneyDescription() {
		return prizeMoneyDescription;
	}

	/**
	 * This overload takes a String. It fills prizeMoneyDescription, which getPrizeMoneyDescription
	 * reads back, and leaves the BigDecimal prizeMoney unchanged.
	 */
	public void setPrizeMoney(String prizeMoneyDescription){
		this.prizeMoneyDescription = prizeMoneyDescription;
	}


	public BigDecimal getPrizeMoney() {
		return prizeMoney;
	}

	public void setPrizeMoney(BigDecimal prizeMoney) {
		this.prizeMoney = prizeMoney;
	}

	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}

	public Date getContestDate() {
		return contestDate;
	}

	public void setContestDate(Date contestDate) {
		this.contestDate = contestDate;
	}

	public Date getContestOpenDate() {
		return contestOpenDate;
	}

	public void setContestOpenDate(Date contestOpenDate) {
		this.contestOpenDate = contestOpenDate;
	}

	public Date getContestCloseDate() {
		return contestCloseDate;
	}

	public void setContestCloseDate(Date contestCloseDate) {
		this.contestCloseDate = contestCloseDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	@Override
	public String toString() {
		// Hands the composite number and week day to StringsHelper.headerFormat; either may still
		// be null if it was never set.
		return StringsHelper.headerFormat(contestCompositeNumber, weekDay);
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}

	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

	/**
	 * Read-only here: nothing in this class assigns it, so an instance built with the constructor
	 * reports 0.
	 */
	public int getMobileDashboardIndex() {return mobileDashboardIndex;}

	public Integer getnCodes() {return nCodes;}

	public void setnCodes(Integer nCodes) {this.nCodes = nCodes;}
}
