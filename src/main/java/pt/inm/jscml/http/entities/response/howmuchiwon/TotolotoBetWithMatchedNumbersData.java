package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

/**
 * Totoloto bet data with numbers and lucky number.
 */
public class TotolotoBetWithMatchedNumbersData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * List of totoloto bet entries with their number lists.
	 */
	private List<TotolotoWithMatchedNumbersData> betEntries;
	
	/**
	 * The totoloto lucky number of the bet.
	 */
	private String luckyNumber;
	
	/**
	 * Indicates if the lucky number is matched or no.
	 */
	private boolean luckyNumberMatched;

	public List<TotolotoWithMatchedNumbersData> getBetEntries() {
		return betEntries;
	}

	/**
	 * Each entry's prizeIndex refers to the prizes list of CheckBetPrizesTotolotoResponseData.
	 */
	public void setBetEntries(List<TotolotoWithMatchedNumbersData> betEntries) {
		this.betEntries = betEntries;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

	public boolean isLuckyNumberMatched() {
		return luckyNumberMatched;
	}

	/**
	 * Refers to the bet's single lucky number, not to each entry. It is false until this setter is
	 * called.
	 */
	public void setLuckyNumberMatched(boolean luckyNumberMatched) {
		this.luckyNumberMatched = luckyNumberMatched;
	}
}
