/*
 * Draws only an arrow head, with no shaft, from the full size: vertical and firstSide both true
 * point it down. Example: width 10 and height 5 at centre (100, 100) put the tip at (100, 115) and
 * the arm ends at (90, 105) and (110, 105).
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.utils.Size;

public class DownArrowHeadTooltip extends AbstractArrowTooltip {
	
	public static final Parcelable.Creator<DownArrowHeadTooltip> CREATOR = new Parcelable.Creator<DownArrowHeadTooltip>()
		{ public DownArrowHeadTooltip createFromParcel(Parcel p) { return new DownArrowHeadTooltip(p); }
		  public DownArrowHeadTooltip[] newArray(int size) 	{ return new DownArrowHeadTooltip[size]; }};

	public DownArrowHeadTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
	}
	
	public DownArrowHeadTooltip(Parcel p) {
		super(p);
	}
	
	@Override
	protected void doDraw(Canvas canvas, Rect chartRect, Rect pointRect, double chartAngle, Point chartOrigin) {
		float width = _size.getWidth();
		float height = _size.getHeight();
		
		drawArrowHead(canvas, _center.x, _center.y, width, height, true, true);
	}
}
