/*
 * Builds the Totoloto requests: favourite keys, checkout, fortune numbers, next extractions, QR
 * code, dashboard, statistics and bet system status. Each method builds a url and appends the
 * common query arguments. Six methods then append the authentication token kept in the base class;
 * when that token is null, the authenticationToken argument is left out. Calls that send a body
 * use FIXTURES_SUPPORTED_POST_METHOD with a request entity, and read calls pass method code 0 with
 * no entity. Callers chain requests by passing a returned WebRequest back as previousRequest.
 */
package pt.inm.jscml.http;

import android.app.Activity;

import pt.inm.jscml.http.entities.request.totoloto.AddTotolotoFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.totoloto.CheckoutTotolotoRequest;
import pt.inm.jscml.http.entities.request.totoloto.QRCodeTotolotoRequest;
import pt.inm.jscml.http.entities.request.totoloto.RemoveTotolotoFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.entities.response.totoloto.AddTotolotoFavouriteKeyResponseData;
import pt.inm.jscml.http.entities.response.totoloto.CheckoutTotolotoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetStatisticsForTotolotoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFavouritesResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoNextExtractionsResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class TotolotoWebRequests extends WebRequests{

    private static final String TAG = TotolotoWebRequests.class.getSimpleName();
    /**
     * These paths are joined straight onto the endpoint with no separator added, so the endpoint
     * supplies any '/' between them.
     */
    private static final String GET_TOTOLOTO_FAVOURITES = "totoloto/auth/getTotolotoFavourites";
    private static final String ADD_TOTOLOTO_FAVOURITE_KEY = "totoloto/auth/addTotolotoFavouriteKey";
    private static final String REMOVE_TOTOLOTO_FAVORITE_KEY = "totoloto/auth/removeTotolotoFavouriteKey";
    private static final String CHECKOUT_TOTOLOTO = "totoloto/auth/checkoutTotoloto";
    private static final String GET_TOTOLOTO_FORTUNE_NUMBERS = "totoloto/auth/getFortuneNumbers";
    private static final String GET_JOKER_FOR_TOTOLOTO_AUTH = "totoloto/auth/getJokerForTotoloto";
    private static final String GET_JOKER_FOR_TOTOLOTO = "totoloto/getJokerForTotoloto";
    private static final String GET_TOTOLOTO_NEXT_EXTRACTIONS = "totoloto/getTotolotoNextExtractions";
    private static final String GET_SMALL_DASHBOARD_INFO = "totoloto/getSmallDashboardInfo";
    private static final String GET_STATISTICS = "totoloto/getStatistics";
    private static final String GET_TOTOLOTO_BET_SYSTEM_STATUS = "totoloto/getTotolotoBetSystemStatus";

    /**
     * The base constructor also sets the User-Agent and Authorization headers that every Totoloto
     * request sends.
     */
    public TotolotoWebRequests(String endPoint, String languageCode) {
        super(endPoint, languageCode);
    }

    /**
     * Invoked from the base constructor before this class's instance fields exist, which is fine
     * because it returns only the static TAG.
     */
    @Override
    protected String doGetTag() {
        return TAG;
    }

    //==============================================================================================
    //  addTotolotoFavouriteKey()
    //==============================================================================================
    public WebRequest addTotolotoFavouriteKey(Activity context, WebRequest previousRequest, AddTotolotoFavouriteKeyRequest requestEntity, RequestManager.RequestListener<AddTotolotoFavouriteKeyResponseData> requestListener) {
        // The token is appended after the common arguments. addCommonArgs has already put a '?',
        // so addArg joins with '&', giving
        // "...&clientApplication=...&authenticationToken=<token>". With no token set, the url ends
        // at the clientApplication value.
        StringBuilder url = new StringBuilder(_endPoint + ADD_TOTOLOTO_FAVOURITE_KEY + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);

        // Sends the AddTotolotoFavouriteKeyRequest body; the reply is mapped into
        // AddTotolotoFavouriteKeyResponseData and delivered to requestListener.
        return RequestManager.buildRequest(context, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(requestListener, AddTotolotoFavouriteKeyResponseData.class)
                .withRequestEntity(requestEntity, AddTotolotoFavouriteKeyRequest.class)
                .startRequest();
    }

    //==============================================================================================
    //  checkoutTotoloto()
    //==============================================================================================
    public WebRequest checkoutTotoloto(Activity context, WebRequest previousRequest, CheckoutTotolotoRequest requestEntity, RequestManager.RequestListener<CheckoutTotolotoResponseData> requestListener, SCHandleRequestError handleRequestError) {
        // Same url pattern as adding a favourite: the common arguments come first, then the token
        // when one is set.
        StringBuilder url = new StringBuilder(_endPoint + CHECKOUT_TOTOLOTO + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);

        // The caller's SCHandleRequestError is attached as the error handler of the checkout
        // request, next to the CheckoutTotolotoRequest body.
        return RequestManager.buildRequest(context, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, CheckoutTotolotoResponseData.class)
                .withRequestEntity(requestEntity, CheckoutTotolotoRequest.class)
                .startRequest();
    }

    //==============================================================================================
    //  getTotolotoFavourites()
    //==============================================================================================
    public WebRequest getTotolotoFavourites(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetTotolotoFavouritesResponseData> requestListener) {
        // This is a read call with method code 0 and no body, but it still carries the token
        // argument when one is set.
        StringBuilder url = new StringBuilder(_endPoint + GET_TOTOLOTO_FAVOURITES + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotolotoFavouritesResponseData.class)
                .startRequest();
    }

    //==============================================================================================
    //  getTotolotoFortuneNumbers()
    //==============================================================================================
    public WebRequest getTotolotoFortuneNumbers(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetTotolotoFortuneNumbersResponseData> requestListener) {
        // Convenience form that delegates to the four-argument version with null as the error
        // handler.
        return getTotolotoFortuneNumbers(context, previousRequest, requestListener, null);
    }

    /**
     * The handler, which is null when it comes from the overload above, goes straight to the
     * builder; the url is built the same way as for favourites, with the token added.
     */
    public WebRequest getTotolotoFortuneNumbers(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetTotolotoFortuneNumbersResponseData> requestListener, RequestManager.HandleRequestError handleRequestError) {
        StringBuilder url = new StringBuilder(_endPoint + GET_TOTOLOTO_FORTUNE_NUMBERS + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, GetTotolotoFortuneNumbersResponseData.class)
                .startRequest();
    }

    //==============================================================================================
    //  getTotolotoNextExtractions()
    //==============================================================================================
    public WebRequest getTotolotoNextExtractions(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetTotolotoNextExtractionsResponseData> requestListener) {
        // Although this path is not under "totoloto/auth/", the call still appends the token when
        // one is set.
        StringBuilder url = new StringBuilder(_endPoint +  GET_TOTOLOTO_NEXT_EXTRACTIONS + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotolotoNextExtractionsResponseData.class)
                .startRequest();
    }

    //==============================================================================================
    //  removeTotolotoFavouriteKey()
    //==============================================================================================
    public WebRequest removeTotolotoFavouriteKey(Activity context, WebRequest previousRequest, RemoveTotolotoFavouriteKeyRequest requestEntity, RequestManager.RequestListener<Void> requestListener) {
        // Sends the RemoveTotolotoFavouriteKeyRequest body with the token argument; the Void
        // listener has no response body mapped.
        StringBuilder url = new StringBuilder(_endPoint + REMOVE_TOTOLOTO_FAVORITE_KEY + EXTENSION);
        addCommonArgs(url);
        addAuthTokenArg(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withRequestListener(requestListener, Void.class)
                .withRequestEntity(requestEntity, RemoveTotolotoFavouriteKeyRequest.class)
                .startRequest();
    }

    //==============================================================================================
    //  getQRCodeTotoloto()
    //==============================================================================================
    public WebRequest getQRCodeTotoloto(Activity context, WebRequest previousRequest, QRCodeTotolotoRequest requestEntity, RequestManager.RequestListener<QRCodeResponseData> requestListener, SCHandleRequestError handleRequestError) {
        // The url comes from the totoloto_qrcode_url string resource instead of _endPoint, and
        // neither EXTENSION nor the token is added. If that resource already holds a '?',
        // addCommonArgs joins with '&' instead.
        StringBuilder url = new StringBuilder(context.getString(pt.inm.jscml.R.string.totoloto_qrcode_url));
        addCommonArgs(url);

        // This instance's headers, including User-Agent and Authorization, are still sent to that
        // separate url along with the QRCodeTotolotoRequest body.
        return RequestManager.buildRequest(context, previousRequest, url.toString(), FIXTURES_SUPPORTED_POST_METHOD)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, QRCodeResponseData.class)
                .withRequestEntity(requestEntity, QRCodeTotolotoRequest.class)
                .startRequest();
    }

    //==============================================================================================
    //  getSmallDashboardInfo()
    //==============================================================================================
    public WebRequest getSmallDashboardInfo(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetSmallDashboardInfoResponseData> requestListener, RequestManager.HandleRequestError handleRequestError){
        // No token is added; the caller's handler is attached as the error handler of this read
        // call.
        StringBuilder url = new StringBuilder(_endPoint + GET_SMALL_DASHBOARD_INFO + EXTENSION);
        addCommonArgs(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withHandleRequestError(handleRequestError)
                .withRequestListener(requestListener, GetSmallDashboardInfoResponseData.class)
                .startRequest();
    }


    //==============================================================================================
    //  getStatistics()
    //==============================================================================================
    public WebRequest getStatistics(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetStatisticsForTotolotoResponseData> requestListener){
        // A read call with no token, no error handler and no body: just the common arguments and
        // headers.
        StringBuilder url = new StringBuilder(_endPoint + GET_STATISTICS + EXTENSION);
        addCommonArgs(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetStatisticsForTotolotoResponseData.class)
                .startRequest();
    }

    public WebRequest getTotolotoBetSystemStatus(Activity context, WebRequest previousRequest, RequestManager.RequestListener<GetTotolotoBetSystemStatusResponseData> requestListener) {
        // Same shape as getStatistics: common arguments only, method code 0, no token and no body.
        StringBuilder url = new StringBuilder(_endPoint + GET_TOTOLOTO_BET_SYSTEM_STATUS + EXTENSION);
        addCommonArgs(url);
        return RequestManager.buildRequest(context, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotolotoBetSystemStatusResponseData.class)
                .startRequest();
    }
}
