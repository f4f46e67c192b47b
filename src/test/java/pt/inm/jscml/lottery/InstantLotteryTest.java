package pt.inm.jscml.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.components.homecards.InstantLotteryHomeCardItemData;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.dialogs.InstantLotteryFilterDialogFragment;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InstantLotteryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static GameInstantLotteryFragment open(MainScreen screen) {
        LotteryApp.clickHomeCard(screen, InstantLotteryHomeCardItemData.class);
        return LotteryApp.waitForFragment(screen, GameInstantLotteryFragment.class);
    }

    /** The list page on show (the first group's, "Destaques"). */
    static View shownPage(GameInstantLotteryFragment games) {
        View[] page = new View[1];
        TestSupport.waitFor(() -> {
            page[0] = null;
            for (Fragment f : games.getChildFragmentManager().getFragments()) {
                if (f instanceof GameInstantLotteryFragment.InstantLotteryListFragment && f.getView() != null && f.isResumed()
                        && f.getUserVisibleHint()) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static String title(View page, int position) {
        return ((TextView) NationalLotteryTest.item(page, R.id.recyclerView, position).itemView.findViewById(R.id.title)).getText().toString();
    }

    static InstantLotteryFilterDialogFragment openFilter(MainScreen screen) {
        screen.findViewById(ActionBarButtonContainer.SEARCH_ACTION_BAR_BUTTON_ID).performClick();
        TestSupport.settle(50);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstantLotteryFilterDialogFragment) {
                return (InstantLotteryFilterDialogFragment) f;
            }
        }
        throw new AssertionError("no filter dialog");
    }

    @Test
    public void listsTheGamesOfTheGroupAndFiltersThemByCategoryAndName() {
        MainScreen screen = LotteryApp.start();
        GameInstantLotteryFragment games = open(screen);
        View page = shownPage(games);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Pé-de-Meia", title(page, 0));
        assertEquals("Trevo da Sorte", title(page, 1));

        // Category "Novidades" (the second one) keeps only Trevo da Sorte.
        InstantLotteryFilterDialogFragment filter = openFilter(screen);
        NationalLotteryTest.item(filter.getView(), R.id.instant_filter_list_category, 1).itemView.performClick();
        filter.getView().findViewById(R.id.instant_filter_show_results).performClick();
        TestSupport.settle(100);
        View filtered = shownPage(games);
        assertEquals(1, ((RecyclerView) filtered.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Trevo da Sorte", title(filtered, 0));
        assertEquals(View.GONE, filtered.findViewById(R.id.emptyState).getVisibility());

        // A name that no game has: the empty state.
        filter = openFilter(screen);
        filter.getView().findViewById(R.id.instant_filter_search_label).performClick();
        ((AutoCompleteTextView) filter.getView().findViewById(R.id.instant_filter_auto_complete_text_view)).setText("Bingo");
        filter.getView().findViewById(R.id.instant_filter_show_results).performClick();
        TestSupport.settle(100);
        View empty = shownPage(games);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyState).getVisibility());
    }
}
