/*
 * Builds and starts the login, device-association, player-card and logout requests. Each method
 * appends the endpoint, a path key, EXTENSION and the common arguments. It then passes the URL to
 * RequestManager with the shared _headers, a typed listener and a request body, always using
 * FIXTURES_SUPPORTED_POST_METHOD. Only login, associateDevice and loginWithPIN skip
 * addAuthTokenArg. associatePlayerCard, changePlayerCardPIN, deassociateDevice and logout append
 * the token, and all four expect a Void reply. Each method takes a Screen and the caller's
 * previous WebRequest and returns the newly started request.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.auth.AssociateDeviceRequest;
import pt.inm.jscml.http.entities.request.auth.AssociatePlayerCardRequest;
import pt.inm.jscml.http.entities.request.auth.ChangePlayerCardPinRequest;
import pt.inm.jscml.http.entities.request.auth.DeassociateDeviceRequest;
import pt.inm.jscml.http.entities.request.auth.LoginRequest;
import pt.inm.jscml.http.entities.request.auth.LoginWithPinRequest;
import pt.inm.jscml.http.entities.request.auth.LogoutRequest;
import pt.inm.jscml.http.entities.response.auth.AssociateDeviceResponseData;
import pt.inm.jscml.http.entities.response.auth.LoginResponseData;
import pt.inm.jscml.http.entities.response.auth.LoginWithPinResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class AuthWebRequests extends WebRequests {

    private static final String TAG = "AuthWebRequests";

    // URI Keys
    private static final String LOGIN_URI = "auth/login";
    /**
     * Keys are plain auth/ paths; whether a token is added is decided per method, not by the key.
     */
    private static final String ASSOCIATE_DEVICE_URI = "auth/associateDevice";
    private static final String LOGIN_WITH_PIN_URI = "auth/loginWithPIN";
    private static final String ASSOCIATE_PLAYER_CARD_URI = "auth/associatePlayerCard";
    private static final String CHANGE_PLAYER_CARD_PIN_URI = "auth/changePlayerCardPIN";
    private static final String DEASSOCIATE_DEVICE_URI = "auth/deassociateDevice";
    private static final String LOGOUT_URI = "auth/logout";

    /**
     * Supplies this class's label to the base class through the doGetTag hook.
     */
    @Override
    protected String doGetTag() {
        return TAG;
    }

    public AuthWebRequests(String serverEndpoint, String webKey) {
        super(serverEndpoint, webKey);
    }

    /**
     * Sends credentials in a LoginRequest body. No token argument is appended, so this call works
     * before any token exists in the URL.
     */
    public WebRequest login(Screen screen, WebRequest oldRequest, LoginRequest request, RequestListener<LoginResponseData> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(LOGIN_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, LoginResponseData.class)
                .withRequestEntity(request, LoginRequest.class)
                .startRequest();
    }

    /**
     * Associates the device. When fixtures are enabled, this is the only method here that changes
     * what it sends.
     */
    public WebRequest associateDevice(Screen screen, WebRequest oldRequest, AssociateDeviceRequest request, RequestListener<AssociateDeviceResponseData> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(ASSOCIATE_DEVICE_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);

        // The flag is logged on every call, whether or not it changes the request.
        DLog.d(TAG, "Fixtures Enabled? " + Boolean.toString(FIXTURES_ENABLED));

        // With fixtures enabled the request is sent without a body
        if (FIXTURES_ENABLED) {
            // This reassignment only changes the local parameter; the caller's request object is
            // left as it was. withRequestEntity then receives null together with
            // AssociateDeviceRequest.class.
            request = null;

            // The number logged here is the same method code passed to buildRequest below.
            DLog.d(TAG, "Fixtures Enabled. Using GET request Method" + Integer.toString(FIXTURES_SUPPORTED_POST_METHOD));
        }

        // The method code is identical in both branches; only the body differs between fixture and
        // normal runs.
        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, AssociateDeviceResponseData.class)
                .withRequestEntity(request, AssociateDeviceRequest.class)
                .startRequest();
    }

    /**
     * Like login, but also attaches the caller's ResponseValidator. It is the last builder step
     * before startRequest, and it is the only method in this file that takes one.
     */
    public WebRequest loginWithPIN(Screen screen, WebRequest oldRequest, LoginWithPinRequest request, RequestListener<LoginWithPinResponseData> listener, RequestManager.ResponseValidator responseValidator) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(LOGIN_WITH_PIN_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, LoginWithPinResponseData.class)
                .withRequestEntity(request, LoginWithPinRequest.class)
                .withResponseValidator(responseValidator)
                .startRequest();
    }

    /**
     * Authenticated call whose reply is ignored, hence the Void listener. The card details travel
     * in the body while the token travels in the URL.
     */
    public WebRequest associatePlayerCard(Screen screen, WebRequest oldRequest, AssociatePlayerCardRequest request, RequestListener<Void> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(ASSOCIATE_PLAYER_CARD_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);
        addAuthTokenArg(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(request, AssociatePlayerCardRequest.class)
                .startRequest();
    }

    /**
     * Changes the card PIN with the same authenticated, Void-reply pattern as associatePlayerCard.
     */
    public WebRequest changePlayerCardPIN(Screen screen, WebRequest oldRequest, ChangePlayerCardPinRequest request, RequestListener<Void> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(CHANGE_PLAYER_CARD_PIN_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);
        addAuthTokenArg(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(request, ChangePlayerCardPinRequest.class)
                .startRequest();
    }

    /**
     * Removes the device association. It needs the token, unlike associateDevice, which runs
     * before one is appended.
     */
    public WebRequest deassociateDevice(Screen screen, WebRequest oldRequest, DeassociateDeviceRequest request, RequestListener<Void> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(DEASSOCIATE_DEVICE_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);
        addAuthTokenArg(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(request, DeassociateDeviceRequest.class)
                .startRequest();
    }

    /**
     * Ends the session with an authenticated LogoutRequest body and a Void reply.
     */
    public WebRequest logout(Screen screen, WebRequest oldRequest, LogoutRequest request, RequestListener<Void> listener) {

        // Build URL and parameters
        StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(_endPoint);
        urlWithParams.append(LOGOUT_URI);
        urlWithParams.append(EXTENSION);

        addCommonArgs(urlWithParams);
        addAuthTokenArg(urlWithParams);

        return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(listener, Void.class)
                .withRequestEntity(request, LogoutRequest.class)
                .startRequest();
    }
}
