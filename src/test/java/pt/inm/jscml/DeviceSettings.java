package pt.inm.jscml;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's device: gives it the ANDROID_ID that every real device has (Robolectric leaves it unset) before the
 * Application is created, since SCApplication derives its keys from it.
 */
public class DeviceSettings implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f0c3a9e7d21b486");
    }
}
