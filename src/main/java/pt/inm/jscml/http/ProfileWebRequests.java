/*
 * Builds the authenticated profile calls that read and update the player's details and
 * notification settings. Each method appends a fixed path and EXTENSION to _endPoint, then common
 * args and the auth token argument, and starts the request with the shared _headers. The two
 * getters use method code 0 and parse typed response data. The two setters use
 * FIXTURES_SUPPORTED_POST_METHOD, send their request object as the entity and parse no response.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.profile.SetNotificationOptionsRequest;
import pt.inm.jscml.http.entities.request.profile.SetPlayerInfoRequest;
import pt.inm.jscml.http.entities.response.profile.GetNotificationOptionsData;
import pt.inm.jscml.http.entities.response.profile.GetPlayerInfoResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class ProfileWebRequests extends WebRequests {
	private static final String TAG = ProfileWebRequests.class.getSimpleName();
	
	private static final String CHANGE_PIN_URI = "profile/auth/changePIN";
	private static final String GET_NOTIFICATION_OPTIONS_URI = "profile/auth/getNotificationConfigs";
	private static final String SET_NOTIFICATION_OPTIONS_URI = "profile/auth/setNotificationConfigs";
	private static final String GET_PLAYER_INFO_URI = "profile/auth/getPlayerInfo";
	private static final String SET_PLAYER_INFO_URI = "profile/auth/setPlayerInfo";
	
	public ProfileWebRequests(String endPoint, String extension) {
		super(endPoint, extension);
		
	}	
	
	@Override
	protected String doGetTag() {
		return TAG;
	}

	/**
	 * Read counterpart of setPlayerInfo; the reply is parsed into GetPlayerInfoResponseData.
	 */
	public WebRequest getPlayerInfo(Screen screen, WebRequest previousRequest, RequestListener<GetPlayerInfoResponseData> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + GET_PLAYER_INFO_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), 0).withHeaders(_headers).withRequestListener(requestListener, GetPlayerInfoResponseData.class).startRequest();
	}
	
	/**
	 * Sends the SetPlayerInfoRequest as the body; the listener is typed Void because no response
	 * data is parsed.
	 */
	public WebRequest setPlayerInfo(Screen screen, WebRequest previousRequest, SetPlayerInfoRequest setPlayerInfoRequest, RequestListener<Void> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + SET_PLAYER_INFO_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers).withRequestListener(requestListener, Void.class).withRequestEntity(setPlayerInfoRequest, SetPlayerInfoRequest.class).startRequest();
	}
	
	/**
	 * The path is getNotificationConfigs though the method speaks of options; the reply is parsed
	 * as GetNotificationOptionsData.
	 */
	public WebRequest getNotificationOptions(Screen screen, WebRequest previousRequest, RequestListener<GetNotificationOptionsData> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + GET_NOTIFICATION_OPTIONS_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), 0).withHeaders(_headers).withRequestListener(requestListener, GetNotificationOptionsData.class).startRequest();
	}
	
	/**
	 * Writes the options object to setNotificationConfigs as the entity and, like setPlayerInfo,
	 * parses no response.
	 */
	public WebRequest setNotificationOptions(Screen screen, WebRequest previousRequest, SetNotificationOptionsRequest setnotificationOptionsRequest, RequestListener<Void> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + SET_NOTIFICATION_OPTIONS_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers).withRequestListener(requestListener, Void.class).withRequestEntity(setnotificationOptionsRequest, SetNotificationOptionsRequest.class).startRequest();
	}
	
}
