/*
 * Groups a Euromillions history bet's id, name and entry list. getBetEntries returns the stored
 * list itself and gives null when none was set; it has no empty-list fallback like the matched
 * getters of EuromillionsHistoryBetEntryData.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

/**
 * Euromillions bet in a history response: name and entries.
 */
public class EuromillionsHistoryBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<EuromillionsHistoryBetEntryData> betEntries;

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

	public List<EuromillionsHistoryBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<EuromillionsHistoryBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
}
