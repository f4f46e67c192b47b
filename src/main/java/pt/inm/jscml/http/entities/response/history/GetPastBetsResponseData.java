/*
 * Serializable response that groups past wagers into one list per game type, together with an
 * overall result count. It can be filled through the all-argument constructor, or through setters
 * after the default constructor. Lists are stored and returned as given, without copying or empty
 * defaults, so a game type that was never supplied reads as null, not as an empty list. The two
 * Totobola lists share one element type and differ only by field. The total count is set
 * independently and is never computed from the list sizes.
 */
package pt.inm.jscml.http.entities.response.history;

import java.io.Serializable;
import java.util.List;

/**
 * GetPastBets data transport object.
 *
 * Holds the list of all wagers made on the past months.
 *
 *
 */
public class GetPastBetsResponseData implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Euromillion bets
     */
    private List<EuromillionsHistoryWagerData> euromillionsBets;

    /**
     * Annuity bets
     */
    private List<AnnuityHistoryWagerData> annuityBets;

    /**
     * TotoLoto bets
     */
    private List<TotolotoHistoryWagerData> totolotoBets;

    /**
     * Totobola bets
     */
    private List<TotobolaHistoryWagerData> totobolaBets;

    /**
     * Totobola Extra bets
     */
    private List<TotobolaHistoryWagerData> totobolaExtraBets;

    /**
     * Joker bets
     */
    private List<JokerHistoryWagerData> joker;

    /**
     * Classic Lottery bets
     */
    private List<ClassicLotteryHistoryWagerData> classicLottery;

    /**
     * Popular Lottery bets
     */
    private List<PopularLotteryHistoryWagerData> popularLottery;

    /**
     * Instant lottery bets
     */
    private List<InstantLotteryHistoryWagerData> instantLottery;

    /**
     * Total results found
     */
    private int totalResults;

    /**
     * SM bets
     */
    private List<SmHistoryWagerData> smBets;

    /**
     * Default constructor
     */
    public GetPastBetsResponseData()
    {

    }

    /**
     * GetPastBetsResponseData constructor.
     */
    public GetPastBetsResponseData(List<EuromillionsHistoryWagerData> euromillionsBets, List<AnnuityHistoryWagerData> annuityBets,
            List<TotolotoHistoryWagerData> totolotoBets, List<TotobolaHistoryWagerData> totobolaBets,
            List<TotobolaHistoryWagerData> totobolaExtraBets, List<JokerHistoryWagerData> joker,
            List<ClassicLotteryHistoryWagerData> classicLottery, List<PopularLotteryHistoryWagerData> popularLottery,
            List<InstantLotteryHistoryWagerData> instantLottery, int totalResults, List<SmHistoryWagerData> smBets)
    {
        // Arguments bind by position, and two parameters share the type
        // List<TotobolaHistoryWagerData>, so swapping totobolaBets and totobolaExtraBets still
        // compiles; note also that totalResults comes between instantLottery and smBets.
        super();
        // Each list is kept by reference, so later changes the caller makes to a passed list show
        // up in this response.
        this.euromillionsBets = euromillionsBets;
        this.annuityBets = annuityBets;
        this.totolotoBets = totolotoBets;
        this.totobolaBets = totobolaBets;
        this.totobolaExtraBets = totobolaExtraBets;
        this.joker = joker;
        this.classicLottery = classicLottery;
        this.popularLottery = popularLottery;
        this.instantLottery = instantLottery;
        // Taken as given and not checked against the lists: passing 3 with lists holding 10
        // entries in total is stored unchanged.
        this.totalResults = totalResults;
        this.smBets = smBets;
    }

    public List<EuromillionsHistoryWagerData> getEuromillionsBets()
    {
        return euromillionsBets;
    }

    public void setEuromillionsBets(List<EuromillionsHistoryWagerData> euromillionsBets)
    {
        this.euromillionsBets = euromillionsBets;
    }

    public List<AnnuityHistoryWagerData> getAnnuityBets()
    {
        return annuityBets;
    }

    public void setAnnuityBets(List<AnnuityHistoryWagerData> annuityBets)
    {
        this.annuityBets = annuityBets;
    }

    public List<TotolotoHistoryWagerData> getTotolotoBets()
    {
        return totolotoBets;
    }

    public void setTotolotoBets(List<TotolotoHistoryWagerData> totolotoBets)
    {
        this.totolotoBets = totolotoBets;
    }

    public List<TotobolaHistoryWagerData> getTotobolaBets()
    {
        return totobolaBets;
    }

    public void setTotobolaBets(List<TotobolaHistoryWagerData> totobolaBets)
    {
        this.totobolaBets = totobolaBets;
    }

    /**
     * Returns the list of Joker wager lines, which is distinct from the single Joker bet held on
     * each Joker-capable history line.
     */
    public List<JokerHistoryWagerData> getJoker()
    {
        return joker;
    }

    public void setJoker(List<JokerHistoryWagerData> joker)
    {
        this.joker = joker;
    }

    public List<ClassicLotteryHistoryWagerData> getClassicLottery()
    {
        return classicLottery;
    }

    public void setClassicLottery(List<ClassicLotteryHistoryWagerData> classicLottery)
    {
        this.classicLottery = classicLottery;
    }

    public List<PopularLotteryHistoryWagerData> getPopularLottery()
    {
        return popularLottery;
    }

    public void setPopularLottery(List<PopularLotteryHistoryWagerData> popularLottery)
    {
        this.popularLottery = popularLottery;
    }

    public List<InstantLotteryHistoryWagerData> getInstantLottery()
    {
        return instantLottery;
    }

    public void setInstantLottery(List<InstantLotteryHistoryWagerData> instantLottery)
    {
        this.instantLottery = instantLottery;
    }

    /**
     * Reads 0 when the default constructor was used and the setter was never called.
     */
    public int getTotalResults()
    {
        return totalResults;
    }

    public void setTotalResults(int totalResults)
    {
        this.totalResults = totalResults;
    }

    /**
     * Uses the same element type as the regular Totobola list, so only the field tells the two
     * apart.
     */
    public List<TotobolaHistoryWagerData> getTotobolaExtraBets()
    {
        return totobolaExtraBets;
    }

    public void setTotobolaExtraBets(List<TotobolaHistoryWagerData> totobolaExtraBets)
    {
        this.totobolaExtraBets = totobolaExtraBets;
    }

    public List<SmHistoryWagerData> getSmBets()
    {
        return smBets;
    }

    public void setSmBets(List<SmHistoryWagerData> smBets)
    {
        this.smBets = smBets;
    }

}
