/*
 * Drives full logout flows against the stub server, which is started once for the class. The first
 * test logs in with a password, then confirms a logout from the menu. The second remembers a
 * device and then turns the remember switch off on the PIN pad. Each test checks the app's own
 * state through SCApplication and then replays the dropped session or device token to the server
 * through ServerProbe. That shows the token is refused on the server too, not only forgotten by
 * the app.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.widget.Switch;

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
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class LogoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before any test because every test logs in over the network, on the same port
        // that ServerProbe calls.
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test so the port is free for the other classes that start their
        // own server.
        StubServer.stop();
    }

    @Test
    public void logoutFromTheMenuEndsTheSession() throws Exception {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        typeCredentials(login.get(), "ana", "Ana.2024", false);
        submit(login.get());
        // Success shows as the login screen finishing, and only then is its result handed back to
        // the main screen.
        waitFor(login.get()::isFinishing);
        returnResult(app, login);
        // Read while the session is still open so it can be replayed to the server after the
        // logout.
        String token = SCApplication.getInstance().getUserSessionData().getAuthenticationToken();

        menuOption(app.get(), R.string.logout).performClick();
        // Lets the confirmation dialog appear before it is looked up.
        idle(0);
        android.view.View confirm = GameFlow.dialog(app.get(), SCConfirmationDialogFragment.class).getView();
        TestSupport.assertOnScreen(confirm.findViewById(R.id.dialog_message));
        // Both answer buttons must be on screen and carry a non-empty label.
        for (int button : new int[] {R.id.confirmation_no, R.id.confirmation_yes}) {
            TestSupport.assertOnScreen(confirm.findViewById(button));
            assertTrue(((android.widget.TextView) confirm.findViewById(button)).length() > 0);
        }
        clickInDialog(app.get(), R.id.confirmation_yes);
        TestSupport.settle(300);

        assertNull(SCApplication.getInstance().getUserSessionData());
        assertNotNull(menuOption(app.get(), R.string.login_menu));
        assertFalse(visible(app.get().findViewById(R.id.menu_user_content)));
        assertTrue(dialogMessages(app.get()).isEmpty());
        // Replaying the old token now gets AUTH006, so the session ended on the server as well.
        assertEquals("AUTH006", ServerProbe.errorCode(ServerProbe.call(
                "playerCard/auth/getPlayerCardInfo?authenticationToken=" + token, null)));
    }

    @Test
    public void switchingRememberOffOnThePinPadForgetsTheDevice() throws Exception {
        ActivityController<MainScreen> app = startApp();
        rememberedLogin(app, "maria", "Maria.2024");
        logoutFromMenu(app);
        // Read after the logout, while the device is still remembered, so it can be replayed once
        // the switch is off.
        String deviceToken = SCApplication.getInstance().getDeviceToken();

        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        Switch remember = login.get().findViewById(R.id.log_in_remember_switch);
        // A remembered device opens the pad with the switch on, so this click turns it off.
        assertTrue(remember.isChecked());
        remember.performClick();
        TestSupport.settle(300);
        idle(1000);

        assertFalse(SCApplication.getInstance().isRememberMeActive());
        assertNull(SCApplication.getInstance().getDeviceToken());
        assertTrue(visible(login.get().findViewById(R.id.log_in_user_n_pass_mode_layout)));
        // The kept device token with the PIN that worked for it is now refused, so forgetting the
        // device reached the server.
        assertEquals("AUTH006", ServerProbe.errorCode(ServerProbe.call("auth/loginWithPIN",
                "{\"deviceToken\":\"" + deviceToken + "\",\"pin\":\"1234\"}")));
    }
}
