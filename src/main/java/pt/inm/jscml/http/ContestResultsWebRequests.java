/*
 * Builds and starts the network requests that fetch contest results and recent extractions for
 * each game, and returns the started WebRequest to the caller. Every public method takes the same
 * path. It joins the inherited _endPoint, a relative URI constant and the inherited EXTENSION in a
 * StringBuilder, lets addCommonArgs add the shared arguments and, for the per-contest lookups,
 * appends a contestId argument. It then hands the URL to RequestManager.buildRequest with the
 * inherited headers and a listener typed to the expected response class. The only state read is
 * what the constructor passes to WebRequests, so the methods are independent of each other and can
 * be called in any order.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.contestResults.GetAnnuityResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetClassicLotteryResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetEuromillionsResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetPopularLotteryResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetSmResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetTotobolaResultsRequest;
import pt.inm.jscml.http.entities.request.contestResults.GetTotolotoResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetAnnuityResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetClassicLotteryResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetEuromillionsResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsClassicLotteryResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsPopularLotteryResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsTotobolaResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetPopularLotteryResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetSmResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetTotobolaResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetTotolotoResultsResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

/**
 * Has one public method per results path, all built from the same sequence; a new path needs a URI
 * constant plus a copy of that sequence with its own request and response types.
 */
public class ContestResultsWebRequests extends WebRequests {

    // TAG FOR LOGGING
    private static final String TAG = ContestResultsWebRequests.class.getSimpleName();

    /**
     * ContestResultsWebRequests Constructor
     */
    public ContestResultsWebRequests(final String endPoint, final String headers) {
        // The base class keeps the end point and headers, and every method reads them back as
        // _endPoint and _headers when it builds its URL and request.
        super(endPoint, headers);
    }

    /**
     * To be implemented as getTag()...
     */
    @Override
    protected String doGetTag() {
        // Returns this class's simple name, which the base class obtains through this hook as its
        // logging tag.
        return TAG;
    }

    // URI'S
    private final static String GET_LAST_EXTRACTIONS_TOTOBOLA_URI = "contestResults/getLastExtractionsTotobola";
    /**
     * The URI constants are relative paths with no leading slash, and each method places one
     * directly after _endPoint, so the end point must end with the separator itself. For example,
     * an end point ending in /api/ combined with GET_ANNUITY_RESULTS_URI gives
     * .../api/contestResults/getAnnuityResults, followed by EXTENSION.
     */
    private final static String GET_LAST_EXTRACTIONS_TOTOBOLA_EXTRA_URI = "contestResults/getLastExtractionsTotobolaExtra";
    private final static String GET_LAST_EXTRACTIONS_CLASSIC_LOTTERY_URI = "contestResults/getLastExtractionsClassicLottery";
    private final static String GET_LAST_EXTRACTIONS_POPULAR_LOTTERY_URI = "contestResults/getLastExtractionsPopularLottery";

    /**
     * The results paths from here down are sent with a contestId argument, while the
     * last-extractions paths above carry only the common arguments.
     */
    private final static String GET_ANNUITY_RESULTS_URI = "contestResults/getAnnuityResults";
    private final static String GET_EUROMILLIONS_RESULTS_URI = "contestResults/getEuromillionsResults";
    private final static String GET_JOKER_RESULTS_URI = "contestResults/getJokerResults";
    private final static String GET_TOTOLOTO_RESULTS_URI = "contestResults/getTotolotoResults";

    private final static String GET_TOTOBOLA_RESULTS_URI = "contestResults/getTotobolaResults";
    /**
     * The extra Totobola results path is used with the same request and response types as the
     * plain Totobola results path; only the URL differs.
     */
    private final static String GET_TOTOBOLA_RESULTS_EXTRA_URI = "contestResults/getTotobolaExtraResults";

    private final static String GET_CLASSIC_LOTTERY_RESULTS_URI = "contestResults/getClassicLotteryResults";
    private final static String GET_POPULAR_LOTTERY_RESULTS_URI = "contestResults/getPopularLotteryResults";
    private final static String GET_SM_RESULTS_URI = "contestResults/getSmResults";
    /**
     * getSomResults uses this path but reuses the Sm request entity and the Sm response data type.
     */
    private final static String GET_SOM_RESULTS_URI = "contestResults/getSomResults";

