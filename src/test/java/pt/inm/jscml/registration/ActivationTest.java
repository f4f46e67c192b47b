package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.registration.ConfirmNewUserEmailRequest;
import pt.inm.jscml.http.entities.response.registration.ConfirmNewUserEmailResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.webrequests.RequestManager;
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

    /** What LogInScreen sends for a new user: the typed credentials and the token that the link carried. */
    private static ConfirmNewUserEmailResponseData[] confirm(MainScreen screen, String userName, String token) {
        ConfirmNewUserEmailRequest request = new ConfirmNewUserEmailRequest();
        request.setUserName(userName);
        request.setPassword("Segredo12");
        request.setPushToken(SCApplication.getInstance().getGCMToken());
        request.setConfirmationToken(token);
        request.setRememberMe(false);
        ConfirmNewUserEmailResponseData[] answer = new ConfirmNewUserEmailResponseData[1];
        WebRequestsContainer.getInstance().getRegistrationRequests().confirmNewUserEmail(screen,
                new SCWebRequest("ActivationTest", Constants.RequestsEnum.NEW_USER_LOGIN_ID.ordinal()), request,
                new RequestManager.RequestListener<ConfirmNewUserEmailResponseData>() {
                    @Override
                    public void onRequestSuccess(ConfirmNewUserEmailResponseData data) {
                        WebRequestsContainer.getInstance().setAuthenticationToken(data.getSession().getAuthenticationToken());
                        SCApplication.getInstance().setUserSessionData(data.getSession());
                        answer[0] = data;
                    }
                });
        return answer;
    }

    @Test
    public void activationLinkOpensTheAppAndConfirmsTheNewPlayerWithAFirstSession() throws Exception {
        String link = registerPending("ruinovo", "rui@example.org");
        assertTrue(link.startsWith("jscml://registration/confirmNewUserEmail?rId="));

        SCApplication.getInstance().setSeenScrollToTop();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        opened.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainScreen.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, opened).setup().get();
        TestSupport.pass(300);

        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LogInScreen.class.getName(), login.getComponent().getClassName());
        String token = login.getStringExtra(MainScreen.NEW_USER_LOGIN);
        assertEquals(Uri.parse(link).getQueryParameter("rId"), token);

        // The login screen the link opens confirms the new player with the typed credentials and shows the new card.
        LogInScreen loginScreen = Robolectric.buildActivity(LogInScreen.class, login).setup().get();
        TestSupport.pass(500);
        ((android.widget.TextView) loginScreen.findViewById(R.id.log_in_username)).setText("ruinovo");
        ((android.widget.TextView) loginScreen.findViewById(R.id.log_in_password)).setText("Segredo12");
        loginScreen.findViewById(R.id.log_in_sumbit_user_n_pass).performClick();
        TestSupport.waitFor(() -> SCApplication.getInstance().getUserSessionData() != null);
        TestSupport.pass(500);
        android.view.View card = loginScreen.findViewById(R.id.log_in_after_mail_verification_card);
        TestSupport.assertOnScreen(card.findViewById(R.id.player_number));
        assertTrue(((android.widget.TextView) card.findViewById(R.id.player_number)).length() > 0);
        assertTrue("the new card is active", card.findViewById(R.id.balance_layout).isSelected());
        TestSupport.assertOnScreen(loginScreen.findViewById(R.id.log_in_after_mail_verification_button));
        String login2 = RegistrationDriver.http("POST", "rest/auth/login", "{\"userName\":\"ruinovo\",\"password\":\"Segredo12\"}");
        assertTrue(login2, login2.contains("\"authenticationToken\""));
    }

    @Test
    public void usedOrWrongActivationTokenIsRefused() throws Exception {
        String link = registerPending("anafresca", "anaf@example.org");
        String token = Uri.parse(link).getQueryParameter("rId");
        SCApplication.getInstance().setSeenScrollToTop();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();

        ConfirmNewUserEmailResponseData[] wrong = confirm(screen, "anafresca", token + "x");
        TestSupport.waitForLoader(screen);
        assertFalse(wrong[0] != null);
        ConfirmNewUserEmailResponseData[] right = confirm(screen, "anafresca", token);
        TestSupport.waitFor(() -> right[0] != null);
        ConfirmNewUserEmailResponseData[] again = confirm(screen, "anafresca", token);
        TestSupport.waitForLoader(screen);
        assertFalse(again[0] != null);
    }
}
