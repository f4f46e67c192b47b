/*
 * Checks the Keys and results screen against the stub server. For each game tab it waits until the
 * page shows values from the first extraction listed by ServerData, taken as the newest contest,
 * then asserts the other fields and that key views are on screen. One test covers the first tab in
 * depth: the prize tier strip, and picking the previous contest by dragging the header wheel with
 * synthetic touch events. The other visits every tab in turn, including sharing the zoomed ticket
 * image as a FileProvider URI from the cache directory.
 */
package pt.inm.jscml.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import antistatic.spinnerwheel.WheelVerticalView;
import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.screens.fragments.keysandresults.AnnuityFragment;
import pt.inm.jscml.screens.fragments.keysandresults.ClassicLotteryFragment;
import pt.inm.jscml.screens.fragments.keysandresults.EuromillionsFragment;
import pt.inm.jscml.screens.fragments.keysandresults.KeysAndResultsFragment;
import pt.inm.jscml.screens.fragments.keysandresults.PopularLotteryFragment;
import pt.inm.jscml.screens.fragments.keysandresults.SmFragment;
import pt.inm.jscml.screens.fragments.keysandresults.SomFragment;
import pt.inm.jscml.screens.fragments.keysandresults.TotobolaFragment;
import pt.inm.jscml.screens.fragments.keysandresults.TotolotoFragment;
import stubserver.StubServer;

/** Keys and results (menu): the winning key and prize table of a chosen contest, one tab per game. */
@RunWith(AppTestRunner.class)
public class KeysAndResultsTest {

    /**
     * Runs once for the class, so the server is up before either test starts the app.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    /**
     * Runs after the last test, so the port is freed.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Casts to TextView, so the id must name a text view that exists under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an exact match, not just any text. After a contest change, the old contest's
     * values therefore do not satisfy it unless they happen to be equal.
     */
    private static void waitForText(View root, int id, String expected) {
        TestSupport.waitFor(() -> expected.equals(text(root, id)));
    }

    /**
     * Element i of the named array, read as a string.
     */
    private static String at(JsonObject o, String list, int i) {
        return o.getAsJsonArray(list).get(i).getAsString();
    }

