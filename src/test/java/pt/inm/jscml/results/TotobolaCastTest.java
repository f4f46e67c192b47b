/*
 * Starts a stub HTTP server once for the class, opens the Totobola model menu and waits until both
 * TotobolaCastFragment tabs have drawn their first game. It then checks each tab's view against
 * the cast JSON that ServerData fetches straight from the server. The standard and extra tabs are
 * told apart by their ARG_IS_EXTRA argument, not by their order in the fragment manager.
 * assertGames compares the composite number, the game whose index is 1, the first super14 entry
 * and the number of league rows with what the page shows.
 */
package pt.inm.jscml.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.cast.CastFragment;
import pt.inm.jscml.screens.fragments.cast.TotobolaCastFragment;
import stubserver.StubServer;

/** Totobola model (menu): the next contest's games of Totobola and of Totobola Extra, one tab each. */
@RunWith(AppTestRunner.class)
public class TotobolaCastTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started in @BeforeClass, so every test of the class shares one server on
        // TestSupport.PORT; @AfterClass stops it after the last test.
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if root has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Expects an open contest, so a cast whose close is true fails before any view is read. Of the
     * games array only the entry with index 1 is compared with its row; the others are skipped.
     */
    private static void assertGames(MainScreen screen, View page, JsonObject cast) {
        assertFalse(cast.get("close").getAsBoolean());
        assertEquals(cast.get("contestCompositeNumber").getAsString(), text(page, R.id.dummy_extraction_composite_number));
        assertFalse(text(page, R.id.header_date_selected_text).isEmpty());
        for (JsonElement e : cast.getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if (game.get("index").getAsInt() == 1) {
                assertEquals(screen.getString(R.string.totobola_game_format, 1, game.get("home").getAsString(),
                        game.get("visitor").getAsString()), text(page, R.id.totobola_key_1));
            }
        }
        // Game 14 comes from the separate super14Game array, and only its first element is
        // compared with the totobola_key_14 row.
        JsonArray super14 = cast.getAsJsonArray("super14Game");
        JsonObject last = super14.get(0).getAsJsonObject();
        assertEquals(screen.getString(R.string.totobola_game_14_format, last.get("home").getAsString(),
                last.get("visitor").getAsString()), text(page, R.id.totobola_key_14));
        // Each leagueInformation entry must become exactly one child of the
        // games-of-this-extraction container, so the two counts are compared.
        assertEquals(cast.getAsJsonArray("leagueInformation").size(),
                ((android.view.ViewGroup) page.findViewById(R.id.totobola_games_of_this_extraction)).getChildCount());
    }

    @Test
    public void castShowsTheNextGamesOfBothTabs() {
        MainScreen screen = ResultsTestSupport.startApp();
        CastFragment cast = ResultsTestSupport.openMenu(screen, R.string.totobola_model, CastFragment.class);
        // The tabs load asynchronously. A tab counts once its view exists and its first game text
        // is non-empty, and the wait ends only when exactly two such tabs are found.
        TestSupport.waitFor(() -> {
            int loaded = 0;
            for (androidx.fragment.app.Fragment f : cast.getChildFragmentManager().getFragments()) {
                if (f instanceof TotobolaCastFragment && f.getView() != null
                        && text(f.getView(), R.id.totobola_key_1).length() > 0) {
                    loaded++;
                }
            }
            return loaded == 2;
        });
        View standard = null;
        View extra = null;
        for (androidx.fragment.app.Fragment f : cast.getChildFragmentManager().getFragments()) {
            if (f instanceof TotobolaCastFragment) {
                // The flag in the fragment's arguments picks the slot. A tab without the flag set
                // to true is taken as the standard one.
                if (f.getArguments().getBoolean(TotobolaCastFragment.ARG_IS_EXTRA)) {
                    extra = f.getView();
                } else {
                    standard = f.getView();
                }
            }
        }
        // Each tab is compared with its own endpoint; the on-screen checks are made on the
        // standard tab only.
        assertGames(screen, standard, ServerData.get("totobola/getTotobolaCast"));
        TestSupport.assertOnScreen(standard.findViewById(R.id.header_date_selected_text));
        TestSupport.assertOnScreen(standard.findViewById(R.id.totobola_key_1_result));
        assertGames(screen, extra, ServerData.get("totobola/getTotobolaExtraCast"));
    }
}
