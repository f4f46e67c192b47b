package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One annuity entry of a history bet: the numbers and extras played, the ones that matched the
 * draw and the prize the entry won.
 */
public class AnnuityHistoryBetEntryData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> numbers;
	
	private List<String> extras;
	
	private List<String> numbersMatched;
	
	private List<String> extrasMatched;
	
	private BigDecimal prizeAmount;

	
	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}

	public List<String> getExtras() {
		return extras;
	}

	public void setExtras(List<String> extras) {
		this.extras = extras;
	}

	/**
	 * When unset, each call returns a new empty list that is not stored, so items added to it are
	 * lost. Set the list instead.
	 */
	public List<String> getNumbersMatched() {
		return numbersMatched == null ? new ArrayList<String>() : numbersMatched;
	}

	public void setNumbersMatched(List<String> numbersMatched) {
		this.numbersMatched = numbersMatched;
	}

	/**
	 * Same empty-list fallback as getNumbersMatched.
	 */
	public List<String> getExtrasMatched() {
		return extrasMatched == null ? new ArrayList<String>() : extrasMatched;
	}

	public void setExtrasMatched(List<String> extrasMatched) {
		this.extrasMatched = extrasMatched;
	}

	public BigDecimal getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(BigDecimal prizeAmount) {
		this.prizeAmount = prizeAmount;
	}
	
}
