/*
 * Starts the Euromillions requests for favourite keys, checkout, fortune numbers, Joker, QR code,
 * bet-system status, small dashboard info and statistics. Each method builds a URL from the
 * inherited end point, a URI constant and EXTENSION, adds the common arguments and, for paths
 * under euromillions/auth, the auth token argument. It then passes the URL to RequestManager with
 * the inherited headers and a listener typed to the response class. Calls that send data pass
 * FIXTURES_SUPPORTED_POST_METHOD and attach their request entity, while read-only calls pass 0 and
 * attach none. getQRCodeEuromillions is the one method whose base URL comes from an Android string
 * resource instead of the end point.
 */
package pt.inm.jscml.http;

import android.app.Activity;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.request.euromillions.AddEuromillionsFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.euromillions.CheckoutEuromillionsRequest;
import pt.inm.jscml.http.entities.request.euromillions.QRCodeEuromillionsRequest;
import pt.inm.jscml.http.entities.request.euromillions.RemoveEuromillionsFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.entities.response.euromillions.AddEuromillionsFavouriteKeyResponseData;
import pt.inm.jscml.http.entities.response.euromillions.CheckoutEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuroMillionsFavouritesResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetJokerForEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

/**
 * Unlike the other request classes, these methods take an Activity and pass it as the first
 * buildRequest argument; getQRCodeEuromillions also uses it to read a string resource.
 */
public class EuromillionsWebRequests extends WebRequests {

    // TAG FOR LOGGING
    private static final String TAG = EuromillionsWebRequests.class.getSimpleName();

    /**
     * EuromillionsWebRequests Constructor
     */
    public EuromillionsWebRequests(final String endPoint, final String headers) {
        super(endPoint, headers);
    }

    /**
     * To be implemented as getTag()...
     */
    @Override
    protected String doGetTag() {
        return TAG;
    }

    // URI'S

    private final static String ADD_EUROMILLIONS_FAVOURITE_KEY = "euromillions/auth/addEuromillionsFavouriteKey";
    /**
     * Each path containing auth/ is paired with addAuthTokenArg in the method that sends it. The
     * Joker path exists in both an auth form and a public form so that getJokerForEuroMillions can
     * choose between them at call time.
     */
    private final static String CHECKOUT_EUROMILLIONS = "euromillions/auth/checkoutEuromillions";
    private final static String GET_EUROMILLIONS_FAVOURITES = "euromillions/auth/getEuromillionsFavourites";
    private final static String GET_FORTUNE_NUMBERS = "euromillions/auth/getFortuneNumbers";
    private final static String GET_JOKER_FOR_EUROMILLIONS = "euromillions/getJokerForEuromillions";
    private final static String GET_JOKER_FOR_EUROMILLIONS_AUTH = "euromillions/auth/getJokerForEuromillions";
    private final static String REMOVE_EUROMILLIONS_FAVOURITE_KEY = "euromillions/auth/removeEuromillionsFavouriteKey";

    /**
     * These public paths are sent with the common arguments only and no auth token.
     */
    private final static String GET_EUROMILLIONS_BET_SYSTEM_STATUS = "euromillions/getEuromillionsBetSystemStatus";
    private final static String GET_EUROMILLIONS_NEXT_EXTRACTIONS = "euromillions/getEuromillionsNextExtractions";
    private final static String GET_SMALL_DASHBOARD_INFO = "euromillions/getSmallDashboardInfo";
    private final static String GET_STATISTICS = "euromillions/getStatistics";


    public WebRequest addEuromillionsFavouriteKey(final Activity activity,
                                                  WebRequest currentWebRequest,
                                                  final AddEuromillionsFavouriteKeyRequest requestEntity,
                                                  final RequestManager.RequestListener<AddEuromillionsFavouriteKeyResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + ADD_EUROMILLIONS_FAVOURITE_KEY + EXTENSION);
        addCommonArgs(stringBuilder);
        // The token goes onto the same builder after the common arguments. The entity is not put
        // in the URL; it is attached below with withRequestEntity alongside
        // FIXTURES_SUPPORTED_POST_METHOD.
        addAuthTokenArg(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(requestListener, AddEuromillionsFavouriteKeyResponseData.class)
                .withRequestEntity(requestEntity, AddEuromillionsFavouriteKeyRequest.class)
                .startRequest();

        // The caller must keep this returned request, because the reassigned parameter is not seen
        // outside the method.
        return currentWebRequest;
    }


