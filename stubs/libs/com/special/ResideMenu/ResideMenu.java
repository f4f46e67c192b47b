// Stand-in for AndroidResideMenu (com.special.ResideMenu), written from the app's calls.
package com.special.ResideMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that lies under the activity: attached to an activity, it takes the activity's content
 * into itself, over a background image and the menu. Opening the menu shrinks the content
 * towards the right, uncovering the menu on the left; while it is open, the content takes no
 * touches and a tap on it closes the menu. A sideways swipe opens (to the right) or closes (to
 * the left) the left menu too, unless that direction is disabled or the swipe starts on an
 * ignored view.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final int PRESSED_DOWN = 0;
    private static final int PRESSED_MOVE_HORIZONTAL = 1;
    private static final int PRESSED_MOVE_VERTICAL = 2;
    private static final int PRESSED_DONE = 3;

    private static final int ANIMATION_DURATION = 250;

    /** How much larger than the content the shadow is drawn, across and down. */
    private static final float SHADOW_ADJUST_SCALE_X = 0.034f;
    private static final float SHADOW_ADJUST_SCALE_Y = 0.12f;

    public interface OnMenuListener {
        /** Called when the menu starts to open. */
        void openMenu();

        /** Called when the menu has closed. */
        void closeMenu();
    }

    private final ImageView imageViewBackground;
    /** Shown, like the menu, only while the menu is open or moving. */
    private final View viewShadow;
    private final FrameLayout layoutLeftMenu;
    private ViewGroup leftMenuLayout;
    private TouchDisableView viewActivity;
    private boolean isOpened;
    private float mScaleValue = 0.5f;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final List<Integer> disabledSwipeDirection = new ArrayList<Integer>();
    private OnMenuListener menuListener;

    private float lastActionDownX;
    private float lastActionDownY;
    private boolean isInIgnoredView;
    private int pressedState = PRESSED_DOWN;

    private final OnClickListener viewActivityOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isOpened()) {
                closeMenu();
            }
        }
    };

    private final Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (isOpened()) {
                layoutLeftMenu.setVisibility(VISIBLE);
                viewShadow.setVisibility(VISIBLE);
                if (menuListener != null) {
                    menuListener.openMenu();
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isOpened()) {
                viewActivity.setTouchDisable(true);
                viewActivity.setOnClickListener(viewActivityOnClickListener);
            } else {
                viewActivity.setTouchDisable(false);
                viewActivity.setOnClickListener(null);
                viewActivity.setClickable(false);
                layoutLeftMenu.setVisibility(INVISIBLE);
                viewShadow.setVisibility(INVISIBLE);
                if (menuListener != null) {
                    menuListener.closeMenu();
                }
            }
        }
    };

    public ResideMenu(Context context) {
        super(context);
        imageViewBackground = new ImageView(context);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageViewBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        viewShadow = new View(context);
        viewShadow.setVisibility(INVISIBLE);
        addView(viewShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        layoutLeftMenu = new FrameLayout(context);
        layoutLeftMenu.setVisibility(INVISIBLE);
        layoutLeftMenu.setAlpha(0f);
        addView(layoutLeftMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the menu under the activity: the activity's content moves into the menu, and the
     * menu takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        View content = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        viewActivity = new TouchDisableView(activity);
        viewActivity.addView(content);
        addView(viewActivity, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewDecor.addView(this, 0);
    }

    /**
     * The image shown behind the menu.
     */
    public void setBackground(int imageResource) {
        imageViewBackground.setImageResource(imageResource);
    }

    /**
     * Whether a shadow is drawn around the shrunken content.
     */
    public void setShadowVisible(boolean isVisible) {
        if (isVisible) {
            GradientDrawable shadow = new GradientDrawable();
            shadow.setColor(0x40000000);
            shadow.setCornerRadius(16 * getResources().getDisplayMetrics().density);
            viewShadow.setBackground(shadow);
        } else {
            viewShadow.setBackground(null);
        }
    }

    /**
     * The size of the content while the menu is open, as a fraction of its full size.
     */
    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    /**
     * Inflates the layout as the left menu, replacing any menu set before.
     */
    public void setLeftMenuLayout(int layoutResId) {
        layoutLeftMenu.removeAllViews();
        leftMenuLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, layoutLeftMenu, false);
        layoutLeftMenu.addView(leftMenuLayout);
    }

    public ViewGroup getLeftMenuLayout() {
        return leftMenuLayout;
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Swipes starting on this view never open or close the menu.
     */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    /**
     * Stops swipes from opening or closing the menu on that side. There is no way back: once
     * disabled, a direction stays disabled.
     */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Opens the menu on the given side. Only the left menu exists.
     */
    public void openMenu(int direction) {
        setScaleDirection(direction);
        isOpened = true;
        AnimatorSet scaleDownActivity = buildScaleAnimation(viewActivity, mScaleValue, mScaleValue);
        AnimatorSet scaleDownShadow = buildScaleAnimation(viewShadow, mScaleValue + SHADOW_ADJUST_SCALE_X,
                mScaleValue + SHADOW_ADJUST_SCALE_Y);
        ObjectAnimator alphaMenu = ObjectAnimator.ofFloat(layoutLeftMenu, "alpha", 1.0f);
        scaleDownShadow.addListener(animationListener);
        scaleDownActivity.playTogether(scaleDownShadow, alphaMenu);
        scaleDownActivity.start();
    }

    public void closeMenu() {
        isOpened = false;
        AnimatorSet scaleUpActivity = buildScaleAnimation(viewActivity, 1.0f, 1.0f);
        AnimatorSet scaleUpShadow = buildScaleAnimation(viewShadow, 1.0f, 1.0f);
        ObjectAnimator alphaMenu = ObjectAnimator.ofFloat(layoutLeftMenu, "alpha", 0.0f);
        scaleUpActivity.addListener(animationListener);
        scaleUpActivity.playTogether(scaleUpShadow, alphaMenu);
        scaleUpActivity.start();
    }

    /**
     * Sets the point the content shrinks towards: far to the right of the screen for the left
     * menu, so the content slides right as it shrinks.
     */
    private void setScaleDirection(int direction) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float pivotX = direction == DIRECTION_LEFT ? dm.widthPixels * 1.5f : dm.widthPixels * -0.5f;
        float pivotY = dm.heightPixels * 0.5f;
        viewActivity.setPivotX(pivotX);
        viewActivity.setPivotY(pivotY);
        viewShadow.setPivotX(pivotX * 1.1f);
        viewShadow.setPivotY(pivotY * 1.1f);
    }

    private AnimatorSet buildScaleAnimation(View target, float targetScaleX, float targetScaleY) {
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(ObjectAnimator.ofFloat(target, "scaleX", targetScaleX),
                ObjectAnimator.ofFloat(target, "scaleY", targetScaleY));
        scale.setInterpolator(new DecelerateInterpolator());
        scale.setDuration(ANIMATION_DURATION);
        return scale;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastActionDownX = ev.getX();
                lastActionDownY = ev.getY();
                isInIgnoredView = isInIgnoredView(ev) && !isOpened();
                pressedState = PRESSED_DOWN;
                break;

            case MotionEvent.ACTION_MOVE:
                if (pressedState == PRESSED_MOVE_HORIZONTAL) {
                    return true;
                }
                if (isInIgnoredView || pressedState != PRESSED_DOWN || disabledSwipeDirection.contains(DIRECTION_LEFT)) {
                    break;
                }
                float xOffset = ev.getX() - lastActionDownX;
                float yOffset = ev.getY() - lastActionDownY;
                if (yOffset > 25 || yOffset < -25) {
                    pressedState = PRESSED_MOVE_VERTICAL;
                    break;
                }
                if ((!isOpened() && xOffset > 50) || (isOpened() && xOffset < -50)) {
                    pressedState = PRESSED_MOVE_HORIZONTAL;
                    // The views under the finger lose the gesture to the swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    if (isOpened()) {
                        closeMenu();
                    } else {
                        openMenu(DIRECTION_LEFT);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (pressedState == PRESSED_MOVE_HORIZONTAL) {
                    pressedState = PRESSED_DONE;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the activity's content; while touches are disabled it takes them all itself, so
     * that a tap lands on its own click listener.
     */
    private static class TouchDisableView extends FrameLayout {

        private boolean mTouchDisabled;

        TouchDisableView(Context context) {
            super(context);
        }

        void setTouchDisable(boolean disableTouch) {
            mTouchDisabled = disableTouch;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mTouchDisabled;
        }
    }
}
