/*
 * Wraps the number strings of one Totoloto entry; the constructor and the setter keep the given
 * list reference, so later changes to that list show through getNumbers.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.util.List;

/**
 * The numbers of one Totoloto bet entry.
 */
public class TotolotoNumbersData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> numbers;

	public TotolotoNumbersData(List<String> numbers) {
		this.numbers = numbers;
	}

	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}
}
