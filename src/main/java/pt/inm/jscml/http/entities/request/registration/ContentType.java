/*
 * Maps a fixed set of image and PDF formats to their MIME type strings, and maps a MIME string
 * back to its constant.
 */
package pt.inm.jscml.http.entities.request.registration;

public enum ContentType {
    GIF("image/gif"),
    BMP("image/bmp"),
    PNG("image/png"),
    JPEG("image/jpeg"),
    TIF("image/tiff"),
    PDF("application/pdf");

    private String mimeType;

    private ContentType(String mimeString) {
        this.mimeType = mimeString;
    }

    /**
     * Reverse lookup that ignores case, so "IMAGE/PNG" gives PNG; an unknown string or null
     * matches no constant and returns null.
     */
    public static ContentType fromString(String type) {
        for (ContentType status : values())
            if (status.mimeType.equalsIgnoreCase(type))
                return status;

        return null;
    }

    /**
     * Returns the MIME string, so string conversion yields e.g. "image/jpeg" rather than the
     * constant name JPEG.
     */
    public String toString() {
        return this.mimeType;
    }
}
