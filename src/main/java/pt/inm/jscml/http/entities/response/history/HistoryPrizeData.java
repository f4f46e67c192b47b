package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Abstract class representing prize(s) received
 * 
 * 
 */
public abstract class HistoryPrizeData implements Serializable
{

    /**
     * Declared abstract with no abstract methods; subclasses add only a prize order.
     */
    private static final long serialVersionUID = 1L;

    /**
     * description of the prize obtained
     */
    private String prizeDescription;

    /**
     * matching numbers of this prizes
     */
    private String digits;
    
    /**
     * matching numbers description of this prizes
     */
    private String digitsDescription;

    /**
     * quantity of prizes with this characteristic
     */
    private int quantity;

    /**
     * prize obtained for each quantity
     */
    private BigDecimal valuePerPrize;

    /**
     * prize obtained for this quantity
     */
    private BigDecimal value;

    public String getPrizeDescription()
    {
        return prizeDescription;
    }

    public void setPrizeDescription(String prizeDescription)
    {
        this.prizeDescription = prizeDescription;
    }

    /**
     * EuromillionsPrizeData compares this text to decide its prize order, so its exact format
     * matters there.
     */
    public String getDigits()
    {
        return digits;
    }

    public void setDigits(String digits)
    {
        this.digits = digits;
    }

    public String getDigitsDescription()
    {
        return digitsDescription;
    }

    public void setDigitsDescription(String digitsDescription)
    {
        this.digitsDescription = digitsDescription;
    }

    /**
     * Zero when never set. Nothing here keeps value equal to quantity times valuePerPrize, e.g. 2
     * × 5.00 = 10.00; both are set separately.
     */
    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public BigDecimal getValuePerPrize()
    {
        return valuePerPrize;
    }

    public void setValuePerPrize(BigDecimal valuePerPrize)
    {
        this.valuePerPrize = valuePerPrize;
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public void setValue(BigDecimal value)
    {
        this.value = value;
    }

}
