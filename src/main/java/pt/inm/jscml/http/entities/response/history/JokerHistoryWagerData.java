/*
 * Carries one Joker wager in the bet history: identifiers, price and prize, effective date,
 * channel, status, the parent Totoloto or Euromillions bet, its prize lines and its prize payment
 * state. It extends JokerHistoryBetData, so the inherited fields come along with these. Every
 * property is a plain field with a getter and setter, except the prize list, which getPrizes
 * creates on first read so callers always get a list.
 */
package pt.inm.jscml.http.entities.response.history;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.entities.BetStatus;

public class JokerHistoryWagerData extends JokerHistoryBetData
{
	private static final long serialVersionUID = 1L;
	
	private String submissionId;

	private String wagerCode;

	private String compositeNumber;
	
	private BigDecimal betPrice;
	
	private BigDecimal betPrizeAmount;

	private Date betEffectiveDate;
	
	private String channel;
	
	private BetStatus betStatus;
	
	/**
	 * Boxed Boolean, so it has three states: null when never set, true and false. Callers that
	 * unbox it must check for null first.
	 */
	private Boolean orphanJoker;
	
	/**
	 * Parent bet details are kept per game in two separate fields. The shown code does not link
	 * them, so either, both or neither may be set.
	 */
	private TotolotoParentBetData totolotoParentBet;
	
	private EuromillionsParentBetData euromillionsParentBet;
	
	/**
	 * Read through getPrizes, which replaces null with an empty list and stores it here. After
	 * setPrizes(null), the next read creates a fresh list.
	 */
	private List<JokerHistPrizeData> prizes;
	
	private String paymentStatusLabel;
	
	private String paymentStatusDescription;
	
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean expiredFlag;
	
	private Date prizePaymentRequestDate;
	
	private Date prizePaymentDate;
	
	public String getSubmissionId() {
		return submissionId;
	}

	public void setSubmissionId(String submissionId) {
		this.submissionId = submissionId;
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

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
	}

	public BigDecimal getBetPrizeAmount() {
		return betPrizeAmount;
	}

	public void setBetPrizeAmount(BigDecimal betPrizeAmount) {
		this.betPrizeAmount = betPrizeAmount;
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

	public Boolean getOrphanJoker() {
		return orphanJoker;
	}

	public void setOrphanJoker(Boolean orphanJoker) {
		this.orphanJoker = orphanJoker;
	}

	public TotolotoParentBetData getTotolotoParentBet() {
		return totolotoParentBet;
	}

	public void setTotolotoParentBet(TotolotoParentBetData totolotoParentBet) {
		this.totolotoParentBet = totolotoParentBet;
	}

	public EuromillionsParentBetData getEuromillionsParentBet() {
		return euromillionsParentBet;
	}

	public void setEuromillionsParentBet(
			EuromillionsParentBetData euromillionsParentBet) {
		this.euromillionsParentBet = euromillionsParentBet;
	}

	/**
	 * On the first call with no list set, creates an empty ArrayList and stores it, so items added
	 * to the returned list stay on this wager.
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



}
