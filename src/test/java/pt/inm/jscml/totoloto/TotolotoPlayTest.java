/*
 * Plays Totoloto from home card 3 on a phone layout and a tablet layout, with a stub server
 * started once for the class. The main test goes through one path in order: settings set three
 * simple keys, a random pick prices the bet at € 3,00, and the fourth card is filled by hand.
 * Along the way the card's check refuses the card while it is partial, and the price reaches €
 * 4,00 once the card is complete. The lucky-number test selects a number on page 10 of the play
 * pager and taps it again to clear it. The tablet test checks that tapping a card starts
 * PlayGameTotolotoScreen.
 */
package pt.inm.jscml.totoloto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import it.sephiroth.android.library.widget.HListView;
import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoNextExtractionsResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.TotolotoSettingsDialogDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.LuckyNumbersFragments;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayCardTotolotoFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameTotolotoScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoConfirmationFragment;
import pt.inm.jscml.views.CardView;
import pt.inm.webrequests.RequestManager;

/** Filling a Totoloto bet from the home card: next draws, settings, random keys, cards by hand, statistics, the card check. */
@RunWith(AppTestRunner.class)
public class TotolotoPlayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /**
     * Reads the bet's price label; TotolotoOptionsTest also uses it.
     */
    static String price(MainScreen screen) {
        return GameFlow.<TextView>view(screen, R.id.tv_betvalue).getText().toString();
    }

    @Test
    public void fillsBetWithSettingsRandomKeysAndCardsByHand() {
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        GameFlow.playHomeCard(screen, 3);
        assertTrue(screen.getCurrentFragment() instanceof GameTotolotoFragment);
        // the cards, the draw days and every button are in sight; the "more options" list opens only from its button
        assertEquals(View.GONE, GameFlow.view(screen, R.id.totoloto_more_options_listview).getVisibility());
        GameFlow.assertOnScreen(screen, R.id.totoloto_small_pager, R.id.totoloto_both_check, R.id.totoloto_wed_check,
                R.id.totoloto_sat_check, R.id.bet_normal, R.id.bet_sound, R.id.bet_speed, R.id.bet_settings,
                R.id.totoloto_more_options_button, R.id.tv_qrcodelabel, R.id.tv_betnowlabel, R.id.tv_betvalue);

        // next draws: the request layer's call (no screen of the app makes it; the game takes its next draw from the dashboard)
        AtomicReference<GetTotolotoNextExtractionsResponseData> next = new AtomicReference<>();
        // Calls the request layer directly. The listener stores the answer in an AtomicReference,
        // which the test thread then polls with waitFor.
        WebRequestsContainer.getInstance().getTotolotoRequests().getTotolotoNextExtractions(screen,
                new SCWebRequest("next", 0, false), new RequestManager.RequestListener<GetTotolotoNextExtractionsResponseData>() {
                    @Override
                    public void onRequestSuccess(GetTotolotoNextExtractionsResponseData data) {
                        next.set(data);
                    }
                });
        TestSupport.waitFor(() -> next.get() != null);
        // Exactly one next extraction is expected, carrying both Wednesday and Saturday data.
        assertEquals(1, next.get().getNextExtractions().size());
        assertNotNull(next.get().getNextExtractions().get(0).getWednesdayData().getCompositeNumber());
        assertNotNull(next.get().getNextExtractions().get(0).getSaturdayData().getBetClosingDate());

        // settings dialog: three simple keys, then a random pick fills three cards
        GameFlow.click(screen, R.id.bet_settings);
        TotolotoSettingsDialogDialogFragment settings = GameFlow.dialog(screen, TotolotoSettingsDialogDialogFragment.class);
        assertNotNull(settings);
        // Two presses of down_simple, then save, leave the dialog at three simple keys, so the
        // random pick that follows gives € 3,00.
        settings.getDialog().findViewById(R.id.down_simple).performClick();
        settings.getDialog().findViewById(R.id.down_simple).performClick();
        settings.getDialog().findViewById(R.id.tv_save_button).performClick();
        TestSupport.settle(300);
        GameFlow.click(screen, R.id.bet_normal);
        TestSupport.settle(500);
        assertEquals("€ 3,00", price(screen));

        // the fourth card by hand: its small grid cell opens the play pager on that card
        ViewPager small = GameFlow.view(screen, R.id.totoloto_small_pager);
        GridView grid = (GridView) GameFlow.page(small, 0).getView();
        // Grid position 3 is the fourth card, which is why the play pager is then expected on item
        // 3.
        grid.performItemClick(null, 3, 0);
        TestSupport.settle(300);
        ViewPager play = GameFlow.view(screen, R.id.play_totoloto_pager);
        assertEquals(3, play.getCurrentItem());
        PlayCardTotolotoFragment card = (PlayCardTotolotoFragment) GameFlow.page(play, 3);
        CardView numbers = card.getView().findViewById(R.id.totoloto_numbers_small_grid_view);
        TestSupport.assertOnScreen(numbers);
        TestSupport.assertOnScreen(card.getView().findViewById(R.id.totoloto_charts_icon));
        for (int n : new int[]{3, 14, 25}) {
            GameFlow.tapNumber(numbers, n, 7, 49);
        }

        // statistics from the server fill the chart of the card
        card.getView().findViewById(R.id.totoloto_charts_icon).performClick();
        TestSupport.settle(100);
        HListView chart = card.getView().findViewById(R.id.hlv_chart_numbers);
        // The chart adapter holds 49 entries once the charts icon has been clicked.
        assertEquals(49, chart.getAdapter().getCount());

        // an incomplete card is refused by the bet's own check
        GameFlow.click(screen, R.id.tv_betnowlabel);
        // The message's argument 4 names the fourth card, which at this point holds three numbers.
        assertEquals(screen.getString(R.string.partial_board_error_toto, 4), GameFlow.alertMessage(screen));
        GameFlow.dismissAlerts(screen);

        for (int n : new int[]{36, 47}) {
            GameFlow.tapNumber(numbers, n, 7, 49);
        }
        // With five numbers the fourth card counts as a simple key, so the price goes from € 3,00
        // to € 4,00.
        assertEquals("€ 4,00", price(screen));

        // the lucky number page
        play.setCurrentItem(10);
        TestSupport.settle(300);
        LuckyNumbersFragments lucky = (LuckyNumbersFragments) GameFlow.page(play, 10);
        TextView luckyLabel = lucky.getView().findViewById(R.id.back_values);
        // the random pick chose one; another number replaces it
        int other = "5".equals(luckyLabel.getText().toString()) ? 6 : 5;
        GameFlow.tapNumber(lucky.getView().findViewById(R.id.card_view_lucky_numbers), other, 4, 13);
        assertEquals(String.valueOf(other), luckyLabel.getText().toString());
        GameFlow.click(screen, R.id.tv_betnowlabel);
        // With the bet complete, bet-now moves on to the confirmation fragment.
        TestSupport.waitFor(() -> screen.getCurrentFragment() instanceof TotolotoConfirmationFragment);
    }

    @Test
    public void luckyNumberTappedAgainIsRemovedFromItsLabel() {
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        GameFlow.playHomeCard(screen, 3);
        ViewPager small = GameFlow.view(screen, R.id.totoloto_small_pager);
        ((GridView) GameFlow.page(small, 0).getView()).performItemClick(null, 0, 0);
        TestSupport.settle(300);
        ViewPager play = GameFlow.view(screen, R.id.play_totoloto_pager);
        play.setCurrentItem(10);
        TestSupport.settle(300);
        LuckyNumbersFragments lucky = (LuckyNumbersFragments) GameFlow.page(play, 10);
        TextView luckyLabel = lucky.getView().findViewById(R.id.back_values);
        CardView card = lucky.getView().findViewById(R.id.card_view_lucky_numbers);
        GameFlow.tapNumber(card, 5, 4, 13);
        assertEquals("5", luckyLabel.getText().toString());
        GameFlow.tapNumber(card, 5, 4, 13);
        // Tapping the selected number again clears it, and the label goes back to the lucky_number
        // text.
        assertEquals(screen.getString(R.string.lucky_number), luckyLabel.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw768dp-w1024dp-h768dp-land")
    public void tabletOpensACardInTheBigCardEditor() {
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        // The fragment is added directly instead of through the home card.
        screen.addFragment(GameTotolotoFragment.newInstance());
        TestSupport.settle(500);
        VerticalViewPager cards = GameFlow.view(screen, R.id.totoloto_small_pager);
        TestSupport.waitFor(() -> cards.getAdapter() != null);
        GameFlow.assertOnScreen(screen, R.id.totoloto_small_pager, R.id.totoloto_next_draft_number, R.id.bet_normal,
                R.id.tv_betnowlabel);
        ((GridView) ((Fragment) cards.getAdapter().instantiateItem(cards, 0)).getView()).performItemClick(null, 1, 0);
        // TestSupport.started supplies the intent recorded by the tap, from which the editor
        // activity is built.
        PlayGameTotolotoScreen editor = Robolectric.buildActivity(PlayGameTotolotoScreen.class,
                TestSupport.started(screen, PlayGameTotolotoScreen.class)).setup().get();
        TestSupport.settle(300);
        GameFlow.assertOnScreen(editor, R.id.play_totoloto_pager, R.id.action_bar_bet_value, R.id.action_bar_action_ok,
                R.id.play_game_totoloto_layout_back_layout, R.id.help_button);
    }
}
