/*
 * Records the Super 14 pick of a Totobola bet: the two team values, whether each one matched, and
 * a row value. These are plain Serializable properties: the match flags read false and the strings
 * null until set.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;

public class TotobolaHistorySuper14Data  implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String firstTeam;
	
	private String secondTeam;
	
	/**
	 * Each match flag is set on its own, not derived from the team strings here.
	 */
	private boolean firstTeamMatched;
	
	private boolean secondTeamMatched;
	
	/**
	 * Held as a String, and no format is checked here.
	 */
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

	public boolean isFirstTeamMatched() {
		return firstTeamMatched;
	}

	public void setFirstTeamMatched(boolean firstTeamMatched) {
		this.firstTeamMatched = firstTeamMatched;
	}

	public boolean isSecondTeamMatched() {
		return secondTeamMatched;
	}

	public void setSecondTeamMatched(boolean secondTeamMatched) {
		this.secondTeamMatched = secondTeamMatched;
	}

	public String getRow() {
		return row;
	}

	public void setRow(String row) {
		this.row = row;
	}
	
}
