/*
 * Wraps a single player card record in a Serializable bean. The field stays null after the
 * no-argument constructor and otherwise holds the reference passed in.
 */
package pt.inm.jscml.http.entities.response.playercard;

import java.io.Serializable;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class GetCardResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlayerCardInfoData playerCard;

    public GetCardResponseData() {
    }

    public GetCardResponseData(PlayerCardInfoData playerCard) {
        this.playerCard = playerCard;
    }

    public PlayerCardInfoData getPlayerCard() {
        return playerCard;
    }

    public void setPlayerCard(PlayerCardInfoData playerCard) {
        this.playerCard = playerCard;
    }

}
