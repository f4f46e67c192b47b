package pt.inm.inmhockeykit.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and application values sent with every update check. Filled by loadFromContext, which
 * HockeyKit.init calls.
 */
public class Constants {
    private static final String TAG = Constants.class.getSimpleName();

    /**
     * Android release, e.g. "14".
     */
    public static String ANDROID_VERSION = null;

    public static String PHONE_MODEL = null;

    public static String PHONE_MANUFACTURER = null;

    /**
     * versionCode of the running application, as text. The server compares it with the versions
     * it lists.
     */
    public static String APP_VERSION = null;

    public static void loadFromContext(Context context) {
        ANDROID_VERSION = Build.VERSION.RELEASE;
        PHONE_MODEL = Build.MODEL;
        PHONE_MANUFACTURER = Build.MANUFACTURER;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            APP_VERSION = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            HockeyKit.eLog(TAG, "Exception thrown when accessing the package info: " + e.getMessage());
        }
    }
}
