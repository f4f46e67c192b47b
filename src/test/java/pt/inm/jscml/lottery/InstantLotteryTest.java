/*
 * Drives the instant lottery games through the app, against the stub server, on a fixed small
 * screen with a shadowed PDF renderer. The tests cover the game list and its category and name
 * filter, parcelling a filtered page's arguments, and a demo game that switches to paid play. They
 * also cover help tapped and then left, and replaying a paid ticket from the bet history. The
 * helpers open the games from their home card, find the list page on show, open the filter, build
 * the play screen the app asked for and call the WebView's JavaScript bridge. Card balances and
 * tickets are read straight from the stub server's REST paths, so what the app does is compared
 * with the server's state. playScreen stores lastPlayIntent, and the demo test later feeds that
 * intent back with the demo's result, so the call order matters.
 */
package pt.inm.jscml.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.contents.BackOfficeContentsTest;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.components.homecards.InstantLotteryHomeCardItemData;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.screens.InstantLotteryPlayScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.InstantLotteryConfirmationFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFilterDialogFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryListFragment;
import pt.inm.jscml.adapters.bethistory.ExpandableBetHistoryAdapter;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import pt.inm.jscml.views.bethistory.PastRaspadinhaBet;
import android.widget.ListView;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.dialogs.InstantLotteryFilterDialogFragment;
import stubserver.StubServer;

