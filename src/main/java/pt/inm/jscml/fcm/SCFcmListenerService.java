/*
 * Receives Firebase data messages and turns each one that has a non-empty button list into a
 * system notification. Tapping the notification opens MainScreen with the title, the message and
 * the parsed buttons as extras. A static counter supplies a new notification id each time, so
 * earlier notifications stay visible instead of being replaced.
 */
package pt.inm.jscml.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.PushNotificationOption;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.DLog;

public class SCFcmListenerService extends FirebaseMessagingService {
    /**
     * These are the intent extra keys that MainScreen reads. They are distinct from the
     * data-payload keys below, which name the incoming fields.
     */
    public static final String TITLE = ".:(title):-";
    public static final String MESSAGE = ".:(message):-";
    public static final String BUTTONS = ".:(buttons):-";
    private static final String TITLE_ARG = "title";
    private static final String MESSAGE_ARG = "message";
    private static final String BUTTONS_ARG = "buttons";

    private static final String TAG = "SCFcmListenerService";
    private static final String CHANNEL_ID = "push_notifications";
    /**
     * This is the notification id. It starts at 0 and is incremented after each post, so every
     * notification gets its own id until the process restarts and the counter resets.
     */
    private static int NEW_STATUS_NOTIFICATION;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is read. A message with an empty data map posts nothing.
        if (remoteMessage.getData().size() > 0) {
            final String title = remoteMessage.getData().get(TITLE_ARG);
            final String message = remoteMessage.getData().get(MESSAGE_ARG);
            Gson gson = new Gson();
            // The buttons field is JSON parsed into an array. When that field is absent, Gson
            // returns null and the message is dropped, as it also is when the array is empty.
            PushNotificationOption[] options = gson.fromJson(remoteMessage.getData().get(BUTTONS_ARG), PushNotificationOption[].class);
            if (options != null && options.length > 0) {
                sendNotification(title, message, options);
            }
        }
    }

    private void sendNotification(final String title, final String message, PushNotificationOption[] buttons) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, MainScreen.class);

        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(BUTTONS, buttons);

        // The title is used as the intent action, so intents carrying different titles do not
        // compare as equal when the system matches PendingIntents.
        intent.setAction(title);

        // The request code is the current time truncated to int, so each notification normally
        // gets its own PendingIntent rather than reusing an earlier one with stale extras.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

        final String notificationTiltle = getString(R.string.new_notification);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_jellybean_notificationbar);

        // Notification channels exist only from API 26. Creating a channel whose id is already
        // registered does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setLargeIcon(bitmap).setSmallIcon(R.drawable.symbol_notificationbar)
                .setContentText(message).setContentTitle(title).setTicker(notificationTiltle).setSound(defaultSoundUri)
                .setContentIntent(pendingIntent).build();

        // Auto-cancel dismisses the notification when it is tapped. This assignment replaces any
        // flags the builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NEW_STATUS_NOTIFICATION, notification);

        NEW_STATUS_NOTIFICATION++;
        DLog.d(TAG, "onReceive End");
    }
}
