/*
 * Starts the prize-check and latest-draw requests for several games and returns the WebRequest
 * each one starts. Most methods build the URL as _endPoint + path + EXTENSION, append the common
 * args, and give RequestManager the headers, a typed listener and, for prize checks, a request
 * entity. The bar-code check is the exception. It builds its URL from a separate string resource,
 * calls two token helpers, and attaches a caller-supplied response validator. None of these
 * methods keeps any state between calls, so they can be called in any order.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBarCodeBetPrizesRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesAnnuityRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesEuromillionsRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesJokerRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesSmRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesTotolotoRequest;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBarCodeBetPrizesResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesAnnuityResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesJokerResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesSmResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesTotolotoResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsAnnuityResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsSmResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsTotolotoResponseData;
import pt.inm.jscml.http.validators.SCResponseValidator;
import pt.inm.jscml.screens.Screen;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class HowMuchIWonWebRequests extends WebRequests {
	
	private final static String TAG = HowMuchIWonWebRequests.class.getSimpleName();
	


	/**
	 * Paths for the latest-draw lookups; each is placed between _endPoint and EXTENSION.
	 */
	private static final String GET_LAST_EXTRACTIONS_ANNUITY_URI = "howmuchiwon/getLastExtractionsAnnuity";
	private static final String GET_LAST_EXTRACTIONS_EUROMILLIONS_URI = "howmuchiwon/getLastExtractionsEuromillions";
	private static final String GET_LAST_EXTRACTIONS_TOTOLOTO_URI = "howmuchiwon/getLastExtractionsTotoloto";
	private static final String GET_LAST_EXTRACTIONS_JOKER_URI = "howmuchiwon/getLastExtractionsJoker";
	private static final String GET_LAST_EXTRACTIONS_SM_URI = "howmuchiwon/getLastExtractionsSm";
	private static final String GET_LAST_EXTRACTIONS_SOM_URI = "howmuchiwon/getLastExtractionsSom";
	
	
	/**
	 * Paths for prize checks, one per game. The Sm and Som paths are both used with the Sm request
	 * and response types.
	 */
	private static final String CHECK_BET_PRIZES_ANNUITY_URI = "howmuchiwon/checkBetPrizesAnnuity";
	private static final String CHECK_BET_PRIZES_EUROMILLIONS_URI = "howmuchiwon/checkBetPrizesEuromillions";
	private static final String CHECK_BET_PRIZES_JOKER_URI = "howmuchiwon/checkBetPrizesJoker";
	private static final String CHECK_BET_PRIZES_SOM_URI = "howmuchiwon/checkBetPrizesSom";
	private static final String CHECK_BET_PRIZES_SM_URI = "howmuchiwon/checkBetPrizesSm";
	private static final String CHECK_BET_PRIZES_TOTOLOTO_URI = "howmuchiwon/checkBetPrizesTotoloto";
	
	private static final String CHECK_BARCODE_BET_PRIZES_EUROMILLIONS_URI = "howmuchiwon/checkBarCodeBetPrizesEuromillions";
	private static final String CHECK_BARCODE_BET_PRIZES_TOTOLOTO_URI = "howmuchiwon/checkBarCodeBetPrizesTotoloto";
	private static final String CHECK_BARCODE_BET_PRIZES_JOKER_URI = "howmuchiwon/checkBarCodeBetPrizesJoker";
	private static final String CHECK_BARCODE_BET_PRIZES_ANNUITY_URI = "howmuchiwon/checkBarCodeBetPrizesAnnuity"; // Not being used yet



	/**
	 * Request constructor.
	 * 
	 * @param endPoint
	 *            a <code>String</code> with the server end point.
	 * @param headers
	 *            WebRequest headers
	 */
	public HowMuchIWonWebRequests(final String endPoint, final String headers) {
		super(endPoint, headers);
	}



	/**
	 * Returns TAG, the simple class name, as this class's tag.
	 */
	@Override
	protected String doGetTag() {
		return TAG;
	}
	
	
	/**
	 * Builds the URL from the endpoint string resource, not from _endPoint, and inserts the bar
	 * code as a path segment. For example, bar code ABC123 gives endpoint +
	 * "euro-dreams/wagers/ABC123/validations", followed by the common args. The request entity is
	 * also attached as the body, and the result is parsed into CheckBarCodeBetPrizesResponseData.
	 */
	public WebRequest checkBarCodeBetPrizes(final Screen screen, final WebRequest wr,
			ListGameType game, CheckBarCodeBetPrizesRequest requestEntity, final RequestListener<CheckBarCodeBetPrizesResponseData> requestListener, SCResponseValidator validator) {
		String endpoint = SCApplication.getInstance().getString(R.string.MULESOFT_ENDPOINT);
		final StringBuilder sb = new StringBuilder(
				endpoint + "euro-dreams/" + "wagers/"
						+ requestEntity.getbarCode() + "/validations");
		
		
		// Common args go on after the bar code path, so they follow "/validations".
		addCommonArgs(sb);
		
		// Both token helpers run before buildRequest, so anything they set is in place when
		// _headers is read below.
		addMULESOFTToken();
		addMULESOFTPrizeValidationToken();

		// This is the only method here that passes the value 1 as the fourth argument and sets a
		// response validator. The others pass 0 or FIXTURES_SUPPORTED_POST_METHOD and have no
		// validator.
		return RequestManager.buildRequest(screen, wr, sb.toString(), 1)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBarCodeBetPrizesResponseData.class)
				.withRequestEntity(requestEntity, CheckBarCodeBetPrizesRequest.class)
				.withResponseValidator(validator)
				.startRequest();
		
	}
	
	/**
	 * The URL carries only the common args, so every detail of the annuity bet travels in the
	 * CheckBetPrizesAnnuityRequest entity. The reply is parsed into
	 * CheckBetPrizesAnnuityResponseData.
	 */
	public WebRequest checkBetPrizesAnnuity(final Screen screen, final WebRequest wr, CheckBetPrizesAnnuityRequest requestEntity, final RequestListener<CheckBetPrizesAnnuityResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_ANNUITY_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesAnnuityResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesAnnuityRequest.class).startRequest();
		
	}
	
	/**
	 * Same pattern as the annuity check, with the Euromillions path, request entity and response
	 * type.
	 */
	public WebRequest checkBetPrizesEuromillions(final Screen screen, final WebRequest wr, CheckBetPrizesEuromillionsRequest requestEntity, final RequestListener<CheckBetPrizesEuromillionsResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_EUROMILLIONS_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesEuromillionsResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesEuromillionsRequest.class).startRequest();
		
	}
	
	/**
	 * Same pattern, with the Joker path and the Joker request and response classes.
	 */
	public WebRequest checkBetPrizesJoker(final Screen screen, final WebRequest wr, CheckBetPrizesJokerRequest requestEntity, final RequestListener<CheckBetPrizesJokerResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_JOKER_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesJokerResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesJokerRequest.class).startRequest();
		
	}
	
	/**
	 * Same pattern, with the Totoloto path and the Totoloto request and response classes.
	 */
	public WebRequest checkBetPrizesTotoloto(final Screen screen, final WebRequest wr, CheckBetPrizesTotolotoRequest requestEntity, final RequestListener<CheckBetPrizesTotolotoResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_TOTOLOTO_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesTotolotoResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesTotolotoRequest.class).startRequest();
		
	}
	
	
	
	/**
	 * The latest-draw lookups send no request entity and pass 0 as the fourth argument. The URL
	 * holds only the path and the common args, and the reply is parsed into the game's response
	 * class.
	 */
	public WebRequest getLastExtractionsAnnuity(final Screen screen,
			final WebRequest wr, final RequestListener<GetLastExtractionsAnnuityResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + GET_LAST_EXTRACTIONS_ANNUITY_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, GetLastExtractionsAnnuityResponseData.class).startRequest();
	}
	
	
	/**
	 * Same as the annuity lookup, parsed into GetLastExtractionsEuromillionsResponseData.
	 */
	public WebRequest getLastExtractionsEuromillions(final Screen screen,
			final WebRequest wr, final RequestListener<GetLastExtractionsEuromillionsResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + GET_LAST_EXTRACTIONS_EUROMILLIONS_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, GetLastExtractionsEuromillionsResponseData.class).startRequest();
	}
	
	/**
	 * Same as the annuity lookup, parsed into GetLastExtractionsTotolotoResponseData.
	 */
	public WebRequest getLastExtractionsTotoloto(final Screen screen,
			final WebRequest wr, final RequestListener<GetLastExtractionsTotolotoResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + GET_LAST_EXTRACTIONS_TOTOLOTO_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, GetLastExtractionsTotolotoResponseData.class).startRequest();
	}
	
	/**
	 * Same lookup pattern with the Sm path, parsed into GetLastExtractionsSmResponseData.
	 */
	public WebRequest getLastExtractionsSm(final Screen screen,
			final WebRequest wr, final RequestListener<GetLastExtractionsSmResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + GET_LAST_EXTRACTIONS_SM_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, GetLastExtractionsSmResponseData.class).startRequest();
	}
	
	/**
	 * Differs from getLastExtractionsSm only in the path. The reply still uses
	 * GetLastExtractionsSmResponseData, so both must match that shape.
	 */
	public WebRequest getLastExtractionsSom(final Screen screen,
			final WebRequest wr, final RequestListener<GetLastExtractionsSmResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + GET_LAST_EXTRACTIONS_SOM_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, GetLastExtractionsSmResponseData.class).startRequest();
	}
	
	
	/**
	 * Sends CheckBetPrizesSmRequest as the body with FIXTURES_SUPPORTED_POST_METHOD and parses the
	 * reply into CheckBetPrizesSmResponseData.
	 */
	public WebRequest checkBetPrizesSm(final Screen screen, final WebRequest wr, CheckBetPrizesSmRequest requestEntity, final RequestListener<CheckBetPrizesSmResponseData> requestListener) {
		
		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_SM_URI + EXTENSION);
		
		addCommonArgs(sb);
		
		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesSmResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesSmRequest.class).startRequest();
		
	}
	
	/**
	 * Matches checkBetPrizesSm except for the Som path. It reuses the Sm request and response
	 * classes, so a change to either affects both endpoints.
	 */
	public WebRequest checkBetPrizesSom(final Screen screen, final WebRequest wr, CheckBetPrizesSmRequest requestEntity, final RequestListener<CheckBetPrizesSmResponseData> requestListener) {

		final StringBuilder sb = new StringBuilder(
				_endPoint + CHECK_BET_PRIZES_SOM_URI + EXTENSION);

		addCommonArgs(sb);

		return RequestManager.buildRequest(screen, wr, sb.toString(), FIXTURES_SUPPORTED_POST_METHOD)
				.withHeaders(_headers).withRequestListener(requestListener, CheckBetPrizesSmResponseData.class)
				.withRequestEntity(requestEntity, CheckBetPrizesSmRequest.class).startRequest();

	}
	

}
