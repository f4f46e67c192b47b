/*
 * Wraps Firebase Analytics logging behind static helpers that all use the tracker held by
 * SCApplication. Screen views, generic events, authentication, random-bet choices and campaign
 * opens are each mapped to a Firebase event name with a small parameter bundle. Several helpers
 * use the standard Firebase item category and item name parameters, while sendEventNew uses the
 * caller's category as the event name itself.
 */
package pt.inm.jscml.helpers;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.utils.DLog;

public final class AnalyticsHelper {
	private static final String TAG = "AnalyticsHelper";

	/**
	 * These are the values callers pass to sendRandomBet to record how a random bet was generated.
	 */
	public static final String EVENT_RANDOM_BET_NORMAL = "Normal";
	public static final String EVENT_RANDOM_BET_ACCELEROMETER = "Accel";
	public static final String EVENT_RANDOM_BET_SOUND = "Sound";

	// ---------------------------------------------------------------------------------------------
	// region Tracker
	// ---------------------------------------------------------------------------------------------

	private static FirebaseAnalytics getDefaultTracker() {
		SCApplication application = SCApplication.getInstance();
		return application.getDefaultTracker();
	}

	// endregion

	// ---------------------------------------------------------------------------------------------
	// region Public Methods
	// ---------------------------------------------------------------------------------------------

	/**
	 * Set a screen tracking event.
	 *
	 * @param category
	 *            - Identifier of the activity
	 */
	public static void setScreenName(String category) {
		DLog.d(TAG, "setScreenName => " + category);
		// This passes a null activity to the two-argument overload, which logs the same event
		// either way.
		setScreenName(category, null);
	}

	/**
	 * Set a screen tracking event.
	 *
	 * @param action
	 *            - Action performed on the element.
	 */
	public static void setScreenName(String action, Activity activity) {
		DLog.d(TAG, "setScreenName => " + action);
		// A screen view is recorded as a VIEW_ITEM event with category "view_screen" and the
		// screen name as the item name.
		sendEvent("view_screen", action);
	}

	/**
	 * Set a tracking event.
	 *
	 * @param category
	 *            - Identifier of the activity
	 * @param action
	 *            - Action performed on the element.
	 */
	public static void sendEvent(String category, String action) {
		DLog.d(TAG, String.format("sendEvent => category = %s type = %s", category, action));
		/* @formatter:off */
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
		
		// Every call logs the same VIEW_ITEM event. Categories and actions are told apart only by
		// these parameters.
		getDefaultTracker().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
		/* @formatter:on */
	}

	/**
	 * The category string becomes the Firebase event name, and the action goes under a "detail"
	 * parameter. For example, ("login", "ok") logs event "login" with detail "ok".
	 */
	public static void sendEventNew(String category, String action) {
		Bundle bundle = new Bundle();
		bundle.putString("detail", action);
		getDefaultTracker().logEvent(category, bundle);
	}

	public static void logEvent(String loginString) {
		// This logs the given event name with no parameters.
		getDefaultTracker().logEvent(loginString, null);
	}

	public static void sendAuth(String action) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
		getDefaultTracker().logEvent("auth", bundle);
	}

	public static void sendRandomBet(String action) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
		getDefaultTracker().logEvent("random_bet", bundle);
	}

	/**
	 * Set campaign
	 * 
	 * @param uri
	 *            to send
	 */
	public static void sendCampaign(Uri uri) {
		DLog.d(TAG, String.format("sendCampaign => %s", uri));

		if (uri != null && !uri.getQueryParameterNames().isEmpty()) {

			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SOURCE, uri.getQueryParameter("utm_source"));
			bundle.putString(FirebaseAnalytics.Param.MEDIUM, uri.getQueryParameter("utm_medium"));
			bundle.putString(FirebaseAnalytics.Param.CAMPAIGN, uri.getQueryParameter("utm_campaign"));
			bundle.putString(FirebaseAnalytics.Param.CONTENT, uri.getQueryParameter("utm_content"));

			// The same bundle is logged twice, as campaign details and as an app-open event, so
			// both carry the attribution values.
			getDefaultTracker().logEvent(FirebaseAnalytics.Event.CAMPAIGN_DETAILS, bundle);
			getDefaultTracker().logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
		}
	}

	// endregion
}
