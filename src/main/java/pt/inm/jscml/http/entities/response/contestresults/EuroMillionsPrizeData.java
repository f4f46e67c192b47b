/*
 * Adds a Portuguese winner count, defaulting to 0, to the prize fields inherited from PrizeData.
 */
package pt.inm.jscml.http.entities.response.contestresults;

public class EuroMillionsPrizeData extends PrizeData {

	private static final long serialVersionUID = 1L;

	private int portugueseWinners;

	public int getPortugueseWinners() {
		return portugueseWinners;
	}
	public void setPortugueseWinners(int portugueseWinners) {
		this.portugueseWinners = portugueseWinners;
	}

}
