/*
 * Describes the popular national lottery card on the home screen. It supplies the card's drawables
 * and label, enables results and play, and on a click opens the shared national lottery screen
 * with ListGameType.LotariaPopular. ClassicLotteryHomeCardItemData opens the same screen and
 * differs only in that argument and its resources.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.common.PopularContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;

public class PopularLotteryHomeCardItemData extends HomeCardItemData<PopularContestData> {

    /**
     * Type id 8; the two constructors differ only in where the id comes from.
     */
    public PopularLotteryHomeCardItemData() {
        super(8);
    }

    public PopularLotteryHomeCardItemData(int typeId) {
        super(typeId);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        // Passing a different ListGameType here would open the shared screen on that other lottery
        // instead.
        mainScreen.addFragment(GameNationalLotteryFragment.newInstance(ListGameType.LotariaPopular));
    }

    @Override
    public boolean isResultsEnable() {
        return true;
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public int getCardBackgroundResource() {
        return R.drawable.popular_lottery_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.popular_lottery_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_popular_lottery_vard_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_popular_lottery;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_popular_lottery;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.popular_lottery_label;
    }
}
