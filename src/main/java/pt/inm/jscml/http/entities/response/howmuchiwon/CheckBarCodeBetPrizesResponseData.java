/*
 * Holds the result of a bar-code bet prize check as a serializable bean, with plain fields set and
 * read through paired accessors. The prize and payment details are kept in two separate nested
 * objects. Nothing is validated or derived, so any field not yet set reads as null.
 */
package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;

import pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses.CheckBarCodeBetPrizesPaymentResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses.CheckBarCodeBetPrizesPrizeResponseData;

/**
 * Represents the response data of a bar code bet prizes check.
 */
public class CheckBarCodeBetPrizesResponseData implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes; changing it
	 * makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Winner barcode serial.
	 */
	private String wagerSerialNumber;
	
	/**
	 * Kept as text, not parsed here, so its format is whatever the setter received.
	 */
	private String date;

	/**
	 * Independent of wagerSerialNumber; neither is filled in from the other.
	 */
	private String serialNumber;
	
	/**
	 * Prize data.
	 */
	private CheckBarCodeBetPrizesPrizeResponseData prize;

	/**
	 * Payment data (Print/Prepayment/Debt/Payment).
	 */
	private CheckBarCodeBetPrizesPaymentResponseData payment;

	public String getWagerSerialNumber() {
		return wagerSerialNumber;
	}

	public void setWagerSerialNumber(String wagerSerialNumber) {
		this.wagerSerialNumber = wagerSerialNumber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public CheckBarCodeBetPrizesPrizeResponseData getPrize() {
		return prize;
	}

	public void setPrize(CheckBarCodeBetPrizesPrizeResponseData prize) {
		this.prize = prize;
	}

	public CheckBarCodeBetPrizesPaymentResponseData getPayment() {
		return payment;
	}

	public void setPayment(CheckBarCodeBetPrizesPaymentResponseData payment) {
		this.payment = payment;
	}

}
