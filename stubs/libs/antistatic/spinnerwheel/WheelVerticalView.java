// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), written from the app's calls.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel: its adapter's items in a column, the current one in the middle, with the
 * given number of rows visible. Dragging or flinging scrolls the items; the item that ends up
 * nearest the middle becomes current, and the wheel settles with it centred.
 */
public class WheelVerticalView extends View {

    private static final int DEF_VISIBLE_ITEMS = 4;

    private ArrayWheelAdapter<?> mViewAdapter;
    private int mCurrentItemIdx;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private boolean mIsCyclic;

    /** How far the items are moved down from their resting place, in pixels. */
    private int mScrollingOffset;

    private final WheelScroller mScroller;
    private WheelScroller.ScrollingListener mScrollerListener;

    /** The item views, by item index, handed back to the adapter for reuse. */
    private final SparseArray<View> mItemViews = new SparseArray<View>();

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new WheelScroller(this, new WheelScroller.ScrollingListener() {
            @Override
            public void onStarted() {
                if (mScrollerListener != null) {
                    mScrollerListener.onStarted();
                }
            }

            @Override
            public void onTouch() {
                if (mScrollerListener != null) {
                    mScrollerListener.onTouch();
                }
            }

            @Override
            public void onTouchUp() {
                if (mScrollerListener != null) {
                    mScrollerListener.onTouchUp();
                }
            }

            @Override
            public void onScroll(int distance) {
                doScroll(distance);
                int dimension = getHeight();
                if (mScrollingOffset > dimension) {
                    mScrollingOffset = dimension;
                    mScroller.stopScrolling();
                } else if (mScrollingOffset < -dimension) {
                    mScrollingOffset = -dimension;
                    mScroller.stopScrolling();
                }
                if (mScrollerListener != null) {
                    mScrollerListener.onScroll(distance);
                }
            }

            @Override
            public void onFinished() {
                mScrollingOffset = 0;
                invalidate();
                if (mScrollerListener != null) {
                    mScrollerListener.onFinished();
                }
            }

            @Override
            public void onJustify() {
                if (Math.abs(mScrollingOffset) > WheelScroller.MIN_DELTA_FOR_SCROLLING) {
                    mScroller.scroll(mScrollingOffset, 0);
                }
                if (mScrollerListener != null) {
                    mScrollerListener.onJustify();
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        mViewAdapter = viewAdapter;
        mItemViews.clear();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItemIdx;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidate();
    }

    /**
     * Receives the scroll events of every gesture, after the wheel has applied them, so
     * getCurrentItem already gives the item they led to.
     */
    public void setScrollerListener(WheelScroller.ScrollingListener listener) {
        mScrollerListener = listener;
    }

    /**
     * Drops the item views kept for drawing; they are made again when next needed.
     */
    public void freeAssets() {
        mItemViews.clear();
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int getItemDimension() {
        return mVisibleItems > 0 ? getHeight() / mVisibleItems : 0;
    }

    /**
     * Moves the items by delta pixels. Whole items moved past the middle change the current
     * item, so the offset left over is never more than half an item (except past the ends of a
     * wheel that is not cyclic).
     */
    private void doScroll(int delta) {
        mScrollingOffset += delta;

        int itemDimension = getItemDimension();
        if (itemDimension == 0) {
            return;
        }
        int count = mScrollingOffset / itemDimension;
        int pos = mCurrentItemIdx - count;
        int itemCount = getItemsCount();

        int fixPos = mScrollingOffset % itemDimension;
        if (Math.abs(fixPos) <= itemDimension / 2) {
            fixPos = 0;
        }
        if (mIsCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            if (pos < 0) {
                count = mCurrentItemIdx;
                pos = 0;
            } else if (pos >= itemCount) {
                count = mCurrentItemIdx - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        mCurrentItemIdx = pos;
        mScrollingOffset -= count * itemDimension;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        int itemHeight = 0;
        if (getItemsCount() > 0) {
            View sample = itemView(Math.min(mCurrentItemIdx, getItemsCount() - 1));
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemWidth = sample.getMeasuredWidth();
            itemHeight = sample.getMeasuredHeight();
        }
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only the item views are drawn here, unlike the library's wheel, which also draws selection
     * dividers and can dim the items around the current one.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemCount = getItemsCount();
        int itemDimension = getItemDimension();
        if (itemCount == 0 || itemDimension == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = (getHeight() - itemDimension) / 2 + mScrollingOffset;
        int range = mVisibleItems / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = mCurrentItemIdx + i;
            if (mIsCyclic) {
                index = ((index % itemCount) + itemCount) % itemCount;
            } else if (index < 0 || index >= itemCount) {
                continue;
            }
            View item = itemView(index);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemDimension, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemDimension);
            canvas.save();
            canvas.translate(getPaddingLeft(), top + i * itemDimension);
            item.draw(canvas);
            canvas.restore();
        }
    }

    private View itemView(int index) {
        View view = mViewAdapter.getItem(index, mItemViews.get(index), null);
        mItemViews.put(index, view);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mScroller.onTouchEvent(event);
    }
}
