/*
 * Spinner wheel adapter over an array of PopularLotteryExtractionData items, passing the context
 * and array straight to ArrayWheelAdapter without any added behavior.
 */
package pt.inm.jscml.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;

public class PopularLotteryContestDataWheelAdapter extends ArrayWheelAdapter<PopularLotteryExtractionData> {

    public PopularLotteryContestDataWheelAdapter(Context context, PopularLotteryExtractionData[] items) {
        super(context, items);
    }

}
