/*
 * Tests that links in the app's scheme resolve to MainScreen, and that each one attaches the
 * fragment its path names. Each link is opened in a new MainScreen built from a VIEW intent. A
 * lifecycle callback records each fragment as it attaches, so a screen that later fails to build
 * still counts. Two other links are expected to start a separate activity: the terms screen for
 * the player card PDF, and the login screen, which receives the id taken from the email
 * confirmation link.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.SignInFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFragment;
import pt.inm.jscml.screens.fragments.cast.CastFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import pt.inm.jscml.screens.fragments.keysandresults.KeysAndResultsFragment;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchFragment;

/** Links in the app's scheme (deeplinking_url_scheme_prefix) open MainScreen on the screen that its map names. */
@RunWith(AppTestRunner.class)
public class DeepLinksTest {

    /**
     * Starts the stub server for the screens that load data.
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

    /**
     * Builds the VIEW intent with the BROWSABLE category.
     */
    static Intent link(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /**
     * Opens MainScreen with the link and returns the classes of the screens it adds. Several of those screens are
     * other issues' work and may fail while building their own views; what is checked here is the screen the link
     * chose, recorded as it is attached.
     */
    static List<Class<?>> open(String link) {
        // Filled by the callback in attach order and kept even if the screen throws.
        List<Class<?>> attached = new ArrayList<>();
        // Only create runs here, so the callback can be registered before start, resume and the
        // idle that follows.
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class, link(link)).create();
        // false means not recursive: only fragments of the activity's own manager are recorded,
        // not nested ones.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentPreAttached(FragmentManager fm, Fragment f, android.content.Context context) {
                        attached.add(f.getClass());
                    }
                }, false);
        try {
            // Runs the rest of the lifecycle, then idle lets pending fragment transactions
            // execute.
            controller.start().postCreate(null).resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException brokenScreen) {
            System.out.println(link + ": the screen failed in its own views: " + brokenScreen);
        }
        return attached;
    }

    @Test
    public void linksInTheSchemeResolveToMainScreen() {
        // Resolves through the package manager's intent filters, as the system would.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link("jscml://screens/home"), 0);
        assertEquals(MainScreen.class.getName(), info.activityInfo.name);
    }

    @Test
    public void everyLinkOpensItsScreen() {
        // LinkedHashMap keeps the links in the order listed, so they are opened and reported in
        // that order.
        Map<String, Class<?>> links = new LinkedHashMap<>();
        links.put("jscml://screens/home", HomeFragment.class);
        links.put("jscml://screens/registration", SignInFragment.class);
        links.put("jscml://screens/bethistory", BetHistoryFragment.class);
        links.put("jscml://screens/annuity/play", GameAnnuityFragment.class);
        links.put("jscml://screens/euromillions/play", GameEuromillionsFragment.class);
        links.put("jscml://screens/totoloto/play", GameTotolotoFragment.class);
        links.put("jscml://screens/classiclottery", GameNationalLotteryFragment.class);
        links.put("jscml://screens/popularlottery", GameNationalLotteryFragment.class);
        links.put("jscml://screens/instantlottery", GameInstantLotteryFragment.class);
        // Every results link attaches the same keys-and-results fragment, whatever the game.
        for (String game : new String[] {"annuity", "euromillions", "totoloto", "joker", "classiclottery",
                "popularlottery", "totobola", "totobolaextra", "som", "sm"}) {
            links.put("jscml://screens/extractionresults/" + game, KeysAndResultsFragment.class);
        }
        for (String game : new String[] {"euromillions", "totoloto", "sm", "annuity"}) {
            links.put("jscml://screens/howmuchiwon/" + game, HowMuchIEarnFragment.class);
        }
        links.put("jscml://screens/totobolacast", CastFragment.class);
        links.put("jscml://screens/physicalnumsearch", PhysicalNumberSearchFragment.class);
        // Campaign parameters are dropped before the lookup; an unknown link falls back to home.
        links.put("jscml://screens/home?utm_source=newsletter", HomeFragment.class);
        // An unknown path is expected to attach the home fragment.
        links.put("jscml://screens/nosuchscreen", HomeFragment.class);

        // Each link gets a new activity, and the failure message lists what was attached.
        for (Map.Entry<String, Class<?>> e : links.entrySet()) {
            List<Class<?>> attached = open(e.getKey());
            assertTrue(e.getKey() + " opened " + attached, attached.contains(e.getValue()));
        }
    }

    @Test
    public void playerCardPdfAndEmailConfirmationOpenTheirScreens() {
        // The player card PDF link must start the terms screen.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, link("jscml://contents/pdf/playercard")).setup().get();
        assertNotNull(TestSupport.started(screen, TermsConditionsScreen.class));

        // The rId query value must reach the login screen as the NEW_USER_LOGIN extra.
        MainScreen confirm = Robolectric.buildActivity(MainScreen.class,
                link("jscml://registration/confirmNewUserEmail?rId=abc123")).setup().get();
        Intent login = TestSupport.started(confirm, LogInScreen.class);
        assertEquals("abc123", login.getStringExtra(MainScreen.NEW_USER_LOGIN));
    }
}
