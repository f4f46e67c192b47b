/*
 * Turns the server's bet-list responses into per-game view objects: PastBets for past bets and
 * ActiveBets for active bets. Each side has a dispatcher that picks the list getter for one
 * BetType, and per-game helpers that wrap every item of that list in the matching view class,
 * keeping input order. The createAll methods call the dispatcher once per BetType in declaration
 * order, concatenate the results and sort the merged list newest bet date first. The two sides
 * share no state, and every call builds fresh lists.
 */
package pt.inm.jscml.views.betscommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pt.inm.jscml.http.entities.response.bets.AnnuityCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.ClassicLotteryCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.EuromillionsCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.GetActiveBetsResponseData;
import pt.inm.jscml.http.entities.response.bets.JokerActiveBetData;
import pt.inm.jscml.http.entities.response.bets.PopularLotteryCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.SmCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.TotobolaCompositeBetData;
import pt.inm.jscml.http.entities.response.bets.TotolotoCompositeBetData;
import pt.inm.jscml.http.entities.response.history.AnnuityHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.ClassicLotteryHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.EuromillionsHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.GetPastBetsResponseData;
import pt.inm.jscml.http.entities.response.history.InstantLotteryHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.JokerHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.PopularLotteryHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.SmHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.TotobolaHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.TotolotoHistoryWagerData;
import pt.inm.jscml.views.activebets.ActiveAnnuityBet;
import pt.inm.jscml.views.activebets.ActiveClassicLotteryBet;
import pt.inm.jscml.views.activebets.ActiveEuromillionsBet;
import pt.inm.jscml.views.activebets.ActiveGameBet;
import pt.inm.jscml.views.activebets.ActiveJokerBet;
import pt.inm.jscml.views.activebets.ActivePopularLotteryBet;
import pt.inm.jscml.views.activebets.ActiveSmBet;
import pt.inm.jscml.views.activebets.ActiveTotobolaBet;
import pt.inm.jscml.views.activebets.ActiveTotobolaExtraBet;
import pt.inm.jscml.views.activebets.ActiveTotolotoBet;
import pt.inm.jscml.views.bethistory.PastAnnuityBet;
import pt.inm.jscml.views.bethistory.PastClassicLotteryBet;
import pt.inm.jscml.views.bethistory.PastEuromillionsBet;
import pt.inm.jscml.views.bethistory.PastGameBet;
import pt.inm.jscml.views.bethistory.PastJokerBet;
import pt.inm.jscml.views.bethistory.PastPopularLotteryBet;
import pt.inm.jscml.views.bethistory.PastRaspadinhaBet;
import pt.inm.jscml.views.bethistory.PastSmBet;
import pt.inm.jscml.views.bethistory.PastTotobolaBet;
import pt.inm.jscml.views.bethistory.PastTotobolaExtraBet;
import pt.inm.jscml.views.bethistory.PastTotolotoBet;

/**
 * Holds no state; its two static nested classes are used without an instance.
 */
public class BetFactory {
	public static class PastBets {
		/**
		 * Returns the wrapped past bets of one game. The response getter is called with no null
		 * check here, so the matching list must be present; an empty list yields an empty result.
		 */
		public static ArrayList<PastGameBet> create(GetPastBetsResponseData data, BetType betType) {
			switch (betType) {
			case Euromillions:
				return createPast(data.getEuromillionsBets());
			case Joker:
				return createPastJoker(data.getJoker());
			case Sm:
				return createPastSm(data.getSmBets());
			case Annuity:
				return createPastAnnuity(data.getAnnuityBets());
			case Totoloto:
				return createPastTotoloto(data.getTotolotoBets());
			case Totobola:
				return createPastTotobola(data.getTotobolaBets());
			case Totobola_Extra:
				return createPastTotobolaExtra(data.getTotobolaExtraBets());
			case LotariaClassica:
				return createClassicLottery(data.getClassicLottery());
			case LotariaPopular:
				return createLotariaPopular(data.getPopularLottery());
			case Raspadinha:
				return createRaspadinha(data.getInstantLottery());
			// Any constant without a case above reaches this and contributes nothing to createAll.
			default:
				return new ArrayList<PastGameBet>();
			}
		}

		/**
		 * Raspadinha exists only on the past side, since ActiveBets.create has no case for it. As
		 * in every helper, capacity is preset to the input size, so the list never grows while it
		 * is filled.
		 */
		private static ArrayList<PastGameBet> createRaspadinha(List<InstantLotteryHistoryWagerData> instantLottery) {
			ArrayList<PastGameBet> pastBets = new ArrayList<PastGameBet>(instantLottery.size());
			for(InstantLotteryHistoryWagerData instantLotteryHistoryWagerData : instantLottery){
				pastBets.add(new PastRaspadinhaBet(instantLotteryHistoryWagerData));
			}
			return pastBets;
		}

