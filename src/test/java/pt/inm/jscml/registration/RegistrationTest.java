/*
 * Robolectric tests of the app's three-step sign-in form against the stub server, which is started
 * once for the class. Each test opens MainScreen and reaches the form through the register menu
 * entry. It then fills fields by setting text, clicking views and driving the pin pad, date picker
 * and dialogs through RegistrationDriver. openForm sets the screen and form fields that every
 * small helper uses, so it must run first in each test. Outcomes are read from which step is
 * visible, from error and check drawables, from the mail the server records, and from direct HTTP
 * calls that show the server's view of the user.
 */
package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.File;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.SignInFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class RegistrationTest {

    /**
     * The main activity, set by openForm.
     */
    private MainScreen screen;
    /**
     * Root view of the SignInFragment, set by openForm; every field lookup below searches it.
     */
    private View form;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private void openForm() {
        // A returning user: the home list's one-time scroll show (a smooth scroll that never settles here) is seen.
        SCApplication.getInstance().setSeenScrollToTop();
        // Starts MainScreen with the package's launch intent, the same intent a launcher uses.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
        TestSupport.pass(200);
        screen.findViewById(R.id.menu_register_label).performClick();
        TestSupport.pass(100);
        // The form is the view of the fragment that the menu click adds under the SignInFragment
        // tag.
        SignInFragment fragment = (SignInFragment) screen.getSupportFragmentManager().findFragmentByTag("SignInFragment");
        form = fragment.getView();
        // Waits for the form's loader, so fields are touched only after it has finished.
        TestSupport.waitForLoader(screen);
    }

    /**
     * Sets text directly, bypassing the app's keyboard; the password fields are not filled this
     * way.
     */
    private void view(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        // Advances 400 ms after each click, so the UI changes it causes are in place before the
        // next step or check.
        TestSupport.pass(400);
    }

    private boolean shown(int id) {
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Passwords are typed through the app's keyboard after clicking the field. Segredo12 is also
     * the password the later login checks use.
     */
    private void fillFirstStep(String userName) {
        view(R.id.first_step_username, userName);
        click(R.id.first_step_password);
        LoginDriver.typeOnKeyboard(screen, "Segredo12");
        click(R.id.first_step_password_confirm);
        LoginDriver.typeOnKeyboard(screen, "Segredo12");
        click(R.id.sign_in_next);
        TestSupport.waitForLoader(screen);
    }

    /**
     * Fills every field of step two. monthsFromPickerStart moves the birth-date picker and day 1
     * of that month is picked; checkDigits goes into the secondary document field.
     */
    private void fillSecondStep(String documentNumber, String checkDigits, int monthsFromPickerStart) {
        view(R.id.second_step_user_fullname, "Rita Nova Silva");
        click(R.id.second_step_female_layout);
        click(R.id.second_step_identification_doc_layout);
        click(R.id.seconde_step_identification_doc_confirm);
        view(R.id.second_step_identification_doc_main, documentNumber);
        view(R.id.second_step_identification_doc_secondary, checkDigits);
        click(R.id.second_step_birth_date_layout);
        RegistrationDriver.pickDate(screen, monthsFromPickerStart, 1);
        view(R.id.second_step_user_mail, "rita@example.org");
        view(R.id.second_step_user_mail_confirm, "rita@example.org");
        view(R.id.second_step_user_selfphone, "912345678");
        click(R.id.second_step_answer_yes);
        click(R.id.sign_in_next);
    }

    private void fillThirdStep(String nib) {
        click(R.id.third_step_pin_layout);
        // The PIN chosen here, 2468, is the one pressed on the PIN login at the end of the full
        // registration test.
        RegistrationDriver.enterPinTwice(screen, "2468");
        view(R.id.third_step_nib, nib);
        click(R.id.third_step_terms_yes);
        click(R.id.third_step_truthfulness_yes);
        click(R.id.sign_in_next);
        TestSupport.waitForLoader(screen);
    }

    /**
     * True only when the image is visible and was created from the given drawable resource, e.g.
     * green_check after an upload.
     */
    private boolean showsCheck(int id, int drawable) {
        android.widget.ImageView image = form.findViewById(id);
        return image.getVisibility() == View.VISIBLE && image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
    }

    private boolean marked(int id) {
        TextView field = form.findViewById(id);
        // Index 2 of getCompoundDrawables is the right-hand drawable; a field counts as marked
        // when icon_error is shown there.
        Drawable right = field.getCompoundDrawables()[2];
        return right != null && shadowOf(right).getCreatedFromResId() == R.drawable.icon_error;
    }

    /**
     * Unlike showsCheck, this ignores visibility and checks only the drawable's source resource.
     */
    private boolean errorImage(int id) {
        android.widget.ImageView image = form.findViewById(id);
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.icon_error;
    }

    @Test
    public void formChecksRefuseBadFieldsBeforeSending() throws Exception {
        openForm();
        // With the name rita and password Curta1, the form must stay on step one and mark both the
        // user name and the password fields.
        view(R.id.first_step_username, "rita");
        click(R.id.first_step_password);
        LoginDriver.typeOnKeyboard(screen, "Curta1");
        click(R.id.first_step_password_confirm);
        LoginDriver.typeOnKeyboard(screen, "Curta1");
        click(R.id.sign_in_next);
        assertTrue(shown(R.id.sign_in_first_step));
        assertFalse(shown(R.id.sign_in_second_step));
        assertTrue(marked(R.id.first_step_username));
        assertTrue(marked(R.id.first_step_password));

        fillFirstStep("ritaverifica");
        assertTrue(shown(R.id.sign_in_second_step));
        // under age: the picker opens 18 years back from today; a day in the next month is too young
        fillSecondStep("23456789", "0ZZ7", 1);
        // An address without @ in both mail fields, while the number, check characters and birth
        // date from fillSecondStep are kept.
        view(R.id.second_step_user_mail, "rita.example.org");
        view(R.id.second_step_user_mail_confirm, "rita.example.org");
        click(R.id.sign_in_next);
        assertFalse(shown(R.id.sign_in_third_step));
        // The mail field is marked, and the check characters and the too-young birth date show
        // error images.
        assertTrue(marked(R.id.second_step_user_mail));
        assertTrue(errorImage(R.id.second_step_identification_doc_secondary_error_img));
        assertTrue(errorImage(R.id.second_step_birth_date_error_img));
        // A valid field stays unmarked, so marks are set field by field.
        assertFalse(marked(R.id.second_step_user_fullname));

        // The server recorded no mail at all, since nothing got past the form's checks.
        String mail = RegistrationDriver.http("GET", "mail", null);
        assertEquals("[]", mail);
    }

    @Test
    public void userNameReservedByAnotherRegistrationIsReportedTaken() throws Exception {
        // Another registration process reserves ocupado1 directly on the server. The regex cuts
        // that process's registrationId out of the begin reply.
        String begin = RegistrationDriver.http("POST", "rest/registration/beginRegistrationProcess", null);
        String other = begin.replaceAll("(?s).*\"registrationId\":\"([^\"]+)\".*", "$1");
        String reserve = RegistrationDriver.http("POST", "rest/registration/validateUsernameAvailability",
                "{\"registrationId\":\"" + other + "\",\"userName\":\"ocupado1\"}");
        // The reservation must succeed; otherwise the later taken report would prove nothing.
        assertTrue(reserve, reserve.contains("\"available\":true"));

        openForm();
        // The form's own registration asks for the same name, so it stays on step one with the
        // name marked.
        fillFirstStep("ocupado1");
        assertFalse(shown(R.id.sign_in_second_step));
        assertTrue(marked(R.id.first_step_username));

        // A free name passes on the same next click, without the rest of step one being filled
        // again.
        view(R.id.first_step_username, "livre12");
        click(R.id.sign_in_next);
        TestSupport.waitForLoader(screen);
        assertTrue(shown(R.id.sign_in_second_step));
    }

    @Test
    public void documentNumberPastedWithSeparatorsKeepsOnlyLettersAndDigits() throws Exception {
        openForm();
        fillFirstStep("ritacolagem");
        click(R.id.second_step_identification_doc_layout);
        click(R.id.seconde_step_identification_doc_confirm);
        // Setting 1234-567 leaves 1234567 in the field, so the filtering applies to text set
        // directly and not only to typed keys.
        view(R.id.second_step_identification_doc_main, "1234-567");
        assertEquals("1234567", ((TextView) form.findViewById(R.id.second_step_identification_doc_main)).getText().toString());
    }

    @Test
    public void documentAlreadyRegisteredGoesBackToTheSecondStep() throws Exception {
        openForm();
        fillFirstStep("outramaria");
        // maria's citizen card, 12345678 with its check characters
        fillSecondStep("12345678", "0ZZ0", -1);
        fillThirdStep("0035 0001 00000000001 11");

        // The already registered document sends the form back to step two; it does not end, and no
        // activation mail goes out.
        assertTrue(shown(R.id.sign_in_second_step));
        assertFalse(shown(R.id.sign_in_ended_successfully));
        assertEquals("[]", RegistrationDriver.http("GET", "mail?to=rita@example.org", null));
    }

    @Test
    public void documentPhotosFromGalleryAndCameraAreUploadedAndCleared() throws Exception {
        openForm();
        // The camera is installed before the form, so the capture option resolves when the back
        // side is chosen.
        RegistrationDriver.installCamera(screen);
        fillFirstStep("docfotos");
        click(R.id.second_step_identification_doc_layout);
        click(R.id.seconde_step_identification_doc_confirm);
        // After the document is confirmed, the upload area, both photo slots and the next button
        // must all be on screen.
        assertTrue(shown(R.id.second_step_document_upload_layout));
        TestSupport.assertOnScreen(form.findViewById(R.id.second_step_document_upload_front_image_layout));
        TestSupport.assertOnScreen(form.findViewById(R.id.second_step_document_upload_back_image_layout));
        TestSupport.assertOnScreen(form.findViewById(R.id.sign_in_next));

        click(R.id.second_step_document_upload_front_image_layout);
        // Declining the confirmation leads to a gallery pick and accepting it leads to the camera,
        // matching the driver call that follows each one.
        RegistrationDriver.answerConfirmation(screen, false);
        RegistrationDriver.pickFromGallery(screen, new File(screen.getCacheDir(), "gallery/cc-front.jpg"));
        TestSupport.waitFor(() -> showsCheck(R.id.second_step_document_upload_front_success, R.drawable.green_check));
        // The picked front picture must be copied, with content, into the app's files directory
        // under the name front.
        assertTrue(new File(screen.getFilesDir(), "front").length() > 0);

        click(R.id.second_step_document_upload_back_image_layout);
        RegistrationDriver.answerConfirmation(screen, true);
        RegistrationDriver.takePhoto(screen);
        TestSupport.waitFor(() -> showsCheck(R.id.second_step_document_upload_back_success, R.drawable.green_check));

        // The bottom front option clears only the front picture: its indicator goes back to the
        // upload plus icon while the back keeps its check.
        click(R.id.sign_in_document_upload_front_option_bottom);
        TestSupport.waitForLoader(screen);
        assertTrue(showsCheck(R.id.second_step_document_upload_front_success, R.drawable.icon_upload_plus));
        assertTrue(showsCheck(R.id.second_step_document_upload_back_success, R.drawable.green_check));
    }

    @Test
    public void newPlayerRegistersThroughTheThreeStepsAndIsPendingActivation() throws Exception {
        openForm();
        fillFirstStep("ritanova");
        assertTrue(shown(R.id.sign_in_second_step));
        // The birth date is one month back from where the picker opens, with check characters the
        // form accepts, so step three is shown.
        fillSecondStep("23456789", "0ZZ8", -1);
        assertTrue(shown(R.id.sign_in_third_step));
        fillThirdStep("0035 0001 00000000001 11");

        assertTrue(shown(R.id.sign_in_ended_successfully));
        TestSupport.assertOnScreen(form.findViewById(R.id.sign_in_success_ok_button));
        String mail = RegistrationDriver.http("GET", "mail?to=rita@example.org", null);
        // The activation mail to the new address carries the confirmNewUserEmail link.
        assertTrue(mail, mail.contains("confirmNewUserEmail?rId="));
        String login = RegistrationDriver.http("POST", "rest/auth/login",
                "{\"userName\":\"ritanova\",\"password\":\"Segredo12\"}");
        // Before activation, the server refuses a login by this user with code AUTH002.
        assertTrue(login, login.contains("AUTH002"));

        // the e-mail's link opens the app's first login, which keeps this device: after a logout the login is the
        // PIN login, with the PIN chosen in the third step
        String link = com.google.gson.JsonParser.parseString(mail).getAsJsonArray().get(0).getAsJsonObject().get("link").getAsString();
        // The mail's link is opened as a VIEW intent, and MainScreen starts the first login for
        // it.
        ActivityController<MainScreen> app = Robolectric.buildActivity(MainScreen.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup();
        TestSupport.pass(300);
        ActivityController<LogInScreen> first = LoginDriver.openStartedLogin(app);
        LoginDriver.typeCredentials(first.get(), "ritanova", "Segredo12", false);
        LoginDriver.submit(first.get());
        TestSupport.waitForLoader(first.get());
        // The after-verification button finishes the login screen, and its result is then handed
        // back to the main screen.
        first.get().findViewById(R.id.log_in_after_mail_verification_button).performClick();
        TestSupport.waitFor(first.get()::isFinishing);
        LoginDriver.returnResult(app, first);
        LoginDriver.logoutFromMenu(app);

        ActivityController<LogInScreen> pin = LoginDriver.openLoginFromMenu(app);
        LoginDriver.pressPin(pin.get(), R.id.log_in_grid_include_layout, "2468");
        TestSupport.waitFor(pin.get()::isFinishing);
        // The PIN login finishes with result code 2, and a user session exists afterwards.
        assertEquals(2, shadowOf(pin.get()).getResultCode());
        LoginDriver.returnResult(app, pin);
        assertTrue(SCApplication.getInstance().getUserSessionData() != null);
    }
}
