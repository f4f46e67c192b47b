/*
 * Carries an annuity checkout: which contests to play (next, Monday, Thursday), whether the
 * numbers are quick-picked or a blind wager, an optional favourite key id and the bet entries.
 * Callers set each field independently before use. The class checks no combination of flags and no
 * content of the list.
 */
package pt.inm.jscml.http.entities.request.annuity;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;

public class CheckoutAnnuityRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	
    /**
     * The contest flags are primitive booleans, so any flag never set reads as false.
     */
    private boolean thursdayContest;
    private boolean mondayContest;
    private boolean nextContest;
    private boolean quickPick;
    /**
     * This is boxed, so null means no favourite key was given, and zero is a distinct, explicit
     * value.
     */
    private Integer favouriteKeyId;
    private boolean blindWager;
    private List<AnnuityBetEntryData> betEntries;
    
	public boolean isNextContest() {
		return nextContest;
	}
	public void setNextContest(boolean nextContest) {
		this.nextContest = nextContest;
	}
	public boolean isMondayContest() {
		return mondayContest;
	}
	public void setMondayContest(boolean mondayContest) {
		this.mondayContest = mondayContest;
	}
	public boolean isThursdayContest() {
		return thursdayContest;
	}
	public void setThursdayContest(boolean thursdayContest) {
		this.thursdayContest = thursdayContest;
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
	public List<AnnuityBetEntryData> getBetEntries() {
		return betEntries;
	}
	public void setBetEntries(List<AnnuityBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
	public boolean isQuickPick() {
		return quickPick;
	}
	public void setQuickPick(boolean quickPick) {
		this.quickPick = quickPick;
	}

}
