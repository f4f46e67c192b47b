package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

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
import pt.inm.jscml.screens.QwertyKeyboardScreen;

/**
 * Drives the app as a user does on the login path: MainScreen's menu, the login screen's views, the app's own
 * keyboard for the password and the pin pad. Every test that logs in with a password goes through here.
 */
public final class LoginDriver {

    private LoginDriver() {
    }

    /**
     * Starts MainScreen as the launcher does. The home list's one-time scroll hint is marked as seen: under the
     * host its smooth scroll never ends, so the looper could not be run forward in time while it runs.
     */
    public static ActivityController<MainScreen> startApp() {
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
    public static ActivityController<LogInScreen> openLoginFromMenu(ActivityController<MainScreen> main) {
        TextView login = menuOption(main.get(), R.string.login_menu);
        assertNotNull("menu has the login option", login);
        login.performClick();
        idle(100);
        return openStartedLogin(main);
    }

    /** The LogInScreen that the screen asked for, started as Android starts it: the screen pauses, then stops. */
    public static ActivityController<LogInScreen> openStartedLogin(ActivityController<? extends FragmentActivity> screen) {
        Intent started = startedLogin(screen.get());
        screen.pause();
        ActivityController<LogInScreen> controller = Robolectric.buildActivity(LogInScreen.class, started).setup();
        screen.stop();
        idle(1000);
        return controller;
    }

    private static Intent startedLogin(FragmentActivity screen) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(screen).getNextStartedActivityForResult();
            assertNotNull("a login screen was started", started);
        } while (!LogInScreen.class.getName().equals(started.intent.getComponent().getClassName()));
        assertEquals(2, started.requestCode);
        return started.intent;
    }

    /**
     * Logs in from the menu of the running MainScreen as a user does, with "remember me" off: the user name, the
     * password typed on the app's keyboard, the first card when the player has several. LogInScreen's result goes
     * back to MainScreen.
     */
    public static void logIn(MainScreen main, String user, String password) {
        TextView option = menuOption(main, R.string.login_menu);
        assertNotNull("menu has the login option", option);
        option.performClick();
        TestSupport.pass(100);
        ActivityController<LogInScreen> controller = Robolectric.buildActivity(LogInScreen.class, startedLogin(main)).setup();
        TestSupport.started(main, LogInScreen.class); // taken from the list of all started screens too
        LogInScreen login = controller.get();
        TestSupport.pass(1000);
        typeCredentials(login, user, password, false);
        submit(login);
        ViewPager pager = login.findViewById(R.id.welcome_after_pass_login_card_pager);
        waitFor(() -> login.isFinishing() || pager.getAdapter() != null);
        if (!login.isFinishing()) {
            TestSupport.pass(1100);
            login.findViewById(R.id.welcome_after_pass_login_associate_button).performClick();
            waitFor(login::isFinishing);
        }
        controller.pause();
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.stop().destroy();
        TestSupport.pass(300);
    }

    /**
     * Closes the finished login screen and hands its result back to the screen that started it, in Android's
     * order: the login screen pauses, the result arrives, the screen comes back, the login screen is destroyed.
     */
    public static void returnResult(ActivityController<? extends FragmentActivity> screen, ActivityController<LogInScreen> login) {
        assertTrue("login screen finished", login.get().isFinishing());
        ShadowActivity result = shadowOf(login.get());
        login.pause();
        shadowOf(screen.get()).receiveResult(login.get().getIntent(), result.getResultCode(), result.getResultIntent());
        screen.restart().resume();
        login.stop().destroy();
        idle(0);
    }

    /** Sets "remember me", types the user name, and the password (when there is one) on the app's keyboard. */
    public static void typeCredentials(LogInScreen login, String user, String password, boolean remember) {
        android.widget.Switch remembered = login.findViewById(R.id.log_in_remember_switch);
        if (remembered.isChecked() != remember) {
            remembered.performClick();
        }
        ((TextView) login.findViewById(R.id.log_in_username)).setText(user);
        if (!password.isEmpty()) {
            login.findViewById(R.id.log_in_password).performClick();
            typeOnKeyboard(login, password);
            assertEquals(password, ((TextView) login.findViewById(R.id.log_in_password)).getText().toString());
        }
    }

    /**
     * Types the text key by key on QwertyKeyboardScreen, which the caller has just started for a result, using its
     * shift key for the keys of the other case, and hands its answer back to the caller.
     */
    public static void typeOnKeyboard(Activity caller, String text) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(QwertyKeyboardScreen.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<QwertyKeyboardScreen> controller = Robolectric.buildActivity(QwertyKeyboardScreen.class, request.intent).setup();
        QwertyKeyboardScreen keyboard = controller.get();
        GridView grid = keyboard.findViewById(R.id.qwerty_keyboard_grid);
        for (char c : text.toCharArray()) {
            View key = key(grid, c);
            if (key == null) {
                keyboard.findViewById(R.id.qwerty_keyboard_upper_lower_case).performClick();
                idle(50);
                key = key(grid, c);
            }
            assertNotNull("the keyboard has the key " + c, key);
            key.performClick();
            idle(50);
        }
        keyboard.findViewById(R.id.qwerty_keyboard_proceed).performClick();
        assertTrue("keyboard closed", keyboard.isFinishing());
        controller.pause();
        shadowOf(caller).receiveResult(request.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        controller.stop().destroy();
        idle(100);
    }

    private static View key(GridView grid, char c) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView key = grid.getChildAt(i).findViewById(R.id.qwerty_keyboard_key_text);
            if (key.getText().toString().equals(String.valueOf(c))) {
                TestSupport.assertOnScreen(key);
                return key;
            }
        }
        return null;
    }

    public static void submit(LogInScreen login) {
        login.findViewById(R.id.log_in_sumbit_user_n_pass).performClick();
        idle(0);
    }

    /** Presses keys on the pin pad inside the given layout: digits, 'c' for clear, 'd' for delete. */
    public static void pressPin(FragmentActivity screen, int padLayoutId, String pin) {
        GridView grid = screen.findViewById(padLayoutId).findViewById(R.id.pin_pad_default_grid);
        assertEquals("pad shows its keys", 12, grid.getChildCount());
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            grid.getChildAt(c == 'c' ? 9 : c == 'd' ? 11 : digit == 0 ? 10 : digit - 1).performClick();
        }
        idle(150);
    }

    /** The messages of the alert dialogs the screen shows. */
    public static List<String> dialogMessages(FragmentActivity screen) {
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
    public static void rememberedLogin(ActivityController<MainScreen> app, String user, String password) {
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        typeCredentials(login.get(), user, password, true);
        submit(login.get());
        waitFor(() -> SCApplication.getInstance().isRememberMeActive());
        idle(1000);
        login.get().findViewById(R.id.welcome_after_pass_login_yes).performClick();
        returnResult(app, login);
    }

    /** The menu's logout option, confirmed in its dialog. */
    public static void logoutFromMenu(ActivityController<MainScreen> app) {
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
