/*
 * Runs the HockeyKit update check from a launched MainScreen against the stub server and follows
 * its dialog to the update activity. The check is pointed at the server root; once the alert
 * shows, its positive button is pressed and the started activities are scanned for UpdateActivity,
 * whose extras carry the parsed version list and the download URL.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.inm.inmhockeykit.android.HockeyKit;
import pt.inm.inmhockeykit.android.UpdateActivity;
import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;
import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.home.HomeDashboardTest;
import pt.inm.jscml.screens.MainScreen;

/** The update checker (pt.inm.inmhockeykit) against the server's update list, api/2/apps/<package>. */
@RunWith(AppTestRunner.class)
public class UpdateCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newerVersionListedShowsTheUpdateDialogAndItsDownload() {
        MainScreen screen = HomeDashboardTest.launch();
        // The base URL ends in a slash so the checker's api/2/apps path is appended onto the stub
        // server's root.
        HockeyKit.init(screen, "Jogos", "http://127.0.0.1:" + TestSupport.PORT + "/", false);
        HockeyKit.checkForUpdate(screen, R.drawable.icon_help);

        // The check finishes asynchronously, so the test polls until the latest alert dialog
        // exists and is showing.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.update_dialog_message), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
        Intent update = null;
        // Drains every started activity and keeps the last one aimed at UpdateActivity, so other
        // screens started around the click do not affect the result.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                update = i;
            }
        }
        assertNotNull(update);
        // The versions travel as a Serializable extra under json, hence the unchecked cast back to
        // the list type.
        ArrayList<AppVersionEntity> versions = (ArrayList<AppVersionEntity>) update.getSerializableExtra("json");
        // The stub's list holds three entries, one of them with version code 3000.
        assertEquals(3, versions.size());
        assertTrue(versions.stream().anyMatch(v -> v.getVersion() == 3000));
        assertTrue(update.getStringExtra(HockeyKit.URL_ARG).startsWith(
                "http://127.0.0.1:" + TestSupport.PORT + "/api/2/apps/pt.inm.jscml?format=apk"));
    }
}
