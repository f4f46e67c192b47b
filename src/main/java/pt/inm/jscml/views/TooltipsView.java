/*
 * Overlay view that paints a list of Tooltip objects on each draw, passing each one the Screen
 * that hosts it. Tooltips are only appended, never removed. They draw in insertion order, so later
 * ones paint over earlier ones.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.views.tooltips.Tooltip;

public class TooltipsView extends View
{
	private List<Tooltip> _tooltipItems = new ArrayList<Tooltip>();
	
	private Screen _screen;
	
	public enum LabelDirection 
	{
	    LabelDirectionUpperRight,
	    LabelDirectionRight,
	    LabelDirectionLowerRight,
	    LabelDirectionUp,
	    LabelDirectionNone,
	    LabelDirectionDown,
	    LabelDirectionUpperLeft,
	    LabelDirectionLeft,
	    LabelDirectionLowerLeft,
	};
	
	public TooltipsView(Context context)
	{
		super(context);
		// The hosting context must be a Screen; any other context fails this cast with
		// ClassCastException at construction.
		_screen = (Screen)context;
	}
	
	public TooltipsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		_screen = (Screen)context;
	}
	
	public TooltipsView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		_screen = (Screen)context;
	}
	
	/**
	 * Adding does not invalidate the view, so a new tooltip appears only on the next draw.
	 */
	public void addTooltip(Tooltip tooltip)
	{
		_tooltipItems.add(tooltip);
	}
	
	public void addTooltips(ArrayList<Tooltip> tooltips)
	{
		_tooltipItems.addAll(tooltips);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Null entries in the list are skipped rather than drawn.
		if (_tooltipItems != null)
			for (Tooltip tooltip : _tooltipItems)
				if (tooltip != null)
					tooltip.draw(canvas, _screen);
	}
}
