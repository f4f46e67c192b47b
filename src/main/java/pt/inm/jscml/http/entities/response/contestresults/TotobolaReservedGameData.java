/*
 * Holds a reserve game as four plain strings: league, home team, visitor team and a description.
 * Unlike TotobolaGameData it has no index or options, and every field stays null until its setter
 * runs.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;

/**
 * A Totobola reserve game, shown as text.
 */
public class TotobolaReservedGameData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String league;
	private String home;
	private String visitor;
	private String description;

	public String getLeague() {
		return league;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public String getVisitor() {
		return visitor;
	}

	public void setVisitor(String visitor) {
		this.visitor = visitor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
