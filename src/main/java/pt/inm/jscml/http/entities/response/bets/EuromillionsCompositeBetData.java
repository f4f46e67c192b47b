/*
 * Adds a Euromillions bet payload and a separate somData payload to the common bet fields. Each is
 * stored and returned as given and stays null until its setter runs.
 */
package pt.inm.jscml.http.entities.response.bets;

import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.euromillions.SomCheckoutBetData;

public class EuromillionsCompositeBetData extends CompositeBetData {

	private static final long serialVersionUID = 1L;

	private EuromillionsBetData betData;
	private SomCheckoutBetData somData;
	
	public EuromillionsBetData getBetData() {
		return betData;
	}

	public void setBetData(EuromillionsBetData betData) {
		this.betData = betData;
	}

	public SomCheckoutBetData getSomData() {
		return somData;
	}

	public void setSomData(SomCheckoutBetData somData) {
		this.somData = somData;
	}
}
