/*
 * Tab strip whose icon tabs hold images, with a text tab standing in for position markers of -1.
 * Each image tab is scaled with FIT_CENTER and padded by 50 dp on every side. A height set through
 * setFixedSize is read only when a tab is created, so it has to be set before the tabs are added.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import pt.inm.jscml.helpers.DimensionsHelper;

public class ImagePagerSlidingTabStrip extends PagerSlidingTabStrip{

	/**
	 * Zero means no fixed height, so image tabs keep their default layout params.
	 */
	private float _size=0F;
	
	public ImagePagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public ImagePagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImagePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void addIconTab(int position, int resId) {		
        // A resource id of -1 yields a single-line, centered text tab with a fixed label in place
        // of an image.
        if (resId == -1) {
            final TextView tab = new TextView(getContext());
            tab.setText("Todos");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            addTab(position, tab);
            
        }else{
		ImageView tab = new ImageView(getContext());
		if ( _size != 0F )
			tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) _size));
		
		tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		int padding = (int) DimensionsHelper.convertDpToPixel(50F, getContext());
		
		tab.setPadding(padding, padding, padding, padding);
		
		tab.setImageResource(resId);
        
        addTab(position, tab);
            
        }
	}
	
	public void setFixedSize (float size ) {
		this._size = size;
	}

}
