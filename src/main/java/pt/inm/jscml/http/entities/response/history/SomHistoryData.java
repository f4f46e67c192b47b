/*
 * Holds one bet's codes, code count, matched codes, prize amount and draw result in a single
 * Serializable object. It has the same code fields as SmHistoryBetData, plus the extraction result
 * that SmHistoryWagerData keeps on the wager instead.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SomHistoryData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<String> codes;
	
	private String totalCodes;
	
	/**
	 * Starts as an empty list, so getCodesMatched returns non-null unless setCodesMatched(null) is
	 * called.
	 */
	private List<String> codesMatched = new ArrayList<String>();
	
	private BigDecimal prizeAmount;
	
	private SomHistoryExtractionResult extractionResult;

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

	public SomHistoryExtractionResult getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(SomHistoryExtractionResult extractionResult) {
		this.extractionResult = extractionResult;
	}
	
	
	
}
