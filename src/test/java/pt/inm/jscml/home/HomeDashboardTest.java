/*
 * Launches MainScreen against a local stub server and checks the home dashboard list. It checks
 * card order and that draws lie in the future, then the front and the flipped back of the first
 * card, and that play taps open the matching game dialog or fragment. launch, cards, opened and
 * position are also reused by the other home tests. cards waits for the asynchronously filled
 * list, so both tests call it before they read any card. The server is started once for the class
 * and stopped after its last test.
 */
package pt.inm.jscml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.helpers.DatesHelper;
import pt.inm.jscml.helpers.HomeCardsHelper;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.dialogs.SmDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;

/** The home dashboard as the launcher opens it: one card per game from dashboard/getDashboardInfo. */
@RunWith(AppTestRunner.class)
public class HomeDashboardTest {

    /**
     * Started once for the whole class rather than per test, on TestSupport.PORT, so the requests
     * the app makes while launching have a server to answer them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    /**
     * Stopping after the last test frees the port, and the other test classes start their own
     * server on that same port.
     */
    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /**
     * Builds MainScreen with the same intent the launcher would send, and setup() runs it through
     * create, start and resume. Unlike GameFlow.start it does not settle afterwards, so callers
     * wait for themselves, for example through cards.
     */
    public static MainScreen launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainScreen.class, launch).setup().get();
    }

    /**
     * The dashboard fills in after launch, so this waits until the list has an adapter with at
     * least one row before it hands the list back.
     */
    static ListView cards(MainScreen screen) {
        ListView cards = screen.findViewById(R.id.home_cards_listview);
        TestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        return cards;
    }

    /**
     * A linear scan of the activity's top-level fragments only; child fragments are not searched,
     * so callers settle the looper before asking.
     */
    static boolean opened(MainScreen screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardShowsNextDrawCountdownAndOpensItsGame() {
        MainScreen screen = launch();
        ListView cards = cards(screen);
        ListAdapter adapter = cards.getAdapter();

        // One card per game, in dashboard order, each on a draw still to come.
        int lastIndex = Integer.MIN_VALUE;
        // now is taken once before the loop, so every contest date is compared with the same
        // instant; a null contest date passes the check.
        Date now = new Date();
        for (int i = 0; i < adapter.getCount(); i++) {
            ContestData contest = ((HomeCardItemData<?>) adapter.getItem(i)).getContestData();
            // Using >= lets two games share a dashboard index, and starting from Integer.MIN_VALUE
            // lets the first card pass whatever its index is.
            assertTrue(contest.getMobileDashboardIndex() >= lastIndex);
            lastIndex = contest.getMobileDashboardIndex();
            assertTrue(contest.getContestDate() == null || contest.getContestDate().after(now));
        }

        HomeCardItemData<?> first = (HomeCardItemData<?>) adapter.getItem(0);
        assertEquals(HomeCardsHelper.EUROMILLIONS_TYPE_ID, first.getTypeId());
        // On a first start the list shows its last card, then scrolls back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three idle seconds let the scroll back finish, after which getChildAt(0) is the row
        // for adapter position 0 and shows the first card's data.
        assertEquals(0, cards.getFirstVisiblePosition());
        View row = cards.getChildAt(0);
        assertEquals(AmountFormatter.formatInteger(first.getPrizeMoney()),
                ((TextView) row.findViewById(R.id.card_next_extraction_prize)).getText().toString());
        assertEquals(first.getWeekDay(), ((TextView) row.findViewById(R.id.card_next_extraction_day_text)).getText().toString());

        // Flipping the card shows the time left to the close of the draw, as days|HH:MM.
        row.findViewById(R.id.card_flip_image).performClick();
        TestSupport.settle(100);
        // The expected text is computed after the flip, from the current time to the close date;
        // for example 2 days, 5 hours and 7 minutes left gives 2|05:07.
        DatesHelper.DateDiff diff = new DatesHelper.DateDiff(Calendar.getInstance().getTime(),
                first.getContestData().getContestCloseDate());
        assertEquals(String.format("%d|%02d:%02d", diff.getDays(), diff.getHours(), diff.getMinutes()),
                ((TextView) row.findViewById(R.id.card_back_time_left)).getText().toString());

        // Tapping a card opens its game: the M1lhao card opens its dialog.
        int sm = position(adapter, HomeCardsHelper.SM_TYPE_ID);
        // setSelection brings the row into the laid-out children, and the looper must idle before
        // getChildAt can see it.
        cards.setSelection(sm);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position, so the adapter position is
        // shifted: position 5 with first visible 3 is child 2.
        View smRow = cards.getChildAt(sm - cards.getFirstVisiblePosition());
        smRow.findViewById(R.id.card_play_button).performClick();
        TestSupport.settle(100);
        assertTrue(opened(screen, SmDialogFragment.class));
    }

    /**
     * Unlike the private position in GameFlow, which returns -1, this throws when no card has the
     * type, so a missing game fails with its type id in the message.
     */
    static int position(ListAdapter adapter, int typeId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HomeCardItemData<?>) adapter.getItem(i)).getTypeId() == typeId) {
                return i;
            }
        }
        throw new AssertionError("no card of type " + typeId);
    }

    @Test
    public void instantLotteryStripOpensTheInstantGame() {
        MainScreen screen = launch();
        ListView cards = cards(screen);
        ListAdapter adapter = cards.getAdapter();
        int position = position(adapter, HomeCardsHelper.INSTANT_LOTTERY_TYPE_ID);
        // Builds the row straight from the adapter instead of the laid-out children, so the strip
        // does not need to be scrolled into view first.
        View strip = adapter.getView(position, null, cards);
        assertEquals(screen.getString(R.string.play),
                ((TextView) strip.findViewById(R.id.item_home_instant_lottery_text)).getText().toString());
        // The click goes to the whole strip view, not to a play button inside it.
        strip.performClick();
        TestSupport.settle(100);
        assertTrue(opened(screen, GameInstantLotteryFragment.class));
    }
}
