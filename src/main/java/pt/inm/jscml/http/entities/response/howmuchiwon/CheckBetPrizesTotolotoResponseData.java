package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.TotolotoExtractionResultData;

/**
 * Represents the response data of a Totoloto bet prizes check.
 */
public class CheckBetPrizesTotolotoResponseData implements Serializable {

	/**
	 * Changing this value breaks deserialization of instances serialized under the old one.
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
	 * Total prize value, by bet and conditions.
	 */
	private BigDecimal betPrizeAmount;
	
	/**
	 * List of the won prizes. (With the respective quantity).
	 */
	private List<TotolotoPrizeWithQuantityData> prizes;
	
	/**
	 * The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 */
	private TotolotoBetWithMatchedNumbersData betData;
	
	/**
	 * Represents the extraction result data (with the numbers and luckyNum).
	 */
	private TotolotoExtractionResultData extractionResult;

	/**
	 * Default constructor.
	 */
	public CheckBetPrizesTotolotoResponseData() {
	}

	/**
	 * Complete constructor.
	 * 
	 * @param invalidBet Represents if the bet is invalid or does not reached any prize.
	 * @param extractionDate Represents the extraction date (or next to supplied).
	 * @param betPrizeAmount Total prize value, by bet and conditions.
	 * @param prizes List of the won prizes. (With the respective quantity).
	 * @param betData The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 * @param extractionResult Represents the extraction result data (with the numbers and luckyNum).
	 */
	public CheckBetPrizesTotolotoResponseData(boolean invalidBet,
			Date extractionDate, BigDecimal betPrizeAmount,
			List<TotolotoPrizeWithQuantityData> prizes,
			TotolotoBetWithMatchedNumbersData betData,
			TotolotoExtractionResultData extractionResult) {
		// The list, bet and extraction result are stored by reference, not copied.
		super();
		this.invalidBet = invalidBet;
		this.extractionDate = extractionDate;
		this.betPrizeAmount = betPrizeAmount;
		this.prizes = prizes;
		this.betData = betData;
		this.extractionResult = extractionResult;
	}

	/**
	 * True covers both an invalid bet and a bet that won nothing, so this flag alone does not tell
	 * which.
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

	public BigDecimal getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(BigDecimal betPrizeAmount) {
		this.betPrizeAmount = betPrizeAmount;
	}

	public List<TotolotoPrizeWithQuantityData> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<TotolotoPrizeWithQuantityData> prizes) {
		this.prizes = prizes;
	}

	/**
	 * A single object holds every bet entry plus the one lucky number. Each entry's prizeIndex
	 * points into the prizes list, so replace the two together.
	 */
	public TotolotoBetWithMatchedNumbersData getBetData() {
		return betData;
	}

	public void setBetData(TotolotoBetWithMatchedNumbersData betData) {
		this.betData = betData;
	}

	public TotolotoExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(
			TotolotoExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}
}
