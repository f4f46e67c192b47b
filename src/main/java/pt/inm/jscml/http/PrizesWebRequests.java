/*
 * Builds the authenticated prize calls: a balance transfer, plus a read and a write of the
 * automatic payment status. Each URL is _endPoint plus a fixed path and EXTENSION, with common and
 * auth token arguments. The read uses method code 0, the transfer and the status write use
 * FIXTURES_SUPPORTED_POST_METHOD, and only the status write attaches a request entity.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.http.entities.request.prizes.SetAutoPaymentStatusRequest;
import pt.inm.jscml.http.entities.response.prizes.GetAutoPaymentStatusData;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class PrizesWebRequests extends WebRequests {
	private static final String TAG = PrizesWebRequests.class.getSimpleName();
	
	private static final String TRANSFER_BALANCE_TO_NIB_URI = "prizes/auth/transferBalanceToNIB";
	private static final String SET_AUTO_PAYMENT_STATUS_URI = "prizes/auth/setAutoPaymentStatus";
	private static final String GET_AUTO_PAYMENT_STATUS_URI = "prizes/auth/getAutoPaymentStatus";
	
	
	public PrizesWebRequests(String endPoint, String extension) {
		super(endPoint, extension);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}
	
	/**
	 * Posts without a body entity and parses no response data, so the listener is typed Void.
	 */
	public WebRequest transferBalanceToNib(Screen screen, WebRequest previousRequest, RequestListener<Void> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + TRANSFER_BALANCE_TO_NIB_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		
		// Written into the _headers field itself, not a per-call copy, before withHeaders reads it
		// below.
		_headers.put("Content-Type", "application/json");
		
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers).withRequestListener(requestListener, Void.class).startRequest();
	}
	
	/**
	 * Read counterpart of setAutoPaymentStatus; the reply is parsed into GetAutoPaymentStatusData.
	 */
	public WebRequest getAutoPaymentStatus(Screen screen, WebRequest previousRequest, RequestListener<GetAutoPaymentStatusData> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + GET_AUTO_PAYMENT_STATUS_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), 0).withHeaders(_headers).withRequestListener(requestListener, GetAutoPaymentStatusData.class).startRequest();
	}
	
	/**
	 * Sends the SetAutoPaymentStatusRequest as the entity; no response data is parsed, hence Void.
	 */
	public WebRequest setAutoPaymentStatus(Screen screen, WebRequest previousRequest, SetAutoPaymentStatusRequest setAutoPaymentStatusRequest, RequestListener<Void> requestListener){
		StringBuilder serverURL = new StringBuilder(_endPoint + SET_AUTO_PAYMENT_STATUS_URI + EXTENSION);
		addCommonArgs(serverURL);
		addAuthTokenArg(serverURL);
		
		return RequestManager.buildRequest(screen, previousRequest, serverURL.toString(), FIXTURES_SUPPORTED_POST_METHOD).withHeaders(_headers).withRequestListener(requestListener, Void.class).withRequestEntity(setAutoPaymentStatusRequest, SetAutoPaymentStatusRequest.class).startRequest();
	}
	
}