    /** Drags the contest wheel up, as a finger does, until it stands on the next contest. */
    private static void dragWheelToNext(WheelVerticalView wheel) {
        // Each event uses t as both down time and event time, and later events are spaced 1000 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the wheel's vertical centre, at x = 10.
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves the finger up 4 px per event until the wheel leaves item 0, the contest shown
        // first. The y > -2000 bound caps the drag: with a 200 px wheel, y starts at 100 and stops
        // after (100 + 2000) / 4 = 525 moves.
        while (wheel.getCurrentItem() == 0 && y > -2000) {
            t += 1000;
            y -= 4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 1000;
        // Lifting the finger at the last position ends the drag, and settle lets the wheel come to
        // rest on its item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        TestSupport.settle(200);
    }

    /**
     * Reads the newest contest's key and prizes, then switches to the contest listed after it and
     * checks that the key changes.
     */
    @Test
    public void euromillionsKeyPrizeTableAndAnotherContest() {
        MainScreen screen = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(screen, R.string.keys_and_results, KeysAndResultsFragment.class);
        View page = ResultsTestSupport.page(screen, EuromillionsFragment.class).getView();
        // extractions[0] is the contest shown first; extractions[1] is the one a single wheel step
        // reaches.
        JsonArray contests = ServerData.get("howmuchiwon/getLastExtractionsEuromillions").getAsJsonArray("extractions");
        JsonObject last = ServerData.results("Euromillions", contests.get(0).getAsJsonObject().get("id").getAsString());

        // Waiting for the exact first number confirms that the newest contest has loaded before
        // the other fields are read.
        waitForText(page, R.id.euromillions_numbers_first, at(last, "numbersSorted", 0));
        assertEquals(at(last, "numbersSorted", 4), text(page, R.id.euromillions_numbers_fifth));
        assertEquals(at(last, "starsSorted", 1), text(page, R.id.euromillions_stars_second));
        TestSupport.assertOnScreen(page.findViewById(R.id.euromillions_numbers_first));
        TestSupport.assertOnScreen(page.findViewById(R.id.euromillions_stars_second));

        // Prize table: the first tier is shown, then the second one picked from the tier strip.
        page.findViewById(R.id.euromillions_tab_prizes).performClick();
        JsonObject second = last.getAsJsonArray("prizes").get(1).getAsJsonObject();
        ViewGroup tiers = page.findViewById(R.id.keys_and_results_tab_prize_list_layout);
        // The strip has one child per prize tier served.
        assertEquals(last.getAsJsonArray("prizes").size(), tiers.getChildCount());
        // Child 1 is the second tier, matched against prizes[1].
        tiers.getChildAt(1).performClick();
        assertEquals(second.get("digitsDescription").getAsString(), text(page, R.id.euromillions_tab_prizes_sub_tab_description));
        assertTrue(text(page, R.id.euromillions_tab_prizes_sub_tab_prize_value).length() > 0);
        TestSupport.pass(100);
        TestSupport.assertOnScreen(tiers.getChildAt(1));
        TestSupport.assertOnScreen(page.findViewById(R.id.euromillions_tab_prizes_sub_tab_description));

        // Another contest: open the wheel from the header, turn it one step, confirm.
        page.findViewById(R.id.header_date_inner_layout).performClick();
        // Gives the picker time to open before its wheel is dragged.
        TestSupport.settle(700);
        dragWheelToNext(page.findViewById(R.id.keys_and_results_header_extraction_wheel));
        page.findViewById(R.id.header_picker_confirm_text).performClick();
        // After one step the page should show extractions[1], fetched here to know what to expect.
        JsonObject previous = ServerData.results("Euromillions", contests.get(1).getAsJsonObject().get("id").getAsString());
        waitForText(page, R.id.euromillions_numbers_first, at(previous, "numbersSorted", 0));
        assertEquals(at(previous, "starsSorted", 0), text(page, R.id.euromillions_stars_first));
    }

    /** Opens tab i and returns the view of its page once created. */
    private static View tab(MainScreen screen, int i, Class<? extends Fragment> pageClass) {
        // Taps tab i, then waits for that page's view, because the fragment is created after the
        // switch.
        ResultsTestSupport.clickTab(screen, R.id.keys_and_results_pager_indicator, i);
        TestSupport.waitFor(() -> ResultsTestSupport.page(screen, pageClass).getView() != null);
        return ResultsTestSupport.page(screen, pageClass).getView();
    }

    /**
     * Id of the first extraction in the list served at listPath, taken as the newest contest.
     */
    private static String firstId(String listPath) {
        return ServerData.get(listPath).getAsJsonArray("extractions").get(0).getAsJsonObject().get("id").getAsString();
    }

    /**
     * Waits until the container has exactly one child per code, so it must hold only code rows.
     * Then the first row's text is checked against codesSorted[0].
     */
    private static void assertCodes(View page, JsonObject results) {
        ViewGroup codes = page.findViewById(R.id.sm_container);
        TestSupport.waitFor(() -> codes.getChildCount() == results.getAsJsonArray("codesSorted").size());
        assertEquals(at(results, "codesSorted", 0), text(codes.getChildAt(0), R.id.code_text));
    }

    /**
     * Visits the tabs one after another in a single app run, checking each page against the first
     * contest of its own extraction list.
     */
    @Test
    public void everyGameShowsItsLastDraw() throws Exception {
        MainScreen screen = ResultsTestSupport.startApp();
        ResultsTestSupport.openMenu(screen, R.string.keys_and_results, KeysAndResultsFragment.class);

        // Tab positions come from KeysAndResultsFragment's constants, so reordering the tabs does
        // not break the test.
        assertCodes(tab(screen, KeysAndResultsFragment.SOM_POSITION, SomFragment.class),
                ServerData.get("contestResults/getSomResults?contestId=" + firstId("howmuchiwon/getLastExtractionsSom")));
        assertCodes(tab(screen, KeysAndResultsFragment.SM_POSITION, SmFragment.class),
                ServerData.get("contestResults/getSmResults?contestId=" + firstId("howmuchiwon/getLastExtractionsSm")));

        View annuity = tab(screen, KeysAndResultsFragment.ANNUITY_POSITION, AnnuityFragment.class);
        JsonObject ag = ServerData.results("Annuity", firstId("howmuchiwon/getLastExtractionsAnnuity"));
        waitForText(annuity, R.id.annuity_numbers_first, at(ag, "numbersSorted", 0));
        // This page shows its single extra in the annuity_stars_first field.
        assertEquals(at(ag, "extrasSorted", 0), text(annuity, R.id.annuity_stars_first));
        TestSupport.pass(600);
        TestSupport.draw(screen);
        TestSupport.assertOnScreen(annuity.findViewById(R.id.annuity_numbers_sixth));
        TestSupport.assertOnScreen(annuity.findViewById(R.id.annuity_stars_first));

        View totoloto = tab(screen, KeysAndResultsFragment.TOTOLOTO_POSITION, TotolotoFragment.class);
        JsonObject tl = ServerData.results("Totoloto", firstId("howmuchiwon/getLastExtractionsTotoloto"));
        waitForText(totoloto, R.id.totoloto_numbers_first, at(tl, "numbersSorted", 0));
        // The lucky number appears in totoloto_star.
        assertEquals(tl.get("luckyNumber").getAsString(), text(totoloto, R.id.totoloto_star));
        TestSupport.pass(600);
        TestSupport.draw(screen);
        TestSupport.assertOnScreen(totoloto.findViewById(R.id.totoloto_numbers_fifth));
        TestSupport.assertOnScreen(totoloto.findViewById(R.id.totoloto_star));

        View classic = tab(screen, KeysAndResultsFragment.CLASSIC_LOTTERY_POSITION, ClassicLotteryFragment.class);
        JsonObject cl = ServerData.get("contestResults/getClassicLotteryResults?contestId="
                + firstId("contestResults/getLastExtractionsClassicLottery"));
        // The expected text is built with the app's StringsHelper.sequenceFormat, so the test does
        // not depend on the separators it uses.
        java.util.List<String> fours = new java.util.ArrayList<>();
        cl.getAsJsonArray("sequences4Numbers").forEach(e -> fours.add(e.getAsString()));
        waitForText(classic, R.id.classic_lottery_4_numbers_sequences, StringsHelper.sequenceFormat(fours));
        // The ticket zoomed: "Transferir" (download) shares its image through the app's FileProvider.
        ImageView ticket = classic.findViewById(R.id.classic_lottery_tab_fraction_img);
        TestSupport.pass(600);
        // The ticket can only be zoomed once its image has loaded.
        TestSupport.waitFor(() -> ticket.getDrawable() != null);
        ticket.performClick();
        TestSupport.settle(400);
        // The zoomed view is looked up on the activity, not inside the page.
        View download = screen.findViewById(R.id.zoomed_img_download);
        TestSupport.assertOnScreen(download);
        download.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Skips any other started activities until the share chooser.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        // The chooser wraps the real share intent, whose EXTRA_STREAM holds the image URI.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("pt.inm.jscml.fileprovider", image.getAuthority());
        // The file named by the URI's last segment in the cache directory must decode as a bitmap,
        // which ties the URI to a real image file.
        assertNotNull(BitmapFactory.decodeFile(new File(screen.getCacheDir(), image.getLastPathSegment()).getPath()));
        // Closes the zoom so the next tab is tapped on an unobstructed screen.
        screen.findViewById(R.id.zoomed_img_close).performClick();

        View popular = tab(screen, KeysAndResultsFragment.POPULAR_LOTTERY_POSITION, PopularLotteryFragment.class);
        JsonObject pl = ServerData.get("contestResults/getPopularLotteryResults?contestId="
                + firstId("contestResults/getLastExtractionsPopularLottery"));
        // This page is checked by its extracted series only.
        waitForText(popular, R.id.popular_lottery_tab_prizes_extracted_serie_value, pl.get("extractedSeries").getAsString());

        View totobola = tab(screen, KeysAndResultsFragment.TOTOBOLA_POSITION, TotobolaFragment.class);
        JsonObject tb = ServerData.get("contestResults/getTotobolaResults?contestId="
                + firstId("contestResults/getLastExtractionsTotobola"));
        JsonObject game1 = tb.getAsJsonArray("games").get(0).getAsJsonObject();
        // The first game's outcome stands for the whole list.
        waitForText(totobola, R.id.totobola_key_1_result, game1.get("outcome").getAsString());

        // This page is not looked up with tab(). Its fragment is taken from the pager's adapter by
        // position, and the test waits until that fragment's view shows the first game's outcome.
        ResultsTestSupport.clickTab(screen, R.id.keys_and_results_pager_indicator, KeysAndResultsFragment.TOTOBOLA_EXTRA_POSITION);
        JsonObject extra = ServerData.get("contestResults/getTotobolaExtraResults?contestId="
                + firstId("contestResults/getLastExtractionsTotobolaExtra"));
        String extraOutcome = extra.getAsJsonArray("games").get(0).getAsJsonObject().get("outcome").getAsString();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.keys_and_results_viewpager);
        Fragment extraPage = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(KeysAndResultsFragment.TOTOBOLA_EXTRA_POSITION);
        TestSupport.waitFor(() -> extraPage.getView() != null
                && extraOutcome.equals(text(extraPage.getView(), R.id.totobola_key_1_result)));
    }
}
