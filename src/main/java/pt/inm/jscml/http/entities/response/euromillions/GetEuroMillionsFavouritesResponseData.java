package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;
import java.util.List;

/**
 * A response object.
 *
 */
public class GetEuroMillionsFavouritesResponseData implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given with no default, so it stays null until set and callers must check it before
	 * iterating.
	 */
	private List<EuromillionsBetData> favourites;

	public GetEuroMillionsFavouritesResponseData() {
		
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param favourites The list of favourites.
	 */
	public GetEuroMillionsFavouritesResponseData(
			List<EuromillionsBetData> favourites) {
		super();
		// The list reference is kept as passed, not copied.
		this.favourites = favourites;
	}

	/**
	 * @return the favourites
	 */
	public List<EuromillionsBetData> getFavourites() {
		return favourites;
	}
	
	/**
	 * @param favourites the favourites to set
	 */
	public void setFavourites(List<EuromillionsBetData> favourites) {
		this.favourites = favourites;
	}
	
}
