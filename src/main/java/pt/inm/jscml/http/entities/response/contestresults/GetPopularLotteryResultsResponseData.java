/*
 * Adds no fields to the popular lottery extraction result; the four-argument constructor forwards
 * prize details, draw number, observations and the nullable Boolean jackpot straight to the
 * superclass.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.util.List;

import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryExtractionResultData;

public class GetPopularLotteryResultsResponseData extends PopularLotteryExtractionResultData {

	private static final long serialVersionUID = 1L;

	public GetPopularLotteryResultsResponseData() {

	}

	public GetPopularLotteryResultsResponseData(List<PopularLotteryPrizeDetailData> details, String drawNumber, List<String> drawObservations, Boolean jackpot) {
		super(details, drawNumber, drawObservations, jackpot);
	}
}
