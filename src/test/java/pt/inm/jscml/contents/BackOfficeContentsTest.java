/*
 * Tests the content screens fed by the stub server: contacts in a web view with a help dialog, the
 * privacy policy PDF and its download, the terms screen's share action, and the error alert for a
 * missing content id. Started screens are caught as intents with nextStarted, which polls the
 * activity's queue of started activities. Each test then builds the started activity itself from
 * that intent and checks it. The PDF renderer shadow lets the PDF screen open downloaded files.
 * The last test restarts the server on a reduced copy of its data and starts it again with the
 * default data when it ends.
 */
package pt.inm.jscml.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.home.HomeDashboardTest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.PrivacyAndConditionsFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;

/** Back-office contents served by contents/getBackOfficeContent: contacts, help, privacy and conditions, terms PDF. */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowPdfRenderer.class)
public class BackOfficeContentsTest {

    /**
     * Starts the stub server once for the whole class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    /**
     * Stops the stub server after the last test.
     */
    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /** Taps the side menu's option with this label. */
    public static void clickMenuOption(MainScreen screen, int label) {
        // Looks only at direct children of the options container, each searched for its
        // menu_option text view, and clicks that text view itself.
        LinearLayout options = screen.findViewById(R.id.menu_options_container);
        String text = screen.getString(label);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.menu_option);
            if (option != null && text.contentEquals(option.getText())) {
                option.performClick();
                return;
            }
        }
        // Fails the test when no option has that label.
        throw new AssertionError("no menu option " + text);
    }

    /** The next Activity that this one started, past the notification permission prompt. */
    public static Intent nextStarted(Activity from) {
        // Polls because the start may come after asynchronous work; the lambda stores the intent
        // it found.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = nextScreen(from)) != null);
        return started[0];
    }

    /**
     * Each call removes intents from the shadow's queue. Intents without a component are skipped,
     * and null means the queue is empty.
     */
    static Intent nextScreen(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * Searches only the activity's top-level fragment manager and accepts a fragment even before
     * it has a view.
     */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        TestSupport.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** The screens download the document into a cache file named conditions.pdf*.pdf. */
    public static boolean downloaded(Activity activity) {
        // Lists the cache files whose names start with "conditions.pdf" and requires the first one
        // found to be non-empty; listFiles may return null.
        java.io.File[] files = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("conditions.pdf"));
        return files != null && files.length > 0 && files[0].length() > 0;
    }

    /**
     * Each DialogFragment other than one whose class is named ProgressDialogFragment fails the
     * test, with the fragment shown as the message.
     */
    public static void assertNoAlert(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(String.valueOf(f), !(f instanceof androidx.fragment.app.DialogFragment)
                    || f.getClass().getSimpleName().equals("ProgressDialogFragment"));
        }
    }

    @Test
    public void contactsShowTheirContentAndTheDataProtectionHelp() {
        // Launches the home screen through the dashboard test's helper.
        MainScreen screen = HomeDashboardTest.launch();
        clickMenuOption(screen, R.string.contacts);
        Intent intent = nextStarted(screen);
        // Checks the class of the started activity and the title it was given.
        assertEquals(WebViewFullScreenGenericScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("Contactos", intent.getStringExtra("::WebViewGenericTitleKey::"));

        // The activity is built from the captured intent, since recording a start does not launch
        // the activity.
        WebViewFullScreenGenericScreen contacts = Robolectric.buildActivity(WebViewFullScreenGenericScreen.class, intent)
                .setup().get();
        assertEquals("Contactos", ((TextView) contacts.findViewById(R.id.title_tv)).getText().toString());
        View help = contacts.findViewById(R.id.help_btn);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        // Tapping help must show the back-office content dialog.
        BackOfficeContentDialogFragment dialog = shown(contacts, BackOfficeContentDialogFragment.class);
        TestSupport.settle(100);
        TextView title = dialog.getView().findViewById(R.id.backoffice_dialog_title);
        TextView body = dialog.getView().findViewById(R.id.backoffice_dialog_body);
        // The dialog must have a title and show the stub's body text.
        assertTrue(title.getText().length() > 0);
        assertTrue(body.getText().toString().contains("Texto de exemplo"));
    }

    @Test
    public void privacyPolicyOpensItsPdf() {
        MainScreen screen = HomeDashboardTest.launch();
        clickMenuOption(screen, R.string.privacy_and_conditions);
        // Opens privacy and conditions and waits for its fragment.
        PrivacyAndConditionsFragment privacy = shown(screen, PrivacyAndConditionsFragment.class);
        privacy.getView().findViewById(R.id.privacy_and_conditions_privacy_policy_layout).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(PdfViewerScreen.class.getName(), intent.getComponent().getClassName());
        // The URL is the santa_casa_url string resource with the policy path appended.
        assertEquals(screen.getString(R.string.santa_casa_url) + "/docs/privacy_policy.pdf",
                intent.getStringExtra("::PDFViewerUrlKey::"));

        PdfViewerScreen pdf = Robolectric.buildActivity(PdfViewerScreen.class, intent).setup().get();
        // Waits until the download file exists and is non-empty.
        TestSupport.waitFor(() -> downloaded(pdf));
        TestSupport.settle(300);
        // With the shadow, a file that is not a PDF would throw, so no alert here means the file
        // opened.
        assertNoAlert(pdf);
    }

    @Test
    public void termsScreenDownloadsThePlayerCardConditions() {
        // Builds the terms screen directly, without an intent.
        TermsConditionsScreen terms = Robolectric.buildActivity(TermsConditionsScreen.class).setup().get();
        View web = terms.findViewById(R.id.web_view);
        // Waits until the web view is gone before checking the title.
        TestSupport.waitFor(() -> web.getVisibility() == View.GONE);
        assertEquals("Condições de utilização do Cartão de Jogador",
                ((TextView) terms.findViewById(R.id.title_tv)).getText().toString());

        // Share sends the one PDF as a single stream.
        terms.findViewById(R.id.share_button).performClick();
        // The started activity is a chooser; the share intent itself is in its EXTRA_INTENT extra.
        Intent share = shadowOf(terms).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream is a content URI from the app's file provider.
        assertEquals("pt.inm.jscml.fileprovider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void unknownContentIdShowsTheServerError() throws Exception {
        // Reads the stub data from a path relative to the working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray contents = data.getAsJsonArray("contents");
        for (JsonElement content : contents) {
            // Removes the first content entry with id help_contacts; the loop stops there, so the
            // array is not changed while it is being iterated.
            if (content.getAsJsonObject().get("id").getAsString().equals("help_contacts")) {
                contents.remove(content);
                break;
            }
        }
        // The reduced data is written to a temporary file.
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set before start, so the server is started with the temporary file.
        System.setProperty("stubserver.data", file.toString());
        try {
            stubserver.StubServer.start(TestSupport.PORT);
            MainScreen screen = HomeDashboardTest.launch();
            clickMenuOption(screen, R.string.contacts);
            SCAlertDialogFragment alert = shown(screen, SCAlertDialogFragment.class);
            // The alert message must name the missing content id.
            assertTrue(alert.getArguments().getString("DialogMessage").contains("help_contacts"));
            // Drains every started intent; none may open the web view screen.
            for (Intent started; (started = nextScreen(screen)) != null; ) {
                assertNotEquals(WebViewFullScreenGenericScreen.class.getName(), started.getComponent().getClassName());
            }
        } finally {
            // Clearing the property and starting again gives later tests the default data.
            System.clearProperty("stubserver.data");
            stubserver.StubServer.start(TestSupport.PORT);
        }
    }
}
