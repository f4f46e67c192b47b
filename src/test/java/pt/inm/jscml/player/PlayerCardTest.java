/*
 * Checks the player card screen against a stub server started once for the class on
 * TestSupport.PORT. A player logs in through PlayerSession, the card is opened from the side menu,
 * and its texts are read by view id and compared as displayed: euro sign, a dot grouping thousands
 * and a comma before the cents. The test then taps the load-balance label and expects the next
 * started activity to be the full-screen web view, carrying non-empty content.
 */
package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.PlayerCardFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class PlayerCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void playerCardShowsNumberStateAndBalances() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria.2024");
        PlayerSession.openMenuOption(screen, R.string.player_card);
        View card = PlayerSession.fragment(screen, PlayerCardFragment.class).getView();
        assertEquals("\u20ac 50,00", PlayerSession.text(card, R.id.bets_balance));
        assertEquals("\u20ac 1.324,50", PlayerSession.text(card, R.id.available_prize_balance));
        assertEquals("\u20ac 0,00", PlayerSession.text(card, R.id.available_prize_captive));
        assertEquals("4000123400000011", PlayerSession.text(card, R.id.player_number));
        // The total equals the sum of the three balances read above: 50,00 + 1.324,50 + 0,00 =
        // 1.374,50.
        assertEquals("\u20ac 1.374,50", PlayerSession.text(card, R.id.total_balance));
        assertTrue(card.findViewById(R.id.balance_layout).isSelected());
        assertFalse(PlayerSession.text(card, R.id.entity).isEmpty());
        assertFalse(PlayerSession.text(card, R.id.reference).isEmpty());
        for (int id : new int[] {R.id.player_number, R.id.total_balance, R.id.bets_balance, R.id.available_prize_balance,
                R.id.available_prize_captive, R.id.load_balance_label}) {
            TestSupport.assertOnScreen(card.findViewById(id));
        }
        assertFalse(PlayerSession.text(card, R.id.load_balance_label).isEmpty());

        card.findViewById(R.id.load_balance_label).performClick();
        // The started intent is read only after waitForLoader returns; Robolectric's
        // getNextStartedActivity gives null when nothing was started, and the next line would then
        // throw a NullPointerException.
        TestSupport.waitForLoader(screen);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewFullScreenGenericScreen.class.getName(), help.getComponent().getClassName());
        // Only that the content extra exists and is non-empty is checked, not its value; a missing
        // extra gives null and throws here.
        assertFalse(help.getStringExtra("::WebViewCGenericContentKey::").isEmpty());
    }
}
