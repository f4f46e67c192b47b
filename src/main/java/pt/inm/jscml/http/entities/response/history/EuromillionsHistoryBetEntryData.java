package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One Euromillions entry of a history bet: the numbers and stars played, the ones that matched the
 * draw and the prize the entry won.
 */
public class EuromillionsHistoryBetEntryData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> numbers;
	
	private List<String> stars;
	
	private List<String> numbersMatched;
	
	private List<String> starsMatched;
	
	private BigDecimal prizeAmount;

	
	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}

	public List<String> getStars() {
		return stars;
	}

	public void setStars(List<String> stars) {
		this.stars = stars;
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
	public List<String> getStarsMatched() {
		return starsMatched == null ? new ArrayList<String>() : starsMatched;
	}

	public void setStarsMatched(List<String> starsMatched) {
		this.starsMatched = starsMatched;
	}

	public BigDecimal getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(BigDecimal prizeAmount) {
		this.prizeAmount = prizeAmount;
	}
	
}
