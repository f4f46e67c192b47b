/*
 * A Totobola bet that reuses PastTotobolaBet for the same entity, but reports itself as the extra
 * variant and supplies its own game and title icons.
 */
package pt.inm.jscml.views.bethistory;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.response.history.TotobolaHistoryWagerData;

public class PastTotobolaExtraBet extends PastTotobolaBet {

	public PastTotobolaExtraBet(TotobolaHistoryWagerData entity) {
		super(entity);
	}
		
	@Override
	public boolean isExtra() {
		return true;
	}
	
    @Override
    public int getGameIcon() {
        return R.drawable.logo_totobolaextra_vertical_smart;
    }

    @Override
    public int getTitleIcon() {
        return R.drawable.logo_totobolaextra;
    }

}
