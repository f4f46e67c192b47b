package pt.inm.jscml.http.entities.common;

/**
 * Instant lottery contest type that adds no fields to ContestData.
 */
public class InstantLotteryContestData extends ContestData {

	private static final long serialVersionUID = 1L;
	
	public InstantLotteryContestData() {
		super();
	}

}