/**
 * The qualifiers fix a 360 by 640 dp screen, so layouts resolve for that size; ShadowPdfRenderer
 * replaces the platform renderer behind the PDF viewer that the help opens.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = pt.inm.jscml.contents.ShadowPdfRenderer.class)
public class InstantLotteryTest {

    /**
     * The server is started once for the class, on the port the other test classes share.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    /**
     * Stopping after the class frees the port for the next test class.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Taps the home card whose item data is the instant lottery class and waits until the game
     * fragment is current; the fragment is returned so its child pages can be reached.
     */
    static GameInstantLotteryFragment open(MainScreen screen) {
        LotteryApp.clickHomeCard(screen, InstantLotteryHomeCardItemData.class);
        return LotteryApp.waitForFragment(screen, GameInstantLotteryFragment.class);
    }

    /** The list page on show (the first group's, "Destaques"). */
    static View shownPage(GameInstantLotteryFragment games) {
        // A one-element array lets the lambda store the view, because a local variable captured by
        // a lambda must be effectively final.
        View[] page = new View[1];
        TestSupport.waitFor(() -> {
            // Reset on each poll, so a page seen on an earlier poll but no longer shown is not
            // returned.
            page[0] = null;
            for (Fragment f : games.getChildFragmentManager().getFragments()) {
                // A page counts only when its view exists, it is resumed and its user-visible hint
                // is set; when several match, the last one in the manager's list wins.
                if (f instanceof GameInstantLotteryFragment.InstantLotteryListFragment && f.getView() != null && f.isResumed()
                        && f.getUserVisibleHint()) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String title(View page, int position) {
        // Reads the title text of the RecyclerView item at the position, through the item helper
        // of NationalLotteryTest.
        return ((TextView) NationalLotteryTest.item(page, R.id.recyclerView, position).itemView.findViewById(R.id.title)).getText().toString();
    }

    static InstantLotteryFilterDialogFragment openFilter(MainScreen screen) {
        // The search action bar button opens the filter dialog, and the short settle lets it
        // attach before the manager is searched; a missing dialog fails with an AssertionError.
        screen.findViewById(ActionBarButtonContainer.SEARCH_ACTION_BAR_BUTTON_ID).performClick();
        TestSupport.settle(50);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstantLotteryFilterDialogFragment) {
                return (InstantLotteryFilterDialogFragment) f;
            }
        }
        throw new AssertionError("no filter dialog");
    }

    @Test
    public void listsTheGamesOfTheGroupAndFiltersThemByCategoryAndName() {
        MainScreen screen = LotteryApp.start();
        GameInstantLotteryFragment games = open(screen);
        View page = shownPage(games);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The stub data puts two games in the shown group, and the two titles below fix their
        // order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pé-de-Meia", title(page, 0));
        assertEquals("Trevo da Sorte", title(page, 1));

        // Category "Novidades" (the second one) keeps only Trevo da Sorte.
        InstantLotteryFilterDialogFragment filter = openFilter(screen);
        // Index 1 of the category list is the second category. Showing results leads to a rebuilt
        // page, so shownPage is asked again instead of reusing the old view.
        NationalLotteryTest.item(filter.getView(), R.id.instant_filter_list_category, 1).itemView.performClick();
        filter.getView().findViewById(R.id.instant_filter_show_results).performClick();
        TestSupport.settle(100);
        View filtered = shownPage(games);
        assertEquals(1, ((RecyclerView) filtered.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Trevo da Sorte", title(filtered, 0));
        // The empty-state view stays hidden while the list has items.
        assertEquals(View.GONE, filtered.findViewById(R.id.emptyState).getVisibility());

        // A name that no game has: the empty state.
        filter = openFilter(screen);
        // The search label is tapped before the name is set, and the text is set directly instead
        // of being typed.
        filter.getView().findViewById(R.id.instant_filter_search_label).performClick();
        ((AutoCompleteTextView) filter.getView().findViewById(R.id.instant_filter_auto_complete_text_view)).setText("Bingo");
        filter.getView().findViewById(R.id.instant_filter_show_results).performClick();
        TestSupport.settle(100);
        View empty = shownPage(games);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // With no matching game the adapter is empty and the empty state turns visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void filteredPageArgumentsCanBeSavedWithTheScreenState() {
        MainScreen screen = LotteryApp.start();
        GameInstantLotteryFragment games = open(screen);
        shownPage(games);
        InstantLotteryFilterDialogFragment filter = openFilter(screen);
        NationalLotteryTest.item(filter.getView(), R.id.instant_filter_list_category, 1).itemView.performClick();
        filter.getView().findViewById(R.id.instant_filter_show_results).performClick();
        TestSupport.settle(100);
        shownPage(games);

        // The page keeps the filter, price bounds included, in its arguments, which Android parcels when it saves the state.
        Fragment page = find(games.getChildFragmentManager(), GameInstantLotteryFragment.InstantLotteryListFragment.class);
        // Writing the arguments to a Parcel and reading them back runs the same parcelling that
        // saving the state does; a filter that cannot be parcelled throws here or comes back null.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        page.getArguments().writeToParcel(parcel, 0);
        // Rewinding to the start is needed before reading, or readBundle would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        // The test class loader is passed so the filter's Parcelable class can be resolved when
        // the bundle is read back.
        android.os.Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        assertNotNull(restored.getParcelable("ARG_FILTER"));
    }

    /** Waits for the play screen the app starts, and starts it as Android would. */
    static InstantLotteryPlayScreen playScreen(MainScreen screen) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Skips the notification permission request the start may have queued.
        TestSupport.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && started[0].intent.getComponent() != null
                && started[0].intent.getComponent().getClassName().equals(InstantLotteryPlayScreen.class.getName()));
        assertEquals(InstantLotteryPlayScreen.class.getName(), started[0].intent.getComponent().getClassName());
        // Kept so the demo test can hand the same intent to receiveResult, which pairs a result
        // with the request that asked for it.
        lastPlayIntent = started[0].intent;
        // setup runs the activity through create, start and resume before loadedUrl reads the
        // WebView's last URL.
        return Robolectric.buildActivity(InstantLotteryPlayScreen.class, started[0].intent).setup().get();
    }

    /**
     * Static and shared across tests; each playScreen call overwrites it with its latest play
     * intent.
     */
    static android.content.Intent lastPlayIntent;

    static String loadedUrl(InstantLotteryPlayScreen play) {
        // The shadow records the last URL given to the WebView, so tests can check the requested
        // game page and mode without a browser engine.
        return shadowOf((WebView) play.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Calls the game page's JavaScript bridge, as the game running in the WebView does. */
    static void bridge(InstantLotteryPlayScreen play, String method) throws Exception {
        // Looks up the object registered as InstantLotteryBridge and calls a public no-argument
        // method on it by reflection, as the page's script would.
        Object bridge = shadowOf((WebView) play.findViewById(R.id.webView)).getJavascriptInterface("InstantLotteryBridge");
        Method m = bridge.getClass().getMethod(method);
        // setAccessible lets invoke succeed even when the bridge's class itself is not public.
        m.setAccessible(true);
        m.invoke(bridge);
    }

    /**
     * Asks the stub server for the player card of the session token and returns betBalance as a
     * BigDecimal, so money amounts compare exactly.
     */
    static BigDecimal betBalance(String token) throws Exception {
        return LotteryApp.get("rest/playerCard/auth/getPlayerCardInfo?authenticationToken=" + token).getAsJsonObject("data")
                .getAsJsonObject("playerCardInfo").get("betBalance").getAsBigDecimal();
    }

    @Test
    public void demoGameSwitchesToPaidPlayWhichChargesTheCardAndKeepsTheSessionAlive() throws Exception {
        MainScreen screen = LotteryApp.start();
        // logIn returns the session token, which is used below to query the server directly.
        String token = LotteryApp.logIn(screen, "maria", "Maria.2024");
        BigDecimal before = betBalance(token);
        GameInstantLotteryFragment games = open(screen);
        View page = shownPage(games);
        // The demo button of the shown page's first game starts the play screen in demo mode.
        NationalLotteryTest.item(page, R.id.recyclerView, 0).itemView.findViewById(R.id.demoBtn).performClick();

        InstantLotteryPlayScreen demo = playScreen(screen);
        String demoUrl = loadedUrl(demo);
        // The URL must begin with the non-REST endpoint string followed by the instant play path
        // for game 101 in mode D.
        assertTrue(demoUrl, demoUrl.startsWith(LotteryApp.screenString(R.string.non_rest_endpoint) + "instant/play?gameId=101&mode=D"));
        assertTrue(LotteryApp.page(demoUrl).contains("Modo demonstra"));
        // Playing the demo must leave the card balance unchanged.
        assertEquals(before, betBalance(token));

        // The game's help: its prize plan, in the PDF viewer.
        Object js = shadowOf((WebView) demo.findViewById(R.id.webView)).getJavascriptInterface("InstantLotteryBridge");
        // showHelpContent takes an int parameter, so it is looked up with int.class and called
        // with index 0.
        Method showHelp = js.getClass().getMethod("showHelpContent", int.class);
        showHelp.setAccessible(true);
        showHelp.invoke(js, 0);
        // The viewer is built from the intent the demo screen started; the test waits until the
        // document has downloaded and then checks that no alert shows.
        PdfViewerScreen help = Robolectric.buildActivity(PdfViewerScreen.class, TestSupport.started(demo, PdfViewerScreen.class)).setup().get();
        TestSupport.waitFor(() -> BackOfficeContentsTest.downloaded(help));
        TestSupport.settle(300);
        BackOfficeContentsTest.assertNoAlert(help);

        // The game's "play for money" button.
        bridge(demo, "switchToMoneyMode");
        // switchToMoneyMode finishes the demo screen, and its result is delivered to MainScreen by
        // hand because Robolectric does not route results between activities.
        assertTrue(demo.isFinishing());
        shadowOf(screen).receiveResult(lastPlayIntent, Activity.RESULT_OK, shadowOf(demo).getResultIntent());
        InstantLotteryConfirmationFragment confirmation = LotteryApp.waitForFragment(screen, InstantLotteryConfirmationFragment.class);
        View c = confirmation.getView();
        // Ticks the confirmation checkbox, then continue starts a new play screen for paid play.
        c.findViewById(R.id.checkbox).performClick();
        c.findViewById(R.id.continueBtn).performClick();

        InstantLotteryPlayScreen paid = playScreen(screen);
        String paidUrl = loadedUrl(paid);
        // Paid play uses mode M and carries a wagerId for the ticket it bought.
        assertTrue(paidUrl, paidUrl.contains("gameId=101&mode=M"));
        assertTrue(paidUrl, paidUrl.contains("wagerId="));
        assertTrue(LotteryApp.page(paidUrl).contains("Bilhete"));
        // compareTo is used instead of equals so that scale is ignored: 10.00 before gives 8.00
        // expected, and 8.0 would match it too.
        assertEquals(before.subtract(new BigDecimal("2.00")).compareTo(betBalance(token)), 0);

        // The game asks to extend the session while it is played.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        // The stub server prints each request it answers to standard output, so System.out is
        // redirected into an autoflushing buffer and the test waits for the keepalive line.
        System.setOut(new java.io.PrintStream(log, true));
        try {
            bridge(paid, "extendSession");
            TestSupport.waitFor(() -> log.toString().contains("[stubserver] GET /rest/keepalive/extendTimeout -> 200"));
        } finally {
            // Restores the original stream even if the bridge call or the wait throws, so later
            // output does not go into the buffer.
            System.setOut(out);
        }
    }

    @Test
    public void helpTappedThenLeftBeforeItsTooltipsShowIsHarmless() {
        MainScreen screen = LotteryApp.start();
        LotteryApp.logIn(screen, "maria", "Maria.2024");
        GameInstantLotteryFragment games = open(screen);
        NationalLotteryTest.item(shownPage(games), R.id.recyclerView, 0).itemView.findViewById(R.id.playBtn).performClick();
        InstantLotteryConfirmationFragment confirmation = LotteryApp.waitForFragment(screen, InstantLotteryConfirmationFragment.class);
        // Help is tapped and back follows at once, before any tooltips appear. Idling for a second
        // afterwards runs the delayed work that the help tap queued.
        screen.findViewById(ActionBarButtonContainer.HELP_ACTION_BAR_BUTTON_ID).performClick();
        screen.onBackPressed();
        TestSupport.settle(100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The confirmation has left the screen, and reaching this line without an exception shows
        // that the late tooltip work did no harm.
        assertTrue(!confirmation.isAdded());
    }

    /**
     * Depth-first search through fragment managers. A fragment matches only when it has a view and
     * its user-visible hint is set. Otherwise the search goes on into the child manager of each
     * added fragment, and the first match in list order is returned.
     */
    static Fragment find(androidx.fragment.app.FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && f.getUserVisibleHint()) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void replaysAPaidGameFromTheBetHistory() throws Exception {
        MainScreen screen = LotteryApp.start();
        String token = LotteryApp.logIn(screen, "maria", "Maria.2024");
        // A ticket bought earlier (straight at the server, as another device would).
        String wagerId = LotteryApp.get("rest/instantLottery/playInstantLottery?authenticationToken=" + token
                + "&gameId=103&playMode=M&channelId=3").getAsJsonObject("data").get("gameServerUrl").getAsString()
                .replaceAll(".*wagerId=", "");
        screen.setLoggedInMode(true); // the logged-in menu, as MainScreen's doAfterLogin sets it
        LotteryApp.clickMenu(screen, R.string.bets_history);
        BetHistoryFragment history = LotteryApp.waitForFragment(screen, BetHistoryFragment.class);

        // The history opens on its filter; applying it lists the wagers.
        Fragment[] filter = new Fragment[1];
        // The filter dialog is searched with the recursive find, so it is found at any manager
        // level.
        TestSupport.waitFor(() -> (filter[0] = find(screen.getSupportFragmentManager(), BetHistoryFilterDialogFragment.class)) != null);
        filter[0].getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        // The instant lottery tab (the last one).
        androidx.viewpager.widget.ViewPager tabs = history.getView().findViewById(R.id.bet_history_view_pager);
        TestSupport.waitFor(() -> tabs.getAdapter() != null);
        // count - 1 selects the last tab whatever the number of tabs.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        TestSupport.settle(100);
        ListView[] lists = new ListView[1];
        TestSupport.waitFor(() -> {
            Fragment page = find(history.getChildFragmentManager(), BetHistoryListFragment.class);
            // The page and its list can come before the list's adapter has rows, so each poll
            // looks them up again until rows exist.
            lists[0] = page == null ? null : page.getView().findViewById(android.R.id.list);
            return lists[0] != null && lists[0].getAdapter() != null && lists[0].getAdapter().getCount() > 0;
        });
        ListView list = lists[0];
        // The list's adapter is an animation decorator, so the bet adapter is unwrapped from it to
        // read items and build their expanded content rows.
        ExpandableBetHistoryAdapter bets = (ExpandableBetHistoryAdapter) ((ScaleInAnimationAdapter) list.getAdapter()).getDecoratedBaseAdapter();
        View replay = null;
        // The loop stops at the first PastRaspadinhaBet item, whose expanded content holds the
        // reuse button.
        for (int i = 0; i < bets.getCount() && replay == null; i++) {
            if (bets.getItem(i) instanceof PastRaspadinhaBet) {
                replay = bets.getContentView(i, null, list).findViewById(R.id.row_bet_history_expanded_raspadinha_parent_btn_reuse_game);
            }
        }
        assertNotNull(replay);
        replay.performClick();

        android.content.Intent[] started = new android.content.Intent[1];
        // Skips what the start left queued (the notification permission request, the walkthrough).
        TestSupport.waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(InstantLotteryPlayScreen.class.getName()));
        // A missing extra reads as the default false, so the start must carry ARG_REPLAY set to
        // true.
        assertTrue(started[0].getBooleanExtra(InstantLotteryPlayScreen.ARG_REPLAY, false));
        InstantLotteryPlayScreen play = Robolectric.buildActivity(InstantLotteryPlayScreen.class, started[0]).setup().get();
        String url = loadedUrl(play);
        // wagerId was cut from the server's game URL by the greedy replaceAll, which drops
        // everything through the last wagerId=; a URL ending in wagerId=77 gives 77.
        assertTrue(url, url.startsWith(LotteryApp.screenString(R.string.non_rest_endpoint) + "instant/replay?gameId=103&wagerId=" + wagerId));
        assertTrue(LotteryApp.page(url).contains("Bilhete"));
    }
}
