/*
 * Holds the integer identifier of a favourite key as a serializable response payload, set either
 * through the constructor or through the setter.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;

public class AddTotolotoFavouriteKeyResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int favouriteKeyId;
	
	public AddTotolotoFavouriteKeyResponseData() {
		
	}
	
	public AddTotolotoFavouriteKeyResponseData(int favouriteKeyId) {
		this.favouriteKeyId = favouriteKeyId;
	}

	public int getFavouriteKeyId() {
		return favouriteKeyId;
	}

	public void setFavouriteKeyId(int favouriteKeyId) {
		this.favouriteKeyId = favouriteKeyId;
	}

}
