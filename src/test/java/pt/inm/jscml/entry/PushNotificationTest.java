/*
 * Drives a Firebase push message through the app's messaging service and follows it to the screen
 * it opens. post builds a message with title, message and buttons data, passes it straight to a
 * created SCFcmListenerService and returns the first notification held by the shadow notification
 * manager. The tests launch MainScreen from that notification's saved content intent, find its
 * SCNotificationDialog with dialog, and click the dialog's first button to see where its link
 * leads. A stub server runs on TestSupport.PORT for the whole class.
 */
package pt.inm.jscml.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pt.inm.jscml.AppTestRunner;
import pt.inm.jscml.R;
import pt.inm.jscml.TestSupport;
import pt.inm.jscml.fcm.SCFcmListenerService;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.fragments.dialogs.SCNotificationDialog;

/** A push message as Firebase delivers it to the app's messaging service, and the notification it leads to. */
@RunWith(AppTestRunner.class)
public class PushNotificationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        stubserver.StubServer.start(TestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        stubserver.StubServer.stop();
    }

    /** The push service receives a message with these fields; returns the notification that it posts. */
    private static Notification post(String title, String message, String buttons) {
        RemoteMessage push = new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("title", title)
                .addData("message", message)
                .addData("buttons", buttons)
                .build();
        Robolectric.buildService(SCFcmListenerService.class).create().get().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification recorded; if the service posted none, the list is
        // empty and this throws IndexOutOfBoundsException instead of returning.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** The message dialog that the screen, opened from a notification, shows. */
    private static SCNotificationDialog dialog(MainScreen screen) {
        // Runs pending main-looper work so a dialog fragment shown during the activity's setup is
        // attached before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // orElse(null) turns a missing dialog into null, which the assertNotNull below reports as
        // a test failure.
        SCNotificationDialog dialog = (SCNotificationDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SCNotificationDialog).findFirst().orElse(null);
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void pushPostsNotificationThatOpensItsDialogAndLink() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The buttons value is a JSON array of title and action pairs; its one entry becomes the
        // dialog's single option button.
        Notification notification = post("Jackpot", "O Euromilhões tem jackpot esta sexta.",
                "[{\"title\":\"Ver condições\",\"action\":\"jscml://contents/pdf/playercard\"}]");
        assertEquals("Jackpot", shadowOf(notification).getContentTitle().toString());
        // Android 8 and later show a notification only on a channel that the app has created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // Tapping the notification opens MainScreen with the message, which shows it with its buttons.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent must target MainScreen itself, since the test launches that activity
        // with it next.
        assertEquals(MainScreen.class.getName(), open.getComponent().getClassName());
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, open).setup().get();
        SCNotificationDialog dialog = dialog(screen);
        assertEquals("O Euromilhões tem jackpot esta sexta.",
                ((TextView) dialog.getView().findViewById(R.id.dialog_message)).getText().toString());
        LinearLayout options = dialog.getView().findViewById(R.id.options);
        TextView button = (TextView) options.getChildAt(0);
        assertEquals("Ver condições", button.getText().toString());

        // The button's link runs: the player-card link opens the terms screen.
        button.performClick();
        Intent started;
        // Started activities are drained one at a time, skipping any without a component or aimed
        // at another screen, until the terms screen turns up or the queue is empty; an empty queue
        // leaves null and fails the assertion below.
        do {
            started = shadowOf(screen).getNextStartedActivity();
        } while (started != null && (started.getComponent() == null
                || !started.getComponent().getClassName().equals(TermsConditionsScreen.class.getName())));
        assertNotNull(started);
    }

    @Test
    public void pushButtonLinkHighlightsItsMenuOption() {
        Notification notification = post("Pesquisa", "Procure o seu número.",
                "[{\"title\":\"Pesquisar\",\"action\":\"jscml://screens/physicalnumsearch\"}]");
        // Launches MainScreen from the notification's saved intent, the same way a tap on the
        // notification would.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        SCNotificationDialog dialog = dialog(screen);
        ((LinearLayout) dialog.getView().findViewById(R.id.options)).getChildAt(0).performClick();
        // Lets the link's navigation run on the main looper before the menu is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The link's menu option shows as the selected one, in the selected colour.
        TextView option = (TextView) TestSupport.findByText(screen.findViewById(R.id.menu_options_container),
                screen.getString(R.string.physical_number_search));
        // Compares colour ints, so the option counts as selected only if its current text colour
        // equals steps_bold_green exactly.
        assertEquals(screen.getColor(R.color.steps_bold_green), option.getCurrentTextColor());
    }
}
