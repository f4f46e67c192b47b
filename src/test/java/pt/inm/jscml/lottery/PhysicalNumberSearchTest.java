/*
 * Robolectric tests of the physical number search on a phone-sized screen, against a stub server
 * started once per class. Each test opens the search from the side menu and waits for the classic
 * lottery page's draws. One test picks the second draw by dragging the wheel and searches a number
 * that the server lists with a selling establishment. It then checks the header row and the first
 * mediator row. The other test checks the alerts for a four-digit number and for a number no
 * establishment sells.
 */
package pt.inm.jscml.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchBodyFragment;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchFragment;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchMediatorsFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhysicalNumberSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Opens the search from the menu and waits for the classic lottery page's draws. */
    static View openClassicPage(MainScreen screen) {
        // The search fragment is awaited first; the page fragments it holds are created after it.
        LotteryApp.clickMenu(screen, R.string.physical_number_search);
        LotteryApp.waitForFragment(screen, PhysicalNumberSearchFragment.class);
        PhysicalNumberSearchBodyFragment[] page = new PhysicalNumberSearchBodyFragment[1];
        // Several body fragments can exist, so the loop keeps one that has a view, is resumed and
        // has the classic flag set. The wait also lasts until the picker shows a selected draw,
        // which means the draws have loaded.
        TestSupport.waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof PhysicalNumberSearchBodyFragment && f.getView() != null && f.isResumed() && ((PhysicalNumberSearchBodyFragment) f).isClassicLottery) {
                    page[0] = (PhysicalNumberSearchBodyFragment) f;
                }
            }
            return page[0] != null && text(extractionPicker(page[0].getView()), R.id.header_date_fixed_selected_text).length() > 0;
        });
        return page[0].getView();
    }

    static View extractionPicker(View page) {
        return page.findViewById(R.id.physical_number_search_extraction_picker);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void searchNumber(View page, String number) {
        ((EditText) page.findViewById(R.id.ticket_number)).setText(number);
        page.findViewById(R.id.physical_number_search_button).performClick();
    }

    @Test
    public void listsTheMediatorsSellingANumberOfTheDrawPickedOnTheWheel() throws Exception {
        MainScreen screen = LotteryApp.start();
        View page = openClassicPage(screen);
        View picker = extractionPicker(page);
        String firstDraw = text(picker, R.id.header_date_fixed_selected_text);

        picker.findViewById(R.id.header_date_inner_layout).performClick();
        // Idling lets the picker finish opening before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving up by one item, with the wheel's height taken as four items, selects the next
        // draw.
        LotteryApp.dragWheel(picker.findViewById(R.id.keys_and_results_header_extraction_wheel), 1, 4);
        picker.findViewById(R.id.header_picker_confirm_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The selected draw text must change, or the wheel drag had no effect.
        assertNotEquals(firstDraw, text(picker, R.id.header_date_fixed_selected_text));

        // The second classic draw and a number of it, as the server holds them.
        JsonObject draw = LotteryApp.get("mule/extractions?gameNumber=08").getAsJsonObject("data").getAsJsonArray("extractions")
                .get(1).getAsJsonObject();
        String id = draw.get("id").getAsString();
        String number = LotteryApp.get("mule/extractions/" + id + "/tickets?gameNumber=08").getAsJsonObject("data")
                .getAsJsonArray("tickets").get(0).getAsJsonObject().get("number").getAsString();
        // Searching the server's physical tickets for that number gives the establishment the app
        // should list first.
        JsonObject shop = LotteryApp.get("mule/extractions/" + id + "/tickets?ticket=" + number + "&ticketType=physical&gameNumber=08")
                .getAsJsonObject("data").getAsJsonArray("physicaltickets").get(0).getAsJsonObject().getAsJsonObject("establishment");

        searchNumber(page, number);
        PhysicalNumberSearchMediatorsFragment mediators = LotteryApp.waitForFragment(screen, PhysicalNumberSearchMediatorsFragment.class);
        // Row 0 of the mediators list is the header with the draw and number; row 1 is the first
        // mediator.
        View header = NationalLotteryTest.item(mediators.getView(), R.id.recyclerView, 0).itemView;
        assertEquals("Extração " + draw.get("contestCompositeNumber").getAsString(), text(header, R.id.contestCompositeNumber));
        assertEquals("N.º: " + number, text(header, R.id.fractions));
        TestSupport.assertOnScreen(header.findViewById(R.id.fractions));
        View first = NationalLotteryTest.item(mediators.getView(), R.id.recyclerView, 1).itemView;
        assertEquals(shop.get("name").getAsString(), text(first, R.id.nameMediator));
    }

    @Test
    public void shortNumberAndNumberNobodySellsAreAnsweredWithAlerts() throws Exception {
        MainScreen screen = LotteryApp.start();
        View page = openClassicPage(screen);
        String id = LotteryApp.get("mule/extractions?gameNumber=08").getAsJsonObject("data").getAsJsonArray("extractions")
                .get(0).getAsJsonObject().get("id").getAsString();
        // Counts down from 99999 until the server reports no physical tickets for the number, so
        // the second search is sure to find nothing.
        int unsold = 99999;
        while (LotteryApp.get("mule/extractions/" + id + "/tickets?ticket=" + unsold + "&ticketType=physical&gameNumber=08")
                .getAsJsonObject("data").getAsJsonArray("physicaltickets").size() > 0) {
            unsold--;
        }

        // A four-digit number fails the app's validation, which needs no server answer, so a short
        // settle is enough before reading the alert.
        searchNumber(page, "1234");
        TestSupport.settle(100);
        assertEquals(screen.getString(R.string.national_lottery_physical_number_search_ticket_validation_text), LotteryApp.alertMessage(screen));
        // The first alert is dismissed; otherwise alertMessage would return it again in place of
        // the next one.
        LotteryApp.dismissAlerts(screen);

        searchNumber(page, String.valueOf(unsold));
        TestSupport.waitFor(() -> LotteryApp.alertMessage(screen) != null);
        assertEquals(screen.getString(R.string.national_lottery_play_game_loading_no_data), LotteryApp.alertMessage(screen));
    }
}
