/*
 * Holds one extraction result: drawn numbers and extras, both sorted and in drawn order, plus a
 * composite number and a date. The getters for the sorted lists return "?" placeholders when a
 * list is empty. getNumbersSorted also records whether real numbers exist, and hasExtractionResult
 * reports that record. So hasExtractionResult only means something after getNumbersSorted has been
 * called.
 */
package pt.inm.jscml.http.entities.common.annuity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;

/**
 * Entidade que representa o resultado da extracao na aplicacao movel
 */
public class AnnuityExtractionResultData implements Serializable {

	private static final long serialVersionUID = 1L;
	//Atributos Extracao por Ordem
	private List<String> numbersSorted = new ArrayList<String>();
	/**
	 * Stays null unless a constructor sets it. The no-argument constructor makes it an empty list;
	 * the four-argument one stores whatever it is given.
	 */
	private List<String> extrasSorted;
	
	
	private List<String> numbersExtractionOrder;
	private List<String> extrasExtractionOrder;
	
	//Dados da Lista
	private String compositeNumber;
	
	private Date extractionDate;
	
	/**
	 * Has no setter and starts false, so only getNumbersSorted changes it.
	 */
	private boolean extractionResult;
	
	public AnnuityExtractionResultData(){
		// Starts the extras as an empty list so getStarsSorted can add its placeholder without a
		// null failure. Both extraction-order lists stay null.
		this.extrasSorted = new ArrayList<String>();
		
	}
	
	public AnnuityExtractionResultData(final List<String> numbersSorted, final List<String> extrasSorted, 
			final List<String> numbersExtractionOrder, final List<String> extrasExtractionOrder) {

		// Keeps the caller's list references without copying them, so later changes by the caller
		// show up here. A null numbersSorted makes getNumbersSorted throw.
		this.numbersSorted = numbersSorted;
		this.extrasSorted = extrasSorted;
		this.numbersExtractionOrder = numbersExtractionOrder;
		this.extrasExtractionOrder = extrasExtractionOrder;
	}


	public List<String> getNumbersSorted() {
		// An empty list yields six "?" placeholders, which are not stored, and the flag is set
		// false, so repeated calls give the same result. A null list throws here.
		if(numbersSorted.isEmpty()){
			this.extractionResult = false;
			return new ArrayList<String>(Collections.nCopies(6, "?"));
		} else {
			this.extractionResult = true;
		}

		return numbersSorted;
	}

	public void setNumbersSorted(final List<String> numbersSorted) {
		this.numbersSorted = numbersSorted;
	}

	public List<String> getStarsSorted() {
		// Unlike the numbers case, the placeholder is added to the stored list itself. After one
		// call on an empty list it holds ["?"] and is no longer empty. A null list throws here.
		if(extrasSorted.isEmpty()){ 
			extrasSorted.add("?"); 
		}

		return extrasSorted;
	}

	public void setStarsSorted(final List<String> extrasSorted) 
	{
		this.extrasSorted = extrasSorted;
	}

	public List<String> getNumbersExtractionOrder() {
		return numbersExtractionOrder;
	}

	public void setNumbersExtractionOrder(final List<String> numbersExtractionOrder) {
		this.numbersExtractionOrder = numbersExtractionOrder;
	}

	public List<String> getStarsExtractionOrder() {
		return extrasExtractionOrder;
	}

	public void setStarsExtractionOrder(final List<String> extrasExtractionOrder) {
		this.extrasExtractionOrder = extrasExtractionOrder;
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
	 * Three stored numbers still give false until getNumbersSorted is called; after that call it
	 * gives true.
	 */
	public boolean hasExtractionResult() {
		return this.extractionResult;
	}

}
