/*
 * Extends the annuity extraction result with a prize list, the expected first prize and
 * observation strings. The five-argument constructor hands the draw numbers, stars, dates and
 * winner draws to the superclass and stores the prizes through setPrizes; expectedFirstPrize and
 * observations stay null until their setters run, as do all three fields after the no-argument
 * constructor.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.annuity.AnnuityExtractionResultData;

public class GetAnnuityResultsResponseData extends AnnuityExtractionResultData {

	private static final long serialVersionUID = 1L;

	private List<AnnuityPrizeData> prizes;

	private BigDecimal expectedFirstPrize;

    private List<String> observations;

	public GetAnnuityResultsResponseData() {

	}

	public GetAnnuityResultsResponseData(List<String> drawNumbers, List<String> drawStars, List<String> drawDates, List<String> winnerDraws, List<AnnuityPrizeData> prizes) {
		super(drawNumbers, drawStars, drawDates, winnerDraws);
		setPrizes(prizes);
	}

	public List<AnnuityPrizeData> getPrizes() {
		return prizes;
	}
	public void setPrizes(List<AnnuityPrizeData> prizes) {
		this.prizes = prizes;
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}
	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

    public List<String> getObservations() {
        return observations;
    }
    public void setObservations(List<String> observations) {
        this.observations = observations;
    }
}
