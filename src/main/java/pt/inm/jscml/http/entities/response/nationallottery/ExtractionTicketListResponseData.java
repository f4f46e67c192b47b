/*
 * Holds the tickets returned for an extraction. The list is null until setTickets is called.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.util.List;

public class ExtractionTicketListResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TicketResponseData> tickets;

	public List<TicketResponseData> getTickets() {
		return tickets;
	}

	public void setTickets(List<TicketResponseData> tickets) {
		this.tickets = tickets;
	}
}
