/*
 * Adds a list of classic lottery tickets to the fields inherited from LotteryCompositeBetData,
 * stored and returned without copying.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.util.List;

import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryTicketData;

public class ClassicLotteryCompositeBetData extends LotteryCompositeBetData {

	private static final long serialVersionUID = 1L;

	private List<ClassicLotteryTicketData> tickets;

	public List<ClassicLotteryTicketData> getTickets() {
		return tickets;
	}

	public void setTickets(List<ClassicLotteryTicketData> tickets) {
		this.tickets = tickets;
	}
}
