package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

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
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ActivationTest {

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
        String begin = RegistrationDriver.http("POST", "rest/registration/beginRegistrationProcess", null);
        String registrationId = JsonParser.parseString(begin).getAsJsonObject().getAsJsonObject("data").get("registrationId").getAsString();
        RegistrationDriver.http("POST", "rest/registration/registerNewUser", "{\"registrationId\":\"" + registrationId
                + "\",\"userName\":\"" + userName + "\",\"password\":\"Segredo12\",\"fullName\":\"Rui Novo\",\"gender\":\"M\","
                + "\"documentType\":\"PA\",\"documentNumber\":\"X" + userName + "\",\"birthDate\":\"1990-05-04T00:00:00\","
                + "\"email\":\"" + email + "\",\"phoneContact\":\"912345678\",\"pin\":\"1357\",\"nib\":\"\",\"promotionalInfo\":false}");
        String mail = RegistrationDriver.http("GET", "mail?to=" + email, null);
        return JsonParser.parseString(mail).getAsJsonArray().get(0).getAsJsonObject().get("link").getAsString();
    }

    /** Opens the app from the link and logs in on the login screen it shows; returns the alert's message, or null. */
    private static String activate(String link, String userName) {
        SCApplication.getInstance().setSeenScrollToTop();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        opened.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainScreen.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        ActivityController<MainScreen> app = Robolectric.buildActivity(MainScreen.class, opened).setup();
        TestSupport.pass(300);
        ActivityController<LogInScreen> login = LoginDriver.openStartedLogin(app);
        assertEquals(Uri.parse(link).getQueryParameter("rId"), login.get().getIntent().getStringExtra(MainScreen.NEW_USER_LOGIN));
        LoginDriver.typeCredentials(login.get(), userName, "Segredo12", true);
        LoginDriver.submit(login.get());
        TestSupport.waitForLoader(login.get());
        List<String> alerts = LoginDriver.dialogMessages(login.get());
        return alerts.isEmpty() ? null : alerts.get(0);
    }

    @Test
    public void usedOrWrongActivationTokenIsRefused() throws Exception {
        String link = registerPending("anafresca", "anaf@example.org");
        assertTrue(link.startsWith("jscml://registration/confirmNewUserEmail?rId="));
        String refused = "A liga\u00e7\u00e3o de ativa\u00e7\u00e3o \u00e9 inv\u00e1lida ou j\u00e1 foi usada.";
        assertEquals(refused, activate(link + "x", "anafresca"));
        assertNull(activate(link, "anafresca"));
        assertNotNull(SCApplication.getInstance().getUserSessionData());
        assertEquals(refused, activate(link, "anafresca"));
    }
}
