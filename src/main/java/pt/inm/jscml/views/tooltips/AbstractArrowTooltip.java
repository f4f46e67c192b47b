/*
 * Base for arrow tooltips: holds a white 2dp stroke paint and helpers that subclasses call from
 * doDraw to draw arrow shafts and heads around a point. Both constructors call init after the
 * Tooltip constructor, so the paint exists whether the tooltip is built from values or restored
 * from a Parcel. Each helper builds a new Path and strokes it with that paint; vertical picks the
 * axis, and the width and height passed in set the lengths.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Parcel;

import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.utils.Size;

public abstract class AbstractArrowTooltip extends Tooltip {

	protected Paint _arrowStrokePaint;
	
	public AbstractArrowTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
		init();
	}
	
	public AbstractArrowTooltip(Parcel p) {
		super(p);
		init();
	}
	
	private void init() {
		_arrowStrokePaint = new Paint();
		_arrowStrokePaint.setStyle(Paint.Style.STROKE);
		_arrowStrokePaint.setStrokeWidth(DimensionsHelper.convertDpToPixel(2, APPLICATION));
		_arrowStrokePaint.setColor(Color.WHITE);
	}
	
	/**
	 * Draws one shaft through the centre along the chosen axis, reaching height plus 0.8 of width
	 * on each side when vertical. Example: width 10 and height 20 give a line from y+28 to y-28,
	 * which stops 2 short of the head tips drawArrowHead puts at y±30.
	 */
	protected void drawLineFromCenter(Canvas canvas, int centerX, int centerY, float width, float height, boolean vertical) {
		Path path = new Path();
		
		path.moveTo(centerX, centerY);
		
		if(vertical) {
			path.lineTo(centerX, centerY + height + (width * 0.80f));
			path.lineTo(centerX, centerY - height - (width * 0.80f));
		}
		else {
			path.lineTo(centerX + width + (height * 0.80f), centerY);
			path.lineTo(centerX - width - (height * 0.80f), centerY);
		}
		
		canvas.drawPath(path, _arrowStrokePaint);
	}
	
	/**
	 * Draws a shaft from the given point in one direction: firstQuadrant goes up when vertical and
	 * right when horizontal, otherwise down or left. Its length is half the size on that axis plus
	 * 0.81 of the other dimension.
	 */
	protected void drawLineFromPoint(Canvas canvas, int centerX, int centerY, float width, float height, boolean vertical, boolean firstQuadrant, boolean xInitial) {
		Path path = new Path();
		
		path.moveTo(centerX, centerY);
		
		if(vertical) {
			if(firstQuadrant) {
				float test = width * 0.81f;
				path.lineTo(centerX,  centerY - height / 2 - test);
			}
			else {
				float test = width * 0.81f;
				path.lineTo(centerX, centerY + height / 2 + test);
			}
		}
		else {
			if(firstQuadrant) {
				float test = height * 0.81f;
				path.lineTo(centerX + width / 2 + test, centerY);
			}
			else {
				float test = height * 0.81f;
				path.lineTo(centerX - width / 2 - test, centerY);
			}
		}
		
		canvas.drawPath(path, _arrowStrokePaint);
	}
	
	/**
	 * Draws the head as two strokes meeting at a tip; each path is one segment closed back on
	 * itself, so it strokes as a single line. Vertical with firstSide true puts the tip at (x,
	 * y+height+width) with arms ending at (x±width, y+height), so it points down; firstSide false
	 * mirrors it upward. Horizontal with firstSide true puts the tip at (x+width+height, y) with
	 * arms ending at (x+width, y±height), pointing right; false points left.
	 */
	protected void drawArrowHead(Canvas canvas, int x, int y, float width, float height, boolean vertical, boolean firstSide) {
		Path path = new Path();
		
		if(vertical) {
			path.moveTo(0, (firstSide ? 1 : -1) * width);
			path.lineTo(width, 0);
		}
		else {
			path.moveTo((firstSide ? 1 : -1) * height, 0);
			path.lineTo(0, height);
		}
		
		path.close();
		
		if(vertical) {
			path.offset(x, y + (firstSide ? 1 : -1) * height);
		}
		else {
			path.offset(x + (firstSide ? 1 : -1) * width, y);
		}
		
		canvas.drawPath(path, _arrowStrokePaint);
		
		Path mirrored = new Path();
		
		if(vertical) {
			mirrored.moveTo(0, (firstSide ? 1 : -1) * width);
			mirrored.lineTo(-width, 0);
		}
		else {
			mirrored.moveTo((firstSide ? 1 : -1) * height, 0);
			mirrored.lineTo(0, -height);
		}
		
		mirrored.close();
		
		if(vertical) {
			mirrored.offset(x, y + (!firstSide ? -1 : 1) * height);
		}
		else {
			mirrored.offset(x + (!firstSide ? -1 : 1) * width, y);
		}
		
		canvas.drawPath(mirrored, _arrowStrokePaint);
	}	
}
