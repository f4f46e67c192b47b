/*
 * Adds nothing to LotteryContestData except its own serialVersionUID, so all state comes from the
 * parent.
 */
package pt.inm.jscml.http.entities.common;

public class PopularLotteryContestData extends LotteryContestData {

	private static final long serialVersionUID = 1L;

}
