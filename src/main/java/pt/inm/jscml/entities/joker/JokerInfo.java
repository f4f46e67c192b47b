/*
 * Mutable holder for a Joker selection: its number as text, whether it is flagged random, and its
 * price as a BigDecimal; setters do no validation.
 */
package pt.inm.jscml.entities.joker;

import java.math.BigDecimal;

public class JokerInfo {

	private String number;
	
	private boolean randomJoker;
	
	private BigDecimal price;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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
	
	
}
