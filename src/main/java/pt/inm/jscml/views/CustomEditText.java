package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

/**
 * EditText that applies one of the SCApplication Roboto typefaces, chosen by the same typeface
 * codes as CustomTextView. Without a code the regular face is used.
 */
public class CustomEditText extends EditText {

	public CustomEditText(final Context context) {
		super(context);
		setTypeface(SCApplication.TYPEFACE_ROBOTO_REGULAR);
	}

	public CustomEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		if (this.isInEditMode()) {
			return;
		}
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

		try {
			setTypeface(typefaceFromCode(a.getInteger(0, -1)));
		} finally {
			a.recycle();
		}
	}

	/**
	 * Maps a CustomTextView typeface code to its SCApplication typeface; any other code gives the
	 * regular face.
	 */
	static Typeface typefaceFromCode(final int typeface) {
		switch (typeface) {
		case CustomTextView.LIGHT:
			return SCApplication.TYPEFACE_ROBOTO_LIGHT;
		case CustomTextView.MEDIUM:
			return SCApplication.TYPEFACE_ROBOTO_MEDIUM;
		case CustomTextView.BOLD:
			return SCApplication.TYPEFACE_ROBOTO_BOLD;
		case CustomTextView.ITALIC:
			return SCApplication.TYPEFACE_ROBOTO_ITALIC;
		default:
			return SCApplication.TYPEFACE_ROBOTO_REGULAR;
		}
	}
}
