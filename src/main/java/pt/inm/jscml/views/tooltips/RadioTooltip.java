/*
 * Draws a tooltip marker as two concentric circles at the tooltip center: an outline from the
 * white color resource, 2dp wide, whose radius is half the width, and a filled disc in the base
 * class paint at two thirds of that radius. Both constructors call init after the base
 * constructor. The outline paint therefore exists whether the tooltip is built directly or
 * restored from a parcel. The base draw paints the label first and then calls doDraw here.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.Size;

public class RadioTooltip extends pt.inm.jscml.views.tooltips.Tooltip {

    private Paint _circleStrokePaint;

    /**
     * Rebuilds instances through the parcel constructor, so the base class field order applies
     * unchanged.
     */
    public static final Parcelable.Creator<RadioTooltip> CREATOR= new Parcelable.Creator<RadioTooltip>() {
        @Override
        public RadioTooltip createFromParcel(Parcel source) {
            return new RadioTooltip(source);
        }

        @Override
        public RadioTooltip[] newArray(int size) {
            return new RadioTooltip[size];
        }
    };

    private void init(){
        _circleStrokePaint = new Paint();
        _circleStrokePaint.setStyle(Paint.Style.STROKE);
        _circleStrokePaint.setColor(APPLICATION.getResources().getColor(R.color.white));
        _circleStrokePaint.setStrokeWidth(DimensionsHelper.convertDpToPixel(2, APPLICATION));
        _circleStrokePaint.setAntiAlias(true);
    }

    public RadioTooltip(Point center, Size size, String text, Point offset, Point labelOffset, int alignmentInt, int textSize, int textWidthTillBreak) {
        super(center, size, text, offset, labelOffset, alignmentInt, textSize, textWidthTillBreak);
        init();
    }

    public RadioTooltip(Parcel in){
        super(in);
        init();
    }

    @Override
    protected void doDraw(Canvas canvas, Rect center, Rect offset, double offset_distance, Point mark) {
        DLog.i("RadioTooltip", "X : " + _center.x + " | Y: " + _center.y);
        // Both radii use integer division: a width of 61 gives an outer radius of 30 and an inner
        // radius of 2*30/3 = 20.
        canvas.drawCircle(_center.x,_center.y,_size.getWidth()/2,_circleStrokePaint);
        canvas.drawCircle(_center.x,_center.y,2*(_size.getWidth()/2)/3,_paint);

    }
}
