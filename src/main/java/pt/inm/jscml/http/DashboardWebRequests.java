/*
 * Starts the two dashboard info requests. Each one appends a relative URI and EXTENSION to the
 * inherited end point, adds the common arguments, and passes the URL to RequestManager with the
 * inherited headers and a listener typed to its own response class. Neither method keeps state of
 * its own or depends on the other being called first.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.dashboard.GetSmSmallDashboardInfoResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class DashboardWebRequests extends WebRequests {

    // TAG FOR LOGGING
    private static final String TAG = DashboardWebRequests.class.getSimpleName();

    /**
     * DashboardWebRequests Constructor
     */
    public DashboardWebRequests(final String endPoint, final String headers) {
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
    private final static String GET_DASHBOARD_INFO_URI = "dashboard/getDashboardInfo";

    /**
     * A relative path like the one above; _endPoint must supply the separating slash.
     */
    private final static String GET_SM_SMALL_DASHBOARD_INFO = "dashboard/getSmSmallDashboardInfo";


    public WebRequest getDashboardInfo(final Screen screen,
                                       WebRequest currentWebRequest,
                                       final RequestManager.RequestListener<GetDashboardInfoResponseData> requestListener) {

        // The URL is appended piece by piece rather than concatenated, which yields the same
        // string as _endPoint + URI + EXTENSION.
        StringBuilder stringBuilder = new StringBuilder(_endPoint);
        stringBuilder.append(GET_DASHBOARD_INFO_URI);
        stringBuilder.append(EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetDashboardInfoResponseData.class)
                .startRequest();

        // Returns the started request, since the reassigned parameter is not seen by the caller.
        return currentWebRequest;
    }

    /**
     * Built exactly like getDashboardInfo, except that the reply is parsed into
     * GetSmSmallDashboardInfoResponseData.
     */
    public WebRequest getSmSmallDashboardInfo(final Screen screen,
                                              WebRequest currentWebRequest,
                                              final RequestManager.RequestListener<GetSmSmallDashboardInfoResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint);
        stringBuilder.append(GET_SM_SMALL_DASHBOARD_INFO);
        stringBuilder.append(EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetSmSmallDashboardInfoResponseData.class)
                .startRequest();

        // The caller has to keep this return value to track the request.
        return currentWebRequest;
    }

}
