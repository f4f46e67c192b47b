/*
 * Runs against the stub server and checks first-start screens and the side menu. On a first launch
 * the walkthrough activity and the new-features alert appear; after the walkthrough's remember
 * option they do not. It also covers the home help button's tooltip screen, and the menu header's
 * minimum-age dialog and responsible-gaming link. Robolectric only records the activities a screen
 * starts, so each test takes the recorded intent and builds that activity itself. find and
 * openedPage are shared helpers; openedPage is public and fetches a linked document over HTTP.
 */
package pt.inm.jscml.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.contents.BackOfficeContentsTest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.WalkthroughScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCMinimumAgeDialogFragment;
import pt.inm.jscml.views.tooltips.Tooltip;

/** First-start walkthrough, new-features alert, help tooltips of the home screen, and the side menu's header. */
@RunWith(AppTestRunner.class)
public class WalkthroughAndMenuTest {

    /**
     * One stub server per class on the shared TestSupport.PORT, so the test classes take the port
     * in turn.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    /**
     * Stopped after the class so the next class can start its own server on the same port.
     */
    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /**
     * Returns the first top-level fragment of the type, or null; nested child fragments are not
     * searched.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void walkthroughOnFirstStartUntilRemembered() {
        MainScreen screen = HomeDashboardTest.launch();
        // The start is only recorded, so the intent is taken here and then used to build the
        // walkthrough activity by hand.
        Intent intent = TestSupport.started(screen, WalkthroughScreen.class);
        assertNotNull(intent);

        WalkthroughScreen walkthrough = Robolectric.buildActivity(WalkthroughScreen.class, intent).setup().get();
        // Idling the main looper runs the alert's fragment transaction, so find can see it.
        shadowOf(Looper.getMainLooper()).idle();
        // The new-features alert comes once per app version, here over the walkthrough.
        SCAlertDialogFragment alert = find(walkthrough, SCAlertDialogFragment.class);
        assertEquals(walkthrough.getString(R.string.new_features_title), alert.getArguments().getString("DialogTitle"));
        ViewPager pager = walkthrough.findViewById(R.id.walktrough_pager);
        assertEquals(6, pager.getAdapter().getCount());

        // Remember is clicked before close, and the flag it sets lives in the SCApplication
        // instance, which the second launch in this test shares.
        walkthrough.findViewById(R.id.walkthrough_remember).performClick();
        walkthrough.findViewById(R.id.walktrough_close).performClick();
        assertTrue(walkthrough.isFinishing());
        assertTrue(SCApplication.getInstance().isWalkthroughEnabled());

        // Remembered: the next start goes straight to home, and the alert is not shown again.
        MainScreen again = HomeDashboardTest.launch();
        // Idling here lets any walkthrough start or alert that the launch queues actually run, so
        // the null checks that follow are meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestSupport.started(again, WalkthroughScreen.class));
        assertNull(find(again, SCAlertDialogFragment.class));

        // The menu's Tutorial opens it again.
        BackOfficeContentsTest.clickMenuOption(again, R.string.tutorial);
        // The menu's tutorial option starts the same WalkthroughScreen as the first start did.
        assertNotNull(TestSupport.started(again, WalkthroughScreen.class));
    }

    @Test
    public void homeHelpShowsTheCardTooltips() {
        MainScreen screen = HomeDashboardTest.launch();
        HomeDashboardTest.cards(screen);
        // As in HomeDashboardTest, the three idle seconds let the first-start scroll back to the
        // first card finish before help is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        screen.findViewById(ActionBarButtonContainer.HELP_ACTION_BAR_BUTTON_ID).performClick();
        Intent intent = TestSupport.started(screen, TooltipsScreen.class);
        // The tooltips travel as a parcelable list extra under TooltipsScreen.TOOLTIPS, and the
        // home screen sends two of them.
        ArrayList<Tooltip> tooltips = intent.getParcelableArrayListExtra(TooltipsScreen.TOOLTIPS);
        assertEquals(2, tooltips.size());
        assertNotNull(tooltips.get(0));

        TooltipsScreen tooltipsScreen = Robolectric.buildActivity(TooltipsScreen.class, intent).setup().get();
        // A tap on the tooltips view finishes the tooltips screen.
        tooltipsScreen.findViewById(R.id.tooltips).performClick();
        assertTrue(tooltipsScreen.isFinishing());
    }

    @Test
    public void menuHeaderMinimumAgeDialogAndResponsibleGamingLink() throws IOException {
        MainScreen screen = HomeDashboardTest.launch();
        // The block-user button in the menu header opens the minimum-age dialog, and idling lets
        // the dialog transaction commit.
        screen.findViewById(R.id.menu_blockuser_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SCMinimumAgeDialogFragment dialog = find(screen, SCMinimumAgeDialogFragment.class);
        assertNotNull(dialog);
        // OK dismisses the dialog, and after idling the fragment is gone from the manager.
        dialog.getView().findViewById(R.id.dialog_alert_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(screen, SCMinimumAgeDialogFragment.class));

        screen.findViewById(R.id.menu_button_responsavel_logo).performClick();
        // The link's target is fetched by openedPage, and its text must contain the expected
        // phrase.
        assertTrue(openedPage(screen).contains("Jogo respons"));
    }

    /** The page of the VIEW intent that the screen sent last, as a browser gets it: a PDF, as ISO-8859-1 text. */
    public static String openedPage(Activity screen) throws IOException {
        // Drains recorded starts until one is a VIEW intent, and the other starts it meets are
        // consumed. If none is found, web ends up null and the next step throws
        // NullPointerException, which fails the test.
        Intent web = shadowOf(screen).getNextStartedActivity();
        while (web != null && !Intent.ACTION_VIEW.equals(web.getAction())) {
            web = shadowOf(screen).getNextStartedActivity();
        }
        // Opens a real HTTP connection to the intent's URL, so the host in the link must be
        // reachable from the test JVM.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getDataString()).openConnection();
        // The URL is passed as the assertion message, so a wrong status shows which link was
        // followed.
        assertEquals(web.getDataString(), 200, page.getResponseCode());
        assertEquals("application/pdf", page.getContentType());
        try (InputStream in = page.getInputStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so any PDF bytes convert without loss
            // and plain-text runs inside them can be searched with contains.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
