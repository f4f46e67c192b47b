/*
 * Describes the EuroMillions card on the home screen. It supplies the card's drawables and label,
 * enables both results and play, and on a click opens the EuroMillions game screen through
 * MainScreen. SomHomeCardItemData extends this class, so a change here also reaches that card
 * unless it overrides the member.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;

public class EuroMillionsHomeCardItemData extends HomeCardItemData<EuromillionsContestData> {

    /**
     * Type id 1; the subclass goes through the other constructor to use its own id instead.
     */
    public EuroMillionsHomeCardItemData() {
        super(1);
    }

    /**
     * Used by SomHomeCardItemData with id 2, which keeps this class's click handling and
     * drawables.
     */
    public EuroMillionsHomeCardItemData(int typeId) {
        super(typeId);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        mainScreen.addFragment(GameEuromillionsFragment.newInstance());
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
        return R.drawable.euromillions_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.euromillions_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_euromillions_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_euromilhoes;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_euromilhoes;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.euromillions_label;
    }
}
