package pt.inm.jscml.views.decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the same space around every item of a vertical list. Only the first item gets the space
 * above it, so consecutive items end up exactly one space apart.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	private final int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.right = space;
		outRect.bottom = space;

		if (parent.getChildLayoutPosition(view) == 0) {
			outRect.top = space;
		} else {
			outRect.top = 0;
		}
	}
}
