/*
 * Draws two arrow heads on opposite sides of the centre, each followed by its own shaft, after
 * halving the longer size dimension. The shafts are always drawn on the vertical axis whichever
 * axis the heads use: one rises from height/2 above the centre, the other falls from height/2
 * below it.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.utils.Size;

public class DualArrowTooltip extends AbstractArrowTooltip {
	
	public static final Parcelable.Creator<DualArrowTooltip> CREATOR = new Parcelable.Creator<DualArrowTooltip>()
		{ public DualArrowTooltip createFromParcel(Parcel p) { return new DualArrowTooltip(p); }
		  public DualArrowTooltip[] newArray(int size) 	   { return new DualArrowTooltip[size]; }};

	public DualArrowTooltip(Point center, Size size, String text, Point offset, Point textPosition, int color, int textColor, int textSize) {
		super(center, size, text, offset, textPosition, color, textColor, textSize);
	}
	
	public DualArrowTooltip(Parcel p) {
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
		// Example: vertical with halved height 20, width 10 and y 0 gives shafts from -10 to -28.1
		// and from 10 to 28.1, while the head tips sit at y 30 and y -30.
		drawLineFromPoint(canvas, x, (int)(y - height / 2), width, height, true, true, true);
		drawArrowHead(canvas, x, y, width, height, vertical, false);
		drawLineFromPoint(canvas, x, (int)(y + height / 2), width, height, true, false, true);
	}
}
