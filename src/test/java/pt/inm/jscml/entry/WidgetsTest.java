/*
 * Places the home-screen widgets through Robolectric's AppWidgetManager, with
 * ShadowLauncherAppWidgetManager adding provider-wide updates, and checks what they show once
 * their update services run against the stub server. placeAndUpdate creates a widget, runs the
 * service its provider started and waits until the prize amount has text; tests then read and
 * click views, inspect scheduled alarms, or stop the server to reach the error path. The stack
 * widget's cards come from its views factory, loaded on a separate thread. The server runs for the
 * whole class; tests that stop or reconfigure it restart it in finally.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.widget.SCEuromillionsWidgetProvider;
import pt.inm.jscml.widget.SCEuromillionsWidgetUpdateService;
import pt.inm.jscml.widget.SCSmWidgetProvider;
import pt.inm.jscml.widget.SCSmWidgetUpdateService;
import pt.inm.jscml.widget.SCTotolotoWidgetProvider;
import pt.inm.jscml.widget.SCTotolotoWidgetUpdateService;
import pt.inm.jscml.widget.SCStackWidgetService;
import pt.inm.jscml.widget.SCWidgetProvider;

/** The home-screen widgets as the launcher (Robolectric's AppWidgetManager) places and updates them. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowLauncherAppWidgetManager.class)
public class WidgetsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /** Places the widget, runs the update service its provider starts, and returns the widget's view once filled. */
    static View placeAndUpdate(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout,
            Class<? extends Service> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget makes its provider start the update service, which is taken from the
        // app's started-service queue next.
        int id = widgets.createWidget(provider, layout);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(serviceClass.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) delivers the provider's intent with no flags and start id 1, as the
        // first start of the service.
        Service service = Robolectric.buildService(serviceClass, started).create().startCommand(0, 1).get();
        // Started with startForegroundService, the service goes to the foreground at once.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The prize field having text marks the service's data as applied to the widget; before
        // that the field may be missing or empty.
        TestSupport.waitFor(() -> {
            TextView prize = widgets.getViewFor(id).findViewById(R.id.widget_prize_amount);
            return prize != null && prize.getText().length() > 0;
        });
        // Read after the wait so the caller gets the widget's view in its filled state.
        return widgets.getViewFor(id);
    }

    static String text(View root, int id) {
        // Casts without a check: the id must name a TextView inside root, or this throws
        // ClassCastException or NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void euromillionsWidgetShowsNextDrawAndOpensTheGame() {
        View widget = placeAndUpdate(SCEuromillionsWidgetProvider.class, R.layout.euromillions_widget,
                SCEuromillionsWidgetUpdateService.class);
        assertTrue(text(widget, R.id.widget_prize_amount).startsWith("\u20ac"));
        assertTrue(text(widget, R.id.widget_next_raffle_description).length() > 0);
        assertTrue(text(widget, R.id.euromillions_widget_star_1).length() > 0);

        widget.findViewById(R.id.euromillions_widget_container).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), open.getComponent().getClassName());
        // The euromillions container's click intent carries game id 0; the default of -1 would
        // show the extra is missing.
        assertEquals(0, open.getIntExtra("::EXTRA WIDGET GAME ID", -1));
    }

    @Test
    public void timerModeToggleSwapsCountdownForLogo() {
        View widget = placeAndUpdate(SCTotolotoWidgetProvider.class, R.layout.totoloto_widget,
                SCTotolotoWidgetUpdateService.class);
        // Out of timer mode the widget shows the countdown to the draw's close.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_ll_timer).getVisibility());
        assertTrue(text(widget, R.id.widget_timer).length() > 0);

        // A tap on the timer area toggles timer mode: the provider flips it and starts its service again.
        widget.findViewById(R.id.widget_rl_timer).performClick();
        // Gives the click's broadcast time to reach the provider before the started-service queue
        // is read.
        TestSupport.settle(200);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SCTotolotoWidgetUpdateService.class.getName(), again.getComponent().getClassName());
        // Runs the restarted service with the toggle intent as a second command, start id 2.
        Robolectric.buildService(SCTotolotoWidgetUpdateService.class, again).create().startCommand(0, 2);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Looks the widget up by provider, since placeAndUpdate returned only its view; index 0
        // relies on this test having created one Totoloto widget.
        int id = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()).getAppWidgetIds(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), SCTotolotoWidgetProvider.class))[0];
        TestSupport.waitFor(() -> widgets.getViewFor(id).findViewById(R.id.widget_game_logo).getVisibility() == View.VISIBLE);
        // In timer mode the logo shows and the countdown row turns INVISIBLE, keeping its space in
        // the layout rather than collapsing.
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_ll_timer).getVisibility());
    }

    @Test
    public void m1lhaoWidgetShowsItsCodes() {
        View widget = placeAndUpdate(SCSmWidgetProvider.class, R.layout.sm_widget, SCSmWidgetUpdateService.class);
        assertTrue(text(widget, R.id.widget_next_raffle_description).length() > 0);
    }

    /** The next refresh alarm starts the update service in the foreground, as Android 8 and later require from the background. */
    @Test
    public void nextRefreshAlarmStartsAForegroundService() {
        placeAndUpdate(SCEuromillionsWidgetProvider.class, R.layout.euromillions_widget, SCEuromillionsWidgetUpdateService.class);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getNextScheduledAlarm();
        // Holds only if the alarm's PendingIntent was made for a foreground service start, which
        // the shadow records.
        assertTrue(shadowOf(next.operation).isForegroundService());
    }

    /** With the server unreachable each game widget shows its error layout, sets its retry alarm and stops. */
    @Test
    public void unreachableServerShowsTheErrorLayoutAndRetries() throws Exception {
        // Stopping the server first makes every update service's request fail; finally starts it
        // again for the rest of the class.
        stubserver.StubServer.stop();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            // Each row holds the provider class, its layout id and its update service class, cast
            // back from Object inside the loop.
            Object[][] games = {
                {SCEuromillionsWidgetProvider.class, R.layout.euromillions_widget, SCEuromillionsWidgetUpdateService.class},
                {SCTotolotoWidgetProvider.class, R.layout.totoloto_widget, SCTotolotoWidgetUpdateService.class},
                {SCSmWidgetProvider.class, R.layout.sm_widget, SCSmWidgetUpdateService.class}};
            for (Object[] game : games) {
                @SuppressWarnings("unchecked")
                int id = widgets.createWidget((Class<android.appwidget.AppWidgetProvider>) game[0], (int) game[1]);
                Intent started = shadowOf(app).getNextStartedService();
                @SuppressWarnings("unchecked")
                Service service = Robolectric.buildService((Class<Service>) game[2], started).create().startCommand(0, 1).get();
                // The service stopping itself marks the end of its failed update.
                TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
                // The error layout has no prize field, so a null lookup shows it has replaced the
                // normal layout.
                assertNull(widgets.getViewFor(id).findViewById(R.id.widget_prize_amount));
                // The next scheduled alarm must restart the same update service that just failed.
                ShadowAlarmManager.ScheduledAlarm retry = alarms.getNextScheduledAlarm();
                assertEquals(((Class<?>) game[2]).getName(),
                        shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
            }
        } finally {
            stubserver.StubServer.start(TestSupport.PORT);
        }
    }

    /** On a deprecated app version a widget, which has no screen for the server's message, shows its error layout. */
    @Test
    public void deprecatedVersionShowsTheErrorLayout() throws Exception {
        // The class's server is stopped so serverWithVersions can start one on the changed data at
        // the same port.
        stubserver.StubServer.stop();
        try {
            VersionPromptsTest.serverWithVersions(v -> {
                JsonArray deprecated = new JsonArray();
                deprecated.add("1.6.0");
                v.add("deprecated", deprecated);
            });
            Application app = RuntimeEnvironment.getApplication();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int id = widgets.createWidget(SCEuromillionsWidgetProvider.class, R.layout.euromillions_widget);
            Service service = Robolectric.buildService(SCEuromillionsWidgetUpdateService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
            TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
            assertNull(widgets.getViewFor(id).findViewById(R.id.widget_prize_amount));
        } finally {
            // Clears the property before restarting, so the class's server goes back to the
            // unchanged data for later tests.
            System.clearProperty("stubserver.data");
            stubserver.StubServer.stop();
            stubserver.StubServer.start(TestSupport.PORT);
        }
    }

    @Test
    public void stackWidgetCardsFillFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SCWidgetProvider.class, R.layout.sc_widget);
        // The stack view is present as soon as the widget is created, before any card data loads.
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.sc_widget_stack_view));

        // The launcher asks the stack's views service for its cards, off the main thread as Android does.
        Intent intent = new Intent(app, SCStackWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // onGetViewFactory supplies the stack's cards; onCreate runs before onDataSetChanged, the
        // order in which a host calls them.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(SCStackWidgetService.class, intent)
                .create().get().onGetViewFactory(intent);
        factory.onCreate();
        // onDataSetChanged loads the cards on a worker thread, as a host calls it off the main
        // thread; the wait polls until that thread has ended.
        Thread loader = new Thread(factory::onDataSetChanged);
        loader.start();
        TestSupport.waitFor(() -> !loader.isAlive());

        // Four cards are expected; index 0 is the Euromillions card and index 2 the one read here
        // as m1lhao.
        assertEquals(4, factory.getCount());
        // Each card's RemoteViews is inflated into a throwaway FrameLayout so its text can be
        // read.
        View euromillions = factory.getViewAt(0).apply(app, new FrameLayout(app));
        assertTrue(text(euromillions, R.id.widget_prize_amount).startsWith("\u20ac"));
        View m1lhao = factory.getViewAt(2).apply(app, new FrameLayout(app));
        assertTrue(text(m1lhao, R.id.widget_next_raffle_description).length() > 0);

        // A tap on a card reaches the provider, which opens MainScreen on that game.
        Intent tap = new Intent(app, SCWidgetProvider.class).setAction(SCWidgetProvider.ACTION_CLICK)
                .putExtra("::EXTRA WIDGET GAME ID", 1);
        // The provider receives the click broadcast directly; game id 1 must carry through
        // unchanged to the MainScreen intent.
        new SCWidgetProvider().onReceive(app, tap);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("::EXTRA WIDGET GAME ID", -1));
    }
}
