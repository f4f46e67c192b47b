/*
 * Feeds the four cards of a stack app widget. The system asks the service for a factory. On each
 * data-set change the factory reads three timer flags from shared preferences, then fetches
 * dashboard data for three games one after another, blocking on a latch for up to ten seconds per
 * request, and keeps the last successful result in its fields. getViewAt builds each card from
 * those fields, showing an error layout for a game that has never loaded, plus a fixed fourth
 * card. If any fetch failed or any flag is false, it schedules a broadcast one minute later to
 * SCWidgetProvider, which notifies the widget's data changed and so runs onDataSetChanged again.
 */
package pt.inm.jscml.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pt.inm.jscml.R;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.dashboard.GetSmSmallDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCStackWidgetService extends RemoteViewsService {

    private static final String TAG = "SCStackWidgetService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        DLog.w(TAG, "onGetViewFactory");
        // A new factory is made on each call, holding the application context rather than the
        // service, plus the widget id carried by the adapter intent.
        return new SCRemoteViewsFactory(getApplicationContext(), intent);
    }

    /**
     * The fetched data fields are written by request callbacks and read later by getViewAt. They
     * outlive each refresh, so a failed or skipped fetch leaves the previous good data on screen
     * and only sets or keeps the matching error flag.
     */
    private class SCRemoteViewsFactory implements RemoteViewsFactory {

        /**
         * 60,000 ms, the delay before the next scheduled refresh.
         */
        private static final int UPDATE_INTERVAL_MILLIS = 1000 * 60;
        /**
         * Longest wait for each fetch, in ms. The three fetches run in sequence, so one refresh
         * can block for up to 30 seconds.
         */
        private static final long TIME_OUT = 10 * 1000;
        /**
         * Must match the cases handled in getViewAt (0 to 3). A larger count reaches the default
         * branch, which throws.
         */
        private static final int STACK_COUNT = 4;
        private static final int VIEW_TYPE_COUNT = 4;
        private final Context _context;
        /**
         * INVALID_APPWIDGET_ID when the intent has no id. The value is copied into the alarm
         * intent and the timer fill-in intents so SCWidgetProvider can notify this instance.
         */
        private final int _appWidgetId;
        private GetSmallDashboardInfoResponseData _euromillionsData;
        private pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData _totolotoData;
        private GetSmSmallDashboardInfoResponseData _smData;
        /**
         * Reloaded from preferences at the start of every onDataSetChanged; they decide both
         * whether a game is refetched and how its card is filled.
         */
        private boolean _hideEuromillionsTimer;
        private boolean _hideTotolotoTimer;
        private boolean _hideSmTimer;
        /**
         * Set only in failure callbacks and cleared only on success. A skipped fetch, or one that
         * times out without any callback, leaves the previous value.
         */
        private boolean _errorEuromillions;
        private boolean _errorTotoloto;
        private boolean _errorSm;

        private SCRemoteViewsFactory(Context c, Intent intent) {
            _context = c;
            _appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {

            // These keys are toggled by SCWidgetProvider when a timer area is tapped; a missing
            // key reads as false.
            SharedPreferences prefs = _context.getSharedPreferences("WIDGET_PREFS", Context.MODE_PRIVATE);
            _hideEuromillionsTimer = prefs.getBoolean("STACK_EUROMILLIONS_TIMER", false);
            _hideTotolotoTimer = prefs.getBoolean("STACK_TOTOLOTO_TIMER", false);
            _hideSmTimer = prefs.getBoolean("STACK_SM_TIMER", false);

            // A game is refetched when its flag is false or it has no data yet. Example: flag true
            // and an earlier success means no request is made and the cached data is reused.
            if (_hideEuromillionsTimer == false || _euromillionsData == null) {
                // Count 1, released by whichever callback fires. This lets the synchronous
                // onDataSetChanged wait for the asynchronous request.
                final CountDownLatch euromillionsRequest = new CountDownLatch(1);
                WebRequestsContainer.getInstance().getEuromillionsRequests().getSmallDashboardInfo(null, new SCWebRequest(TAG, 0, false), new RequestManager.RequestListener<GetSmallDashboardInfoResponseData>() {
                    @Override
                    public void onRequestSuccess(GetSmallDashboardInfoResponseData request) {
                        _euromillionsData = request;
                        // Clears a failure left over from an earlier refresh, so the alarm
                        // decision below reflects this attempt.
                        _errorEuromillions = false;
                        euromillionsRequest.countDown();
                    }
                    @Override
                    public void onRequestFail(WebRequest request) {
                        _errorEuromillions = true;
                        euromillionsRequest.countDown();
                    }
                });

                // Returns when a callback releases the latch or after TIME_OUT. On timeout, the
                // data and the error flag keep whatever values they had before.
                awaitOrLogE(euromillionsRequest);
            }

            // Totoloto uses a separate error handler. Each of its four error paths sets the flag
            // and releases the latch, just as onRequestFail does for the other games.
            if (_hideTotolotoTimer == false || _totolotoData == null) {
                final CountDownLatch totolotoRequest = new CountDownLatch(1);
                WebRequestsContainer.getInstance().getTotolotoRequests().getSmallDashboardInfo(null, new SCWebRequest(TAG, 0, false), new RequestManager.RequestListener<pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData>() {
                    @Override
                    public void onRequestSuccess(pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData request) {
                        _totolotoData = request;
                        _errorTotoloto = false;
                        totolotoRequest.countDown();
                    }
                }, new RequestManager.HandleRequestError() {
                    @Override
                    public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest request) {
                        _errorTotoloto = true;
                        totolotoRequest.countDown();
                    }

                    @Override
                    public void onInternetConnectionError(Activity activity, WebRequest request) {
                        _errorTotoloto = true;
                        totolotoRequest.countDown();
                    }

                    @Override
                    public void onRequestTimeout(Activity activity, WebRequest request) {
                        _errorTotoloto = true;
                        totolotoRequest.countDown();
                    }

                    // Releases the latch, so in this case awaitOrLogE returns without waiting for
                    // TIME_OUT.
                    @Override
                    public void onChecksumError(Activity activity, WebRequest request) {
                        _errorTotoloto = true;
                        totolotoRequest.countDown();
                    }
                });

                awaitOrLogE(totolotoRequest);
            }
            // Same pattern as the first game, with a different request group and response type.
            if (_hideSmTimer == false || _smData == null) {
                final CountDownLatch smRequest = new CountDownLatch(1);
                WebRequestsContainer.getInstance().getDashboardRequests().getSmSmallDashboardInfo(null, new SCWebRequest(TAG, 0, false), new RequestManager.RequestListener<GetSmSmallDashboardInfoResponseData>() {
                    @Override
                    public void onRequestSuccess(GetSmSmallDashboardInfoResponseData request) {
                        _smData = request;
                        _errorSm = false;
                        smRequest.countDown();
                    }
                    @Override
                    public void onRequestFail(WebRequest request) {
                        _errorSm = true;
                        smRequest.countDown();
                    }
                });

                awaitOrLogE(smRequest);
            }
            // Example: all three flags true and no error flags set means no alarm is scheduled, so
            // refreshes stop until something else notifies the widget. One false flag or one
            // failure keeps the one-minute cycle going.
            if (_errorEuromillions || _errorTotoloto || _errorSm || _hideEuromillionsTimer == false || _hideTotolotoTimer == false || _hideSmTimer == false) {
                setAlarm(_context);
            }

        }

        /**
         * An interruption is only logged and the method returns normally, so the caller goes on to
         * the next game's fetch.
         */
        private void awaitOrLogE(CountDownLatch cdl) {
            try {
                cdl.await(TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                DLog.e(TAG, e.getMessage());
            }
        }

        /**
         * One-shot alarm that fires one minute from now. An RTC alarm does not wake the device and
         * is delivered once it is awake. Setting an equal PendingIntent again replaces the pending
         * alarm instead of adding another.
         */
        private void setAlarm(Context context) {

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MILLISECOND, UPDATE_INTERVAL_MILLIS);
            Intent i = new Intent(context, SCWidgetProvider.class);
            i.setAction(SCWidgetProvider.ACTION_UPDATE);
            // SCWidgetProvider.notifyChanges reads this key to choose which widget's stack view to
            // refresh.
            i.putExtra("::APP_WIDGET_ID", _appWidgetId);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_MUTABLE);

            // alarm
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return STACK_COUNT;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DLog.w(TAG, "getViewAt" + position);
            RemoteViews views;

            // Positions 0 to 2 are the three fetched games and 3 is a fixed card with no data; any
            // other position throws.
            switch (position) {
                case 0:
                    if (_euromillionsData != null) {
                        // Fills the card only when some fetch has ever succeeded; the flag
                        // controls how fillEuromillionsWidgetData lays out the timer.
                        views = new RemoteViews(_context.getPackageName(), R.layout.euromillions_stack_widget_item);
                        WidgetCommon.fillEuromillionsWidgetData(_euromillionsData, _context, views, _hideEuromillionsTimer);
                        Intent timerMode = new Intent();
                        timerMode.putExtra("::EXTRA WIDGET GAME ID", 0);
                        timerMode.putExtra("::CHANGE_TIMER_MODE", true);
                        timerMode.putExtra("::APP_WIDGET_ID", _appWidgetId);
                        // This fill-in is merged into the click template that
                        // SCWidgetProvider.onUpdate sets. CHANGE_TIMER_MODE sends the tap to the
                        // preference toggle instead of opening the app. The game id 0 selects the
                        // preference key there.
                        views.setOnClickFillInIntent(R.id.widget_rl_timer, timerMode);
                    } else {
                        // The error layout gets no timer fill-in, only the whole-card click added
                        // below.
                        views = new RemoteViews(_context.getPackageName(), R.layout.euromillions_stack_widget_item_error);
                    }
                    break;
                case 1:
                    if (_totolotoData != null) {
                        views = new RemoteViews(_context.getPackageName(), R.layout.totoloto_stack_widget_item);
                        WidgetCommon.fillTotolotoWidgetData(_totolotoData, _context, views, _hideTotolotoTimer);
                        Intent timerMode = new Intent();
                        timerMode.putExtra("::EXTRA WIDGET GAME ID", 1);
                        timerMode.putExtra("::CHANGE_TIMER_MODE", true);
                        timerMode.putExtra("::APP_WIDGET_ID", _appWidgetId);
                        views.setOnClickFillInIntent(R.id.widget_rl_timer, timerMode);
                    } else {
                        // Shown until the first successful Totoloto fetch; a later failure keeps
                        // the old data card instead.
                        views = new RemoteViews(_context.getPackageName(), R.layout.totoloto_stack_widget_item_error);
                    }
                    break;
                case 2:
                    if (_smData != null) {
                        views = new RemoteViews(_context.getPackageName(), R.layout.sm_stack_widget_item);
                        WidgetCommon.fillSmWidgetData(_smData, _context, views, _hideSmTimer);
                        Intent timerMode = new Intent();
                        timerMode.putExtra("::EXTRA WIDGET GAME ID", 2);
                        timerMode.putExtra("::CHANGE_TIMER_MODE", true);
                        timerMode.putExtra("::APP_WIDGET_ID", _appWidgetId);
                        views.setOnClickFillInIntent(R.id.widget_rl_timer, timerMode);
                    } else {
                        views = new RemoteViews(_context.getPackageName(), R.layout.sm_stack_widget_item_error);
                    }

                    break;
                case 3:
                    // Needs no fetched data, which is why onDataSetChanged makes no request for
                    // this card.
                    views = new RemoteViews(_context.getPackageName(), R.layout.instant_lottery_stack_widget_item);
                    break;
                default:
                    throw new RuntimeException(TAG + "getViewAt " + position);
            }
            // Whole-card fill-in without CHANGE_TIMER_MODE, so SCWidgetProvider opens MainScreen
            // at this position. Example: tapping card 2 launches it with game id 2.
            Intent intent = new Intent();
            intent.putExtra("::EXTRA WIDGET GAME ID", position);
            views.setOnClickFillInIntent(R.id.widget_item, intent);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host use its default loading view while getViewAt runs.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public long getItemId(int position) {
            // Each position always shows the same game, so the position works as a stable id,
            // matching hasStableIds.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }


}
