/*
 * Mutable serializable holder for a Euromillions checkout. It carries contest-selection flags,
 * play-mode flags, an optional favourite key id and a list of bet entries. Each value is read and
 * written through its own getter/setter pair, with no validation and no checks between fields.
 */
package pt.inm.jscml.http.entities.request.euromillions;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

public class CheckoutEuromillionsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean nextContest;
    private boolean tuesdayContest;
    private boolean fridayContest;
    /**
     * Boxed Integer, so it starts as null and can stay null, while every boolean field here
     * defaults to false until its setter is called.
     */
    private Integer favouriteKeyId;
    private boolean blindWager;
    /**
     * Null until setBetEntries is called. The setter stores the caller's list reference as is, so
     * later changes to that list show up through getBetEntries.
     */
    private List<EuromillionsBetEntryData> betEntries;
    private boolean quickPick;

    public boolean isNextContest() {
        return nextContest;
    }

    public void setNextContest(boolean nextContest) {
        this.nextContest = nextContest;
    }

    public boolean isTuesdayContest() {
        return tuesdayContest;
    }

    public void setTuesdayContest(boolean tuesdayContest) {
        this.tuesdayContest = tuesdayContest;
    }

    public boolean isFridayContest() {
        return fridayContest;
    }

    public void setFridayContest(boolean fridayContest) {
        this.fridayContest = fridayContest;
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

    public List<EuromillionsBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<EuromillionsBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public boolean isQuickPick() {
        return quickPick;
    }

    public void setQuickPick(boolean quickPick) {
        this.quickPick = quickPick;
    }



}
