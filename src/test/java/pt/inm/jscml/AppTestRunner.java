/*
 * Replaces Robolectric's test environment with ProcessEnvironment by binding a TestEnvironmentSpec
 * into the runner's injector. The subclass only turns on content provider installation. Every test
 * class run with this runner gets that environment.
 */
package pt.inm.jscml;

import javax.inject.Named;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric as the app's host, starting the process as Android does: the manifest's content providers (Firebase's
 * init provider) are installed before Application.onCreate.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        // The spec names the environment class; the injector then builds it, filling the
        // constructor's named parameters.
        super(testClass, defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec.class,
                new AndroidSandbox.TestEnvironmentSpec(ProcessEnvironment.class)).build());
    }

    public static class ProcessEnvironment extends AndroidTestEnvironment {
        public ProcessEnvironment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            // Set in the constructor, so it is in place before any test's application is created.
            setInstallContentProviders(true);
        }
    }
}
