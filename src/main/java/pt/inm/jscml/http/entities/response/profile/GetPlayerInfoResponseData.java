/*
 * Pairs a player info record with a message count in a Serializable bean. The one-argument
 * constructor sets only the record, leaving the count at 0 until setMessageCount is called.
 */
package pt.inm.jscml.http.entities.response.profile;

import java.io.Serializable;

import pt.inm.jscml.http.entities.common.PlayerInfoData;

public class GetPlayerInfoResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private PlayerInfoData playerInfo;
    /**
     * Being a primitive, this count reads as 0 rather than null when never set.
     */
    private int messageCount;

    public GetPlayerInfoResponseData() {
    }

    public GetPlayerInfoResponseData(PlayerInfoData playerInfo) {
        this.playerInfo = playerInfo;
    }

    public PlayerInfoData getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfoData playerInfo) {
        this.playerInfo = playerInfo;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

}
