/*
 * Entry point for the Euromillions home-screen widget. Both a widget update and a tap on the timer
 * area start the update service, as a foreground service on Android O and later. A tap arrives as
 * ACTION_CHANGE_TIMER_MODE and flips the EUROMILLIONS_TIMER flag in the WIDGET_PREFS file. The
 * service then rebuilds the widget using that flag.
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

public class SCEuromillionsWidgetProvider extends AppWidgetProvider {

    private static final String TAG = SCEuromillionsWidgetProvider.class.getSimpleName();

    static final String ACTION_CHANGE_TIMER_MODE = "ACTION_CHANGE_TIMER_MODE";

    @Override
    public void onReceive(Context context, Intent intent) {
        DLog.w(TAG, "onReceive");
        if (ACTION_CHANGE_TIMER_MODE.equals(intent.getAction())) {
            SharedPreferences prefs = context.getSharedPreferences(SCEuromillionsWidgetUpdateService.WIDGET_PREFS, Context.MODE_PRIVATE);
            boolean state = prefs.getBoolean(SCEuromillionsWidgetUpdateService.EUROMILLIONS_TIMER, false);
            // apply updates the in-memory preferences at once, so the service started just after
            // reads the flipped value; an unset flag counts as false and becomes true.
            prefs.edit().putBoolean(SCEuromillionsWidgetUpdateService.EUROMILLIONS_TIMER, !state).apply();
            Intent updateService = new Intent(context.getApplicationContext(), SCEuromillionsWidgetUpdateService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ContextCompat.startForegroundService(context,updateService);
            else
                context.startService(updateService);
        }
        // Called for every intent, so the base class still dispatches standard widget broadcasts
        // such as updates to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DLog.w(TAG, "onUpdate method called");
        // Collects every instance of this provider rather than only appWidgetIds; the service
        // updates by component name, which covers them all.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SCEuromillionsWidgetProvider.class));
        Intent updateService = new Intent(context.getApplicationContext(), SCEuromillionsWidgetUpdateService.class);
        updateService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(updateService);
        else
            context.startService(updateService);
    }
}
