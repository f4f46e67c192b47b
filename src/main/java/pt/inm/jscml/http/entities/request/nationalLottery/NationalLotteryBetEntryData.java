package pt.inm.jscml.http.entities.request.nationalLottery;

import java.io.Serializable;
import java.util.List;

/**
 * One ticket of a National Lottery checkout: its number, serie and the chosen fractions.
 */
public class NationalLotteryBetEntryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String serie;
	private List<String> fractions;

	public NationalLotteryBetEntryData() {
	}

	public NationalLotteryBetEntryData(String number, String serie, List<String> fractions) {
		this.number = number;
		this.serie = serie;
		this.fractions = fractions;
	}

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

	public List<String> getFractions() {
		return fractions;
	}

	public void setFractions(List<String> fractions) {
		this.fractions = fractions;
	}
}
