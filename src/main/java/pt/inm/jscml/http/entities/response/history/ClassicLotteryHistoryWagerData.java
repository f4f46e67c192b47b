/*
 * Classic lottery history line that adds the bet's tickets and the winning-number extraction
 * result to the lottery history fields, with plain accessors on both.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.List;

import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryExtractionResultData;
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryTicketData;

/**
 * "LOTERIAS" bet history. Contains winning booleans, prize amount and extraction date
 *
 *
 */
public class ClassicLotteryHistoryWagerData extends AbstractLotteryHistoryWagerData
{

    private static final long serialVersionUID = 1L;

    /**
     * Tickets for the Bet
     */
    private List<ClassicLotteryTicketData> tickets;

    /**
     * Winning numbers extraction data
     */
    private ClassicLotteryExtractionResultData extractionResult;

    public List<ClassicLotteryTicketData> getTickets()
    {
        // Unlike the annuity and Euromillions lines, neither getter in this class substitutes a
        // default, so both tickets and extraction result read as null until they are set.
        return tickets;
    }

    public void setTickets(List<ClassicLotteryTicketData> tickets)
    {
        this.tickets = tickets;
    }

    public ClassicLotteryExtractionResultData getExtractionResult()
    {
        return extractionResult;
    }

    public void setExtractionResult(ClassicLotteryExtractionResultData extractionResult)
    {
        this.extractionResult = extractionResult;
    }

}
