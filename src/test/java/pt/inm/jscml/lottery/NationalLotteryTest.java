/*
 * Robolectric tests of the national lottery flows on a phone-sized screen, run against a stub
 * server that is started once for the whole class. One test buys two fractions of a classic
 * lottery ticket from a home card, then checks the finalized screen's number, fractions and total.
 * Another searches the popular lottery for a listed number and then for a missing one. A third
 * lets a second player buy the chosen fraction through the server before checkout. Because the
 * server lives for the whole class, purchases made by one test stay in its data for later tests.
 * The item, text and assertPrizePlan helpers are shared by these tests, and item is also used by
 * other test classes.
 */
package pt.inm.jscml.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.components.homecards.ClassicLotteryHomeCardItemData;
import pt.inm.jscml.components.homecards.PopularLotteryHomeCardItemData;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.home.WalkthroughAndMenuTest;
import pt.inm.jscml.screens.fragments.dialogs.PlayGameNationalLotterySearchDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.NationalLotteryConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameNationalLotteryFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedNationalLotteryScreen;
import stubserver.StubServer;

/**
 * The qualifiers fix a 360×640 dp screen, which the on-screen assertions depend on.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NationalLotteryTest {

    /**
     * Started once per class, so data changed by one test, such as sold fractions, persists into
     * the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row has been laid out and bound. The
     * wait also requires the list to be visible with an adapter, and it fails through
     * TestSupport.waitFor if that never happens.
     */
    static RecyclerView.ViewHolder item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        //System.out.println("DEBUG vis=" + list.getVisibility() + " adapter=" + list.getAdapter() + " count=" + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " h=" + list.getHeight() + " w=" + list.getWidth() + " children=" + list.getChildCount() + " shown=" + list.isShown());
        TestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void buysClassicLotteryFractionsFromTheHomeCard() throws Exception {
        MainScreen screen = LotteryApp.start();
        LotteryApp.logIn(screen, "maria", "Maria.2024");
        LotteryApp.clickHomeCard(screen, ClassicLotteryHomeCardItemData.class);

        GameNationalLotteryFragment draws = LotteryApp.waitForFragment(screen, GameNationalLotteryFragment.class);
        // The buy button of the first draw in the list opens the ticket screen for that draw.
        item(draws.getView(), R.id.recyclerView, 0).itemView.findViewById(R.id.buyBtn).performClick();

        PlayGameNationalLotteryFragment play = LotteryApp.waitForFragment(screen, PlayGameNationalLotteryFragment.class);
        // The prize plan is checked before choosing, while the draw's screen is showing.
        assertPrizePlan(screen, "Lotaria Cl");
        RecyclerView.ViewHolder ticket = item(play.getView(), R.id.recyclerView, 0);
        // The ticket number is kept so it can be compared with the finalized screen.
        String number = ((TextView) ticket.itemView.findViewById(R.id.ticketNumber)).getText().toString();
        TestSupport.assertOnScreen(ticket.itemView.findViewById(R.id.ticketNumber));
        TestSupport.assertOnScreen(play.getView().findViewById(R.id.buyBtn));
        // The first two fraction buttons are selected; the finalized screen lists them 1-based as
        // "1, 2".
        item(ticket.itemView, R.id.ticketFractionsRV, 0).itemView.findViewById(R.id.fractionButton).performClick();
        item(ticket.itemView, R.id.ticketFractionsRV, 1).itemView.findViewById(R.id.fractionButton).performClick();
        play.getView().findViewById(R.id.buyBtn).performClick();

        NationalLotteryConfirmationFragment confirmation = LotteryApp.waitForFragment(screen, NationalLotteryConfirmationFragment.class);
        View v = confirmation.getView();
        // The terms are accepted and the check box ticked before checkout is pressed.
        v.findViewById(R.id.accept_button).performClick();
        v.findViewById(R.id.iv_check).performClick();
        v.findViewById(R.id.checkout_tv).performClick();

        // getNextStartedActivity consumes each started intent, so the loop skips other activities
        // until it reaches the finalized screen's. Robolectric does not launch that activity
        // itself, so the test builds it from the captured intent.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && GameFinalizedNationalLotteryScreen.class.getName().equals(started[0].getComponent().getClassName()));
        GameFinalizedNationalLotteryScreen done = Robolectric.buildActivity(GameFinalizedNationalLotteryScreen.class, started[0]).setup().get();
        TestSupport.settle(100);
        RecyclerView.ViewHolder row = item(done.getWindow().getDecorView(), R.id.paymentDoneRV, 0);
        assertEquals(number, ((TextView) row.itemView.findViewById(R.id.game_finalized_ticket_number_value)).getText().toString());
        assertEquals("1, 2", ((TextView) row.itemView.findViewById(R.id.game_finalized_ticket_fraction_value)).getText().toString());
        // The expected total goes through AmountFormatter so that it matches the app's own amount
        // format.
        assertEquals(AmountFormatter.format(new BigDecimal("6.00")), ((TextView) done.findViewById(R.id.price_total)).getText().toString());
        TestSupport.assertOnScreen(done.findViewById(R.id.tv_paymentStatus));
        assertTrue(((TextView) done.findViewById(R.id.tv_paymentStatus)).length() > 0);
    }

    /** The action bar's prize plan opens the plan of the draw on screen, once the draw has come in. */
    static void assertPrizePlan(MainScreen screen, String game) throws Exception {
        // The loader is awaited first so the prize plan refers to the draw that has come in.
        TestSupport.waitForLoader(screen);
        screen.findViewById(ActionBarButtonContainer.PRIZE_PLAN_ACTION_BAR_BUTTON_ID).performClick();
        String page = WalkthroughAndMenuTest.openedPage(screen);
        // The (?s) flag lets the match span lines. After the game name, \S* allows the rest of a
        // word, so a prefix such as "Lotaria Cl" still matches the full name. It must be followed
        // by a space, three digits, a slash and four digits, inside parentheses.
        assertTrue(page, page.matches("(?s).*\\(" + game + "\\S* \\d{3}/\\d{4}\\).*"));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the popular lottery's first draw from the home card, logged in. */
    static PlayGameNationalLotteryFragment openPopularDraw(MainScreen screen) {
        // Logs in before choosing a card, as the classic purchase test does.
        LotteryApp.logIn(screen, "maria", "Maria.2024");
        LotteryApp.clickHomeCard(screen, PopularLotteryHomeCardItemData.class);
        GameNationalLotteryFragment draws = LotteryApp.waitForFragment(screen, GameNationalLotteryFragment.class);
        item(draws.getView(), R.id.recyclerView, 0).itemView.findViewById(R.id.buyBtn).performClick();
        return LotteryApp.waitForFragment(screen, PlayGameNationalLotteryFragment.class);
    }

    /**
     * The action bar's search button opens the dialog. The loop keeps the last matching fragment,
     * then types the number and submits without waiting for results, so callers must wait
     * themselves.
     */
    static PlayGameNationalLotterySearchDialogFragment search(MainScreen screen, String number) {
        screen.findViewById(ActionBarButtonContainer.SEARCH_ACTION_BAR_BUTTON_ID).performClick();
        TestSupport.settle(50);
        PlayGameNationalLotterySearchDialogFragment dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayGameNationalLotterySearchDialogFragment) {
                dialog = (PlayGameNationalLotterySearchDialogFragment) f;
            }
        }
        assertNotNull(dialog);
        ((EditText) dialog.getView().findViewById(R.id.search_ticket_number_field)).setText(number);
        dialog.getView().findViewById(R.id.search_btn).performClick();
        return dialog;
    }

    @Test
    public void popularLotterySearchListsTheNumberAndShowsTheEmptyResultWhenNothingMatches() throws Exception {
        MainScreen screen = LotteryApp.start();
        PlayGameNationalLotteryFragment play = openPopularDraw(screen);
        assertPrizePlan(screen, "Lotaria Popular");
        View v = play.getView();
        String number = text(item(v, R.id.recyclerView, 0).itemView, R.id.ticketNumber);

        RecyclerView list = v.findViewById(R.id.recyclerView);
        // The current adapter is kept so the wait below can tell when the search has replaced it.
        RecyclerView.Adapter<?> before = list.getAdapter();
        search(screen, number);
        // The number in each of the popular lottery's 5 series.
        TestSupport.waitFor(() -> list.getAdapter() != before && list.getVisibility() == View.VISIBLE);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(number, text(item(v, R.id.recyclerView, 0).itemView, R.id.ticketNumber));

        // A number different from the listed one is searched for, so the empty result is expected:
        // if the listed ticket is 99999, 00000 is used instead.
        search(screen, "99999".equals(number) ? "00000" : "99999");
        TextView label = v.findViewById(R.id.loading_data_info_label);
        // The empty state is recognised by the label's text becoming the no-data string; after
        // that, the label must be visible and the list hidden.
        TestSupport.waitFor(() -> label.getText().toString().equals(LotteryApp.screenString(R.string.national_lottery_play_game_loading_no_data)));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void fractionSoldMeanwhileIsRefusedAndShownUnavailableAfterwards() throws Exception {
        MainScreen screen = LotteryApp.start();
        PlayGameNationalLotteryFragment play = openPopularDraw(screen);
        View v = play.getView();
        RecyclerView.ViewHolder ticket = item(v, R.id.recyclerView, 0);
        String number = text(ticket.itemView, R.id.ticketNumber);
        // Choosing the first fraction and buying opens the confirmation, which is not yet
        // completed.
        item(ticket.itemView, R.id.ticketFractionsRV, 0).itemView.findViewById(R.id.fractionButton).performClick();
        v.findViewById(R.id.buyBtn).performClick();

        // Another player buys the same fraction first (the first draw's first ticket, as the app lists them).
        String drawId = LotteryApp.get("mule/extractions?gameNumber=09").getAsJsonObject("data").getAsJsonArray("extractions")
                .get(0).getAsJsonObject().get("id").getAsString();
        com.google.gson.JsonObject first = LotteryApp.get("mule/extractions/" + drawId + "/tickets?gameNumber=09")
                .getAsJsonObject("data").getAsJsonArray("tickets").get(0).getAsJsonObject();
        // This check proves that the server's first ticket is the one the app showed first, so
        // both buyers target the same fraction.
        assertEquals(number, first.get("number").getAsString());
        String serie = first.get("serie").getAsString();
        String token = LotteryApp.otherPlayerToken("joao", "Joao.2024");
        // Fraction "1" is the first fraction button chosen above. The server must accept this
        // purchase, or the app's later refusal would prove nothing.
        assertTrue(LotteryApp.post("popularlottery/auth/checkoutPopularLottery?authenticationToken=" + token,
                "{\"id\":\"" + drawId + "\",\"betEntries\":[{\"number\":\"" + number + "\",\"serie\":\"" + serie
                        + "\",\"fractions\":[\"1\"]}]}").getAsJsonObject("header").get("operationSucceeded").getAsBoolean());

        NationalLotteryConfirmationFragment confirmation = LotteryApp.waitForFragment(screen, NationalLotteryConfirmationFragment.class);
        View c = confirmation.getView();
        c.findViewById(R.id.accept_button).performClick();
        c.findViewById(R.id.iv_check).performClick();
        c.findViewById(R.id.checkout_tv).performClick();
        // The app's checkout must now fail with an alert naming the number, and the checkout
        // button must stay enabled.
        TestSupport.waitFor(() -> LotteryApp.alertMessage(screen) != null);
        assertTrue(LotteryApp.alertMessage(screen), LotteryApp.alertMessage(screen).contains(number));
        assertTrue(c.findViewById(R.id.checkout_tv).isEnabled());

        // Back on the ticket list, a search for the number shows that fraction as not available.
        screen.onBackPressed();
        TestSupport.settle(100);
        search(screen, number);
        // item is called inside the lambda so that each poll reads the freshly bound row.
        TestSupport.waitFor(() -> text(item(item(v, R.id.recyclerView, 0).itemView, R.id.ticketFractionsRV, 0).itemView, R.id.fractionButton)
                .equals(LotteryApp.screenString(R.string.national_lottery_play_game_item_fraction_not_available_text)));
    }
}
