package pt.inm.jscml.helpers;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shrinks a plain TextView's text until it fits on one line, for views that are not an
 * AutofitTextView. The size the view had the first time it was fitted is the upper bound, so a
 * recycled row with a shorter text grows back to it. The lower bound is 12sp, as in
 * AutofitTextView.
 */
public final class AutofitHelper {

	private static final int MIN_TEXT_SIZE = 12;

	/**
	 * Original text size of each fitted view, in pixels.
	 */
	private static final Map<TextView, Float> MAX_TEXT_SIZES = new WeakHashMap<TextView, Float>();

	private AutofitHelper() {
	}

	/**
	 * Fits the text now when the view already has a width. Otherwise the fit waits for the view to
	 * be laid out: a runnable posted to the view runs after the layout pass that gives it a width.
	 */
	public static void autoResizeTextView(final TextView textView) {
		if (!MAX_TEXT_SIZES.containsKey(textView)) {
			MAX_TEXT_SIZES.put(textView, textView.getTextSize());
		}

		if (textView.getWidth() > 0) {
			fit(textView);
		} else {
			textView.post(new Runnable() {
				@Override
				public void run() {
					fit(textView);
				}
			});
		}
	}

	private static void fit(TextView textView) {
		int availableWidth = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
		if (availableWidth <= 0) {
			return;
		}

		float maxSize = MAX_TEXT_SIZES.get(textView);
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE,
				textView.getResources().getDisplayMetrics());
		String text = textView.getText().toString();

		TextPaint paint = new TextPaint(textView.getPaint());
		float size = maxSize;
		paint.setTextSize(size);
		// One pixel at a time from the largest size down, stopping at the first size that fits or
		// before going below the minimum.
		while (size - 1 >= minSize && paint.measureText(text) > availableWidth) {
			size -= 1;
			paint.setTextSize(size);
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
