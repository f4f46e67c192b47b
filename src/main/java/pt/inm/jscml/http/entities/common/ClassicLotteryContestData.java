/*
 * Concrete LotteryContestData adding no fields, giving the abstract lottery base an instantiable
 * type.
 */
package pt.inm.jscml.http.entities.common;

public class ClassicLotteryContestData extends LotteryContestData {
	
	private static final long serialVersionUID = 1L;

	public ClassicLotteryContestData() {
		super();
	}

}
