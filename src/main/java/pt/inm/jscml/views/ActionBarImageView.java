/*
 * Image view that shows a disabled color tint while disabled and removes it when enabled.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import pt.inm.jscml.R;

public class ActionBarImageView extends ImageView {
    public ActionBarImageView(Context context) {
        super(context);
    }

    public ActionBarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(!enabled) {
            // This replaces any color filter set elsewhere, and enabling clears it, so another
            // tint does not survive a toggle.
            this.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.disabled_color_filter));
        } else {
            this.clearColorFilter();
        }

        super.setEnabled(enabled);
    }
}
