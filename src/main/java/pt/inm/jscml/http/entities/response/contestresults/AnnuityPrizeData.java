/*
 * Extends the shared prize fields of PrizeData with a count of Portuguese winners and two money
 * description strings, one overall and one per prize.
 */
package pt.inm.jscml.http.entities.response.contestresults;

public class AnnuityPrizeData extends PrizeData {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when not set, and is kept apart from the total winner count held in PrizeData.
	 */
	private int portugueseWinners;

	private String prizeMoneyDescription;

	private String prizeMoneyDescriptionPerPrize;

	public int getPortugueseWinners() {
		return portugueseWinners;
	}
	public void setPortugueseWinners(int portugueseWinners) {
		this.portugueseWinners = portugueseWinners;
	}

	public String getPrizeMoneyDescription() {
		return prizeMoneyDescription;
	}
	public void setPrizeMoneyDescription(String prizeMoneyDescription) {
		this.prizeMoneyDescription = prizeMoneyDescription;
	}

	public String getPrizeMoneyDescriptionPerPrize() {
		return prizeMoneyDescriptionPerPrize;
	}
	public void setPrizeMoneyDescriptionPerPrize(String prizeMoneyDescriptionPerPrize) {
		this.prizeMoneyDescriptionPerPrize = prizeMoneyDescriptionPerPrize;
	}

}
