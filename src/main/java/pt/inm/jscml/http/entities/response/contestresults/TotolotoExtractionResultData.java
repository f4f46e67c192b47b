/*
 * Serializable holder for one extraction's results: the sorted numbers, the numbers in extraction
 * order, a lucky number, a composite number and a date. The extractionResult flag is derived
 * lazily. getNumbersSorted sets it from whether the sorted list is empty, so hasExtractionResult
 * reflects the last getNumbersSorted call or an explicit setExtractionResult, not the list's
 * current state.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

public class TotolotoExtractionResultData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> numbersSorted;
	private String luckyNumber;
	private String compositeNumber;
	
	private List<String> numbersExtractionOrder;
	
	private Date extractionDate;
	
	/**
	 * Stays false after either constructor until getNumbersSorted or setExtractionResult changes
	 * it.
	 */
	private boolean extractionResult;
	
	/**
	 * Leaves numbersExtractionOrder, compositeNumber and extractionDate null and sets only an
	 * empty sorted list and the "?" lucky number.
	 */
	public TotolotoExtractionResultData()
	{
		numbersSorted = new ArrayList<String>();
		luckyNumber = "?";
		extractionResult = false;
	}
	
	public TotolotoExtractionResultData(List<String> extractionNumbersSorted, List<String> numbersExtractionOrder, String luckyNumber)
	{
		numbersSorted = new ArrayList<String>();
		extractionResult = false;
		
		// The caller's list replaces the empty list built just above and is stored as given. It
		// must be non-null, since getNumbersSorted calls isEmpty on it.
		numbersSorted = extractionNumbersSorted;
		this.numbersExtractionOrder = numbersExtractionOrder;
		this.luckyNumber = luckyNumber;
	}

	/**
	 * Returns "?" placeholders when the list is empty and records whether a result is available.
	 */
	public List<String> getNumbersSorted()
	{
		// An empty list yields a new list of five "?" strings, and changes to it do not touch the
		// field. A non-empty list, say six numbers, is returned itself and sets the flag true.
		if (numbersSorted.isEmpty())
		{
			extractionResult = false;
			return new ArrayList<String>(Collections.nCopies(5, "?"));
		}
		else
		{
			extractionResult = true;
		}
		
		return numbersSorted;
	}

	public void setNumbersSorted(List<String> numbersSorted)
	{
		this.numbersSorted = numbersSorted;
	}

	public String getLuckyNumber()
	{
		return luckyNumber;
	}

	public void setLuckyNumber(String luckyNumber)
	{
		this.luckyNumber = luckyNumber;
	}

	public String getCompositeNumber()
	{
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber)
	{
		this.compositeNumber = compositeNumber;
	}

	public List<String> getNumbersExtractionOrder()
	{
		return numbersExtractionOrder;
	}

	public void setNumbersExtractionOrder(List<String> numbersExtractionOrder)
	{
		this.numbersExtractionOrder = numbersExtractionOrder;
	}

	public Date getExtractionDate()
	{
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate)
	{
		this.extractionDate = extractionDate;
	}

	public boolean hasExtractionResult()
	{
		return extractionResult;
	}

	public void setExtractionResult(boolean extractionResult)
	{
		this.extractionResult = extractionResult;
	}
}
