package pt.inm.jscml.http.entities.common;

import java.io.Serializable;

/**
 * A district of the physical number search. The wheel and the headers show it through toString.
 */
public class DistrictData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The district name, as shown in the district wheel and headers.
	 */
	@Override
	public String toString() {
		return name;
	}
}
