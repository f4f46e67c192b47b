package pt.inm.jscml.results;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;

/** Starts the app as the launcher does and opens a menu option, for the results, prizes and cast tests. */
final class ResultsTestSupport {

    private ResultsTestSupport() {
    }

    static MainScreen startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
        TestSupport.settle(300);
        return screen;
    }

    /** Clicks the menu row whose text is the given string and waits for the fragment it opens. */
    static <T extends Fragment> T openMenu(MainScreen screen, int labelRes, Class<T> fragmentClass) {
        LinearLayout menu = screen.findViewById(R.id.menu_options_container);
        String label = screen.getString(labelRes);
        TextView row = findText(menu, label);
        if (row == null) {
            fail("no menu row " + label);
        }
        row.performClick();
        TestSupport.waitFor(() -> fragmentClass.isInstance(
                screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)));
        return fragmentClass.cast(screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container));
    }

    /** The page of a pager screen: the one fragment of that class in the activity's manager. */
    static <T extends Fragment> T page(MainScreen screen, Class<T> pageClass) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return pageClass.cast(f);
            }
        }
        fail("no page " + pageClass.getSimpleName());
        return null;
    }

    /** Waits until an alert dialog of the screen shows the message. */
    static void waitForAlert(MainScreen screen, int messageRes) {
        String message = screen.getString(messageRes);
        TestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof SCAlertDialogFragment && f.getView() != null && findText(f.getView(), message) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps tab i of a pager's tab strip (the strip holds its tabs in one row). */
    static void clickTab(MainScreen screen, int stripId, int i) {
        ViewGroup strip = screen.findViewById(stripId);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
        TestSupport.settle(100);
    }

    static void dismissAlerts(MainScreen screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCAlertDialogFragment) {
                ((SCAlertDialogFragment) f).dismissAllowingStateLoss();
            }
        }
        TestSupport.settle(50);
    }

    /** The text of a shown alert that starts with the prefix, or null. */
    static String findAlertStartingWith(MainScreen screen, String prefix) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCAlertDialogFragment && f.getView() != null) {
                String found = findTextStartingWith(f.getView(), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String findTextStartingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = findTextStartingWith(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a TextView under the view holds non-empty text and returns it. */
    static String waitForText(View root, int id) {
        TestSupport.waitFor(() -> ((TextView) root.findViewById(id)).getText().length() > 0);
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
