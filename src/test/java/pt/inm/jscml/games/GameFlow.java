package pt.inm.jscml.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.contents.BackOfficeContentsTest;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;

/** Drives the app from its start: the launcher screen, a login from the menu (LoginDriver.logIn), a home card. */
public final class GameFlow {

    private GameFlow() {
    }

    public static MainScreen start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
        TestSupport.settle(300);
        return screen;
    }

    /** Clicks the play button of the home card of the given type once the dashboard has arrived. */
    public static void playHomeCard(MainScreen screen, int typeId) {
        ListView cards = screen.findViewById(R.id.home_cards_listview);
        TestSupport.waitFor(() -> position(cards, typeId) >= 0);
        int position = position(cards, typeId);
        View card = cards.getAdapter().getView(position, null, cards);
        card.findViewById(R.id.card_play_button).performClick();
        TestSupport.settle(300);
    }

    /** Home card of the game, a random key, bet now, accept, terms, pay. */
    public static MainScreen payRandomBet(String user, String password, int typeId, Class<?> game, Class<?> confirmation) {
        MainScreen screen = start();
        LoginDriver.logIn(screen, user, password);
        playHomeCard(screen, typeId);
        assertTrue(game.isInstance(screen.getCurrentFragment()));
        click(screen, R.id.bet_normal);
        TestSupport.settle(500);
        click(screen, R.id.tv_betnowlabel);
        TestSupport.waitFor(() -> confirmation.isInstance(screen.getCurrentFragment()));
        TestSupport.settle(500);
        assertOnScreen(screen, R.id.tv_bettype, R.id.tv_dayofdraft, R.id.betvalue, R.id.return_button, R.id.accept_button);
        pay(screen);
        return screen;
    }

    /** From the confirmation's review: the payment step with the player card, the value and its buttons; terms, pay. */
    public static void pay(MainScreen screen) {
        click(screen, R.id.accept_button);
        TestSupport.waitFor(() -> view(screen, R.id.player_number).getWidth() > 0);
        assertOnScreen(screen, R.id.player_number, R.id.betvalue2, R.id.tv_cancel, R.id.checkout_tv);
        View check = view(screen, R.id.iv_check);
        check.requestRectangleOnScreen(new Rect(0, 0, check.getWidth(), check.getHeight()), true); // as a user scrolls to it
        TestSupport.pass(100);
        assertOnScreen(screen, R.id.iv_check, R.id.tv_conditions);
        click(screen, R.id.iv_check);
        click(screen, R.id.checkout_tv);
    }

    /**
     * On a tablet: opens the game as its home card does, checks its card grid and buttons are in sight, taps the
     * second card and starts the big-card editor that the game asks for.
     */
    public static Activity tabletEditor(MainScreen screen, MainScreenFragment game, int grid, Class<? extends Activity> editor) {
        screen.addFragment(game);
        TestSupport.settle(500);
        GridView cards = view(screen, grid);
        TestSupport.waitFor(() -> cards.getAdapter() != null);
        assertOnScreen(screen, grid, R.id.bet_normal, R.id.tv_betnowlabel);
        cards.performItemClick(null, 1, 0);
        Activity opened = Robolectric.buildActivity(editor, TestSupport.started(screen, editor)).setup().get();
        TestSupport.settle(300);
        return opened;
    }

    /** Clicks the row with the given label of the "more options" list that the game's button opens. */
    public static void moreOption(MainScreen screen, int button, int list, int label) {
        click(screen, button);
        ListView options = view(screen, list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (screen.getString(label).equals(((TextView) row).getText().toString())) {
                row.performClick();
                TestSupport.settle(300);
                return;
            }
        }
        throw new AssertionError("no option " + screen.getString(label));
    }

    /** The PDF viewer that an option opened: asserts it loads the document from the setting's host, and downloads it. */
    public static void pdfOpened(MainScreen screen, String file) {
        AtomicReference<Intent> intent = new AtomicReference<>();
        TestSupport.waitFor(() -> intent.updateAndGet(i -> i != null ? i : TestSupport.started(screen, PdfViewerScreen.class)) != null);
        assertEquals(screen.getString(R.string.santa_casa_url) + file, intent.get().getStringExtra("::PDFViewerUrlKey::"));
        PdfViewerScreen pdf = Robolectric.buildActivity(PdfViewerScreen.class, intent.get()).setup().get();
        TestSupport.waitFor(() -> BackOfficeContentsTest.downloaded(pdf));
    }

    /** The message of the alert the screen shows last, or null. */
    public static String alertMessage(FragmentActivity screen) {
        String message = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCAlertDialogFragment && f.getArguments() != null) {
                message = f.getArguments().getString("DialogMessage");
            }
        }
        return message;
    }

    /** Closes the alerts the screen shows, as the user's OK does. */
    public static void dismissAlerts(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCAlertDialogFragment) {
                ((SCAlertDialogFragment) f).dismiss();
            }
        }
        TestSupport.settle(100);
    }

    /** The view with the id in the current first-level fragment of MainScreen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(MainScreen screen, int id) {
        return (T) screen.getCurrentFragment().getView().findViewById(id);
    }

    /** Asserts that the user sees the views with the ids (in MainScreen: of its current first-level fragment). */
    public static void assertOnScreen(Activity screen, int... ids) {
        for (int id : ids) {
            TestSupport.assertOnScreen(screen instanceof MainScreen ? view((MainScreen) screen, id) : screen.findViewById(id));
        }
    }

    public static void click(MainScreen screen, int id) {
        View v = view(screen, id);
        v.performClick();
        TestSupport.settle(300);
    }

    /** Taps number n (1-based) on a CardView of the given columns and count, where the card draws it. */
    public static void tapNumber(CardView card, int n, int columns, int count) {
        card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
        int w = card.getWidth() / columns;
        int h = card.getHeight() / ((count + columns - 1) / columns);
        float x = ((n - 1) % columns) * w + w / 2f;
        float y = ((n - 1) / columns) * h + h / 2f;
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.settle(50);
    }

    /** The page the pager's adapter holds at the index. */
    public static Fragment page(ViewPager pager, int index) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** The dialog of the given class the screen shows, or null. */
    public static <T extends Fragment> T dialog(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static int position(ListView list, int typeId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((HomeCardItemData) adapter.getItem(i)).getTypeId() == typeId) {
                return i;
            }
        }
        return -1;
    }
}
