/*
 * Serializable checkout request for a Totoloto wager: contest selection flags, a saved favourite
 * key id, explicit bet entries with a lucky number, a joker bet, and blind-wager and quick-pick
 * flags. Primitive booleans default to false when not set, while favouriteKeyId, betEntries,
 * luckyNumber and jokerBet stay null unless set.
 */
package pt.inm.jscml.http.entities.request.totoloto;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.JokerBetData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;

public class CheckoutTotolotoRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The next-contest, Wednesday and Saturday flags are independent booleans, and nothing in this
     * class keeps them consistent with each other.
     */
    private boolean nextContest;
    private boolean wednesdayContest;
    private boolean saturdayContest;
    /**
     * Boxed so that an absent favourite key can be sent as null rather than as 0.
     */
    private Integer favouriteKeyId;
    private boolean blindWager;
    private List<TotolotoBetEntryData> betEntries;
    private String luckyNumber;
    /**
     * Uses the common JokerBetData type, whereas the favourite-key request carries
     * JokerFavouriteData instead.
     */
    private JokerBetData jokerBet;
    private boolean quickPick;

    public boolean isNextContest() {
        return nextContest;
    }

    public void setNextContest(boolean nextContest) {
        this.nextContest = nextContest;
    }

    public boolean isWednesdayContest() {
        return wednesdayContest;
    }

    public void setWednesdayContest(boolean wednesdayContest) {
        this.wednesdayContest = wednesdayContest;
    }

    public boolean isSaturdayContest() {
        return saturdayContest;
    }

    public void setSaturdayContest(boolean saturdayContest) {
        this.saturdayContest = saturdayContest;
    }

    public Integer getFavouriteKeyId() {
        return favouriteKeyId;
    }

    public void setFavouriteKeyId(Integer favouriteKeyId) {
        this.favouriteKeyId = favouriteKeyId;
    }

    public boolean isBlindWager() {
        return blindWager;
    }

    public void setBlindWager(boolean blindWager) {
        this.blindWager = blindWager;
    }

    public List<TotolotoBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<TotolotoBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public JokerBetData getJokerBet() {
        return jokerBet;
    }

    public void setJokerBet(JokerBetData jokerBet) {
        this.jokerBet = jokerBet;
    }

    public boolean isQuickPick() {
        return quickPick;
    }

    public void setQuickPick(boolean quickPick) {
        this.quickPick = quickPick;
    }
}
