/*
 * Holds one Totoloto entry's numbers, the numbers that matched, and its prize amount.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotolotoHistoryBetEntryData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> numbers;
	
	private List<String> numbersMatched;
	
	private BigDecimal prizeAmount;

	
	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}

	/**
	 * When no list was set, returns a new empty list on each call without storing it, so items
	 * added to that list are lost. Use setNumbersMatched to attach a list that is kept.
	 */
	public List<String> getNumbersMatched() {
		return numbersMatched == null ? new ArrayList<String>() : numbersMatched;
	}

	public void setNumbersMatched(List<String> numbersMatched) {
		this.numbersMatched = numbersMatched;
	}

	public BigDecimal getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(BigDecimal prizeAmount) {
		this.prizeAmount = prizeAmount;
	}
	
}
