/*
 * Builds the authenticated request that fetches one page of the player's past bets. Every filter
 * is sent as a query argument, and no body is sent.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.http.entities.request.history.GetPastBetsRequest;
import pt.inm.jscml.http.entities.response.history.GetPastBetsResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class BetHistoryWebRequests extends WebRequests {

	/**
	 * Label returned from doGetTag.
	 */
	private static final String TAG = "BetHistoryWebRequests";

	// URI Keys
	private static final String GET_PAST_BETS_URI = "history/auth/getPastBets";

	@Override
	protected String doGetTag() {
		return TAG;
	}

	public BetHistoryWebRequests(String serverEndpoint, String webKey) {
		super(serverEndpoint, webKey);
	}

	/**
	 * Filters come from the request object and are added after the common and token arguments. A
	 * null channel list throws NullPointerException in the for-each loop, and an empty list adds
	 * no channel argument.
	 */
	public WebRequest getBetHistory(Screen screen, WebRequest oldRequest, GetPastBetsRequest request, RequestListener<GetPastBetsResponseData> listener) {

		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_PAST_BETS_URI);
		urlWithParams.append(EXTENSION);

		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		addArg(urlWithParams, "betId", request.getBetId());
		addArg(urlWithParams, "startDate", request.getStartDate());
		addArg(urlWithParams, "endDate", request.getEndDate());
		// Each channel adds its own repeated "channel" argument; for example, two channels add the
		// key twice.
		for ( BetChannel channel : request.getChannel())
			addArg(urlWithParams, "channel", channel);
		addArg(urlWithParams, "onlyWinningBets", request.getOnlyWinningBets());
		// The int getters are converted with Integer.toString so they are appended as text, like
		// the other filters.
		addArg(urlWithParams, "gameType", Integer.toString(request.getGameType()));

		// Paging arguments come last. pageNumber selects which page of pageSize results the server
		// returns.
		addArg(urlWithParams, "pageSize", Integer.toString(request.getPageSize()));
		addArg(urlWithParams, "pageNumber", Integer.toString(request.getPageNumber()));

		return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), 0)
				.withHeaders(_headers)
				.withRequestListener(listener, GetPastBetsResponseData.class)
				.startRequest();
	}	

}
