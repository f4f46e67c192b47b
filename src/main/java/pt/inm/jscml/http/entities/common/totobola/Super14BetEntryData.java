package pt.inm.jscml.http.entities.common.totobola;

import java.io.Serializable;

/**
 * The Super 14 bet: the two team results (old format) or the row played (new format).
 */
public class Super14BetEntryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String firstTeam;
	private String secondTeam;
	private String row;

	public String getFirstTeam() {
		return firstTeam;
	}

	public void setFirstTeam(String firstTeam) {
		this.firstTeam = firstTeam;
	}

	public String getSecondTeam() {
		return secondTeam;
	}

	public void setSecondTeam(String secondTeam) {
		this.secondTeam = secondTeam;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}
}
