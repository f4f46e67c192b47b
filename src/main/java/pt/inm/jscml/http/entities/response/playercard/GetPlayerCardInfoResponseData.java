/*
 * Holds one player card info record in a Serializable bean, set through the one-argument
 * constructor or the setter. Nothing is validated, so a null argument is stored as null.
 */
package pt.inm.jscml.http.entities.response.playercard;

import java.io.Serializable;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class GetPlayerCardInfoResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlayerCardInfoData playerCardInfo;

    public GetPlayerCardInfoResponseData() {
    }

    public GetPlayerCardInfoResponseData(PlayerCardInfoData playerCardInfo) {
        this.playerCardInfo = playerCardInfo;
    }

    public PlayerCardInfoData getPlayerCardInfo() {
        return playerCardInfo;
    }

    public void setPlayerCardInfo(PlayerCardInfoData playerCardInfo) {
        this.playerCardInfo = playerCardInfo;
    }

}
