/*
 * Holds the name, bet entries and quick-pick flag for adding a favourite annuity key, as a
 * serializable bean filled through its setters.
 */
package pt.inm.jscml.http.entities.request.annuity;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;

public class AddAnnuityFavouriteKeyRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	private List<AnnuityBetEntryData> betEntries;
	/**
	 * This is a boxed Boolean, so it stays null until set, unlike the primitive quickPick in the
	 * checkout request, which reads false when unset.
	 */
	private Boolean quickPick;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<AnnuityBetEntryData> getBetEntries() {
		return betEntries;
	}
	public void setBetEntries(List<AnnuityBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
	public Boolean getQuickPick() {
		return quickPick;
	}
	public void setQuickPick(Boolean quickPick) {
		this.quickPick = quickPick;
	}

}
