/*
 * Carries a list of classic lottery contest records in a Serializable bean. The no-argument
 * constructor leaves the list null, while the one-argument constructor and the setter store the
 * caller's list reference as given, without copying it.
 */
package pt.inm.jscml.http.entities.response.physicalnumbersearch;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.ClassicLotteryContestData;

public class GetLastExtractionsClassicLotteryResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ClassicLotteryContestData> extractions;

    public GetLastExtractionsClassicLotteryResponseData() {
    }

    public GetLastExtractionsClassicLotteryResponseData(List<ClassicLotteryContestData> extractions) {
        this.extractions = extractions;
    }

    /**
     * Returns the stored reference unchanged, so the result is null until a list has been
     * supplied.
     */
    public List<ClassicLotteryContestData> getExtractions() {
        return extractions;
    }

    public void setExtractions(List<ClassicLotteryContestData> extractions) {
        this.extractions = extractions;
    }

}
