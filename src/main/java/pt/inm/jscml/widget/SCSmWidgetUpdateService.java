/*
 * Requests the small SM dashboard info, redraws every instance of the SM widget from it, then
 * stops itself. On failure it shows the error layout and schedules another run in five minutes. On
 * success it fills the normal layout, routes timer taps to the provider's toggle broadcast and
 * container taps to MainScreen. Outside timer mode it also schedules the next run at the contest
 * date. Both alarms and provider events come back in through onStartCommand.
 */
package pt.inm.jscml.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.dashboard.GetSmSmallDashboardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCSmWidgetUpdateService extends Service {

    private static final String TAG = SCSmWidgetUpdateService.class.getSimpleName();

    /**
     * Key in WIDGET_PREFS toggled by the provider and read in updateWidget to choose timer mode.
     */
    static final String SM_TIMER = "SM_TIMER";

    static final String WIDGET_PREFS = "WIDGET_PREFS";

    /**
     * 300000 ms between a failed request and the retry.
     */
    private static final int UPDATE_INTERVAL_MILLIS = 5 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Required after startForegroundService, which the provider and the O+ alarms use;
        // notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForeground(1, WidgetCommon.foregroundNotification(this));
        DLog.d(TAG, "onStartCommand");

        // stopSelf runs after the widget is updated; a failed request shows the error layout,
        // which also schedules a retry.
        WebRequestsContainer.
                getInstance().
                getDashboardRequests().
                getSmSmallDashboardInfo(null,
                        new SCWebRequest(TAG, 0, false),
                        new RequestManager.RequestListener<GetSmSmallDashboardInfoResponseData>() {
                            @Override
                            public void onRequestSuccess(GetSmSmallDashboardInfoResponseData response) {
                                updateWidget(response);
                                stopSelf();
                            }

                            @Override
                            public void onRequestFail(WebRequest request) {
                                updateWidget(null);
                                stopSelf();
                            }
                        });

        // Not restarted if killed; an alarm or widget event triggers the next run.
        return Service.START_NOT_STICKY;
    }

    private void updateWidget(GetSmSmallDashboardInfoResponseData response) {
        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews rv;

        if (response == null) { // no data: show error layout and retry later
            rv = new RemoteViews(context.getPackageName(), R.layout.sm_widget_error);
            setAlarm(context);

        } else {
            rv = new RemoteViews(context.getPackageName(), R.layout.sm_widget);

            // set on click listener to send intent so timer mode can be changed
            SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS, Context.MODE_PRIVATE);
            boolean timerMode = prefs.getBoolean(SM_TIMER, false);

            // The flag defaults to false when never set and is handed to WidgetCommon with the
            // response.
            WidgetCommon.fillSmWidgetData(response, context, rv, timerMode);

            Intent intent = new Intent(context, SCSmWidgetProvider.class);
            intent.setAction(SCSmWidgetProvider.ACTION_CHANGE_TIMER_MODE);
            // Tapping the timer area broadcasts to the provider, which flips SM_TIMER and starts
            // this service again.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            rv.setOnClickPendingIntent(R.id.widget_rl_timer, pendingIntent);

            // With timer mode on no new alarm is set, so an alarm already pending is kept.
            if (!timerMode) setAlarm(context, response.getContestDate());
        }

        // set on click listener to launch app
        Intent intent1 = new Intent(context, MainScreen.class);
        // TAG keeps this launch intent distinct from the Euromillions one, since both use request
        // code 0 and extras do not count when PendingIntents are matched.
        intent1.setAction("pt.inm.android.launch_game" + TAG);
        // Game id 2 here, where the Euromillions widget sends 0.
        intent1.putExtra("::EXTRA WIDGET GAME ID", 2);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_MUTABLE);
        rv.setOnClickPendingIntent(R.id.sm_widget_container, pendingIntent1);

        // Apply
        ComponentName thisWidget = new ComponentName(this, SCSmWidgetProvider.class);
        // The same views go to every instance of the provider.
        appWidgetManager.updateAppWidget(thisWidget, rv);
    }

    /**
     * Fires at the contest date; the calendar only carries that date. Both overloads produce an
     * equal PendingIntent, so each call replaces the other's alarm. RTC does not wake a sleeping
     * device, so delivery can be late.
     */
    private void setAlarm(Context context, Date contestDate) {
        Calendar now = Calendar.getInstance();
        now.setTime(contestDate);
        Intent intent = new Intent(context, SCSmWidgetUpdateService.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_MUTABLE)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, now.getTimeInMillis(), pendingIntent);
    }

    /**
     * Retry time is now plus 300000 ms, e.g. 18:30:00 becomes 18:35:00.
     */
    private void setAlarm(Context context) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MILLISECOND, UPDATE_INTERVAL_MILLIS);
        Intent intent = new Intent(context, SCSmWidgetUpdateService.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_MUTABLE)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, now.getTimeInMillis(), pendingIntent);
    }
}
