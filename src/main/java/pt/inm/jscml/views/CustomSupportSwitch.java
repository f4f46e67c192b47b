package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

/**
 * Switch that applies one of the SCApplication Roboto typefaces to its label, chosen by the same
 * typeface codes as CustomTextView. Without a code the regular face is used.
 */
public class CustomSupportSwitch extends Switch {

	public CustomSupportSwitch(final Context context) {
		super(context);
		setTypeface(SCApplication.TYPEFACE_ROBOTO_REGULAR);
	}

	public CustomSupportSwitch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomSupportSwitch(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		if (this.isInEditMode()) {
			return;
		}
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

		try {
			setTypeface(CustomEditText.typefaceFromCode(a.getInteger(0, -1)));
		} finally {
			a.recycle();
		}
	}
}
