/*
 * Exercises the profile screen and the screens it opens against a stub server shared by the class:
 * the player's data and a NIB edit, the fingerprint switch on a shadowed fingerprint sensor,
 * profile and background pictures from bundled avatars, the gallery and the camera, and the
 * notification settings. Robolectric records activities started for a result without running them,
 * so each test takes the intent from the caller's shadow, builds that activity itself, drives it
 * and hands its result back with receiveResult. Device setup (fingerprint feature, enrolled count,
 * camera) is done before the step that needs it.
 */
package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowFingerprintManager;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.fragments.dialogs.FingerprintDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertWithoutCloseDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.registration.RegistrationDriver;
import pt.inm.jscml.screens.NotificationManagerScreen;
import pt.inm.jscml.screens.ObtainPhotoScreen;
import pt.inm.jscml.screens.images.BackgroundImageScreen;
import pt.inm.jscml.screens.images.ProfileImageScreen;
import pt.inm.jscml.screens.fragments.ProfileFragment;
import pt.inm.jscml.views.CustomSupportSwitch;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Looks ProfileFragment up on every call; fragment() throws AssertionError if it is not in the
     * screen's fragment tree.
     */
    private static View profile(MainScreen screen) {
        return PlayerSession.fragment(screen, ProfileFragment.class).getView();
    }

    /** Taps a profile option and returns the intent of the image screen it starts for a result. */
    private static Intent imageScreenFrom(MainScreen screen, int optionId) {
        profile(screen).findViewById(optionId).performClick();
        TestSupport.pass(100);
        // getNextStartedActivityForResult gives null when the tap started nothing, and reading
        // .intent then throws a NullPointerException.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Opens the NIB editor, sets the field's text directly and presses its ok button, pausing
     * between steps; whether the value was accepted is left for the caller to check.
     */
    private static void editNib(View profile, String nib) {
        profile.findViewById(R.id.profile_edit_nib).performClick();
        TestSupport.pass(400);
        ((TextView) profile.findViewById(R.id.profile_edit_nib_field)).setText(nib);
        profile.findViewById(R.id.profile_edit_nib_ok).performClick();
        TestSupport.pass(400);
    }

    @Test
    public void profileShowsThePlayersDataAndSavesANewNib() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        View profile = profile(screen);
        assertEquals("Maria Silva", PlayerSession.text(profile, R.id.profile_name_field));
        assertEquals("maria.silva@example.com", PlayerSession.text(profile, R.id.profile_mail_field));
        assertEquals("912 345 678", PlayerSession.text(profile, R.id.profile_selfphone_field));
        TestSupport.assertOnScreen(profile.findViewById(R.id.profile_name_field));
        String nibBefore = PlayerSession.text(profile, R.id.profile_nib_field);
        // The NIB is shown grouped with spaces and with a prefix, so only its start is compared;
        // the message argument prints the actual value on failure.
        assertTrue(nibBefore, nibBefore.startsWith("PT50 0035"));

        // a wrong check number is refused on the form: nothing to save
        editNib(profile, "0035 0001 00000000002 09");
        assertEquals(nibBefore, PlayerSession.text(profile, R.id.profile_nib_field));
        assertEquals(View.GONE, profile.findViewById(R.id.profile_changes).getVisibility());

        editNib(profile, "0035 0001 00000000002 08");
        TestSupport.assertOnScreen(profile.findViewById(R.id.profile_confirm_layout));
        TestSupport.assertOnScreen(profile.findViewById(R.id.profile_save_changes_button));
        profile.findViewById(R.id.profile_confirm_layout).performClick();
        profile.findViewById(R.id.profile_save_changes_button).performClick();
        TestSupport.waitForLoader(screen);
        // profile_changes back at GONE after the save means nothing is left pending.
        assertEquals(View.GONE, profile.findViewById(R.id.profile_changes).getVisibility());

        MainScreen again = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(again, R.string.profile);
        // Spaces are stripped because the field groups digits: the entry 0035 0001 00000000002 08
        // without spaces is 003500010000000000208, and endsWith allows for the prefix shown before
        // it. A fresh login reads it, so the save stored it.
        String kept = PlayerSession.text(profile(again), R.id.profile_nib_field).replace(" ", "");
        assertTrue(kept, kept.endsWith("003500010000000000208"));

        MainScreen joao = PlayerSession.startLoggedIn("joao", "Joao.2024");
        PlayerSession.openMenuOption(joao, R.string.profile);
        // The other player's NIB is unchanged, so the save touched only the logged-in player's
        // data.
        assertEquals("PT50 0033 0000 12345678901 42", PlayerSession.text(profile(joao), R.id.profile_nib_field));
    }

    /**
     * Presses ok on the alert that has no close button; fragment() throws AssertionError when no
     * such alert is in the tree, so each call also checks that an alert came up.
     */
    private static void answerAlert(MainScreen screen) {
        SCAlertWithoutCloseDialogFragment alert = PlayerSession.fragment(screen, SCAlertWithoutCloseDialogFragment.class);
        alert.getView().findViewById(R.id.dialog_alert_ok).performClick();
        TestSupport.pass(300);
    }

    /** A device with a fingerprint sensor and this many enrolled fingerprints; maria logs in and opens her profile. */
    private static MainScreen openProfileWithFingerprints(int enrolled) {
        // The feature flag and the shadowed FingerprintManager are set before the app starts and
        // the profile is opened, so the app sees a sensor with the given number of enrolled
        // fingerprints from the first check on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(enrolled);
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        return screen;
    }

    @Test
    public void fingerprintSwitchNeedsARememberedLoginThenOpensThePinLogin() {
        MainScreen screen = openProfileWithFingerprints(1);
        CustomSupportSwitch fingerprint = profile(screen).findViewById(R.id.profile_fingerprint_switch);
        assertFalse(fingerprint.isChecked());
        assertFalse(PlayerSession.text(profile(screen), R.id.profile_fingerprint_label).isEmpty());

        // a login that was not remembered: the switch goes back off
        fingerprint.performClick();
        TestSupport.pass(200);
        answerAlert(screen);
        assertFalse(fingerprint.isChecked());
        // TestSupport.started returning null shows no LogInScreen was started by the refused
        // attempt.
        assertEquals(null, TestSupport.started(screen, LogInScreen.class));

        // a remembered device (LogInScreen keeps its token so): the PIN login is opened to keep the PIN
        SCApplication.getInstance().setLoginPersistentData("maria-device-token");
        fingerprint.performClick();
        TestSupport.pass(200);
        answerAlert(screen);
        // The PIN login is requested with LOGGED_WITH_PIN true, and SCFingerprint is already
        // marked in execution although that screen has not been run.
        Intent pinLogin = TestSupport.started(screen, LogInScreen.class);
        assertNotNull(pinLogin);
        assertTrue(pinLogin.getBooleanExtra("LOGGED_WITH_PIN", false));
        assertEquals(Constants.FingerprintAnalysisStateEnum.FingerprintInExecution, SCFingerprint.getInstance().getFingerprintState());
    }

    @Test
    public void fingerprintSwitchWithNoEnrolledFingerprintAsksToEnrolOne() {
        // With no fingerprint enrolled the switch is still visible, and tapping it shows the
        // not-enrolled message inside the alert.
        MainScreen screen = openProfileWithFingerprints(0);
        CustomSupportSwitch fingerprint = profile(screen).findViewById(R.id.profile_fingerprint_switch);
        assertEquals(View.VISIBLE, fingerprint.getVisibility());

        fingerprint.performClick();
        TestSupport.pass(200);
        SCAlertWithoutCloseDialogFragment alert = PlayerSession.fragment(screen, SCAlertWithoutCloseDialogFragment.class);
        assertNotNull(TestSupport.findByText(alert.getView(), screen.getString(R.string.profile_fingerprint_not_enrolled_error)));
    }

    @Test
    public void fingerprintTurnedOnInTheProfileLogsInAfterTheNextPinLogin() {
        // Same sensor setup as openProfileWithFingerprints, but the app is built here from the
        // package's launch intent with its ActivityController kept, because LoginDriver's
        // remembered login and result delivery take the controller rather than the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        SCApplication.getInstance().setSeenScrollToTop();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainScreen> app = Robolectric.buildActivity(MainScreen.class, launch).setup();
        MainScreen screen = app.get();
        TestSupport.pass(200);

        // a remembered login from the menu associates this device
        LoginDriver.rememberedLogin(app, "maria", "Maria.2024");

        // the profile's switch, all checks passed, opens the PIN login, which keeps the PIN
        PlayerSession.openMenuOption(screen, R.string.profile);
        CustomSupportSwitch fingerprint = profile(screen).findViewById(R.id.profile_fingerprint_switch);
        fingerprint.performClick();
        TestSupport.pass(200);
        answerAlert(screen);
        // The LogInScreen the switch asked for is built from its own intent; the PIN 1234 is
        // pressed on its grid, and once it finishes SCFingerprint holds 1234 as the user's PIN and
        // is back to not running.
        LogInScreen setup = Robolectric.buildActivity(LogInScreen.class, TestSupport.started(screen, LogInScreen.class)).setup().get();
        TestSupport.pass(1000);
        LoginDriver.pressPin(setup, R.id.log_in_grid_include_layout, "1234");
        TestSupport.waitFor(setup::isFinishing);
        assertEquals("1234", SCFingerprint.getInstance().getFingerprintUserPin());
        assertEquals(Constants.FingerprintAnalysisStateEnum.FingerprintNotRunning, SCFingerprint.getInstance().getFingerprintState());

        // after a logout, the menu's login is done by the fingerprint
        PlayerSession.openMenuOption(screen, R.string.logout);
        // Logging out needs the confirmation's yes; the login then opened from the menu must hold
        // a FingerprintDialogFragment, found by its simple class name used as tag in the framework
        // fragment manager, not the support one.
        PlayerSession.fragment(screen, SCConfirmationDialogFragment.class).getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.pass(300);
        ActivityController<LogInScreen> login = LoginDriver.openLoginFromMenu(app);
        assertNotNull(login.get().getFragmentManager().findFragmentByTag(FingerprintDialogFragment.class.getSimpleName()));
        // authenticationSucceeds on the shadow manager reports a recognised finger; when the login
        // screen finishes, returnResult hands its result to the main screen, whose menu must then
        // show the player's full name.
        fingerprints.authenticationSucceeds();
        TestSupport.pass(600);
        TestSupport.waitFor(login.get()::isFinishing);
        LoginDriver.returnResult(app, login);
        assertEquals("Maria Silva", ((TextView) screen.findViewById(R.id.menu_user_name)).getText().toString());
    }

    @Test
    public void profilePhotoFromTheGalleryIsKept() throws Exception {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        // Each bundled avatar, chosen from the menu's photo, shows in the menu and then in the profile.
        int[] avatars = {R.drawable.avatar_laco, R.drawable.avatar_bigode, R.drawable.avatar_sapatos,
                R.drawable.avatar_sandalia, R.drawable.avatar_maquina, R.drawable.avatar_tenis};
        ImageView menuPhoto = screen.findViewById(R.id.menu_user_photo_image);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, an avatar's name is no picture file
        // Cell i of the avatar grid must hold avatars[i]: each pass starts the picker from the
        // menu photo, taps that cell, applies, delivers the picker's result to the main screen,
        // and checks the menu drawable was created from that resource. The last pass leaves
        // avatar_tenis chosen, which the profile image is checked against next.
        for (int i = 0; i < avatars.length; i++) {
            menuPhoto.performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            ProfileImageScreen avatarsScreen = Robolectric.buildActivity(ProfileImageScreen.class, pick).setup().get();
            GridView avatarGrid = avatarsScreen.findViewById(R.id.gridview_images);
            avatarGrid.getAdapter().getView(i, null, avatarGrid).findViewById(R.id.image_profile).performClick();
            avatarsScreen.findViewById(R.id.profile_image_apply).performClick();
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(avatarsScreen).getResultIntent());
            assertEquals(avatars[i], shadowOf(menuPhoto.getDrawable()).getCreatedFromResId());
        }
        PlayerSession.openMenuOption(screen, R.string.profile);
        ImageView avatar = profile(screen).findViewById(R.id.profile_img);
        assertEquals(R.drawable.avatar_tenis, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        Intent choose = imageScreenFrom(screen, R.id.profile_photo_layout);
        assertEquals(ProfileImageScreen.class.getName(), choose.getComponent().getClassName());
        ProfileImageScreen images = Robolectric.buildActivity(ProfileImageScreen.class, choose).setup().get();
        GridView grid = images.findViewById(R.id.gridview_images);
        // In the profile's picker the last grid cell does not pick an avatar; it starts
        // ObtainPhotoScreen for a result.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_profile).performClick();
        Intent obtain = shadowOf(images).getNextStartedActivityForResult().intent;
        assertEquals(ObtainPhotoScreen.class.getName(), obtain.getComponent().getClassName());

        ObtainPhotoScreen photo = Robolectric.buildActivity(ObtainPhotoScreen.class, obtain).setup().get();
        // RegistrationDriver supplies the gallery image at a path under the cache directory; the
        // path returned in RETURNED_PHOTO_URL must name a non-empty file.
        RegistrationDriver.pickFromGallery(photo, new File(photo.getCacheDir(), "gallery/me.jpg"));
        TestSupport.waitFor(photo::isFinishing);
        String stored = shadowOf(photo).getResultIntent().getStringExtra(ObtainPhotoScreen.RETURNED_PHOTO_URL);
        assertTrue(new File(stored).length() > 0);

        // The photo screen's result code and intent go back to the picker; applying finishes it
        // and returns the fixed path ProfileImage.jpg under the files directory, which
        // SCApplication also holds as the selected profile image.
        shadowOf(images).receiveResult(obtain, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        images.findViewById(R.id.profile_image_apply).performClick();
        assertTrue(images.isFinishing());
        String chosen = shadowOf(images).getResultIntent().getStringExtra(ProfileImageScreen.RETURN_PHOTO);
        assertEquals(new File(images.getFilesDir(), "ProfileImage.jpg").getAbsolutePath(), chosen);
        assertEquals(chosen, SCApplication.getInstance().getSelectedProfileImageUrl());
    }

    @Test
    public void profilePhotoFromTheCameraIsKept() throws Exception {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        Intent choose = imageScreenFrom(screen, R.id.profile_photo_layout);
        ProfileImageScreen images = Robolectric.buildActivity(ProfileImageScreen.class, choose).setup().get();
        // The camera is installed on the picker before add_photo is tapped; the photo taken must
        // be stored as a non-empty file whose path comes back in RETURNED_PHOTO_URL.
        RegistrationDriver.installCamera(images);
        images.findViewById(R.id.add_photo).performClick();
        Intent obtain = shadowOf(images).getNextStartedActivityForResult().intent;

        ObtainPhotoScreen photo = Robolectric.buildActivity(ObtainPhotoScreen.class, obtain).setup().get();
        RegistrationDriver.takePhoto(photo);
        TestSupport.waitFor(photo::isFinishing);
        String stored = shadowOf(photo).getResultIntent().getStringExtra(ObtainPhotoScreen.RETURNED_PHOTO_URL);
        assertTrue(new File(stored).length() > 0);
    }

    @Test
    public void backgroundPhotoFromTheGalleryIsKept() throws Exception {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        Intent choose = imageScreenFrom(screen, R.id.profile_game_backgrounds);
        assertEquals(BackgroundImageScreen.class.getName(), choose.getComponent().getClassName());
        BackgroundImageScreen backgrounds = Robolectric.buildActivity(BackgroundImageScreen.class, choose).setup().get();
        GridView grid = backgrounds.findViewById(R.id.gridview_images);
        // Nine cells, the last of which opens the gallery; the picked image adds a cell, so after
        // the result the count is 10.
        assertEquals(9, grid.getAdapter().getCount());
        // the last cell asks the gallery
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image_profile).performClick();
        Intent obtain = shadowOf(backgrounds).getNextStartedActivityForResult().intent;
        assertEquals(ObtainPhotoScreen.class.getName(), obtain.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so the check passes only when the intent carries
        // TO_USE_CAMERA set to false.
        assertFalse(obtain.getBooleanExtra("TO_USE_CAMERA", true));

        ObtainPhotoScreen photo = Robolectric.buildActivity(ObtainPhotoScreen.class, obtain).setup().get();
        RegistrationDriver.pickFromGallery(photo, new File(photo.getCacheDir(), "gallery/beach.jpg"));
        TestSupport.waitFor(photo::isFinishing);
        shadowOf(backgrounds).receiveResult(obtain, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        assertEquals(10, grid.getAdapter().getCount());
        // Applying finishes the screen and returns the path of BackgroundImage.jpg under the files
        // directory, which must be non-empty and held by SCApplication as both the background and
        // the selected background.
        backgrounds.findViewById(R.id.profile_image_apply).performClick();
        assertTrue(backgrounds.isFinishing());
        String chosen = shadowOf(backgrounds).getResultIntent().getStringExtra(BackgroundImageScreen.RETURN_PHOTO);
        File kept = new File(backgrounds.getFilesDir(), "BackgroundImage.jpg");
        assertEquals(kept.getAbsolutePath(), chosen);
        assertTrue(kept.length() > 0);
        assertEquals(chosen, SCApplication.getInstance().getBackgroundImageUrl());
        assertEquals(chosen, SCApplication.getInstance().getSelectedBackgroundImageUrl());
    }

    @Test
    public void notificationSettingsAreKeptPerPlayer() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        profile(screen).findViewById(R.id.profile_notification_manager_layout).performClick();
        TestSupport.waitForLoader(screen);
        // The profile starts the notification screen for a result; its intent builds the screen
        // once to save, and a copy builds it again to read the options back after the save.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NotificationManagerScreen.class.getName(), request.getComponent().getClassName());

        boolean first = toggleFirstAndSave(request);
        Intent again = new Intent(request);
        NotificationManagerScreen reopened = Robolectric.buildActivity(NotificationManagerScreen.class, again).setup().get();
        TestSupport.pass(150);
        TestSupport.waitFor(() -> ((ListView) reopened.findViewById(R.id.notifications_list_view)).getAdapter() != null);
        CustomSupportSwitch kept = firstSwitch(reopened);
        // The first option's switch must read the opposite of the value it had before the save.
        assertEquals(!first, kept.isChecked());
    }

    /** The all switch and the ok button answer before the options arrive: nothing to save, so the screen closes. */
    @Test
    public void notificationOptionsCloseBeforeTheyLoad() {
        // create() alone, unlike setup(), leaves the activity before start and resume, so the
        // clicks land before the options are loaded.
        NotificationManagerScreen manager = Robolectric.buildActivity(NotificationManagerScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationManagerScreen.class)).create().get();
        manager.findViewById(R.id.notification_manager_all_switch).performClick();
        manager.findViewById(R.id.notification_manager_ok).performClick();
        assertTrue(manager.isFinishing());
    }

    /**
     * A ListView makes its row views only during layout, so the list is measured and laid out at a
     * fixed 480 by 1600 before row 0 is asked for; without that getChildAt(0) returns null.
     */
    private static CustomSupportSwitch firstSwitch(NotificationManagerScreen manager) {
        ListView list = manager.findViewById(R.id.notifications_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0).findViewById(R.id.notification_label_switch);
    }

    /**
     * Builds the screen from the given intent, waits until the list has an adapter, flips the
     * first option's switch, presses ok and waits for the screen to finish; returns the value
     * before the flip, which the caller compares with the reopened screen.
     */
    private static boolean toggleFirstAndSave(Intent request) {
        NotificationManagerScreen manager = Robolectric.buildActivity(NotificationManagerScreen.class, request).setup().get();
        TestSupport.pass(150);
        TestSupport.waitFor(() -> ((ListView) manager.findViewById(R.id.notifications_list_view)).getAdapter() != null);
        CustomSupportSwitch toggle = firstSwitch(manager);
        boolean before = toggle.isChecked();
        toggle.performClick();
        manager.findViewById(R.id.notification_manager_ok).performClick();
        TestSupport.pass(150);
        TestSupport.waitFor(manager::isFinishing);
        return before;
    }
}
