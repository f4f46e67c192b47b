/*
 * Tab strip that replaces the library's text tabs with centred, single-line CustomTextView tabs in
 * the light typeface. On tablets each tab also gets a fixed width.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

public class MyPagerSlidingTabStrip extends PagerSlidingTabStrip {

	private boolean isTablet = false;
	private int customWidth;

	public MyPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public MyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Both setters only store values. They affect only tabs added after the call, so call them
	 * before the strip builds its tabs.
	 */
	public void setDeviceType(boolean isTablet){
		this.isTablet = isTablet;
	}

	public void setTabWidth(int customWidth) {
		this.customWidth = customWidth;
	}

	@Override
	protected void addTextTab(final int position, final String title) {
		final TextView tab = new CustomTextView(getContext(), CustomTextView.LIGHT);
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();

		// Custom layout width for tabs
		if (isTablet) {
			// customWidth is in pixels, as TextView.setWidth expects. When isTablet is false, the
			// library's own sizing applies.
			tab.setWidth(customWidth);
		}
		super.addTab(position, tab);
	}
}
