/*
 * Draws a white stroked line through the centre along one axis, a dot filled with the base _paint
 * at each end, and a connector from the offset point straight across to that line. Any non-zero
 * height makes it vertical, with height as the half-length; otherwise width is the half-length
 * along x. Both constructors call init after Tooltip's, so the stroke paint also exists after a
 * Parcel restore.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.Size;

public class DoubleDotLineTooltip extends Tooltip {
	
	public static final Parcelable.Creator<DoubleDotLineTooltip> CREATOR = new Parcelable.Creator<DoubleDotLineTooltip>()
		{ public DoubleDotLineTooltip createFromParcel(Parcel p) { return new DoubleDotLineTooltip(p); }
		  public DoubleDotLineTooltip[] newArray(int size) 	{ return new DoubleDotLineTooltip[size]; }};

	private Paint _lineStrokePaint;
	
	public DoubleDotLineTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
		init();
	}
	
	public DoubleDotLineTooltip(Parcel p) {
		super(p);
		init();
	}

	private void init() {
		_lineStrokePaint = new Paint();
		_lineStrokePaint.setStyle(Paint.Style.STROKE);
		_lineStrokePaint.setStrokeWidth(DimensionsHelper.convertDpToPixel(2, APPLICATION));
		_lineStrokePaint.setColor(Color.WHITE);
	}
	
	@Override
	protected void doDraw(Canvas canvas, Rect chartRect, Rect pointRect, double chartAngle, Point chartOrigin) {
		DLog.i("LineTooltip", "X : " + _center.x + " | Y: " + _center.y);
		// A negative height also counts as vertical; the two ends swap but the drawn line is the
		// same.
		boolean isVertical = _size.getHeight() != 0;
		
		Path path = new Path();
		// The path runs from the centre to one end, then back across to the other, so one stroke
		// covers both halves.
		path.moveTo(_center.x, _center.y);
		
		if(isVertical) {
			path.lineTo(_center.x, _center.y + _size.getHeight());
			path.lineTo(_center.x, _center.y - _size.getHeight());
		}
		else {
			path.lineTo(_center.x + _size.getWidth(), _center.y);
			path.lineTo(_center.x - _size.getWidth(), _center.y);
		}
		
		canvas.drawPath(path, _lineStrokePaint);
		
		if(isVertical) {
			// When vertical, the dots sit height from the centre, at the line's ends.
			canvas.drawCircle(_center.x, _center.y + _size.getHeight(), (int)DimensionsHelper.convertDpToPixel(4, APPLICATION), _paint);
			canvas.drawCircle(_center.x, _center.y - _size.getHeight(), (int)DimensionsHelper.convertDpToPixel(4, APPLICATION), _paint);
		}
		else {
			// Horizontal case: the dots sit width to the left and right of the centre; the radius
			// is 4dp converted to pixels and cut to an int.
			canvas.drawCircle(_center.x + _size.getWidth(), _center.y, (int)DimensionsHelper.convertDpToPixel(4, APPLICATION), _paint);
			canvas.drawCircle(_center.x - _size.getWidth(), _center.y, (int)DimensionsHelper.convertDpToPixel(4, APPLICATION), _paint);
		}
		
		// The connector moves only along the other axis, ending on the line's axis at the offset's
		// own y when vertical or its own x when horizontal.
		Path offsetLinePath = new Path();
		offsetLinePath.moveTo(_offset.x, _offset.y);
		
		if(isVertical) {
			offsetLinePath.lineTo(_center.x, _offset.y);
		}
		else {
			offsetLinePath.lineTo(_offset.x, _center.y);
		}
		
		canvas.drawPath(offsetLinePath, _lineStrokePaint);
	}
}
