/*
 * Groups active bets by game into separate lists, plus a total count, so one object carries the
 * whole set. The ten-argument constructor is the only one and fills every field, and the setters
 * can replace any of them afterwards. The total is stored as given and is never computed from the
 * list sizes.
 */
package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;
import java.util.List;

public class GetActiveBetsResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<EuromillionsCompositeBetData> euromillionsBets;
	private List<TotolotoCompositeBetData> totolotoBets;
	private List<TotobolaCompositeBetData> totobolaBets;
	/**
	 * Unlike the other lists, joker entries are JokerActiveBetData, which does not extend
	 * CompositeBetData and adds a prize amount and an orphan flag.
	 */
	private List<JokerActiveBetData> joker;
	private List<ClassicLotteryCompositeBetData> classicLottery;
	private List<PopularLotteryCompositeBetData> popularLottery;
	/**
	 * Nothing here derives this count: two euromillions bets and one totoloto bet give 3 only if
	 * the caller passes 3.
	 */
	private int totalActiveBets;
	/**
	 * Same element type as totobolaBets; the two are told apart only by which list a bet sits in.
	 */
	private List<TotobolaCompositeBetData> totobolaExtraBets;
	private List<AnnuityCompositeBetData> annuityBets;
	private List<SmCompositeBetData> smBets;
	
	/**
	 * Parameter order differs from field order: annuityBets comes first and smBets last. Swapping
	 * two same-typed arguments, such as totobolaBets and totobolaExtraBets, still compiles but
	 * files the bets under the wrong list.
	 */
	public GetActiveBetsResponseData(List<AnnuityCompositeBetData> annuityBets,
			List<EuromillionsCompositeBetData> euromillionsBets, List<TotolotoCompositeBetData> totolotoBets,
			List<TotobolaCompositeBetData> totobolaBets, List<TotobolaCompositeBetData> totobolaExtraBets,
			List<JokerActiveBetData> joker, List<ClassicLotteryCompositeBetData> classicLottery, List<PopularLotteryCompositeBetData> popularLottery,
			int totalActiveBets, List<SmCompositeBetData> smBets) {
		super();
		this.annuityBets = annuityBets;
		this.euromillionsBets = euromillionsBets;
		this.totolotoBets = totolotoBets;
		this.totobolaBets = totobolaBets;
		this.totalActiveBets = totalActiveBets;
		// Goes through the setter rather than a direct assignment, with the same effect here,
		// since setTotobolaExtraBets only stores the reference.
		setTotobolaExtraBets(totobolaExtraBets);
		this.joker = joker;
		this.classicLottery = classicLottery;
		this.popularLottery =popularLottery;
		this.smBets = smBets;
	}

	public List<AnnuityCompositeBetData> getAnnuityBets() {
		return annuityBets;
	}

	public void setAnnuityBets(List<AnnuityCompositeBetData> annuityBets) {
		this.annuityBets = annuityBets;
	}
	
	public List<EuromillionsCompositeBetData> getEuromillionsBets() {
		return euromillionsBets;
	}

	public void setEuromillionsBets(List<EuromillionsCompositeBetData> euromillionsBets) {
		this.euromillionsBets =  euromillionsBets;
	}

	public List<TotolotoCompositeBetData> getTotolotoBets() {
		return totolotoBets;
	}

	public void setTotolotoBets(List<TotolotoCompositeBetData> totolotoBets) {
		this.totolotoBets = totolotoBets;
	}

	public List<TotobolaCompositeBetData> getTotobolaBets() {
		return totobolaBets;
	}

	public void setTotobolaBets(List<TotobolaCompositeBetData> totobolaBets) {
		this.totobolaBets = totobolaBets;
	}

	public List<JokerActiveBetData> getJoker() {
		return joker;
	}

	public void setJoker(List<JokerActiveBetData> joker) {
		this.joker = joker;
	}

	public List<ClassicLotteryCompositeBetData> getClassicLottery() {
		return classicLottery;
	}

	public void setClassicLottery(List<ClassicLotteryCompositeBetData> classicLottery) {
		this.classicLottery = classicLottery;
	}
	
	public List<PopularLotteryCompositeBetData> getPopularLottery() {
		return popularLottery;
	}

	public void setPopularLottery(List<PopularLotteryCompositeBetData> popularLottery) {
		this.popularLottery = popularLottery;
	}

	public int getTotalActiveBets() {
		return totalActiveBets;
	}

	public void setTotalActiveBets(int totalActiveBets) {
		this.totalActiveBets = totalActiveBets;
	}

	public List<TotobolaCompositeBetData> getTotobolaExtraBets() {
		return totobolaExtraBets;
	}

	public void setTotobolaExtraBets(List<TotobolaCompositeBetData> totobolaExtraBets) {
		this.totobolaExtraBets = totobolaExtraBets;
	}

	public List<SmCompositeBetData> getSmBets() {
		return smBets;
	}

	public void setSmBets(List<SmCompositeBetData> smBets) {
		this.smBets = smBets;
	}
}
