/*
 * Covers login by user name and password against the stub server. A correct password opens a
 * session and switches the menu to the logged-in player. A wrong password leaves the login screen
 * open with the server's message in an alert dialog. An empty field is turned away with a local
 * warning and no session. Every test starts the app, opens the login screen from the menu, fills
 * the fields with typeCredentials and submits.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PasswordLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void goodPasswordOpensTheSessionAndTheMenuShowsThePlayer() {
        ActivityController<MainScreen> app = startApp();
        MainScreen main = app.get();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);

        typeCredentials(login.get(), "maria", "Maria.2024", false);
        submit(login.get());
        // Success shows as the login screen finishing, and only after that is its result returned
        // to the main screen.
        waitFor(() -> login.get().isFinishing());
        returnResult(app, login);
        // Waits until the menu balance holds text, so the name and menu checks below run after the
        // menu has been filled.
        waitFor(() -> ((TextView) main.findViewById(R.id.menu_balance)).length() > 0);

        assertNotNull(SCApplication.getInstance().getUserSessionData());
        assertEquals("Maria Silva", ((TextView) main.findViewById(R.id.menu_user_name)).getText().toString());
        // The logged-in menu offers logout and no longer shows the login entry, as the next line
        // checks.
        assertNotNull(menuOption(main, R.string.logout));
        assertNull(menuOption(main, R.string.login_menu));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();

        // This password differs from the good one only in its last digit.
        typeCredentials(screen, "maria", "Maria.2023", false);
        submit(screen);
        waitFor(() -> !dialogMessages(screen).isEmpty());

        // The text comes from the server's answer, not from a string resource, which sets it apart
        // from the empty-field warning below.
        assertEquals("Utilizador ou palavra-passe inv\u00e1lidos.", dialogMessages(screen).get(0));
        android.view.View alert = GameFlow.dialog(screen, SCAlertDialogFragment.class).getView();
        TestSupport.assertOnScreen(alert.findViewById(R.id.dialog_message));
        TestSupport.assertOnScreen(alert.findViewById(R.id.dialog_alert_ok));
        // The screen stays open for another try and no session is kept.
        assertFalse(screen.isFinishing());
        assertNull(SCApplication.getInstance().getUserSessionData());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();
        // Read from resources so the check follows the app's own wording.
        String warning = screen.getString(R.string.no_credentials_warning);

        typeCredentials(screen, "maria", "", false);
        submit(screen);
        // Comparing with a one-element list checks that exactly one dialog message, the local
        // warning, is shown.
        assertEquals(java.util.List.of(warning), dialogMessages(screen));
        // Dismissed so the second case starts with no dialog open.
        clickInDialog(screen, R.id.dialog_alert_ok);

        typeCredentials(screen, "", "Maria.2024", false);
        submit(screen);
        assertEquals(java.util.List.of(warning), dialogMessages(screen));
        // Gives any follow-up time to run before checking that the screen is still open and no
        // session exists.
        TestSupport.settle(300);
        assertFalse(screen.isFinishing());
        assertNull(SCApplication.getInstance().getUserSessionData());
    }
}
