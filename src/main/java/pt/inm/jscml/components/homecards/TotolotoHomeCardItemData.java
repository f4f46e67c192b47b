/*
 * Describes the Totoloto card on the home screen. It supplies the card's drawables and label,
 * enables results and play, and on a click opens the Totoloto game screen through MainScreen.
 * Contest data is set on the base class after construction, so a freshly built card reports null
 * prize values.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;

public class TotolotoHomeCardItemData extends HomeCardItemData<TotolotoContestData> {

    /**
     * The only constructor, so every instance has type id 3, distinct from the other cards'
     * default ids.
     */
    public TotolotoHomeCardItemData() {
        super(3);
    }

    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        mainScreen.addFragment(GameTotolotoFragment.newInstance());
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
        return R.drawable.totoloto_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.totoloto_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_totoloto_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_totoloto;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_totoloto;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.totoloto_label;
    }
}
