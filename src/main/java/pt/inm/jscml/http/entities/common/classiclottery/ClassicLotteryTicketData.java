package pt.inm.jscml.http.entities.common.classiclottery;

import java.io.Serializable;

/**
 * One classic lottery ticket of a bet: number, serie and how many fractions were bought.
 */
public class ClassicLotteryTicketData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String serie;
	private int fraction;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public int getFraction() {
		return fraction;
	}

	public void setFraction(int fraction) {
		this.fraction = fraction;
	}
}
