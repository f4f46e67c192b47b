/*
 * Builds a looping loader of two equal circles in a RelativeLayout and drives them with two
 * animations loaded from resources. Every constructor calls init, which creates the circles and
 * loads both animations. It also wires a listener that makes the circles trade animations each
 * time the R.anim.zoom_out animation ends, then starts both. The two Animation fields are held by
 * different circles over time, so detaching cancels them through the fields rather than through
 * the views.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.DimensionsHelper;

public class SCProgressLoaderView extends RelativeLayout
{
	private Animation _firstCircleAnimation;
	
	private Animation _secondCircleAnimation;
	
	public SCProgressLoaderView(Context context)
	{
		super(context);
		
		init();
	}

	public SCProgressLoaderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init();
	}
	
	public SCProgressLoaderView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	private void init()
	{
	    // One ShapeDrawable with a semi-opaque white paint is the background of both circles, so a
	    // change to its paint shows on both.
	    ShapeDrawable d = new ShapeDrawable(new OvalShape());
	    d.getPaint().setColor(0xddffffff);
	    
	    final View firstCircle = new View(getContext());
	    firstCircle.setBackgroundDrawable(d);
	    
	    // Both circles get the same 100dp square, and with no layout rules they overlap at the
	    // layout's top-left corner.
	    int dimension = (int) DimensionsHelper.convertDpToPixel(100, getContext());
	    ViewGroup.LayoutParams layoutParamsFirstCircle = new ViewGroup.LayoutParams(dimension, dimension);
	    
	    addView(firstCircle, layoutParamsFirstCircle);
	    
	    final View secondCircle = new View(getContext());
	    secondCircle.setBackgroundDrawable(d);
	    
	    ViewGroup.LayoutParams layoutParamsSecondCircle = new ViewGroup.LayoutParams(dimension, dimension);
	    
	    addView(secondCircle, layoutParamsSecondCircle);
	    
	    _firstCircleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
	    _secondCircleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
	    
	    // Only the second animation has a listener. When it ends, the circles trade animations, so
	    // the circle that just ran it next runs the first one, and the trade repeats on every
	    // later end.
	    _secondCircleAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				secondCircle.startAnimation(_firstCircleAnimation);
	            firstCircle.startAnimation(_secondCircleAnimation);
			}
		});
	    

	    secondCircle.startAnimation(_secondCircleAnimation);
	    firstCircle.startAnimation(_firstCircleAnimation);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Cancelling through the fields stops whichever circle currently holds each animation.
		_secondCircleAnimation.cancel();
		_firstCircleAnimation.cancel();
		
		super.onDetachedFromWindow();
	}
}
