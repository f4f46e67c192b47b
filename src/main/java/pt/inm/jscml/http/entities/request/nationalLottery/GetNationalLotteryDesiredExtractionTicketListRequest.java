package pt.inm.jscml.http.entities.request.nationalLottery;

/**
 * Ticket search of a National Lottery extraction. Never serialized: every value goes in the URL,
 * and null or empty filters are left out.
 */
public class GetNationalLotteryDesiredExtractionTicketListRequest {

	private String id;
	private String contestCompositeNumber;
	private String number;
	private String serie;
	private boolean completeTickets;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public boolean isCompleteTickets() {
		return completeTickets;
	}

	public void setCompleteTickets(boolean completeTickets) {
		this.completeTickets = completeTickets;
	}
}
