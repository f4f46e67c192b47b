package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.EuromillionsExtractionResultData;

/**
 * Represents the response data of a Euromillions bet prizes check.
 */
public class CheckBetPrizesEuromillionsResponseData implements Serializable {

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
	private List<EuroMillionsPrizeWithQuantityData> prizes;
	
	/**
	 * The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 */
	private List<EuromillionsBetEntryWithMatchedNumbersData> betData;
	
	/**
	 * Represents the extraction result data (with the numbers and stars).
	 */
	private EuromillionsExtractionResultData extractionResult;

	/**
	 * Empty constructor.
	 */
	public CheckBetPrizesEuromillionsResponseData() {
	}
	
	/**
	 * Complete constructor of all properties.
	 * 
	 * @param invalidBet Indicates if the bet is invalid or does not reached any prize.
	 * @param extractionDate The extraction date (or next to supplied).
	 * @param betPrizeAmount The total prize value, by bet and conditions.
	 * @param prizes The list of won prizes. (With the respective quantity).
	 * @param betData The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 * @param extractionResult Represents the extraction result data (with the numbers and stars).
	 */
	public CheckBetPrizesEuromillionsResponseData(boolean invalidBet,
			Date extractionDate, BigDecimal betPrizeAmount,
			List<EuroMillionsPrizeWithQuantityData> prizes,
			List<EuromillionsBetEntryWithMatchedNumbersData> betData,
			EuromillionsExtractionResultData extractionResult) {
		// The lists and the extraction result are stored by reference, not copied, so caller
		// changes show through.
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

	/**
	 * Null when built with the empty constructor and never set.
	 */
	public BigDecimal getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(BigDecimal betPrizeAmount) {
		this.betPrizeAmount = betPrizeAmount;
	}
	
	public List<EuroMillionsPrizeWithQuantityData> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<EuroMillionsPrizeWithQuantityData> prizes) {
		this.prizes = prizes;
	}

	/**
	 * Each entry's prizeIndex points into the prizes list, so replace both lists together to keep
	 * the indexes valid.
	 */
	public List<EuromillionsBetEntryWithMatchedNumbersData> getBetData() {
		return betData;
	}

	public void setBetData(
			List<EuromillionsBetEntryWithMatchedNumbersData> betData) {
		this.betData = betData;
	}

	public EuromillionsExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(
			EuromillionsExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}
}
