/*
 * Builds and starts the requests of the user registration flow against the server given as
 * endpoint. Every public method follows the same steps: it joins the endpoint, a registration path
 * and the shared EXTENSION into a url, then appends the common query arguments from the base
 * class. It then hands the url, this instance's shared header map, the typed listener and any
 * request body to RequestManager's builder and starts the request. Callers pass the returned
 * WebRequest back as previousRequest to chain later calls. None of these calls appends the
 * authentication token.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.registration.ClearTempDocumentRequest;
import pt.inm.jscml.http.entities.request.registration.ConfirmNewUserEmailRequest;
import pt.inm.jscml.http.entities.request.registration.RegisterNewUserRequest;
import pt.inm.jscml.http.entities.request.registration.ValidateUsernameAvailabilityRequest;
import pt.inm.jscml.http.entities.response.registration.BeginRegistrationProcessResponseData;
import pt.inm.jscml.http.entities.response.registration.ConfirmNewUserEmailResponseData;
import pt.inm.jscml.http.entities.response.registration.ValidateUsernameAvailabilityResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.entities.ResponseHeaderEntity;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class RegistrationWebRequests extends WebRequests {
    private static final String TAG = RegistrationWebRequests.class.getSimpleName();
    /**
     * Each path is joined directly onto the endpoint with no separator added, so any '/' between
     * them must come from the endpoint; e.g. endpoint "E/" gives "E/registration/registerNewUser"
     * before the extension and query are added.
     */
    private static final String BEGIN_REGISTRATION_PROCESS_URI = "registration/beginRegistrationProcess";
    private static final String REGISTER_NEW_USER_URI = "registration/registerNewUser";
    private static final String CONFIRM_NEW_USER_EMAIL_URI = "registration/confirmNewUserEmail";
    private static final String VALIDATE_USERNAME_AVAILABILITY_URI = "registration/validateUsernameAvailability";
    private static final String CLEAR_TEMP_DOCUMENT_URI = "registration/clearTempDocument";

    /**
     * The base constructor also fills the User-Agent and Authorization headers that every request
     * of this class sends.
     */
    public RegistrationWebRequests(String endPoint, String languageCode) {
        super(endPoint, languageCode);
    }

    /**
     * This runs from the base constructor, before this subclass's own instance fields are set;
     * that works because TAG is a static constant already initialised when the class loads.
     */
    @Override
    protected String doGetTag() {
        return TAG;
    }

    //==============================================================================================
    //  beginRegistrationProcess()
    //==============================================================================================
    public WebRequest beginRegistrationProcess(Screen screen, WebRequest previousRequest, RequestManager.RequestListener<BeginRegistrationProcessResponseData> listener) {
        // With EXTENSION empty the url is just endpoint plus path. The url has no '?' yet, so
        // addCommonArgs starts the query with "?applicationVersion=...".
        StringBuilder url = new StringBuilder(_endPoint + BEGIN_REGISTRATION_PROCESS_URI + EXTENSION);
        addCommonArgs(url);
        // Only the response type is registered and no request entity is set, so this request
        // carries only its query arguments and headers.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, BeginRegistrationProcessResponseData.class)
                .startRequest();
    }

    //==============================================================================================
    //  validateUsernameAvailability()
    //==============================================================================================
    public WebRequest validateUsernameAvailability(Screen screen, WebRequest previousRequest, ValidateUsernameAvailabilityRequest requestEntity, RequestManager.RequestListener<ValidateUsernameAvailabilityResponseData> listener, SCHandleRequestError handleRequestError) {
        StringBuilder url = new StringBuilder(_endPoint + VALIDATE_USERNAME_AVAILABILITY_URI + EXTENSION);
        addCommonArgs(url);
        // Unlike the other calls here, the caller's SCHandleRequestError is attached to the
        // request, and the reply is mapped into ValidateUsernameAvailabilityResponseData.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(listener, ValidateUsernameAvailabilityResponseData.class)
                .withRequestEntity(requestEntity, ValidateUsernameAvailabilityRequest.class)
                .startRequest();
    }

    //==============================================================================================
    //  registerNewUser()
    //==============================================================================================
    public WebRequest registerNewUser(Screen screen, WebRequest previousRequest, RegisterNewUserRequest requestEntity, RequestManager.RequestListener<Void> listener, RequestManager.ResponseValidator<ResponseHeaderEntity> responseValidator) {
        StringBuilder url = new StringBuilder(_endPoint + REGISTER_NEW_USER_URI + EXTENSION);
        addCommonArgs(url);
        // The listener is typed Void, so no response body is mapped; instead the caller's
        // ResponseValidator, typed on ResponseHeaderEntity, is attached as the check on the
        // result.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(requestEntity, RegisterNewUserRequest.class)
                .withResponseValidator(responseValidator)
                .startRequest();
    }

    //==============================================================================================
    //  confirmNewUserEmail()
    //==============================================================================================
    public WebRequest confirmNewUserEmail(Screen screen, WebRequest previousRequest, ConfirmNewUserEmailRequest requestEntity, RequestManager.RequestListener<ConfirmNewUserEmailResponseData> listener) {
        StringBuilder url = new StringBuilder(_endPoint + CONFIRM_NEW_USER_EMAIL_URI + EXTENSION);
        addCommonArgs(url);
        // Sends the ConfirmNewUserEmailRequest body and maps the reply into
        // ConfirmNewUserEmailResponseData; no error handler or validator of the caller is
        // attached.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, ConfirmNewUserEmailResponseData.class)
                .withRequestEntity(requestEntity, ConfirmNewUserEmailRequest.class)
                .startRequest();
    }

    //==========================================================================
    //  clearTempDocument()
    //==========================================================================
    public WebRequest clearTempDocument(Screen screen, WebRequest previousRequest, ClearTempDocumentRequest requestEntity, RequestManager.RequestListener<Void> listener) {
        StringBuilder url = new StringBuilder(_endPoint + CLEAR_TEMP_DOCUMENT_URI + EXTENSION);
        addCommonArgs(url);
        // Same shape as registerNewUser but without a validator: the body is sent, and the Void
        // listener has no response body mapped for it.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(requestEntity, ClearTempDocumentRequest.class)
                .startRequest();
    }
}
