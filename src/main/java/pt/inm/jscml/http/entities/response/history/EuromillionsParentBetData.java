/*
 * Serializable holder for the entries and price of a parent bet, with plain accessors. The getter
 * returns the stored list itself rather than a copy, so changes made through it alter this object.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

/**
 * "SM/SMULT" Parent Bet data
 * 
 * 
 */
public class EuromillionsParentBetData implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Parent Bet elements
     */
    private List<EuromillionsBetEntryData> betEntries;

    /**
     * Parent Bet price
     */
    private BigDecimal betPrice;

    public List<EuromillionsBetEntryData> getBetEntries()
    {
        return betEntries;
    }

    public void setBetEntries(List<EuromillionsBetEntryData> betEntries)
    {
        this.betEntries = betEntries;
    }

    /**
     * Null until set, since no default price is supplied.
     */
    public BigDecimal getBetPrice()
    {
        return betPrice;
    }

    public void setBetPrice(BigDecimal betPrice)
    {
        this.betPrice = betPrice;
    }

}
