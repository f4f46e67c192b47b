/*
 * Describes the Totoloto bet that a Joker wager hangs from, as held in JokerHistoryWagerData: its
 * entries, price and lucky number. These are plain Serializable properties, all null until set.
 * The entries use the shared TotolotoBetEntryData type rather than the history entry type.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;

public class TotolotoParentBetData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<TotolotoBetEntryData> betEntries;
	
	private BigDecimal betPrice;
	
	private String luckyNumber;
	
	public List<TotolotoBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<TotolotoBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

}
