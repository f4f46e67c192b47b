package pt.inm.jscml.http.entities.common;

/**
 * Joker contest type that adds no fields to ContestData.
 */
public class JokerContestData extends ContestData {
	
	private static final long serialVersionUID = 1L;
		
	public JokerContestData() {
		super();
	}
}
