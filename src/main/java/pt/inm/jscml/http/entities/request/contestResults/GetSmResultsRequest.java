/*
 * Holds the String contest id for this results request, null until set.
 */
package pt.inm.jscml.http.entities.request.contestResults;

public class GetSmResultsRequest {

	private String contestId;

	public String getContestId() {
		return contestId;
	}

	public void setContestId(String contestId) {
		this.contestId = contestId;
	}
}
