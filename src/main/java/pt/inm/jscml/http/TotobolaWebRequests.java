/*
 * Builds the two read requests for Totobola cast data, and both map their reply into
 * GetTotobolaCastResponseData. Each joins the endpoint and a path, adds the common query
 * arguments, and starts the request with this instance's headers and method code 0. Neither sends
 * a body or the authentication token.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.response.totobola.GetTotobolaCastResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class TotobolaWebRequests extends WebRequests {
    private static final String TAG = TotobolaWebRequests.class.getSimpleName();
    private static final String GET_TOTOBOLA_CAST = "totobola/getTotobolaCast";
    private static final String GET_TOTOBOLA_CAST_EXTRA = "totobola/getTotobolaExtraCast";

    public TotobolaWebRequests(String endPoint, String languageCode) {
        super(endPoint, languageCode);
    }

    @Override
    protected String doGetTag() {
        return TAG;
    }

    //==============================================================================================
    //  getTotobolaCast()
    //==============================================================================================
    public WebRequest getTotobolaCast(Screen screen, WebRequest previousRequest, RequestManager.RequestListener<GetTotobolaCastResponseData> listener) {
        // Unlike the other request classes, EXTENSION is not appended here, so the url is endpoint
        // plus path only; while EXTENSION is empty the result is the same.
        StringBuilder url = new StringBuilder(_endPoint+GET_TOTOBOLA_CAST);
        addCommonArgs(url);
        // Passes 0 where the body-carrying calls pass FIXTURES_SUPPORTED_POST_METHOD, and sets no
        // request entity.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(listener, GetTotobolaCastResponseData.class)
                .startRequest();
    }

    //==============================================================================================
    //  getTotobolaExtraCast()
    //==============================================================================================
    public WebRequest getTotobolaExtraCast(Screen screen, WebRequest previousRequest, RequestManager.RequestListener<GetTotobolaCastResponseData> listener) {
        StringBuilder url = new StringBuilder(_endPoint+GET_TOTOBOLA_CAST_EXTRA);
        addCommonArgs(url);
        // Identical to getTotobolaCast except for the path; the extra cast reply reuses the same
        // response class.
        return RequestManager.buildRequest(screen, previousRequest, url.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(listener, GetTotobolaCastResponseData.class)
                .startRequest();
    }
}
