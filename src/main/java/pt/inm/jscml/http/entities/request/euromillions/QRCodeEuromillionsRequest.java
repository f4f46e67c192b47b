/*
 * Serializable carrier for the same contest flags, play-mode flags and bet entries as the checkout
 * request, but without a favourite key id. Every field is set and read through its own accessor
 * pair, and nothing is computed or checked.
 */
package pt.inm.jscml.http.entities.request.euromillions;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

public class QRCodeEuromillionsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean nextContest;
    private boolean tuesdayContest;
    private boolean fridayContest;
    /**
     * Each boolean flag defaults to false, so a flag whose setter is never called is read back as
     * false.
     */
    private boolean quickPick;
    private boolean blindWager;
    /**
     * Null until set. The getter returns the same list object the setter received, not a copy.
     */
    private List<EuromillionsBetEntryData> betEntries;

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
