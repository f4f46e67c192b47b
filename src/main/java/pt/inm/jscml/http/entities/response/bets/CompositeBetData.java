/*
 * Base serializable record for one bet, extended by the game-specific subclasses, which each add
 * their own bet payload. It holds identifiers, draw and effective dates, price, channel, status, a
 * joker attachment and a cancelable flag. All of these pass through plain accessors with no
 * validation or derived values.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.common.joker.JokerBetWithExtractionDateData;

public class CompositeBetData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String wagerId;
	private String gameSeqNum;
	private String wagerCode;
	/**
	 * Date fields are mutable and returned by reference, so changing a returned Date changes this
	 * bet.
	 */
	private Date extractionDate;
	/**
	 * BigDecimal keeps the price exact in decimal, which a double would not for amounts such as
	 * 0.10.
	 */
	private BigDecimal betPrice;
	private String channel;
	private BetStatus betStatus;
	private Date betEffectiveDate;
	/**
	 * Joker data attached to this bet; it stays null unless setJoker is called.
	 */
	private JokerBetWithExtractionDateData joker;
	/**
	 * A primitive, so it reads false when never set.
	 */
	private boolean cancelable;
	private String weekDay;
	private String compositeNumber;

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

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
	}

	public Date getBetEffectiveDate() {
		return betEffectiveDate;
	}

	public void setBetEffectiveDate(Date betEffectiveDate) {
		this.betEffectiveDate = betEffectiveDate;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public BetStatus getBetStatus() {
		return betStatus;
	}

	public void setBetStatus(BetStatus betStatus) {
		this.betStatus = betStatus;
	}

	public JokerBetWithExtractionDateData getJoker() {
		return joker;
	}

	public void setJoker(JokerBetWithExtractionDateData joker) {
		this.joker = joker;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	
	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}
}
