/*
 * Drives the My earnings screen against the stub server: each test opens a game's tab, types a key
 * into the bet fields, taps search, and then checks either the alert that refuses the key or the
 * prize shown in the dialog tagged "SearchDialog". Expected values are read from ServerData for
 * the newest draw rather than written into the test. Winning keys copy the draw's own sorted
 * numbers, and losing keys come from missing(), which picks values the draw does not hold. The
 * server starts once before all tests and stops after them, while every test launches its own
 * MainScreen.
 */
package pt.inm.jscml.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.screens.fragments.dialogs.HowMuchIEarnSearchDialogFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.EuromillionsFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import stubserver.StubServer;

/** My earnings: a key typed on the screen is checked against the chosen draw by the server. */
@RunWith(AppTestRunner.class)
public class HowMuchIEarnTest {

    /**
     * Runs once for the class, so the server is up before any test starts the app.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    /**
     * Runs after the last test, so later test classes can start their own server on the same port.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * typeKey fills these fields by index, so their order must match the order of the values it is
     * given, here the draw's sorted numbers.
     */
    private static final int[] EM_NUMBERS = {R.id.euromillions_numbers_first, R.id.euromillions_numbers_second,
            R.id.euromillions_numbers_third, R.id.euromillions_numbers_fourth, R.id.euromillions_numbers_fifth};
    /**
     * The two star fields, filled the same way from the draw's sorted stars.
     */
    private static final int[] EM_STARS = {R.id.euromillions_stars_first, R.id.euromillions_stars_second};

