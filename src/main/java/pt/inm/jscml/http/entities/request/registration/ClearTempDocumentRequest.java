/*
 * Immutable request body with a registration id and two flags that say whether the front and the
 * back temporary document should be cleared; the values are set only in the constructor, since the
 * class has no setters.
 */
package pt.inm.jscml.http.entities.request.registration;

public class ClearTempDocumentRequest {

    private String registrationId;
    private boolean clearFront;
    private boolean clearBack;

    public ClearTempDocumentRequest(String registrationId, boolean clearFront, boolean clearBack){
        this.registrationId = registrationId;
        this.clearFront = clearFront;
        this.clearBack = clearBack;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isClearFront() {
        return clearFront;
    }

    public boolean isClearBack() {
        return clearBack;
    }
}
