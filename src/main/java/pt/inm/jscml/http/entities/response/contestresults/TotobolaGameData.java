/*
 * Describes one Totobola game by index, teams and options; TotobolaGameWithOutcomeData extends it
 * with an outcome and a note.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.util.List;

/**
 * One Totobola game: its index in the contest, the teams and the option list.
 */
public class TotobolaGameData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so an unset index reads as 0.
	 */
	private int index;
	private String home;
	private String visitor;
	/**
	 * Stored and returned as the same list object, so callers that change it change this game.
	 */
	private List<String> options;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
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

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}
}
