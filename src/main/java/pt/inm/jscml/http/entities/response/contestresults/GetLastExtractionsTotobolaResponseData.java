/*
 * Holds recent Totobola contests as a serializable list, storing whatever list the constructor or
 * setter receives; it remains null when built with the no-argument constructor.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.util.List;

public class GetLastExtractionsTotobolaResponseData implements Serializable{

	private static final long serialVersionUID = 1L;


	private List<TotobolaContestData> extractions;

	public GetLastExtractionsTotobolaResponseData() {

	}

	public GetLastExtractionsTotobolaResponseData(
			List<TotobolaContestData> extractions) {
		this.extractions = extractions;
	}

	public List<TotobolaContestData> getExtractions() {
		return extractions;
	}
	public void setExtractions(List<TotobolaContestData> extractions) {
		this.extractions = extractions;
	}

}
