/*
 * Drives a Euromillions bet from the game screen to a StubServer and back; the server is started
 * once for the class on TestSupport.PORT. Most tests log in as maria through Sessions, make a
 * random bet with randomBet, then pay through confirmAndPay or open a side screen (QR code,
 * favourites, prize plan PDF, fortune numbers). Robolectric records started activities instead of
 * launching them, so the follow-up screens are built by hand from the captured intents. dialog
 * scans the fragment manager for a shown dialog of a given type and returns null until one
 * appears, which the tests poll on.
 */
package pt.inm.jscml.euromillions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.contents.ShadowPdfRenderer;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.http.entities.response.euromillions.CheckoutEuromillionsResponseData;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.QRCodeFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedEuromillionsScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class EuromillionsBetTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server lives for the whole class, so its state is shared by every test in it; the
        // favourites test depends on the server keeping a change across a fresh login.
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void randomBet(MainScreen screen) {
        EuromillionsPlayTest.openGame(screen);
        screen.findViewById(R.id.bet_normal).performClick();
        // The price tag turns positive only once the random bet has filled the cards, so this wait
        // marks the bet as ready before any caller goes on.
        TestSupport.waitFor(() -> EuromillionsPlayTest.price(screen) > 0);
    }

    private static void confirmAndPay(MainScreen screen) {
        screen.findViewById(R.id.tv_betnowlabel).performClick();
        // The confirmation fragment is awaited and then given 300 ms to lay out, so that
        // assertOnScreen checks views that have been measured.
        TestSupport.waitFor(() -> Sessions.current(screen) instanceof EuromillionsConfirmationFragment);
        TestSupport.settle(300);
        GameFlow.assertOnScreen(screen, R.id.tv_bettype, R.id.tv_dayofdraft, R.id.betvalue, R.id.return_button, R.id.accept_button);
        GameFlow.pay(screen);
    }

    private static <T> T dialog(MainScreen screen, Class<T> type) {
        // Linear scan of the attached fragments: the first one of the type wins, and null means
        // the dialog is not shown yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void paysTheBetAndShowsItFinalized() {
        MainScreen screen = Sessions.startAsMaria();
        randomBet(screen);
        confirmAndPay(screen);

        // A one-element array lets the lambda hand the matching intent out, since a lambda can
        // only capture effectively final locals.
        Intent[] finalized = new Intent[1];
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so any other activity started
            // first is consumed and skipped until the finalized screen's intent comes up.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(GameFinalizedEuromillionsScreen.class.getName())) {
                finalized[0] = next;
            }
            return finalized[0] != null;
        });
        CheckoutEuromillionsResponseData data = finalized[0].getParcelableExtra(GameFinalizedEuromillionsScreen.CHECKOUT_DATA);
        // BigDecimal.equals also compares scale, so compareTo == 0 matches the expected amounts
        // however many decimals the server sent.
        assertEquals(0, new BigDecimal("2.50").compareTo(data.getTotalBetPrice()));
        assertEquals(0, new BigDecimal("47.50").compareTo(data.getPlayerCard().getBetBalance()));

        // Built from the recorded intent, so the activity receives the same CHECKOUT_DATA extra;
        // idling the main looper lets work it posted run before its views are checked.
        GameFinalizedEuromillionsScreen done = Robolectric.buildActivity(GameFinalizedEuromillionsScreen.class, finalized[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) done.findViewById(R.id.price_total)).getText().length() > 0);
        GameFlow.assertOnScreen(done, R.id.tv_paymentStatus, R.id.label_goodluck, R.id.bet1, R.id.tv_exit, R.id.tv_playagain);
    }

    @Test
    public void tooLowABalanceIsRefused() {
        MainScreen screen = Sessions.start();
        // ana logs in instead of maria, and the same bet is made and paid for her.
        LoginDriver.logIn(screen, "ana", "Ana.2024");
        randomBet(screen);
        confirmAndPay(screen);

        TestSupport.waitFor(() -> dialog(screen, SCAlertDialogFragment.class) != null);
        // The refusal shows as an alert while the confirmation fragment stays in place.
        assertTrue(Sessions.current(screen) instanceof EuromillionsConfirmationFragment);
        // Drains every intent started so far and checks that none of them opens the finalized
        // screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            assertTrue(next.getComponent() == null
                    || !next.getComponent().getClassName().equals(GameFinalizedEuromillionsScreen.class.getName()));
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    @Test
    public void qrCodeOfTheBetComesFromTheServer() {
        MainScreen screen = Sessions.startAsMaria();
        randomBet(screen);

        screen.findViewById(R.id.tv_qrcodelabel).performClick();
        TestSupport.waitFor(() -> Sessions.current(screen) instanceof QRCodeFragment);
        ImageView image = Sessions.current(screen).getView().findViewById(R.id.qr_code_image);
        // A bitmap of non-zero width shows the image was really drawn from the server's answer.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void favouritesAreListedUsedAddedAndRemoved() {
        MainScreen screen = Sessions.startAsMaria();
        EuromillionsPlayTest.openGame(screen);
        ListView favourites = screen.findViewById(R.id.main_favorites_list_view);
        // The list starts with 2 rows: row 0 carries the edit icon used further down, and the
        // seeded key sits in row 1.
        TestSupport.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 2);
        ListAdapter adapter = favourites.getAdapter();

        // use the seeded key: its 5 numbers and 2 stars fill the first card
        adapter.getView(1, null, favourites).performClick();
        // Idling runs the posted work, so the price tag and the small card already show the key.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2.50f, EuromillionsPlayTest.price(screen), 0.001f);
        assertEquals(5, EuromillionsPlayTest.selectedOn(screen, 0));

        // add the bet on the cards as a new key
        ListView options = screen.findViewById(R.id.euromillions_more_options_listview);
        // Row 3 of the more options list opens the add-favourite dialog.
        options.getAdapter().getView(3, null, options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddFavoriteEuromillionsDialogFragment add = dialog(screen, AddFavoriteEuromillionsDialogFragment.class);
        assertNotNull(add);
        ((EditText) add.getView().findViewById(R.id.key_name)).setText("Chave nova");
        add.getView().findViewById(R.id.save).performClick();
        // The list grows to 3 once the server has accepted the new key.
        TestSupport.waitFor(() -> favourites.getAdapter().getCount() == 3);

        // remove the seeded key in edit mode
        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.iv_edit).performClick();
        favourites.getAdapter().getView(1, null, favourites).findViewById(R.id.iv_removeFav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pt.inm.jscml.screens.fragments.dialogs.RemoveFavoriteDialogFragment remove =
                dialog(screen, pt.inm.jscml.screens.fragments.dialogs.RemoveFavoriteDialogFragment.class);
        assertNotNull(remove);
        remove.getView().findViewById(R.id.confirmation_yes).performClick();
        // A fixed wait rather than a poll; a count back at 2 means the seeded key is gone and the
        // new one stays.
        TestSupport.settle(500);
        assertEquals(2, favourites.getAdapter().getCount());

        // the server keeps the change: a new visit lists the added key only
        MainScreen again = Sessions.start();
        LoginDriver.logIn(again, "maria", "Maria.2024");
        EuromillionsPlayTest.openGame(again);
        ListView list = again.findViewById(R.id.main_favorites_list_view);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 now holds the key added above, by the name typed into the dialog.
        assertEquals("Chave nova", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.text_favorite)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void prizePlanOptionOpensItsPdf() {
        MainScreen screen = Sessions.startAsMaria();
        EuromillionsPlayTest.openGame(screen);
        // The prize plan entry is chosen through the more options button, and the PDF at the given
        // server path is expected to open.
        GameFlow.moreOption(screen, R.id.euromillions_more_options_button, R.id.euromillions_more_options_listview,
                R.string.label_options_prize_plan);
        GameFlow.pdfOpened(screen, "/docs/em_preco_e_plano_premios.pdf");
    }

    @Test
    public void fortuneNumbersOptionOpensTheConfiguredNumbers() {
        MainScreen screen = Sessions.startAsMaria();
        EuromillionsPlayTest.openGame(screen);
        ListView options = screen.findViewById(R.id.euromillions_more_options_listview);
        // Row 0 of the options list starts FortuneGoodScreen; peek leaves the intent in place so
        // it can be taken below to build that screen.
        options.getAdapter().getView(0, null, options).performClick();
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(FortuneGoodScreen.class.getName());
        });
        // maria's fortune and bad-luck numbers are worked out by the server from her past bets
        FortuneGoodScreen fortune = Robolectric.buildActivity(FortuneGoodScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> {
            // The fragment can attach before its list is filled, so the wait needs both its view
            // and a number list with rows.
            for (Fragment f : fortune.getSupportFragmentManager().getFragments()) {
                if (f instanceof pt.inm.jscml.screens.fragments.EuromillionsFortuneNumbersFragment && f.getView() != null) {
                    ListView lucky = f.getView().findViewById(R.id.lv_euro_number_fortune);
                    return lucky.getAdapter() != null && lucky.getAdapter().getCount() > 0;
                }
            }
            return false;
        });
        // the tabs and the page's lists are in sight, with their numbers drawn
        TestSupport.settle(200);
        GameFlow.assertOnScreen(fortune, R.id.fortune_pager_indicator, R.id.lv_euro_number_fortune, R.id.lv_euro_star_fortune);
        // The first row must itself be laid out and in sight, not just the list around it.
        TestSupport.assertOnScreen(((ListView) fortune.findViewById(R.id.lv_euro_number_fortune)).getChildAt(0));
    }
}
