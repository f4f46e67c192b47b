package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;

/**
 * A league and the range of game indexes (startIndex to endIndex) that belong to it.
 */
public class LeagueInformationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int startIndex;
	private int endIndex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
