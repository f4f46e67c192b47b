/*
 * Adds a Totobola bet payload and a separate TotobolaAditionalInfoData object to the common bet
 * fields. Both are stored as given and stay null until set.
 */
package pt.inm.jscml.http.entities.response.bets;

import pt.inm.jscml.http.entities.response.totobola.TotobolaAditionalInfoData;
import pt.inm.jscml.http.entities.response.totobola.TotobolaBetData;

public class TotobolaCompositeBetData extends CompositeBetData {

	
	private static final long serialVersionUID = 1L;

	private TotobolaBetData betData;
	private TotobolaAditionalInfoData info;
	
	public TotobolaBetData getBetData() {
		return betData;
	}

	public void setBetData(TotobolaBetData betData) {
		this.betData = betData;
	}

	public TotobolaAditionalInfoData getInfo() {
		return info;
	}

	public void setInfo(TotobolaAditionalInfoData info) {
		this.info = info;
	}
}
