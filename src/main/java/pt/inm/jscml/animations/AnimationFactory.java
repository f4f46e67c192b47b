/*
 * Static helpers that build or start view animations on two systems: the framework's view
 * Animation classes and nineoldandroids property animators. Animation objects are mostly returned
 * unstarted, for the caller to pass to startAnimation, while the property-animator helpers start
 * at once. Transitions between two views, such as flip and fadeBetween, hide one view and show the
 * other from animation callbacks, so a view's final visibility depends on those callbacks firing.
 * Several fades come in pairs: one method builds the Animation, and a wrapper adds a visibility
 * listener and starts it. No static fields exist, so every call works only on its arguments.
 */
package pt.inm.jscml.animations;

import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class AnimationFactory {

    /**
     * Rotation angles in degrees for a two-view flip: the first view turns from its start angle to
     * its end angle, then the second view turns from its start angle to 0. The two constants
     * mirror each other's signs; for example, RIGHT_LEFT turns the first view from 0 to -90 and
     * the second from 90 to 0.
     */
    public enum FlipDirection {

        LEFT_RIGHT,
        RIGHT_LEFT;

        public float getStartDegreeForFirstView() {
            switch(this) {
                case LEFT_RIGHT: return 0;
                case RIGHT_LEFT: return 0;
            }
            // Needed so the method compiles; with both constants handled in the switch it is not
            // reached.
            return 0;
        }

        public float getEndDegreeForFirstView() {
            switch(this) {
                case LEFT_RIGHT: return 90;
                case RIGHT_LEFT: return -90;
            }
            return 0;
        }

        public float getStartDegreeForSecondView() {
            switch(this) {
                case LEFT_RIGHT: return -90;
                case RIGHT_LEFT: return 90;
            }
            return 0;
        }

        public float getEndDegreeForSecondView() {
            switch(this) {
                case LEFT_RIGHT: return 0;
                case RIGHT_LEFT: return 0;
            }
            return 0;
        }

        /**
         * Returns the mirror direction, so calling it twice gives back the original constant.
         */
        public FlipDirection theOtherDirection() {
            switch(this) {
                case LEFT_RIGHT: return RIGHT_LEFT;
                case RIGHT_LEFT: return LEFT_RIGHT;
            }
            return null;
        }
    }

    /**
     * Flip from one layout to the other around the X axis.
     *
     * @param layout1 - visible at the start, hidden at the end.
     * @param layout2 - hidden at the start, visible at the end.
     */
    public static void flip (final View layout1, final View layout2,
                             final int duration, final Animator.AnimatorListener listener) {

        // Below API 11 the whole flip runs as one nineoldandroids sequence; otherwise it uses the
        // platform View.animate() in two halves joined by an end callback.
        if (Build.VERSION.SDK_INT < 11) {
            AnimatorSet set = new AnimatorSet();

            // Each half gets duration / 2 by integer division, so 301 ms gives two 150 ms halves.
            // The zero-length steps run in order between the halves: layout1 is hidden once it is
            // edge-on at -90, and layout2 is set to 90 before it is shown, so it never appears
            // face-on before turning back to 0.
            set.playSequentially(
                    ObjectAnimator.ofFloat(layout1, "rotationX", -90).setDuration(duration / 2),
                    ObjectAnimator.ofInt(layout1, "visibility", View.INVISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(layout2, "rotationX", 90).setDuration(0),
                    ObjectAnimator.ofInt(layout2, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(layout2, "rotationX", 0).setDuration(duration / 2));
            // Forwards every event of the set to the caller's listener, passing null instead of
            // the set, so the listener cannot use its argument.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(null);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(null);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(null);
                }
            });
            set.start();
        } else {
            // On this path, start is reported when the first half starts, and end is reported when
            // the first half ends, which is when layout2's half begins; cancel and repeat are not
            // forwarded. layout1 ends GONE here but INVISIBLE on the older path, so the space it
            // keeps in the layout differs by API level.
            layout1.animate().rotationX(-90).setDuration(duration / 2).setListener
                    (
                    new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(android.animation.Animator animation) {
                            super.onAnimationStart(animation);
                            listener.onAnimationStart(null);
                        }

                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            layout1.setVisibility(View.GONE);
                            layout2.setRotationX(90);
                            layout2.setVisibility(View.VISIBLE);
                            // layout2.animate() returns that view's own property animator, which
                            // may still hold the listener from a flip where it was the first view;
                            // setting null stops that old callback from running again when this
                            // half ends.
                            layout2.animate().rotationX(0).setDuration(duration / 2).setListener(null);
                            listener.onAnimationEnd(null);
                        }
                    }
            );
        }
    }

    /**
     * The same two-half sequence as flip, but around the Y axis and with no listener; the first
     * view likewise ends INVISIBLE below API 11 and GONE from 11 on.
     */
    public static void flipHorizontal (final View layout1, final View layout2,
                             final int duration) {

        if (Build.VERSION.SDK_INT < 11) {
            AnimatorSet set = new AnimatorSet();

            set.playSequentially(
                    ObjectAnimator.ofFloat(layout1, "rotationY", -90).setDuration(duration / 2),
                    ObjectAnimator.ofInt(layout1, "visibility", View.INVISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(layout2, "rotationY", 90).setDuration(0),
                    ObjectAnimator.ofInt(layout2, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(layout2, "rotationY", 0).setDuration(duration / 2));
            set.start();
        } else {
            layout1.animate().rotationY(-90).setDuration(duration / 2).setListener
                    (
                    new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(android.animation.Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            layout1.setVisibility(View.GONE);
                            layout2.setRotationY(90);
                            layout2.setVisibility(View.VISIBLE);
                            layout2.animate().rotationY(0).setDuration(duration / 2).setListener(null);
                        }
                    }
            );
        }
    }

    /**
     * RELATIVE_TO_SELF values are fractions of the view's own size: -1.0 starts the view one full
     * width to its left, and 0.0 ends it at its laid-out place. A null interpolator falls back to
     * AccelerateInterpolator, and the animation is returned unstarted.
     */
    public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Moves from the laid-out place to one full width to the right, with the same
     * null-interpolator default.
     */
    public static Animation outToRightAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Starts one full width to the right and slides back to the laid-out place.
     */
    public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Slides from the laid-out place to one full width to the left.
     */
    public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Only the Y values change here: the view moves down by one full height of its own.
     */
    public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Starts one full height above and drops to the laid-out place.
     */
    public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Starts one full height below and rises to the laid-out place.
     */
    public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Moves up by one full height from the laid-out place.
     */
    public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator == null ?
                new AccelerateInterpolator() : interpolator);
        return animation;
    }

    /**
     * Alpha goes from 0 to 1 with deceleration; offset delays the start after startAnimation is
     * called.
     */
    public static Animation fadeInAnimation(long duration, long offset) {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(duration);
        fadeInAnimation.setStartOffset(offset);
        return fadeInAnimation;
    }

    /**
     * Alpha goes from 1 to 0 with acceleration, the mirror of the fade-in above.
     */
    public static Animation fadeOutAnimation(long duration, long offset) {
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setStartOffset(offset);
        fadeOutAnimation.setDuration(duration);
        return fadeOutAnimation;
    }

    /**
     * The view is set VISIBLE when the alpha starts and again when it ends, so the fade can be
     * seen.
     */
    public static Animation fadeInAnimation(long duration, final View view) {
        Animation a = fadeInAnimation(duration, 0);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return a;
    }

    /**
     * Shows the view when the fade starts and sets it GONE when it ends, so it no longer takes
     * layout space.
     */
    public static Animation fadeOutAnimation(long duration, final View view) {
        Animation a = fadeOutAnimation(duration, 0);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return a;
    }

    /**
     * The fade-out's start offset is offset + duration, so it waits for the fade-in to finish and
     * then for offset more. With duration 500 and offset 2000, the fade-out runs from 2500 to 3000
     * ms. fadeInThenOut plays both together in one AnimationSet.
     */
    public static Animation[] fadeInThenOutAnimation(long duration, long offset) {
        return new Animation[] {
                fadeInAnimation(duration, 0),
                fadeOutAnimation(duration, offset + duration)
        };
    }

    /**
     * A null view is ignored; the 500 ms fade leaves the view GONE.
     */
    public static void fadeOut (View view) {
        if (view == null) {
            return;
        }
        view.startAnimation(fadeOutAnimation(500, view));
    }

    /**
     * A null view is ignored; the view is VISIBLE from the start of the 500 ms fade.
     */
    public static void fadeIn (View view) {
        if (view == null) {
            return;
        }
        view.startAnimation(fadeInAnimation(500, view));
    }

    /**
     * Fades in the given view and starts fading out after the given offset.
     */
    public static void fadeInThenOut (View view, long offset) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        // With shareInterpolator true, the set's interpolator replaces the decelerate and
        // accelerate ones each child was given.
        AnimationSet animationSet = new AnimationSet(true);
        Animation[] animations = fadeInThenOutAnimation(500, offset);
        animationSet.addAnimation(animations[0]);
        animationSet.addAnimation(animations[1]);
        final View v = view;
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Runs after the whole set ends, that is, 500 + offset + 500 ms after the start.
                v.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Rocks between -2 and +2 degrees about the view's centre, reversing each cycle and repeating
     * forever, so it runs until the view's animation is cleared or cancelled.
     */
    public static Animation rotateAnimation(int duration) {
        Animation rotationAnimation = new RotateAnimation(-2.0f, 2.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotationAnimation.setRepeatMode(RotateAnimation.REVERSE);
        rotationAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotationAnimation.setDuration(duration);
        rotationAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotationAnimation;
    }

    /**
     * Animates the view's "x" property, its position in the parent including translation, to the
     * given absolute value. With only one value given, the start value is read from the view when
     * the animator starts.
     */
    public static ObjectAnimator translateXAnimation(View view, float value){
        return ObjectAnimator.ofFloat(view, "x", value);
    }

    public static ObjectAnimator translateYAnimation(View view, float value){
        return ObjectAnimator.ofFloat(view, "y", value);
    }

    /**
     * x and y run as two separate animators with the same duration and delay, so they stay in
     * step, but nothing reports when both are done; the overload that takes a listener groups
     * them.
     */
    public static void translate(View view, int duration, int delay, float x, float y){

        ObjectAnimator xAnimator = AnimationFactory.translateXAnimation(view, x);
        ObjectAnimator yAnimator = AnimationFactory.translateYAnimation(view, y);

        xAnimator.setDuration(duration);
        yAnimator.setDuration(duration);

        xAnimator.setStartDelay(delay);
        yAnimator.setStartDelay(delay);

        xAnimator.start();
        yAnimator.start();
    }

    public static void translateVertically(View view, int duration, int delay, float y){
        ObjectAnimator yAnimator = AnimationFactory.translateYAnimation(view, y);
        yAnimator.setDuration(duration);
        yAnimator.setStartDelay(delay);
        yAnimator.start();
    }

    public static void translateHorizontally(View view, int duration, int delay, float x){
        ObjectAnimator xAnimator = AnimationFactory.translateXAnimation(view, x);
        xAnimator.setDuration(duration);
        xAnimator.setStartDelay(delay);
        xAnimator.start();
    }

    /**
     * The duration and delay set on the set apply to both child animators, and the listener, if
     * any, gets the set's events once for the pair.
     */
    public static void translate(View view, int duration, int delay, float x, float y, Animator.AnimatorListener animatorListener){

        AnimatorSet set = new AnimatorSet();
        set.playTogether( AnimationFactory.translateXAnimation(view, x),
                AnimationFactory.translateYAnimation(view, y));
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (animatorListener != null) {
            set.addListener(animatorListener);
        }
        set.start();
    }

    /**
     * Scales both axes together from scaleFrom to scaleTo about the view's pivot, which is its
     * centre unless changed.
     */
    public static void zoom (View view, int duration, int delay, float scaleFrom,
                          float scaleTo, Animator.AnimatorListener animatorListener) {

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, scaleTo),
                ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, scaleTo));
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (animatorListener != null) {
            set.addListener(animatorListener);
        }
        set.start();
    }

    /**
     * Grows and fades in from nothing: scaleX, scaleY and alpha all go from 0 to 1 together. The
     * listener is passed to addListener as given.
     */
    public static void zoomInWithFade (View view, int duration, int delay, Animator.AnimatorListener animatorListener) {

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.addListener(animatorListener);
        set.start();
    }

    /**
     * The view is made VISIBLE at the start, so the fade can be seen, and again at the end; a
     * cancel leaves alpha wherever it stopped.
     */
    public static void fadeIn (final View view, int duration, int delay, float fromAlpha, float toAlpha) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animator.start();
    }

    /**
     * mainIsToFadeOut chooses which view fades out. The fade-in is delayed by duration / 2 +
     * delay, so the second view starts appearing halfway through the fade-out. With duration 400
     * and delay 50, that is at 250 ms.
     */
    public static void fadeBetween (View viewToFadeOut, View viewToFadeIn,
                                    int duration, int delay, boolean goneAtEnd, boolean mainIsToFadeOut) {

        if (mainIsToFadeOut) {
            fadeOut(viewToFadeOut, duration, delay, goneAtEnd);
            fadeIn(viewToFadeIn, duration, (duration / 2) + delay);
        }
        else {
            fadeOut(viewToFadeIn, duration, delay, goneAtEnd);
            fadeIn(viewToFadeOut, duration, (duration / 2) + delay);
        }
    }

    /**
     * Like the overload above but with alpha fixed at 0 to 1, so the view always starts fully
     * transparent.
     */
    public static void fadeIn (final View view, int duration, int delay) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animator.start();
    }

    /**
     * Leaves alpha at 0. goneAtEnd chooses GONE, which frees the view's layout space, or
     * INVISIBLE, which keeps it; a cancel changes no visibility.
     */
    public static void fadeOut (final View view, int duration, int delay, final boolean goneAtEnd) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                }
                else {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        animator.start();
    }

    /**
     * Fades out while moving up. The fade starts at delay, but the move starts at delay * 2, so
     * with delay 100 they begin at 100 and 200 ms. With goneAtEnd false, visibility is left alone
     * and the view stays VISIBLE at alpha 0.
     */
    public static void fadeOutGoingUp (final View view, int duration, int delay,
                                  final boolean goneAtEnd, int translateY) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                if (goneAtEnd) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // The target y is read now, at call time: a view at y 300 with translateY 50 ends at 250.
        AnimationFactory.translateVertically(view, duration, delay * 2, ViewHelper.getY(view) - translateY);
        animator.start();
    }

    /**
     * When mainIsToFadeOut is false, the drawable runs from its first layer to its second; when
     * true, it runs back. A null drawable does nothing.
     */
    public static void backgroundColorFadeExchange (TransitionDrawable transitionDrawable, int duration, boolean mainIsToFadeOut) {

        if (transitionDrawable != null) {
            if (!mainIsToFadeOut) {
                transitionDrawable.startTransition(duration);
            } else {
                transitionDrawable.reverseTransition(duration);
            }
        }
    }

    /**
     * Animates alpha between any two values and hands every event to the listener; no visibility
     * is changed.
     */
    public static void fadeOut (View view, int duration, int delay, float from, float to,
                                Animator.AnimatorListener listener) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(listener);
        animator.start();
    }

