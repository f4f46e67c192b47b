/*
 * Serializable request that names, by its integer id, the Totoloto favourite key to remove; the id
 * is 0 until it is set.
 */
package pt.inm.jscml.http.entities.request.totoloto;

import java.io.Serializable;

public class RemoveTotolotoFavouriteKeyRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private int favoriteKeyId;

    public int getFavoriteKeyId() {
        return favoriteKeyId;
    }

    public void setFavoriteKeyId(int favoriteKeyId) {
        this.favoriteKeyId = favoriteKeyId;
    }
}
