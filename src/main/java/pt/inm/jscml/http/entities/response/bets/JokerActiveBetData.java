/*
 * Serializable record for one active joker bet. It holds on its own the identifiers, price,
 * channel, status, dates and cancelable flag that the composite types inherit from
 * CompositeBetData. It adds a prize amount, a JokerInfoData payload and an orphan flag, all
 * through plain accessors with no logic.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.entities.BetStatus;

public class JokerActiveBetData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wagerId;
	private String gameSeqNum;
	private String wagerCode;
	/**
	 * Money values are BigDecimal so decimal amounts stay exact.
	 */
	private BigDecimal betPrice;
	private String channel;
	private BetStatus betStatus;
	private Date betEffectiveDate;
	private Date extractionDate;
	/**
	 * Prize amount for this bet; null until set, since there is no default.
	 */
	private BigDecimal betPrizeAmount;
	private JokerInfoData betData;
	/**
	 * A primitive, so it reads false when never set.
	 */
	private boolean cancelable;
	/**
	 * Unlike cancelable, this is a boxed Boolean and can be null as well as true or false;
	 * unboxing a null result from getOrphanJoker into a boolean throws NullPointerException.
	 */
	private Boolean orphanJoker;
	private String compositeNumber;
	private String weekDay;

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

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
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

	public Date getBetEffectiveDate() {
		return betEffectiveDate;
	}

	public void setBetEffectiveDate(Date betEffectiveDate) {
		this.betEffectiveDate = betEffectiveDate;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public BigDecimal getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(BigDecimal betPrizeAmount) {
		this.betPrizeAmount = betPrizeAmount;
	}

	public JokerInfoData getBetData() {
		return betData;
	}

	public void setBetData(JokerInfoData betData) {
		this.betData = betData;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public Boolean getOrphanJoker() {
		return orphanJoker;
	}

	public void setOrphanJoker(Boolean orphanJoker) {
		this.orphanJoker = orphanJoker;
	}

	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	
}
