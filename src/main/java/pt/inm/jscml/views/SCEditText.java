/*
 * Edit text that keeps the cursor at the end of its text. Any other selection is swapped for a
 * collapsed one at the text length.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SCEditText extends EditText {

	public SCEditText(final Context context) {
		super(context);
	}

	public SCEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SCEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onSelectionChanged(final int selStart, final int selEnd) {
		final CharSequence text = getText();
		if (text != null) {
			if (selStart != text.length() || selEnd != text.length()) {
				// setSelection calls this method again with the end position, which then reaches
				// super. Tapping between 2 and 3 in "1234" moves the cursor after 4.
				setSelection(text.length(), text.length());
				return;
			}
		}

		super.onSelectionChanged(selStart, selEnd);
	}

}
