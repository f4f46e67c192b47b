/*
 * Exposes an array of district records to a spinner wheel widget; display and indexing come from
 * the inherited array adapter.
 */
package pt.inm.jscml.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import pt.inm.jscml.http.entities.common.DistrictData;

public class DistrictDataWheelAdapter extends ArrayWheelAdapter<DistrictData> {
	
	public DistrictDataWheelAdapter(Context context, DistrictData[] items) {
		super(context, items);
	}
}
