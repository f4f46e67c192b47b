/*
 * Lists the channels a bet can come from, each with a label that toString returns.
 */
package pt.inm.jscml.entities;

import pt.inm.jscml.entities.core.JscmlWagerChannel;

public enum  BetChannel {
    Web("Web"),
    SMS("SMS"),
    Mobile("Mobile");

    private String channel;

    private BetChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Matches the label ignoring case, so "web" gives Web; null or unknown input returns null.
     */
    public static BetChannel fromString (String bChannel){
        BetChannel[] arr = BetChannel.values();
        for (BetChannel channel : arr) {
            if(channel.channel.equalsIgnoreCase(bChannel) ) {
                return channel;
            }
        }
        return null;
    }

    public static BetChannel from (JscmlWagerChannel wChannel) {
        // A null wChannel throws NullPointerException at this switch; constants not listed map to
        // null.
        switch (wChannel) {
            case Web:
                return Web;
            case Mobile:
                return Mobile;
            case SMS:
                return SMS;
            default:
                return null;
        }
    }

    public String toString(){
        return channel;
    }
}
