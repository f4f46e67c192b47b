/*
 * Holds a Totoloto wager in the history: the bet, the draw result and the prize lines, on top of
 * AbstractHistoryWagerWithJokerData.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.TotolotoExtractionResultData;

public class TotolotoHistoryWagerData extends AbstractHistoryWagerWithJokerData
{
	private static final long serialVersionUID = 1L;
	
	private TotolotoHistoryBetData betData;
	
	private TotolotoExtractionResultData extractionResult;
	
	private List<TotolotoHistPrizeData> prizes;

	public TotolotoHistoryBetData getBetData() {
		return betData;
	}

	public void setBetData(TotolotoHistoryBetData betData) {
		this.betData = betData;
	}

	/**
	 * When unset, returns a fresh default TotolotoExtractionResultData on each call without
	 * storing it, so changes made to it are not kept.
	 */
	public TotolotoExtractionResultData getExtractionResult() {
		return extractionResult == null ? new TotolotoExtractionResultData() : extractionResult;
	}

	public void setExtractionResult(TotolotoExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}

	/**
	 * Unlike getExtractionResult, stores the empty list it creates, so later reads return the same
	 * list.
	 */
	public List<TotolotoHistPrizeData> getPrizes() {
		if(prizes == null){
			prizes = new ArrayList<TotolotoHistPrizeData>();
		}
		return prizes;
	}

	public void setPrizes(List<TotolotoHistPrizeData> prizes) {
		this.prizes = prizes;
	}
	
	
}
