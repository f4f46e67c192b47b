/*
 * Extends ContestData with two flags, a prize amount, and the next contest's composite number and
 * date. All of them are plain properties, and nothing checks one against another.
 */
package pt.inm.jscml.http.entities.common.euromillions;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.http.entities.common.ContestData;

public class EuromillionsContestData extends ContestData {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, like nextSom; the BigDecimal, String and Date fields default to null.
	 */
	private boolean som;
	
	private boolean nextSom;
	
	private BigDecimal somPrizeMoney;
	
	private String nextContestCompositeNumber;
	
	private Date nextContestDate;

	public boolean isSom() {
		return som;
	}

	public void setSom(boolean som) {
		this.som = som;
	}

	public BigDecimal getSomPrizeMoney() {
		return somPrizeMoney;
	}

	/**
	 * Stores any value, including null, whatever isSom currently returns.
	 */
	public void setSomPrizeMoney(BigDecimal somPrizeMoney) {
		this.somPrizeMoney = somPrizeMoney;
	}

	public boolean isNextSom() {
		return nextSom;
	}

	public void setNextSom(boolean nextSom) {
		this.nextSom = nextSom;
	}

	
	/**
	 * @return the nextContestCompositeNumber
	 */
	public String getNextContestCompositeNumber() {
		return nextContestCompositeNumber;
	}

	/**
	 * @param nextContestCompositeNumber
	 *            the nextContestCompositeNumber to set
	 */
	public void setNextContestCompositeNumber(
			final String nextContestCompositeNumber) {
		this.nextContestCompositeNumber = nextContestCompositeNumber;
	}

	/**
	 * @return the nextContestDate
	 */
	public Date getNextContestDate() {
		return nextContestDate;
	}

	/**
	 * @param nextContestDate
	 *            the nextContestDate to set
	 */
	public void setNextContestDate(final Date nextContestDate) {
		this.nextContestDate = nextContestDate;
	}	

}
