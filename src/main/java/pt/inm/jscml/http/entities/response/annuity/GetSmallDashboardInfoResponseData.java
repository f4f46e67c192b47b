/*
 * Holds the data shown on a small annuity dashboard: identifiers, a jackpot flag and prize money,
 * contest dates and the last extraction result. It is a plain Java-serializable bean with no
 * declared constructor. Every field starts as null, or false for the jackpot flag, until its
 * setter runs. Nothing here checks that the dates agree with one another.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.http.entities.common.annuity.AnnuityExtractionResultData;

public class GetSmallDashboardInfoResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String weekDay;
    private String somText;
    private String somTotal;

    /**
     * A primitive, so it cannot be null and reads false when not set.
     */
    private boolean jackpot;
    /**
     * BigDecimal keeps the amount exact; it stays null when no value is set.
     */
    private BigDecimal prizeMoney;

    private String contestCompositeNumber;
    /**
     * Three separate contest dates are kept, and the class does not derive any of them from
     * another.
     */
    private Date contestDate;
    private Date contestOpenDate;
    private Date contestCloseDate;

    /**
     * Nested result object; its class must itself be serializable for this object to serialize.
     */
    private AnnuityExtractionResultData lastExtraction;

    public boolean isJackpot() {
        return jackpot;
    }

    public void setJackpot(boolean jackpot) {
        this.jackpot = jackpot;
    }

    public BigDecimal getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(BigDecimal prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public String getContestCompositeNumber() {
        return contestCompositeNumber;
    }

    public void setContestCompositeNumber(String contestCompositeNumber) {
        this.contestCompositeNumber = contestCompositeNumber;
    }

    public Date getContestDate() {
        return contestDate;
    }

    public void setContestDate(Date contestDate) {
        this.contestDate = contestDate;
    }

    public Date getContestOpenDate() {
        return contestOpenDate;
    }

    public void setContestOpenDate(Date contestOpenDate) {
        this.contestOpenDate = contestOpenDate;
    }

    public Date getContestCloseDate() {
        return contestCloseDate;
    }

    public void setContestCloseDate(Date contestCloseDate) {
        this.contestCloseDate = contestCloseDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AnnuityExtractionResultData getLastExtraction() {
        return lastExtraction;
    }

    public void setLastExtraction(AnnuityExtractionResultData lastExtraction) {
        this.lastExtraction = lastExtraction;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getSomText() {
        return somText;
    }

    public void setSomText(String somText) {
        this.somText = somText;
    }

    public String getSomTotal() {
        return somTotal;
    }

    public void setSomTotal(String somTotal) {
        this.somTotal = somTotal;
    }
}