    // FUNCTIONS
    public WebRequest getLastExtractionsTotobola(final Screen screen,
                                                 WebRequest currentWebRequest,
                                                 final RequestManager.RequestListener<GetLastExtractionsTotobolaResponseData> requestListener) {

        // The full path (end point, URI and EXTENSION) is already in the builder before any
        // argument is added, so addCommonArgs always works on a complete path.
        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_LAST_EXTRACTIONS_TOTOBOLA_URI + EXTENSION);
        // Apart from the common arguments nothing else is added here. The request is then built
        // with 0 as its fourth argument, the value every method in this file passes, and none of
        // them attaches a request entity.
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetLastExtractionsTotobolaResponseData.class)
                .startRequest();

        // currentWebRequest is a parameter, so reassigning it inside the method is invisible to
        // the caller, who must keep this returned value to hold on to the request that was just
        // started.
        return currentWebRequest;
    }

    /**
     * Identical to getLastExtractionsTotobola except for the path, and the reply is parsed into
     * the same GetLastExtractionsTotobolaResponseData type, so one listener type serves both.
     */
    public WebRequest getLastExtractionsTotobolaExtra(final Screen screen,
                                                      WebRequest currentWebRequest,
                                                      final RequestManager.RequestListener<GetLastExtractionsTotobolaResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_LAST_EXTRACTIONS_TOTOBOLA_EXTRA_URI + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetLastExtractionsTotobolaResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches the last classic-lottery extractions with no request entity; the URL carries only
     * the common arguments.
     */
    public WebRequest getLastExtractionsClassicLottery(final Screen screen,
                                                       WebRequest currentWebRequest,
                                                       final RequestManager.RequestListener<GetLastExtractionsClassicLotteryResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_LAST_EXTRACTIONS_CLASSIC_LOTTERY_URI + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetLastExtractionsClassicLotteryResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches the last popular-lottery extractions, built the same way with its own response type.
     */
    public WebRequest getLastExtractionsPopularLottery(final Screen screen,
                                                       WebRequest currentWebRequest,
                                                       final RequestManager.RequestListener<GetLastExtractionsPopularLotteryResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_LAST_EXTRACTIONS_POPULAR_LOTTERY_URI + EXTENSION);
        addCommonArgs(stringBuilder);

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetLastExtractionsPopularLotteryResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * This is the first of the per-contest lookups, and each of them reads only the contest id
     * from its request entity.
     */
    public WebRequest getAnnuityResults(final Screen screen,
                                        WebRequest currentWebRequest,
                                        final GetAnnuityResultsRequest requestEntity,
                                        final RequestManager.RequestListener<GetAnnuityResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_ANNUITY_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        // contestId goes onto the same builder after the common arguments. A null requestEntity
        // throws NullPointerException on this line, before any request is built or started.
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetAnnuityResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches Euromillions results for one contest. The contest id travels as a URL argument and
     * no withRequestEntity call is made, so the entity object itself is never sent.
     */
    public WebRequest getEuromillionsResults(final Screen screen,
                                             WebRequest currentWebRequest,
                                             final GetEuromillionsResultsRequest requestEntity,
                                             final RequestManager.RequestListener<GetEuromillionsResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_EUROMILLIONS_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetEuromillionsResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches Totoloto results for one contest using the same URL-argument scheme: common
     * arguments first, then contestId.
     */
    public WebRequest getTotolotoResults(final Screen screen,
                                         WebRequest currentWebRequest,
                                         final GetTotolotoResultsRequest requestEntity,
                                         final RequestManager.RequestListener<GetTotolotoResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_TOTOLOTO_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotolotoResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches Totobola results for one contest, with the contest id taken from the request entity
     * and appended to the URL.
     */
    public WebRequest getTotobolaResults(final Screen screen,
                                         WebRequest currentWebRequest,
                                         final GetTotobolaResultsRequest requestEntity,
                                         final RequestManager.RequestListener<GetTotobolaResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_TOTOBOLA_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotobolaResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Calls the extra Totobola results path but accepts GetTotobolaResultsRequest and parses into
     * GetTotobolaResultsResponseData, so callers can share request and listener types with
     * getTotobolaResults.
     */
    public WebRequest getTotobolaExtraResults(final Screen screen,
                                              WebRequest currentWebRequest,
                                              final GetTotobolaResultsRequest requestEntity,
                                              final RequestManager.RequestListener<GetTotobolaResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_TOTOBOLA_RESULTS_EXTRA_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetTotobolaResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches classic lottery results for the contest id in the request entity.
     */
    public WebRequest getClassicLotteryResults(final Screen screen,
                                               WebRequest currentWebRequest,
                                               final GetClassicLotteryResultsRequest requestEntity,
                                               final RequestManager.RequestListener<GetClassicLotteryResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_CLASSIC_LOTTERY_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetClassicLotteryResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches popular lottery results for the contest id in the request entity.
     */
    public WebRequest getPopularLotteryResults(final Screen screen,
                                               WebRequest currentWebRequest,
                                               final GetPopularLotteryResultsRequest requestEntity,
                                               final RequestManager.RequestListener<GetPopularLotteryResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_POPULAR_LOTTERY_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetPopularLotteryResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Fetches Sm results for the contest id in the request entity; getSomResults below shares its
     * types.
     */
    public WebRequest getSmResults(final Screen screen,
                                   WebRequest currentWebRequest,
                                   final GetSmResultsRequest requestEntity,
                                   final RequestManager.RequestListener<GetSmResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_SM_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetSmResultsResponseData.class)
                .startRequest();

        return currentWebRequest;
    }

    /**
     * Differs from getSmResults only in sending GET_SOM_RESULTS_URI; the request entity and
     * response class are the Sm ones.
     */
    public WebRequest getSomResults(final Screen screen,
                                    WebRequest currentWebRequest,
                                    final GetSmResultsRequest requestEntity,
                                    final RequestManager.RequestListener<GetSmResultsResponseData> requestListener) {

        StringBuilder stringBuilder = new StringBuilder(_endPoint + GET_SOM_RESULTS_URI + EXTENSION);
        addCommonArgs(stringBuilder);
        addArg(stringBuilder, "contestId", requestEntity.getContestId());

        // BUILD
        currentWebRequest = RequestManager.buildRequest(screen, currentWebRequest,
                stringBuilder.toString(), 0)
                .withHeaders(_headers)
                .withRequestListener(requestListener, GetSmResultsResponseData.class)
                .startRequest();

        // The caller must keep this returned request, because the reassigned parameter is not
        // passed back.
        return currentWebRequest;
    }

}
