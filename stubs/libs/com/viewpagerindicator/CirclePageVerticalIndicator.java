// Stand-in for CirclePageVerticalIndicator (a vertical CirclePageIndicator in com.viewpagerindicator), written from the app's calls.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * A column of circles, one per page of a VerticalViewPager: each page is an outlined circle, and
 * a filled circle marks the current page, sliding between circles as the pager scrolls.
 */
public class CirclePageVerticalIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private VerticalViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState;

    public CirclePageVerticalIndicator(Context context) {
        this(context, null);
    }

    public CirclePageVerticalIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes and defStyle reach only View here, so radius, colours and stroke stay
     * fixed at the values below (3 dp radius, light grey 1 dp outline, white fill); the library's
     * circle indicator reads these from its styled attributes.
     */
    public CirclePageVerticalIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(0xFFDDDDDD);
        mPaintStroke.setStrokeWidth(1 * density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    /**
     * Shows the pages of the pager, which must have its adapter, and follows its scrolling.
     */
    public void setViewPager(VerticalViewPager view) {
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float threeRadius = mRadius * 3;
        float x = getPaddingLeft() + mRadius;
        float top = getPaddingTop() + mRadius;
        // The column is centred in the view's height.
        top += (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - (count * threeRadius) / 2f;

        float pageRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, top + i * threeRadius, pageRadius, mPaintStroke);
        }
        canvas.drawCircle(x, top + (mCurrentPage + mPageOffset) * threeRadius, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled already moves the mark.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
