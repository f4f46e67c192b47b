package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.util.List;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;

/**
 * Annuity bet entry extended with the numbers and extras it matched, plus a position in the prizes
 * list of CheckBetPrizesAnnuityResponseData.
 */
public class AnnuityBetEntryWithMatchedNumbersData extends AnnuityBetEntryData {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The prize index for this betEntry.
	 * The value is referent to the correlated prizes list index of the {@link CheckBetPrizesAnnuityResponseData}
	 */
	private int prizeIndex;
	
	/**
	 * List of the matched numbers, by the bet entry.
	 */
	private List<String> numbersMatched;

	/**
	 * List of the matched extra numbers, by the bet entry.
	 */
	private List<String> extrasMatched;

	/**
	 * Constructor with all properties.
	 * 
	 * @param numbers The bet entry numbers list.
	 * @param extras The bet entry extras list.
	 * @param numbersMatched The list of matched numbers, by the bet entry.
	 * @param extrasMatched The list of matched extra numbers, by the bet entry.
	 */
	public AnnuityBetEntryWithMatchedNumbersData(List<String> numbers,
			List<String> extras, List<String> numbersMatched,
			List<String> extrasMatched) {
		// Numbers and extras go to the parent, and the matched lists are stored as given, not
		// copied. prizeIndex stays 0 until setPrizeIndex is called, and 0 is also the index of the
		// first prize.
		super(numbers, extras);
		this.numbersMatched = numbersMatched;
		this.extrasMatched = extrasMatched;
	}

	/**
	 * Empty constructor.
	 */
	public AnnuityBetEntryWithMatchedNumbersData() {		
	}
	
	public List<String> getNumbersMatched() {
		return numbersMatched;
	}

	public void setNumbersMatched(List<String> numbersMatched) {
		this.numbersMatched = numbersMatched;
	}

	public List<String> getExtrasMatched() {
		return extrasMatched;
	}

	public void setExtrasMatched(List<String> extrasMatched) {
		this.extrasMatched = extrasMatched;
	}

	public int getPrizeIndex() {
		return prizeIndex;
	}

	/**
	 * Nothing here checks the value against the size of the prizes list.
	 */
	public void setPrizeIndex(int prizeIndex) {
		this.prizeIndex = prizeIndex;
	}

}
