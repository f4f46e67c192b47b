package pt.inm.jscml.utils;

/**
 * Logging proxy class; logging is disabled, so every call is a no-op.
 */
public class DLog {
    /**
     * Not read by any method here. Callers still build their message strings.
     */
    static final boolean LOG = false;

    /**
     * Called by RequestManager.init. Logging stays disabled whatever is passed.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
}
