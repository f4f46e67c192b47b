package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.util.List;

/**
 * Annuity key: a favourite (id and name) or the bet data of an active annuity bet.
 */
public class AnnuityBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<AnnuityBetEntryData> betEntries;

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

	public List<AnnuityBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<AnnuityBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
}
