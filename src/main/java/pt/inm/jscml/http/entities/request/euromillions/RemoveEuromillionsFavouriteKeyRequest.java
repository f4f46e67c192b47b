/*
 * Serializable wrapper for one favourite key id, held as a primitive int, so it reads 0 rather
 * than null when never set.
 */
package pt.inm.jscml.http.entities.request.euromillions;

import java.io.Serializable;

public class RemoveEuromillionsFavouriteKeyRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private int favoriteKeyId;

    public int getFavoriteKeyId() {
        return favoriteKeyId;
    }

    public void setFavoriteKeyId(int favoriteKeyId) {
        this.favoriteKeyId = favoriteKeyId;
    }

}
