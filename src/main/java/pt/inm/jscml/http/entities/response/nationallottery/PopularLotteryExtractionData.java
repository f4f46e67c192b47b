/*
 * Adds the popular lottery prize details to the shared extraction fields. toString builds a header
 * label, so any place that shows these objects as text gets that label.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.utils.SantaCasaUtils;

public class PopularLotteryExtractionData extends
		AbstractLotteryExtractionData {
	
	private static final long serialVersionUID = 1L;
	
	private PopularLotteryPrizesDetailsData prizeDetail;

	public PopularLotteryPrizesDetailsData getPrizesDetails() {
		return prizeDetail;
	}

	public void setPrizesDetails(PopularLotteryPrizesDetailsData prizesDetails) {
		this.prizeDetail = prizesDetails;
	}	
	
	@Override
	public String toString() {
		// Formats the header from the contest composite number and the day of the week of the
		// contest date, both taken from the base class.
		return StringsHelper.headerFormat(getContestCompositeNumber(), SantaCasaUtils.formatDayOfTheWeek(getContestDate()));
	}
}
