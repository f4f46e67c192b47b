/*
 * Adds no fields of its own to the classic lottery extraction result; both constructors only
 * forward to the superclass, the four-argument one passing prize details, draw number, draw
 * numbers and observations unchanged.
 */
package pt.inm.jscml.http.entities.response.contestresults;

import java.util.List;

import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryExtractionResultData;
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryPrizeDetailData;

public class GetClassicLotteryResultsResponseData extends ClassicLotteryExtractionResultData {

	private static final long serialVersionUID = 1L;

	public GetClassicLotteryResultsResponseData() {

	}

	public GetClassicLotteryResultsResponseData(List<ClassicLotteryPrizeDetailData> details, String drawNumber, List<String> drawNumbers, List<String> drawObservations) {
		super(details, drawNumber, drawNumbers, drawObservations);
	}
}
