package pt.inm.jscml.helpers;

import pt.inm.jscml.BuildConfig;
import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.screens.Screen;

/**
 * Tells the user once per app version what changed in it.
 */
public final class NewFeaturesHelper {

	/**
	 * The version code is appended, so a new version shows the alert again.
	 */
	private static final String NEW_FEATURES_SHOWN_KEY = "NEW_FEATURES_SHOWN_";

	private static final int NEW_FEATURES_ALERT_ID = -1;

	private NewFeaturesHelper() {
	}

	/**
	 * Shows the new features alert on screen, unless it was already shown for this version. It is
	 * marked as shown at once, so it appears a single time even when both the walkthrough and the
	 * main screen ask for it.
	 */
	public static void showNewFeaturesAlertDialog(Screen screen) {
		SCApplication application = SCApplication.getInstance();
		String key = NEW_FEATURES_SHOWN_KEY + BuildConfig.VERSION_CODE;

		if (application.getBooleanPreference(key)) {
			return;
		}

		application.saveBooleanPreference(key, true);
		screen.showAlertDialog(screen.getString(R.string.new_features_title),
				screen.getString(R.string.new_features_message), NEW_FEATURES_ALERT_ID);
	}
}
