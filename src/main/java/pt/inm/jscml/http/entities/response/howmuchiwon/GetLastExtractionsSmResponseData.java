package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.SmContestData;

/**
 * The extractions field has no access modifier, so code in this package can reach it directly.
 */
public class GetLastExtractionsSmResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * List of the requested extractions data.
	 */
	List<SmContestData> extractions;
	 
	/**
	 * Default constructor.
	 */
	public GetLastExtractionsSmResponseData() {
	}

	/**
	 * Constructor with members to instantiate.
	 * 
	 * @param extractions List of the requested extractions data.
	 */
	public GetLastExtractionsSmResponseData(
			List<SmContestData> extractions) {
		super();
		this.extractions = extractions;
	}

	public List<SmContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<SmContestData> extractions) {
		this.extractions = extractions;
	}

}
