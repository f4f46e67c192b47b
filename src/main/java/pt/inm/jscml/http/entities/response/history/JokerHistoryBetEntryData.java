/*
 * Holds one Joker entry of a history bet as plain get/set properties: its name and number, the
 * matched part of the number, whether it was picked at random, and its price and prize. It is
 * Serializable so it can be serialized along with the data that holds it.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.math.BigDecimal;

public class JokerHistoryBetEntryData implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String number;
	
	/**
	 * Starts as an empty string rather than null, so getNumberMatch returns non-null until
	 * setNumberMatch(null) is called.
	 */
	private String numberMatch = "";
	
	private boolean randomJoker;
	
	private BigDecimal price;
	
	private BigDecimal prizeAmount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumberMatch() {
		return numberMatch;
	}

	public void setNumberMatch(String numberMatch) {
		this.numberMatch = numberMatch;
	}


	public boolean isRandomJoker() {
		return randomJoker;
	}

	public void setRandomJoker(boolean randomJoker) {
		this.randomJoker = randomJoker;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPrizeAmount() {
		return prizeAmount;
	}

	public void setPrizeAmount(BigDecimal prizeAmount) {
		this.prizeAmount = prizeAmount;
	}

	
	
}
