/*
 * Provider for a single-game Totoloto widget, which draws nothing itself. An update starts
 * SCTotolotoWidgetUpdateService to fetch data and draw, as a foreground service from API 26 on. An
 * ACTION_CHANGE_TIMER_MODE broadcast, sent when the widget's timer is tapped, flips the
 * TOTOLOTO_TIMER preference and starts the service again so it redraws.
 */
package pt.inm.jscml.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.content.ContextCompat;

import pt.inm.jscml.utils.DLog;

public class SCTotolotoWidgetProvider extends AppWidgetProvider {

	private static final String TAG = "SCTotolotoWidgetProvider";
	public static final String ACTION_CHANGE_TIMER_MODE = "ACTION_CHANGE_TIMER_MODE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		DLog.w(TAG, "onUpdate method called");

		ComponentName thisWidget = new ComponentName(context, SCTotolotoWidgetProvider.class);
		// All instances of this provider are collected, not just the ids passed in; the service
		// then updates by component anyway.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Intent serviceIntent = new Intent(context.getApplicationContext(), SCTotolotoWidgetUpdateService.class);

		serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(serviceIntent);
		} else {
			context.startService(serviceIntent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DLog.w(TAG, "onReceive");

		String action = intent.getAction();
		if (ACTION_CHANGE_TIMER_MODE.equals(action)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE);
			boolean timerMode = sharedPreferences.getBoolean("TOTOLOTO_TIMER", false);
			// apply updates the in-memory preferences at once, so the service started next already
			// reads the new value.
			sharedPreferences.edit().putBoolean("TOTOLOTO_TIMER", !timerMode).apply();

			Intent serviceIntent = new Intent(context.getApplicationContext(), SCTotolotoWidgetUpdateService.class);
			if (Build.VERSION.SDK_INT >= 26) {
				ContextCompat.startForegroundService(context, serviceIntent);
			} else {
				context.startService(serviceIntent);
			}
		}
		// Called for every action, so standard widget broadcasts still reach onUpdate.
		super.onReceive(context, intent);
	}

}
