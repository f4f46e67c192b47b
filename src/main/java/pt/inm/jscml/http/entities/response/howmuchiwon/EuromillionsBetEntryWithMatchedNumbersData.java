package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

/**
 * Euromillions bet entry extended with the numbers and stars it matched, plus a position in the
 * prizes list of CheckBetPrizesEuromillionsResponseData.
 */
public class EuromillionsBetEntryWithMatchedNumbersData extends EuromillionsBetEntryData {

	private static final long serialVersionUID = 1L;

	/**
	 * The prize index for this betEntry.
	 * The value is referent to the correlated prizes list index of the {@link CheckBetPrizesEuromillionsResponseData}
	 */
	private int prizeIndex;
	
	/**
	 * List of the numbers of the bet entry that were matched (with the extraction result).
	 */
	private List<String> numbersMatched;
	
	/**
	 * List of the stars of the bet entry that were matched (with the extraction result).
	 */
	private List<String> starsMatched;

	/**
	 * Complete constructor.
	 * 
	 * @param numbers The bet entry numbers list.
	 * @param stars The bet entry stars list.
	 * @param numbersMatched The bet entry numbers list that were matched (with the extraction result).
	 * @param starsMatched The bet entry stars list that were matched (with the extraction result).
	 */
	public EuromillionsBetEntryWithMatchedNumbersData(List<String> numbers,
			List<String> stars, List<String> numbersMatched,
			List<String> starsMatched) {
		// Numbers and stars go to the parent, and the matched lists are stored as given.
		// prizeIndex stays 0 until set, and 0 is also the first prize's index.
		super(numbers, stars);
		this.numbersMatched = numbersMatched;
		this.starsMatched = starsMatched;
	}

	/**
	 * Empty constructor.
	 */
	public EuromillionsBetEntryWithMatchedNumbersData() {
	}

	public List<String> getNumbersMatched() {
		return numbersMatched;
	}

	public void setNumbersMatched(List<String> numbersMatched) {
		this.numbersMatched = numbersMatched;
	}

	public List<String> getStarsMatched() {
		return starsMatched;
	}

	public void setStarsMatched(List<String> starsMatched) {
		this.starsMatched = starsMatched;
	}

	public int getPrizeIndex() {
		return prizeIndex;
	}

	public void setPrizeIndex(int prizeIndex) {
		this.prizeIndex = prizeIndex;
	}

}
