/*
 * Feeds an array of classic lottery extraction records to a spinner wheel widget, relying entirely
 * on the inherited array adapter for display.
 */
package pt.inm.jscml.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;

public class ClassicLotteryContestDataWheelAdapter  extends ArrayWheelAdapter<ClassicLotteryExtractionData> {
	
	public ClassicLotteryContestDataWheelAdapter(Context context, ClassicLotteryExtractionData[] items) {
		super(context, items);
	}
}
