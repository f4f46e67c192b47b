/*
 * Provider for the stack widget. onUpdate binds each instance's stack view to SCStackWidgetService
 * and sets a click template that broadcasts ACTION_CLICK back to this class, where card fill-ins
 * supply the details. onReceive either flips a per-game timer preference and notifies that
 * instance's data changed, or opens MainScreen at the tapped game. ACTION_UPDATE, sent by the
 * factory's alarm, only notifies the data changed, which makes the factory refetch.
 */
package pt.inm.jscml.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.MainScreen;

public class SCWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_CLICK = "pt.inm.android.launch_game";
    public static final String ACTION_UPDATE = "pt.inm.android.update_stack_widget";
    public static final String SHOW_NEXT_ACTION = "SHOW_NEXT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so standard widget broadcasts, such as updates routed to onUpdate, are
        // handled before the custom actions.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        if (action.equals(ACTION_CLICK)) {
            // 0 to 2 come from the game cards and 3 from the fixed card; a missing extra reads as
            // 0.
            final int viewIndex = intent.getIntExtra("::EXTRA WIDGET GAME ID", 0);
            boolean changeTimerMode = intent.getBooleanExtra("::CHANGE_TIMER_MODE", false);

            if (changeTimerMode) {
                SharedPreferences prefs = context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE);
                String key;
                // Example: index 1 toggles STACK_TOTOLOTO_TIMER. Any index other than 0 or 1 maps
                // to the SM key.
                if (viewIndex == 0) {
                    key = "STACK_EUROMILLIONS_TIMER";
                } else if (viewIndex == 1) {
                    key = "STACK_TOTOLOTO_TIMER";
                } else {
                    key = "STACK_SM_TIMER";
                }

                boolean timerMode = prefs.getBoolean(key, false);
                prefs.edit().putBoolean(key, !timerMode).apply();
                notifyChanges(context, intent);
            } else {
                final Intent clickIntent = new Intent(context, MainScreen.class);
                clickIntent.putExtra("::EXTRA WIDGET GAME ID", viewIndex);
                // Needed because the activity is started from a receiver rather than an activity.
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(clickIntent);
            }
        } else if (action.equals(ACTION_UPDATE)) {
            notifyChanges(context, intent);
        }
    }

    private void notifyChanges(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Only the timer fill-ins carry this extra; without it the id is -1.
        int appWidgetId = intent.getIntExtra("::APP_WIDGET_ID", -1);
        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.sc_widget_stack_view);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {

            Intent intent = new Intent(context, SCStackWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The intent's own text, extras included, becomes its data URI, which makes it unique
            // per widget id. Extras alone are ignored when intents are compared, so otherwise all
            // instances would share one adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.sc_widget);
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                widget.setRemoteAdapter(R.id.sc_widget_stack_view, intent);
            } else {

                widget.setRemoteAdapter(appWidgetId, R.id.sc_widget_stack_view, intent);
            }

            // click on item
            final Intent onclickIntent = new Intent(context, SCWidgetProvider.class);
            onclickIntent.setAction(ACTION_CLICK);
            onclickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            onclickIntent.setData(Uri.parse(onclickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // A template whose extras are completed on each tap by the fill-in intent the factory
            // set on the tapped view.
            final PendingIntent onClickPendingIntent = PendingIntent.getBroadcast(context, 0, onclickIntent, PendingIntent.FLAG_MUTABLE);
            widget.setPendingIntentTemplate(R.id.sc_widget_stack_view, onClickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, widget);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
