package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;

/**
 * The extractions field has no access modifier, so code in this package can read or replace it
 * directly.
 */
public class GetLastExtractionsEuromillionsResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * List of the requested extractions data.
	 */
	List<EuromillionsContestData> extractions;

	/**
	 * Default constructor.
	 */
	public GetLastExtractionsEuromillionsResponseData() {
	}

	/**
	 * Constructor with members to instantiate.
	 * 
	 * @param extractions List of the requested extractions data.
	 */
	public GetLastExtractionsEuromillionsResponseData(
			List<EuromillionsContestData> extractions) {
		super();
		this.extractions = extractions;
	}

	public List<EuromillionsContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<EuromillionsContestData> extractions) {
		this.extractions = extractions;
	}
}
