// Stand-in for HListView (it.sephiroth.android.library.widget), written from the app's calls.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays out its adapter's views in one row, left to right, and scrolls sideways by
 * dragging or flinging. Every item has a view (each as wide as it wants and, unless it asks
 * otherwise, as tall as the list); they are made again whenever the adapter's data changes. The
 * selector is drawn behind the item being touched.
 */
public class HListView extends AdapterView<ListAdapter> {

    private static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed };

    private ListAdapter mAdapter;
    // Like a real AdapterView, the rows are rebuilt on the next pass after the data changed, once for
    // several changes in a row (an adapter filled item by item is read only when complete).
    private boolean mRebuildPosted;
    private final Runnable mRebuild = new Runnable() {
        @Override
        public void run() {
            mRebuildPosted = false;
            makeChildren();
        }
    };
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            postRebuild();
        }

        @Override
        public void onInvalidated() {
            postRebuild();
        }
    };

    private void postRebuild() {
        if (!mRebuildPosted) {
            mRebuildPosted = true;
            post(mRebuild);
        }
    }

    private Drawable mSelector;
    private View mMotionChild;
    private int mSelectedPosition = INVALID_POSITION;
    private boolean mScrollToSelection;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mSelectedPosition = INVALID_POSITION;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        makeChildren();
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition >= 0 && mSelectedPosition < getChildCount() ? getChildAt(mSelectedPosition) : null;
    }

    /**
     * Scrolls, once the list is laid out, so that the item at position starts at the list's
     * left edge, or as near to it as the row's end allows.
     */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        mScrollToSelection = true;
        mScroller.forceFinished(true);
        requestLayout();
    }

    /**
     * The drawable shown behind the item being touched.
     */
    public void setSelector(int resID) {
        mSelector = getContext().getDrawable(resID);
        invalidate();
    }

    /**
     * Scrolls over duration milliseconds so that the item at position starts offset pixels from
     * the list's left edge, or as near to that as the row's ends allow.
     */
    public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        int target = clampScroll(getChildAt(position).getLeft() - getPaddingLeft() - offset);
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, duration);
        startScrollSteps();
    }

    private void makeChildren() {
        removeAllViewsInLayout();
        mMotionChild = null;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(totalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Items that fill the list's height get the height the list has now settled on.
        int exactHeight = MeasureSpec.makeMeasureSpec(height - verticalPadding, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && child.getMeasuredHeight() != height - verticalPadding) {
                child.measure(getChildMeasureSpec(unspecified, 0, lp.width), exactHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (mScrollToSelection && mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
            mScrollToSelection = false;
            scrollTo(clampScroll(getChildAt(mSelectedPosition).getLeft() - getPaddingLeft()), 0);
        } else {
            scrollTo(clampScroll(getScrollX()), 0);
        }
    }

    private int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(getChildCount() - 1).getRight() + getPaddingRight() - getWidth());
    }

    private int clampScroll(int scrollX) {
        return Math.max(0, Math.min(scrollX, getMaxScrollX()));
    }

    /**
     * Moves the list one frame along the scroller's current smooth scroll or fling.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(clampScroll(mScroller.getCurrX()), 0);
                postOnAnimation(this);
            }
        }
    };

    private void startScrollSteps() {
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSelector != null && mMotionChild != null) {
            mSelector.setBounds(mMotionChild.getLeft(), mMotionChild.getTop(), mMotionChild.getRight(),
                    mMotionChild.getBottom());
            mSelector.setState(PRESSED_STATE);
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private View childAtX(float x) {
        float contentX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch that stops a fling only stops it; the item under it is not touched.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                mMotionChild = mDragging ? null : childAtX(ev.getX());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDragging(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mMotionChild = null;
                invalidate();
                break;
        }
        return mDragging;
    }

    private void startDragging(float x) {
        mDragging = true;
        mLastX = x;
        mMotionChild = null;
        invalidate();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDragging(ev.getX());
                }
                if (mDragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                        startScrollSteps();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        mDragging = false;
        mMotionChild = null;
        invalidate();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
