/*
 * Holds the summary of a contest: its id, composite number, week day, open, close and contest
 * dates, prize money, a jackpot flag and the last extraction result. It is a plain serializable
 * bean whose getters and setters read and write each field directly. No validation is done, and no
 * call order is required.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.http.entities.response.contestresults.TotolotoExtractionResultData;

public class GetSmallDashboardInfoResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a getter exists for weekDay and nothing in this class assigns it, so it stays null
	 * after construction.
	 */
	private String weekDay;
	private String id;
	private Date contestOpenDate;
	private Date contestCloseDate;
	private Date contestDate;
	private String contestCompositeNumber;
	private BigDecimal prizeMoney;
	/**
	 * Because jackpot is a primitive, it reads false when never set, while the object fields read
	 * null.
	 */
	private boolean jackpot;
	private TotolotoExtractionResultData lastExtraction;
	
	public String getWeekDay() {
		return weekDay;
	}

	public boolean isJackpot() {
		return jackpot;
	}

	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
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

	public TotolotoExtractionResultData getLastExtraction() {
		return lastExtraction;
	}

	public void setLastExtraction(TotolotoExtractionResultData lastExtraction) {
		this.lastExtraction = lastExtraction;
	}

}
