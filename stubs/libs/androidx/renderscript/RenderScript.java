// Stand-in for androidx.renderscript (RenderScript support library), written from the app's calls.
package androidx.renderscript;

import android.content.Context;

/**
 * The context that allocations and scripts are created against. The work runs in plain Java on
 * the calling thread, so there is no state to keep.
 */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Releases the context. It holds no state, so there is nothing to free.
     */
    public void destroy() {
    }
}
