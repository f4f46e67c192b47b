/*
 * Tab strip for the prizes pager that replaces the library's text tabs with centred CustomTextView
 * labels, each sized to half the display width.
 */
package pt.inm.jscml.screens.fragments.prizes;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.astuetz.PagerSlidingTabStrip;

import pt.inm.jscml.views.CustomTextView;

public class PrizesSlidingTab extends PagerSlidingTabStrip {

    public PrizesSlidingTab(Context context) {
        super(context);
    }

    public PrizesSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizesSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void addTextTab(int position, String title) {
        Context context = getContext();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Metrics of the default display, not of this view, set the tab width.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

            final CustomTextView tab = new CustomTextView(context, 1);
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            // Half the full display width in pixels, e.g. 1080px gives 540px per tab, so the two
            // prizes pages fill the screen.
            tab.setWidth(metrics.widthPixels / 2);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
            super.addTab(position, tab);
    }


}
