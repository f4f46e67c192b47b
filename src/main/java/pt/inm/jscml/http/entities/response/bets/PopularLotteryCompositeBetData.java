/*
 * Adds a list of popular lottery tickets to the fields inherited from LotteryCompositeBetData,
 * stored and returned without copying.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.util.List;

import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryTicketData;

public class PopularLotteryCompositeBetData extends LotteryCompositeBetData {

	private static final long serialVersionUID = 1L;

	private List<PopularLotteryTicketData> tickets;

	public List<PopularLotteryTicketData> getTickets() {
		return tickets;
	}

	public void setTickets(List<PopularLotteryTicketData> tickets) {
		this.tickets = tickets;
	}
}
