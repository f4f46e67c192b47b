/*
 * Wraps a list of player card records in a Serializable bean. The getter returns the stored
 * reference unchanged, so it is null until the constructor or setter supplies a list.
 */
package pt.inm.jscml.http.entities.response.playercard;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class GetCardsResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PlayerCardInfoData> playerCards;

    public GetCardsResponseData() {
    }

    public GetCardsResponseData(List<PlayerCardInfoData> playerCards) {
        this.playerCards = playerCards;
    }

    public List<PlayerCardInfoData> getPlayerCards() {
        return playerCards;
    }

    public void setPlayerCards(List<PlayerCardInfoData> playerCards) {
        this.playerCards = playerCards;
    }

}
