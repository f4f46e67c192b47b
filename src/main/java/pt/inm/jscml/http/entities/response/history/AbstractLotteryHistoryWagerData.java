/*
 * Serializable history line for lottery contests that adds wager and contest identifiers, dates,
 * contest name, composite number, description, channel, price, payment status texts, expiry and a
 * contest flag to the base history line. The class is concrete, so it can be instantiated
 * directly, and the classic lottery line extends it with tickets and extraction data. Nearly every
 * accessor reads or writes its own field unchanged. The prize amount getter is different: it
 * replaces a null with zero and stores that zero, so the first read after an unset or null value
 * changes the object.
 */
package pt.inm.jscml.http.entities.response.history;

import java.math.BigDecimal;
import java.util.Date;

/**
 * JSON object that holds wager information for "LOTERIAS" bets.
 *
 *
 */
public class AbstractLotteryHistoryWagerData extends AbstractHistoryWagerData
{

    /**
     * Explicit serialization version for this class, separate from the value declared by the
     * parent.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Wager identifier
     */
    private String wagerId;

    /**
     * Contest identifier
     */
    private String contestId;

    /**
     * Extraction date
     */
    private Date extractionDate;

    /**
     * Bet validation date
     */
    private Date betEffectiveDate;

    /**
     * Contest name
     */
    private String name;

    /**
     * Contest composite number
     */
    private String compositeNumber;

    /**
     * Contest description
     */
    private String description;

    /**
     * Channel at which the bet was made. See {@link pt.inm.jscml.http.entities.common.Channel}
     */
    private String channel;

    /**
     * Price of the bet
     */
    private BigDecimal price;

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
     * Prize amount won
     */
    private BigDecimal betPrizeAmount;

    /**
     * is contest in olimpo flag
     */
    private boolean contestInOlimpo;

    /**
     * The wager id is a separate field from the wager code inherited from the parent, and the two
     * are set and read independently.
     */
    public String getWagerId()
    {
        return wagerId;
    }

    public void setWagerId(String wagerId)
    {
        this.wagerId = wagerId;
    }

    public String getContestId()
    {
        return contestId;
    }

    public void setContestId(String contestId)
    {
        this.contestId = contestId;
    }

    public Date getExtractionDate()
    {
        return extractionDate;
    }

    public void setExtractionDate(Date extractionDate)
    {
        this.extractionDate = extractionDate;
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

    public String getCompositeNumber()
    {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber)
    {
        this.compositeNumber = compositeNumber;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    /**
     * The price gets no null default, unlike the prize amount below, so an unset price reads as
     * null.
     */
    public BigDecimal getPrice()
    {
        return price;
    }

    public void setPrice(BigDecimal price)
    {
        this.price = price;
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
     * Primitive boolean, so it reads as false until set.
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

    /**
     * Never returns null. If the field is null, it is replaced with a new BigDecimal zero with
     * scale 0, and that zero is stored. For example, a wager whose prize was never set reads as 0,
     * and from then on the field itself holds 0.
     */
    public BigDecimal getBetPrizeAmount()
    {
        if (betPrizeAmount == null)
        {
            betPrizeAmount = new BigDecimal(0);
        }
        return betPrizeAmount;
    }

    /**
     * Null is accepted here, and the next call to the getter turns it back into a stored zero.
     */
    public void setBetPrizeAmount(BigDecimal betPrizeAmount)
    {
        this.betPrizeAmount = betPrizeAmount;
    }

    /**
     * Primitive boolean, so a contest never flagged reads as false.
     */
    public boolean isContestInOlimpo()
    {
        return contestInOlimpo;
    }

    public void setContestInOlimpo(boolean contestInOlimpo)
    {
        this.contestInOlimpo = contestInOlimpo;
    }

}
