/*
 * Supplies an array of contest records as the items of a spinner wheel, with all behaviour
 * inherited from the array adapter.
 */
package pt.inm.jscml.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import pt.inm.jscml.http.entities.common.ContestData;

public class ContestDataWheelAdapter extends ArrayWheelAdapter<ContestData> {
	
	public ContestDataWheelAdapter(Context context,	ContestData[] items) {
		super(context, items);
	}
}