/**
 * Animates the view's right margin from start to end in whole pixels and sets the layout params
 * again on each frame, so the parent lays the view out anew. The view's layout params must be
 * MarginLayoutParams, or the cast fails on the first frame.
 */
public static void fromLeftToRightAnimation(final View view, int duration, int delay, int start,
    int end, final Animator.AnimatorListener animatorListener) {

  final ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
      new ValueAnimator.AnimatorUpdateListener() {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          // getAnimatedValue gives an Integer because the animator was built with ofInt.
          final Integer val = (Integer) valueAnimator.getAnimatedValue();
          final ViewGroup.MarginLayoutParams layoutParams =
              (ViewGroup.MarginLayoutParams) view.getLayoutParams();
          layoutParams.rightMargin = val;
          // Setting the params again is what asks for a new layout; changing the field alone would
          // not be applied on screen.
          view.setLayoutParams(layoutParams);
        }
      };

  final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
  valueAnimator.setStartDelay(delay);
  valueAnimator.setDuration(duration);
  valueAnimator.addUpdateListener(animatorUpdateListener);

  // The listener is optional; null just skips it.
  if (animatorListener != null) {
    valueAnimator.addListener(animatorListener);
  }
  valueAnimator.start();
}

/**
 * The same as fromLeftToRightAnimation, but it drives the left margin.
 */
