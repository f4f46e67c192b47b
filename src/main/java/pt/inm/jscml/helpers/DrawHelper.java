/*
 * Positions tooltip labels around a selected point. The direction helper picks one of nine label
 * directions by comparing the point with a center point. The rect helper turns that direction into
 * a label rectangle sized in dp and offset from the point, so the label sits on the side away from
 * the center. A separate helper returns the point a given distance from one point toward another.
 */
package pt.inm.jscml.helpers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import pt.inm.jscml.views.TooltipsView.LabelDirection;

public final class DrawHelper {
	public static Point findPointBetween(Point from, Point to, double toPercent) {
		double dist = Math.hypot(from.x - to.x, from.y - to.y);
		// toPercent is used as a distance, not a fraction: dividing by the segment length gives
		// the interpolation factor, e.g. from (0,0) to (100,0) with 25 gives pct 0.25 and the
		// point (25,0).
		double pct = toPercent / dist;
		return new Point((int) ((1 - pct) * from.x +
				pct * to.x),
				(int) ((1 - pct) * from.y +
						pct * to.y)
				);
	}
	
	public static Rect getLabelRectFrom(Context c, Point selectedPoint, LabelDirection labelDirection, String text){
    	double offset = 0.0;
    	double x = 0.0;
    	double y = 0.0;
    	double points[] = {0.0, 0.0};
    	
    	double labelCenterWidth =  DimensionsHelper.convertDpToPixel(250.0f, c);
    	// Text longer than 25 characters gets a 40 dp tall label, otherwise 22 dp; the width is
    	// always 250 dp and the gap from the point is 10 dp.
    	boolean needsExtraLabelCenterHeight = text.length() > 25;
    	double labelCenterHeight = needsExtraLabelCenterHeight ? DimensionsHelper.convertDpToPixel(40.0f, c) : DimensionsHelper.convertDpToPixel(22.0f, c);
    	double widthOffset = DimensionsHelper.convertDpToPixel(10.0f, c);
    	
    	
    	// x and y become the label's top-left corner relative to the selected point; screen y
    	// grows downward, so a negative y puts the label above.
    	switch (labelDirection) {
            case LabelDirectionUp:
            	x = -labelCenterWidth / 2;
            	offset = -widthOffset;
            	// Horizontally centered with the bottom edge one gap above the point, e.g. at 160
            	// dpi with short text and point (300,300) the rect is (175,268,425,290).
            	y = offset - labelCenterHeight;
                break;

            case LabelDirectionDown:
            	x = -labelCenterWidth / 2;
            	y = widthOffset;
                break;
                
            case LabelDirectionUpperLeft:
            	offset = -widthOffset;
            	// Shifted one gap left of centered, with the bottom edge one gap above the point.
            	x = offset - labelCenterWidth / 2;
            	y = offset - labelCenterHeight;
                break;

            case LabelDirectionLowerLeft:
            	// The right edge sits one gap left of the point and the top edge one gap below it.
            	x = -widthOffset - labelCenterWidth;
            	y = widthOffset;
                break;

            case LabelDirectionLeft:
            	// y stays 0, so the label's top edge is level with the point.
            	x = -widthOffset - labelCenterWidth;
            	break;

            case LabelDirectionRight:
            	x = widthOffset;
                break;

            case LabelDirectionLowerRight:
            	x = widthOffset;
            	y = widthOffset;
                break;

            case LabelDirectionUpperRight:
            	x = widthOffset;
            	y = -widthOffset - labelCenterHeight;
                break;

            case LabelDirectionNone:
            	x = -labelCenterWidth / 2;
            	// Centers the label on the point itself.
            	y = -labelCenterHeight / 2;
                break;
            default:
            	// Any direction without a case here yields an empty rect at the origin.
            	return new Rect(0, 0, 0, 0);
        }
    	
    	points[0] = selectedPoint.x + x;
        points[1] = selectedPoint.y + y;
    	
    	return new Rect((int) points[0], (int) points[1], (int) (points[0] + labelCenterWidth), (int) (points[1] + labelCenterHeight));
    }
	
	public static LabelDirection getDirectionForLabelAtPoint(Point selectedPoint, Point centerPoint){
		// A smaller y means above the center, since screen y grows downward. The chosen direction
		// is the side of the center the point lies on, e.g. a point right of and above the center
		// gets UpperRight. A point equal to the center gets None.
		if (selectedPoint.x > centerPoint.x) {
    		if (selectedPoint.y < centerPoint.y) {
                return LabelDirection.LabelDirectionUpperRight;
            } else if (selectedPoint.y == centerPoint.y) {
                return LabelDirection.LabelDirectionRight;
            } else {
            	return LabelDirection.LabelDirectionLowerRight;
            }
        } else if (selectedPoint.x == centerPoint.x) {
        	if (selectedPoint.y < centerPoint.y) {
                return LabelDirection.LabelDirectionUp;
            } else if (selectedPoint.y == centerPoint.y) {
                return LabelDirection.LabelDirectionNone;
            } else {
                return LabelDirection.LabelDirectionDown;
            }
        } else {
        	if (selectedPoint.y < centerPoint.y) {
                return LabelDirection.LabelDirectionUpperLeft;
            } else if (selectedPoint.y == centerPoint.y) {
                return LabelDirection.LabelDirectionLeft;
            } else {
                return LabelDirection.LabelDirectionLowerLeft;
            }
        }
	}
}