		/**
		 * Wraps each classic-lottery history item in a PastClassicLotteryBet, in input order.
		 */
		private static ArrayList<PastGameBet> createClassicLottery(List<ClassicLotteryHistoryWagerData> weeklyBets) {
			ArrayList<PastGameBet> weeklyBetsList = new ArrayList<PastGameBet>(weeklyBets.size());
			for(ClassicLotteryHistoryWagerData weekly : weeklyBets){
				weeklyBetsList.add(new PastClassicLotteryBet(weekly));
			}
			return weeklyBetsList;
		}

		/**
		 * Wraps each popular-lottery history item in a PastPopularLotteryBet, in input order.
		 */
		private static ArrayList<PastGameBet> createLotariaPopular(List<PopularLotteryHistoryWagerData> lotariaPopularHistoryWagersData) {
			ArrayList<PastGameBet> lotariaPopularHistoryWagers = new ArrayList<PastGameBet>(lotariaPopularHistoryWagersData.size());
			for(PopularLotteryHistoryWagerData lotariaPopularHistoryWagerData : lotariaPopularHistoryWagersData){
				lotariaPopularHistoryWagers.add(new PastPopularLotteryBet(lotariaPopularHistoryWagerData));
			}
			return lotariaPopularHistoryWagers;
		}

		/**
		 * Wraps each Totobola history item in a PastTotobolaBet.
		 */
		private static ArrayList<PastGameBet> createPastTotobola(List<TotobolaHistoryWagerData> totobolaBets) {
			ArrayList<PastGameBet> res = new ArrayList<PastGameBet>(totobolaBets.size());
			for(TotobolaHistoryWagerData totobolaBet : totobolaBets){
				res.add(new PastTotobolaBet(totobolaBet));
			}
			return res;
		}

		/**
		 * Takes the same TotobolaHistoryWagerData type as createPastTotobola and differs only in
		 * the wrapper class. Extra bets are therefore told apart by which response getter supplied
		 * the list, not by item type.
		 */
		private static ArrayList<PastGameBet> createPastTotobolaExtra(List<TotobolaHistoryWagerData> totobolaBets) {
			ArrayList<PastGameBet> res = new ArrayList<PastGameBet>(totobolaBets.size());
			for(TotobolaHistoryWagerData totobolaBet : totobolaBets){
				res.add(new PastTotobolaExtraBet(totobolaBet));
			}
			return res;
		}
		
		/**
		 * Unlike the other helpers, this one is public, so a Totoloto history list can be wrapped
		 * directly without a whole response object.
		 */
		public static ArrayList<PastGameBet> createPastTotoloto(List<TotolotoHistoryWagerData> totolotoBetsData) {
			ArrayList<PastGameBet> totolotoHistoryWagers = new ArrayList<PastGameBet>(totolotoBetsData.size());
			for(TotolotoHistoryWagerData totolotoBetData : totolotoBetsData){
				totolotoHistoryWagers.add(new PastTotolotoBet(totolotoBetData));
			}
			return totolotoHistoryWagers;
		}

		/**
		 * Euromillions helper; despite the generic name, it handles only Euromillions items.
		 */
		private static ArrayList<PastGameBet> createPast(List<EuromillionsHistoryWagerData> euromillionsBets) {
			ArrayList<PastGameBet> euromillionsHistoryWagers = new ArrayList<PastGameBet>(euromillionsBets.size());
			for(EuromillionsHistoryWagerData euromillionsBet : euromillionsBets){
				euromillionsHistoryWagers.add(new PastEuromillionsBet(euromillionsBet));
			}
			return euromillionsHistoryWagers;
		}
		
		/**
		 * Wraps each Joker history item in a PastJokerBet.
		 */
		private static ArrayList<PastGameBet> createPastJoker(List<JokerHistoryWagerData> JokerHistoryWagerDatas) {
			ArrayList<PastGameBet> jokerHistoryWagers = new ArrayList<PastGameBet>(JokerHistoryWagerDatas.size());
			for(JokerHistoryWagerData data : JokerHistoryWagerDatas){
				jokerHistoryWagers.add(new PastJokerBet(data));
			}
			return jokerHistoryWagers;
		}
		
