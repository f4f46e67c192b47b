/*
 * Tooltip that shows only its label. The base draw lays out and paints the text, and this doDraw
 * adds nothing, so no marker shape appears. It parcels and unparcels through its creator exactly
 * as the base class does.
 */
package pt.inm.jscml.views.tooltips;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.jscml.utils.Size;

public class TextOnlyTooltip extends Tooltip {

    public static final Parcelable.Creator<TextOnlyTooltip> CREATOR= new Parcelable.Creator<TextOnlyTooltip>() {
        @Override
        public TextOnlyTooltip createFromParcel(Parcel source) {
            return new TextOnlyTooltip(source);
        }

        @Override
        public TextOnlyTooltip[] newArray(int size) {
            return new TextOnlyTooltip[size];
        }
    };

    public TextOnlyTooltip(Point center, Size size, String text, Point offset, Point labelOffset, int alignmentInt, int textSize, int textWidthTillBreak) {
        super(center, size, text, offset, labelOffset, alignmentInt, textSize, textWidthTillBreak);
    }

    public TextOnlyTooltip(Parcel in) {
        super(in);
    }

    /**
     * An empty body leaves the output as just the label already painted by the base draw.
     */
    @Override
    protected void doDraw(Canvas canvas, Rect center, Rect offset, double offset_distance, Point mark) {

    }
}
