/*
 * Holds the list of classic lottery extractions returned in a response.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.util.List;

public class ClassicLotteryResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<ClassicLotteryExtractionData> extractions;
	
	/**
	 * The no-arg constructor leaves extractions null. The other constructor stores the caller's
	 * list reference as given.
	 */
	public ClassicLotteryResponseData(){}

	public ClassicLotteryResponseData(List<ClassicLotteryExtractionData> extractions) {
		this.extractions = extractions;
	}

	public List<ClassicLotteryExtractionData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<ClassicLotteryExtractionData> extractions) {
		this.extractions = extractions;
	}
}
