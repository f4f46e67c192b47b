package pt.inm.jscml.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle, used for the user's avatar. The image is
 * first drawn as a normal ImageView would draw it (scale type and padding apply), then only the
 * circle inscribed in the view is copied to the screen.
 */
public class RoundedImageView extends ImageView {

	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Off-screen copy of the view's normal drawing. It is rebuilt only when the view size
	 * changes.
	 */
	private Bitmap _buffer;
	private Canvas _bufferCanvas;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// Nothing to crop before layout or without an image.
		if (getDrawable() == null || width == 0 || height == 0) {
			return;
		}

		if (_buffer == null || _buffer.getWidth() != width || _buffer.getHeight() != height) {
			_buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			_bufferCanvas = new Canvas(_buffer);
			_paint.setShader(new BitmapShader(_buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}

		_buffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(_bufferCanvas);

		float radius = Math.min(width, height) / 2f;
		canvas.drawCircle(width / 2f, height / 2f, radius, _paint);
	}
}
