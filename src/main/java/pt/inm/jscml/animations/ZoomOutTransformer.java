package pt.inm.jscml.animations;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the pages beside the current one. The current page (position 0) is drawn at
 * full size; a neighbour one page away is drawn at MIN_SCALE and MIN_ALPHA, and pages further away
 * are hidden.
 */
public class ZoomOutTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();

		if (position < -1 || position > 1) {
			// Off screen.
			view.setAlpha(0f);
			return;
		}

		float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
		float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;

		// The shrunken page is moved back towards the current one, so the gap left by the
		// scaling does not open up between the pages.
		if (position < 0) {
			view.setTranslationX(horizontalMargin - verticalMargin / 2);
		} else {
			view.setTranslationX(-horizontalMargin + verticalMargin / 2);
		}

		view.setScaleX(scaleFactor);
		view.setScaleY(scaleFactor);

		// Alpha follows the scale: MIN_ALPHA at MIN_SCALE, 1 at full size.
		view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
