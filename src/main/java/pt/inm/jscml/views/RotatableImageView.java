/*
 * Network image view that draws its bitmap turned by an angle in degrees. The angle comes from the
 * RotatableImageView styleable or from setAngle. onMeasure sizes the view to the bounding box of
 * the turned intrinsic image. onDraw turns the bitmap about the canvas centre.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.ui.NetworkImageView;

import pt.inm.jscml.R;

public class RotatableImageView extends NetworkImageView {

	/**
	 * Degrees. Stays 0 when the view is built without attributes.
	 */
	private int mAngle;

	public RotatableImageView(Context context) {
		super(context);
	}

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);

	}

	public RotatableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final Drawable drawable = getDrawable();
		// Nothing is drawn unless the drawable is a BitmapDrawable. super.onDraw is not called:
		// the bitmap is drawn unscaled, rotated about the canvas centre.
		if (!(drawable instanceof BitmapDrawable)) {
			return;
		}
		final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		final Matrix matrix = new Matrix();
		// Java's % keeps the sign, so -90 stays -90, which the matrix accepts. The centre uses
		// integer halves of the canvas size.
		matrix.preRotate(mAngle % 360, canvas.getWidth() / 2, canvas.getHeight() / 2);

		canvas.save();
		canvas.drawBitmap(bitmap, matrix, null);
		try {
			canvas.restore();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Without a drawable the default measure is used. Otherwise any measure specs from the
		// parent are ignored.
		if (getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		final int width = getDrawable().getIntrinsicWidth();
		final int height = getDrawable().getIntrinsicHeight();
		final double angle = Math.toRadians(mAngle);
		// Width and height of the turned image's bounding box, cut to int. A 200 by 100 image at
		// 90 degrees measures 100 by 200. At 45 degrees, 141.4 + 70.7 gives 212 for both sides.
		final int newWidth = (int) (Math.abs(Math.cos(angle) * width) + Math.abs(Math.sin(angle) * height));
		final int newHeight = (int) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
		setMeasuredDimension(newWidth, newHeight);
	}

	private void loadAttributes(final Context ctx, final AttributeSet attrs) {
		final TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.RotatableImageView);
		// Index 0 is the styleable's first attribute, and 0 degrees when it is absent.
		mAngle = a.getInteger(0, 0);
		a.recycle();
	}

	public int getAngle() {
		return mAngle;
	}

	/**
	 * Only stores the value. The new angle shows at the next measure and draw pass.
	 */
	public void setAngle(int angle) {
		this.mAngle = angle;
	}
}
