/*
 * Spaces RecyclerView grid items: every item gets the bottom space below it and half the side
 * space on its left and right, so two neighbouring items leave the full side space between them.
 */
package pt.inm.jscml.views.decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

	private final int spaceItemSides;
	private final int spaceItemBottom;

	public GridItemDecoration(int spaceItemSides) {
		this.spaceItemSides = spaceItemSides;
		this.spaceItemBottom = spaceItemSides;
	}

	public GridItemDecoration(int spaceItemSides, int spaceItemBottom) {
		this.spaceItemSides = spaceItemSides;
		this.spaceItemBottom = spaceItemBottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.bottom = spaceItemBottom;
		// Integer division: a side space of 5 gives 2 on each side, a gap of 4 between neighbours.
		outRect.left = spaceItemSides / 2;
		outRect.right = spaceItemSides / 2;
	}
}
