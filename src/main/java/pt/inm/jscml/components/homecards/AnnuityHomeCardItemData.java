/*
 * Describes the annuity game's card on the home screen. It fixes the drawables and label that the
 * card shows, marks both results and play as enabled, and on a click opens the annuity game screen
 * through MainScreen. Contest data lives in the base class and is set separately after
 * construction.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;

public class AnnuityHomeCardItemData extends HomeCardItemData<AnnuityContestData> {
    /**
     * Uses type id 9, a value that no other shown card's no-argument constructor passes.
     */
    public AnnuityHomeCardItemData() {
        super(9);
    }

    /**
     * Lets a caller pick another type id while keeping this card's resources and click behaviour.
     */
    public AnnuityHomeCardItemData(int typeId) {
        super(typeId);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        mainScreen.addFragment(GameAnnuityFragment.newInstance());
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
        return R.drawable.annuity_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.euromillions_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_annuity_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_annuity;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_annuity;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.annuity_label;
    }

}
