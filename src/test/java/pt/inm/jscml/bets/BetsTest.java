/*
 * Robolectric tests that drive MainScreen against a stub server, which is started once for the
 * whole class and shared by every test. They cover bets in play (expanding a row, cancelling it,
 * cancelling it a second time) and the bet history (filtering, the empty state, replaying a bet,
 * saving a favourite, padding, refusing a short id, showing only winning bets). The helpers open
 * the side menu by label text and search fragments depth-first through child fragment managers.
 * They also poll a list tab until it has laid-out rows. After each click the main looper is
 * advanced, so that posted work and fragment transactions finish before anything is asserted.
 */
package pt.inm.jscml.bets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.euromillions.Sessions;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsFragment;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsListFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFilterDialogFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryListFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class BetsTest {

    /**
     * Runs once before any test in the class; all tests reach the same server on TestSupport.PORT.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    /**
     * Runs once after the last test, so the server stays up between tests and keeps any state they
     * changed.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Clicks the side-menu option with the given label. */
    static void menu(MainScreen screen, int label) {
        // Searches the whole menu container for a TextView whose text equals the label's string;
        // the assertion fails the test when no option has that text.
        View option = find(screen.findViewById(R.id.menu_options_container), screen.getString(label));
        assertNotNull(option);
        // The matched text view may be only a child of the clickable row, so this climbs to the
        // nearest ancestor that has a click listener before clicking it.
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        option.performClick();
        // 100 ms of looper time lets the click handler and the fragment transaction it starts run
        // before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first, pre-order search that returns the first view in tree order whose text matches
     * exactly; it returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type that already has a view, checking each fragment
     * before its children. It descends only into added fragments, because androidx throws
     * IllegalStateException from getChildFragmentManager on a fragment that is not attached.
     */
    static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list of the first tab (all games) once it shows rows. */
    private static ListView firstTabList(MainScreen screen, Class<? extends Fragment> listType) {
        // Waits for the all-games tab of the given list fragment type to show rows.
        return tabList(screen, listType, pt.inm.jscml.enums.ListGameType.All);
    }

    /**
     * Waits for the Euromillions tab of bets in play to show rows.
     */
    private static ListView euromillionsTab(MainScreen screen) {
        return tabList(screen, ActiveBetsListFragment.class, pt.inm.jscml.enums.ListGameType.Euromillions);
    }

    /**
     * Polls through TestSupport.waitFor, advancing the looper 50 ms on each round, and looks up
     * the newest tab fragment for the game. It succeeds only once the ListView has an adapter and
     * at least one laid-out child, since callers read rows with getChildAt.
     */
    private static ListView tabList(MainScreen screen, Class<? extends Fragment> listType, pt.inm.jscml.enums.ListGameType game) {
        // One-element arrays let the lambda hand results back, because it may capture only
        // effectively final locals.
        ListView[] list = new ListView[1];
        // Stays as the failure text if no matching fragment was ever found.
        String[] seen = {"no list fragment"};
        try {
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Fragment f = tab(screen.getSupportFragmentManager(), listType, game);
                if (f == null) {
                    return false;
                }
                list[0] = f.getView().findViewById(android.R.id.list);
                // Records a snapshot of the list on each round: adapter, count (-1 without an
                // adapter), children, height, empty text, ancestors, selected fields and
                // fragments. The last snapshot explains why the rows never appeared.
                seen[0] = "adapter " + list[0].getAdapter() + ", count " + (list[0].getAdapter() == null ? -1 : list[0].getAdapter().getCount())
                        + ", children " + list[0].getChildCount() + ", height " + list[0].getHeight()
                        + ", empty text " + ((TextView) f.getView().findViewById(R.id.bet_history_empty_text_view)).getText()
                        + ", parents " + parents(list[0]) + ", fields " + fields(f) + ", fragments " + screen.getSupportFragmentManager().getFragments();
                return list[0].getAdapter() != null && list[0].getChildCount() > 0;
            });
        } catch (AssertionError e) {
            // Rethrows the timeout with the last snapshot as its message and keeps the original
            // error as the cause.
            throw new AssertionError(seen[0], e);
        }
        return list[0];
    }

    /** The list fragment of the first tab, the one for all games. */
    static Fragment allGamesTab(FragmentManager fm, Class<? extends Fragment> type) {
        // Same search as tab, fixed to the All game type.
        return tab(fm, type, pt.inm.jscml.enums.ListGameType.All);
    }

    /** The newest list fragment of the given game's tab. */
    static Fragment tab(FragmentManager fm, Class<? extends Fragment> type, pt.inm.jscml.enums.ListGameType game) {
        // Unlike fragment, this keeps looking after a match, so a later sibling or a nested match
        // replaces an earlier one and the last in traversal order wins. The "::TYPE_ARG" argument
        // is compared with ==, which works because enum constants are single instances.
        Fragment found = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null
                    && f.getArguments().getSerializable("::TYPE_ARG") == game) {
                found = f;
            }
            Fragment inner = f.isAdded() ? tab(f.getChildFragmentManager(), type, game) : null;
            if (inner != null) {
                found = inner;
            }
        }
        return found;
    }

    /**
     * Reads only the fields named _gamesData, _gameBets and _type that are declared on the
     * fragment's own class, and prints lists by their size. For example, a three-element _gameBets
     * gives "_gameBets=3 ".
     */
    private static String fields(Object o) {
        StringBuilder b = new StringBuilder();
        for (java.lang.reflect.Field field : o.getClass().getDeclaredFields()) {
            if (field.getName().equals("_gamesData") || field.getName().equals("_gameBets") || field.getName().equals("_type")) {
                field.setAccessible(true);
                try {
                    Object v = field.get(o);
                    b.append(field.getName()).append('=').append(v instanceof java.util.List ? ((java.util.List<?>) v).size() : v).append(' ');
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return b.toString();
    }

    /**
     * Walks from the view up through each View ancestor, writing class:height/layoutRequested for
     * each, and stops at the first parent that is not a View.
     */
    private static String parents(View v) {
        StringBuilder b = new StringBuilder();
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            b.append(((View) p).getClass().getSimpleName()).append(':').append(((View) p).getHeight()).append('/').append(((View) p).isLayoutRequested()).append(' ');
        }
        return b.toString();
    }

        /** How many bets the newest Euromillions tab shows: 0 once it shows the empty state, -1 while it has no list yet. */
    private static int euromillionsShown(MainScreen screen) {
        // Advances the looper before each reading, because this is called repeatedly from waitFor
        // conditions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Fragment f = tab(screen.getSupportFragmentManager(), ActiveBetsListFragment.class, pt.inm.jscml.enums.ListGameType.Euromillions);
        if (f == null) {
            return -1;
        }
        // The empty-state check comes before the adapter count, so an emptied list reads 0 even if
        // an adapter is still attached.
        if (f.getView().findViewById(R.id.bet_history_empty_text_view).getVisibility() == View.VISIBLE) {
            return 0;
        }
        ListView list = f.getView().findViewById(android.R.id.list);
        // An adapter that is not there yet reads -1, so a waitFor for bets - 1 cannot be met too
        // early.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Opens Bets in play and expands the first Euromillions bet; returns its cancel button, shown. */
    private static View expandFirstBetInPlay(MainScreen screen) {
        // Opens bets in play through the side menu and checks that the session's current screen is
        // the active bets fragment.
        menu(screen, R.string.bets_in_play);
        assertTrue(Sessions.current(screen) instanceof ActiveBetsFragment);
        // Waits until the Euromillions tab has laid-out rows.
        ListView list = euromillionsTab(screen);
        // The cancel button is taken before the row is expanded, so the later isShown check tests
        // this same view.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View cancel = row.findViewById(R.id.active_bet_cancel_btn);
        TestSupport.assertOnScreen(TestSupport.findByText(screen.findViewById(R.id.bets_at_stake_tabs), "Todos"));
        // Also checks that the first row of the all-games tab shows its title and weekday.
        View shown = tabList(screen, ActiveBetsListFragment.class, pt.inm.jscml.enums.ListGameType.All).getChildAt(0);
        TestSupport.assertOnScreen(shown.findViewById(R.id.row_bet_history_title));
        TestSupport.assertOnScreen(shown.findViewById(R.id.row_bet_history_date_week_day));
        // the adapter listens for taps on the whole row
        row.performClick();
        // 500 ms gives the row's expansion time to finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The cancel button counts as shown only once it and all its ancestors are visible, which
        // shows the row has expanded.
        assertTrue(cancel.isShown());
        // The expanded row must list the played keys, at least one of them.
        ViewGroup keys = row.findViewById(R.id.bet_history_em_played_container);
        assertTrue(keys.isShown() && keys.getChildCount() > 0);
        return cancel;
    }

    /** Taps the cancel button, confirms, and returns the message of the alert that follows. */
    private static String cancelAndConfirm(MainScreen screen, View cancel) {
        // Clicking cancel should open the confirmation dialog; idle lets the dialog transaction
        // run.
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // fragment returns only a dialog whose view exists, so a null here means the confirmation
        // was not shown.
        SCConfirmationDialogFragment confirm = fragment(screen.getSupportFragmentManager(), SCConfirmationDialogFragment.class);
        assertNotNull(confirm);
        // Confirming sends the cancellation to the server; the alert with its reply comes
        // asynchronously.
        confirm.getView().findViewById(R.id.confirmation_yes).performClick();
        pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment[] alert = new pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment[1];
        // Polls until an alert fragment with a view appears; the assignment inside the condition
        // keeps the one found.
        TestSupport.waitFor(() -> (alert[0] = fragment(screen.getSupportFragmentManager(), pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment.class)) != null);
        // Dismissing and idling removes the alert, so a second call to this helper cannot pick up
        // the stale one.
        alert[0].dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is read from the dialog's arguments, which are still there after dismissal.
        return alert[0].getArguments().getString("DialogMessage");
    }

    @Test
    public void betsInPlayListTheStoredBetsAndCancelOne() {
        // Starts a logged-in session whose stored bets come from the stub server.
        MainScreen screen = Sessions.startAsMaria();
        TextView balance = screen.findViewById(R.id.menu_balance);
        // The menu balance text is captured before the cancellation so its change can be detected
        // afterwards.
        String before = balance.getText().toString();
        View cancel = expandFirstBetInPlay(screen);
        // Counts the Euromillions bets before cancelling; the test needs at least one.
        int bets = euromillionsShown(screen);
        assertTrue(bets > 0);

        String message = cancelAndConfirm(screen, cancel);
        // Passing the message as the assertion text shows what the server answered when it fails.
        assertTrue(message, message.contains("foi anulada"));
        // The list must reload with exactly one bet fewer, e.g. 3 before gives 2 after.
        TestSupport.waitFor(() -> euromillionsShown(screen) == bets - 1);
        // The balance shown in the menu has to change after the cancellation.
        TestSupport.waitFor(() -> !balance.getText().toString().equals(before));
    }

    @Test
    public void aBetThatCanNoLongerBeCancelledGivesTheServersError() {
        // Starts a new session, but the stub server keeps whatever earlier tests in the class
        // changed.
        MainScreen screen = Sessions.startAsMaria();
        View cancel = expandFirstBetInPlay(screen);
        // Count taken before the first cancellation.
        int bets = euromillionsShown(screen);

        // the bet is cancelled once, then the same bet is asked again from the row still on screen
        assertTrue(cancelAndConfirm(screen, cancel).contains("foi anulada"));
        // The second request for the same bet must surface the server's error text exactly as the
        // alert message.
        assertEquals("Esta aposta j\u00e1 n\u00e3o pode ser anulada.", cancelAndConfirm(screen, cancel));
        // Only the first cancellation removed a bet, so the count drops by one, not two.
        TestSupport.waitFor(() -> euromillionsShown(screen) == bets - 1);
    }

    @Test
    public void historyListsPastBetsAndTheFilterNarrowsThem() {
        // Starts a logged-in session before opening the history.
        MainScreen screen = Sessions.startAsMaria();
        // Opens the bet history through the side menu.
        menu(screen, R.string.bets_history);
        assertTrue(Sessions.current(screen) instanceof BetHistoryFragment);
        BetHistoryFilterDialogFragment[] filter = new BetHistoryFilterDialogFragment[1];
        // The history screen opens its filter dialog by itself; this waits until the dialog has a
        // view.
        TestSupport.waitFor(() -> (filter[0] = fragment(screen.getSupportFragmentManager(), BetHistoryFilterDialogFragment.class)) != null);
        // Applying the default filter loads the history list.
        filter[0].getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        ListView list = firstTabList(screen, BetHistoryListFragment.class);
        // The unfiltered history must hold at least one past bet.
        assertTrue(list.getAdapter().getCount() > 0);

        // a bet id that matches nothing gives the empty state
        BetHistoryFilterDialogFragment again = BetHistoryFilterDialogFragment.newInstance();
        // A new filter dialog is shown by the test itself under the "filtro" tag.
        again.show(screen.getSupportFragmentManager(), "filtro");
        // Idle runs the show transaction so the dialog's view exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again.getView().findViewById(R.id.bet_history_filter_id)).setText("999999999999");
        // Applies the filter with the id that matches no bet.
        again.getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        // Passes once the newest all-games history tab shows its empty-state text.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Fragment f = allGamesTab(screen.getSupportFragmentManager(), BetHistoryListFragment.class);
            return f != null && f.getView().findViewById(R.id.bet_history_empty_text_view).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void filterResetKeepsTheLastChannelSelected() {
        // Starts a session for the filter dialog.
        MainScreen screen = Sessions.startAsMaria();
        // The filter dialog is shown directly, without going through the history screen.
        BetHistoryFilterDialogFragment filter = BetHistoryFilterDialogFragment.newInstance();
        filter.show(screen.getSupportFragmentManager(), "filtro");
        shadowOf(Looper.getMainLooper()).idle();
        // Kept before the reset so the same view is clicked and checked afterwards.
        View mobile = filter.getView().findViewById(R.id.bet_history_filter_mobile);
        // Selects the SMS channel, then resets the filter, then taps mobile; mobile must end up
        // selected after that order of steps.
        filter.getView().findViewById(R.id.bet_history_filter_sms).performClick();
        filter.getView().findViewById(R.id.bet_history_filter_reset).performClick();
        mobile.performClick();
        assertTrue(mobile.isSelected());
    }

    /** Expands the row of the first bet of the given kind and returns the row's view. */
    private static ViewGroup expandFirst(ListView list, Class<?> kind) {
        // Finds the first adapter position whose item is of the given class; the loop stops at the
        // first match and -1 means none.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
            if (kind.isInstance(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // Scrolls the list so that the row at that position is created.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ListView keeps only visible rows as children, so the child index is relative: position 7
        // with first visible 5 is child 2.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        // the adapter listens for taps on the whole row
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A visible bet-now button shows that the row is expanded.
        assertTrue(row.findViewById(R.id.bet_now).isShown());
        return row;
    }

    /**
     * Opens the history, applies the filter dialog that opens with it, and returns the all-games
     * list once it has rows.
     */
    private static ListView openHistory(MainScreen screen) {
        menu(screen, R.string.bets_history);
        BetHistoryFilterDialogFragment[] filter = new BetHistoryFilterDialogFragment[1];
        TestSupport.waitFor(() -> (filter[0] = fragment(screen.getSupportFragmentManager(), BetHistoryFilterDialogFragment.class)) != null);
        filter[0].getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        return firstTabList(screen, BetHistoryListFragment.class);
    }

    @Test
    public void aPastBetIsPlayedAgainAndSavedAsAFavourite() {
        // Starts a session for replaying a past bet.
        MainScreen screen = Sessions.startAsMaria();
        ListView list = openHistory(screen);
        // Expands the first past Euromillions bet.
        ViewGroup row = expandFirst(list, pt.inm.jscml.views.bethistory.PastEuromillionsBet.class);

        // Opens the add-favourite dialog for the expanded bet.
        row.findViewById(R.id.add_to_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment add =
                fragment(screen.getSupportFragmentManager(), pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment.class);
        // fragment only returns a dialog with a view, so null means it did not open.
        assertNotNull(add);
        ((EditText) add.getView().findViewById(R.id.key_name)).setText("Da semana passada");
        // Saves the favourite under the name typed into key_name.
        add.getView().findViewById(R.id.save).performClick();
        // Saving must remove the dialog from the fragment manager.
        TestSupport.waitFor(() -> !add.isAdded());

        // Betting again must make the Euromillions confirmation screen the current one.
        row.findViewById(R.id.bet_now).performClick();
        TestSupport.waitFor(() -> Sessions.current(screen) instanceof pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment);
    }

    @Test
    public void aPastTotolotoBetPadsItsPlayedNumbers() {
        // Expands the first past Totoloto bet in the history.
        MainScreen screen = Sessions.startAsMaria();
        ViewGroup row = expandFirst(openHistory(screen), pt.inm.jscml.views.bethistory.PastTotolotoBet.class);
        ViewGroup played = row.findViewById(R.id.bet_history_ttl_plays_ll_container);
        // The played numbers must be listed in the expanded row.
        assertTrue(played.getChildCount() > 0);
        // The first played-number view must have some left padding.
        assertTrue(played.getChildAt(0).getPaddingLeft() > 0);
    }

        @Test
    public void filterRefusesAShortIdAndOnlyWinningBetsKeepsThePrizedOnes() {
        // Starts a session for the filter checks.
        MainScreen screen = Sessions.startAsMaria();
        ListView all = openHistory(screen);
        // Baseline count, which the winnings-only list must fall below.
        int count = all.getAdapter().getCount();

        // A second filter dialog is shown on top of the history.
        BetHistoryFilterDialogFragment filter = BetHistoryFilterDialogFragment.newInstance();
        filter.show(screen.getSupportFragmentManager(), "filtro");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) filter.getView().findViewById(R.id.bet_history_filter_id)).setText("12345");
        // Applies with a five-digit id.
        filter.getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog stays added, which shows that the short id was refused.
        assertTrue(filter.isAdded());
        // SCAlertWithoutCloseDialogFragment.newInstance(fragment, title, message, id) is the inherited
        // SCAlertDialogFragment factory, so the refusal is a plain alert
        pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment refusal =
                fragment(screen.getSupportFragmentManager(), pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment.class);
        // The refusal alert must be showing with a view.
        assertNotNull(refusal);
        // The alert message must equal the invalid-id string resource.
        assertEquals(screen.getString(R.string.invalid_bet_id_search), refusal.getArguments().getString("DialogMessage"));
        // Dismissed so it does not remain among the fragments while the filter is applied again.
        refusal.dismiss();

        ((EditText) filter.getView().findViewById(R.id.bet_history_filter_id)).setText("");
        ((pt.inm.jscml.views.CustomSupportSwitch) filter.getView().findViewById(R.id.bet_history_filter_only_winnings_switch)).setChecked(true);
        // Applies again with the id cleared and only winning bets switched on.
        filter.getView().findViewById(R.id.bet_history_filter_apply_button).performClick();
        // Waits for a different ListView instance, so a new tab fragment, with fewer rows than the
        // baseline.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ListView now = firstTabList(screen, BetHistoryListFragment.class);
            // The identity check keeps the condition from passing on the old list object.
            return now != all && now.getAdapter().getCount() < count;
        });
        // Fetched again because the list found inside the lambda cannot be used outside it.
        ListView winning = firstTabList(screen, BetHistoryListFragment.class);
        for (int i = 0; i < winning.getAdapter().getCount(); i++) {
            Object bet = winning.getAdapter().getItem(i);
            // Each row in the narrowed list must be a past bet that reports a prize.
            assertTrue(((pt.inm.jscml.views.bethistory.PastGameBet) bet).hasPrize());
        }
    }
}
