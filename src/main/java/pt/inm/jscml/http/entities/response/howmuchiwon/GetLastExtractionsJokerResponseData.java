package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.JokerContestData;

/**
 * Represents the response data of the Joker last extractions request as Success.
 */
public class GetLastExtractionsJokerResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * List of the requested extractions data.
	 */
	private List<JokerContestData> extractions;

	/**
	 * Default constructor.
	 */
	public GetLastExtractionsJokerResponseData() {
	}

	/**
	 * Constructor with members to instantiate.
	 * 
	 * @param extractions List of the requested extractions data.
	 */
	public GetLastExtractionsJokerResponseData(List<JokerContestData> extractions) {
		// The list is stored as given. Unlike most sibling last-extractions responses, this field
		// is private.
		super();
		this.extractions = extractions;
	}

	public List<JokerContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<JokerContestData> extractions) {
		this.extractions = extractions;
	}
}
