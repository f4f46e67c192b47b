package pt.inm.jscml.adapters.nationallottery;

import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;

/**
 * Implemented by the parent activity to listen to the click on the buy buttons
 */
public interface NationalLotteryClickListener {

    /**
     * Receives the classic lottery item whose buy button or ticket image was tapped.
     */
    void onClassicLotteryItemBuyBtnClick(ClassicLotteryExtractionData game);

    /**
     * Does the same for popular lottery items.
     */
    void onPopularLotteryItemBuyBtnClick(PopularLotteryExtractionData game);

}
