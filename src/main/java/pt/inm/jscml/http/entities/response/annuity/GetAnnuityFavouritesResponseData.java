/*
 * Wraps the list of favourite annuity bets in a response object that Java serialization can carry.
 * The list is stored by reference and stays null when the no-argument constructor is used.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.util.List;

public class GetAnnuityFavouritesResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AnnuityBetData> favourites;

    public GetAnnuityFavouritesResponseData(List<AnnuityBetData> favourites) {
        this.favourites = favourites;
    }

    public GetAnnuityFavouritesResponseData() {}

    public List<AnnuityBetData> getFavourites() {
        return favourites;
    }

    public void setFavourites(List<AnnuityBetData> favourites) {
        this.favourites = favourites;
    }
}
