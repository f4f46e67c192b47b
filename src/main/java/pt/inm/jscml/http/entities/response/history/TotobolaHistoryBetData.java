/*
 * Holds a Totobola bet in the history: its list of entries, whether it is multiple, and its Super
 * 14 pick. These are plain Serializable properties, and betEntries and super14 stay null until
 * set.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

public class TotobolaHistoryBetData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private List<TotobolaHistoryBetEntryData> betEntries;
	
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean multiple;
	
	private TotobolaHistorySuper14Data super14;
	
	public TotobolaHistorySuper14Data getSuper14() {
		return super14;
	}

	public void setSuper14(TotobolaHistorySuper14Data super14) {
		this.super14 = super14;
	}

	public List<TotobolaHistoryBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<TotobolaHistoryBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	
	
}
