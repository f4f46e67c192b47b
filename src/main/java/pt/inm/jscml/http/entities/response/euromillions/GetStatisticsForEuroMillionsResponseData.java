/*
 * Wraps one statistics container as a serializable response object; the container holds the number
 * and star lists and handles its own parcelling.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;

/**
 * A response object.
 *
 */
public class GetStatisticsForEuroMillionsResponseData implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private GetStatisticsForEuroMillionsContainerData statistics;

	public GetStatisticsForEuroMillionsContainerData getStatistics() {
		return statistics;
	}

	public void setStatistics(
			GetStatisticsForEuroMillionsContainerData statistics) {
		this.statistics = statistics;
	}
	
}
