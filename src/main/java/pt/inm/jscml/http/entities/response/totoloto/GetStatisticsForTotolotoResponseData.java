/*
 * Wraps a statistics container, whose type comes from the request package, inside a serializable
 * response, and its getter and setter read and write the single field directly.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;

import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;

public class GetStatisticsForTotolotoResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private GetStatisticsForTotolotoContainerData statistics;

	public GetStatisticsForTotolotoContainerData getStatistics() {
		return statistics;
	}

	public void setStatistics(GetStatisticsForTotolotoContainerData statistics) {
		this.statistics = statistics;
	}

}
