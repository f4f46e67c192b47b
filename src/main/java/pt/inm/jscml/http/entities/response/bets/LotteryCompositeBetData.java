/*
 * Holds the shared fields of an active lottery bet as mutable properties with plain getters and
 * setters, and is non-final so subclasses can extend it. Identifiers and codes are kept as
 * strings, the price as a BigDecimal and the two dates as Date objects. No method derives one
 * field from another or checks them, so each value is exactly what was last set.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Base of the active classic and popular lottery bets; the subclasses add their tickets.
 */
public class LotteryCompositeBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wagerId;
	private String gameSeqNum;
	private String wagerCode;
	private String compositeNumber;
	private String description;
	private String channel;
	/**
	 * BigDecimal keeps the amount exact, without the rounding a double would add to values such as
	 * 0.10.
	 */
	private BigDecimal price;
	/**
	 * Both Date fields store and return the caller's object itself, so mutating it afterwards also
	 * changes this bet.
	 */
	private Date betDate;
	private Date extractionDate;
	private String raaAlertMessage;
	/**
	 * Primitive, so it is false when never set.
	 */
	private boolean cancelable;
	/**
	 * Primitive as well, so it also reads false unless set.
	 */
	private boolean contestInOlimpo;

	public String getWagerId() {
		return wagerId;
	}

	public void setWagerId(String wagerId) {
		this.wagerId = wagerId;
	}

	public String getGameSeqNum() {
		return gameSeqNum;
	}

	public void setGameSeqNum(String gameSeqNum) {
		this.gameSeqNum = gameSeqNum;
	}

	public String getWagerCode() {
		return wagerCode;
	}

	public void setWagerCode(String wagerCode) {
		this.wagerCode = wagerCode;
	}

	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Date getBetDate() {
		return betDate;
	}

	public void setBetDate(Date betDate) {
		this.betDate = betDate;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public String getRaaAlertMessage() {
		return raaAlertMessage;
	}

	public void setRaaAlertMessage(String raaAlertMessage) {
		this.raaAlertMessage = raaAlertMessage;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public boolean isContestInOlimpo() {
		return contestInOlimpo;
	}

	public void setContestInOlimpo(boolean contestInOlimpo) {
		this.contestInOlimpo = contestInOlimpo;
	}
}
