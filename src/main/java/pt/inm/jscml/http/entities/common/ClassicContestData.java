/*
 * Concrete ContestData adding no fields, giving the abstract base an instantiable type for this
 * contest kind.
 */
package pt.inm.jscml.http.entities.common;

public class ClassicContestData extends ContestData {
	
	private static final long serialVersionUID = 1L;

	public ClassicContestData() {
		super();
	}

}
