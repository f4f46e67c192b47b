/*
 * Holds the payment state and prize lines of a Joker tied to a Totobola wager: the label and
 * description of the payment status, an expiry flag, the request and payment dates, and the list
 * of Joker prizes. These mirror the payment fields of JokerHistoryWagerData and are read through
 * TotobolaHistoryWagerData.getJokerPrizes.
 */
package pt.inm.jscml.http.entities.response.history;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TotobolaJokerHistPrize
{
	private String paymentStatusLabel;
	
	private String paymentStatusDescription;
	
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean expiredFlag;
	
	private Date prizePaymentRequestDate;
	
	private Date prizePaymentDate;
	
	private List<JokerHistPrizeData> prizes;

	public String getPaymentStatusLabel() {
		return paymentStatusLabel;
	}

	public void setPaymentStatusLabel(String paymentStatusLabel) {
		this.paymentStatusLabel = paymentStatusLabel;
	}

	public String getPaymentStatusDescription() {
		return paymentStatusDescription;
	}

	public void setPaymentStatusDescription(String paymentStatusDescription) {
		this.paymentStatusDescription = paymentStatusDescription;
	}

	public boolean isExpiredFlag() {
		return expiredFlag;
	}

	public void setExpiredFlag(boolean expiredFlag) {
		this.expiredFlag = expiredFlag;
	}

	public Date getPrizePaymentRequestDate() {
		return prizePaymentRequestDate;
	}

	public void setPrizePaymentRequestDate(Date prizePaymentRequestDate) {
		this.prizePaymentRequestDate = prizePaymentRequestDate;
	}

	public Date getPrizePaymentDate() {
		return prizePaymentDate;
	}

	public void setPrizePaymentDate(Date prizePaymentDate) {
		this.prizePaymentDate = prizePaymentDate;
	}

	/**
	 * On the first read with no list set, creates an empty list and stores it, so entries added to
	 * the returned list are kept.
	 */
	public List<JokerHistPrizeData> getPrizes() {
		if(prizes == null){
			prizes = new ArrayList<JokerHistPrizeData>();
		}
		return prizes;
	}

	public void setPrizes(List<JokerHistPrizeData> prizes) {
		this.prizes = prizes;
	}

	
}
