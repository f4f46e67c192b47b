/*
 * Serializable response carrying an integer favourite key id for annuity favourites.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;

public class AddAnnuityFavouriteKeyResponseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int favouriteKeyId;

    /**
     * No-argument constructor leaves the id at 0, while the one-argument form sets it directly.
     */
    public AddAnnuityFavouriteKeyResponseData() {
    }

    public AddAnnuityFavouriteKeyResponseData(int favouriteKeyId) {
        this.favouriteKeyId = favouriteKeyId;
    }

    public int getFavouriteKeyId() {
        return favouriteKeyId;
    }

    public void setFavouriteKeyId(int favouriteKeyId) {
        this.favouriteKeyId = favouriteKeyId;
    }
}
