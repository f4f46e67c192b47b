/*
 * Describes the instant lottery card on the home screen: a click opens the instant lottery game
 * screen, play is enabled and results are not. There is only one constructor, so this card always
 * has type id 5.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.InstantLotteryContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.HomeFragment;

public class InstantLotteryHomeCardItemData extends HomeCardItemData<InstantLotteryContestData> {

    public InstantLotteryHomeCardItemData() {
        super(5);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        mainScreen.addFragment(GameInstantLotteryFragment.newInstance());
    }

    @Override
    public boolean isResultsEnable() {
        return false;
    }

    @Override
    public boolean isPlayEnable() {
        return true;
    }

    @Override
    public int getCardBackgroundResource() {
        return R.drawable.raspadinha_rounded_background;
    }

    /**
     * Returns 0, which is not a valid Android resource id; the flip image and results label
     * getters also return 0, and this card has results turned off.
     */
    @Override
    public int getProgressBarResource() {
        return 0;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.raspadinha_rounded_background;
    }

    @Override
    public int getFlipCardImageResource() {
        return 0;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.logo_raspadinha_home;
    }

    @Override
    public int getResultButtonNameResource() {
        return 0;
    }
}
