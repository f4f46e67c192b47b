package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.http.entities.common.joker.JokerExtractionResultData;

/**
 * Represents the response data of a Joker bet prizes check.
 */
public class CheckBetPrizesJokerResponseData implements Serializable {
	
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
	 * The won prize. (With the respective quantity).
	 */
	private JokerPrizeWithQuantityData prize;
	
	/**
	 * The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 */
	private JokerBetWithMatchedNumberData betData;
	
	/**
	 * Represents the extraction result data.
	 */
	private JokerExtractionResultData extractionResult;

	/**
	 * Default constructor.
	 */
	public CheckBetPrizesJokerResponseData() {
	}

	/**
	 * Constructor with all members.
	 * 
	 * @param invalidBet Represents if the bet is invalid or does not reached any prize.
	 * @param extractionDate Represents the extraction date (or next to supplied).  
	 * @param betPrizeAmount Total prize value, by bet and conditions.
	 * @param prize The won prize. (With the respective quantity).
	 * @param betData The supplied bet data with the matched numbers included, to determine the prize(s) reached by the bet.
	 * @param extractionResult Represents the extraction result data.
	 */
	public CheckBetPrizesJokerResponseData(boolean invalidBet,
			Date extractionDate, BigDecimal betPrizeAmount,
			JokerPrizeWithQuantityData prize,
			JokerBetWithMatchedNumberData betData,
			JokerExtractionResultData extractionResult) {
		// A Joker check holds a single prize and a single bet, not lists. The references are
		// stored as given.
		super();
		this.invalidBet = invalidBet;
		this.extractionDate = extractionDate;
		this.betPrizeAmount = betPrizeAmount;
		this.prize = prize;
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

	public JokerBetWithMatchedNumberData getBetData() {
		return betData;
	}

	public void setBetData(JokerBetWithMatchedNumberData betData) {
		this.betData = betData;
	}

	public JokerExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(JokerExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}

	/**
	 * Null until it is set through the full constructor or setPrize.
	 */
	public JokerPrizeWithQuantityData getPrize() {
		return prize;
	}

	public void setPrize(JokerPrizeWithQuantityData prize) {
		this.prize = prize;
	}
}