public static void fromRightToLeftAnimation(final View view, int duration, int delay, int start,
    int end, final Animator.AnimatorListener animatorListener) {

  final ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
      new ValueAnimator.AnimatorUpdateListener() {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          final Integer val = (Integer) valueAnimator.getAnimatedValue();
          final ViewGroup.MarginLayoutParams layoutParams =
              (ViewGroup.MarginLayoutParams) view.getLayoutParams();
          layoutParams.leftMargin = val;
          view.setLayoutParams(layoutParams);
        }
      };

  final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
  valueAnimator.setStartDelay(delay);
  valueAnimator.setDuration(duration);
  valueAnimator.addUpdateListener(animatorUpdateListener);

  if (animatorListener != null) {
    valueAnimator.addListener(animatorListener);
  }
  valueAnimator.start();
}

/**
 * The same margin animation, driving the bottom margin.
 */
public static void fromBottomToTopAmination(final View view, int duration, int delay, int start,
    int end, final Animator.AnimatorListener animatorListener) {

  final ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
      new ValueAnimator.AnimatorUpdateListener() {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          final Integer val = (Integer) valueAnimator.getAnimatedValue();
          final ViewGroup.MarginLayoutParams layoutParams =
              (ViewGroup.MarginLayoutParams) view.getLayoutParams();
          layoutParams.bottomMargin = val;
          view.setLayoutParams(layoutParams);
        }
      };

  final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
  valueAnimator.setStartDelay(delay);
  valueAnimator.setDuration(duration);
  valueAnimator.addUpdateListener(animatorUpdateListener);

  if (animatorListener != null) {
    valueAnimator.addListener(animatorListener);
  }
  valueAnimator.start();
}

/**
 * The same margin animation, driving the top margin.
 */
public static void fromTopToBottomAmination(final View view, int duration, int delay, int start,
    int end, final Animator.AnimatorListener animatorListener) {

  final ValueAnimator.AnimatorUpdateListener animatorUpdateListener =
      new ValueAnimator.AnimatorUpdateListener() {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          final Integer val = (Integer) valueAnimator.getAnimatedValue();
          final ViewGroup.MarginLayoutParams layoutParams =
              (ViewGroup.MarginLayoutParams) view.getLayoutParams();
          layoutParams.topMargin = val;
          view.setLayoutParams(layoutParams);
        }
      };

  final ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
  valueAnimator.setStartDelay(delay);
  valueAnimator.setDuration(duration);
  valueAnimator.addUpdateListener(animatorUpdateListener);

  if (animatorListener != null) {
    valueAnimator.addListener(animatorListener);
  }
  valueAnimator.start();
}
}
