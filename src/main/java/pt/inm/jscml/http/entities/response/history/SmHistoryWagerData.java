/*
 * Groups one wager's history: its bet codes, the draw result and the prize lines, on top of the
 * fields inherited from AbstractHistoryWagerWithJokerData. All three are plain properties that
 * stay null until set, and no getter replaces null.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.List;

public class SmHistoryWagerData extends AbstractHistoryWagerWithJokerData
{
	private static final long serialVersionUID = 1L;
	
	private SmHistoryBetData betData;
	
	private SmHistoryExtractionResult extractionResult;
	
	private List<SmPrizeData> prizes;

	public SmHistoryBetData getBetData() {
		return betData;
	}

	public void setBetData(SmHistoryBetData betData) {
		this.betData = betData;
	}

	public SmHistoryExtractionResult getExtractionResult() {
		return extractionResult;
	}

	public void setExtractionResult(SmHistoryExtractionResult extractionResult) {
		this.extractionResult = extractionResult;
	}

	public List<SmPrizeData> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<SmPrizeData> prizes) {
		this.prizes = prizes;
	}

	
	
	
}
