/*
 * Serializable request with contest selection flags, blind-wager and quick-pick flags and the
 * Totoloto bet entries. It has the same contest and entry fields as the checkout request, but no
 * favourite key, lucky number or joker bet.
 */
package pt.inm.jscml.http.entities.request.totoloto;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;

public class QRCodeTotolotoRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean nextContest;
    private boolean wednesdayContest;
    private boolean saturdayContest;
    private boolean blindWager;
    private List<TotolotoBetEntryData> betEntries;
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

    /**
     * Accessor pair for the saturdayContest field; callers must use these exact names, because
     * this class has no isSaturdayContest or setSaturdayContest.
     */
    public boolean isSaturdayContestContest() {
        return saturdayContest;
    }

    public void setSaturdayContestContest(boolean saturdayContest) {
        this.saturdayContest = saturdayContest;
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

    public boolean isQuickPick() {
        return quickPick;
    }

    public void setQuickPick(boolean quickPick) {
        this.quickPick = quickPick;
    }
}
