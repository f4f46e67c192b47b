package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.http.entities.common.annuity.AnnuityExtractionResultData;

/**
 * Represents the response data of an annuity bet prizes check.
 */
public class CheckBetPrizesAnnuityResponseData implements Serializable {

	/**
	 * Keep at 1 while the serialized form stays compatible; changing it breaks deserialization of
	 * instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Represents if the bet is invalid or does not reached any prize.
	 */
	private boolean invalidBet;
	
	/**
	 * Represents the extraction date (or next to supplied). 
	 */
	private Date extractionDate;
	
	/**
	 * Represents the textual description of prizes for extraction.
	 */
	private String betPrizeAmountDescription;
	
	/**
	 * Total prize value, by bet and conditions.
	 */
	private String betPrizeAmount;
	
	/**
	 * List of the won prizes. (With the respective quantity).
	 */
	private List<AnnuityPrizeWithQuantityData> prizes;
	
	/**
	 * The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 */
	private List<AnnuityBetEntryWithMatchedNumbersData> betData;
	
	/**
	 * Represents the extraction result data (with the numbers and extras).
	 */
	private AnnuityExtractionResultData extractionResult;

	/**
	 * Empty constructor.
	 */
	public CheckBetPrizesAnnuityResponseData() {
	}

	/**
	 * Overload constructor with all members.
	 *  
	 * @param invalidBet Represents if the bet is invalid or does not reached any prize.
	 * @param extractionDate Represents the extraction date (or next to supplied).
	 * @param betPrizeAmountDescription Represents the textual description of prizes for extraction.
	 * @param betPrizeAmount Total prize value, by bet and conditions.
	 * @param prizes List of the won prizes. (With the respective quantity).
	 * @param betData The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 * @param extractionResult Represents the extraction result data (with the numbers and extras).
	 */
	public CheckBetPrizesAnnuityResponseData(boolean invalidBet,
			Date extractionDate, String betPrizeAmountDescription,
			String betPrizeAmount,
			List<AnnuityPrizeWithQuantityData> prizes,
			List<AnnuityBetEntryWithMatchedNumbersData> betData,
			AnnuityExtractionResultData extractionResult) {
		// The lists and the extraction result are stored by reference, so later changes by the
		// caller show through in this object.
		super();
		this.invalidBet = invalidBet;
		this.extractionDate = extractionDate;
		this.betPrizeAmountDescription = betPrizeAmountDescription;
		this.betPrizeAmount = betPrizeAmount;
		this.prizes = prizes;
		this.betData = betData;
		this.extractionResult = extractionResult;
	}

	/**
	 * True covers both an invalid bet and a bet that won nothing, so this flag alone does not tell
	 * which one happened.
	 */
	public boolean isInvalidBet() {
		return invalidBet;
	}

	public void setInvalidBet(boolean invalidBet) {
		this.invalidBet = invalidBet;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public List<AnnuityPrizeWithQuantityData> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<AnnuityPrizeWithQuantityData> prizes) {
		this.prizes = prizes;
	}

	public List<AnnuityBetEntryWithMatchedNumbersData> getBetData() {
		return betData;
	}

	/**
	 * Each entry's prizeIndex points into the prizes list. Replacing one list without the other
	 * can leave an index on the wrong prize or past the end.
	 */
	public void setBetData(List<AnnuityBetEntryWithMatchedNumbersData> betData) {
		this.betData = betData;
	}

	public AnnuityExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(AnnuityExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}

	public String getBetPrizeAmountDescription() {
		return betPrizeAmountDescription;
	}

	public void setBetPrizeAmountDescription(String betPrizeAmountDescription) {
		this.betPrizeAmountDescription = betPrizeAmountDescription;
	}

	/**
	 * Unlike the other games' responses, the total here is a String, not a BigDecimal. It keeps
	 * whatever formatting it was given and cannot be added up directly.
	 */
	public String getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(String amount) {
		this.betPrizeAmount = amount;
	}
}
