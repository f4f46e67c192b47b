/*
 * Serializable pair of EuroMillionsExtractionData objects, one for the Tuesday draw and one for
 * the Friday draw. Each is stored by reference and is null until its setter is called.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;

public class EuroMillionsNextExtractionData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private EuroMillionsExtractionData tuesdayData;
	
	private EuroMillionsExtractionData fridayData;

	public EuroMillionsExtractionData getTuesdayData()
	{
		return tuesdayData;
	}

	public void setTuesdayData(EuroMillionsExtractionData tuesdayData)
	{
		this.tuesdayData = tuesdayData;
	}

	public EuroMillionsExtractionData getFridayData()
	{
		return fridayData;
	}

	public void setFridayData(EuroMillionsExtractionData fridayData)
	{
		this.fridayData = fridayData;
	}

}
