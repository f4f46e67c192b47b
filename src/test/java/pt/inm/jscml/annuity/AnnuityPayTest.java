/*
 * Pays for a random Annuity bet through GameFlow.payRandomBet against a stub server that runs for
 * the whole class. It checks both outcomes: a charged bet that starts GameFinalizedAnnuityScreen,
 * and a refused one that keeps the user on the confirmation screen. The first test reads the
 * checkout data from the started intent and the balance from the menu, then builds the finalized
 * screen from that same intent.
 */
package pt.inm.jscml.annuity;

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
import pt.inm.jscml.http.entities.response.annuity.CheckoutAnnuityResponseData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.AnnuityConfirmationFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedAnnuityScreen;

/** Confirm and pay an Annuity bet from the home card: the server charges the card and the finalized screen shows it. */
@RunWith(AppTestRunner.class)
public class AnnuityPayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    static MainScreen payRandomBet(String user, String password) {
        // Passes home card 9 together with the game and confirmation fragments that the shared
        // flow expects to pass through.
        return GameFlow.payRandomBet(user, password, 9, GameAnnuityFragment.class, AnnuityConfirmationFragment.class);
    }

    @Test
    public void paysBetAndShowsItFinalized() {
        MainScreen screen = payRandomBet("maria", "Maria.2024");
        // Waits until the next queued start is the finalized screen in particular, not just any
        // activity.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && GameFinalizedAnnuityScreen.class.getName().equals(next.getComponent().getClassName());
        });
        Intent finalized = shadowOf(screen).getNextStartedActivity();
        CheckoutAnnuityResponseData data = finalized.getParcelableExtra(GameFinalizedAnnuityScreen.CHECKOUT_DATA);
        assertEquals(1, data.getCheckoutList().size());
        // compareTo rather than equals: BigDecimal.equals also compares scale, so 2.5 and 2.50
        // would not be equal.
        assertEquals(0, new BigDecimal("2.50").compareTo(data.getTotalBetPrice()));
        // 50.00 + 1324.50 before; the menu shows the balance the server gives after the charge
        TextView balance = screen.findViewById(R.id.menu_balance);
        // Worked: 50.00 + 1324.50 = 1374.50, less the 2.50 charged, gives 1372.00, shown with a
        // dot for thousands and a comma for cents.
        TestSupport.waitFor(() -> balance.getText().toString().contains("1.372,00"));

        // Built by hand from the captured intent, since Robolectric does not start it.
        GameFinalizedAnnuityScreen done = Robolectric.buildActivity(GameFinalizedAnnuityScreen.class, finalized).setup().get();
        assertEquals("€ 2,50", ((TextView) done.findViewById(R.id.price_total)).getText().toString());
        assertEquals(android.view.View.VISIBLE, done.findViewById(R.id.bet1).getVisibility());
        GameFlow.assertOnScreen(done, R.id.tv_paymentStatus, R.id.label_goodluck, R.id.bet1, R.id.tv_exit, R.id.tv_playagain);
    }

    @Test
    public void tooLowBalanceGivesItsError() {
        // ana's balance is too low for the bet, so payment is refused.
        MainScreen screen = payRandomBet("ana", "Ana.2024");
        TestSupport.waitFor(() -> GameFlow.alertMessage(screen) != null);
        assertTrue(GameFlow.alertMessage(screen), GameFlow.alertMessage(screen).startsWith("Saldo insuficiente"));
        assertTrue(screen.getCurrentFragment() instanceof AnnuityConfirmationFragment);
        // After the refusal the pay button is still enabled, so the user can try again.
        assertTrue(GameFlow.<TextView>view(screen, R.id.checkout_tv).isEnabled());
    }
}
