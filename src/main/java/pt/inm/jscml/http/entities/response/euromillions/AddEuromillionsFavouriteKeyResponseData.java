/*
 * Serializable response carrying the integer id of a saved EuroMillions favourite key. The
 * no-argument constructor leaves the id at 0 until setFavouriteKeyId is called.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;

public class AddEuromillionsFavouriteKeyResponseData implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int favouriteKeyId;

	public AddEuromillionsFavouriteKeyResponseData()
	{
		super();
	}

	public AddEuromillionsFavouriteKeyResponseData(int favouriteKeyId)
	{
		super();
		this.favouriteKeyId = favouriteKeyId;
	}

	public int getFavouriteKeyId()
	{
		return favouriteKeyId;
	}

	public void setFavouriteKeyId(int favouriteKeyId)
	{
		this.favouriteKeyId = favouriteKeyId;
	}
}
