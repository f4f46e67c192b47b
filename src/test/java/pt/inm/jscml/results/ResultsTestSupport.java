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
