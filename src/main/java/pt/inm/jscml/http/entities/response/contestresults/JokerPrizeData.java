package pt.inm.jscml.http.entities.response.contestresults;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Describes one Joker prize tier with its order, description, digits text, winner count and value.
 * It mirrors the fields of PrizeData but implements Serializable directly and names the count
 * winners rather than totalWinners, so code written against PrizeData cannot take it.
 */
public class JokerPrizeData implements Serializable {

    private static final long serialVersionUID = 1L;

	private int prizeOrder;
	private String prizeDescription;
	private String digits;
	private String digitsDescription;
	private int winners;
	/**
	 * BigDecimal keeps the prize value as an exact decimal; it is null until set.
	 */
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
	public int getWinners() {
		return winners;
	}
	public void setWinners(int winners) {
		this.winners = winners;
	}
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}

}
