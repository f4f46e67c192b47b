/*
 * Holds the list of popular lottery extractions returned in a response.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.util.List;

public class PopularLotteryResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<PopularLotteryExtractionData> extractions;
	
	/**
	 * The no-arg constructor leaves extractions null. The other constructor stores the caller's
	 * list reference as given.
	 */
	public PopularLotteryResponseData(){}

	public PopularLotteryResponseData(List<PopularLotteryExtractionData> extractions) {
		this.extractions = extractions;
	}

	public List<PopularLotteryExtractionData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<PopularLotteryExtractionData> extractions) {
		this.extractions = extractions;
	}
}
