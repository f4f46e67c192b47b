package pt.inm.jscml.euromillions;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.auth.AssociatePlayerCardRequest;
import pt.inm.jscml.http.entities.request.auth.LoginRequest;
import pt.inm.jscml.http.entities.response.auth.LoginResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.webrequests.RequestManager;

/**
 * Starts the app as the launcher does and logs a user in the way LogInScreen does: login through AuthWebRequests,
 * the session and token kept by the app, the card associated, and the result handed back to MainScreen.
 */
public final class Sessions {

    private Sessions() {
    }

    public static MainScreen start() {
        // a returning user: the home list's first-run scroll (which never ends under Robolectric) has been seen
        SCApplication.getInstance().setSeenScrollToTop();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Logs the user in with the given card, as the login screen does after the user typed the credentials. */
    public static void logIn(MainScreen screen, String user, String password, String cardId) {
        screen.executeLogin();
        Intent loginIntent = shadowOf(screen).getNextStartedActivity();
        WebRequestsContainer container = WebRequestsContainer.getInstance();
        LoginRequest request = new LoginRequest();
        request.setUserName(user);
        request.setPassword(password);
        request.setPushToken(SCApplication.getInstance().getGCMToken());
        AtomicReference<LoginResponseData> login = new AtomicReference<>();
        screen.addRequest(container.getAuthRequests().login(screen,
                new SCWebRequest("test", Constants.RequestsEnum.LOG_IN_REQUEST_ID.ordinal()), request,
                new RequestManager.RequestListener<LoginResponseData>() {
                    @Override
                    public void onRequestSuccess(LoginResponseData data) {
                        container.setAuthenticationToken(data.getSession().getAuthenticationToken());
                        SCApplication.getInstance().setCurrentUserName(user);
                        SCApplication.getInstance().setUserSessionData(data.getSession());
                        SCApplication.getInstance().setPlayerName(data.getUserProfile().getFullName());
                        login.set(data);
                    }
                }), Constants.RequestsEnum.LOG_IN_REQUEST_ID.ordinal(), true);
        TestSupport.waitFor(() -> login.get() != null);

        AssociatePlayerCardRequest associate = new AssociatePlayerCardRequest();
        associate.setPlayerCardId(cardId);
        SCApplication.getInstance().setCardId(cardId);
        AtomicReference<Boolean> associated = new AtomicReference<>(false);
        screen.addRequest(container.getAuthRequests().associatePlayerCard(screen,
                new SCWebRequest("test", Constants.RequestsEnum.ASSOCIATE_PLAYER_CARD_REQUEST_ID.ordinal()), associate,
                new RequestManager.RequestListener<Void>() {
                    @Override
                    public void onRequestSuccess(Void data) {
                        associated.set(true);
                    }
                }), Constants.RequestsEnum.ASSOCIATE_PLAYER_CARD_REQUEST_ID.ordinal(), true);
        TestSupport.waitFor(associated::get);

        Intent result = new Intent().putExtra("::ProfileSessionKey::", login.get().getSession());
        shadowOf(screen).receiveResult(loginIntent, 2, result);
        TestSupport.settle(300);
    }

    public static MainScreen startAsMaria() {
        MainScreen screen = start();
        logIn(screen, "maria", "Maria#2024", "4000123400000011");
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
