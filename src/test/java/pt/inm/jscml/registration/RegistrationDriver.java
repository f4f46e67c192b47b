/*
 * Plays the parts outside the form during registration tests: the pin pad, the date picker, the
 * confirmation dialog, the gallery, the camera and raw HTTP calls to the stub server. The pin pad,
 * gallery and camera helpers each take the intent the caller last started for a result. They act
 * on it and hand a result back through Robolectric's shadow with receiveResult, so each must be
 * called right after the click that started that activity. pickFromGallery sets the Gallery
 * provider's static picture path before creating the provider, and every query then answers with
 * that path. http sends a fixed Authorization header and returns the body even for error statuses.
 */
package pt.inm.jscml.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;

import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.PinPadScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;

/** Drives the screens that the sign in form opens for a result, the way a user types on them. */
public final class RegistrationDriver {

    private RegistrationDriver() {
    }

    /** Enters the PIN twice on the app's pin pad screen that the click opened and returns its answer. */
    static void enterPinTwice(Activity caller, String pin) {
        // Takes the next intent started for a result; it must name PinPadScreen, or the click
        // under test opened something else.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(PinPadScreen.class.getName(), request.getComponent().getClassName());
        PinPadScreen pad = Robolectric.buildActivity(PinPadScreen.class, request).setup().get();
        GridView grid = pad.findViewById(R.id.pin_pad_default_grid);
        // The PIN goes in two rounds, the entry and its repeat, with 500 ms passed after each
        // round. For example, 2468 makes eight key presses.
        for (int round = 0; round < 2; round++) {
            for (char c : pin.toCharArray()) {
                pressKey(grid, String.valueOf(c));
            }
            TestSupport.pass(500);
        }
        // Hands the pad's result back to the caller once the pad has finished.
        returnResult(caller, request, pad);
    }

    private static void pressKey(GridView grid, String key) {
        // Builds each adapter cell anew and clicks the first one whose text equals the key. If no
        // cell matches, it fails with an AssertionError.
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

    /**
     * Descends only through first children until it reaches a TextView, so a cell must keep its
     * label on that first-child path.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        ViewGroup group = (ViewGroup) view;
        return findText(group.getChildAt(0));
    }

    private static void returnResult(Activity caller, Intent request, Activity called) {
        // The called activity must be finishing, so that its result code and result intent are
        // already set.
        assertEquals(true, called.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        TestSupport.pass(100);
    }

    /** Picks a day on the date picker that the form shows, after moving the given number of months. */
    static void pickDate(FragmentActivity screen, int months, int day) {
        // Advances 50 ms so the picker dialog is added before it is looked up by its datepicker
        // tag.
        TestSupport.pass(50);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
        assertNotNull(picker);
        View root = picker.getView();
        // Negative months click the backward arrow label and positive months the forward one. For
        // example, -1 clicks backward once and 0 clicks neither.
        String arrow = months < 0 ? "\u2039" : "\u203A";
        for (int i = 0; i < Math.abs(months); i++) {
            TestSupport.findByText(root, arrow).performClick();
        }
        // The day cell is the view whose tag equals the boxed int, e.g. day 1 matches a view
        // tagged Integer 1. OK then confirms the choice.
        findByTag(root, day).performClick();
        TestSupport.findByText(root, screen.getString(android.R.string.ok)).performClick();
        TestSupport.pass(200);
    }

    /**
     * Depth-first search in child order that returns the first match, or null when nothing
     * matches.
     */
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

    /** Presses a button of the confirmation dialog that the screen shows. */
    static void answerConfirmation(FragmentActivity screen, boolean positive) {
        // Answers only the first SCConfirmationDialogFragment found; if there is none, the test
        // fails.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCConfirmationDialogFragment) {
                f.getView().findViewById(positive ? R.id.confirmation_yes : R.id.confirmation_no).performClick();
                TestSupport.pass(200);
                return;
            }
        }
        throw new AssertionError("no confirmation dialog");
    }

    /** Writes a small JPEG picture, as a camera or the gallery holds one. */
    static void writePicture(File file) throws IOException {
        // A 64x48 RGB image with a filled rectangle gives ImageIO a picture with content to encode
        // as JPEG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 32, 16);
        // Creates the parent directories, so a nested path such as gallery/cc-front.jpg can be
        // written.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
    }

    /** The gallery (a stand-in through Robolectric's content resolver) answers the pick with a stored picture. */
    public static void pickFromGallery(Activity caller, File picture) throws IOException {
        // The request must be ACTION_PICK; the reply is RESULT_OK carrying a content URI as its
        // data.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        writePicture(picture);
        // Fixed media content URI whose authority is the one Gallery is created under below, so
        // the app's queries on it reach Gallery.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Set before the provider is created, so that its queries return this file's path.
        Gallery.picture = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.pass(100);
    }

    /** The camera (a stand-in: an activity registered for the capture intent) takes a picture into the given file. */
    public static void takePhoto(Activity caller) throws IOException {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The app supplies the output location as EXTRA_OUTPUT, and the picture is written there
        // through the caller's content resolver.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // another app writes through a content URI; a file URI may not leave the app
        assertEquals("content", output.getScheme());
        // The JPEG is written to a temp file first and then copied byte for byte into the output
        // stream.
        File taken = File.createTempFile("camera", ".jpg");
        writePicture(taken);
        try (OutputStream out = caller.getContentResolver().openOutputStream(output)) {
            java.nio.file.Files.copy(taken.toPath(), out);
        }
        // The result carries RESULT_OK and no intent, so the app must read the picture from the
        // URI it supplied.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, null);
        TestSupport.pass(100);
    }

    /** The device's media store as far as a picked picture goes: the path of its file. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned by every query. It is static because Robolectric creates the provider
         * instance, so the path cannot be passed in.
         */
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the URI, projection or selection, the answer is one row whose DATA column
            // holds picture.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {picture});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Makes the device offer a camera app and lets the app use the camera. */
    public static void installCamera(Activity screen) {
        // Grants the camera permission, so the app's permission check passes without a prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a resolve entry for ACTION_IMAGE_CAPTURE, so the capture intent resolves to an
        // activity when the app looks for one.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** A plain call to the replacement server, as any client of its protocol makes it. */
    static String http(String method, String path, String body) throws IOException {
        // The path comes after the port and a slash without a leading slash of its own. For
        // example, mail?to=x addresses the server's mail listing for x.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.PORT + "/" + path).openConnection();
        c.setRequestMethod(method);
        // Every call sends the same Authorization value, whether it comes from the app's side or
        // the test's.
        c.setRequestProperty("Authorization", "jscml-stub-api-key");
        // A body is sent only when one is given, as UTF-8 JSON; null means none, as for GET.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Statuses of 400 and above are read from the error stream, because getInputStream throws
        // for them. The caller still gets the body, e.g. an error code in the JSON.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
