/*
 * Serializable record of one extraction: its id, composite number and the date when bets close.
 * Each is a plain field with a getter and setter and is null until set.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.util.Date;

/**
 * Contem os dados da extracao <br>
 *
 */
public class EuroMillionsExtractionData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String compositeNumber;
	
	private Date betClosingDate;
	
	private String id;

	public String getCompositeNumber()
	{
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber)
	{
		this.compositeNumber = compositeNumber;
	}

	public Date getBetClosingDate()
	{
		return betClosingDate;
	}

	public void setBetClosingDate(Date betClosingDate)
	{
		this.betClosingDate = betClosingDate;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}
}
