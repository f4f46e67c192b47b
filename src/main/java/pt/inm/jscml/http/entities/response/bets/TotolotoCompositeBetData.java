/*
 * Adds a TotolotoBetData payload to the fields inherited from CompositeBetData, stored and
 * returned by reference with no checks.
 */
package pt.inm.jscml.http.entities.response.bets;

import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetData;

public class TotolotoCompositeBetData extends CompositeBetData {

	private static final long serialVersionUID = 1L;

	private TotolotoBetData betData;

	public TotolotoBetData getBetData() {
		return betData;
	}

	public void setBetData(TotolotoBetData betData) {
		this.betData = betData;
	}
	
}
