package pt.inm.jscml.helpers;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Looks for the usual signs of a rooted device. The login screen only warns the user when one is
 * found; nothing is blocked.
 */
public class JailbreakDetectorHelper {

	private static final String[] SU_PATHS = {
			"/system/app/Superuser.apk",
			"/sbin/su",
			"/system/bin/su",
			"/system/xbin/su",
			"/data/local/xbin/su",
			"/data/local/bin/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/data/local/su",
			"/su/bin/su"
	};

	public static boolean isRootedPhone() {
		return isBuiltWithTestKeys() || hasSuBinary() || canRunSu();
	}

	/**
	 * Release builds are signed with release keys; a custom ROM often keeps the test keys.
	 */
	private static boolean isBuiltWithTestKeys() {
		String buildTags = Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	private static boolean hasSuBinary() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks the device's own "which" for su. Any failure to run it counts as not rooted.
	 */
	private static boolean canRunSu() {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			return in.readLine() != null;
		} catch (IOException e) {
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
