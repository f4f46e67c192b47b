/*
 * Draws a white stroked line from the centre to one side, a dot filled with the base _paint at the
 * offset point, and a connector from that dot across to the line's axis. A non-zero height gives a
 * vertical line of that length downward from the centre, or upward if negative; otherwise the line
 * runs width to the right. Both constructors call init after Tooltip's, so the stroke paint also
 * exists after a Parcel restore.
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

public class LineTooltip extends Tooltip {
	
	public static final Parcelable.Creator<LineTooltip> CREATOR = new Parcelable.Creator<LineTooltip>()
		{ public LineTooltip createFromParcel(Parcel p) { return new LineTooltip(p); }
		  public LineTooltip[] newArray(int size) 	{ return new LineTooltip[size]; }};

	private Paint _lineStrokePaint;
	
	public LineTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
		init();
	}
	
	public LineTooltip(Parcel p) {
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
		boolean isVertical = _size.getHeight() != 0;
		
		Path path = new Path();
		path.moveTo(_center.x, _center.y);
		
		if(isVertical) {
			path.lineTo(_center.x, _center.y + _size.getHeight());
		}
		else {
			path.lineTo(_center.x + _size.getWidth(), _center.y);
		}
		
		canvas.drawPath(path, _lineStrokePaint);
		// The dot radius is 4dp converted to pixels and cut to an int.
		canvas.drawCircle(_offset.x, _offset.y, (int)DimensionsHelper.convertDpToPixel(4, APPLICATION), _paint);
		
		// The connector ends on the line's axis at the offset's y when vertical or its x when
		// horizontal; it touches the drawn segment only if that coordinate falls within the
		// segment.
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
