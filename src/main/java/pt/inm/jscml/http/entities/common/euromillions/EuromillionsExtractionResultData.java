package pt.inm.jscml.http.entities.common.euromillions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

/**
 * Entidade que representa o resultado da extracao na aplicacao movel
 */
public class EuromillionsExtractionResultData implements Serializable {

	private static final long serialVersionUID = 1L;
	//Atributos Extracao por Ordem
	private List<String> numbersSorted = new ArrayList<String>();
	private List<String> starsSorted;
	
	private List<String> numbersExtractionOrder;
	private List<String> starsExtractionOrder;
	
	//Dados da Lista
	private String compositeNumber;
	
	private Date extractionDate;
	
	private boolean extractionResult;
	
	public EuromillionsExtractionResultData(){
		this.starsSorted = new ArrayList<String>();
		
	}
	
	public EuromillionsExtractionResultData(final List<String> numbersSorted, final List<String> starsSorted, 
			final List<String> numbersExtractionOrder, final List<String> startsExtractionOrder) {

		this.numbersSorted = numbersSorted;
		this.starsSorted = starsSorted;
		this.numbersExtractionOrder = numbersExtractionOrder;
		this.starsExtractionOrder = startsExtractionOrder;
	}


	public List<String> getNumbersSorted() {
		// An empty list gets five "?" placeholders and the flag is set false, otherwise it is set
		// true. The placeholders are returned in a new list, so the stored list stays empty. A null
		// list throws here.
		if(numbersSorted.isEmpty()){
			this.extractionResult = false;
			return new ArrayList<String>(Collections.nCopies(5, "?"));
		} else {
			this.extractionResult = true;
		}

		return numbersSorted;
	}

	public void setNumbersSorted(final List<String> numbersSorted) {
		this.numbersSorted = numbersSorted;
	}

	public List<String> getStarsSorted() {
		// Two placeholders when empty, and the flag is left alone. A null list from the
		// four-argument constructor throws here.
		if(starsSorted.isEmpty()){
			starsSorted.add("?");
			starsSorted.add("?");
		}

		return starsSorted;
	}

	public void setStarsSorted(final List<String> starsSorted)
	{
		this.starsSorted = starsSorted;
	}

	public List<String> getNumbersExtractionOrder() {
		return numbersExtractionOrder;
	}

	public void setNumbersExtractionOrder(final List<String> numbersExtractionOrder) {
		this.numbersExtractionOrder = numbersExtractionOrder;
	}

	public List<String> getStarsExtractionOrder() {
		return starsExtractionOrder;
	}

	public void setStarsExtractionOrder(final List<String> startsExtractionOrder) {
		this.starsExtractionOrder = startsExtractionOrder;
	}

	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(final String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}


	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(final Date extractionDate) {
		this.extractionDate = extractionDate;
	}
	
	/**
	 * False until getNumbersSorted() has run. After that it reflects the most recent call.
	 */
	public boolean hasExtractionResult() {
		return this.extractionResult;
	}

}
