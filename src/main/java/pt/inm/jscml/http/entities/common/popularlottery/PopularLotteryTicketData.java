package pt.inm.jscml.http.entities.common.popularlottery;

import java.io.Serializable;
import java.util.List;

/**
 * One popular lottery ticket of a bet: number, its series and how many fractions were bought.
 */
public class PopularLotteryTicketData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private List<String> series;
	private int fraction;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<String> getSeries() {
		return series;
	}

	public void setSeries(List<String> series) {
		this.series = series;
	}

	public int getFraction() {
		return fraction;
	}

	public void setFraction(int fraction) {
		this.fraction = fraction;
	}
}
