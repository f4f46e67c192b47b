/*
 * Web view that adds a vertical scroll check, built from the view's protected offset, range and
 * extent computations.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

	public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollVertical(int direction) {
        int scrollY = computeVerticalScrollOffset();
        int height = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // When range equals extent the content fits, and neither direction can scroll.
        if (height == 0) return false;
        if (direction < 0) {
            return scrollY > 0;
        } else {
            // A zero or positive direction means down. The -1 gives one pixel of slack: with range
            // 1000 and extent 400, height is 600 and offset 599 already counts as the bottom.
            return scrollY < height - 1;
        }
    }
}