		/**
		 * Wraps each Sm history item in a PastSmBet.
		 */
		private static ArrayList<PastGameBet> createPastSm(List<SmHistoryWagerData> smHistoryWagerDatas) {
			ArrayList<PastGameBet> smHistoryWagers = new ArrayList<PastGameBet>(smHistoryWagerDatas.size());
			for(SmHistoryWagerData data : smHistoryWagerDatas){
				smHistoryWagers.add(new PastSmBet(data));
			}
			return smHistoryWagers;
		}
		
		/**
		 * Wraps each Annuity history item in a PastAnnuityBet.
		 */
		private static ArrayList<PastGameBet> createPastAnnuity(List<AnnuityHistoryWagerData> annuityBets) {
			ArrayList<PastGameBet> annuityHistoryWagers = new ArrayList<PastGameBet>(annuityBets.size());
			for(AnnuityHistoryWagerData annuityBet : annuityBets){
				annuityHistoryWagers.add(new PastAnnuityBet(annuityBet));
			}
			return annuityHistoryWagers;
		}
		
		/**
		 * Merges the past bets of all games into one list ordered newest bet date first.
		 */
		public static ArrayList<PastGameBet> createAll(GetPastBetsResponseData data) {
			ArrayList<PastGameBet> res = new ArrayList<PastGameBet>();
			// values() runs in declaration order (Euromillions, Sm, Annuity, Totoloto and so on),
			// so before sorting the list is grouped by game in that order.
			for(BetType type : BetType.values()){
				res.addAll(PastBets.create(data, type));
			}
			// Collections.sort is stable, so bets with equal dates keep the game grouping built by
			// the loop above.
			Collections.sort(res, new Comparator<PastGameBet>() {
				@Override
				public int compare(PastGameBet lhs, PastGameBet rhs) {
					// The arguments are swapped (rhs against lhs) to sort in descending order.
					// With date D1 earlier than D2, compare(D1 bet, D2 bet) is positive, so the D2
					// bet comes first. Every bet needs a non-null bet date, because compareTo is
					// called on it.
					return rhs.getBetDate().compareTo(lhs.getBetDate());
				}
			});
			return res;
		}
	}
	
	/**
	 * Mirrors PastBets for the active-bets response, with two differences: a null game list yields
	 * an empty result, and there is no Raspadinha case.
	 */
	public static class ActiveBets {
		public static ArrayList<ActiveGameBet> createAll(GetActiveBetsResponseData data) {
			ArrayList<ActiveGameBet> bets = new ArrayList<ActiveGameBet>();
			// One dispatch per BetType in declaration order; games whose list is null add nothing.
			for(BetType type : BetType.values()){
				bets.addAll(ActiveBets.create(data, type));
			}	
			// Same stable, newest-first ordering as PastBets.createAll, achieved by comparing rhs
			// against lhs.
			Collections.sort(bets, new Comparator<ActiveGameBet>() {
				@Override
				public int compare(ActiveGameBet lhs, ActiveGameBet rhs) {
					return rhs.getBetDate().compareTo(lhs.getBetDate());
				}
			});
			return bets;
		}
		
		/**
		 * Each case breaks out when its list getter returns null. A missing game list and
		 * Raspadinha therefore both end at the shared empty-list return below. Otherwise the
		 * getter is called a second time and its result is wrapped.
		 */
		public static List<ActiveGameBet> create(GetActiveBetsResponseData data, BetType betType) {
			switch (betType) {
				case Euromillions:
					if(data.getEuromillionsBets() == null){
						break;
					}
					return create(data.getEuromillionsBets());
				case Joker:
					if(data.getJoker() == null){
						break;
					}
					return createJoker(data.getJoker());
				case Sm:
					if(data.getSmBets() == null){
						break;
					}
					return createSm(data.getSmBets());
				case Annuity:
					if(data.getAnnuityBets() == null){
						break;
					}
					return createAnnuity(data.getAnnuityBets());
				case Totoloto:
					if(data.getTotolotoBets()==null){
						break;
					}
					return createTotoloto(data.getTotolotoBets());
				case LotariaClassica:
					if(data.getClassicLottery()==null){
						break;
					}
					return createClassicLottery(data.getClassicLottery());
				case LotariaPopular:
					if(data.getPopularLottery()==null){
						break;
					}
					return createPopularLottery(data.getPopularLottery());	
				case Totobola:
					if(data.getTotobolaBets()==null){
						break;
					}
					return createTotobola(data.getTotobolaBets());
				case Totobola_Extra:
					if(data.getTotobolaExtraBets()==null){
						break;
					}
					return createTotobolaExtra(data.getTotobolaExtraBets());
				// Raspadinha lands here, as there is no active Raspadinha wrapper.
				default:
					break;
			}
			// A new ArrayList is returned each time, so the caller may add to it.
			return new ArrayList<ActiveGameBet>();
		}

