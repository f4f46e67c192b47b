package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;

/**
 * Represents the response data of the annuity last extractions request as Success.
 */
public class GetLastExtractionsAnnuityResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * List of the requested extractions data.
	 */
	List<AnnuityContestData> extractions;

	/**
	 * Default constructor.
	 */
	public GetLastExtractionsAnnuityResponseData() {
	}

	/**
	 * Constructor with members to instantiate.
	 * 
	 * @param extractions List of the requested extractions data.
	 */
	public GetLastExtractionsAnnuityResponseData(
			List<AnnuityContestData> extractions) {
		// The field has no access modifier, so classes in this package can reach it without these
		// accessors.
		super();
		this.extractions = extractions;
	}

	public List<AnnuityContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<AnnuityContestData> extractions) {
		this.extractions = extractions;
	}
}
