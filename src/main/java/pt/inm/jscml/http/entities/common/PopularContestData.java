package pt.inm.jscml.http.entities.common;

/**
 * Popular contest type that adds no fields to ContestData.
 */
public class PopularContestData extends ContestData {
	
	private static final long serialVersionUID = 1L;
	
	public PopularContestData() {
		super();
	}
}
