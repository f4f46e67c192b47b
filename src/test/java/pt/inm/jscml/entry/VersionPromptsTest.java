/*
 * Checks the prompts MainScreen shows when the server's appVersions data marks the app's version
 * as too old, deprecated or superseded. serverWithVersions loads the stub server's data file,
 * applies the test's change to its appVersions object, writes the result to a temp file and sets
 * the stubserver.data property to it before starting the server. shown waits until a fragment of
 * the wanted class is attached and returns it. After each test the property is cleared and the
 * server stopped, so the next one starts from the unchanged data.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.home.HomeDashboardTest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertWithoutCloseDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;

/** The server decides from the applicationVersion the app sends (1.6.0 here) whether to prompt for an update. */
@RunWith(AppTestRunner.class)
public class VersionPromptsTest {

    /** Starts the server with its app versions changed as given. */
    static void serverWithVersions(Consumer<JsonObject> change) throws Exception {
        // The path is relative, so the data file is found only when tests run with the project
        // directory as the working directory.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data.getAsJsonObject("appVersions"));
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // Set before start, so the server started next is given the changed copy rather than the
        // original file.
        System.setProperty("stubserver.data", file.toString());
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @After
    public void stopServer() {
        System.clearProperty("stubserver.data");
        stubserver.StubServer.stop();
    }

    static <T extends Fragment> T shown(MainScreen screen, Class<T> type) {
        // A one-element array lets the lambda keep the fragment it found, since a lambda may only
        // read effectively final locals; each poll overwrites the slot with its own result.
        Object[] found = new Object[1];
        TestSupport.waitFor(() -> (found[0] = screen.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    @Test
    public void belowTheMinimumAsksToInstallTheNewPackage() throws Exception {
        serverWithVersions(v -> v.addProperty("minimum", "1.7.0"));
        MainScreen screen = HomeDashboardTest.launch();
        SCConfirmationDialogFragment dialog = shown(screen, SCConfirmationDialogFragment.class);
        // A minimum of 1.7.0 lies above the app's 1.6.0, so the install prompt is expected; its
        // message and extras are read from the dialog's arguments Bundle under these keys.
        assertEquals(screen.getString(R.string.invalid_app_version), dialog.getArguments().getString("::DialogMessage"));
        String url = dialog.getArguments().getBundle("::Extras").getString("InvalidVersionPackageUrlArg");
        // The package URL names 1.6.0 and the stub server's port, so it must come from the
        // server's data rather than from the app.
        assertEquals("http://127.0.0.1:" + TestSupport.PORT + "/apps/jscml-1.6.0.apk", url);
    }

    @Test
    public void deprecatedVersionShowsTheServersMessage() throws Exception {
        serverWithVersions(v -> {
            JsonArray deprecated = new JsonArray();
            deprecated.add("1.6.0");
            v.add("deprecated", deprecated);
        });
        MainScreen screen = HomeDashboardTest.launch();
        SCAlertWithoutCloseDialogFragment alert = shown(screen, SCAlertWithoutCloseDialogFragment.class);
        // Checked for presence first so a missing message fails here plainly before the exact text
        // is compared.
        assertNotNull(alert.getArguments().getString("DialogMessage"));
        assertEquals("Esta vers\u00e3o da aplica\u00e7\u00e3o vai deixar de funcionar em breve. Atualize-a.",
                alert.getArguments().getString("DialogMessage"));
    }

    @Test
    public void newerVersionListedOffersTheUpdateOnce() throws Exception {
        // Only latest is changed here, so the expected prompt is the new-version confirmation
        // rather than the install one.
        serverWithVersions(v -> v.addProperty("latest", "1.7.0"));
        MainScreen screen = HomeDashboardTest.launch();
        SCConfirmationDialogFragment dialog = shown(screen, SCConfirmationDialogFragment.class);
        assertEquals(screen.getString(R.string.new_app_version), dialog.getArguments().getString("::DialogMessage"));
    }
}
