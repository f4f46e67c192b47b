/*
 * Adds an SmCheckoutBetData payload to the fields inherited from CompositeBetData, through a plain
 * getter and setter.
 */
package pt.inm.jscml.http.entities.response.bets;

import pt.inm.jscml.http.entities.response.euromillions.SmCheckoutBetData;

public class SmCompositeBetData extends CompositeBetData{

	private SmCheckoutBetData betData;

	public SmCheckoutBetData getBetData() {
		return betData;
	}

	public void setBetData(SmCheckoutBetData betData) {
		this.betData = betData;
	}
	
	
}
