/*
 * Describes one popular lottery prize with text, date, integer and decimal fields in a plain
 * Serializable bean. Each field has a getter and setter, and no value is validated or derived from
 * another.
 */
package pt.inm.jscml.http.entities.response.popularlottery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PopularLotteryPrizeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String compositeNumber;
    /**
     * Holds the Date reference itself, so later changes to the caller's Date object show through
     * this field.
     */
    private Date paymentDate;
    /**
     * Primitive int fields such as this and quantity default to 0 when never set, so an unset
     * value cannot be told apart from zero.
     */
    private int serie;
    private int quantity;
    private String digits;
    private String description;
    /**
     * Kept as BigDecimal, so the amount holds exact decimal values rather than binary
     * floating-point approximations.
     */
    private BigDecimal prizeAmount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompositeNumber() {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber) {
        this.compositeNumber = compositeNumber;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrizeAmount() {
        return prizeAmount;
    }

    public void setPrizeAmount(BigDecimal prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

}
