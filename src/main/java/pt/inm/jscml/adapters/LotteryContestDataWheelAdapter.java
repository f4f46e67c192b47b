/*
 * Spinner wheel adapter for an array of LotteryContestData; it adds nothing to ArrayWheelAdapter
 * and only passes the context and items on.
 */
package pt.inm.jscml.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import pt.inm.jscml.http.entities.common.LotteryContestData;

public class LotteryContestDataWheelAdapter extends ArrayWheelAdapter<LotteryContestData> {

    public LotteryContestDataWheelAdapter(Context context, LotteryContestData[] items) {
        super(context, items);
    }

}
