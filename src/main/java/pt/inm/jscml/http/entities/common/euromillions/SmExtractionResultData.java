/*
 * Holds drawn codes in sorted and in extraction order, with a composite number and a date.
 * getCodesSorted sets extractionResult from whether the sorted list is empty. setExtractionResult
 * can also set the flag directly, so it reflects whichever of the two ran last.
 */
package pt.inm.jscml.http.entities.common.euromillions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmExtractionResultData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty so that getCodesSorted works before any setter runs. codesExtractionOrder stays
	 * null until it is set.
	 */
	private List<String> codesSorted = new ArrayList<String>();
	
	private List<String> codesExtractionOrder;
	
	private boolean extractionResult;
	
	private String compositeNumber;
	
	private Date extractionDate;

	public SmExtractionResultData(){
		
	}

	/**
	 * @return the codesSorted
	 */
	public List<String> getCodesSorted() {
		// An empty list comes back as is, with no placeholders, and the flag is set false. A null
		// list set through either list setter throws here.
		if(codesSorted.isEmpty()){
			this.extractionResult = false;
		} else {
			this.extractionResult = true;
		}
		
		return codesSorted;
	}

	/**
	 * @param codesSorted
	 *            the codesSorted to set
	 */
	public void getCodesSorted(final List<String> codesSorted) {
		// This overload takes a list and stores it exactly as setCodesSorted does.
		this.codesSorted = codesSorted;
	}


	public Date getExtractionDate() {
		return extractionDate;
	}



	public void setExtractionDate(final Date extractionDate) {
		this.extractionDate = extractionDate;
	}



	public String getCompositeNumber() {
		return compositeNumber;
	}



	public void setCompositeNumber(final String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}



	public void setCodesSorted(final List<String> codesSorted) {
		this.codesSorted = codesSorted;
	}



	public List<String> getCodesExtractionOrder() {
		return codesExtractionOrder;
	}



	public void setCodesExtractionOrder(final List<String> codesExtractionOrder) {
		this.codesExtractionOrder = codesExtractionOrder;
	}


	/**
	 * Returns false on a new object until getCodesSorted or setExtractionResult changes it.
	 */
	public boolean isExtractionResult() {
		return extractionResult;
	}


	public void setExtractionResult(final boolean extractionResult) {
		this.extractionResult = extractionResult;
	}
	
}
