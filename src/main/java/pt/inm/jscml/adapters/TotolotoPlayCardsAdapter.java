package pt.inm.jscml.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;
import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.LuckyNumbersFragments;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayCardTotolotoFragment;

/**
 * <p>
 * Totoloto play adapter
 * </p>
 */
public class TotolotoPlayCardsAdapter extends FragmentStatePagerAdapter {

    private List<TotolotoBetCard> _betCards;
    /**
     * Caches up to 12 pages. The lucky-numbers page is at position 10, or last when there are fewer
     * than ten cards; every other position is card _betCards[position].
     */
    private BaseFragment[] _fragments = new BaseFragment[12];
    private TotolotoBetHelper _helper;
    private byte[] _seed;
    private GetStatisticsForTotolotoContainerData _statistics;

    /**
     * <p>
     * Default constructor
     * </p>
     * @param fm                        Current FragmentManager
     * @param betCards                  Bet cards
     * @param helper                    Current Helper
     * @param statistics                Object that will hold the statistics data
     * @param seed                      Original seed
     */
    public TotolotoPlayCardsAdapter(FragmentManager fm, List<TotolotoBetCard> betCards, TotolotoBetHelper helper, GetStatisticsForTotolotoContainerData statistics, byte[] seed) {
        super(fm);
        this._betCards = betCards;
        this._helper = helper;
        this._statistics = statistics;
        this._seed = seed;
    }

    /**
     * <p>
     * Retrieve a specific instance from PlayCardTotolotoFragment
     * </p>
     * @param position              position to be retrieved
     * @return                      PlayCardTotolotoFragment
     */
    @Override
    public Fragment getItem(int position) {
        boolean isProcessing = false;
        final boolean isLuckyPage = position == Math.min(10, _betCards.size());

        // Pages are marked processing only after a blind bet: the simple-bet positions below
        // getNumberSimpleBets, position 0 for a multiple bet, or the lucky page.
        if(_helper.hasGeneratedBlindBet() && ((_helper.hasGeneratedSimpleBet() && position < _helper.getNumberSimpleBets()) || (_helper.hasGeneratedMultipleBet() && position == 0) || isLuckyPage)) {
            isProcessing = true;
        }

        ArrayList<StatisticsNumberEntry> numbers = new ArrayList<>();

        final SCApplication scApplication = SCApplication.getInstance();
        final Context context = scApplication.getApplicationContext();

        // Five dp converted to pixels for this device, passed negated to the card fragment.
        final int padding = (int) DimensionsHelper.convertDpToPixel(5f, context);

        // A page is built once and reused, so the processing flag and statistics are read only
        // when it is first created.
        if(_fragments[position] == null) {
            if (isLuckyPage) {
                // Without statistics the list stays empty, and cards then receive false for
                // numbers.size() != 0.
                if(_statistics != null) {
                    numbers.addAll(_statistics.getLuckyNumbers());
                }
                _fragments[position] = LuckyNumbersFragments.newInstance(_helper, isProcessing, numbers);

            }
            else {
                if(_statistics != null){
                    numbers.addAll(_statistics.getNumbers());
                }
                _fragments[position] = PlayCardTotolotoFragment.newInstance(_betCards.get(position), _helper, position, NumberOcurrenceEntity.createFrom(numbers), isProcessing, numbers.size() != 0, -padding, 0);
            }
        }

        return _fragments[position];
    }

    /**
     * <p>
     * Get number of cards
     * </p>
     * @return      Number of cards
     */
    @Override
    public int getCount() {
        return _betCards.size() + 1;
    }

    public void onRequestRetry(int position){
    }

}
