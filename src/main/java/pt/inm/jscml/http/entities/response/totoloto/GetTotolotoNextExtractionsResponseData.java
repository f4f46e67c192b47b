/*
 * Carries the list of upcoming extraction entries in a serializable response, and each entry pairs
 * a Wednesday extraction with a Saturday extraction. The constructor and the setter store the list
 * by reference without copying it.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;
import java.util.List;

public class GetTotolotoNextExtractionsResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<TotolotoNextExtractionData> nextExtractions;
	
	public GetTotolotoNextExtractionsResponseData() {
		
	}
	
	public GetTotolotoNextExtractionsResponseData(List<TotolotoNextExtractionData> nextExtractions) {
		this.nextExtractions = nextExtractions;
	}

	public List<TotolotoNextExtractionData> getNextExtractions() {
		return nextExtractions;
	}

	public void setNextExtractions(List<TotolotoNextExtractionData> nextExtractions) {
		this.nextExtractions = nextExtractions;
	}

}
