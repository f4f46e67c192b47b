/*
 * Foreground service that fetches Totoloto dashboard data once per start, redraws every instance
 * of the Totoloto widget and then stops itself. A failure draws the error layout and schedules
 * another run one minute later. A success draws the data, wires the timer tap to a broadcast that
 * SCTotolotoWidgetProvider turns into a preference flip and a restart, and, unless that preference
 * is true, schedules the next run at the contest date. Both alarms use the same PendingIntent, so
 * each one replaces the one before.
 */
package pt.inm.jscml.widget;

import android.app.Activity;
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
import pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCTotolotoWidgetUpdateService extends Service {

	private static final String TAG = "SCTotolotoWidgetUpdateService";
	private static final int UPDATE_INTERVAL_MILLIS = 1000 * 60;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground soon after, or
        // the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForeground(1, WidgetCommon.foregroundNotification(this));
		DLog.w(TAG, "onStartCommand");
		// The request is asynchronous, so this method returns before a result arrives. Each
		// callback redraws and then calls stopSelf to end the service.
		WebRequestsContainer.getInstance().getTotolotoRequests().getSmallDashboardInfo(null, new SCWebRequest(TAG, 0, false), new RequestManager.RequestListener<GetSmallDashboardInfoResponseData>() {
			@Override
			public void onRequestSuccess(GetSmallDashboardInfoResponseData request) {
				updateWidget(request);
				stopSelf();
			}
		}, new RequestManager.HandleRequestError() {
			@Override
			public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest request) {
				// Every error kind is treated alike: null selects the error layout and the
				// one-minute retry.
				updateWidget(null);
				stopSelf();
			}

			@Override
			public void onInternetConnectionError(Activity activity, WebRequest request) {
				updateWidget(null);
				stopSelf();
			}

			@Override
			public void onRequestTimeout(Activity activity, WebRequest request) {
				updateWidget(null);
				stopSelf();
			}

			@Override
			public void onChecksumError(Activity activity, WebRequest request) {
				updateWidget(null);
				stopSelf();
			}
		});
		// The service is not recreated if killed; the alarms set in updateWidget are what start it
		// again.
		return START_NOT_STICKY;
	}

	private void updateWidget(GetSmallDashboardInfoResponseData data) {
		Context context = getApplicationContext();
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		RemoteViews updateViews;
		if (data == null) {
			updateViews = new RemoteViews(context.getPackageName(), R.layout.totoloto_widget_error);
			setAlarm(context);
		} else {
			updateViews = new RemoteViews(context.getPackageName(), R.layout.totoloto_widget);
			SharedPreferences prefs = context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE);
			// Flipped by SCTotolotoWidgetProvider when the timer is tapped. It is passed to
			// fillTotolotoWidgetData and decides below whether a contest-date alarm is set.
			boolean timerMode = prefs.getBoolean("TOTOLOTO_TIMER", false);
			WidgetCommon.fillTotolotoWidgetData(data, context, updateViews, timerMode);

			Intent intent = new Intent(context, SCTotolotoWidgetProvider.class);
			intent.setAction(SCTotolotoWidgetProvider.ACTION_CHANGE_TIMER_MODE);
			PendingIntent pendingIntent = PendingIntent
					.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);

			updateViews.setOnClickPendingIntent(R.id.widget_rl_timer, pendingIntent);

			// Example: false schedules a run at the contest date, while true schedules nothing
			// more after a successful fetch.
			if (!timerMode) {
				setAlarm(context, data.getContestDate());
			}
		}

		Intent launch = new Intent(context, MainScreen.class);
		// Adding TAG to the action makes this intent differ from other MainScreen PendingIntents
		// with request code 0, because extras are ignored when intents are compared.
		launch.setAction(SCWidgetProvider.ACTION_CLICK + TAG);
		launch.putExtra("::EXTRA WIDGET GAME ID", 1);
		PendingIntent lpi = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_MUTABLE);

		updateViews.setOnClickPendingIntent(R.id.totoloto_widget_container, lpi);
		// Updates every instance of the provider at once, so no per-widget ids are needed.
		manager.updateAppWidget(new ComponentName(this, SCTotolotoWidgetProvider.class), updateViews);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs the service again at the contest date; a time already past makes the RTC alarm fire
	 * right away.
	 */
	private void setAlarm(Context context, Date next) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(next);
		PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? PendingIntent.getForegroundService(context, 0, new Intent(context, SCTotolotoWidgetUpdateService.class), PendingIntent.FLAG_MUTABLE)
				: PendingIntent.getService(context, 0, new Intent(context, SCTotolotoWidgetUpdateService.class), PendingIntent.FLAG_MUTABLE);

		// alarm
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
	}

	/**
	 * Retry used after a failed fetch, one minute (60,000 ms) from now.
	 */
	private void setAlarm(Context context) {

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MILLISECOND, UPDATE_INTERVAL_MILLIS);
		PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? PendingIntent.getForegroundService(context, 0, new Intent(context, SCTotolotoWidgetUpdateService.class), PendingIntent.FLAG_MUTABLE)
				: PendingIntent.getService(context, 0, new Intent(context, SCTotolotoWidgetUpdateService.class), PendingIntent.FLAG_MUTABLE);

		// alarm
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
	}

}
