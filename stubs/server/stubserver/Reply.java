// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

import com.google.gson.JsonObject;

/**
 * What a handler may return besides a plain data object: an envelope with its own header fields (the bar-code
 * check reads errorCode/infoCode next to data), or a raw non-envelope body (documents, pages, upload answers).
 */
final class Reply {

    Object data = new JsonObject();
    boolean succeeded = true;
    String errorCode;
    String errorMessage;
    String infoCode;
    String infoMessage;
    /** false only when the call needed a session it did not have */
    boolean sessionValid = true;
    boolean invalidArguments;
    /** version prompts, decided from the applicationVersion the app sends (Store.appVersions) */
    boolean invalidVersion;
    boolean deprecated;
    String deprecatedMessage;
    String packageUrl;

    int status = 200;
    byte[] raw;
    String contentType;

    static Reply info(Object data, String code, String message) {
        Reply r = new Reply();
        r.data = data;
        r.infoCode = code;
        r.infoMessage = message;
        return r;
    }

    static Reply error(Object data, String code, String message) {
        Reply r = new Reply();
        r.data = data;
        r.succeeded = false;
        r.errorCode = code;
        r.errorMessage = message;
        return r;
    }

    static Reply raw(int status, String contentType, byte[] body) {
        Reply r = new Reply();
        r.status = status;
        r.contentType = contentType;
        r.raw = body;
        return r;
    }
}
