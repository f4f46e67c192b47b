package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryTicketData;

/**
 * Instant Lottery Wager wrapper that holds a list of tickets
 * 
 * 
 */
public class InstantLotteryHistoryWagerData implements Serializable
{

    /**
     * Does not extend AbstractHistoryWagerData, so it carries its own wagerCode.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wager cart identifier
     */
    private String wagerId;

    /**
     * Identifier to be used arriving at wager details
     */
    private String wagerCode;

    /**
     * Wager date
     */
    private Date betEffectiveDate;

    /**
     * Contest name
     */
    private String name;

    /**
     * Total number of tickets bought
     */
    private int numberOfTickets;

    /**
     * Channel at which the bet was made. See {@link pt.inm.jscml.http.entities.common.Channel}
     */
    private String channel;

    /**
     * Total amount paid for the Wager
     */
    private BigDecimal price;

    /**
     * Total amount won from the Wager
     */
    private BigDecimal totalPrizeAmount;

    /**
     * Instant Ticket information
     */
    private List<InstantLotteryTicketData> tickets;

    /**
     * Validation message
     */
    private String message;

    /**
     * Flag indicating if this ticket has a Replay link
     */
    private boolean replayUrl;

    /**
     * Tickets orientation
     */
    private List<Boolean> gameOrientation;

    /**
     * message, replayUrl and gameOrientation have no setters; they keep null or false unless
     * filled by something that writes fields directly.
     */
    public List<Boolean> getGameOrientation()
    {
        return gameOrientation;
    }

    /**
     * Returns the boolean flag, not an address, despite the field name.
     */
    public boolean hasReplayUrl()
    {
        return replayUrl;
    }

    public String getMessage()
    {
        return message;
    }

    public String getWagerId()
    {
        return wagerId;
    }

    public void setWagerId(String wagerId)
    {
        this.wagerId = wagerId;
    }

    public String getWagerCode()
    {
        return wagerCode;
    }

    public void setWagerCode(String wagerCode)
    {
        this.wagerCode = wagerCode;
    }

    public Date getBetEffectiveDate()
    {
        return betEffectiveDate;
    }

    public void setBetEffectiveDate(Date betEffectiveDate)
    {
        this.betEffectiveDate = betEffectiveDate;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Set separately from tickets; nothing keeps it equal to tickets.size().
     */
    public int getNumberOfTickets()
    {
        return numberOfTickets;
    }

    public void setNumberOfTickets(int numberOfTickets)
    {
        this.numberOfTickets = numberOfTickets;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public BigDecimal getPrice()
    {
        return price;
    }

    public void setPrice(BigDecimal price)
    {
        this.price = price;
    }

    /**
     * Null when unset; no zero default, unlike the lottery prize amount.
     */
    public BigDecimal getTotalPrizeAmount()
    {
        return totalPrizeAmount;
    }

    public void setTotalPrizeAmount(BigDecimal totalPrizeAmount)
    {
        this.totalPrizeAmount = totalPrizeAmount;
    }

    /**
     * Returned as stored and may be null.
     */
    public List<InstantLotteryTicketData> getTickets()
    {
        return tickets;
    }

    public void setTickets(List<InstantLotteryTicketData> tickets)
    {
        this.tickets = tickets;
    }

}
