/*
 * Custom view that draws the numbers 1 to N in a grid of equal cells, marks selected numbers with
 * a filled circle or a five- or seven-pointed star, and toggles selection on touch through a
 * listener. Callers must set the column and number counts before layout, because onSizeChanged
 * derives cell size from them and setNumberOfNumbers allocates the hit rectangles. onDraw creates
 * the paints on the first draw and records each cell's bounds in _rects, which onTouchEvent later
 * hit-tests.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

public class CardView extends View {
    private static final String TAG = CardView.class.getSimpleName();

    /**
     * Reused by drawStar for every star, so no path is allocated per draw.
     */
    private Path _path = new Path();
    private int _numberOfColumns;
    private OnNumberClickListener _onNumberClickListener;
    /**
     * When true, selected numbers are drawn like the others, with no highlight and no selected
     * color.
     */
    private boolean _hideSelectedNumbers;
    /**
     * Set of selected numbers to highlight on the card
     */
    private HashSet<Integer> _selectedNumbers = new HashSet<>();
    /**
     * Color of a non-selected number
     */
    private int _fontColor;
    /**
     * Color of a selected number
     */
    private int _selectedFontColor;
    /**
     * Color of the circle that passes behind the selected numbers
     */
    private int _selectedBackgroundColor;
    /**
     * Which style to use when painting the selected numbers
     */
    private SelectionStyle _selectionStyle;

    private Paint _textPaint;
    private Paint _circlePaint;
    private int _numberOfNumbers;
    /**
     * Cell width, height and radius, set in onSizeChanged and read by init and onDraw.
     */
    private Size _itemSize;
    /**
     * One rectangle per number, filled in onDraw and read by onTouchEvent; all bounds are zero
     * until the first draw.
     */
    private Rect[] _rects;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNumberOfColumns(int _numberOfColumns) {
        this._numberOfColumns = _numberOfColumns;
    }

    public void setNumberOfNumbers(int _numberOfNumbers) {
        this._numberOfNumbers = _numberOfNumbers;
        this._rects = new Rect[_numberOfNumbers];

        for (int r = 0; r < _rects.length; r++) {
            _rects[r] = new Rect();
        }


    }

    public void setSelectedNumbers(List<Integer> _numbers) {
        // Replaces the selection rather than merging it; there is no invalidate, so the change
        // shows on the next draw.
        _selectedNumbers.clear();
        for (Integer n : _numbers) {
            _selectedNumbers.add(n);
        }
    }

    public void setFontColor(int _fontColor) {
        this._fontColor = _fontColor;
    }

    public void setSelectedFontColor(int _selectedFontColor) {
        this._selectedFontColor = _selectedFontColor;
    }

    public void setSelectedBackgroundColor(int _selectedBackgroundColor) {
        this._selectedBackgroundColor = _selectedBackgroundColor;
    }

    public void setSelectionStyle(SelectionStyle _selectionStyle) {
        this._selectionStyle = _selectionStyle;
    }

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this._onNumberClickListener = onNumberClickListener;
    }

    public void setHideCardNumbers(boolean hide)
    {
        _hideSelectedNumbers= hide;
        // onDraw sets the text color from _fontColor for each number, so this takes effect on the
        // next draw even after the paint exists.
        _fontColor = getContext().getResources().getColor(_hideSelectedNumbers ? R.color.gray_letter : R.color.white );
    }

    public void setHideCardNumbersTablet(boolean hide)
    {
        _hideSelectedNumbers= hide;
        _fontColor = getContext().getResources().getColor(_hideSelectedNumbers ? R.color.grey_color_light : R.color.gray_letter );
    }

    private void init() {
        // A value of 0 counts as unset and falls back to a resource color, so an explicit fully
        // transparent color is replaced too.
        _fontColor = _fontColor == 0 ? getContext().getResources().getColor(R.color.white) : _fontColor;
        _selectedFontColor = _selectedFontColor == 0 ? getContext().getResources().getColor(R.color.white) : _selectedFontColor;
        _selectedBackgroundColor = _selectedBackgroundColor == 0 ? getContext().getResources().getColor(R.color.home_euromillions_card_start_color) : _selectedBackgroundColor;


        // Both paints are created only once, so the text size and circle color come from the
        // radius and background color at the first draw.
        if (_textPaint == null) {
            _textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            _textPaint.setColor(_fontColor);
            _textPaint.setTextSize(_itemSize.radius);
            _textPaint.setTextAlign(Paint.Align.CENTER);

            _textPaint.setTypeface(SCApplication.TYPEFACE_ROBOTO_MEDIUM);
        }

        if (_circlePaint == null) {
            _circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            _circlePaint.setColor(_selectedBackgroundColor);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        _itemSize = getSizeForItem(w, h);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        init();

        for (int i = 0; i < _numberOfNumbers; i++) {
            // Numbers fill rows left to right: with 10 columns, index 12 (number 13) lands in
            // column 2, row 1.
            int columnBias = (i % _numberOfColumns) * _itemSize.width;
            int rowBias = (i / _numberOfColumns) * _itemSize.height;

            Rect r = _rects[i];
            r.set(0 + columnBias, 0 + rowBias, _itemSize.width + columnBias - 0,
                    _itemSize.height + rowBias - 0);

            int currTextColor = _fontColor;

            // Cells are 1-based, so cell i is highlighted when number i+1 is in the set.
            if (_selectedNumbers != null && _selectedNumbers.contains(i + 1) && !_hideSelectedNumbers) {
                if (_selectionStyle == SelectionStyle.SELECTION_STYLE_NORMAL) {
                    canvas.drawCircle(r.centerX(), r.centerY(), _itemSize.radius, _circlePaint);
                } else if (_selectionStyle == SelectionStyle.SELECTION_STYLE_STAR) {
                    drawStar(canvas, r, _itemSize.radius, true, 5);
                } else if (_selectionStyle == SelectionStyle.SELECTION_STYLE_STAR_TLT) {
                    drawStar(canvas, r, _itemSize.radius, true, 7);
                }
                currTextColor = _selectedFontColor;
            }

            _textPaint.setColor(currTextColor);

            // The baseline sits radius/3 below the cell center and x shifts left by radius/25;
            // with radius 20 that is about 6.7 and 0.8 pixels.
            canvas.drawText(String.valueOf(i + 1),
                    r.centerX() - _itemSize.radius / 25f,
                    r.centerY() + _itemSize.radius / 3f,
                    _textPaint);
        }
    }

    private void drawStar(Canvas canvas, Rect r, float size, boolean starOutline, int nSpikes) {

        // Outer points lie at distance size and inner points at size/rmin, so a five-point star
        // has inner radius size/2 and other stars size/1.5.
        float rmax = size;
        float rmin = 2;

        // inner points are pulled in less for stars that aren't five-pointed
        if (nSpikes != 5) {
            rmin = 1.5f;
        }

        int cx = r.centerX();
        int cy = r.centerY();

        // rot is the angle between spikes and rot2 is half of it; for 5 spikes that is 72 and 36
        // degrees. The path starts at the outer point at angle rot and then adds 2n-1 vertices,
        // with odd i on the inner radius and even i on the outer.
        double rot = 2 * Math.PI / nSpikes;
        double rot2 = 2 * Math.PI / (2 * nSpikes);
        double x1 = cx + rmax * Math.sin(rot);
        double y1 = cy - rmax * Math.cos(rot);

        _path.reset();
        _path.moveTo((int) x1, (int) y1);
        for (int i = 1; i < nSpikes * 2; i++) {
            double angle = rot + rot2 * i;
            double x = cx + rmax * Math.sin(angle) / ((i % 2 == 0) ? 1 : rmin);
            double y = cy - rmax * Math.cos(angle) / ((i % 2 == 0) ? 1 : rmin);

            int xi = (int) x;
            int yi = (int) y;

            _path.lineTo(xi, yi);
        }

        // The star uses the circle paint, so it shares the selected background color.
        canvas.drawPath(_path, _circlePaint);
    }

    public void setFontSize(int size) {

    }

    public void setSelectionRadius(int size) {

    }

    /**
     * Rows are counted as N / columns rounded up, and at least 1. For example, 50 numbers in 10
     * columns gives 5 rows of height h / 5. The radius is half the smaller side of a cell.
     */
    private Size getSizeForItem(int w, int h) {
        // Integer division leaves any remainder pixels uncovered at the right and bottom edges.
        int width = w / _numberOfColumns;
        int height = h / Math.max(1, (_numberOfNumbers + _numberOfColumns - 1) / _numberOfColumns);
        int radius = (width > height ? height : width) / 2;
        return new Size(width, height, radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Without a listener the default handling applies; with one, every event is consumed, so
        // the view keeps getting the gesture through ACTION_UP.
        if (_onNumberClickListener == null) {
            return super.onTouchEvent(event);
        }


        if (event.getAction() == MotionEvent.ACTION_UP) {

            // A tap outside every cell changes nothing; on a hit, the listener's return value
            // decides whether the number is added or removed, and then the view redraws.
            for (int i = 0; i < _rects.length; i++) {
                if (_rects[i].contains((int) event.getX(), (int) event.getY())) {
                    int number = i + 1;
                    if (_onNumberClickListener.onClick(number)) {
                        _selectedNumbers.add(number);
                        invalidate();
                    } else {
                        _selectedNumbers.remove(number);
                        invalidate();
                    }
                    return true;
                }
            }
        }

        return true;
    }

    public interface OnNumberClickListener {
        /**
         * @param number the clicked number
         * @return true if the number is to be selected, false otherwise
         */
        boolean onClick(int number);
    }

    /**
     * NORMAL draws a circle, STAR a five-pointed star and STAR_TLT a seven-pointed star; a null
     * style draws no mark but still uses the selected font color.
     */
    public enum SelectionStyle {
        SELECTION_STYLE_NORMAL,
        SELECTION_STYLE_STAR,
        SELECTION_STYLE_STAR_TLT
    }

    /**
     * Per-cell geometry; the radius is half the smaller cell side and also serves as the text
     * size.
     */
    private class Size {
        int width;
        int height;
        float radius;

        public Size(int width, int height, float radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
        }
    }
}
