/*
 * Wraps the single classic lottery extraction returned for a requested draw. The extraction is
 * null until it is set.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;

public class ClassicLotteryDesiredExtractionResponseData implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private ClassicLotteryExtractionData extraction;

	public ClassicLotteryExtractionData getExtraction() {
		return extraction;
	}

	public void setExtraction(ClassicLotteryExtractionData extraction) {
		this.extraction = extraction;
	}
}
