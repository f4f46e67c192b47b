/*
 * Extends the Joker extraction result with a jackpot flag, JokerPrizeData prizes and the expected
 * first prize. Its only constructor takes a draw number, passed to the superclass, and a prize
 * list stored directly; unlike most sibling result classes it has no no-argument constructor. The
 * jackpot flag starts false and expectedFirstPrize null until their setters run.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.joker.JokerExtractionResultData;

public class GetJokerResultsResponseData extends JokerExtractionResultData {

    private boolean jackpot;

    private List<JokerPrizeData> prizes;

    private BigDecimal expectedFirstPrize;

    private static final long serialVersionUID = 1L;

    public GetJokerResultsResponseData(String drawNumber, List<JokerPrizeData> prizes) {
        super(drawNumber);
        this.prizes = prizes;
    }


    public boolean getJackpot() {
        return jackpot;
    }
    public void setJackpot(boolean jackpot) {
        this.jackpot = jackpot;
    }

    public List<JokerPrizeData> getPrizes() {
        return prizes;
    }
    public void setPrizes(List<JokerPrizeData> prizes) {
        this.prizes = prizes;
    }

    public BigDecimal getExpectedFirstPrize() {
        return expectedFirstPrize;
    }
    public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
        this.expectedFirstPrize = expectedFirstPrize;
    }

}
