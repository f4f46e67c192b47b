/*
 * Holds the same contest flags, quick-pick and blind-wager options and bet entries as the checkout
 * request, but no favourite key id, for an annuity QR-code request. Nothing here makes sure that
 * at least one contest flag is true or that the bet list is non-empty.
 */
package pt.inm.jscml.http.entities.request.annuity;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;

public class QRCodeAnnuityRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean nextContest;
	private boolean mondayContest;
	private boolean thursdayContest;
	/**
	 * The list is kept by reference: the setter stores the caller's list and the getter returns
	 * that same list, so a later change on either side shows through.
	 */
	private List<AnnuityBetEntryData> betEntries;
	private boolean quickPick;
	private boolean blindWager;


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
