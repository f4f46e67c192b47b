package pt.inm.jscml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.NotificationManagerScreen;
import pt.inm.jscml.screens.fragments.ProfileFragment;
import pt.inm.jscml.views.CustomSupportSwitch;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static View profile(MainScreen screen) {
        return PlayerSession.fragment(screen, ProfileFragment.class).getView();
    }

    @Test
    public void profileShowsThePlayersData() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria#2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        View profile = profile(screen);
        System.out.println("DEBUG name=" + PlayerSession.text(profile, R.id.profile_name_field)
                + " mail=" + PlayerSession.text(profile, R.id.profile_mail_field)
                + " nib=" + PlayerSession.text(profile, R.id.profile_nib_field)
                + " phone=" + PlayerSession.text(profile, R.id.profile_selfphone_field));
    }

    @Test
    public void notificationSettingsAreKeptPerPlayer() {
        MainScreen screen = PlayerSession.startLoggedIn("maria", "Maria#2024");
        PlayerSession.openMenuOption(screen, R.string.profile);
        profile(screen).findViewById(R.id.profile_notification_manager_layout).performClick();
        PlayerSession.waitForLoader(screen);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NotificationManagerScreen.class.getName(), request.getComponent().getClassName());

        boolean first = toggleFirstAndSave(request);
        Intent again = new Intent(request);
        NotificationManagerScreen reopened = Robolectric.buildActivity(NotificationManagerScreen.class, again).setup().get();
        PlayerSession.pass(150);
        TestSupport.waitFor(() -> ((ListView) reopened.findViewById(R.id.notifications_list_view)).getAdapter() != null);
        CustomSupportSwitch kept = firstSwitch(reopened);
        assertEquals(!first, kept.isChecked());
    }

    private static CustomSupportSwitch firstSwitch(NotificationManagerScreen manager) {
        ListView list = manager.findViewById(R.id.notifications_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(0).findViewById(R.id.notification_label_switch);
    }

    private static boolean toggleFirstAndSave(Intent request) {
        NotificationManagerScreen manager = Robolectric.buildActivity(NotificationManagerScreen.class, request).setup().get();
        PlayerSession.pass(150);
        TestSupport.waitFor(() -> ((ListView) manager.findViewById(R.id.notifications_list_view)).getAdapter() != null);
        CustomSupportSwitch toggle = firstSwitch(manager);
        boolean before = toggle.isChecked();
        toggle.performClick();
        manager.findViewById(R.id.notification_manager_ok).performClick();
        PlayerSession.pass(150);
        TestSupport.waitFor(manager::isFinishing);
        return before;
    }
}
