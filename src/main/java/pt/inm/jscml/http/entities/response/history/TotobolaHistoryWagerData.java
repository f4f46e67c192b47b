/*
 * Holds a Totobola wager in the history: the bet, the draw result, the prize lines and the Joker
 * prize details, on top of AbstractHistoryWagerWithJokerData. getPrizes and getJokerPrizes each
 * create and store an empty value on first read, so callers can fill them in place. The bet and
 * the draw result stay null until set.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.totobola.TotobolaExtractionResultData;

public class TotobolaHistoryWagerData extends AbstractHistoryWagerWithJokerData
{
	private static final long serialVersionUID = 1L;
	
	private TotobolaHistoryBetData betData;

	private TotobolaExtractionResultData extractionResult;
	
	private List<TotobolaHistPrizeData> prizes;
	
	private TotobolaJokerHistPrize jokerPrizes;
	
	public TotobolaHistoryBetData getBetData() {
		return betData;
	}

	public void setBetData(TotobolaHistoryBetData betData) {
		this.betData = betData;
	}

	public TotobolaExtractionResultData getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(TotobolaExtractionResultData extractionResult) {
		this.extractionResult = extractionResult;
	}

	public List<TotobolaHistPrizeData> getPrizes() {
		if(prizes == null){
			prizes = new ArrayList<TotobolaHistPrizeData>();
		}
		return prizes;
	}

	public void setPrizes(List<TotobolaHistPrizeData> prizes) {
		this.prizes = prizes;
	}

	/**
	 * Creates and stores a default TotobolaJokerHistPrize when none was set, so changes made
	 * through the returned object stay on this wager.
	 */
	public TotobolaJokerHistPrize getJokerPrizes() {
		if(jokerPrizes == null){
			jokerPrizes = new TotobolaJokerHistPrize();
		}
		return jokerPrizes;
	}

	public void setJokerPrizes(TotobolaJokerHistPrize jokerPrizes) {
		this.jokerPrizes = jokerPrizes;
	}

	
	
	
}
