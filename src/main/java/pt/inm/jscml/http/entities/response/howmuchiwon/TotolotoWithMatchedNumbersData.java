package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.util.List;

import pt.inm.jscml.http.entities.common.TotolotoNumbersData;

/**
 * Represents a totoloto bet entry with the list of numbers and matched ones.
 */
public class TotolotoWithMatchedNumbersData extends TotolotoNumbersData {

	private static final long serialVersionUID = 1L;
	
	/**
	 * List of the numbers that matched the last totoloto extraction.
	 */
	private List<String> numbersMatched;
	
	/**
	 * The prize index for this bet entry.
	 * The value is referent to the correlated prizes list index of the {@link CheckBetPrizesTotolotoResponseData}
	 */
	private int prizeIndex;
	/**
	 * This is the only constructor, so there is no no-arg form. numbersMatched stays null and
	 * prizeIndex stays 0 until their setters are called.
	 */
	public TotolotoWithMatchedNumbersData(List<String> numbers) {
		super(numbers);
	}
	public List<String> getNumbersMatched() {
		return numbersMatched;
	}
	public void setNumbersMatched(List<String> numbersMatched) {
		this.numbersMatched = numbersMatched;
	}
	public int getPrizeIndex() {
		return prizeIndex;
	}
	public void setPrizeIndex(int prizeIndex) {
		this.prizeIndex = prizeIndex;
	}
}
