/*
 * Builds the requests that fetch back-office content, either a list for a category or a single
 * item. Neither method appends the auth token, and neither sends a body. getBackOfficeContent
 * first maps the request's content id through the screen's Android string resources, and sends the
 * resulting string as the contentId argument.
 */
package pt.inm.jscml.http;

import android.content.res.Resources;

import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentsRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.contents.GetBackOfficeContentsResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class ContentsWebRequests extends WebRequests {

	/**
	 * Label returned from doGetTag.
	 */
	private static final String TAG = "ContentsWebRequests";

	// URI Keys
	private static final String GET_BACKOFFICE_CONTENTS_URI = "contents/getBackOfficeContents";
	private static final String GET_BACKOFFICE_CONTENT_URI = "contents/getBackOfficeContent";

	@Override
	protected String doGetTag() {
		return TAG;
	}

	public ContentsWebRequests(String serverEndpoint, String webKey) {
		super(serverEndpoint, webKey);
	}

	/**
	 * Sends the category id as the only argument besides the common ones.
	 */
	public WebRequest getBackOfficeContents(Screen screen, WebRequest oldRequest, GetBackOfficeContentsRequest request, RequestListener<GetBackOfficeContentsResponseData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_BACKOFFICE_CONTENTS_URI);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		// A null category id is passed to addArg as it stands; this method does no check first.
		addArg(urlWithParams, "contentCategoryId", request.getContentCategoryId());
		
		return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, GetBackOfficeContentsResponseData.class)
							 .startRequest();
	}

	/**
	 * The id sent to the server comes from the app's resources, so a Screen with valid Resources
	 * is required here.
	 */
	public WebRequest getBackOfficeContent(Screen screen, WebRequest oldRequest, GetBackOfficeContentRequest request, RequestListener<BackOfficeContentDetailData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_BACKOFFICE_CONTENT_URI);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		
		// The content id is a string resource id; the resource holds the actual id
		String contentId = request.getContentId().toString();
		Resources res = screen.getResources();
		// Resources.getString throws Resources.NotFoundException if the number is not a string
		// resource in this app.
		String id = res.getString(Integer.valueOf(contentId).intValue());
		
		// The looked-up string is sent, not the resource number itself.
		addArg(urlWithParams, "contentId", id);
		
		return RequestManager.buildRequest(screen, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, BackOfficeContentDetailData.class)
							 .startRequest();
	}
	
}
