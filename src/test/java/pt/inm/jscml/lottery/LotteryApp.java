package pt.inm.jscml.lottery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.auth.LoginDriver;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.screens.MainScreen;

/** Starts the app as the launcher does, logs in from the menu, and reaches screens from the home cards. */
final class LotteryApp {

    private LotteryApp() {
    }

    /**
     * Using the package manager's launch intent starts MainScreen with the same intent the
     * launcher would send; setup() takes the activity through create, start and resume before it
     * is returned.
     */
    static MainScreen start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainScreen.class, launch).setup().get();
    }

    /** Logs in from the menu (LoginDriver.logIn) and returns the session's token. */
    static String logIn(MainScreen screen, String user, String password) {
        LoginDriver.logIn(screen, user, password);
        // The token is read from the application singleton once login has returned, so it reflects
        // the session that login just opened.
        return SCApplication.getInstance().getUserSessionData().getAuthenticationToken();
    }

    /** Waits for the home cards and clicks the play button of the card of the given type. */
    static void clickHomeCard(MainScreen screen, Class<? extends HomeCardItemData> type) {
        ListView list = screen.findViewById(R.id.home_cards_listview);
        // The cards are filled asynchronously; without this wait the loop below would see zero
        // items and go straight to the failure.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // isInstance also matches subclasses of the given type, and only the first matching
            // card is used.
            if (type.isInstance(adapter.getItem(i))) {
                // getView with a null convertView builds a fresh card view for that position, so
                // the click reaches the listeners the adapter attaches.
                View card = adapter.getView(i, null, list);
                // The play button is clicked only if it exists and has a listener; otherwise the
                // click goes to the whole card.
                View play = card.findViewById(R.id.card_play_button);
                (play != null && play.hasOnClickListeners() ? play : card).performClick();
                // Settling lets the main looper run the navigation the click posted before the
                // caller looks for the next screen.
                TestSupport.settle(50);
                return;
            }
        }
        fail("no home card " + type.getSimpleName());
    }

    /** Clicks the side menu's option with the given title. */
    static void clickMenu(MainScreen screen, int titleId) {
        // Only the container's direct children are checked, each for a label with the menu_option
        // id; the title is compared by text, so the first option whose label equals the resource
        // string is clicked.
        android.view.ViewGroup options = screen.findViewById(R.id.menu_options_container);
        String title = screen.getString(titleId);
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            android.widget.TextView label = option.findViewById(R.id.menu_option);
            if (label != null && title.contentEquals(label.getText())) {
                (option.hasOnClickListeners() ? option : label).performClick();
                TestSupport.settle(100);
                return;
            }
        }
        fail("no menu option " + title);
    }

    /** Drags a wheel up by the given number of items, as a finger does. */
    static void dragWheel(View wheel, int items, int visibleItems) {
        // The finger starts at the centre and moves up by one item height per item. For example, a
        // 400 px tall wheel with 4 visible items gives step 100, and items 1 moves the finger from
        // y 200 to y 100 in ten MOVE events of 10 px, 20 ms apart.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float step = wheel.getHeight() / (float) visibleItems;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x,
                    y - step * items * i / 10f, 0));
        }
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - step * items, 0));
        // Idling the main looper for two seconds lets the wheel finish any scroll it started after
        // the release.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Another player's call straight to the server (not through the app): POST body, JSON answer. */
    static com.google.gson.JsonObject post(String path, String body) throws java.io.IOException {
        // POST paths are prefixed with rest/, while get uses its path as given.
        return call("rest/" + path, body);
    }

    /** A look-up straight at the server (GET), JSON answer. */
    static com.google.gson.JsonObject get(String path) throws java.io.IOException {
        return call(path, null);
    }

    /**
     * A non-null body turns the request into a JSON POST; a null body leaves the connection's
     * default GET. Both send the app's api_key string as the Authorization header and time out
     * after ten seconds.
     */
    private static com.google.gson.JsonObject call(String path, String body) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + TestSupport.PORT + "/" + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestProperty("Authorization", screenString(R.string.api_key));
        if (body != null) {
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here for an error status. An answer that is not a
        // JSON object makes getAsJsonObject throw instead of returning null.
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(c.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The text of a page the server serves (the game server's stand-in). */
    static String page(String url) throws java.io.IOException {
        // Unlike call, this opens any URL as given, with no API key, and returns the whole body
        // decoded as UTF-8.
        java.net.URLConnection c = new java.net.URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Logs another player in straight at the server and returns the session token. */
    static String otherPlayerToken(String user, String password) throws java.io.IOException {
        // The answer is walked through data, session and authenticationToken; if any of these
        // members is missing, Gson returns null and the chain throws NullPointerException.
        return post("auth/login", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}")
                .getAsJsonObject("data").getAsJsonObject("session").get("authenticationToken").getAsString();
    }

    /**
     * Reads from the application context, so no screen is needed.
     */
    static String screenString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the alert that the screen shows, or null. */
    static String alertMessage(MainScreen screen) {
        // Only an SCAlertDialogFragment with arguments counts, and the first one found supplies
        // its DialogMessage argument.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment && f.getArguments() != null) {
                return f.getArguments().getString("DialogMessage");
            }
        }
        return null;
    }

    static void dismissAlerts(MainScreen screen) {
        // Every DialogFragment is dismissed, not just alerts. Dismissing while allowing state loss
        // avoids a failure if the activity has already saved its state.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
            }
        }
        TestSupport.settle(50);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForFragment(MainScreen screen, Class<T> type) {
        // The one-element array lets the polling lambda hand back the fragment it found. The wait
        // ends only when the main container holds a fragment of the requested type whose view has
        // been created.
        final Fragment[] found = new Fragment[1];
        TestSupport.waitFor(() -> {
            found[0] = screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            return type.isInstance(found[0]) && found[0].getView() != null;
        });
        // The unchecked cast holds because the wait can only end once isInstance has passed.
        assertNotNull(found[0]);
        return (T) found[0];
    }
}
