/*
 * Adds an annuity bet payload to the fields inherited from CompositeBetData, through a plain
 * getter and setter.
 */
package pt.inm.jscml.http.entities.response.bets;

import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;

public class AnnuityCompositeBetData extends CompositeBetData {

	private static final long serialVersionUID = 1L;

	private AnnuityBetData betData;

	public AnnuityBetData getBetData() {
		return betData;
	}

	public void setBetData(AnnuityBetData betData) {
		this.betData = betData;
	}
	
}
