/*
 * Draws a circle tooltip: a white stroked ring with diameter equal to the size's width around the
 * centre, a leader line from the offset point to the ring's edge, and a dot filled with the base
 * _paint at the offset point. Both constructors run init after Tooltip's, so the ring paint also
 * exists after a Parcel restore; CREATOR lets the Parcelable framework rebuild instances.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.Size;

public class CircleTooltip extends Tooltip {
	
	public static final Parcelable.Creator<CircleTooltip> CREATOR = new Parcelable.Creator<CircleTooltip>()
		{ public CircleTooltip createFromParcel(Parcel p) { return new CircleTooltip(p); }
		  public CircleTooltip[] newArray(int size) 	  { return new CircleTooltip[size]; }};

	private Paint _circleStrokePaint;
	
	public CircleTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
		init();
	}
	
	public CircleTooltip(Parcel p) {
		super(p);
		init();
	}
	
	private void init() {
		_circleStrokePaint = new Paint();
		_circleStrokePaint.setStyle(Paint.Style.STROKE);
		_circleStrokePaint.setColor(APPLICATION.getResources().getColor(R.color.white));
		_circleStrokePaint.setStrokeWidth(DimensionsHelper.convertDpToPixel(2, APPLICATION));
		_circleStrokePaint.setAntiAlias(true);
	}
	
	@Override
	protected void doDraw(Canvas canvas, Rect chartRect, Rect pointRect, double chartAngle, Point chartOrigin) {		
		DLog.i("CircleTooltip", "X : " + _center.x + " | Y: " + _center.y);
		canvas.drawCircle(_center.x, _center.y, _size.getWidth() / 2, _circleStrokePaint);
		drawLine(canvas, _circleStrokePaint, _offset.x, _offset.y, _center.x, _center.y, _size.getWidth() / 2);
		canvas.drawCircle(_offset.x, _offset.y, (int)(DimensionsHelper.convertDpToPixel(4, APPLICATION)), _paint);
	}
	
	/**
	 * Moves the end point from the circle's centre back toward the start so the line stops near
	 * the ring instead of crossing into it.
	 */
	private void drawLine(Canvas canvas, Paint paint, int fromX, int fromY, int toX, int toY, int radius) {
		Path path = new Path();
		
		boolean isVertical = (fromX == toX);
		boolean isHorizontal = (fromY == toY);
		// fromFirstQuadrant is true when the start lies below the centre on screen (larger y);
		// toFirstQuadrant when it lies to the left.
		boolean fromFirstQuadrant = (fromY > toY);
		boolean toFirstQuadrant = (fromX < toX);
		
		if(isVertical) {
			toY += radius * (fromFirstQuadrant ? 1 : -1);
		}
		else if(isHorizontal) {
			toX += radius * (toFirstQuadrant ? -1 : 1);
		}
		else {
			// diagonal line: approximate the point where it meets the circle
			int newRadius = radius / 3 * 2; 
			// Integer division runs first: radius 10 gives 10/3*2 = 6, so each coordinate moves 6
			// toward the start, about 8.5 along the diagonal against a true radius of 10.
			toX += newRadius * (toFirstQuadrant ? -1 : 1);
			toY += newRadius * (fromFirstQuadrant ? 1 : -1);
		}
		
		path.moveTo(fromX, fromY);
		path.lineTo(toX, toY);
		
		canvas.drawPath(path, paint);
	}
}
