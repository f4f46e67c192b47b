/*
 * Carries a list of popular lottery contest records in a Serializable bean. The no-argument
 * constructor leaves the list null, while the one-argument constructor and the setter store the
 * caller's list reference as given, without copying it.
 */
package pt.inm.jscml.http.entities.response.physicalnumbersearch;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.PopularLotteryContestData;

public class GetLastExtractionsPopularLotteryResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PopularLotteryContestData> extractions;

    public GetLastExtractionsPopularLotteryResponseData() {
    }

    public GetLastExtractionsPopularLotteryResponseData(List<PopularLotteryContestData> extractions) {
        this.extractions = extractions;
    }

    /**
     * Returns the stored reference unchanged, so the result is null until a list has been
     * supplied.
     */
    public List<PopularLotteryContestData> getExtractions() {
        return extractions;
    }

    public void setExtractions(List<PopularLotteryContestData> extractions) {
        this.extractions = extractions;
    }

}
