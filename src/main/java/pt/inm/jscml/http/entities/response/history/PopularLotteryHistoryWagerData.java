/*
 * Holds a Popular Lottery wager in the bet history: the tickets played, the draw result and the
 * prizes won, added to the fields inherited from AbstractLotteryHistoryWagerData. All three are
 * plain properties, and no getter here replaces null, so getTickets and getPrizesList return null
 * until they are set.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.List;

import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryExtractionResultData;
import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryTicketData;
import pt.inm.jscml.http.entities.response.popularlottery.PopularLotteryPrizeData;

public class PopularLotteryHistoryWagerData extends AbstractLotteryHistoryWagerData
{
	private static final long serialVersionUID = 1L;

	private List<PopularLotteryTicketData> tickets;
	
	private PopularLotteryExtractionResultData extractionResult;
	
	private List<PopularLotteryPrizeData> prizesList;
	
	public List<PopularLotteryTicketData> getTickets() {
		return tickets;
	}

	public void setTickets(List<PopularLotteryTicketData> tickets) {
		this.tickets = tickets;
	}

	public PopularLotteryExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(
			PopularLotteryExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}

	public List<PopularLotteryPrizeData> getPrizesList() {
		return prizesList;
	}

	public void setPrizesList(List<PopularLotteryPrizeData> prizesList) {
		this.prizesList = prizesList;
	}
}
