/*
 * Describes one Totobola bet as a Java-serializable bean: its id and name, an optional Super 14
 * entry, the list of bet entries and a multiple flag. Its accessors only read and write the
 * fields.
 */
package pt.inm.jscml.http.entities.response.totobola;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.totobola.Super14BetEntryData;

public class TotobolaBetData implements Serializable
{

    /**
     * Fixed so serialized bets stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private int betId;
    private String name;
    private Super14BetEntryData super14;
    private List<TotobolaBetEntryData> betEntries;
    /**
     * This is a primitive boolean, so it reads false when never set, unlike the Boolean flags in
     * GetTotobolaCastResponseData.
     */
    private boolean multiple;

    public int getBetId()
    {
        return betId;
    }

    public void setBetId(int betId)
    {
        this.betId = betId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Super14BetEntryData getSuper14()
    {
        return super14;
    }

    public void setSuper14(Super14BetEntryData super14)
    {
        this.super14 = super14;
    }

    public List<TotobolaBetEntryData> getBetEntries()
    {
        return betEntries;
    }

    public void setBetEntries(List<TotobolaBetEntryData> betEntries)
    {
        this.betEntries = betEntries;
    }

    public boolean isMultiple()
    {
        return multiple;
    }

    public void setMultiple(boolean multiple)
    {
        this.multiple = multiple;
    }
}
