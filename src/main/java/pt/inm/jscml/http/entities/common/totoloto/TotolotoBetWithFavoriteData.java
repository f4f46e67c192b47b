/*
 * Extends the Totoloto bet with its own betId, kept apart from the inherited id.
 */
package pt.inm.jscml.http.entities.common.totoloto;

public class TotolotoBetWithFavoriteData extends TotolotoBetData {

    private static final long serialVersionUID = 1L;

    private int betId;

    public int getBetId() {
        return betId;
    }

    public void setBetId(int betId) {
        this.betId = betId;
    }

}
