/*
 * Describes the Joker card on the home screen. Play is off and results are on, and a click does
 * not open a game screen. Instead it triggers MainScreen's keys and results menu option named by
 * this card's results label, the same text that getResultButtonNameResource points to.
 */
package pt.inm.jscml.components.homecards;

import androidx.annotation.NonNull;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.JokerContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;

public class JokerHomeCardItemData extends HomeCardItemData<JokerContestData> {

    private static final String DIALOG_TAG = "joker_dialog_tag";

    /**
     * Only constructor, so the type id is always 4.
     */
    public JokerHomeCardItemData() {
        super(4);
    }

    /**
     * The label is resolved through getString, so changing getResultButtonNameResource also
     * changes which menu option a click selects.
     */
    @Override
    public void onCardClick(@NonNull MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        // In Joker we always use results button
        mainScreen.performClickKeysAndResultsMenuOption(mainScreen.getString(getResultButtonNameResource()));
    }

    @Override
    public boolean isResultsEnable() {
        return true;
    }

    @Override
    public boolean isPlayEnable() {
        return false;
    }

    @Override
    public int getCardBackgroundResource() {
        return R.drawable.joker_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.joker_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_joker_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_joker;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_joker;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.joker_label;
    }
}
