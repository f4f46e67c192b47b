/*
 * Converts between dp and pixels using the display metrics of a given Context, and sizes list
 * content. Two methods measure adapter rows one at a time, summing their heights and capping the
 * total at a maximum the caller gives. A third derives a dialog's height and width from a row
 * count, a row height and a width-to-height factor. The dp-to-pixel conversion also supplies the
 * fixed gap added to each ListView row.
 */
package pt.inm.jscml.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DimensionsHelper {
	private static final String LOG_TAG = "DimensionsHelper";

	public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // densityDpi / 160 is the scale against the 160 dpi baseline; e.g. at 480 dpi, 10 dp
        // becomes 10 * 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
	
	@SuppressWarnings("unused")
	@Deprecated
	public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
	
	public static float convertDpToPixelWithDensity(float dp, Context context){
        Resources resources = context.getResources();
        float px = dp * getDisplayDensity(context);
        return px;
    }
	
	@SuppressWarnings("unused")
	public static float convertPixelsToDpWithDensity(float px, Context context){
        Resources resources = context.getResources();
        float dp = px / getDisplayDensity(context);
        return dp;
    }
	
	/**
	 * Returns the framework's precomputed density scale; both WithDensity conversions multiply or
	 * divide by this value instead of deriving it from densityDpi.
	 */
	public static float getDisplayDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		return metrics.density;
	}
	
	public static int getHeightView(Context _context, int maxheightscreen, ArrayAdapter<?> _adapter) {

		int addheightallsubitems = 0;
		FrameLayout frameLayout = new FrameLayout(_context);
		int count = _adapter.getCount();
		View child = null;

		for (int pos = 0; pos < count; pos++) {

			// Passing the previous child back as the convert view allows the adapter to reuse one
			// row view across positions; the FrameLayout is a detached parent used only for
			// inflation.
			child = _adapter.getView(pos, child, frameLayout);
			// A spec of 0 is the UNSPECIFIED mode with size 0, so each row reports its natural
			// height.
			child.measure(0, 0);
			int measuredHeight = child.getMeasuredHeight();
			Log.d(LOG_TAG, "height = " + measuredHeight + " position = " + pos);
			addheightallsubitems += measuredHeight;

			// Returns as soon as the running sum passes the cap, so the result never exceeds
			// maxheightscreen; an empty adapter yields 0.
			if (addheightallsubitems > maxheightscreen)
				return maxheightscreen;
		}

		return addheightallsubitems;
	}

	public static int getItemHeightofListView(Context _context, ListView listView, int count, int maxheightscreen) {

		ListAdapter mAdapter = listView.getAdapter();
		int totalItemsheight = 0;

		// Loops over the caller's count rather than the adapter's own count, so count must not
		// exceed the number of adapter items.
		for (int itemPos = 0; itemPos < count; itemPos++) {
			View mListItem = mAdapter.getView(itemPos, null, listView);

			mListItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			// Each row adds its height plus a 25 dp gap, and the compound assignment truncates the
			// float sum to int each time; e.g. a 100 px row at 480 dpi adds 100 + 75 = 175.
			totalItemsheight += mListItem.getMeasuredHeight() + convertDpToPixel(25, _context);

			int measuredHeight = mListItem.getMeasuredHeight();

			Log.d(LOG_TAG, "2 height = " + measuredHeight + " position = " + itemPos);

			if (totalItemsheight > maxheightscreen)
				return maxheightscreen;
		}

		return totalItemsheight;
	}

	public static int[] getDialogDimensions(int itemsOnScreen, int mScreenHeight, float aItemHeight, float factor) {

		// Width is height times factor. When width plus 5% of the screen height exceeds the screen
		// height, width is pinned to 95% of it and height is recomputed through factor. E.g. 5
		// rows of 100 with factor 2 on an 800 px screen give width 1000, which is clamped to 760,
		// with height 380.
		float neededHeightToDisplayMaxNumberOfItems = itemsOnScreen * aItemHeight;
		float neededWidth = neededHeightToDisplayMaxNumberOfItems * factor;

		// keep a margin of 5% of the screen height
		if (neededWidth + 0.05 * mScreenHeight > mScreenHeight) {
			neededWidth = (float) (mScreenHeight - 0.05 * mScreenHeight);
			neededHeightToDisplayMaxNumberOfItems = neededWidth / factor;
		}

		// The array is {height, width}, each truncated toward zero.
		return new int[] { (int) neededHeightToDisplayMaxNumberOfItems, (int) neededWidth };
	}
}
