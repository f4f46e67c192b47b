package pt.inm.jscml.http.entities.request.nationalLottery;

/**
 * Search of the mediators that sell a physical ticket. Never serialized: its values go in the URL.
 */
public class GetPhysicalNumberSearchMediatorListRequest {

	private String id;
	private String extractionCode;
	private String ticketNumber;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExtractionCode() {
		return extractionCode;
	}

	public void setExtractionCode(String extractionCode) {
		this.extractionCode = extractionCode;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
