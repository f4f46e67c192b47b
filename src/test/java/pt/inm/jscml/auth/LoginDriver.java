package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;

/** Drives the app as a user does on the login path: MainScreen's menu, the login screen's views and its pin pad. */
final class LoginDriver {

    private LoginDriver() {
    }

    /**
     * Starts MainScreen as the launcher does. The home list's one-time scroll hint is marked as seen: under the
     * host its smooth scroll never ends, so the looper could not be run forward in time while it runs.
     */
    static ActivityController<MainScreen> startApp() {
        SCApplication.getInstance().setSeenScrollToTop();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class, launch).setup();
        idle(0);
        return main;
    }

    /** Runs the main looper, letting the app's delayed messages and animations of the next millis run. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The menu row with the given text, among the menu's current options. */
    static TextView menuOption(MainScreen main, int textRes) {
        String text = main.getString(textRes);
        ViewGroup options = main.findViewById(R.id.menu_options_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView tv = options.getChildAt(i).findViewById(R.id.menu_option);
            if (tv != null && text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** Clicks the menu's login option and opens the LogInScreen that MainScreen starts. */
    static ActivityController<LogInScreen> openLoginFromMenu(ActivityController<MainScreen> main) {
        TextView login = menuOption(main.get(), R.string.login_menu);
        assertNotNull("menu has the login option", login);
        login.performClick();
        idle(100);
        return openStartedLogin(main);
    }

    /** The LogInScreen that the screen asked for, started as Android starts it: the screen pauses, then stops. */
    static ActivityController<LogInScreen> openStartedLogin(ActivityController<? extends FragmentActivity> screen) {
        ShadowActivity shadow = shadowOf(screen.get());
        ShadowActivity.IntentForResult started;
        do {
            started = shadow.getNextStartedActivityForResult();
            assertNotNull("a login screen was started", started);
        } while (!LogInScreen.class.getName().equals(started.intent.getComponent().getClassName()));
        assertEquals(2, started.requestCode);
        screen.pause();
        ActivityController<LogInScreen> controller = Robolectric.buildActivity(LogInScreen.class, started.intent).setup();
        screen.stop();
        idle(1000);
        return controller;
    }

    /**
     * Closes the finished login screen and hands its result back to the screen that started it, in Android's
     * order: the login screen pauses, the result arrives, the screen comes back, the login screen is destroyed.
     */
    static void returnResult(ActivityController<? extends FragmentActivity> screen, ActivityController<LogInScreen> login) {
        assertTrue("login screen finished", login.get().isFinishing());
        ShadowActivity result = shadowOf(login.get());
        login.pause();
        shadowOf(screen.get()).receiveResult(login.get().getIntent(), result.getResultCode(), result.getResultIntent());
        screen.restart().resume();
        login.stop().destroy();
        idle(0);
    }

    static void typeCredentials(LogInScreen login, String user, String password, boolean remember) {
        android.widget.Switch remembered = login.findViewById(R.id.log_in_remember_switch);
        if (remembered.isChecked() != remember) {
            remembered.performClick();
        }
        ((TextView) login.findViewById(R.id.log_in_username)).setText(user);
        ((TextView) login.findViewById(R.id.log_in_password)).setText(password);
    }

    static void submit(LogInScreen login) {
        login.findViewById(R.id.log_in_sumbit_user_n_pass).performClick();
        idle(0);
    }

    /** Presses keys on the pin pad inside the given layout: digits, 'c' for clear, 'd' for delete. */
    static void pressPin(FragmentActivity screen, int padLayoutId, String pin) {
        GridView grid = screen.findViewById(padLayoutId).findViewById(R.id.pin_pad_default_grid);
        assertEquals("pad shows its keys", 12, grid.getChildCount());
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            grid.getChildAt(c == 'c' ? 9 : c == 'd' ? 11 : digit == 0 ? 10 : digit - 1).performClick();
        }
        idle(150);
    }

    /** The messages of the alert dialogs the screen shows. */
    static List<String> dialogMessages(FragmentActivity screen) {
        List<String> messages = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                TextView message = f.getView().findViewById(R.id.dialog_message);
                if (message != null) {
                    messages.add(message.getText().toString());
                }
            }
        }
        return messages;
    }

    /** Clicks the view with the given id in the dialog fragment that has it. */
    static void clickInDialog(FragmentActivity screen, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                f.getView().findViewById(id).performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    /**
     * Logs in from the menu with "remember me" on, for a player with one card, keeping the PIN when asked: the
     * device is associated and the next login is by PIN.
     */
    static void rememberedLogin(ActivityController<MainScreen> app, String user, String password) {
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        typeCredentials(login.get(), user, password, true);
        submit(login.get());
        waitFor(() -> SCApplication.getInstance().isRememberMeActive());
        idle(1000);
        login.get().findViewById(R.id.welcome_after_pass_login_yes).performClick();
        returnResult(app, login);
    }

    /** The menu's logout option, confirmed in its dialog. */
    static void logoutFromMenu(ActivityController<MainScreen> app) {
        TextView logout = menuOption(app.get(), R.string.logout);
        assertNotNull("menu has the logout option", logout);
        logout.performClick();
        idle(0);
        clickInDialog(app.get(), R.id.confirmation_yes);
        idle(100);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
