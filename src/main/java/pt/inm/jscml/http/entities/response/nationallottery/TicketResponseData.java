/*
 * Describes one lottery ticket offered for an extraction: its number, series, series description,
 * fractions and an available count. It is a serializable holder with plain accessors and no checks
 * between fields.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;
import java.util.List;

public class TicketResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String serie;
	private String serieDescription;
	/**
	 * The fractions list is stored and returned by reference. It is null until set.
	 */
	private List<FractionResponseData> fractions;
	/**
	 * An int, so it reads 0 when the response gives no value.
	 */
	private int totalAvailable;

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

	public String getSerieDescription() {
		return serieDescription;
	}

	public void setSerieDescription(String serieDescription) {
		this.serieDescription = serieDescription;
	}

	public List<FractionResponseData> getFractions() {
		return fractions;
	}

	public void setFractions(List<FractionResponseData> fractions) {
		this.fractions = fractions;
	}

	public int getTotalAvailable() {
		return totalAvailable;
	}

	public void setTotalAvailable(int totalAvailable) {
		this.totalAvailable = totalAvailable;
	}
}
