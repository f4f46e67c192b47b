/*
 * Wraps the list of recent classic lottery contests in a serializable response; the list is kept
 * as passed in, and stays null after the no-argument constructor until setExtractions is called.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.ClassicLotteryContestData;

public class GetLastExtractionsClassicLotteryResponseData implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<ClassicLotteryContestData> extractions;

	public GetLastExtractionsClassicLotteryResponseData() {

	}

	public GetLastExtractionsClassicLotteryResponseData(
			List<ClassicLotteryContestData> extractions) {
		this.extractions = extractions;
	}

	public List<ClassicLotteryContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<ClassicLotteryContestData> extractions) {
		this.extractions = extractions;
	}
}
