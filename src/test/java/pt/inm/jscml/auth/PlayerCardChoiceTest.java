/*
 * Covers the step after a password login for a player who holds several cards. A pager lists the
 * cards, and the associate button binds the chosen one to the session. One test picks an ordinary
 * card and checks the card id and the menu balance. The other picks a card the server reports as
 * Generated and sees a PIN login with it refused. It then sets a new PIN twice on the pad and
 * checks that the server now reports the card Active. cardState reads that state straight from the
 * server through ServerProbe.
 */
package pt.inm.jscml.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.inm.jscml.auth.LoginDriver.*;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PlayerCardChoiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void playerWithSeveralCardsPicksOneForTheSession() {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();

        typeCredentials(screen, "joao", "Joao.2024", false);
        submit(screen);
        ViewPager pager = screen.findViewById(R.id.welcome_after_pass_login_card_pager);
        // The adapter is set once the card list has arrived, and the idle lets the pager settle
        // before the cards are counted.
        waitFor(() -> pager.getAdapter() != null);
        idle(1100);
        // This stub player holds three cards.
        assertEquals(3, pager.getAdapter().getCount());

        // Index 1 is the second card, whose number is the card id checked below.
        pager.setCurrentItem(1);
        screen.findViewById(R.id.welcome_after_pass_login_associate_button).performClick();
        waitFor(screen::isFinishing);
        returnResult(app, login);
        // Waits for the balance text so the id and balance checks run after the menu has been
        // filled.
        waitFor(() -> ((TextView) app.get().findViewById(R.id.menu_balance)).length() > 0);

        assertEquals("4000123400000037", SCApplication.getInstance().getCardId());
        assertEquals("\u20ac 1,00", ((TextView) app.get().findViewById(R.id.menu_balance)).getText().toString());
    }

    @Test
    public void generatedCardIsUsableOnlyAfterItsPinIsChanged() throws Exception {
        ActivityController<MainScreen> app = startApp();
        ActivityController<LogInScreen> login = openLoginFromMenu(app);
        LogInScreen screen = login.get();

        typeCredentials(screen, "joao", "Joao.2024", true);
        submit(screen);
        ViewPager pager = screen.findViewById(R.id.welcome_after_pass_login_card_pager);
        waitFor(() -> pager.getAdapter() != null);
        idle(1100);
        pager.setCurrentItem(2);
        screen.findViewById(R.id.welcome_after_pass_login_associate_button).performClick();
        // Here the screen stays open after the association: its card number switches to the third
        // card's number, and the session already holds a token.
        waitFor(() -> "4000123400000045".contentEquals(((TextView) screen.findViewById(R.id.welcome_after_pass_login_card_number)).getText()));
        String token = SCApplication.getInstance().getUserSessionData().getAuthenticationToken();
        assertEquals("Generated", cardState(token));
        // While the card is only Generated, a PIN login from this device is refused with AUTH010.
        assertEquals("AUTH010", ServerProbe.errorCode(ServerProbe.call("auth/loginWithPIN",
                "{\"deviceToken\":\"" + SCApplication.getInstance().getDeviceToken() + "\",\"pin\":\"0000\"}")));

        idle(1000);
        // After the no button, the new PIN is typed twice on the pad, and then the screen
        // finishes.
        screen.findViewById(R.id.welcome_after_pass_login_no).performClick();
        idle(1000);
        pressPin(screen, R.id.log_in_grid_include_layout, "2468");
        idle(500);
        pressPin(screen, R.id.log_in_grid_include_layout, "2468");
        waitFor(screen::isFinishing);
        returnResult(app, login);

        // The same session token now reports the card as Active.
        assertEquals("Active", cardState(token));
    }

    /**
     * Follows data, then playerCardInfo, then state in the server's envelope; if any member is
     * missing, the chained calls throw instead of returning null.
     */
    private static String cardState(String token) throws Exception {
        return ServerProbe.call("playerCard/auth/getPlayerCardInfo?authenticationToken=" + token, null)
                .getAsJsonObject("data").getAsJsonObject("playerCardInfo").get("state").getAsString();
    }
}
