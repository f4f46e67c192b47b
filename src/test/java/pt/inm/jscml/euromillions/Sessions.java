package pt.inm.jscml.euromillions;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.screens.MainScreen;

/**
 * Starts the app as the launcher does and logs a user in from the menu (LoginDriver.logIn).
 */
public final class Sessions {

    private Sessions() {
    }

    public static MainScreen start() {
        return LoginDriver.startApp().get();
    }

    public static MainScreen startAsMaria() {
        MainScreen screen = start();
        LoginDriver.logIn(screen, "maria", "Maria.2024");
        return screen;
    }

    /** Clicks the play button of the home card of the given type. */
    public static void playFromHomeCard(MainScreen screen, Class<? extends HomeCardItemData> type) {
        ListView cards = screen.findViewById(R.id.home_cards_listview);
        TestSupport.waitFor(() -> cards.getAdapter() != null && cardPosition(cards.getAdapter(), type) >= 0);
        ListAdapter adapter = cards.getAdapter();
        View card = adapter.getView(cardPosition(adapter, type), null, cards);
        card.findViewById(R.id.card_play_button).performClick();
        // the screen is laid out in its first frames, before any answer from the server comes in
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static int cardPosition(ListAdapter adapter, Class<?> type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getClass() == type) {
                return i;
            }
        }
        return -1;
    }

    public static Fragment current(MainScreen screen) {
        Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertNotNull(f);
        return f;
    }
}
