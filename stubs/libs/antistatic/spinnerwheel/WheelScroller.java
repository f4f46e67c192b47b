// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), written from the app's calls.
package antistatic.spinnerwheel;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Turns a wheel's touches into scroll steps. A drag reports each move; a release either flings
 * on or stops, and then the wheel is justified (eased back so that an item sits in the middle)
 * before scrolling is reported finished.
 */
public class WheelScroller {

    /**
     * Scroll events, in the order a gesture produces them: onTouch on finger down, onStarted
     * once the wheel first moves, onScroll for every step (positive moves the items down),
     * onTouchUp on finger up, onJustify when the settling starts and onFinished when a gesture
     * that moved the wheel has come to rest.
     */
    public interface ScrollingListener {
        void onScroll(int distance);

        void onTouch();

        void onTouchUp();

        void onStarted();

        void onFinished();

        void onJustify();
    }

    static final int SCROLLING_DURATION = 400;
    static final int MIN_DELTA_FOR_SCROLLING = 1;

    private final View mView;
    private final ScrollingListener mListener;
    private final OverScroller mScroller;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchedY;
    private int mLastScrollY;
    private boolean mScrollingPerformed;
    private boolean mJustifying;

    private final Runnable mAnimationStep = new Runnable() {
        @Override
        public void run() {
            animationStep();
        }
    };

    WheelScroller(View view, ScrollingListener listener) {
        mView = view;
        mListener = listener;
        mScroller = new OverScroller(view.getContext());
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedY = event.getY();
                mScroller.forceFinished(true);
                mView.removeCallbacks(mAnimationStep);
                mListener.onTouch();
                break;

            case MotionEvent.ACTION_MOVE:
                int distance = (int) (event.getY() - mLastTouchedY);
                if (distance != 0) {
                    startScrolling();
                    mListener.onScroll(distance);
                    mLastTouchedY = event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                mListener.onTouchUp();
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                recycleVelocityTracker();
                if (mScrollingPerformed && Math.abs(velocity) > mMinimumFlingVelocity) {
                    fling((int) velocity);
                } else {
                    justify();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                justify();
                break;
        }
        return true;
    }

    /**
     * Scrolls the items by distance pixels (positive moves them up) over time milliseconds.
     */
    void scroll(int distance, int time) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        startScrolling();
        mJustifying = false;
        mView.removeCallbacks(mAnimationStep);
        mView.postOnAnimation(mAnimationStep);
    }

    void stopScrolling() {
        mScroller.forceFinished(true);
    }

    private void fling(int velocity) {
        mLastScrollY = 0;
        mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        mJustifying = false;
        mView.postOnAnimation(mAnimationStep);
    }

    private void justify() {
        mListener.onJustify();
        mJustifying = true;
        mView.removeCallbacks(mAnimationStep);
        mView.postOnAnimation(mAnimationStep);
    }

    private void animationStep() {
        mScroller.computeScrollOffset();
        int currY = mScroller.getCurrY();
        int delta = mLastScrollY - currY;
        mLastScrollY = currY;
        if (delta != 0) {
            mListener.onScroll(delta);
        }
        if (Math.abs(currY - mScroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
            mScroller.forceFinished(true);
        }
        if (!mScroller.isFinished()) {
            mView.postOnAnimation(mAnimationStep);
        } else if (!mJustifying) {
            justify();
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!mScrollingPerformed) {
            mScrollingPerformed = true;
            mListener.onStarted();
        }
    }

    private void finishScrolling() {
        if (mScrollingPerformed) {
            mScrollingPerformed = false;
            mListener.onFinished();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
