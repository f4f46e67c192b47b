/*
 * Holds the codes of one bet in the history, how many codes there are, which of them matched and
 * the prize amount, as plain Serializable properties.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SmHistoryBetData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> codes;
	
	/**
	 * Kept as a String, so it is not checked against the size of codes.
	 */
	private String totalCodes;
	
	/**
	 * Starts as an empty list, so getCodesMatched is non-null until setCodesMatched(null) is
	 * called, while codes starts as null.
	 */
	private List<String> codesMatched = new ArrayList<String>();
	
	private BigDecimal prizeAmount;

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getTotalCodes() {
		return totalCodes;
	}

	public void setTotalCodes(String totalCodes) {
		this.totalCodes = totalCodes;
	}

	public List<String> getCodesMatched() {
		return codesMatched;
	}

	public void setCodesMatched(List<String> codesMatched) {
		this.codesMatched = codesMatched;
	}

	public BigDecimal getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(BigDecimal prizeAmount) {
		this.prizeAmount = prizeAmount;
	}

	
	
}
