/*
 * Serializable Totoloto bet as a named entry. It holds an integer id, a list of bet entries,
 * optional Joker favourite data and a lucky number. All fields are plain getter/setter pairs with
 * no defaults, so the entry list and Joker reference are null until set. A subclass adds a
 * separate bet id on top of these fields.
 */
package pt.inm.jscml.http.entities.common.totoloto;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.joker.JokerFavouriteData;

public class TotolotoBetData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String name;
    private List<TotolotoBetEntryData> betEntries;
    private JokerFavouriteData joker;
    /**
     * Held as a String rather than a number, so leading zeros and an absent value (null) are both
     * kept.
     */
    private String luckyNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TotolotoBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<TotolotoBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public JokerFavouriteData getJoker() {
        return joker;
    }

    public void setJoker(JokerFavouriteData joker) {
        this.joker = joker;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }


}
