/*
 * Maps the numeric wager channel codes 1, 2 and 7 to enum constants, each with a display
 * description.
 */
package pt.inm.jscml.entities.core;

public enum JscmlWagerChannel {

    Web(1, "Web"),

    SMS(2, "SMS"),

    Mobile(7, "Mobile");

    private final int code;

    private final String description;

    private JscmlWagerChannel(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans values() in order; a code with no matching constant, such as 3, yields null, so
     * callers must handle that.
     */
    public static JscmlWagerChannel from(final int code) {
        for (final JscmlWagerChannel channel : JscmlWagerChannel.values()) {
            if (channel.code == code) {
                return channel;
            }
        }
        return null;
    }

    public int code() {
        return code;
    }

    public String description() {
        return description;
    }

}
