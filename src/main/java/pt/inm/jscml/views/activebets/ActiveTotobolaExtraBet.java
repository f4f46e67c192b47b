/*
 * Totobola Extra variant that keeps all of ActiveTotobolaBet's data access and grid rendering,
 * changing only the game logo and supplying a title icon, which the parent shows on tablets.
 */
package pt.inm.jscml.views.activebets;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.response.bets.TotobolaCompositeBetData;

public class ActiveTotobolaExtraBet extends ActiveTotobolaBet{

	public ActiveTotobolaExtraBet(TotobolaCompositeBetData data) {
		super(data);
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_totobolaextra_vertical_smart;
	}

	@Override
	public int getTitleIcon() {
		return R.drawable.logo_totobolaextra;
	}

	@Override
	public boolean isSmActive() {
		return false;
	}

	@Override
	public boolean isSomActive() {
		return false;
	}
}
