/*
 * Wraps the single popular lottery extraction returned for a requested draw. The extraction is
 * null until it is set.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;

public class PopularLotteryDesiredExtractionResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private PopularLotteryExtractionData extraction;

	public PopularLotteryExtractionData getExtraction() {
		return extraction;
	}

	public void setExtraction(PopularLotteryExtractionData extraction) {
		this.extraction = extraction;
	}	
}
