/*
 * Extends the Totobola extraction result with a jackpot flag, a prize list and the expected first
 * prize. The six-argument constructor forwards leagues, reserved games, the bonus game and both
 * game series to the superclass and keeps only the prizes itself.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.totobola.TotobolaExtractionResultData;

public class GetTotobolaResultsResponseData extends TotobolaExtractionResultData {

	private static final long serialVersionUID = 1L;

    /**
     * Unlike the primitive flags in the other result classes, this Boolean can be null, so
     * unboxing the value from getJackpot while it is unset throws a NullPointerException.
     */
    private Boolean jackpot;

	private List<TotobolaPrizeData> prizes;

	private BigDecimal expectedFirstPrize;

	public GetTotobolaResultsResponseData() {

	}

	public GetTotobolaResultsResponseData(List<LeagueInformationData> leagues, List<TotobolaReservedGameData> reserved, TotobolaGameWithOutcomeData bonusGame, List<TotobolaGameWithOutcomeData> firstSeries, List<TotobolaGameWithOutcomeData> secondSeries, List<TotobolaPrizeData> prizes) {
		super(leagues, reserved, bonusGame, firstSeries, secondSeries);
		this.prizes = prizes;
	}

	public Boolean getJackpot() {
		return jackpot;
	}
	public void setJackpot(Boolean jackpot) {
		this.jackpot = jackpot;
	}

	public List<TotobolaPrizeData> getPrizes() {
		return prizes;
	}
	public void setPrizes(List<TotobolaPrizeData> prizes) {
		this.prizes = prizes;
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}
	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

}
