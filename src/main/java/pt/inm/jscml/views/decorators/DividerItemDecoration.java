/*
 * Draws a divider drawable as a horizontal band under RecyclerView rows and reserves matching
 * space below them. getItemOffsets opens the gap for each item, and onDraw paints the drawable
 * into those gaps across the parent's padded width. Without an index list, every attached child
 * except the last gets a divider; with a list, only the children at the listed indices get one.
 */
package pt.inm.jscml.views.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable mDivider;

	/**
	 * Holds indices among the currently attached child views, as read by getChildAt, not adapter
	 * positions; null means every child but the last.
	 */
	private List<Integer> mIndexList;

	public DividerItemDecoration(Drawable divider) {
        mDivider = divider;
	}

	public DividerItemDecoration(Drawable divider, List<Integer> indexList) {
		mDivider = divider;
		mIndexList = indexList;
	}

	@Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVerticalDividers(c, parent);
    }

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// The item at the last adapter position keeps zero offsets. Every other item reserves the
		// divider's intrinsic height below it.
		if(parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
			return;
		}

        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Example: five attached children and no list give size 4, so children 0 to 3 get
        // dividers.
        final int size = mIndexList != null ? mIndexList.size() : parent.getChildCount() - 1;

        for (int i = 0; i < size; i++) {
	        final View child;

	        if (mIndexList != null) {
		        child = parent.getChildAt(mIndexList.get(i));
	        } else {
		        child = parent.getChildAt(i);
	        }

	        if (child != null) {
	            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

	            // The band starts just below the child's bottom margin and is the drawable's
	            // intrinsic height tall, the same height getItemOffsets reserves.
	            final int top = child.getBottom() + params.bottomMargin;
	            final int bottom = top + mDivider.getIntrinsicHeight();

		        mDivider.setBounds(left, top, right, bottom);
	        }

            mDivider.draw(canvas);
        }
    }
}
