/*
 * Boots the app under AppTestRunner and checks the launch path from start to finish. It checks
 * that the running Application is SCApplication and that the launcher intent resolves to
 * MainScreen. Once the activity is set up and pending main-thread work has run, the side menu must
 * have options and the main container must hold HomeFragment.
 */
package pt.inm.jscml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainScreenWithMenuAndHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SCApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the manifest's launcher entry, so this fails if that entry
        // points to another screen.
        assertEquals(MainScreen.class.getName(), launch.getComponent().getClassName());

        MainScreen screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
        // Runs posted main-thread work, such as pending fragment transactions, before the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout menuOptions = screen.findViewById(R.id.menu_options_container);
        assertTrue(menuOptions.getChildCount() > 0);
        Fragment home = screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(home instanceof HomeFragment);
    }
}
