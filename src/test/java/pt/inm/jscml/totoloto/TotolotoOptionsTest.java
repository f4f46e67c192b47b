/*
 * Drives the Totoloto screen's "more options" list and favourites menu against a stub server
 * started once for the class. Each test begins with openTotoloto, which logs in and opens home
 * card 3. The favourites test calls openTotoloto again to get a fresh screen whose favourites list
 * is reloaded from the server. favourites reads the names through the list adapter, and
 * favouriteRow maps a name to its view position, which is shifted by one because of the header
 * row. The other tests follow a single option to its result: a started activity, a QR fragment
 * with a bitmap, or a PDF path.
 */
package pt.inm.jscml.totoloto;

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
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetWithFavoriteData;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.TotolotoFortuneNumbersFragment;
import pt.inm.jscml.screens.fragments.dialogs.RemoveFavoriteDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteTotolotoDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.QRCodeFragment;

/** The Totoloto screen's options: favourite keys kept by the server, fortune numbers, the QR code of a bet. */
@RunWith(AppTestRunner.class)
public class TotolotoOptionsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared by all tests of the class and stopped in @AfterClass, so favourites saved or
        // removed by one test stay on the server for the tests that follow.
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    static MainScreen openTotoloto() {
        MainScreen screen = GameFlow.start();
        // Logs in with a fixed test account before opening the home card, so that the favourites
        // the server keeps for that account get loaded.
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        GameFlow.playHomeCard(screen, 3);
        return screen;
    }

    /** Clicks the row of the "more options" list with the given label. */
    static void option(MainScreen screen, int label) {
        // Opens the list through its button first; per the play test, the list stays GONE until
        // then.
        GameFlow.moreOption(screen, R.id.totoloto_more_options_button, R.id.totoloto_more_options_listview, label);
    }

    /** The favourite names the favourites list shows (its first row is the header). */
    static java.util.List<String> favourites(MainScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.main_favorites_list_view)).getAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        // The adapter null check returns an empty list while the list has no adapter yet, so
        // waitFor can poll this before loading ends. The bound getCount() - 1 leaves out one
        // adapter entry to account for the header row.
        for (int i = 0; adapter != null && i < adapter.getCount() - 1; i++) {
            names.add(((TotolotoBetWithFavoriteData) adapter.getItem(i)).getName());
        }
        return names;
    }

    static View favouriteRow(MainScreen screen, String name) {
        ListView list = screen.findViewById(R.id.main_favorites_list_view);
        // View positions are one past the name's index because position 0 is the header. An
        // unknown name gives indexOf -1, so position 0, the header, is returned.
        return list.getAdapter().getView(favourites(screen).indexOf(name) + 1, null, list);
    }

    @Test
    public void favouritesAreListedAddedUsedAndRemoved() {
        MainScreen screen = openTotoloto();
        // Waits for the preset favourite that the server returns before the menu is opened and
        // checked.
        TestSupport.waitFor(() -> favourites(screen).contains("Sorte grande"));
        // the menu opens with its head (title, edit switch) and the keys in sight
        screen.toggleFavoritesMenu();
        // The wait lets the menu finish opening, so that child 0 (the header with the edit icon)
        // and child 1 (the first favourite) are laid out when their visibility is checked.
        TestSupport.settle(500);
        ListView menu = screen.findViewById(R.id.main_favorites_list_view);
        TestSupport.assertOnScreen(menu.getChildAt(0).findViewById(R.id.iv_edit));
        TestSupport.assertOnScreen(menu.getChildAt(1).findViewById(R.id.text_favorite));
        screen.toggleFavoritesMenu();

        // A random bet fills the cards first, so there is a key to save under the new name.
        GameFlow.click(screen, R.id.bet_normal);
        option(screen, R.string.label_options_add_to_favorites);
        AddFavoriteTotolotoDialogFragment add = GameFlow.dialog(screen, AddFavoriteTotolotoDialogFragment.class);
        ((EditText) add.getView().findViewById(R.id.key_name)).setText("Semana");
        add.getView().findViewById(R.id.save).performClick();
        TestSupport.waitFor(() -> favourites(screen).contains("Semana"));

        // the server keeps it: a new visit lists it again
        MainScreen again = openTotoloto();
        // Both names have to appear on the new screen, which shows that the list comes back from
        // the server and not from the earlier screen.
        TestSupport.waitFor(() -> favourites(again).contains("Semana") && favourites(again).contains("Sorte grande"));

        // using a favourite puts its key on the cards
        favouriteRow(again, "Sorte grande").performClick();
        TestSupport.settle(300);
        // Using the preset favourite puts a key worth € 1,00 on the cards; price is shared with
        // TotolotoPlayTest.
        assertEquals("€ 1,00", TotolotoPlayTest.price(again));

        // removing it in edit mode, confirmed
        ListView list = again.findViewById(R.id.main_favorites_list_view);
        // The edit icon sits in the header at position 0; clicking it turns on edit mode, which
        // the remove icon on a row relies on.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_edit).performClick();
        favouriteRow(again, "Semana").findViewById(R.id.iv_removeFav).performClick();
        TestSupport.settle(200);
        RemoveFavoriteDialogFragment confirm = GameFlow.dialog(again, RemoveFavoriteDialogFragment.class);
        confirm.getView().findViewById(R.id.confirmation_yes).performClick();
        TestSupport.settle(500);
        // Compared as an exact list, so a leftover or duplicated entry also fails.
        assertEquals(java.util.List.of("Sorte grande"), favourites(again));
        // A third visit checks that the removal reached the server and was not only dropped from
        // this screen's adapter.
        MainScreen third = openTotoloto();
        TestSupport.waitFor(() -> favourites(third).contains("Sorte grande"));
        assertEquals(java.util.List.of("Sorte grande"), favourites(third));
    }

    @Test
    public void fortuneNumbersOpenTheirScreen() {
        MainScreen screen = openTotoloto();
        option(screen, R.string.label_options_fortune_number);
        // Robolectric records started activities instead of running them, so the test waits for
        // the intent and then builds FortuneGoodScreen from it.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FortuneGoodScreen.class.getName(), intent.getComponent().getClassName());
        FortuneGoodScreen fortune = Robolectric.buildActivity(FortuneGoodScreen.class, intent).setup().get();
        // The numbers fragment is found with GameFlow.dialog and may appear after setup returns,
        // so the test polls until it is found.
        TestSupport.waitFor(() -> GameFlow.dialog(fortune, TotolotoFortuneNumbersFragment.class) != null);
        // the tabs and the page's lists are in sight, with their numbers drawn
        ListView lucky = GameFlow.dialog(fortune, TotolotoFortuneNumbersFragment.class).getView().findViewById(R.id.lv_totoloto_numbers_fortune);
        // The list fills asynchronously; its first child is only checked once at least one row
        // exists.
        TestSupport.waitFor(() -> lucky.getChildCount() > 0);
        GameFlow.assertOnScreen(fortune, R.id.fortune_pager_indicator);
        TestSupport.assertOnScreen(lucky.getChildAt(0));
    }

    @Test
    public void qrCodeOfTheBetComesFromTheServer() {
        MainScreen screen = openTotoloto();
        GameFlow.click(screen, R.id.bet_normal);
        GameFlow.click(screen, R.id.tv_qrcodelabel);
        TestSupport.waitFor(() -> screen.getCurrentFragment() instanceof QRCodeFragment);
        ImageView image = GameFlow.view(screen, R.id.qr_code_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // A non-null bitmap with a positive width shows that an image was actually decoded from
        // the server's response.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        // the QR code and its labels are in sight, and saving captures them as an image
        GameFlow.assertOnScreen(screen, R.id.qrcode_fragment, R.id.qr_code_image, R.id.qrcode_bet_label_text, R.id.bets_list_view);
        ((QRCodeFragment) screen.getCurrentFragment()).onShareButtonClick();
        TestSupport.settle(200);
        assertEquals("QRCode gravado com sucesso nas fotos/galeria.", GameFlow.alertMessage(screen));
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void prizePlanOpensItsPdf() {
        MainScreen screen = openTotoloto();
        option(screen, R.string.label_options_prize_plan);
        GameFlow.pdfOpened(screen, "/docs/tl_preco_e_plano_premios.pdf");
    }
}
