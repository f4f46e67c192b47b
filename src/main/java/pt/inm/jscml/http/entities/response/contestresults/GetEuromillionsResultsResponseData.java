/*
 * Extends the Euromillions extraction result with a jackpot flag, a prize list and the expected
 * first prize. The five-argument constructor passes the draw numbers, stars, dates and winner
 * draws to the superclass and sets only the prizes, so jackpot starts false and expectedFirstPrize
 * null until their setters are called.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.EuromillionsExtractionResultData;

public class GetEuromillionsResultsResponseData extends EuromillionsExtractionResultData {

	private static final long serialVersionUID = 1L;

    private boolean jackpot;

	private List<EuroMillionsPrizeData> prizes;

	private BigDecimal expectedFirstPrize;

	public GetEuromillionsResultsResponseData() {

	}

	public GetEuromillionsResultsResponseData(List<String> drawNumbers, List<String> drawStars, List<String> drawDates, List<String> winnerDraws, List<EuroMillionsPrizeData> prizes) {
		super(drawNumbers, drawStars, drawDates, winnerDraws);
		setPrizes(prizes);
	}

    /**
     * Returns the primitive flag, so an unset jackpot reads as false rather than null.
     */
    public boolean getJackpot() {
		return jackpot;
	}
	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}

	public List<EuroMillionsPrizeData> getPrizes() {
		return prizes;
	}
	public void setPrizes(List<EuroMillionsPrizeData> prizes) {
		this.prizes = prizes;
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}
	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

}
