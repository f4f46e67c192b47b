/*
 * Builds and starts web requests for the annuity game's server paths. Each public method does the
 * same steps in the same order: it appends the endpoint, a path key and EXTENSION, then the common
 * query arguments, then the auth token for paths under annuity/auth/. It then hands the URL to
 * RequestManager's builder with the shared _headers and a listener paired with its response class.
 * Calls that send a body also attach the request entity. Each method returns the started
 * WebRequest and passes the caller's previous WebRequest into buildRequest.
 */
package pt.inm.jscml.http;

import android.app.Activity;

import pt.inm.jscml.http.entities.request.annuity.AddAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.annuity.CheckoutAnnuityRequest;
import pt.inm.jscml.http.entities.request.annuity.QRCodeAnnuityRequest;
import pt.inm.jscml.http.entities.request.annuity.RemoveAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.AddAnnuityFavouriteKeyResponseData;
import pt.inm.jscml.http.entities.response.annuity.CheckoutAnnuityResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFavouritesResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityResponseData;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class AnnuityWebRequests extends WebRequests {

	private static final String TAG = "AnnuityWebRequests";

	// URI Keys
	private static final String GET_JOKER_FOR_ANNUITY = "annuity/getJokerForAnnuity";
	/**
	 * Each key is appended right after the endpoint and before EXTENSION. The methods below pair
	 * every key under annuity/auth/ with addAuthTokenArg, while the other keys they use go out
	 * with only the common arguments.
	 */
	private static final String GET_ANNUITY_FORTUNE_NUMBERS = "annuity/auth/getFortuneNumbers";
	private static final String GET_ANNUITY_FAVOURITES = "annuity/auth/getAnnuityFavourites";
	private static final String ADD_ANNUITY_FAVOURITE_KEY = "annuity/auth/addAnnuityFavouriteKey";
	private static final String REMOVE_ANNUITY_FAVOURITE_KEY = "annuity/auth/removeAnnuityFavouriteKey";
	private static final String CHECKOUT_ANNUITY = "annuity/auth/checkoutAnnuity";
	private static final String GENERATE_QRCODE_ANNUITY = "annuity/generateQRCode";
	private static final String GET_ANNUITY_BET_SYSTEM_STATUS = "annuity/getAnnuityBetSystemStatus";
	private static final String GET_SMALL_DASHBOARD_INFO = "annuity/getSmallDashboardInfo";
	private static final String GET_STATISTICS = "annuity/getStatistics";
	private static final String GET_ANNUITY_NEXT_EXTRACTIONS = "annuity/getAnnuityNextExtractions";

	/**
	 * Returns this class's own TAG so the base class can ask each subclass for its label.
	 */
	@Override
	protected String doGetTag() {
		return TAG;
	}
	
	public AnnuityWebRequests(String serverEndpoint, String webKey) {
		super(serverEndpoint, webKey);
	}

	/**
	 * Fetches fortune numbers with no request body. Method code 0 is what every body-less call in
	 * this class passes; calls that send a body pass FIXTURES_SUPPORTED_POST_METHOD instead.
	 */
	public WebRequest getAnnuityFortuneNumbers(Activity activity, WebRequest oldRequest, RequestListener<GetAnnuityFortuneNumbersResponseData> listener) {


		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_ANNUITY_FORTUNE_NUMBERS);
		urlWithParams.append(EXTENSION);

		// Query arguments land in the URL in call order, so the token always follows the common
		// arguments.
		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		// The class given with the listener must match the listener's type parameter; change both
		// together when the response type changes.
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), 0)
				.withHeaders(_headers)
				.withRequestListener(listener, GetAnnuityFortuneNumbersResponseData.class)
				.startRequest();
	}

	/**
	 * Same shape as getAnnuityFortuneNumbers: authenticated, no body, method code 0, typed to the
	 * favourites response.
	 */
	public WebRequest getAnnuityFavourites(Activity activity, WebRequest oldRequest, RequestListener<GetAnnuityFavouritesResponseData> listener) {


		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_ANNUITY_FAVOURITES);
		urlWithParams.append(EXTENSION);

		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), 0)
				.withHeaders(_headers)
				.withRequestListener(listener, GetAnnuityFavouritesResponseData.class)
				.startRequest();
	}

	/**
	 * Sends the favourite key as a body typed AddAnnuityFavouriteKeyRequest on an authenticated
	 * path.
	 */
	public WebRequest addAnnuityFavouriteKey(Activity activity, WebRequest oldRequest, AddAnnuityFavouriteKeyRequest request, RequestListener<AddAnnuityFavouriteKeyResponseData> listener) {

		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(ADD_ANNUITY_FAVOURITE_KEY);
		urlWithParams.append(EXTENSION);

		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		// Here the listener is attached before the entity; the remove and checkout calls keep that
		// same order.
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers)
					.withRequestListener(listener, AddAnnuityFavouriteKeyResponseData.class)
					.withRequestEntity(request, AddAnnuityFavouriteKeyRequest.class)
					.startRequest();
	}

	/**
	 * The reply carries no data the caller reads, so the listener is typed Void and Void.class is
	 * passed as the response class.
	 */
	public WebRequest removeAnnuityFavouriteKey(Activity activity, WebRequest oldRequest, RemoveAnnuityFavouriteKeyRequest request, RequestListener<Void> listener) {

		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		// Concatenating before the append gives the same prefix as the two separate appends used
		// in the other methods.
		urlWithParams.append(_endPoint + REMOVE_ANNUITY_FAVOURITE_KEY);
		urlWithParams.append(EXTENSION);

		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);

		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers)
				.withRequestListener(listener, Void.class)
				.withRequestEntity(request, RemoveAnnuityFavouriteKeyRequest.class)
				.startRequest();
	}

	/**
	 * Only checkout and QR code generation take an SCHandleRequestError. It is attached to the
	 * builder ahead of the listener and entity.
	 */
	public WebRequest checkoutAnnuity(Activity activity, WebRequest oldRequest, CheckoutAnnuityRequest request, RequestListener<CheckoutAnnuityResponseData> listener, 
			SCHandleRequestError handleRequestError) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(CHECKOUT_ANNUITY);
		urlWithParams.append(EXTENSION);
		
		addCommonArgs(urlWithParams);
		addAuthTokenArg(urlWithParams);
		
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
							 .withHeaders(_headers)
							 .withHandleRequestError(handleRequestError)
							 .withRequestListener(listener, CheckoutAnnuityResponseData.class)
							 .withRequestEntity(request, CheckoutAnnuityRequest.class)
				             .startRequest();
	}

	/**
	 * Posts a QRCodeAnnuityRequest body. Its path sits outside annuity/auth/, so no token is
	 * appended even though a body is sent.
	 */
	public WebRequest getQRCodeAnnuity(Activity activity, WebRequest oldRequest, QRCodeAnnuityRequest request, RequestListener<QRCodeResponseData> listener,
		SCHandleRequestError handleRequestError) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GENERATE_QRCODE_ANNUITY);
		urlWithParams.append(EXTENSION);
		
		addCommonArgs(urlWithParams);
		
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), FIXTURES_SUPPORTED_POST_METHOD)
							 .withHeaders(_headers)
				             .withHandleRequestError(handleRequestError)
							 .withRequestListener(listener, QRCodeResponseData.class)
				             .withRequestEntity(request, QRCodeAnnuityRequest.class)
				             .startRequest();
	}

	/**
	 * Public status query: common arguments only, no token, no body, method code 0.
	 */
	public WebRequest getAnnuityBetSystemStatus(Activity activity, WebRequest oldRequest, RequestListener<GetAnnuityBetSystemStatusResponseData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_ANNUITY_BET_SYSTEM_STATUS);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, GetAnnuityBetSystemStatusResponseData.class)
							 .startRequest();
	}
	
	/**
	 * Builds the request the same way as getAnnuityBetSystemStatus, but for the dashboard path and
	 * its response type.
	 */
	public WebRequest getSmallDashboardInfo(Activity activity, WebRequest oldRequest, RequestListener<GetSmallDashboardInfoResponseData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_SMALL_DASHBOARD_INFO);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, GetSmallDashboardInfoResponseData.class)
							 .startRequest();
	}
	
	/**
	 * Builds the request the same way as getAnnuityBetSystemStatus, but for the statistics path
	 * and its response type.
	 */
	public WebRequest getStatistics(Activity activity, WebRequest oldRequest, RequestListener<GetStatisticsForAnnuityResponseData> listener) {
		
		// Build URL and parameters
		StringBuilder urlWithParams = new StringBuilder();
		urlWithParams.append(_endPoint);
		urlWithParams.append(GET_STATISTICS);
		urlWithParams.append(EXTENSION);
	
		addCommonArgs(urlWithParams);
		
		return RequestManager.buildRequest(activity, oldRequest, urlWithParams.toString(), 0)
							 .withHeaders(_headers)
							 .withRequestListener(listener, GetStatisticsForAnnuityResponseData.class)
							 .startRequest();
	}	
}
