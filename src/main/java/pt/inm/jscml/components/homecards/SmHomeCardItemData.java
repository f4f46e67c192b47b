/*
 * Describes a home-screen card backed by SmContestData. It supplies drawables and a label and
 * enables results and play. On a click it shows SmDialogFragment rather than a game screen. The
 * dialog's EuroMillions listener closes the dialog and then adds the EuroMillions game screen
 * through MainScreen, so this card reaches play only through that dialog.
 */
package pt.inm.jscml.components.homecards;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.dialogs.SmDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;

public class SmHomeCardItemData extends HomeCardItemData<SmContestData> {

    private static final String DIALOG_TAG = "sm_dialog_tag";

    public SmHomeCardItemData() {
        super(6);
    }

    @Override
    public void onCardClick(@NonNull final MainScreen mainScreen, @NonNull HomeFragment homeFragment) {
        // Lookup and removal share one transaction, so a repeat click replaces any dialog already
        // shown under DIALOG_TAG instead of stacking a second one.
        FragmentManager fm = homeFragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(DIALOG_TAG);
        if (prev != null) {
            ft.remove(prev); // DialogFragment with the same tag.
        }

        // With the transaction on the back stack, a back press undoes it and removes the dialog.
        ft.addToBackStack(null);

        // Create dialog
        final SmDialogFragment newFragment = SmDialogFragment.newInstance();
        // newFragment is final so the anonymous listener can capture it and dismiss its own
        // dialog.
        newFragment.setEuromillionsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove this dialog
                newFragment.dismiss();

                // Add euromillions fragment
                mainScreen.addFragment(GameEuromillionsFragment.newInstance(), true);
            }
        });


        // show adds the dialog under DIALOG_TAG and commits the transaction; the tag must match
        // the one searched for above.
        newFragment.show(ft, DIALOG_TAG);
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
        return R.drawable.sm_rounded_top_right_corner;
    }

    @Override
    public int getProgressBarResource() {
        return R.drawable.sm_progress_bar_drawable;
    }

    @Override
    public int getColorGradientBackgroundResource() {
        return R.drawable.home_sm_card_gradient;
    }

    @Override
    public int getFlipCardImageResource() {
        return R.drawable.icon_backcard_milhao;
    }

    @Override
    public int getLogoImageResource() {
        return R.drawable.card_milhao;
    }

    @Override
    public int getResultButtonNameResource() {
        return R.string.sm_label;
    }
}
