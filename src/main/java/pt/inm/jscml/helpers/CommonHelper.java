package pt.inm.jscml.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.utils.DLog;

public class CommonHelper {
	private static final String TAG = CommonHelper.class.getSimpleName();

	/**
	 * The versionName of the installed package, read through the application instance, so
	 * SCApplication must already exist. Null when the package can not be read.
	 */
	public static String getApplicationVersionName() {
		Context context = SCApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DLog.e(TAG, "getApplicationVersionName exception : " + e.getMessage());
		}
		return null;
	}
}