    /**
     * Sets field ids[i] to values[i]. values needs at least ids.length entries, or JsonArray.get
     * throws IndexOutOfBoundsException, and any extra entries are ignored.
     */
    private static void typeKey(View bet, int[] ids, JsonArray values) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) bet.findViewById(ids[i])).setText(values.get(i).getAsString());
        }
    }

    /** Opens My earnings and waits for the Euromillions page to show the newest draw. */
    private static View euromillionsPage(MainScreen screen) {
        // The menu opens on the first tab, so no clickTab is needed here, unlike earnTab.
        ResultsTestSupport.openMenu(screen, R.string.my_earnings, HowMuchIEarnFragment.class);
        View root = ResultsTestSupport.page(screen, EuromillionsFragment.class).getView();
        // A non-empty header date is taken as the sign that the draw has loaded and the bet fields
        // can be filled.
        ResultsTestSupport.waitForText(root, R.id.header_date_selected_text);
        return root;
    }

    /**
     * Counts n up from 1 and keeps each n whose string form is not in drawn: with drawn ["1","3"]
     * and count 2, n=1 is skipped, 2 is kept, 3 is skipped and 4 is kept, giving ["2","4"]. The
     * check compares JSON values, so it only skips entries that are strings written the same way.
     * The loop runs until count values are found.
     */
    private static JsonArray missing(JsonArray drawn, int count) {
        JsonArray out = new JsonArray();
        for (int n = 1; out.size() < count; n++) {
            if (!drawn.contains(new com.google.gson.JsonPrimitive(String.valueOf(n)))) {
                out.add(String.valueOf(n));
            }
        }
        return out;
    }

    /**
     * A key equal to the newest draw's numbers and stars must land in the first prize tier. The
     * test then reads the dialog's total, contest number and first number.
     */
    @Test
    public void euromillionsWinningKeyShowsItsPrize() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = euromillionsPage(screen);
        JsonObject contest = ServerData.lastExtraction("Euromillions");
        JsonObject draw = ServerData.results("Euromillions", contest.get("id").getAsString());

        View bet = root.findViewById(R.id.how_much_i_earn_euromillions_first_bet);
        // The fields must be visible before typing, not just present in the layout.
        TestSupport.assertOnScreen(root.findViewById(R.id.how_much_i_earn_euromillions_picker_text));
        TestSupport.assertOnScreen(bet.findViewById(R.id.euromillions_numbers_first));
        typeKey(bet, EM_NUMBERS, draw.getAsJsonArray("numbersSorted"));
        typeKey(bet, EM_STARS, draw.getAsJsonArray("starsSorted"));
        root.findViewById(R.id.how_much_i_earn_euromillions_search).performClick();

        // The dialog appears after the server answers; settle then gives it time to build its view
        // before the texts are read.
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SearchDialog") != null);
        TestSupport.settle(100);
        View dialog = ((HowMuchIEarnSearchDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SearchDialog")).getView();
        JsonObject first = draw.getAsJsonArray("prizes").get(0).getAsJsonObject();
        // Guards that prizes[0] is tier 1, so the expected total really is the top tier's value.
        assertEquals(1, first.get("prizeOrder").getAsInt());
        // The expected text goes through AmountFormatter, so the test follows the app's own amount
        // format instead of a fixed string.
        assertEquals(AmountFormatter.format(first.get("value").getAsBigDecimal()),
                ((TextView) dialog.findViewById(R.id.how_much_i_earn_search_dialog_total_winnings_value)).getText().toString());
        assertEquals(contest.get("contestCompositeNumber").getAsString(),
                ((TextView) dialog.findViewById(R.id.how_much_i_earn_search_dialog_extraction_number)).getText().toString());
        assertEquals(draw.getAsJsonArray("numbersSorted").get(0).getAsString(),
                ((TextView) dialog.findViewById(R.id.search_dialog_euromillions_numbers_first)).getText().toString());
    }

    /**
     * Covers two refusals. A partly filled key is stopped before any request, and a full key that
     * matches nothing is answered with key_didnt_won instead of a result dialog.
     */
    @Test
    public void euromillionsKeyThatWinsNothingAndIncompleteKey() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = euromillionsPage(screen);
        JsonObject draw = ServerData.results("Euromillions", ServerData.lastExtraction("Euromillions").get("id").getAsString());
        View bet = root.findViewById(R.id.how_much_i_earn_euromillions_first_bet);

        // The code's own check: a partly filled key is refused before any request.
        ((TextView) bet.findViewById(R.id.euromillions_numbers_first)).setText("7");
        root.findViewById(R.id.how_much_i_earn_euromillions_search).performClick();
        ResultsTestSupport.waitForAlert(screen, R.string.invalid_bet_combination);
        // Clears the first alert so it cannot linger behind the second search.
        ResultsTestSupport.dismissAlerts(screen);

        // All five number fields are overwritten, including the "7" typed earlier. Both numbers
        // and stars are values the draw lacks, so no tier can match.
        typeKey(bet, EM_NUMBERS, missing(draw.getAsJsonArray("numbersSorted"), 5));
        typeKey(bet, EM_STARS, missing(draw.getAsJsonArray("starsSorted"), 2));
        root.findViewById(R.id.how_much_i_earn_euromillions_search).performClick();
        ResultsTestSupport.waitForAlert(screen, R.string.key_didnt_won);
        // A losing key must not open the result dialog at all.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("SearchDialog"));
    }

    /**
     * The lucky number is not among these: it sits on the page root as
     * totoloto_lucky_number_first.
     */
    private static final int[] TL_NUMBERS = {R.id.totoloto_bet_numbers_first, R.id.totoloto_bet_numbers_second,
            R.id.totoloto_bet_numbers_third, R.id.totoloto_bet_numbers_fourth, R.id.totoloto_bet_numbers_fifth};
    /**
     * This game's bet has six number fields and one star field, annuity_stars_first.
     */
    private static final int[] AG_NUMBERS = {R.id.annuity_numbers_first, R.id.annuity_numbers_second, R.id.annuity_numbers_third,
            R.id.annuity_numbers_fourth, R.id.annuity_numbers_fifth, R.id.annuity_numbers_sixth};

    /** Opens the tab of My earnings and waits until its page shows its newest draw. */
    private static View earnTab(MainScreen screen, int i, Class<? extends androidx.fragment.app.Fragment> pageClass) {
        // Opens My earnings and then switches to tab i; index 0 is the page that euromillionsPage
        // uses.
        ResultsTestSupport.openMenu(screen, R.string.my_earnings, HowMuchIEarnFragment.class);
        ResultsTestSupport.clickTab(screen, R.id.how_much_i_earn_pager_indicator, i);
        // The page fragment is created after the tab switch, so its view is awaited before the
        // header is read.
        TestSupport.waitFor(() -> ResultsTestSupport.page(screen, pageClass).getView() != null);
        View root = ResultsTestSupport.page(screen, pageClass).getView();
        ResultsTestSupport.waitForText(root, R.id.header_date_selected_text);
        return root;
    }

    /**
     * Same wait as in the first test: the fragment is awaited by tag, then settled so its view is
     * built.
     */
    private static View searchDialog(MainScreen screen) {
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SearchDialog") != null);
        TestSupport.settle(100);
        return screen.getSupportFragmentManager().findFragmentByTag("SearchDialog").getView();
    }

    private static String total(View dialog) {
        return ((TextView) dialog.findViewById(R.id.how_much_i_earn_search_dialog_total_winnings_value)).getText().toString();
    }

    /**
     * First a losing key, then the exact key of the draw, on the same bet fields.
     */
    @Test
    public void totolotoKeyWithLuckyNumber() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = earnTab(screen, 3, pt.inm.jscml.screens.fragments.howmuchiearn.TotolotoFragment.class);
        JsonObject draw = ServerData.results("Totoloto", ServerData.lastExtraction("Totoloto").get("id").getAsString());
        View bet = root.findViewById(R.id.how_much_i_earn_totoloto_first_bet);
        TextView lucky = root.findViewById(R.id.totoloto_lucky_number_first);
        typeKey(bet, TL_NUMBERS, missing(draw.getAsJsonArray("numbersSorted"), 5));
        // Gives a lucky number that differs from the drawn one when it lies in 1..13: 5 becomes 6,
        // and 13 becomes 0 + 1 = 1. Together with numbers absent from the draw, the key wins
        // nothing.
        lucky.setText(String.valueOf(draw.get("luckyNumber").getAsInt() % 13 + 1));
        root.findViewById(R.id.how_much_i_earn_totoloto_search).performClick();
        ResultsTestSupport.waitForAlert(screen, R.string.key_didnt_won);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("SearchDialog"));
        // Clears the alert so the winning search that follows opens its dialog unobstructed.
        ResultsTestSupport.dismissAlerts(screen);

        // The losing numbers are replaced field by field, so nothing from the first key remains.
        typeKey(bet, TL_NUMBERS, draw.getAsJsonArray("numbersSorted"));
        lucky.setText(draw.get("luckyNumber").getAsString());
        root.findViewById(R.id.how_much_i_earn_totoloto_search).performClick();
        View dialog = searchDialog(screen);
        JsonObject first = draw.getAsJsonArray("prizes").get(0).getAsJsonObject();
        assertEquals(AmountFormatter.format(first.get("value").getAsBigDecimal()), total(dialog));
    }

    /**
     * "7" and "07" are the same number written two ways, so the screen must compare values, not
     * text, to raise repeated_numbers.
     */
    @Test
    public void totolotoNumberTypedTwiceWithALeadingZeroIsRefused() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = earnTab(screen, 3, pt.inm.jscml.screens.fragments.howmuchiearn.TotolotoFragment.class);
        JsonArray numbers = new JsonArray();
        for (String n : new String[] {"7", "07", "12", "23", "34"}) {
            numbers.add(n);
        }
        typeKey(root.findViewById(R.id.how_much_i_earn_totoloto_first_bet), TL_NUMBERS, numbers);
        ((TextView) root.findViewById(R.id.totoloto_lucky_number_first)).setText("3");
        root.findViewById(R.id.how_much_i_earn_totoloto_search).performClick();
        ResultsTestSupport.waitForAlert(screen, R.string.how_much_i_earn_repeated_numbers);
        // The refusal happens before any result is shown.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("SearchDialog"));
    }

    /**
     * The key is the draw's six numbers plus its first extra, which should win the top tier.
     */
    @Test
    public void annuityKeyWinsItsTier() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = earnTab(screen, 2, pt.inm.jscml.screens.fragments.howmuchiearn.AnnuityFragment.class);
        JsonObject draw = ServerData.results("Annuity", ServerData.lastExtraction("Annuity").get("id").getAsString());
        View bet = root.findViewById(R.id.how_much_i_earn_annuity_first_bet);
        typeKey(bet, AG_NUMBERS, draw.getAsJsonArray("numbersSorted"));
        ((TextView) bet.findViewById(R.id.annuity_stars_first)).setText(draw.getAsJsonArray("extrasSorted").get(0).getAsString());
        root.findViewById(R.id.how_much_i_earn_annuity_search).performClick();
        View dialog = searchDialog(screen);
        assertEquals(draw.getAsJsonArray("numbersSorted").get(0).getAsString(),
                ((TextView) dialog.findViewById(R.id.search_dialog_annuity_numbers_first)).getText().toString());
        JsonObject first = draw.getAsJsonArray("prizes").get(0).getAsJsonObject();
        // For this game the dialog's total is compared with the tier's prizeMoneyDescription text,
        // not a formatted amount.
        assertEquals(first.get("prizeMoneyDescription").getAsString(), total(dialog));
    }

    @Test
    public void smCodeOfTheDrawWinsAndSomFromTheEuromillionsPage() {
        MainScreen screen = ResultsTestSupport.startApp();
        View root = earnTab(screen, 1, pt.inm.jscml.screens.fragments.howmuchiearn.SmFragment.class);
        // These results are fetched by a raw path with the contest id, not through
        // ServerData.results.
        JsonObject sm = ServerData.get("contestResults/getSmResults?contestId=" + ServerData.lastExtraction("Sm").get("id").getAsString());
        // Copying the draw's first code makes the entry a winning one.
        String code = sm.getAsJsonArray("codesSorted").get(0).getAsString();
        // The code page reuses the euromillions bet and search ids, with a single code field
        // inside the bet.
        View bet = root.findViewById(R.id.how_much_i_earn_euromillions_first_bet);
        ((TextView) bet.findViewById(R.id.code)).setText(code);
        root.findViewById(R.id.how_much_i_earn_euromillions_search).performClick();
        JsonObject smPrize = sm.getAsJsonArray("prizes").get(0).getAsJsonObject();
        assertEquals(AmountFormatter.format(smPrize.get("value").getAsBigDecimal()), total(searchDialog(screen)));
        ((HowMuchIEarnSearchDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SearchDialog")).dismissAllowingStateLoss();
        // Lets the dismissal finish before another tab is opened.
        TestSupport.settle(100);

        // The Euromillions draw of that Friday carried a Super Oferta M1lhao: its page offers the Som check.
        View em = earnTab(screen, 0, EuromillionsFragment.class);
        View somButton = em.findViewById(R.id.how_much_i_earn_som);
        // The button must be visible, not only present, for the click to stand for a user's tap.
        assertEquals(View.VISIBLE, somButton.getVisibility());
        somButton.performClick();
        // The page is found with an instanceof loop instead of page(), because page() fails at
        // once while the fragment is not yet added. A non-empty header date marks it as loaded.
        TestSupport.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof pt.inm.jscml.screens.fragments.howmuchiearn.SomFragment && f.getView() != null) {
                    return ((TextView) f.getView().findViewById(R.id.header_date_selected_text)).getText().length() > 0;
                }
            }
            return false;
        });
        View som = ResultsTestSupport.page(screen, pt.inm.jscml.screens.fragments.howmuchiearn.SomFragment.class).getView();
        // The Som screen sends each code with a "P" in front; the server matches the code behind it.
        ((TextView) som.findViewById(R.id.how_much_i_earn_euromillions_first_bet).findViewById(R.id.code)).setText(code);
        som.findViewById(R.id.how_much_i_earn_euromillions_search).performClick();
        // The same code checked from this page must yield the same prize value as on the code
        // page.
        assertEquals(AmountFormatter.format(smPrize.get("value").getAsBigDecimal()), total(searchDialog(screen)));
    }
}
