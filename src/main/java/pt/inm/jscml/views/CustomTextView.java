/*
 * Text view that applies one of the application's shared typefaces, chosen by an integer code.
 * When inflated from XML, the code comes from the CustomTextView styleable. When built in code, it
 * is passed to the constructor. Both paths end in setCorrectTypeface, which maps codes 1 to 5 to
 * static typefaces on SCApplication and falls back to the regular one for any other value.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

public class CustomTextView extends TextView {

	/**
	 * Typeface codes taken by setStyle and the two-argument constructor. The XML attribute's
	 * integer is matched against the same values.
	 */
	public static final int ITALIC = 5;
	public static final int BOLD = 4;
	public static final int REGULAR = 3;
	public static final int MEDIUM = 2;
	public static final int LIGHT = 1;

	public CustomTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * For views built in code. No attributes are read and the style is NORMAL, so new
	 * CustomTextView(ctx, LIGHT) shows the light typeface with no bold or italic flag.
	 */
	public CustomTextView(final Context context, final int typeface) {
		super(context, null);
		setStyle(typeface);
	}

	private void init(final Context context, AttributeSet attrs) {
		// In edit mode no attributes are read and the view keeps the platform's default typeface.
		if (this.isInEditMode()) {
			return;
		}
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

		try {
			// Index 0 is the styleable's first attribute. The default of -1 lands in the default
			// branch, so a view without the attribute still gets the regular typeface.
			final int type = a.getInteger(0, -1);
			// Style bits already set by the superclass, such as a bold textStyle, are passed on.
			// NORMAL is used when no typeface is set.
			setCorrectTypeface(type, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
		} finally {
			// Recycling in finally returns the TypedArray even if applying the typeface throws.
			if (a != null)
				a.recycle();
		}

	}

	private void setCorrectTypeface(final int typeface, final int style) {

		switch (typeface) {

		case LIGHT:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_LIGHT, style);
			break;
		case MEDIUM:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_MEDIUM, style);
			break;
		case REGULAR:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_REGULAR, style);
			break;
		case BOLD:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_BOLD, style);
			break;
		case ITALIC:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_ITALIC, style);
			break;
		default:
			this.setTypeface(SCApplication.TYPEFACE_ROBOTO_REGULAR, style);
			break;
		}
	}

	/**
	 * Replaces any style bits set earlier with NORMAL.
	 */
	public void setStyle(final int typeface) {
		setCorrectTypeface(typeface, Typeface.NORMAL);
	}

}
