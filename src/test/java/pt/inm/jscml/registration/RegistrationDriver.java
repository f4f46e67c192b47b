package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.PinPadScreen;
import pt.inm.jscml.screens.QwertyKeyboardScreen;

/** Drives the screens that the sign in form opens for a result, the way a user types on them. */
final class RegistrationDriver {

    private RegistrationDriver() {
    }

    /**
     * Lets the given time pass on the main looper's clock (delayed messages, animations) and in real time (answers
     * in flight).
     */
    static void pass(long millis) {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (long done = 0; done < millis; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the request loader that the screen shows while a request runs has gone. */
    static void waitForLoader(FragmentActivity screen) {
        pass(150);
        TestSupport.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("SC_Loader") == null);
        pass(400);
    }

    /** Types the text on the app's own keyboard screen that the click opened and returns its answer. */
    static void typeOnKeyboard(Activity caller, String text) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(QwertyKeyboardScreen.class.getName(), request.getComponent().getClassName());
        ActivityController<QwertyKeyboardScreen> controller = Robolectric.buildActivity(QwertyKeyboardScreen.class, request).setup();
        QwertyKeyboardScreen keyboard = controller.get();
        GridView grid = keyboard.findViewById(R.id.qwerty_keyboard_grid);
        for (char c : text.toCharArray()) {
            boolean upper = Character.isUpperCase(c);
            if (upper) {
                keyboard.findViewById(R.id.qwerty_keyboard_upper_lower_case).performClick();
            }
            pressKey(grid, String.valueOf(c));
        }
        keyboard.findViewById(R.id.qwerty_keyboard_proceed).performClick();
        returnResult(caller, request, keyboard);
    }

    /** Enters the PIN twice on the app's pin pad screen that the click opened and returns its answer. */
    static void enterPinTwice(Activity caller, String pin) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PinPadScreen.class.getName(), request.getComponent().getClassName());
        PinPadScreen pad = Robolectric.buildActivity(PinPadScreen.class, request).setup().get();
        GridView grid = pad.findViewById(R.id.pin_pad_default_grid);
        for (int round = 0; round < 2; round++) {
            for (char c : pin.toCharArray()) {
                pressKey(grid, String.valueOf(c));
            }
            pass(500);
        }
        returnResult(caller, request, pad);
    }

    private static void pressKey(GridView grid, String key) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView text = findText(cell);
            if (text.getText().toString().equals(key)) {
                (cell.hasOnClickListeners() ? cell : text).performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        return findText(group.getChildAt(0));
    }

    private static void returnResult(Activity caller, Intent request, Activity called) {
        assertEquals(true, called.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        pass(100);
    }

    /** Picks a day on the date picker that the form shows, after moving the given number of months. */
    static void pickDate(FragmentActivity screen, int months, int day) {
        pass(50);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertNotNull(picker);
        View root = picker.getView();
        String arrow = months < 0 ? "\u2039" : "\u203A";
        for (int i = 0; i < Math.abs(months); i++) {
            findByText(root, arrow).performClick();
        }
        findByTag(root, day).performClick();
        findByText(root, screen.getString(android.R.string.ok)).performClick();
        pass(200);
    }

    static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByTag(View view, Object tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByTag(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A plain call to the replacement server, as any client of its protocol makes it. */
    static String http(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.PORT + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "jscml-stub-api-key");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
