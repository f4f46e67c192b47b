/*
 * Helpers the player tests share to drive a running MainScreen: start the app and log in, click a
 * side-menu entry by its visible title, find a fragment or the message of a showing alert anywhere
 * in the fragment tree, and read a TextView's text. Every fragment lookup starts at the activity's
 * support fragment manager and walks child managers depth first, returning the first match in
 * getFragments order. Only static methods are offered, and the private constructor keeps the class
 * from being instantiated.
 */
package pt.inm.jscml.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.screens.MainScreen;

/** Starts the app as the launcher does and logs a player in from the menu (LoginDriver.logIn). */
final class PlayerSession {

    private PlayerSession() {
    }

    /**
     * Each call builds a new MainScreen through LoginDriver.startApp, so a test that calls it
     * twice reads the second screen after a fresh login rather than reusing the views of the
     * first.
     */
    static MainScreen startLoggedIn(String userName, String password) {
        MainScreen screen = LoginDriver.startApp().get();
        TestSupport.pass(200);
        LoginDriver.logIn(screen, userName, password);
        return screen;
    }

    /** Clicks the side menu's option with the given title. */
    static void openMenuOption(MainScreen screen, int title) {
        ViewGroup options = screen.findViewById(R.id.menu_options_container);
        // findByText returns the view showing the title, which may be a label inside the clickable
        // row, so the loop climbs to the nearest ancestor with a click listener. The loop has no
        // stop of its own: if no ancestor has a listener it climbs past the root and ends in a
        // ClassCastException or NullPointerException.
        View option = TestSupport.findByText(options, screen.getString(title));
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        option.performClick();
        TestSupport.pass(300);
        TestSupport.waitForLoader(screen);
    }

    /**
     * Throws AssertionError naming the type's simple name when no fragment in the tree is an
     * instance of it, so callers dereference the result without a null check. With several matches
     * the first found wins: a fragment is checked before its children, and earlier fragments
     * before later ones.
     */
    static <T> T fragment(MainScreen screen, Class<T> type) {
        T found = find(screen.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The message of the alert on show, wherever in the screen's fragments it was added; null when none shows. */
    static String alert(MainScreen screen) {
        return alert(screen.getSupportFragmentManager());
    }

    /**
     * Only an SCAlertDialogFragment whose dialog exists and is showing counts; a dismissed or not
     * yet shown alert is passed over and the search continues into children. Child managers are
     * visited only for added fragments, because androidx Fragment.getChildFragmentManager throws
     * IllegalStateException on a fragment that is not attached.
     */
    private static String alert(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment
                    && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                return text(f.getView(), R.id.dialog_message);
            }
            String inner = f.isAdded() ? alert(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Same walk as the alert search: each fragment of this manager is tested before descending
     * into its children, and null means nothing in this subtree matched.
     */
    private static <T> T find(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when no view under root has the id, and ClassCastException when
     * the view found is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
