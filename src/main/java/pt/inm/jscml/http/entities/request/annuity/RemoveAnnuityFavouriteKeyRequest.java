/*
 * Wraps the id of the annuity favourite key to remove. As a primitive int, it defaults to zero
 * when never set.
 */
package pt.inm.jscml.http.entities.request.annuity;

import java.io.Serializable;

public class RemoveAnnuityFavouriteKeyRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int favoriteKeyId;

	public int getFavoriteKeyId() {
		return favoriteKeyId;
	}

	public void setFavoriteKeyId(int favoriteKeyId) {
		this.favoriteKeyId = favoriteKeyId;
	}

	
}
