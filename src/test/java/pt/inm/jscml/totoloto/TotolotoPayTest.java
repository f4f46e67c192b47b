/*
 * Pays a random Totoloto bet through GameFlow.payRandomBet, which logs in, opens home card 3 and
 * checks out from the confirmation fragment. It then checks the two answers the stub server gives
 * for the two test accounts. For the first account the charge is accepted: the test reads the
 * checkout data from the intent that starts GameFinalizedTotolotoScreen, waits for the new balance
 * and builds that screen from the same intent. For the second account the server refuses the
 * charge, and the app stays on confirmation with the checkout button usable.
 */
package pt.inm.jscml.totoloto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.http.entities.response.totoloto.CheckoutTotolotoResponseData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoConfirmationFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedTotolotoScreen;

/** Confirm and pay a Totoloto bet from the home card: the server charges the card and the finalized screen shows it. */
@RunWith(AppTestRunner.class)
public class TotolotoPayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    static MainScreen payRandomBet(String user, String password) {
        // The fragment classes tell GameFlow which game screen and confirmation screen to wait for
        // after home card 3 is played.
        return GameFlow.payRandomBet(user, password, 3, GameTotolotoFragment.class, TotolotoConfirmationFragment.class);
    }

    @Test
    public void paysBetAndShowsItFinalized() {
        MainScreen screen = payRandomBet("maria", "Maria.2024");
        // The wait only ends when the next recorded start is the finalized screen itself, so no
        // other activity's intent is taken.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && GameFinalizedTotolotoScreen.class.getName().equals(next.getComponent().getClassName());
        });
        Intent finalized = shadowOf(screen).getNextStartedActivity();
        // The checkout result travels in the intent as a parcelable under CHECKOUT_DATA.
        CheckoutTotolotoResponseData data = finalized.getParcelableExtra(GameFinalizedTotolotoScreen.CHECKOUT_DATA);
        assertEquals(1, data.getCheckoutList().size());
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, while BigDecimal.equals would
        // tell them apart.
        assertEquals(0, new BigDecimal("1.00").compareTo(data.getTotalBetPrice()));
        // 50.00 + 1324.50 before; the menu shows the balance the server gives after the charge
        TextView balance = screen.findViewById(R.id.menu_balance);
        // 50.00 + 1324.50 = 1374.50 before the charge, and 1374.50 - 1.00 = 1373.50 after it,
        // shown with Portuguese grouping as 1.373,50.
        TestSupport.waitFor(() -> balance.getText().toString().contains("1.373,50"));

        // The captured intent is reused, so the finalized screen reads the same checkout data that
        // was checked above.
        GameFinalizedTotolotoScreen done = Robolectric.buildActivity(GameFinalizedTotolotoScreen.class, finalized).setup().get();
        assertEquals("€ 1,00", ((TextView) done.findViewById(R.id.price_total)).getText().toString());
        assertEquals(android.view.View.VISIBLE, done.findViewById(R.id.bet1).getVisibility());
        GameFlow.assertOnScreen(done, R.id.tv_paymentStatus, R.id.label_goodluck, R.id.bet1, R.id.tv_exit, R.id.tv_playagain);
    }

    @Test
    public void tooLowBalanceGivesItsError() {
        MainScreen screen = payRandomBet("ana", "Ana.2024");
        TestSupport.waitFor(() -> GameFlow.alertMessage(screen) != null);
        // The alert text is also the assertion message, so a failure reports what was actually
        // shown.
        assertTrue(GameFlow.alertMessage(screen), GameFlow.alertMessage(screen).startsWith("Saldo insuficiente"));
        assertTrue(screen.getCurrentFragment() instanceof TotolotoConfirmationFragment);
        // After a refusal the app stays on confirmation with checkout still enabled, so the
        // payment can be tried again.
        assertTrue(GameFlow.<TextView>view(screen, R.id.checkout_tv).isEnabled());
    }
}
