/*
 * Exercises the Annuity screen's "more options" actions against a stub server that runs for the
 * whole class, so whatever one test stores there, such as favourites, is still there for later
 * visits and tests. Each test reaches the game through openAnnuity, which starts MainScreen, logs
 * in through its menu and opens home card 9. It then drives the favourites list, the
 * fortune-numbers screen, the PDF links and the QR code, and reads results back from views,
 * started intents and alert messages. Favourites are added under two users: maria's list is
 * checked empty at the start and end of its test, while joao gains one that is never removed.
 */
package pt.inm.jscml.annuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.contents.ShadowPdfRenderer;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.AnnuityFortuneNumbersFragment;
import pt.inm.jscml.screens.fragments.dialogs.RemoveFavoriteDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteAnnuityDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.QRCodeFragment;

/** The Annuity screen's options: favourite keys kept by the server, fortune numbers, the QR code of a bet. */
@RunWith(AppTestRunner.class)
public class AnnuityOptionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // A single server serves every test of the class, from before the first test until after
        // the last.
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    static MainScreen openAnnuity() {
        // maria is the default user, and the favourites test expects her list to be empty on
        // arrival.
        return openAnnuity("maria", "Maria.2024");
    }

    static MainScreen openAnnuity(String user, String password) {
        // Order matters: the login goes through the running MainScreen's menu, and only then is
        // home card 9 opened, so the game opens for a logged-in user.
        MainScreen screen = GameFlow.start();
        LoginDriver.logIn(screen, user, password);
        GameFlow.playHomeCard(screen, 9);
        return screen;
    }

    /** Clicks the row of the "more options" list with the given label. */
    static void option(MainScreen screen, int label) {
        GameFlow.moreOption(screen, R.id.annuity_more_options_button, R.id.annuity_more_options_listview, label);
    }

    /** The favourite names the favourites list shows (its first row is the header). */
    static java.util.List<String> favourites(MainScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.main_favorites_list_view)).getAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        // Reads items 0 to count-2, because the adapter counts one row more than there are
        // favourites: a count of 2 yields one name. A null adapter, before the list is filled,
        // gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount() - 1; i++) {
            names.add(((AnnuityBetData) adapter.getItem(i)).getName());
        }
        return names;
    }

    static View favouriteRow(MainScreen screen, String name) {
        ListView list = screen.findViewById(R.id.main_favorites_list_view);
        // The row's view position is its index among the names plus one, past the header at
        // position 0: "Semana" as the only favourite has index 0 and view position 1.
        return list.getAdapter().getView(favourites(screen).indexOf(name) + 1, null, list);
    }

    @Test
    public void favouritesAreListedAddedUsedAndRemoved() {
        MainScreen screen = openAnnuity();
        // favourites() is also empty while the adapter is null, so the emptiness check only means
        // something once the adapter has been set.
        TestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.main_favorites_list_view)).getAdapter() != null);
        assertEquals(java.util.List.of(), favourites(screen));

        // Puts a key on the cards, which the add-to-favourites option then saves under the typed
        // name.
        GameFlow.click(screen, R.id.bet_normal);
        option(screen, R.string.label_options_add_to_favorites);
        AddFavoriteAnnuityDialogFragment add = GameFlow.dialog(screen, AddFavoriteAnnuityDialogFragment.class);
        ((EditText) add.getView().findViewById(R.id.key_name)).setText("Semana");
        add.getView().findViewById(R.id.save).performClick();
        // The name shows in the list only after the server's answer has been handled on the main
        // looper.
        TestSupport.waitFor(() -> favourites(screen).contains("Semana"));

        // the server keeps it: a new visit lists it again, and using it puts its key on the cards
        MainScreen again = openAnnuity();
        TestSupport.waitFor(() -> favourites(again).contains("Semana"));
        favouriteRow(again, "Semana").performClick();
        TestSupport.settle(300);
        // € 2,50 is the price of one key, a third of the € 7,50 that three random keys cost, so
        // the favourite brought back a single key.
        assertEquals("€ 2,50", GameFlow.<TextView>view(again, R.id.tv_betvalue).getText().toString());

        // removing it in edit mode, confirmed
        ListView list = again.findViewById(R.id.main_favorites_list_view);
        // View position 0 is the header row; its edit icon switches the list into edit mode, which
        // the next step needs in order to reach the row's remove icon.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_edit).performClick();
        favouriteRow(again, "Semana").findViewById(R.id.iv_removeFav).performClick();
        TestSupport.settle(200);
        // The removal is confirmed in its own dialog before the list is checked.
        RemoveFavoriteDialogFragment confirm = GameFlow.dialog(again, RemoveFavoriteDialogFragment.class);
        confirm.getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.settle(500);
        assertEquals(java.util.List.of(), favourites(again));
        // A fresh visit shows what the server now holds. There is no name to wait for, since an
        // empty list is also what the screen shows before the answer, so the test waits for the
        // adapter and then a fixed half second.
        MainScreen third = openAnnuity();
        TestSupport.waitFor(() -> ((ListView) third.findViewById(R.id.main_favorites_list_view)).getAdapter() != null);
        TestSupport.settle(500);
        assertEquals(java.util.List.of(), favourites(third));
    }

    @Test
    public void favouriteSavedThenClosedBeforeTheReplyIsKept() {
        // Runs under joao, so maria's list, which the other test expects empty, is left alone.
        MainScreen screen = openAnnuity("joao", "Joao.2024");
        GameFlow.click(screen, R.id.bet_normal);
        option(screen, R.string.label_options_add_to_favorites);
        AddFavoriteAnnuityDialogFragment add = GameFlow.dialog(screen, AddFavoriteAnnuityDialogFragment.class);
        ((EditText) add.getView().findViewById(R.id.key_name)).setText("Fecho");
        add.getView().findViewById(R.id.save).performClick();
        // The dialog is closed right after saving, before the server's reply arrives; the next
        // visit must still list "Fecho".
        add.getView().findViewById(R.id.iv_close).performClick();
        MainScreen again = openAnnuity("joao", "Joao.2024");
        TestSupport.waitFor(() -> favourites(again).contains("Fecho"));
    }

    @Test
    public void fortuneNumbersOpenTheirScreen() {
        // joao has a past Annuity bet to draw fortune numbers from
        MainScreen screen = openAnnuity("joao", "Joao.2024");
        option(screen, R.string.label_options_fortune_number);
        // The activity is not started on the click itself, so the test waits until one has been
        // queued.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FortuneGoodScreen.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so FortuneGoodScreen is built from the
        // captured intent to reach its fortune-numbers dialog.
        FortuneGoodScreen fortune = Robolectric.buildActivity(FortuneGoodScreen.class, intent).setup().get();
        TestSupport.waitFor(() -> GameFlow.dialog(fortune, AnnuityFortuneNumbersFragment.class) != null);
    }

    /**
     * Runs with ShadowPdfRenderer in place of Robolectric's own shadow of PdfRenderer, so the
     * documents at the two paths can be opened.
     */
    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void prizePlanAndRegulationOpenTheirPdfs() {
        MainScreen screen = openAnnuity();
        option(screen, R.string.label_options_prize_plan);
        GameFlow.pdfOpened(screen, "/docs/ag_preco_e_plano_premios.pdf");
        option(screen, R.string.label_options_extract_em);
        GameFlow.pdfOpened(screen, "/docs/ag_extrato_regulamento.pdf");
    }

    @Test
    public void qrCodeOfTheBetComesFromTheServer() {
        MainScreen screen = openAnnuity();
        GameFlow.click(screen, R.id.bet_normal);
        // The QR code label opens QRCodeFragment for the key just put on the cards.
        GameFlow.click(screen, R.id.tv_qrcodelabel);
        TestSupport.waitFor(() -> screen.getCurrentFragment() instanceof QRCodeFragment);
        ImageView image = GameFlow.view(screen, R.id.qr_code_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // A non-null bitmap of zero width would mean an empty image, so the width is checked as
        // well.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        // the QR code and its labels are in sight, and saving captures them as an image
        GameFlow.assertOnScreen(screen, R.id.qrcode_fragment, R.id.qr_code_image, R.id.qrcode_bet_label_text, R.id.bets_list_view);
        ((QRCodeFragment) screen.getCurrentFragment()).onShareButtonClick();
        // The share action reports its result in an alert, whose text is then compared word for
        // word.
        TestSupport.settle(200);
        assertEquals("QRCode gravado com sucesso nas fotos/galeria.", GameFlow.alertMessage(screen));
    }
}
