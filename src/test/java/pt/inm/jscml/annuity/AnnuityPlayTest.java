/*
 * Fills an Annuity bet on the phone layout step by step and checks the price, the views in sight
 * and the game's own validation, against a stub server that runs for the whole class. A second
 * test uses a tablet configuration, where a card opens in the separate PlayGameAnnuityScreen.
 * Prices in these steps follow € 2,50 per simple key: three random keys give € 7,50, and a fourth
 * card filled by hand brings the total to € 10,00.
 */
package pt.inm.jscml.annuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import it.sephiroth.android.library.widget.HListView;
import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.AnnuitySettingsDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameAnnuityScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayCardAnnuityFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.AnnuityConfirmationFragment;
import pt.inm.jscml.views.CardView;

/** Filling an Annuity bet from the home card: settings, random keys, cards by hand, statistics, the card check. */
@RunWith(AppTestRunner.class)
public class AnnuityPlayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    static String price(MainScreen screen) {
        return GameFlow.<TextView>view(screen, R.id.tv_betvalue).getText().toString();
    }

    @Test
    public void fillsBetWithSettingsRandomKeysAndCardsByHand() {
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        GameFlow.playHomeCard(screen, 9);
        // Reaching this fragment confirms that home card 9 opened the Annuity game.
        assertTrue(screen.getCurrentFragment() instanceof GameAnnuityFragment);
        // the cards, the draw days and every button are in sight; the "more options" list opens only from its button
        assertEquals(View.GONE, GameFlow.view(screen, R.id.annuity_more_options_listview).getVisibility());
        GameFlow.assertOnScreen(screen, R.id.annuity_grid_view, R.id.annuity_both_check, R.id.annuity_tuesday_check,
                R.id.annuity_friday_check, R.id.bet_normal, R.id.bet_sound, R.id.bet_speed, R.id.bet_settings,
                R.id.annuity_more_options_button, R.id.tv_qrcodelabel, R.id.tv_betnowlabel, R.id.tv_betvalue);

        // settings dialog: three simple keys, then a random pick fills three cards
        GameFlow.click(screen, R.id.bet_settings);
        AnnuitySettingsDialogFragment settings = GameFlow.dialog(screen, AnnuitySettingsDialogFragment.class);
        assertNotNull(settings);
        // Two presses of down_simple, then save, leave three simple keys for the next random pick.
        settings.getDialog().findViewById(R.id.down_simple).performClick();
        settings.getDialog().findViewById(R.id.down_simple).performClick();
        settings.getDialog().findViewById(R.id.tv_save_button).performClick();
        TestSupport.settle(300);
        // bet_normal fills three cards at random: 3 × € 2,50 = € 7,50.
        GameFlow.click(screen, R.id.bet_normal);
        TestSupport.settle(500);
        assertEquals("€ 7,50", price(screen));

        // the fourth card by hand: its grid cell opens the play pager on that card
        GridView grid = GameFlow.view(screen, R.id.annuity_grid_view);
        // Position 3 is the fourth grid cell, and the pager must open on the same index.
        grid.performItemClick(null, 3, 0);
        TestSupport.settle(300);
        ViewPager play = GameFlow.view(screen, R.id.play_annuity_pager);
        assertEquals(3, play.getCurrentItem());
        PlayCardAnnuityFragment card = (PlayCardAnnuityFragment) GameFlow.page(play, 3);
        CardView numbers = card.getView().findViewById(R.id.annuity_numbers_big_card_view);
        // The number card, the stars grid and the chart icon must be in sight on that page before
        // the test taps on it.
        TestSupport.assertOnScreen(numbers);
        TestSupport.assertOnScreen(card.getView().findViewById(R.id.annuity_stars_big_grid_view));
        TestSupport.assertOnScreen(card.getView().findViewById(R.id.annuity_charts_icon));
        // Only three numbers, which leaves the card short of the six a card needs.
        for (int n : new int[]{3, 14, 25}) {
            GameFlow.tapNumber(numbers, n, 8, 40);
        }

        // statistics from the server fill the chart of the card
        card.getView().findViewById(R.id.annuity_charts_icon).performClick();
        TestSupport.settle(100);
        HListView chart = card.getView().findViewById(R.id.hlv_chart_numbers);
        // The chart is filled from the server's statistics and its adapter holds 40 entries.
        assertEquals(40, chart.getAdapter().getCount());

        // an incomplete card is refused by the bet's own check
        GameFlow.click(screen, R.id.tv_betnowlabel);
        // The error names card 4, the pager's index 3 counted from one.
        assertEquals(screen.getString(R.string.partial_board_error_annuity, 4), GameFlow.alertMessage(screen));
        GameFlow.dismissAlerts(screen);

        // Three more numbers make six and star 2 completes the card, so the price now counts four
        // keys: 4 × € 2,50 = € 10,00.
        for (int n : new int[]{36, 38, 40}) {
            GameFlow.tapNumber(numbers, n, 8, 40);
        }
        GameFlow.tapNumber(card.getView().findViewById(R.id.annuity_stars_big_grid_view), 2, 5, 5);
        assertEquals("€ 10,00", price(screen));
        GameFlow.click(screen, R.id.tv_betnowlabel);
        // The test waits for the confirmation fragment instead of checking at once, since the
        // switch does not happen on the click itself.
        TestSupport.waitFor(() -> screen.getCurrentFragment() instanceof AnnuityConfirmationFragment);
    }

    /**
     * The qualifiers give a 768dp-wide landscape screen, which selects the tablet resources; there
     * a card of the grid opens in PlayGameAnnuityScreen instead of the in-screen pager.
     */
    @Test
    @Config(qualifiers = "sw768dp-w1024dp-h768dp-land")
    public void tabletOpensACardInTheBigCardEditor() {
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        Activity editor = GameFlow.tabletEditor(screen, GameAnnuityFragment.newInstance(), R.id.annuity_grid_view, PlayGameAnnuityScreen.class);
        // The editor must show its pager, the bet value, OK, back and help.
        GameFlow.assertOnScreen(editor, R.id.play_annuity_pager, R.id.action_bar_bet_value, R.id.action_bar_action_ok,
                R.id.play_game_layout_back_layout, R.id.help_button);
    }
}
