package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.util.List;

/**
 * A response object.
 *
 */
public class GetEuroMillionsNextExtractionsResponseData implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored as given with no default, so it stays null until set and callers must check it before
	 * iterating.
	 */
	private List<EuroMillionsNextExtractionData> nextExtractions;

	public GetEuroMillionsNextExtractionsResponseData() {
		
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param nextExtractions The next extractions.
	 */
	public GetEuroMillionsNextExtractionsResponseData(
			List<EuroMillionsNextExtractionData> nextExtractions) {
		super();
		// The list reference is kept as passed, not copied.
		this.nextExtractions = nextExtractions;
	}

	/**
	 * @return the nextExtractions
	 */
	public List<EuroMillionsNextExtractionData> getNextExtractions() {
		return nextExtractions;
	}

	/**
	 * @param nextExtractions the nextExtractions to set
	 */
	public void setNextExtractions(
			List<EuroMillionsNextExtractionData> nextExtractions) {
		this.nextExtractions = nextExtractions;
	}

}
