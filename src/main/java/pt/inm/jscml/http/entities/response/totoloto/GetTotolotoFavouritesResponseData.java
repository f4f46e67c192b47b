/*
 * Carries the list of favourite bets as a serializable response. The constructor and the setter
 * store the list by reference, and the getter returns that same instance, so callers share one
 * list with this object.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetWithFavoriteData;

public class GetTotolotoFavouritesResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<TotolotoBetWithFavoriteData> favourites;

	public GetTotolotoFavouritesResponseData() {
		
	}

	public GetTotolotoFavouritesResponseData(List<TotolotoBetWithFavoriteData> favourites) {
		this.favourites = favourites;
	}
	
	public List<TotolotoBetWithFavoriteData> getFavourites() {
		return favourites;
	}

	public void setFavourites(List<TotolotoBetWithFavoriteData> favourites) {
		this.favourites = favourites;
	}

}