		/**
		 * Wraps each popular-lottery item in an ActivePopularLotteryBet, in input order.
		 */
		private static List<ActiveGameBet> createPopularLottery(List<PopularLotteryCompositeBetData> popularLottery) {
			ArrayList<ActiveGameBet> lotteryPopular = new ArrayList<ActiveGameBet>(popularLottery.size());
			for(PopularLotteryCompositeBetData lotteryData : popularLottery){
				lotteryPopular.add(new ActivePopularLotteryBet(lotteryData));
			}
			return lotteryPopular;
		}
		
		/**
		 * Wraps each Joker item in an ActiveJokerBet.
		 */
		private static List<ActiveGameBet> createJoker(List<JokerActiveBetData> jokerData) {
			ArrayList<ActiveGameBet> joker = new ArrayList<ActiveGameBet>(jokerData.size());
			for(JokerActiveBetData data : jokerData){
				joker.add(new ActiveJokerBet(data));
			}
			return joker;
		}

		/**
		 * Wraps each Totobola item in an ActiveTotobolaBet.
		 */
		private static List<ActiveGameBet> createTotobola(List<TotobolaCompositeBetData> data) {
			ArrayList<ActiveGameBet> totobolas = new ArrayList<ActiveGameBet>(data.size());
			for(TotobolaCompositeBetData totobolaData : data){
				totobolas.add(new ActiveTotobolaBet(totobolaData));
			}
			return totobolas;
		}

		/**
		 * Accepts null and returns an empty list for it. Items share TotobolaCompositeBetData with
		 * createTotobola and differ only by the ActiveTotobolaExtraBet wrapper.
		 */
		private static List<ActiveGameBet> createTotobolaExtra(List<TotobolaCompositeBetData> data) {
			if(data!=null){
				ArrayList<ActiveGameBet> totobolas = new ArrayList<ActiveGameBet>(data.size());
				for(TotobolaCompositeBetData totobolaData : data){
					totobolas.add(new ActiveTotobolaExtraBet(totobolaData));
				}
				return totobolas;
			}
			else{
				return new ArrayList<ActiveGameBet>();
			}
		}

		/**
		 * Wraps each Totoloto item in an ActiveTotolotoBet.
		 */
		private static List<ActiveGameBet> createTotoloto(List<TotolotoCompositeBetData> totolotoDatas) {
			ArrayList<ActiveGameBet> totoloto = new ArrayList<ActiveGameBet>(totolotoDatas.size());
			for(TotolotoCompositeBetData data : totolotoDatas){
			    totoloto.add(new ActiveTotolotoBet(data));
			}
			return totoloto;
		}
		
		/**
		 * Wraps each Annuity item in an ActiveAnnuityBet.
		 */
		private static List<ActiveGameBet> createAnnuity(List<AnnuityCompositeBetData> annuityBetsData) {
			ArrayList<ActiveGameBet> annuity = new ArrayList<ActiveGameBet>(annuityBetsData.size());
			for(AnnuityCompositeBetData data : annuityBetsData){
				annuity.add(new ActiveAnnuityBet(data));
			}
			return annuity;
		}
		
		/**
		 * Euromillions helper. It overloads the public create but takes a bare list instead of a
		 * response and a BetType, and it is private.
		 */
		private static List<ActiveGameBet> create(List<EuromillionsCompositeBetData> euromillionsBets) {
			ArrayList<ActiveGameBet> euromillions = new ArrayList<ActiveGameBet>(euromillionsBets.size());
			for(EuromillionsCompositeBetData data : euromillionsBets){
				euromillions.add(new ActiveEuromillionsBet(data));
			}
			return euromillions;
		}
		
		/**
		 * Wraps each classic-lottery item in an ActiveClassicLotteryBet.
		 */
		private static List<ActiveGameBet> createClassicLottery(List<ClassicLotteryCompositeBetData> weeklyBets) {
			ArrayList<ActiveGameBet> weekly = new ArrayList<ActiveGameBet>(weeklyBets.size());
			for(ClassicLotteryCompositeBetData data : weeklyBets){
				weekly.add(new ActiveClassicLotteryBet(data));
			}
			return weekly;
		}
		
		/**
		 * Wraps each Sm item in an ActiveSmBet.
		 */
		private static List<ActiveGameBet> createSm(List<SmCompositeBetData> smBets) {
			ArrayList<ActiveGameBet> sm = new ArrayList<ActiveGameBet>(smBets.size());
			for(SmCompositeBetData data : smBets){
				sm.add(new ActiveSmBet(data));
			}
			return sm;
		}
	}
}
