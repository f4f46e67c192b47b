package pt.inm.jscml.helpers;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.entities.SelectableItem;

/**
 * Helpers shared by the play cards of every game.
 */
public final class BetHelper {

	private BetHelper() {
	}

	/**
	 * Returns the numbers of the selected items, in list order. The numbers are 1-based, as
	 * CardView.setSelectedNumbers expects. An empty list is returned when nothing is selected.
	 */
	public static List<Integer> getNumbersSelected(List<? extends SelectableItem> items) {
		List<Integer> selected = new ArrayList<Integer>();
		for (SelectableItem item : items) {
			if (item.isSelected()) {
				selected.add(item.getNumber());
			}
		}
		return selected;
	}
}
