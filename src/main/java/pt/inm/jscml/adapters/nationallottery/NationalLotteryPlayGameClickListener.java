/*
 * Callback reporting a tap on a bet entry by its integer position.
 */
package pt.inm.jscml.adapters.nationallottery;

public interface NationalLotteryPlayGameClickListener {

    void onBetEntryClick(int position);

}
