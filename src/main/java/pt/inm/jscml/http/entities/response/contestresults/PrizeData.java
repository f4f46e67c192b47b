/*
 * Abstract base for per-game prize rows, holding order, description, digits and their description,
 * total winners and the value, all serializable. AnnuityPrizeData and EuroMillionsPrizeData extend
 * it with a Portuguese winner count; no method is abstract, so the modifier only prevents direct
 * instantiation.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class PrizeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int prizeOrder;
	private String prizeDescription;
	private String digits;
	private String digitsDescription;
	/**
	 * Int fields default to 0 and the string and BigDecimal fields to null until their setters
	 * run.
	 */
	private int totalWinners;
	private BigDecimal value;

	public int getPrizeOrder() {
		return prizeOrder;
	}
	public void setPrizeOrder(int prizeOrder) {
		this.prizeOrder = prizeOrder;
	}

	public String getPrizeDescription() {
		return prizeDescription;
	}
	public void setPrizeDescription(String prizeDescription) {
		this.prizeDescription = prizeDescription;
	}

	public String getDigits() {
		return digits;
	}
	public void setDigits(String digits) {
		this.digits = digits;
	}

	public String getDigitsDescription() {
		return digitsDescription;
	}
	public void setDigitsDescription(String digitsDescription) {
		this.digitsDescription = digitsDescription;
	}

	public int getTotalWinners() {
		return totalWinners;
	}
	public void setTotalWinners(int totalWinners) {
		this.totalWinners = totalWinners;
	}

	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
