/*
 * Draws a single-headed arrow: the longer size dimension sets the axis and is halved, the head
 * goes on the first side, and a shaft starts half that dimension from the centre and runs toward
 * the head.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.utils.Size;

public class DownRightArrowTooltip extends AbstractArrowTooltip {
	
	public static final Parcelable.Creator<DownRightArrowTooltip> CREATOR = new Parcelable.Creator<DownRightArrowTooltip>()
		{ public DownRightArrowTooltip createFromParcel(Parcel p) { return new DownRightArrowTooltip(p); }
		  public DownRightArrowTooltip[] newArray(int size) 	{ return new DownRightArrowTooltip[size]; }};

	public DownRightArrowTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
	}
	
	public DownRightArrowTooltip(Parcel p) {
		super(p);
	}
	
	@Override
	protected void doDraw(Canvas canvas, Rect chartRect, Rect pointRect, double chartAngle, Point chartOrigin) {
		float width = _size.getWidth();
		float height = _size.getHeight();
		
		boolean vertical = height > width;
		
		if(vertical) {
			height /= 2;
		}
		else {
			width /= 2;
		}
		
		int x = _center.x;
		int y = _center.y;
		
		drawArrowHead(canvas, x, y, width, height, vertical, true);
		
		int lineX = vertical ? _center.x : (int)(_center.x + width / 2);
		int lineY = vertical ? (int)(_center.y + height / 2) : _center.y;
		
		// firstQuadrant is !vertical, so the shaft heads down when vertical and right when
		// horizontal, both toward the head. Example: vertical with halved height 20, width 10 and
		// y 0 runs from y 10 to y 28.1, with the tip at y 30.
		drawLineFromPoint(canvas, lineX, lineY, width, height, vertical, !vertical, vertical);
	}
}
