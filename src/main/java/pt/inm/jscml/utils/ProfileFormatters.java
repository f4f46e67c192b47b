/*
 * Lays digit strings over fixed templates, where each '#' takes the next input character and every
 * other position becomes a space.
 */
package pt.inm.jscml.utils;

public class ProfileFormatters {
    private static final String NIB_FORMAT = "#### #### ########### ##";
    private static final String PHONE_FORMAT = "### ### ### ### ### ### ###";

    public static String formatNib(String nib) {
        String result = "";
        int nibPos = 0;
        // Spaces are stripped first. The result is always 24 characters long: empty '#' slots also
        // become spaces, and characters past the 21st are dropped. For example, "12345" gives
        // "1234 5" followed by trailing spaces.
        String plainNIB = nib.replaceAll(" ", "");
        for (int i = 0; i < NIB_FORMAT.length(); i++) {
            if (NIB_FORMAT.charAt(i) == '#' && nibPos < plainNIB.length()) {
                result += plainNIB.charAt(nibPos++);
            } else {
                result += ' ';
            }

        }

        return result;
    }

    public static String formatPhone(String phone) {
        String result = "";
        int phonePos = 0;

        for (int i = 0; i < PHONE_FORMAT.length(); i++) {
            // Unlike formatNib, this keeps the input's own spaces and stops as soon as the input
            // runs out, so "123" gives "123" with no trailing space; characters past the 21st are
            // dropped.
            if (PHONE_FORMAT.charAt(i) == '#' && phonePos < phone.length()) {
                result += phone.charAt(phonePos++);
            } else if (phonePos < phone.length()) {
                result += ' ';
            } else {
                break;
            }
        }
        return result;
    }

    public static String formatPhone2(String phone) {
        String result = "";
        int phonePos = 0;

        for (int i = 0; i < PHONE_FORMAT.length(); i++) {
            // Checking the bound first gives the same output as formatPhone: "123456" gives "123
            // 456".
            if (phonePos < phone.length()) {
                if (PHONE_FORMAT.charAt(i) == '#') {
                    result += phone.charAt(phonePos++);
                } else {
                    result += ' ';
                }
            } else {
                break;
            }
        }
        return result;
    }


}
