/*
 * Holds a Totoloto bet in the history: an id and name, its list of entries, the lucky number and
 * whether that number matched. These are plain Serializable properties: id reads 0,
 * luckyNumberMatched false and the rest null until set.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

public class TotolotoHistoryBetData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int id;
	
	private String name;
	
	private List<TotolotoHistoryBetEntryData> betEntries;
	
	/**
	 * Kept as a String. luckyNumberMatched is set separately and is not derived from it here.
	 */
	private String luckyNumber;
	
	private boolean luckyNumberMatched;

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

	public List<TotolotoHistoryBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<TotolotoHistoryBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

	public boolean isLuckyNumberMatched() {
		return luckyNumberMatched;
	}

	public void setLuckyNumberMatched(boolean luckyNumberMatched) {
		this.luckyNumberMatched = luckyNumberMatched;
	}
	
	
}
