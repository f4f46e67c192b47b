/*
 * Serializable response for a compact SM dashboard. It holds the contest id, composite number,
 * prize amount and jackpot flag; the contest, open and close dates; a weekday label; SM text
 * fields and codes; and an extraction result. Every field is set and read through plain accessors
 * with no defaults, so unset object fields are null and jackpot is false.
 */
package pt.inm.jscml.http.entities.response.dashboard;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.SmExtractionResultData;

/**
 * Small dashboard info response
 */
public class GetSmSmallDashboardInfoResponseData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private BigDecimal prizeMoney; // money to be won
	private String contestCompositeNumber;
	/**
	 * Three separate dates, the contest date and its open and close bounds, none of which is
	 * checked against the others here.
	 */
	private Date contestDate;
	private Date contestOpenDate;
	private Date contestCloseDate;
	private boolean jackpot;
	
	/**
	 * smTotal and nCodes are kept as strings rather than numbers, so no parsing or arithmetic
	 * happens in this class.
	 */
	private String smTotal;
	private String smText;
	private List<String> smCodes;
	private String nCodes;
	
	private String weekDay;

	/**
	 * Extraction result held alongside the contest fields; null until setLastExtraction is called.
	 */
	private SmExtractionResultData lastExtraction;

	public SmExtractionResultData getLastExtraction()
	{
		return lastExtraction;
	}

	public void setLastExtraction(SmExtractionResultData lastExtraction)
	{
		this.lastExtraction = lastExtraction;
	}

	/**
	 * Boolean accessor uses the is prefix, so by JavaBeans naming the property is jackpot.
	 */
	public boolean isJackpot()
	{
		return jackpot;
	}

	public void setJackpot(boolean jackpot)
	{
		this.jackpot = jackpot;
	}

	public BigDecimal getPrizeMoney()
	{
		return prizeMoney;
	}

	public void setPrizeMoney(BigDecimal prizeMoney)
	{
		this.prizeMoney = prizeMoney;
	}

	public String getContestCompositeNumber()
	{
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber)
	{
		this.contestCompositeNumber = contestCompositeNumber;
	}

	public Date getContestDate()
	{
		return contestDate;
	}

	public void setContestDate(Date contestDate)
	{
		this.contestDate = contestDate;
	}

	public Date getContestOpenDate()
	{
		return contestOpenDate;
	}

	public void setContestOpenDate(Date contestOpenDate)
	{
		this.contestOpenDate = contestOpenDate;
	}

	public Date getContestCloseDate()
	{
		return contestCloseDate;
	}

	public void setContestCloseDate(Date contestCloseDate)
	{
		this.contestCloseDate = contestCloseDate;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getWeekDay()
	{
		return weekDay;
	}

	public void setWeekDay(String weekDay)
	{
		this.weekDay = weekDay;
	}

	public String getSmTotal()
	{
		return smTotal;
	}

	public void setSmTotal(String smTotal)
	{
		this.smTotal = smTotal;
	}

	public String getSmText()
	{
		return smText;
	}

	public void setSmText(String smText)
	{
		this.smText = smText;
	}

	public List<String> getSmCodes()
	{
		return smCodes;
	}

	public void setSmCodes(List<String> smCodes)
	{
		this.smCodes = smCodes;
	}

	public String getnCodes()
	{
		return nCodes;
	}

	public void setnCodes(String nCodes)
	{
		this.nCodes = nCodes;
	}
}
