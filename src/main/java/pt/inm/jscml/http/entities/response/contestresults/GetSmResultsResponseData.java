/*
 * Extends the Sm extraction result with a jackpot flag, SmPrizeData prizes and the expected first
 * prize. Only the implicit no-argument constructor exists, so each field is filled through its
 * setter, with jackpot false and the other two null until then.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.http.entities.common.euromillions.SmExtractionResultData;

public class GetSmResultsResponseData extends SmExtractionResultData {

	private static final long serialVersionUID = 1L;

    private boolean jackpot;

	private List<SmPrizeData> prizes;

	private BigDecimal expectedFirstPrize;

    public boolean getJackpot() {
		return jackpot;
	}
	public void setJackpot(boolean jackpot) {
		this.jackpot = jackpot;
	}

	public List<SmPrizeData> getPrizes() {
		return prizes;
	}
	public void setPrizes(List<SmPrizeData> prizes) {
		this.prizes = prizes;
	}

	public BigDecimal getExpectedFirstPrize() {
		return expectedFirstPrize;
	}
	public void setExpectedFirstPrize(BigDecimal expectedFirstPrize) {
		this.expectedFirstPrize = expectedFirstPrize;
	}

}
