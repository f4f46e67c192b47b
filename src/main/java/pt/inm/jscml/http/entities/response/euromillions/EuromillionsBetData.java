package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.util.List;

/**
 * Euromillions key: a favourite (id and name) or the bet data of an active Euromillions bet.
 */
public class EuromillionsBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private List<EuromillionsBetEntryData> betEntries;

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

	public List<EuromillionsBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<EuromillionsBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}
}