    /**
     * Built like addEuromillionsFavouriteKey, but the caller's SCHandleRequestError is also handed
     * to the builder through withHandleRequestError before the listener and entity are set.
     */
    public WebRequest checkoutEuromillions(final Activity activity,
                                           WebRequest currentWebRequest,
                                           final CheckoutEuromillionsRequest requestEntity,
                                           final RequestManager.RequestListener<CheckoutEuromillionsResponseData> requestListener, SCHandleRequestError handleRequestError) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + CHECKOUT_EUROMILLIONS + EXTENSION);
        addCommonArgs(stringBuilder);
        addAuthTokenArg(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, CheckoutEuromillionsResponseData.class)
                .withRequestEntity(requestEntity, CheckoutEuromillionsRequest.class)
                .startRequest();

        return currentWebRequest;
    }


    /**
     * An authenticated read: the token is appended, but no entity is attached and 0 is passed
     * instead of FIXTURES_SUPPORTED_POST_METHOD.
     */
    public WebRequest getEuroMillionsFavourites(final Activity activity,
                                                WebRequest currentWebRequest,
                                                final RequestManager.RequestListener<GetEuroMillionsFavouritesResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_EUROMILLIONS_FAVOURITES + EXTENSION);
        addCommonArgs(stringBuilder);
        addAuthTokenArg(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetEuroMillionsFavouritesResponseData.class)
                .startRequest();

        return currentWebRequest;
    }


    /**
     * Uses the same authenticated read pattern as getEuroMillionsFavourites, this time for the
     * fortune-numbers path.
     */
    public WebRequest getEuromillionsFortuneNumbers(final Activity activity,
                                                    WebRequest currentWebRequest,
                                                    final RequestManager.RequestListener<GetEuromillionsFortuneNumbersResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_FORTUNE_NUMBERS + EXTENSION);
        addCommonArgs(stringBuilder);
        addAuthTokenArg(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetEuromillionsFortuneNumbersResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Serves both signed-in and anonymous callers, and both cases parse into the same
     * GetJokerForEuromillionsResponseData.
     */
    public WebRequest getJokerForEuroMillions(final Activity activity,
                                              WebRequest currentWebRequest,
                                              final RequestManager.RequestListener<GetJokerForEuromillionsResponseData> requestListener) {

        // The path chosen here and the token check below both depend on isAuthenticated, so the
        // auth path is sent with the token and the public path without it.
        String URI;
        if (isAuthenticated()) {
            URI = _endPoint + GET_JOKER_FOR_EUROMILLIONS_AUTH + EXTENSION;
        }
        else{
            URI = _endPoint + GET_JOKER_FOR_EUROMILLIONS + EXTENSION;
        }

        StringBuilder stringBuilder = new StringBuilder(URI);
        addCommonArgs(stringBuilder);
        if (isAuthenticated()) {
            addAuthTokenArg(stringBuilder);
        }

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetJokerForEuromillionsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }


    /**
     * Unlike every other call in this class, both the listener type and the response class are
     * Void rather than a response data type.
     */
    public WebRequest removeEuromillionsFavouriteKey(final Activity activity,
                                                     WebRequest currentWebRequest,
                                                     final RemoveEuromillionsFavouriteKeyRequest requestEntity,
                                                     final RequestManager.RequestListener<Void> requestListener) {

        // The URI is held in a local before the builder is created; from here on the call follows
        // the same steps as the other authenticated calls that send an entity.
        String URI = _endPoint + REMOVE_EUROMILLIONS_FAVOURITE_KEY + EXTENSION;



        StringBuilder stringBuilder = new StringBuilder(URI);
        addCommonArgs(stringBuilder);
        addAuthTokenArg(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(requestListener, Void.class)
                .withRequestEntity(requestEntity, RemoveEuromillionsFavouriteKeyRequest.class)
                .startRequest();

        return currentWebRequest;
    }

    //TODO  mudar função para ir para o url de QRCode
    public WebRequest getQRCodeEuromillions(final Activity activity,
                                            WebRequest currentWebRequest,
                                            final QRCodeEuromillionsRequest requestEntity,
                                            final RequestManager.RequestListener<QRCodeResponseData> requestListener, SCHandleRequestError handleRequestError) {

        // The base URL is read from the euromillions_qrcode_url string resource through the
        // Activity, not from _endPoint, and EXTENSION is not appended to it.
        StringBuilder stringBuilder = new StringBuilder(activity.getString(R.string.euromillions_qrcode_url));
        // Only the common arguments are added, with no auth token; the entity travels through
        // withRequestEntity, and the caller's error handler is passed as in checkoutEuromillions.
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, QRCodeResponseData.class)
                .withRequestEntity(requestEntity, QRCodeEuromillionsRequest.class)
                .startRequest();

        // Returns the started QR code request for the caller to keep.
        return currentWebRequest;
    }

    /**
     * Sends a public request with the common arguments only and no entity.
     */
    public WebRequest getEuromillionsBetSystemStatus(final Activity activity,
                                                     WebRequest currentWebRequest,
                                                     final RequestManager.RequestListener<GetEuromillionsBetSystemStatusResponseData> requestListener) {
        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_EUROMILLIONS_BET_SYSTEM_STATUS + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetEuromillionsBetSystemStatusResponseData.class)
                .startRequest();

        // The caller must keep this returned request to hold on to the one just started.
        return currentWebRequest;
    }

    /**
     * Sends a public request built like getEuromillionsBetSystemStatus and parsed into
     * GetSmallDashboardInfoResponseData.
     */
    public WebRequest getSmallDashboardInfo(final Activity activity,
                                            WebRequest currentWebRequest,
                                            final RequestManager.RequestListener<GetSmallDashboardInfoResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_SMALL_DASHBOARD_INFO + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetSmallDashboardInfoResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Sends a public request with the common arguments only, and the reply is parsed into
     * GetStatisticsForEuroMillionsResponseData.
     */
    public WebRequest getStatistics(final Activity activity,
                                    WebRequest currentWebRequest,
                                    final RequestManager.RequestListener<GetStatisticsForEuroMillionsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_STATISTICS + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(activity, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetStatisticsForEuroMillionsResponseData.class)
                .startRequest();

        // The caller must keep this return value, since the parameter reassignment stays local to
        // the method.
        return currentWebRequest;
    }

}
