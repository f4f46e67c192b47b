/*
 * Tab strip for a view pager that builds its own text tabs and can give them a fixed width on
 * tablets. Text tabs use the app's CustomTextView, centred on a single line. Icon tabs pass
 * through to the library unless the resource id is -1, in which case a text tab is built instead.
 */
package pt.inm.jscml.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import pt.inm.jscml.views.CustomTextView;

public class BetHistorySlidingTabStrip extends PagerSlidingTabStrip {

    private boolean isTablet;
    /**
     * Width in pixels applied to text tabs only when isTablet is true; it stays 0 until
     * setTabWidth is called.
     */
    private int customWidth;

    public BetHistorySlidingTabStrip(Context context) {
        super(context);
    }

    public BetHistorySlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetHistorySlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDeviceType(boolean isTablet) {
        this.isTablet = isTablet;
    }

    public void setTabWidth(int customWidth){
        this.customWidth = customWidth;
    }

    @Override
    protected void addTextTab(int position, String title) {
        TextView tab = new CustomTextView(getContext(), 1);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // Both flags are read as each tab is built, so setDeviceType and setTabWidth only affect
        // tabs added after they are called.
        if (isTablet)
            tab.setWidth(customWidth);
        addTab(position, tab);
    }

    /** The all-games tab comes as -1 instead of a logo: it gets a text tab, as in the bet history's strip. */
    @Override
    protected void addIconTab(int position, int resId) {
        if (resId == -1) {
            addTextTab(position, "Todos");
        } else {
            super.addIconTab(position, resId);
        }
    }
}
