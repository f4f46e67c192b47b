/*
 * Builds and starts the authenticated requests that list a player's active bets and cancel one of
 * them. The constructor fixes the bets/auth/ prefix into the base endpoint, so each method appends
 * only its final path segment, then EXTENSION, the common arguments and the token. Listing sends
 * no body, while cancelling posts a CancelActiveBetRequest.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.bets.CancelActiveBetRequest;
import pt.inm.jscml.http.entities.response.bets.CancelActiveBetResponseData;
import pt.inm.jscml.http.entities.response.bets.GetActiveBetsResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class BetsWebRequests extends WebRequests {

	/**
	 * Unlike the other request classes, the shared prefix lives here and is added once in the
	 * constructor, not inside each key.
	 */
	private static final String BETS = "bets/auth/";
	
	// URI Keys
	private static final String GET_ACTIVE_BETS = "getActiveBets";
	private static final String CANCEL_ACTIVE_BET = "cancelActiveBet";

	/**
	 * Returns the label as a literal string, since this class keeps no TAG constant.
	 */
	@Override
	protected String doGetTag() {
		return "BetsWebRequests";
	}	
	
	/**
	 * The base class receives the plugin URL with bets/auth/ already appended. For example, a base
	 * ending in "/" plus "getActiveBets" yields ".../bets/auth/getActiveBets" followed by
	 * EXTENSION.
	 */
	public BetsWebRequests(String betsPlugInUrl, String webKey) {
		super(betsPlugInUrl + BETS, webKey);
	}

	/**
	 * Lists the active bets with no body, method code 0, and the token in the URL.
	 */
	public WebRequest getActiveBets(Screen screen, WebRequest oldRequest, RequestListener<GetActiveBetsResponseData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_ACTIVE_BETS);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);
		
		return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, GetActiveBetsResponseData.class)
							 .startRequest();
	}

	/**
	 * Posts the cancellation body and receives a typed CancelActiveBetResponseData, not a Void
	 * reply.
	 */
	public WebRequest cancelActiveBet(Screen screen, WebRequest oldRequest, CancelActiveBetRequest request, RequestListener<CancelActiveBetResponseData> listener) {

		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(CANCEL_ACTIVE_BET);
		urlWithParams.append(EXTENSION);

		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers)
				.withRequestListener(listener, CancelActiveBetResponseData.class)
				.withRequestEntity(request, CancelActiveBetRequest.class)
				.startRequest();
	}
}
