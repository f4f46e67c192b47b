/*
 * Draws a double-headed arrow on _center: the longer size dimension sets the axis and is halved,
 * then a head is drawn at each end and one shaft through the centre joins them.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.utils.Size;

public class DoubleArrowTooltip extends AbstractArrowTooltip {
	
	public static final Parcelable.Creator<DoubleArrowTooltip> CREATOR = new Parcelable.Creator<DoubleArrowTooltip>()
		{ public DoubleArrowTooltip createFromParcel(Parcel p) { return new DoubleArrowTooltip(p); }
		  public DoubleArrowTooltip[] newArray(int size) 	   { return new DoubleArrowTooltip[size]; }};

	public DoubleArrowTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
	}
	
	public DoubleArrowTooltip(Parcel p) {
		super(p);
	}
	
	@Override
	protected void doDraw(Canvas canvas, Rect chartRect, Rect pointRect, double chartAngle, Point chartOrigin) {
		float width = _size.getWidth();
		float height = _size.getHeight();
		
		// A square size counts as horizontal. Example: width 10 and height 40 give vertical with
		// height 20, so the head tips sit at y±30 and the shaft reaches y±28.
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
		drawArrowHead(canvas, x, y, width, height, vertical, false);
		drawLineFromCenter(canvas, x, y, width, height, vertical);
	}
}
