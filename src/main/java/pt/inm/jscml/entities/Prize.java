/*
 * Abstract holder for one prize tier: its order, description, digits and their description, the
 * number of winners and an amount. Being abstract, it can only be created through a subclass.
 * BigDecimal keeps the amount as an exact decimal rather than a floating-point value. Each field
 * stays null or zero until its setter is called.
 */
package pt.inm.jscml.entities;

import java.math.BigDecimal;

public abstract class Prize
{
	private int prizeOrder;
	private String prizeDescription;
	private String digits;
	private String digitsDescription;
	private int totalWinners;
	private BigDecimal value;

	public int getPrizeOrder()
	{
		return prizeOrder;
	}

	public void setPrizeOrder(int prizeOrder)
	{
		this.prizeOrder = prizeOrder;
	}

	public String getPrizeDescription()
	{
		return prizeDescription;
	}

	public void setPrizeDescription(String prizeDescription)
	{
		this.prizeDescription = prizeDescription;
	}

	public String getDigits()
	{
		return digits;
	}

	public void setDigits(String digits)
	{
		this.digits = digits;
	}

	public String getDigitsDescription()
	{
		return digitsDescription;
	}

	public void setDigitsDescription(String digitsDescription)
	{
		this.digitsDescription = digitsDescription;
	}

	public int getTotalWinners()
	{
		return totalWinners;
	}

	public void setTotalWinners(int totalWinners)
	{
		this.totalWinners = totalWinners;
	}

	public BigDecimal getValue()
	{
		return value;
	}

	public void setValue(BigDecimal value)
	{
		this.value = value;
	}
}
