/*
 * Plays the Euromillions game screen under Robolectric against a StubServer shared by the class.
 * openGame reaches the game fragment from its home card and waits for the grid and the draw date.
 * The tests then make bets by button, motion sensor, microphone, settings dialog and taps on a
 * card's cells. price reads the bet value from a view tag. selectedOn and drawnSelection count
 * what a CardView draws, reaching its private set by reflection. tap turns a number into a touch
 * at the centre of its cell, and openCharts handles statistics that arrive after a card was built.
 * The microphone source is cleared after every test, so a fake signal never reaches the next one.
 */
package pt.inm.jscml.euromillions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.components.homecards.EuroMillionsHomeCardItemData;
import pt.inm.jscml.games.GameFlow;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameScreen;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class EuromillionsPlayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    static GameEuromillionsFragment openGame(MainScreen screen) {
        Sessions.playFromHomeCard(screen, EuroMillionsHomeCardItemData.class);
        // Each wait marks one stage: the fragment in the main container, the grid's adapter set,
        // then the date label filled; the final settle gives the rebuilt cards time to lay out.
        TestSupport.waitFor(() -> Sessions.current(screen) instanceof GameEuromillionsFragment);
        GridView grid = screen.findViewById(R.id.euromillions_grid_view);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        // the next draw's date comes with the dashboard answer, which rebuilds the cards of the play pager
        TextView date = screen.findViewById(R.id.tv_date_label);
        TestSupport.waitFor(() -> date.getText().length() > 0);
        TestSupport.settle(300);
        return (GameEuromillionsFragment) Sessions.current(screen);
    }

    static float price(MainScreen screen) {
        TextView value = screen.findViewById(R.id.tv_betvalue);
        // The price is read from the Float tag of the bet value view rather than parsed from its
        // text.
        return (Float) value.getTag();
    }

    /** Numbers drawn on a grid cell's small card. */
    static int selectedOn(MainScreen screen, int card) {
        GridView grid = screen.findViewById(R.id.euromillions_grid_view);
        // getView with a null convertView inflates a fresh cell from the adapter's current data,
        // so the count does not depend on a cell already on screen.
        View cell = grid.getAdapter().getView(card, null, grid);
        return drawnSelection(cell.findViewById(R.id.euromillions_small_grid_v2_numbers_card_view));
    }

    /** The numbers a CardView draws as selected (it keeps them to itself). */
    static int drawnSelection(View cardView) {
        try {
            // The private field is read by reflection; if the field cannot be found or read, the
            // ReflectiveOperationException comes back wrapped in an IllegalStateException.
            java.lang.reflect.Field f = pt.inm.jscml.views.CardView.class.getDeclaredField("_selectedNumbers");
            f.setAccessible(true);
            return ((java.util.Set<?>) f.get(cardView)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void plainRandomBetGoesToConfirmation() {
        MainScreen screen = Sessions.startAsMaria();
        openGame(screen);
        // the cards, the draw days and every button are in sight; the "more options" list opens only from its button
        assertEquals(View.GONE, screen.findViewById(R.id.euromillions_more_options_listview).getVisibility());
        for (int id : new int[]{R.id.euromillions_grid_view, R.id.euromillions_both_check, R.id.euromillions_tuesday_check,
                R.id.euromillions_friday_check, R.id.bet_normal, R.id.bet_sound, R.id.bet_speed, R.id.bet_settings,
                R.id.euromillions_more_options_button, R.id.tv_qrcodelabel, R.id.tv_betnowlabel, R.id.tv_betvalue}) {
            TestSupport.assertOnScreen(screen.findViewById(id));
        }

        screen.findViewById(R.id.bet_normal).performClick();
        TestSupport.waitFor(() -> price(screen) > 0);
        // A random bet fills only the first card: one simple key of 5 numbers at 2.50, with card 1
        // left empty.
        assertEquals(2.50f, price(screen), 0.001f);
        assertEquals(5, selectedOn(screen, 0));
        assertEquals(0, selectedOn(screen, 1));

        screen.findViewById(R.id.tv_betnowlabel).performClick();
        TestSupport.waitFor(() -> Sessions.current(screen) instanceof EuromillionsConfirmationFragment);
    }

    @Test
    public void accelerometerRunSeedsTheRandomBet() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow sensor manager before the screen starts, so the
        // game can find one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(accelerometer);
        MainScreen screen = Sessions.startAsMaria();
        GameEuromillionsFragment game = openGame(screen);

        game.getView().findViewById(R.id.bet_speed).performClick();
        TestSupport.waitFor(() -> game.getView().findViewById(R.id.home_speed_panel).getVisibility() == View.VISIBLE);
        game.getView().findViewById(R.id.iv_generate).performClick();
        // Events are sent only after the game fragment has registered as a listener; events sent
        // earlier would reach no one.
        TestSupport.waitFor(() -> shadowSensors.hasListener(game, accelerometer));
        // 40 events 140 ms apart, about 5.6 s of readings that change on all three axes, with the
        // looper advanced between events so the timed run moves on.
        for (int i = 0; i < 40; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{i * 0.3f, 9.8f - i * 0.1f, (i % 7) * 0.5f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(140));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // Once the run ends the listener is gone and the readings have produced one simple key.
        assertTrue(!shadowSensors.hasListener(game, accelerometer));
        assertEquals(5, selectedOn(screen, 0));
        assertEquals(2.50f, price(screen), 0.001f);
    }

    @Test
    public void microphoneRunMovesTheBarsAndGeneratesTheBet() {
        // Fake microphone: each read fills the buffer with a sine of amplitude 8000 whose phase t
        // carries over between reads, so the signal stays continuous. Each read sleeps 10 ms like
        // a blocking device and returns 0 samples if interrupted.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(t++ / 5.0));
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        MainScreen screen = Sessions.startAsMaria();
        GameEuromillionsFragment game = openGame(screen);

        game.getView().findViewById(R.id.bet_sound).performClick();
        TestSupport.waitFor(() -> game.getView().findViewById(R.id.home_sound_panel).getVisibility() == View.VISIBLE);
        game.getView().findViewById(R.id.iv_generate).performClick();
        // Each of 40 rounds advances the main looper 150 ms and also sleeps 30 ms of real time,
        // which gives the recording time to read from the source. The highest value bar1 shows
        // over all rounds proves the bars moved.
        int maxBar = 0;
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            maxBar = Math.max(maxBar, ((android.widget.ProgressBar) game.getView().findViewById(R.id.bar1)).getProgress());
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("the level bars follow the microphone", maxBar > 0);
        assertEquals(5, selectedOn(screen, 0));
    }

    @Test
    public void emptyCardsAreRefused() {
        MainScreen screen = Sessions.startAsMaria();
        openGame(screen);

        screen.findViewById(R.id.tv_betnowlabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last alert found is kept; an alert together with the game fragment still in place
        // shows the empty bet was stopped before confirmation.
        SCAlertDialogFragment alert = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCAlertDialogFragment) {
                alert = (SCAlertDialogFragment) f;
            }
        }
        assertNotNull(alert);
        assertTrue(Sessions.current(screen) instanceof GameEuromillionsFragment);
    }

    @Test
    public void settingsChooseThreeKeysAndTheM1lhaoCodesFollow() {
        MainScreen screen = Sessions.startAsMaria();
        GameEuromillionsFragment game = openGame(screen);

        screen.findViewById(R.id.bet_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pt.inm.jscml.screens.fragments.dialogs.EuromillionsSettingsDialogFragment settings = null;
        // The settings dialog is looked up in the game fragment's parent fragment manager.
        for (androidx.fragment.app.Fragment f : game.getParentFragmentManager().getFragments()) {
            if (f instanceof pt.inm.jscml.screens.fragments.dialogs.EuromillionsSettingsDialogFragment) {
                settings = (pt.inm.jscml.screens.fragments.dialogs.EuromillionsSettingsDialogFragment) f;
            }
        }
        assertNotNull(settings);
        View dialog = settings.getView();
        // Simple bets with the count lowered twice: the bet that follows fills three keys, 3 *
        // 2.50 = 7.50, with card 2 full and card 3 empty (cards counted from 0).
        dialog.findViewById(R.id.simple_bets).performClick();
        dialog.findViewById(R.id.down_simple).performClick();
        dialog.findViewById(R.id.down_simple).performClick();
        dialog.findViewById(R.id.tv_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.bet_normal).performClick();
        TestSupport.waitFor(() -> price(screen) > 0);
        assertEquals(7.50f, price(screen), 0.001f);
        assertEquals(5, selectedOn(screen, 2));
        assertEquals(0, selectedOn(screen, 3));

        // the counters cell: one M1lhao code per key
        GridView grid = screen.findViewById(R.id.euromillions_grid_view);
        // Grid position 5 is the counters cell rather than a card; its code count matches the 3
        // keys.
        View counters = grid.getAdapter().getView(5, null, grid);
        assertEquals("3", ((TextView) counters.findViewById(R.id.euromillions_small_grid_sm_som_codes)).getText().toString());
        counters.findViewById(R.id.euromillions_small_grid_sm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pt.inm.jscml.screens.fragments.dialogs.SmSomDialog smDialog = null;
        for (androidx.fragment.app.Fragment f : game.getParentFragmentManager().getFragments()) {
            if (f instanceof pt.inm.jscml.screens.fragments.dialogs.SmSomDialog) {
                smDialog = (pt.inm.jscml.screens.fragments.dialogs.SmSomDialog) f;
            }
        }
        assertNotNull(smDialog);
        assertEquals("3", ((TextView) smDialog.getView().findViewById(R.id.tv_codes)).getText().toString());
    }

    /** Taps the cell of a number on a card of the play pager, as a finger does. */
    static void tap(View cardView, int number, int columns, int count) {
        // rows = count / columns + 1. For example, 50 numbers in 8 columns give 7 rows and 12
        // stars in 8 columns give 2; a count that divides evenly still gets one extra row.
        int rows = count / columns + 1;
        // Centre of the cell: number 23 with 8 columns is column 22 % 8 = 6 and row 22 / 8 = 2, so
        // x is 6.5/8 of the width and y is 2.5/7 of the height.
        float x = ((number - 1) % columns + 0.5f) * cardView.getWidth() / columns;
        float y = ((number - 1) / columns + 0.5f) * cardView.getHeight() / rows;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart and sharing one downTime, make a
        // single tap.
        cardView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        cardView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps a card's charts icon. A card made before the statistics came in shows the offline dialog instead: its
     * "try again" fetches them for the card, and the next tap shows the charts.
     */
    static android.widget.AdapterView<?> openCharts(MainScreen screen, androidx.fragment.app.Fragment card) {
        View icon = card.getView().findViewById(R.id.euromillions_charts_icon);
        android.widget.AdapterView<?> chart = card.getView().findViewById(R.id.hlv_chart_numbers);
        icon.performClick();
        // 700 ms lets either the charts or the offline dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        SCConfirmationDialogFragment offline = GameFlow.dialog(screen, SCConfirmationDialogFragment.class);
        if (offline != null) {
            assertEquals(screen.getString(R.string.statistics_offline), ((TextView) offline.getView().findViewById(R.id.dialog_message)).getText().toString());
            // The adapter from before the retry is kept so the wait can see it replaced once the
            // statistics arrive; confirmation_no is the button pressed to try again.
            Object empty = chart.getAdapter();
            offline.getView().findViewById(R.id.confirmation_no).performClick();
            TestSupport.waitFor(() -> chart.getAdapter() != empty);
            icon.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        return chart;
    }

    @Test
    public void numbersPickedOnACardAndItsStatisticsCharts() {
        MainScreen screen = Sessions.startAsMaria();
        openGame(screen);
        GridView grid = screen.findViewById(R.id.euromillions_grid_view);
        // Clicking grid cell 0 opens the play pager on the first card.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.euromillion_play).getVisibility());

        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.play_euromillions_pager);
        androidx.fragment.app.Fragment card = ((GameEuromillionsFragment.EuromillionsPlayCardsAdapter) pager.getAdapter()).getFragment(0);
        View numbers = card.getView().findViewById(R.id.euromillions_numbers_big_card_view);
        View stars = card.getView().findViewById(R.id.euromillions_stars_big_grid_view);
        // the card is drawn on screen before it is touched
        TestSupport.assertOnScreen(numbers);
        TestSupport.assertOnScreen(stars);
        TestSupport.assertOnScreen(card.getView().findViewById(R.id.euromillions_charts_icon));
        // Both views are drawn into a bitmap before any touch; createBitmap refuses a zero width
        // or height, so this also requires that both views have a real size, which tap uses to
        // place its touches.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(numbers.getWidth(), numbers.getHeight() + stars.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        numbers.draw(new android.graphics.Canvas(bitmap));
        stars.draw(new android.graphics.Canvas(bitmap));
        // Five numbers and two stars make one simple key: 7 selections drawn, a price of 2.50, and
        // 5 numbers on small card 0.
        for (int n : new int[]{4, 9, 23, 31, 50}) {
            tap(numbers, n, 8, 50);
        }
        tap(stars, 3, 8, 12);
        tap(stars, 11, 8, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, drawnSelection(numbers) + drawnSelection(stars));
        assertEquals(2.50f, price(screen), 0.001f);
        assertEquals(5, selectedOn(screen, 0));

        // the charts show how often each number came out (euromillions/getStatistics)
        android.widget.AdapterView<?> chart = openCharts(screen, card);
        // 50 entries, one for each number.
        TestSupport.waitFor(() -> chart.getAdapter() != null && chart.getAdapter().getCount() == 50);
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.rl_charts).getVisibility());

        // the charts icon fades out with the grids: no second tap can add the card's numbers to the charts again
        assertFalse(card.getView().findViewById(R.id.euromillions_charts_icon).isShown());
    }

    @Test
    @Config(qualifiers = "sw768dp-w1024dp-h768dp-land")
    public void tabletOpensACardInTheBigCardEditor() {
        MainScreen screen = Sessions.startAsMaria();
        // The 768dp landscape qualifier gives the tablet layout, where opening a card is expected
        // to start PlayGameScreen instead of the in-page pager.
        Activity editor = GameFlow.tabletEditor(screen, GameEuromillionsFragment.newInstance(), R.id.euromillions_grid_view, PlayGameScreen.class);
        GameFlow.assertOnScreen(editor, R.id.play_euromillions_pager, R.id.action_bar_bet_value, R.id.action_bar_action_ok,
                R.id.play_game_layout_back_layout, R.id.help_button);
    }
}
