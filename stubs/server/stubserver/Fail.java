// Replacement for the lottery backend, written from the protocol that the app's code uses.
package stubserver;

/**
 * A business failure, answered as HTTP 200 with header operationSucceeded:false (API.md section 1.6): errorCode and
 * errorMessage, sessionValid false only for a missing or expired session, invalidArguments for malformed input.
 */
final class Fail extends Exception {

    final String code;
    final boolean sessionValid;
    final boolean invalidArguments;

    private Fail(String code, String message, boolean sessionValid, boolean invalidArguments) {
        super(message);
        this.code = code;
        this.sessionValid = sessionValid;
        this.invalidArguments = invalidArguments;
    }

    static Fail of(String code, String message) {
        return new Fail(code, message, true, false);
    }

    static Fail session() {
        return new Fail("AUTH006", "A sua sess\u00e3o expirou. Por favor inicie sess\u00e3o novamente.", false, false);
    }

    static Fail invalid(String message) {
        return new Fail("INVALID_ARGUMENTS", message, true, true);
    }
}
