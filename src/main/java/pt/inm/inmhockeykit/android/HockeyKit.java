/*
 * Checks a remote server for a newer build of the running app and offers to open UpdateActivity.
 * All state is static and shared: init must run first to set the request queue, base URL, logging
 * flag, retry policy and device constants. checkForUpdate then stores the activity, reads the
 * installed versionCode and requests a JSON version list through WebRequests. When any listed
 * version is higher, a dialog appears, and its positive button starts UpdateActivity with the
 * sorted list, an APK-format URL and the app name.
 */
package pt.inm.inmhockeykit.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import pt.inm.inmhockeykit.android.communication.WebRequests;
import pt.inm.inmhockeykit.android.communication.entities.AppVersionEntity;

public class HockeyKit {
    private static final String TAG = HockeyKit.class.getSimpleName();

    private static RequestQueue _requestQueue;
    private static String _url;
    private static boolean _showLogs;
    private static String _appName;
    private static String _appIdentifier;
    private static RetryPolicy _retryPolicy;
    /**
     * Set only by checkForUpdate, and read by getURLString and showUpdateDialog, so URL building
     * depends on checkForUpdate having run.
     */
    private static Activity _activity;


    public final static String APK_FORMAT = "apk";
    public final static String JSON_FORMAT = "json";


    private static final int REQUESTS_TIMEOUT = 30 * 1000;
    private static final int MAX_NUM_OF_REQUESTS_RETRY = 0;

    public static final String APP_NAME_ARG = "APP_NAME_ARG";
    public static final String URL_ARG = "URL_ARG";

    private HockeyKit() {
    }


    /**
     * Init the HockeyKit SDK
     *
     * @param context     - Context
     * @param appName     - Application Name
     * @param baseUrl     - The HockeyApp Base Url
     * @param shouldShowLogs - whether debug and error messages are logged
     */
    public static void init(Context context, String appName, String baseUrl, boolean shouldShowLogs) {
        _requestQueue = Volley.newRequestQueue(context);
        _url = baseUrl;
        _showLogs = shouldShowLogs;
        _appName = appName;
        // Arguments are timeout in ms, retry count and backoff multiplier: 30000 ms, 0 retries and
        // 0.0, so each request makes one attempt and gives up after 30 seconds.
        _retryPolicy = new DefaultRetryPolicy(REQUESTS_TIMEOUT, MAX_NUM_OF_REQUESTS_RETRY, 0.0F);

        // Fills the Constants fields that getURLString appends as os_version, device, oem and
        // app_version.
        Constants.loadFromContext(context);
    }



    public static void checkForUpdate(Activity activity, int iconDrawable) {

        // The icon is stored on UpdateActivity's static field before any request, so it is in
        // place when the dialog later launches that activity.
        UpdateActivity.iconDrawableId = iconDrawable;
        _activity = activity;
        final int versionCode;
        try {
            // Declared final so the anonymous listener can capture it and compare it with the
            // server's versions.
            versionCode = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_META_DATA).versionCode;

            dLog(TAG, "Check for Update");

            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    dLog(TAG, "Update Request Success!");

                    if (response != null) {
                        dLog(TAG, "Response = " + response);

                        AppVersionEntity[] appVersionArray;
                        try {
                            // A malformed body ends the check after an error log, and no dialog is
                            // shown.
                            appVersionArray = new Gson().fromJson(response, AppVersionEntity[].class);
                        } catch (JsonSyntaxException e) {
                            eLog(TAG, "Update Response Parse Error!");
                            return;
                        }


                        if (appVersionArray != null) {
                            for (AppVersionEntity appVersionEntity : appVersionArray) {
                                // For an installed version of 5 and entries 3 and 7, the entry 7
                                // triggers the dialog; break keeps a second newer entry from
                                // opening another dialog, and the whole array is passed on, not
                                // just the newer entries.
                                if (appVersionEntity.getVersion() > versionCode) {
                                    dLog(TAG, "New version available!");


                                    showUpdateDialog(appVersionArray);
                                    break;
                                }
                            }
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    eLog(TAG, "Update Request Error!");
                }
            };

            WebRequests.checkForUpdate(getURLString(JSON_FORMAT), successListener, errorListener);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the shared single-attempt retry policy before queueing; init must have run, since
     * only it sets _requestQueue and _retryPolicy.
     */
    public static void startRequest(Request stringRequest) {


        stringRequest.setRetryPolicy(_retryPolicy);

        _requestQueue.add(stringRequest);
    }


    private static void showUpdateDialog(final AppVersionEntity[] jsonData) {
        // Skips the dialog when no activity is stored or it is finishing, because the dialog is
        // built on that activity.
        if (_activity != null && !_activity.isFinishing()) {

            // Copied into an ArrayList, which is Serializable, so the list can be passed as the
            // "json" intent extra.
            final ArrayList<AppVersionEntity> versionList = new ArrayList<AppVersionEntity>();

            for (AppVersionEntity appVersionEntity : jsonData) {
                versionList.add(appVersionEntity);
            }

            Collections.sort(versionList, new VersionListComparator());

            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle(R.string.update_dialog_title);
            builder.setMessage(R.string.update_dialog_message);
            // The empty listener leaves the default behaviour of dismissing the dialog.
            builder.setNegativeButton(R.string.update_dialog_negative_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton(R.string.update_dialog_positive_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(_activity, UpdateActivity.class);
                    intent.putExtra("json", versionList);
                    // The APK-format URL is built at click time from the stored activity.
                    intent.putExtra(URL_ARG, getURLString(APK_FORMAT));
                    intent.putExtra(APP_NAME_ARG, _appName);

                    _activity.startActivity(intent);
                }
            });



            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }



    /**
     * Builds the request URL from the base URL; for base B, package a.b and format json the result
     * begins B + "api/2/apps/a.b?format=json". The base URL therefore needs a trailing slash.
     */
    private static String getURLString(String format) {


        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(_url);
        stringBuilder.append("api/2/");
        stringBuilder.append("apps/");

        if (_appIdentifier == null) {

            stringBuilder.append(_activity.getPackageName());
        } else {
            stringBuilder.append(_appIdentifier);
        }
        stringBuilder.append("?format=");
        stringBuilder.append(format);

        // The udid parameter is added only when ANDROID_ID is non-null.
        String android_ID = Settings.Secure.getString(_activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (android_ID != null) {

            stringBuilder.append("&udid=");
            stringBuilder.append(encodeStr(android_ID));
        }

            stringBuilder.append("&os=Android");
            stringBuilder.append("&os_version=");
            stringBuilder.append(encodeStr(Constants.ANDROID_VERSION));
            stringBuilder.append("&device=");
            stringBuilder.append(encodeStr(Constants.PHONE_MODEL));
            stringBuilder.append("&oem=");
            stringBuilder.append(encodeStr(Constants.PHONE_MANUFACTURER));
            stringBuilder.append("&app_version=");
            stringBuilder.append(encodeStr(Constants.APP_VERSION));


        return stringBuilder.toString();



    }

    /**
     * Form-encodes in UTF-8, so "Model X" becomes "Model+X"; null is returned only when the
     * encoding is unsupported.
     */
    private static String encodeStr(String str) {

        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Logging stays off until init sets _showLogs to true.
     */
    public static void dLog(String TAG, String message) {
        if (_showLogs)
            Log.d(TAG, message);
    }

    public static void eLog(String TAG, String message) {
        if (_showLogs)
            Log.e(TAG, message);
    }


}
