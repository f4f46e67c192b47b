// Stand-in for SlideMenu (com.aretha.slidemenu), written from the app's calls.
package com.aretha.slidemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * A content view with a primary menu on its left and a secondary menu on its right. Opening a
 * menu slides the content aside to uncover it: in MODE_SLIDE_CONTENT the menus stay still
 * under the content, in MODE_SLIDE_WINDOW they slide in together with it. Each child says what
 * it is with its layout_role attribute (content, primaryMenu or secondaryMenu; content when
 * missing).
 *
 * While a menu is open, the content is not touchable: a tap on it closes the menu and dragging
 * it moves it back. While closed, a drag that starts at the content's left or right edge pulls
 * the menu on that side open, if edge sliding is on.
 */
public class SlideMenu extends ViewGroup {

    public static final int MODE_SLIDE_WINDOW = 1;
    public static final int MODE_SLIDE_CONTENT = 2;

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN_LEFT = 1;
    private static final int STATE_OPEN_RIGHT = 2;

    private static final int ANIMATION_DURATION = 250;
    private static final int EDGE_SLIDE_WIDTH_DP = 20;

    /**
     * Layout parameters carrying the child's role.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public static final int ROLE_CONTENT = 0;
        public static final int ROLE_PRIMARY_MENU = 1;
        public static final int ROLE_SECONDARY_MENU = 2;

        public int role = ROLE_CONTENT;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_role".equals(attrs.getAttributeName(i))) {
                    String value = attrs.getAttributeValue(i);
                    if ("primaryMenu".equals(value) || "1".equals(value)) {
                        role = ROLE_PRIMARY_MENU;
                    } else if ("secondaryMenu".equals(value) || "2".equals(value)) {
                        role = ROLE_SECONDARY_MENU;
                    }
                }
            }
        }

        public LayoutParams(int width, int height, int role) {
            super(width, height);
            this.role = role;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private View mContent;
    private View mPrimaryMenu;
    private View mSecondaryMenu;

    private int mSlideMode = MODE_SLIDE_CONTENT;
    private boolean mIsEdgeSlideEnable;
    private float mSecondaryShadowWidth;
    private final GradientDrawable mSecondaryShadowDrawable = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x55000000, 0x00000000 });

    private int mCurrentState = STATE_CLOSE;
    /** How far the content is moved right (negative: left) of its place. */
    private int mCurrentOffset;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mEdgeSlideWidth;
    private VelocityTracker mVelocityTracker;
    private float mPressedX;
    private int mPressedOffset;
    private boolean mIsTapInContent;
    private boolean mIsTapInEdgeSlide;
    private boolean mIsDragging;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mEdgeSlideWidth = (int) (EDGE_SLIDE_WIDTH_DP * getResources().getDisplayMetrics().density);
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(false);
    }

    /**
     * MODE_SLIDE_CONTENT or MODE_SLIDE_WINDOW.
     */
    public void setSlideMode(int slideMode) {
        mSlideMode = slideMode;
        requestLayout();
    }

    /**
     * Whether a drag from the content's edge opens the menu on that side.
     */
    public void setEdgeSlideEnable(boolean isEdgeSlideEnable) {
        mIsEdgeSlideEnable = isEdgeSlideEnable;
    }

    /**
     * The width, in pixels, of the shadow the content casts on the secondary menu.
     */
    public void setSecondaryShadowWidth(float secondaryShadowWidth) {
        mSecondaryShadowWidth = secondaryShadowWidth;
        invalidate();
    }

    public boolean isOpen() {
        return mCurrentState != STATE_CLOSE;
    }

    /**
     * Opens the secondary (right) menu when isSlideLeft, the primary (left) one otherwise.
     */
    public void open(boolean isSlideLeft, boolean isAnimated) {
        View menu = isSlideLeft ? mSecondaryMenu : mPrimaryMenu;
        if (menu == null) {
            return;
        }
        mCurrentState = isSlideLeft ? STATE_OPEN_RIGHT : STATE_OPEN_LEFT;
        moveTo(offsetForState(), isAnimated);
    }

    public void close(boolean isAnimated) {
        mCurrentState = STATE_CLOSE;
        moveTo(0, isAnimated);
    }

    private int offsetForState() {
        switch (mCurrentState) {
            case STATE_OPEN_LEFT:
                return mPrimaryMenu.getMeasuredWidth();
            case STATE_OPEN_RIGHT:
                return -mSecondaryMenu.getMeasuredWidth();
            default:
                return 0;
        }
    }

    private void moveTo(int offset, boolean isAnimated) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!isAnimated) {
            setOffset(offset);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mCurrentOffset, offset);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        mCurrentOffset = offset;
        if (mContent != null) {
            mContent.setTranslationX(offset);
        }
        if (mPrimaryMenu != null) {
            mPrimaryMenu.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            mPrimaryMenu.setTranslationX(mSlideMode == MODE_SLIDE_WINDOW ? offset : 0);
        }
        if (mSecondaryMenu != null) {
            mSecondaryMenu.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            mSecondaryMenu.setTranslationX(mSlideMode == MODE_SLIDE_WINDOW ? offset : 0);
        }
        invalidate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        switch (((LayoutParams) child.getLayoutParams()).role) {
            case LayoutParams.ROLE_PRIMARY_MENU:
                mPrimaryMenu = child;
                break;
            case LayoutParams.ROLE_SECONDARY_MENU:
                mSecondaryMenu = child;
                break;
            default:
                mContent = child;
                break;
        }
        setOffset(mCurrentOffset);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        } else if (child == mPrimaryMenu) {
            mPrimaryMenu = null;
        } else if (child == mSecondaryMenu) {
            mSecondaryMenu = null;
        }
    }

    /**
     * The content is drawn last, over the menus, and so gets touches first.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int contentIndex = indexOfChild(mContent);
        if (contentIndex < 0) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return contentIndex;
        }
        return drawingPosition < contentIndex ? drawingPosition : drawingPosition + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, width, height);
        }
        if (mPrimaryMenu != null) {
            int menuWidth = mPrimaryMenu.getMeasuredWidth();
            int left = mSlideMode == MODE_SLIDE_WINDOW ? -menuWidth : 0;
            mPrimaryMenu.layout(left, 0, left + menuWidth, height);
        }
        if (mSecondaryMenu != null) {
            int menuWidth = mSecondaryMenu.getMeasuredWidth();
            int left = mSlideMode == MODE_SLIDE_WINDOW ? width : width - menuWidth;
            mSecondaryMenu.layout(left, 0, left + menuWidth, height);
        }
        // A menu opened before its width was known is moved to its open place now.
        if (!mIsDragging && (mAnimator == null || !mAnimator.isRunning())) {
            setOffset(offsetForState());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentOffset < 0 && mSecondaryShadowWidth > 0 && mContent != null) {
            int contentRight = mContent.getRight() + mCurrentOffset;
            mSecondaryShadowDrawable.setBounds(contentRight, 0, contentRight + (int) mSecondaryShadowWidth, getHeight());
            mSecondaryShadowDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.ROLE_CONTENT);
    }

    private boolean isTapInContent(float x) {
        return mContent != null && x >= mContent.getLeft() + mCurrentOffset && x < mContent.getRight() + mCurrentOffset;
    }

    private boolean isTapInEdgeSlide(float x) {
        return mContent != null && (x < mContent.getLeft() + mEdgeSlideWidth || x >= mContent.getRight() - mEdgeSlideWidth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedX = x;
                mPressedOffset = mCurrentOffset;
                mIsTapInContent = isTapInContent(x);
                mIsTapInEdgeSlide = isTapInEdgeSlide(x);
                mIsDragging = false;
                // An open menu's content takes no touches of its own.
                return isOpen() && mIsTapInContent;
            case MotionEvent.ACTION_MOVE:
                if (canStartDrag(x)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Whether the finger has moved far enough, from somewhere a drag may start, towards a menu
     * there is.
     */
    private boolean canStartDrag(float x) {
        float dx = x - mPressedX;
        if (Math.abs(dx) <= mTouchSlop || !mIsTapInContent) {
            return false;
        }
        if (isOpen()) {
            return true;
        }
        if (!mIsEdgeSlideEnable || !mIsTapInEdgeSlide) {
            return false;
        }
        return dx > 0 ? mPrimaryMenu != null && mPressedX < mEdgeSlideWidth
                : mSecondaryMenu != null && mPressedX >= getWidth() - mEdgeSlideWidth;
    }

    private void startDrag() {
        mIsDragging = true;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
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
        float x = ev.getX();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the touch; kept if it may become a drag.
                return mIsTapInContent && (isOpen() || (mIsEdgeSlideEnable && mIsTapInEdgeSlide));
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && canStartDrag(x)) {
                    startDrag();
                }
                if (mIsDragging) {
                    int maxOffset = mPrimaryMenu == null ? 0 : mPrimaryMenu.getMeasuredWidth();
                    int minOffset = mSecondaryMenu == null ? 0 : -mSecondaryMenu.getMeasuredWidth();
                    // A drag works the menu it started on: it never crosses to the other side.
                    if (mPressedOffset > 0 || (mPressedOffset == 0 && mPressedX < getWidth() / 2f)) {
                        minOffset = 0;
                    } else {
                        maxOffset = 0;
                    }
                    int offset = mPressedOffset + (int) (x - mPressedX);
                    setOffset(Math.max(minOffset, Math.min(offset, maxOffset)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    finishDrag(mVelocityTracker.getXVelocity());
                } else if (isOpen() && mIsTapInContent) {
                    close(true);
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    finishDrag(0);
                }
                endTouch();
                break;
        }
        return true;
    }

    /**
     * Settles a drag: open when flung towards the menu or pulled more than half way out,
     * otherwise closed.
     */
    private void finishDrag(float velocity) {
        mIsDragging = false;
        if (mCurrentOffset > 0) {
            boolean open = velocity > mMinimumVelocity
                    || (Math.abs(velocity) <= mMinimumVelocity && mCurrentOffset > mPrimaryMenu.getMeasuredWidth() / 2);
            if (open) {
                open(false, true);
            } else {
                close(true);
            }
        } else if (mCurrentOffset < 0) {
            boolean open = velocity < -mMinimumVelocity
                    || (Math.abs(velocity) <= mMinimumVelocity && -mCurrentOffset > mSecondaryMenu.getMeasuredWidth() / 2);
            if (open) {
                open(true, true);
            } else {
                close(true);
            }
        } else {
            close(false);
        }
    }

    private void endTouch() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
