/*
 * Covers the ways back into a session: the forgotten-password screen and its link out, login by
 * PIN after more than five seconds in the background, and the typed user name being dropped after
 * five minutes away. Background time is made by pausing and stopping a controller, idling the
 * clock, then restarting it. SCApplication's authenticationIsNeeded and getCurrentUserName are
 * read between these steps.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.RestoreLoginScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class SessionRestoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void forgottenPasswordLeadsToTheRecoveryPageAndBack() {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);

        login.get().findViewById(R.id.log_in_forgot_user_pass).performClick();
        // The login screen starts the restore screen without finishing, and the started intent is
        // then built into a real activity so the test can go on.
        Intent started = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(RestoreLoginScreen.class.getName(), started.getComponent().getClassName());
        RestoreLoginScreen restore = Robolectric.buildActivity(RestoreLoginScreen.class, started).setup().get();

        restore.findViewById(R.id.restore_login_image).performClick();
        Intent page = shadowOf(restore).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The recovery page opens as a view intent for the screen's URL constant.
        assertEquals(RestoreLoginScreen.RECUPERATE_PASSWORD_URL, page.getDataString());

        restore.findViewById(R.id.return_to_login).performClick();
        assertTrue(restore.isFinishing());
        // Returning closes only the restore screen, and the login screen stays open.
        assertFalse(login.get().isFinishing());
    }

    @Test
    public void rememberedPlayerAuthenticatesAgainAfterFiveSecondsInBackground() {
        ActivityController<MainScreen> app = startApp();
        rememberedLogin(app, "maria", "Maria.2024");
        SCApplication application = SCApplication.getInstance();

        app.pause().stop();
        // Four seconds stays under the limit, so no authentication is needed; the 5100 ms below
        // goes past it.
        idle(4000);
        app.restart().resume();
        assertFalse(application.authenticationIsNeeded());

        app.pause().stop();
        idle(5100);
        assertTrue(application.authenticationIsNeeded());
        app.restart().resume();

        // A screen that needs the session, as the game screens open it, asks for the login again: by PIN.
        app.pause();
        // The game screen is built while the main screen is only paused, and the main screen is
        // stopped afterwards, the order of an activity switch.
        ActivityController<FortuneGoodScreen> fortune = Robolectric.buildActivity(FortuneGoodScreen.class).setup();
        app.stop();
        // Takes the login screen that the game screen started, not one opened from the menu.
        ActivityController<LogInScreen> login = openStartedLogin(fortune);
        assertEquals("Maria Silva", ((TextView) login.get().findViewById(R.id.log_in_user_info_name)).getText().toString());
        pressPin(login.get(), R.id.log_in_grid_include_layout, "1234");
        waitFor(login.get()::isFinishing);
        // The result goes back to the game screen that asked for the login, after which no
        // authentication is needed.
        returnResult(fortune, login);
        assertFalse(application.authenticationIsNeeded());
    }

    @Test
    public void typedUserNameIsDroppedAfterFiveMinutesInBackground() {
        ActivityController<MainScreen> app = startApp();
        // Two rounds: the first logs in and out, the second logs in and stays, so a user name is
        // current when the app goes to the background.
        for (int i = 0; i < 2; i++) {
            ActivityController<LogInScreen> login = openLoginFromMenu(app);
            typeCredentials(login.get(), "maria", "Maria.2024", false);
            submit(login.get());
            waitFor(login.get()::isFinishing);
            returnResult(app, login);
            if (i == 0) {
                logoutFromMenu(app);
            }
        }
        assertEquals("maria", SCApplication.getInstance().getCurrentUserName());

        app.pause().stop();
        // Five minutes plus 100 ms, that is 300100 ms, just past the limit.
        idle(5 * 60 * 1000 + 100);
        assertNull(SCApplication.getInstance().getCurrentUserName());
        // Only the user name is dropped; this time away does not make authentication needed.
        assertFalse(SCApplication.getInstance().authenticationIsNeeded());
    }
}
