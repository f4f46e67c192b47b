/*
 * Prize data extended with one extra integer, portugueseWinners, which is read and written through
 * a plain getter and setter.
 */
package pt.inm.jscml.http.entities.response.contestresults;

public class SmPrizeData extends PrizeData
{
	private static final long serialVersionUID = 1L;
	
	private int portugueseWinners;

	public int getPortugueseWinners()
	{
		return portugueseWinners;
	}

	public void setPortugueseWinners(int smPortugueseWinners)
	{
		this.portugueseWinners = smPortugueseWinners;
	}
}
