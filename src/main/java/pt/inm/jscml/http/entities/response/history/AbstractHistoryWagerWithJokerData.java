/*
 * Abstract serializable holder for the fields shared by history lines of wagers that can carry a
 * Joker bet. These fields are identifiers, draw and validation dates, price and prize amount,
 * channel, status, payment status texts and prize payment dates. Each instance also carries the
 * wager code from the base history line it extends. Every accessor simply gets or sets its own
 * field, with no defaults, checks or derived values, so an unset field reads back as null, or as
 * false for the expired flag. Subclasses add their game-specific bet, extraction and prize data on
 * top of these fields.
 */
package pt.inm.jscml.http.entities.response.history;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.entities.BetStatus;

/**
 * Base class for transport objects corresponding to wagers with a Joker bet associated
 *
 *
 */
public abstract class AbstractHistoryWagerWithJokerData extends AbstractHistoryWagerData
{

    /**
     * Explicit serialization version for this class alone; the parent and each subclass declare
     * their own value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Internal wager identifier
     */
    private String submissionId;

    /**
     * Winning numbers
     */
    private String compositeNumber;

    /**
     * Extraction date of the bet
     */
    private Date extractionDate;

    /**
     * Price of the bet
     */
    private BigDecimal betPrice;

    /**
     * Prize amount won
     */
    private BigDecimal betPrizeAmount;

    /**
     * Bet validation date
     */
    private Date betEffectiveDate;

    /**
     * Channel at which the bet was made. See {@link pt.inm.jscml.http.entities.common.Channel}
     */
    private String channel;

    /**
     * Bet status. See {@link BetStatus}
     */
    private BetStatus betStatus;

    /**
     * Bet Joker information
     */
    private JokerHistoryBetData joker;

    /**
     * Payment status message
     */
    private String paymentStatusLabel;

    /**
     * Payment status description
     */
    private String paymentStatusDescription;

    /**
     * Expired flag
     */
    private boolean expiredFlag;

    /**
     * Date of the prize payment request
     */
    private Date prizePaymentRequestDate;

    /**
     * Date of the prize payment effected
     */
    private Date prizePaymentDate;

    /**
     * The submission id is kept apart from the wager code inherited from the parent; both are
     * plain strings and nothing here checks one against the other.
     */
    public String getSubmissionId()
    {
        return submissionId;
    }

    public void setSubmissionId(String submissionId)
    {
        this.submissionId = submissionId;
    }

    public String getCompositeNumber()
    {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber)
    {
        this.compositeNumber = compositeNumber;
    }

    public Date getExtractionDate()
    {
        return extractionDate;
    }

    public void setExtractionDate(Date extractionDate)
    {
        this.extractionDate = extractionDate;
    }

    public BigDecimal getBetPrice()
    {
        return betPrice;
    }

    public void setBetPrice(BigDecimal betPrice)
    {
        this.betPrice = betPrice;
    }

    /**
     * Unlike the lottery history line, this getter substitutes no zero for a missing prize amount,
     * so callers may receive null.
     */
    public BigDecimal getBetPrizeAmount()
    {
        return betPrizeAmount;
    }

    public void setBetPrizeAmount(BigDecimal betPrizeAmount)
    {
        this.betPrizeAmount = betPrizeAmount;
    }

    public Date getBetEffectiveDate()
    {
        return betEffectiveDate;
    }

    public void setBetEffectiveDate(Date betEffectiveDate)
    {
        this.betEffectiveDate = betEffectiveDate;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public BetStatus getBetStatus()
    {
        return betStatus;
    }

    public void setBetStatus(BetStatus betStatus)
    {
        this.betStatus = betStatus;
    }

    /**
     * Returns null when no Joker bet was attached, because no empty object is substituted here, so
     * callers must check the result before use.
     */
    public JokerHistoryBetData getJoker()
    {
        return joker;
    }

    public void setJoker(JokerHistoryBetData joker)
    {
        this.joker = joker;
    }

    public String getPaymentStatusLabel()
    {
        return paymentStatusLabel;
    }

    public void setPaymentStatusLabel(String paymentStatusLabel)
    {
        this.paymentStatusLabel = paymentStatusLabel;
    }

    public String getPaymentStatusDescription()
    {
        return paymentStatusDescription;
    }

    public void setPaymentStatusDescription(String paymentStatusDescription)
    {
        this.paymentStatusDescription = paymentStatusDescription;
    }

    /**
     * Backed by a primitive boolean, so a line whose expiry was never set reads as false rather
     * than as absent.
     */
    public boolean isExpiredFlag()
    {
        return expiredFlag;
    }

    public void setExpiredFlag(boolean expiredFlag)
    {
        this.expiredFlag = expiredFlag;
    }

    public Date getPrizePaymentRequestDate()
    {
        return prizePaymentRequestDate;
    }

    public void setPrizePaymentRequestDate(Date prizePaymentRequestDate)
    {
        this.prizePaymentRequestDate = prizePaymentRequestDate;
    }

    public Date getPrizePaymentDate()
    {
        return prizePaymentDate;
    }

    public void setPrizePaymentDate(Date prizePaymentDate)
    {
        this.prizePaymentDate = prizePaymentDate;
    }

}
