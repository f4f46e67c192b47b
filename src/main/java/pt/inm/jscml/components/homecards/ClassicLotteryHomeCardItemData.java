/*
 * Describes the classic national lottery card on the home screen. It supplies the card's drawables
 * and label, enables both results and play, and on a click opens the shared national lottery game
 * screen set to the classic variant. The popular lottery card opens the same screen with a
 * different ListGameType, so that argument alone tells the two apart.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.common.ClassicContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;

public class ClassicLotteryHomeCardItemData extends HomeCardItemData<ClassicContestData>{

    /**
     * Type id 7; each no-argument constructor shown passes a different id.
     */
    public ClassicLotteryHomeCardItemData() {
        super(7);
    }

    /**
     * Accepts any type id, so two cards can share this class yet differ by id.
     */
    public ClassicLotteryHomeCardItemData(int typeId) {
        super(typeId);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
       mainScreen.addFragment(GameNationalLotteryFragment.newInstance(ListGameType.LotariaClassica));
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
        return R.drawable.classic_lottery_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.classic_lottery_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_classic_lottery_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_classic_lottery;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_classic_lottery;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.classic_lottery_label;
    }
}
