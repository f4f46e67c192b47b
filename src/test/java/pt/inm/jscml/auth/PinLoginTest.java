/*
 * Covers login on a remembered device: the PIN pad, the count of wrong PINs and what happens when
 * the tries run out, and fingerprint login. Each test first makes the device remembered with
 * rememberedLogin and then logs out. The next login screen opened from the menu therefore shows
 * the pad for the remembered player. The fingerprint test also fakes a sensor through Robolectric
 * shadows before the app starts. It then goes through the set-up login that keeps the PIN.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.FingerprintDialogFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PinLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void rememberedDeviceLogsInWithItsPin() {
        ActivityController<MainScreen> app = startApp();
        rememberedLogin(app, "maria", "Maria.2024");
        // After this logout the device stays remembered, so the login screen opened next shows the
        // player's name and the PIN pad.
        logoutFromMenu(app);

        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();
        assertEquals("Maria Silva", ((TextView) screen.findViewById(R.id.log_in_user_info_name)).getText().toString());
        TestSupport.assertOnScreen(screen.findViewById(R.id.log_in_pin_4));
        // The twelfth cell of the pad grid must be on screen, not only the first ones.
        TestSupport.assertOnScreen(((android.view.ViewGroup) screen.findViewById(R.id.log_in_grid_include_layout)
                .findViewById(R.id.pin_pad_default_grid)).getChildAt(11));
        TestSupport.assertOnScreen(screen.findViewById(R.id.log_in_remember_switch));
        // 1234 is the PIN that works for this remembered device; the other tests replay the same
        // value to the server.
        pressPin(screen, R.id.log_in_grid_include_layout, "1234");
        waitFor(screen::isFinishing);
        returnResult(app, login);

        assertTrue(SCApplication.getInstance().getUserSessionData() != null);
        assertEquals("Maria Silva", ((TextView) app.get().findViewById(R.id.menu_user_name)).getText().toString());
    }

    @Test
    public void wrongPinsAreCountedAndSpentAttemptsForgetTheDevice() throws Exception {
        ActivityController<MainScreen> app = startApp();
        rememberedLogin(app, "maria", "Maria.2024");
        logoutFromMenu(app);
        // Kept so it can be replayed to the server after the device is forgotten.
        String deviceToken = SCApplication.getInstance().getDeviceToken();

        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();
        TextView instruction = screen.findViewById(R.id.log_in_pin_instruction);
        pressPin(screen, R.id.log_in_grid_include_layout, "9999");
        // Each wrong PIN rewrites the instruction with the tries used so far, built from the same
        // format resource: 1 after the first, 2 after the second.
        waitFor(() -> instruction.getText().toString().equals(screen.getString(R.string.wrong_pin_tries, 1)));
        pressPin(screen, R.id.log_in_grid_include_layout, "9999");
        waitFor(() -> instruction.getText().toString().equals(screen.getString(R.string.wrong_pin_tries, 2)));

        // The third wrong PIN uses up the tries, so a dialog about the limit appears instead of a
        // count.
        pressPin(screen, R.id.log_in_grid_include_layout, "9999");
        waitFor(() -> !dialogMessages(screen).isEmpty());
        assertTrue(dialogMessages(screen).get(0).startsWith("Excedeu o n\u00famero de tentativas de PIN"));
        // Lets the forgetting of the device finish before the app state is checked.
        idle(1000);
        assertFalse(SCApplication.getInstance().isRememberMeActive());
        // With the device forgotten, the screen switches to the user name and password layout and
        // stays open.
        assertTrue(visible(screen.findViewById(R.id.log_in_user_n_pass_mode_layout)));
        assertFalse(screen.isFinishing());
        // The right PIN with the old device token is now refused by the server too.
        assertEquals("AUTH006", ServerProbe.errorCode(ServerProbe.call("auth/loginWithPIN",
                "{\"deviceToken\":\"" + deviceToken + "\",\"pin\":\"1234\"}")));
    }

    @Test
    public void fingerprintLogsInWithThePinKeptForIt() {
        // The fake sensor is set up before the app starts: hardware detected, one enrolled
        // fingerprint, and the feature declared through the package manager.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ActivityController<MainScreen> app = startApp();
        rememberedLogin(app, "maria", "Maria.2024");
        logoutFromMenu(app);

        // The profile's fingerprint switch marks the set-up as running and asks for one PIN login, which keeps the PIN.
        SCFingerprint.getInstance().setFingerprintStateToInExecution();
        // This PIN login is the set-up pass, so on success the typed PIN is kept for fingerprint
        // use, as the assertion after it checks.
        ActivityController<LogInScreen> setup = openLoginFromMenu(app);
        pressPin(setup.get(), R.id.log_in_grid_include_layout, "1234");
        waitFor(setup.get()::isFinishing);
        returnResult(app, setup);
        assertEquals("1234", SCFingerprint.getInstance().getFingerprintUserPin());
        logoutFromMenu(app);

        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();
        // With a kept PIN, the login screen opens the fingerprint dialog by itself, and the test
        // looks it up by its class's simple name used as the tag.
        FingerprintDialogFragment dialog = (FingerprintDialogFragment) screen.getFragmentManager()
                .findFragmentByTag(FingerprintDialogFragment.class.getSimpleName());
        TextView status = dialog.getDialog().findViewById(R.id.fingerprint_dialog_status);
        TestSupport.assertOnScreen(status);
        // A failed scan shows the not-recognised status, and the idle lets any delayed reaction
        // run before checking that the screen is still open.
        sensor.authenticationFails();
        assertEquals(screen.getString(R.string.fingerprint_dialog_not_recognized), status.getText().toString());
        idle(2000);
        assertFalse(screen.isFinishing());

        // A recognised scan logs in with the kept PIN, and the idle lets it proceed before the
        // wait for the screen to finish.
        sensor.authenticationSucceeds();
        idle(600);
        waitFor(screen::isFinishing);
        returnResult(app, login);
        assertEquals("Maria Silva", ((TextView) app.get().findViewById(R.id.menu_user_name)).getText().toString());
    }
}
