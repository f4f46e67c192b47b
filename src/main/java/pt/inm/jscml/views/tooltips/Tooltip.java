/*
 * Base for tooltips that hold a center, a size, label text, an offset point and a label offset. It
 * draws the label as a wrapped StaticLayout and then hands the computed geometry to a subclass
 * doDraw. Text size and wrap width marked DEFAULT (-1) are resolved from integer resources at
 * construction, and the alignment code picks a Layout.Alignment. State survives a Parcel round
 * trip because the parcel constructor reads fields in the order writeToParcel writes them and
 * feeds them to the main constructor.
 */
package pt.inm.jscml.views.tooltips;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewConfiguration;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.DrawHelper;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.Size;

public abstract class Tooltip implements Parcelable{
    private static final String TAG = Tooltip.class.getSimpleName();
    protected static final SCApplication APPLICATION = SCApplication.getInstance();

    protected final Resources _resources;
    /**
     * Codes for alignmentInt; DEFAULT also marks the text size and wrap width to be taken from
     * resources.
     */
    public static final int DEFAULT = -1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;

    public Tooltip(Point center, Size size, String text, Point offset, Point labelOffset, int alignmentInt, int textSize, int textWidthTillBreak){
        _resources = APPLICATION.getResources();
        _center = center;
        _size = size;
        _text = text;
        _offset = offset;
        _labelOffset = labelOffset;
        _textSize = textSize;
        // The resolved width is what gets stored, so a parceled tooltip writes the resource value
        // rather than -1.
        _textWidthTillBreak = textWidthTillBreak == DEFAULT ? _resources.getInteger(R.integer.tooltip_default_width_till_break) : textWidthTillBreak;
        _alignmentInt = alignmentInt;

        // Any code other than LEFT or RIGHT, including DEFAULT, centers the text.
        switch (_alignmentInt){
            case LEFT:
                _alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case RIGHT:
                _alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case CENTER:
                _alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                _alignment = Layout.Alignment.ALIGN_CENTER;
        }

        _paint = new Paint();
        _paint.setColor(APPLICATION.getResources().getColor(R.color.white));
        _paint.setAntiAlias(true);
        _mTextPaint = new TextPaint();
        _mTextPaint.setColor(APPLICATION.getResources().getColor(R.color.white));
        // The field keeps the raw value, so -1 is written to the parcel and resolved again when
        // read back; only the paint gets the dp value converted to pixels.
        _mTextPaint.setTextSize(DimensionsHelper.convertDpToPixel(_textSize == DEFAULT ? _resources.getInteger(R.integer.tooltip_default_text_size) : _textSize,APPLICATION));
        _mTextPaint.setAntiAlias(true);
        _mTextPaint.setTypeface(SCApplication.TYPEFACE_ROBOTO_MEDIUM);
    }

    /**
     * Reads center, size, text, offset, label offset, alignment code, text size and wrap width in
     * exactly the order writeToParcel writes them; changing one side alone shifts every later
     * value.
     */
    public Tooltip(Parcel in){
        this((Point)in.readParcelable(Point.class.getClassLoader()),
                (Size)in.readParcelable(Size.class.getClassLoader()),
                in.readString(),
                (Point)in.readParcelable(Point.class.getClassLoader()),
                (Point)in.readParcelable(Point.class.getClassLoader()),
                in.readInt(),
                in.readInt(),
                in.readInt());
    }

    protected Point _center;
    protected Size _size;
    protected String _text;
    protected Point _offset;

    protected Point _labelOffset;
    private int _textSize;
    private Layout.Alignment _alignment;
    private int _alignmentInt;
    private int _textWidthTillBreak;

    protected Paint _paint;
    private TextPaint _mTextPaint;

    public Point getCenter() {
        return _center;
    }

    public Size getSize() {
        return _size;
    }

    public String getText() {
        return _text;
    }

    public Point getOffset() {
        return _offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_center,0);
        dest.writeParcelable(_size,0);
        dest.writeString(_text);
        dest.writeParcelable(_offset,0);
        dest.writeParcelable(_labelOffset,0);
        dest.writeInt(_alignmentInt);
        dest.writeInt(_textSize);
        dest.writeInt(_textWidthTillBreak);
    }

    /**
     * On tablets the nav-bar shift is added to copies of _center and _offset, so every call draws
     * at the same place.
     */
    public final void draw(final Canvas canvas, Screen screen){

        DLog.e(TAG, "!!! draw !!!");
        final Point centerPoint = new Point(_center);
        final Point offsetPoint = new Point(_offset);

        if(screen.isTablet()) {
            int offset = 0;
            // check if we have permanent nav buttons
            if (ViewConfiguration.get(screen).hasPermanentMenuKey())
                offset = 0;
            else offset = screen._navBarHeight / 2;// give half offset
            // Example: with a nav bar height of 96 px and no permanent menu key, both points move
            // down by 48 px; with the key the shift is 0.
            centerPoint.y = centerPoint.y + offset;
            offsetPoint.y = offsetPoint.y + offset;
            DLog.e(TAG, "statusBar = " + screen._statusBar);
        }

        Rect center = new Rect(centerPoint.x - this._size.getWidth()/2, centerPoint.y-this._size.getHeight()/2,centerPoint.x + this._size.getWidth()/2,centerPoint.y + this._size.getHeight()/2);
        // The offset box is asymmetric: it reaches 5dp above and left of the offset point and 10dp
        // below and right of it.
        Rect offset = new Rect(offsetPoint.x - (int)DimensionsHelper.convertDpToPixel(5,APPLICATION), offsetPoint.y - (int)DimensionsHelper.convertDpToPixel(5,APPLICATION),offsetPoint.x + (int)DimensionsHelper.convertDpToPixel(10,APPLICATION),offsetPoint.y +(int)DimensionsHelper.convertDpToPixel(10,APPLICATION));

        double offset_distance = Math.hypot(centerPoint.x - offsetPoint.x, centerPoint.y - offsetPoint.y);

        // The last argument is the smaller half-dimension, e.g. 40 for an 80x120 size.
        Point mark = DrawHelper.findPointBetween(centerPoint,offsetPoint, Math.min(_size.getWidth()/2,_size.getHeight()/2));


        // Wraps at _textWidthTillBreak, used as a pixel width without dp conversion, with single
        // line spacing and no extra spacing.
        StaticLayout staticLayout = new StaticLayout(_text,_mTextPaint,_textWidthTillBreak,_alignment,1.0f,0.0f,false);

        canvas.save();
        // The layout's top-left corner sits at the shifted center plus the label offset; alignment
        // then applies within the wrap width from there.
        canvas.translate(centerPoint.x+_labelOffset.x, centerPoint.y+_labelOffset.y);
        staticLayout.draw(canvas);
        try {
            canvas.restore();
        } catch (Exception ignored){

        }

        // Runs after the restore, so subclasses draw on the untranslated canvas and on top of the
        // label.
        doDraw(canvas,center,offset,offset_distance, mark);
    }

    /**
     * Receives the tooltip box, the offset box, the center-to-offset distance in pixels and the
     * mark point, all after the tablet shift.
     */
    protected abstract void doDraw(Canvas canvas, Rect center, Rect offset, double offset_distance, Point mark);
}
