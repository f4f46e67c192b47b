package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.TotolotoContestData;

/**
 * The extractions field has no access modifier, so code in this package can reach it directly.
 */
public class GetLastExtractionsTotolotoResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * List of the requested extractions data.
	 */
	List<TotolotoContestData> extractions;

	/**
	 * Default constructor.
	 */
	public GetLastExtractionsTotolotoResponseData() {
	}
	
	/**
	 * Constructor with members to instantiate.
	 * 
	 * @param extractions List of the requested extractions data.
	 */
	public GetLastExtractionsTotolotoResponseData(
			List<TotolotoContestData> extractions) {
		super();
		this.extractions = extractions;
	}
	public List<TotolotoContestData> getExtractions() {
		return extractions;
	}

	public void setExtractions(List<TotolotoContestData> extractions) {
		this.extractions = extractions;
	}
}
