package pt.inm.jscml.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size so the text fits in the available space.
 */
public class AutofitTextView extends TextView {
    // Minimum text size for this text view
    private float _minTextSize;

    // Maximum text size for this text view
    private float _maxTextSize;

    // If true, the view is constructed and text size adjustment may run
    private boolean _initiallized;

    // Paint used to measure the text
    private TextPaint paint;

    // Width to test fit
    private int _widthLimit;

    // interface for testing available width and height
    private interface SizeTester {
        /**
         * @param suggestedSize suggested text size
         * @param availableSpace space left to fit the content
         * @return -1 if the text fits, 1 if it is too big
         */
        int onTestSize(int suggestedSize, RectF availableSpace);
    }

    // Line spacing values used when measuring
    private float _spacingMult;
    private float _spacingAdd;

    // Returning this constant value indicates that there is no limit for lines, applies for max lines
    private static final int NO_LINE_LIMIT = -1;

    // Max lines for this view, NO_LINE_LIMIT is the default value
    private int _maxLines;

    @SuppressWarnings({"NullableProblems", "UnusedDeclaration"})
    public AutofitTextView(Context context) {
        this(context, null, 0);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private static final int MIN_TEXT_SIZE = 12;

    /**
     * Space available for the text. Used when testing the size of the content.
     */
    private final RectF _availableSpaceRect = new RectF();
    /**
     * Cached sizes are keyed by text length only, so two texts of equal length share a size.
     * SparseIntArray.get returns 0 for a missing key, so 0 means "not cached".
     */
    private final SparseIntArray _textCachedSizes = new SparseIntArray();

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // using the minimal recommended font size
        _minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MIN_TEXT_SIZE, getResources().getDisplayMetrics());
        // The text size at construction becomes the upper bound of the size search.
        _maxTextSize = getTextSize();
        // Field initializers run after the superclass constructor. Any max lines set during
        // super() is kept here, and 0 means none was set.
        if (_maxLines == 0) {
            // no value was assigned during construction
            _maxLines = NO_LINE_LIMIT;
        }

        _spacingMult = 1.0f;
        _spacingAdd = 0.0f;

        // Returns -1 when the text fits and 1 when it does not. It never returns 0, so
        // binarySearch never stops early.
        _sizeTester = new SizeTester() {
            final RectF textRect = new RectF();

            @SuppressWarnings("deprecation")
            @Override
            public int onTestSize(int suggestedSize, RectF availableSpace) {
                paint.setTextSize(suggestedSize);
                String text = getText().toString();

                // Single line: the height is one line of font spacing and the width is the
                // unwrapped text width.
                final boolean singleline = getMaxLines() == 1;
                if (singleline) { // on single line
                    textRect.bottom = paint.getFontSpacing();
                    textRect.right = paint.measureText(text);
                } else {
                    // Several lines: the text wraps at _widthLimit and is too big if it needs more
                    // lines than allowed. The width is that of the widest line.
                    StaticLayout layout = new StaticLayout(text, paint,
                            _widthLimit, Layout.Alignment.ALIGN_NORMAL, _spacingMult,
                            _spacingAdd, true);

                    if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                        // more lines than allowed: too big
                        return 1;
                    }
                    textRect.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < (layout.getLineRight(i) - layout.getLineLeft(i))) {
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }
                    textRect.right = maxWidth;
                }

                // The available rect has left and top at 0, so aligning both at the origin makes
                // contains compare only width and height.
                textRect.offsetTo(0, 0);
                if (availableSpace.contains(textRect)) {
                    // may be too small, need to check
                    return -1;
                }
                // too big
                return 1;
            }
        };

        // Until this is set, setter calls made during super() return early from adjustTextSize.
        _initiallized = true;
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The measuring paint is created on first use as a copy of the view's paint.
        if (paint == null) {
            paint = new TextPaint(getPaint());
        }
        paint.setTypeface(tf);

        adjustTextSize();

        super.setTypeface(tf);
    }

    @Override
    public void setTextSize(float size) {
        // The new size is only an upper bound, and cached results depend on it, so the cache is
        // cleared.
        _maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        _textCachedSizes.clear();
        adjustTextSize();
    }

    @Override
    public int getMaxLines() {
        return _maxLines;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        _maxLines = maxlines;
        reAdjust();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        _maxLines = 1;
        reAdjust();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            _maxLines = 1;
        } else {
            _maxLines = NO_LINE_LIMIT;
        }
        reAdjust();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        _maxLines = lines;
        reAdjust();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        // Converted to pixels, because the search and super.setTextSize work in pixels. For
        // example, 20sp at density 2 gives 40px.
        _maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        _textCachedSizes.clear();
        adjustTextSize();
    }

    /**
     * Stored for StaticLayout measurement only. No re-adjust happens here.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        _spacingMult = mult;
        _spacingAdd = add;
    }

    private SizeTester _sizeTester;

    /**
     * Re size the font so the text fits in the text box.
     */
    private void reAdjust() {
        adjustTextSize();

    }

    /**
     * Does nothing before construction ends, or while the width inside the padding is not positive
     * (before layout).
     */
    private void adjustTextSize() {
        if (!_initiallized) {
            return;
        }
        // The search runs from the minimum size (12sp, truncated to pixels) up to the maximum
        // size.
        int startSize = (int) _minTextSize;
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        _widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (_widthLimit <= 0)
            return;

        _availableSpaceRect.right = _widthLimit;
        _availableSpaceRect.bottom = heightLimit;
        superSetTextSize(startSize);
    }

    private void superSetTextSize(int startSize) {
        // Goes straight to super in pixels, so the fitted size does not overwrite _maxTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, efficientTextSizeSearch(startSize,
                (int) _maxTextSize, _sizeTester, _availableSpaceRect));
    }

    public void setEnableSizeCache(boolean enable) {
        _enableSizeCache = enable;
        _textCachedSizes.clear();
        adjustTextSize();
    }

    private boolean _enableSizeCache = true;

    private int efficientTextSizeSearch(int start, int end,
                                        SizeTester sizeTester, RectF availableSpace) {
        if (!_enableSizeCache) {
            return binarySearch(start, end, sizeTester, availableSpace);
        }

        String key = getText().toString();
        if( key == null ) {
            key="";
        }

        // Texts of the same length reuse one size without measuring.
        int size = _textCachedSizes.get(key.length());
        if (size != 0) {
            return size;
        }
        size = binarySearch(start, end, sizeTester, availableSpace);
        _textCachedSizes.put(key.length(), size);
        return size;
    }

    /**
     * Searches sizes from start to end - 1, so end itself is never tried. On a fit, lastBest takes
     * lo before lo advances. On overflow, it takes the new hi, which can be start - 1.
     */
    private int binarySearch(int start, int end, SizeTester sizeTester,
                             RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.onTestSize(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // make sure to return last best
        return lastBest;

    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {

        super.onTextChanged(text, start, before, after);

        // Every text change re-runs the fit. With caching on, a change that keeps the length
        // reuses the cached size.
        reAdjust();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the view's dimensions, so they are dropped on any size change.
        _textCachedSizes.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            reAdjust();
        }
    }

}
