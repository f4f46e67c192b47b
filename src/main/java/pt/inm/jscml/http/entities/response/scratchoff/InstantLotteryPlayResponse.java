/*
 * Carries a single game server URL, read from the JSON key gameServerUrl.
 */
package pt.inm.jscml.http.entities.response.scratchoff;

import com.google.gson.annotations.SerializedName;

public class InstantLotteryPlayResponse {

    @SerializedName("gameServerUrl")
    public String gameServerUrl;

}
