/*
 * Serializable bet entry made of a list of number strings and a list of star strings, which can be
 * replaced whole or filled one element at a time.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EuromillionsBetEntryData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/*
	 * ArrayList containing a list of 5 numbers
	 */
	private List<String> numbers;
	
	/*
	 * ArrayList containing a list of 2 stars
	 */
	private List<String> stars;
	
	/**
	 * Capacities 5 and 2 are sizing hints only; both lists start empty.
	 */
	public EuromillionsBetEntryData()
	{
		numbers = new ArrayList<String>(5);
		stars = new ArrayList<String>(2);
	}
	
	public EuromillionsBetEntryData(List<String> numbers, List<String> stars)
	{
		super();
		this.numbers = numbers;
		this.stars = stars;
	}

	public List<String> getNumbers()
	{
		return numbers;
	}

	public void setNumbers(ArrayList<String> numbers)
	{
		this.numbers = numbers;
	}

	public List<String> getStars()
	{
		return stars;
	}

	public void setStars(ArrayList<String> stars)
	{
		this.stars = stars;
	}
	
	/**
	 * Inserts at the given position and shifts later entries right, so numbers must be an
	 * ArrayList and position must be between 0 and the current size. For example, on an empty list
	 * only 0 is accepted.
	 */
	public void setNumberAtPosition(String number, int position)
	{
		((ArrayList<String>) numbers).add(position, number);
	}
	
	public void setStarAtPosition(String star, int position)
	{
		((ArrayList<String>) stars).add(position, star);
	}
}
