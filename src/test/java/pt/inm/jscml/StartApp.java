package pt.inm.jscml;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pt.inm.jscml.screens.MainScreen;

/**
 * Starts the app as Android does (SCApplication, then the launcher Activity) against the replacement server, and writes
 * a screenshot of the first screen to target/screenshots/main-screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainScreen screen = Robolectric.buildActivity(MainScreen.class, launch).setup().get();
            TestSupport.settle(3000);
            File file = TestSupport.screenshot(screen, "main-screen");
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            stubserver.StubServer.stop();
        }
    }
}
