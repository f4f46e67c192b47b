/*
 * Starts the requests for the authenticated message inbox: fetching a page of messages, deleting
 * one and marking one as read. Each method builds _endPoint + path + EXTENSION and appends the
 * common args, then the auth token. It hands the URL, headers and a typed listener to
 * RequestManager and returns the WebRequest that starts. Paging values go in the URL, while delete
 * and read send their request entity as the body.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.messages.DeleteMessageRequest;
import pt.inm.jscml.http.entities.request.messages.GetMessagesRequest;
import pt.inm.jscml.http.entities.request.messages.ReadMessageRequest;
import pt.inm.jscml.http.entities.response.messages.GetMessagesResponseData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

/**
 * WebRequests impl to handle the Messages Web Requests entities.
 * 
 */
public class MessagesWebRequests extends WebRequests {

	private final static String TAG = MessagesWebRequests.class.getSimpleName();
	
	/**
	 * Every path is under messages/auth, which is why each method below also appends the auth
	 * token.
	 */
	private static final String GET_MESSAGES_URI = "messages/auth/getMessages";
	private static final String DELETE_MESSAGE_URI = "messages/auth/deleteMessage";
	private static final String READ_MESSAGE_URI = "messages/auth/readMessage";

	/**
	 * Request constructor.
	 * 
	 * @param endPoint
	 *            a <code>String</code> with the server end point.
	 * @param headers
	 *            WebRequest headers
	 */
	public MessagesWebRequests(final String endPoint, final String headers) {
		super(endPoint, headers);
	}

	public WebRequest getMessages(final Screen screen, final WebRequest wr,
			GetMessagesRequest requestEntity,
			final RequestListener<GetMessagesResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(_endPoint + GET_MESSAGES_URI + EXTENSION);

		addCommonArgs(sb);
		addAuthTokenArg(sb);

		// Only the page number and size are taken from requestEntity, as URL args. The entity
		// itself is not attached, and the fourth argument is 0. For example, page 2 of 20 adds
		// pageNumber "2" and pageSize "20".
		addArg(sb, "pageNumber", Integer.toString(requestEntity.getPageNumber()));
		addArg(sb, "pageSize", Integer.toString(requestEntity.getPageSize()));

		return RequestManager.buildRequest(screen, wr, sb.toString(), 0).withHeaders(_headers)
				.withRequestListener(requestListener, GetMessagesResponseData.class).startRequest();
	}

	public WebRequest deleteMessage(final Screen screen, final WebRequest wr,
			DeleteMessageRequest requestEntity,
			final RequestListener<Void> requestListener) {
		
		final StringBuilder sb = new StringBuilder(_endPoint + DELETE_MESSAGE_URI + EXTENSION);

		addCommonArgs(sb);
		addAuthTokenArg(sb);

		// The DeleteMessageRequest entity is the body, sent with FIXTURES_SUPPORTED_POST_METHOD.
		// The Void listener receives no parsed reply.
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers)
				.withRequestListener(requestListener, Void.class).withRequestEntity(requestEntity, DeleteMessageRequest.class)
				.startRequest();
	}

	public WebRequest readMessage(final Screen screen, final WebRequest wr,
			ReadMessageRequest requestEntity,
			final RequestListener<Void> requestListener) {
		
		final StringBuilder sb = new StringBuilder(_endPoint + READ_MESSAGE_URI + EXTENSION);

		addCommonArgs(sb);
		addAuthTokenArg(sb);

		// Same shape as deleteMessage, but with the read path and the ReadMessageRequest entity.
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers)
				.withRequestListener(requestListener, Void.class).withRequestEntity(requestEntity, ReadMessageRequest.class)
				.startRequest();
	}

	/**
	 * Returns TAG, the simple class name, as this class's tag.
	 */
	@Override
	protected String doGetTag() {
		return TAG;
	}
}
