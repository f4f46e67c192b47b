/*
 * A view Animation that turns the animated view around the X axis about its own centre and swaps
 * which of two views is visible at the midpoint.
 */
package pt.inm.jscml.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	private View toView;
	private View fromView;
	private boolean forward = true;
	private float centerX;
	private float centerY;
	private Camera camera;
	
 
	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(1000);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
 
	/**
	 * Swaps the two views and flips the sign of the rotation; forward stays false after this.
	 */
	public void reverse() {
		forward = false;
		View switchView = toView;
		toView = fromView;
		fromView = switchView;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division: a 101-pixel width puts the pivot at 50.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// rotates around the X axis; the views are swapped halfway through
		float rotateY = (float)((180 * Math.PI * interpolatedTime / Math.PI) * -1);
 
		// At t 0.25 the angle is -45, negated to 45 when forward. At t 0.75 it is -135 + 180 = 45,
		// then -45, reaching 0 at t 1.
		if (interpolatedTime >= 0.5f) {
			rotateY += 180;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
 
		if (forward) {
			rotateY = -rotateY;
		}
 
		final Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateX(-rotateY);
		camera.getMatrix(matrix);
		camera.restore();
 
		// Shifts the centre to the origin before the rotation and back after, so the view turns
		// about its centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
