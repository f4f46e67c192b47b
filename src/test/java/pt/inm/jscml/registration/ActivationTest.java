/*
 * Tests that an e-mail activation link works once and only once. registerPending makes a
 * registration straight against the stub server and takes the link from the mail the server
 * records. activate opens that link as a browsable VIEW intent on MainScreen and logs in on the
 * login screen the app starts. alert reads the first dialog message that login shows. The single
 * test calls activate three times in a fixed order: a tampered link, the real link, then the real
 * link again. The later refusal depends on server state left by the earlier calls.
 */
package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ActivationTest {

    /**
     * Starts the server once for the class, so every helper HTTP call and every screen reaches it
     * on TestSupport.PORT. Its state lasts across the activations within the test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A registration made through the server's protocol; returns the link of the activation e-mail it sends. */
    private static String registerPending(String userName, String email) throws Exception {
        // Begins a registration. The reply's data.registrationId must be echoed by the next call
        // to tie the new user to this process.
        String begin = RegistrationDriver.http("POST", "rest/registration/beginRegistrationProcess", null);
        String registrationId = JsonParser.parseString(begin).getAsJsonObject().getAsJsonObject("data").get("registrationId").getAsString();
        // Registers the user with the same password that activate later types. The document number
        // is built from the user name, e.g. X followed by anafresca, so each user name gets its
        // own document.
        RegistrationDriver.http("POST", "rest/registration/registerNewUser", "{\"registrationId\":\"" + registrationId
                + "\",\"userName\":\"" + userName + "\",\"password\":\"Segredo12\",\"fullName\":\"Rui Novo\",\"gender\":\"M\","
                + "\"documentType\":\"PA\",\"documentNumber\":\"X" + userName + "\",\"birthDate\":\"1990-05-04T00:00:00\","
                + "\"email\":\"" + email + "\",\"phoneContact\":\"912345678\",\"pin\":\"1357\",\"nib\":\"\",\"promotionalInfo\":false}");
        // Reads the mails recorded for that address and returns the first one's link. If the array
        // were empty, get(0) would throw and fail the test.
        String mail = RegistrationDriver.http("GET", "mail?to=" + email, null);
        return JsonParser.parseString(mail).getAsJsonArray().get(0).getAsJsonObject().get("link").getAsString();
    }

    /** Opens the app from the link and logs in on the login screen it shows; returns that screen. */
    private static LogInScreen activate(String link, String userName) {
        // Marks the home list's one-time scroll as already seen before MainScreen is built.
        SCApplication.getInstance().setSeenScrollToTop();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        opened.addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest routes the browsable link to MainScreen, so the deep link is a
        // real entry point and not only a directly built activity.
        assertEquals(MainScreen.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        ActivityController<MainScreen> app = Robolectric.buildActivity(MainScreen.class, opened).setup();
        // Advances 300 ms so MainScreen can start the login screen for the link before it is
        // looked up.
        TestSupport.pass(300);
        ActivityController<LogInScreen> login = LoginDriver.openStartedLogin(app);
        // The login screen receives the link's rId query value under MainScreen.NEW_USER_LOGIN.
        // For example, a link ending rId=abc with x appended yields abcx, which is how the
        // wrong-token case reaches the server.
        assertEquals(Uri.parse(link).getQueryParameter("rId"), login.get().getIntent().getStringExtra(MainScreen.NEW_USER_LOGIN));
        LoginDriver.typeCredentials(login.get(), userName, "Segredo12", true);
        LoginDriver.submit(login.get());
        TestSupport.waitForLoader(login.get());
        return login.get();
    }

    /** The message of the alert the login screen shows, or null. */
    private static String alert(LogInScreen login) {
        // Only the first dialog message counts; an empty list means no alert and gives null.
        List<String> alerts = LoginDriver.dialogMessages(login);
        return alerts.isEmpty() ? null : alerts.get(0);
    }

    @Test
    public void usedOrWrongActivationTokenIsRefused() throws Exception {
        // The link must use the app's jscml scheme, point at confirmNewUserEmail and carry the
        // registration id as rId.
        String link = registerPending("anafresca", "anaf@example.org");
        assertTrue(link.startsWith("jscml://registration/confirmNewUserEmail?rId="));
        String refused = "A liga\u00e7\u00e3o de ativa\u00e7\u00e3o \u00e9 inv\u00e1lida ou j\u00e1 foi usada.";
        // Appending x changes the rId, so this attempt is refused before the real link is ever
        // used.
        assertEquals(refused, alert(activate(link + "x", "anafresca")));
        // The untouched link activates the account: there is no alert and a user session exists.
        LogInScreen activated = activate(link, "anafresca");
        assertNull(alert(activated));
        assertNotNull(SCApplication.getInstance().getUserSessionData());
        // The new card shows, active, above the button that goes on.
        View card = activated.findViewById(R.id.log_in_after_mail_verification_card);
        TestSupport.assertOnScreen(card.findViewById(R.id.player_number));
        assertTrue(((TextView) card.findViewById(R.id.player_number)).length() > 0);
        // The selected state of the balance layout is what marks the card as active.
        assertTrue("the new card is active", card.findViewById(R.id.balance_layout).isSelected());
        TestSupport.assertOnScreen(activated.findViewById(R.id.log_in_after_mail_verification_button));
        // Using the same link after it succeeded gives the same refusal as the wrong token.
        assertEquals(refused, alert(activate(link, "anafresca")));
    }
}
