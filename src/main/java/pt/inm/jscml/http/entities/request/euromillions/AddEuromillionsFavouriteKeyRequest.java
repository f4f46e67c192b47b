package pt.inm.jscml.http.entities.request.euromillions;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;

/**
 * Request to save a favourite Euromillions key: a name, the bet entries and whether it is a quick pick.
 */
public class AddEuromillionsFavouriteKeyRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<EuromillionsBetEntryData> betEntries;
	/**
	 * Boxed like the other favourite key requests, so it stays null until set.
	 */
	private Boolean quickPick;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<EuromillionsBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<EuromillionsBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}

	public Boolean getQuickPick() {
		return quickPick;
	}

	public void setQuickPick(Boolean quickPick) {
		this.quickPick = quickPick;
	}
}
