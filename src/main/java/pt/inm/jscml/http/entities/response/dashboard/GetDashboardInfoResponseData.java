/*
 * Serializable response bundle for the dashboard: a banner list plus one contest-data object for
 * each game type (annuity, EuroMillions, Totoloto, Joker, SM, instant, classic and popular
 * lotteries). Objects are stored by reference, with no copying or validation, and any field may be
 * null. The first six fields have getters and setters; the three lottery fields are set only
 * through the full constructor.
 */
package pt.inm.jscml.http.entities.response.dashboard;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.BannerData;
import pt.inm.jscml.http.entities.common.ClassicContestData;
import pt.inm.jscml.http.entities.common.InstantLotteryContestData;
import pt.inm.jscml.http.entities.common.JokerContestData;
import pt.inm.jscml.http.entities.common.PopularContestData;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;

public class GetDashboardInfoResponseData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/*
	 * Info sobre banners:
	 */
	private List<BannerData> banners;
	
	/*
	 * Info sobre anuities:
	 */
	private AnnuityContestData annuityContestData;
	
	/*
	 *info euromilhoes 
	 */
	private EuromillionsContestData euroMillionsContestData;
	
	/*
	 * todos os jogos Totoloto
	 */
	private TotolotoContestData totolotoContestData;

	/*
	 * info jokers
	 */
	private JokerContestData jokerContestData;
	
	/*
	 * info semana magica
	 */
	private SmContestData smContestData;
	
	/*
	 * Concursos Lotarias Instantaneas
	 */
	private InstantLotteryContestData instantLotteryContestData;

	/*
	 * Concursos Lotarias Classicas
	 */
	private ClassicContestData classicLotteryContestData;

	/*
	 * Concursos Lotarias Populares
	 */
	private PopularContestData popularLotteryContestData;

	/**
	 * Leaves all nine fields null. The setters can fill six of them, but the instant, classic and
	 * popular lottery fields stay null because no setter exists for them.
	 */
	public GetDashboardInfoResponseData()
	{
		super();
	}

	/**
	 * Parameter order matches field order. The banner list and each contest object are kept by
	 * reference, so later changes by the caller show through the getters.
	 */
	public GetDashboardInfoResponseData(List<BannerData> banners, AnnuityContestData annuityContestData, EuromillionsContestData euroMillionsContestData, TotolotoContestData totolotoContestData, JokerContestData jokerContestData, SmContestData smContestData, InstantLotteryContestData instantLotteryContestData,
			ClassicContestData classicLotteryContestData, PopularContestData popularLotteryContestData)
	{
		super();
		this.banners = banners;
		this.annuityContestData = annuityContestData;
		this.euroMillionsContestData = euroMillionsContestData;
		this.totolotoContestData = totolotoContestData;
		this.jokerContestData = jokerContestData;
		this.smContestData = smContestData;
		this.instantLotteryContestData = instantLotteryContestData;
		this.classicLotteryContestData= classicLotteryContestData;
		this.popularLotteryContestData= popularLotteryContestData;
	}

	public List<BannerData> getBanners()
	{
		// Returns the stored list itself, so changes made by callers alter this response.
		return banners;
	}

	public void setBanners(List<BannerData> banners)
	{
		this.banners = banners;
	}

	public AnnuityContestData getAnnuityContestData()
	{
		return annuityContestData;
	}

	public void setAnnuityContestData(AnnuityContestData anuityContestData)
	{
		this.annuityContestData = anuityContestData;
	}

	public EuromillionsContestData getEuroMillionsContestData()
	{
		return euroMillionsContestData;
	}

	public void setEuroMillionsContestData(EuromillionsContestData euroMillionsContestData)
	{
		this.euroMillionsContestData = euroMillionsContestData;
	}

	public TotolotoContestData getTotolotoContestData()
	{
		return totolotoContestData;
	}

	public void setTotolotoContestData(TotolotoContestData totolotoContestData)
	{
		this.totolotoContestData = totolotoContestData;
	}

	public JokerContestData getJokerContestData()
	{
		return jokerContestData;
	}

	public void setJokerContestData(JokerContestData jokerContestData)
	{
		this.jokerContestData = jokerContestData;
	}

	public SmContestData getSmContestData()
	{
		return smContestData;
	}

	public void setSmContestData(SmContestData smContestData)
	{
		this.smContestData = smContestData;
	}

	/**
	 * This getter and the next two have no matching setters, so these values come only from the
	 * full constructor or from default Java deserialization of the fields.
	 */
	public InstantLotteryContestData getInstantLotteryContestData()
	{
		return instantLotteryContestData;
	}

	public ClassicContestData getClassicLotteryContestData()
	{
		return classicLotteryContestData;
	}

	public PopularContestData getPopularLotteryContestData()
	{
		return popularLotteryContestData;
	}
}
