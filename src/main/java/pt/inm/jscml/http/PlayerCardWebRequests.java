/*
 * Builds authenticated player card lookups. Each URL is _endPoint, a fixed path and EXTENSION,
 * followed by common args and an auth token argument, and is started with method code 0 and the
 * shared headers.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.response.playercard.GetCardResponseData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class PlayerCardWebRequests extends WebRequests {
	private static final String TAG = PlayerCardWebRequests.class.getSimpleName();

	/**
	 * Query parameter name under which getCard sends the card id.
	 */
	public static final String PLAYER_CARD_ID = "playerCardId";

	private static final String GET_PLAYER_CARD_INFO_URI = "playerCard/auth/getPlayerCardInfo";
	private static final String GET_CARDS_URI = "playerCard/auth/getCards";
	private static final String GET_CARD_URI = "playerCard/auth/getCard";

	public PlayerCardWebRequests(String endPoint, String extension) {
		super(endPoint, extension);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}

	public WebRequest getPlayerCardInfo(Screen screen, WebRequest previousRequest, RequestListener<GetPlayerCardInfoResponseData> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + GET_PLAYER_CARD_INFO_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), 0).withHeaders(_headers).withRequestListener(requestListener, GetPlayerCardInfoResponseData.class).startRequest();
	}

	/**
	 * Places the card id argument after the common args and before the auth token; the id goes to
	 * addArg with no null or empty check.
	 */
	public WebRequest getCard(Screen screen, WebRequest previousRequest, RequestListener<GetCardResponseData> requestListener,String playerCardId){
		StringBuilder serverURL = new StringBuilder(_endPoint + GET_CARD_URI + EXTENSION);
		addCommonArgs(serverURL);
		addArg(serverURL, PLAYER_CARD_ID, playerCardId);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), 0).withHeaders(_headers).withRequestListener(requestListener, GetCardResponseData.class).startRequest();
	}
}
