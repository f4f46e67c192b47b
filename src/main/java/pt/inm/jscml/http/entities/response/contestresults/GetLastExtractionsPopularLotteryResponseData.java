/*
 * Wraps the list of recent popular lottery contests in a serializable response; the list is kept
 * as passed in, and stays null after the no-argument constructor until setExtractions is called.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.PopularLotteryContestData;

public class GetLastExtractionsPopularLotteryResponseData implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<PopularLotteryContestData> extractions;

	public GetLastExtractionsPopularLotteryResponseData() {

	}

	public GetLastExtractionsPopularLotteryResponseData(
			List<PopularLotteryContestData> extractions) {
		this.extractions = extractions;
	}

	public List<PopularLotteryContestData> getExtractions() {
		return extractions;
	}
	public void setExtractions(List<PopularLotteryContestData> extractions) {
		this.extractions = extractions;
	}

}
