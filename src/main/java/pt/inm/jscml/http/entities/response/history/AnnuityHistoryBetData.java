/*
 * Groups an annuity history bet's id, name and entry list. getBetEntries returns the stored list
 * as is, possibly null, unlike the matched-number getters of AnnuityHistoryBetEntryData, which
 * fall back to an empty list.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

/**
 * Annuity bet in a history response: name and entries.
 */
public class AnnuityHistoryBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<AnnuityHistoryBetEntryData> betEntries;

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

	public List<AnnuityHistoryBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<AnnuityHistoryBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
}
