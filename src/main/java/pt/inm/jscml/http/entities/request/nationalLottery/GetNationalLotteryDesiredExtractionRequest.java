package pt.inm.jscml.http.entities.request.nationalLottery;

/**
 * Look-up of one National Lottery extraction. Never serialized: id goes in the path and
 * contestCompositeNumber in the query string.
 */
public class GetNationalLotteryDesiredExtractionRequest {

	private String id;
	private String contestCompositeNumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}
}
