/*
 * Builds the calls for the two national lottery games, classic and popular, and starts them
 * through RequestManager. Each public method picks a request kind from NLWebRequestType and
 * assembles a query string, then hands both to getURLForNLWebRequest. That helper builds read URLs
 * on the _endPoint base given to the constructor and ends them with a gameNumber argument that
 * separates classic from popular. Checkout URLs are built on the R.string.endpoint server base,
 * with common and auth-token arguments instead. Every call sends the inherited _headers and
 * returns the started WebRequest, and previousRequest goes to RequestManager.buildRequest
 * unchanged.
 */
package pt.inm.jscml.http;

import android.app.Activity;
import android.content.Context;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.entities.request.nationalLottery.CheckoutNationalLotteryRequest;
import pt.inm.jscml.http.entities.request.nationalLottery.GetNationalLotteryDesiredExtractionRequest;
import pt.inm.jscml.http.entities.request.nationalLottery.GetNationalLotteryDesiredExtractionTicketListRequest;
import pt.inm.jscml.http.entities.request.nationalLottery.GetPhysicalNumberSearchMediatorListRequest;
import pt.inm.jscml.http.entities.response.nationallottery.CheckoutNationalLotteryResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryDesiredExtractionResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.ExtractionTicketListResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryDesiredExtractionResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryResponseData;
import pt.inm.jscml.http.entities.response.physicalnumbersearch.GetPhysicalNumberSearchMediatorsResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class NationalLotteryWebRequests extends WebRequests {
	private static final String TAG = NationalLotteryWebRequests.class.getSimpleName();
	
	/**
	 * Appended to the R.string.endpoint server base, not to _endPoint; see the checkout branches
	 * of getURLForNLWebRequest.
	 */
	private static final String POST_CLASSIC_LOTTERY_CHECKOUT_URI = "classiclottery/auth/checkoutClassicLottery";

	private static final NLWebRequestEndpointType endpointType = NLWebRequestEndpointType.MULESOFT_ENDPOINT;
	
	/**
	 * First path segment of every read URL on _endPoint: extractions, extractions/{id}, or
	 * extractions/{id}/tickets.
	 */
	private static final String MULESOFT_EXTRACTIONS_URI = "extractions";
	private static final String POST_POPULAR_LOTTERY_CHECKOUT_URI = "popularlottery/auth/checkoutPopularLottery";

	
	/**
	 * Both games use the same query name, so only the value, 08 or 09, tells them apart.
	 */
	private static final String MULESOFT_CLASSIC_LOTTERY_NAME = "gameNumber";
	private static final String MULESOFT_POPULAR_LOTTERY_NAME = "gameNumber";

	/**
	 * Kept as strings so the leading zero reaches the URL; an int 8 would be written as 8.
	 */
	private static final String MULESOFT_CLASSIC_LOTTERY_NUMBER = "08";
	private static final String MULESOFT_POPULAR_LOTTERY_NUMBER = "09";

	public NationalLotteryWebRequests(String endPoint, String extension) {
		super(endPoint,extension);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}
	
	//MULESOFT
	public WebRequest getClassicLotteryNextExtractions(Activity activity, WebRequest previousRequest, RequestListener<ClassicLotteryResponseData> requestListener){
		// Fetches upcoming classic extractions: the URL is _endPoint plus extractions and the
		// gameNumber 08 argument, with no id or extra query. 0 is the method code every read call
		// in this class passes.
		return RequestManager.buildRequest(activity,
				previousRequest, 
				getURLForNLWebRequest(NLWebRequestType.NLExtractionsWebRequest, null, null, true).toString(), 
				0).withHeaders(_headers).withRequestListener(requestListener, ClassicLotteryResponseData.class).startRequest();
	}
	
	/**
	 * Same request as the classic one but with isClassic false, so gameNumber becomes 09 and the
	 * body is parsed as PopularLotteryResponseData.
	 */
	public WebRequest getPopularLotteryNextExtractions(Activity activity, WebRequest previousRequest, RequestListener<PopularLotteryResponseData> requestListener){
		return RequestManager.buildRequest(activity,
				previousRequest, 
				getURLForNLWebRequest(NLWebRequestType.NLExtractionsWebRequest, null, null, false).toString(), 
				0).withHeaders(_headers).withRequestListener(requestListener, PopularLotteryResponseData.class).startRequest();
	}
	
	/**
	 * Requests one extraction by id. The optional contest composite number becomes a leading
	 * ?extractionCode=... appended straight after extractions/{id}, so id 123 and code ABC give
	 * extractions/123?extractionCode=ABC before gameNumber 08 is added.
	 */
	public WebRequest getClassicLotteryDesiredExtraction(Activity activity, WebRequest previousRequest, GetNationalLotteryDesiredExtractionRequest desiredExtractionRequest, RequestListener<ClassicLotteryDesiredExtractionResponseData> requestListener){
		StringBuilder args = new StringBuilder("");
		// Null and empty codes are both skipped, leaving args empty so the path ends at the id.
		if(desiredExtractionRequest.getContestCompositeNumber()!=null&&desiredExtractionRequest.getContestCompositeNumber().length()>0)
			args.append("?extractionCode=" + desiredExtractionRequest.getContestCompositeNumber());
		
		return RequestManager.buildRequest(activity, 
				previousRequest,
				getURLForNLWebRequest(NLWebRequestType.NLExtractionWebRequest, desiredExtractionRequest.getId(), args.toString(), true).toString(),
				0).withHeaders(_headers).withRequestListener(requestListener, ClassicLotteryDesiredExtractionResponseData.class).startRequest();
	}
	
	/**
	 * Popular-game twin of getClassicLotteryDesiredExtraction; only isClassic false and the
	 * response class differ.
	 */
	public WebRequest getPopularLotteryDesiredExtraction(Activity activity, WebRequest previousRequest, GetNationalLotteryDesiredExtractionRequest desiredExtractionRequest, RequestListener<PopularLotteryDesiredExtractionResponseData> requestListener){
		StringBuilder args = new StringBuilder("");
		if(desiredExtractionRequest.getContestCompositeNumber()!=null&&desiredExtractionRequest.getContestCompositeNumber().length()>0)
			args.append("?extractionCode=" + desiredExtractionRequest.getContestCompositeNumber());
		
		return RequestManager.buildRequest(activity, 
				previousRequest,
				getURLForNLWebRequest(NLWebRequestType.NLExtractionWebRequest, desiredExtractionRequest.getId(), args.toString(), false).toString(),
				0).withHeaders(_headers).withRequestListener(requestListener, PopularLotteryDesiredExtractionResponseData.class).startRequest();
	}
	
	/**
	 * Builds the ticket search query in a fixed order: extractionCode opens it with ?, then
	 * ticket, series or allSeriesFlag, and fullTicket follow through addArg. getURLForNLWebRequest
	 * places it after extractions/{id}/tickets and then adds common args and gameNumber.
	 */
	public WebRequest getClassicLotteryDesiredExtractionTicketList(Activity activity, WebRequest previousRequest, GetNationalLotteryDesiredExtractionTicketListRequest desiredExtractionTicketListRequest, RequestListener<ExtractionTicketListResponseData> requestListener){
		StringBuilder args = new StringBuilder("");
		if(desiredExtractionTicketListRequest.getContestCompositeNumber()!=null
				&&desiredExtractionTicketListRequest.getContestCompositeNumber().length()>0)
			args.append("?extractionCode=" 
					+ desiredExtractionTicketListRequest.getContestCompositeNumber());
		
		if(desiredExtractionTicketListRequest.getNumber() != null
				&& desiredExtractionTicketListRequest.getNumber().length() > 0)
			addArg(args, "ticket", desiredExtractionTicketListRequest.getNumber());
		
		// The series value is the text shown in the search wheel, so it is compared with the
		// localized all-series option string. A match sends allSeriesFlag=true and no series
		// value; any other text is sent as series.
		if(desiredExtractionTicketListRequest.getSerie() != null
				&& desiredExtractionTicketListRequest.getSerie().length() > 0) {
			Context serieContext = SCApplication.getInstance().getBaseContext();
			
			if(desiredExtractionTicketListRequest.getSerie()
					.equals(serieContext.getResources().getString(R.string.national_lottery_play_game_search_wheel_option_all_series_text))) {
				addArg(args, "allSeriesFlag", "true");
			} else {
				addArg(args, "series", desiredExtractionTicketListRequest.getSerie());
			}
		}
		// fullTicket is added only when true; false leaves the parameter out rather than sending
		// false.
		if(desiredExtractionTicketListRequest.isCompleteTickets())
			addArg(args, "fullTicket", Boolean.valueOf(desiredExtractionTicketListRequest.isCompleteTickets()));

		return RequestManager.buildRequest(activity, 
				previousRequest,
				getURLForNLWebRequest(
						NLWebRequestType.NLTicketsWebRequest,
						desiredExtractionTicketListRequest.getId(), 
						args.toString(), 
						true).toString(),
				0)
				.withHeaders(_headers)
				.withRequestListener(requestListener, ExtractionTicketListResponseData.class)
				.startRequest();
	}
	
	/**
	 * Popular-game copy of the classic ticket list call, with the same query rules and result
	 * type; isClassic false makes gameNumber 09.
	 */
	public WebRequest getPopularLotteryDesiredExtractionTicketList(Activity activity, WebRequest previousRequest, GetNationalLotteryDesiredExtractionTicketListRequest desiredExtractionTicketListRequest, RequestListener<ExtractionTicketListResponseData> requestListener){
		StringBuilder args = new StringBuilder("");
		if(desiredExtractionTicketListRequest.getContestCompositeNumber()!=null&&desiredExtractionTicketListRequest.getContestCompositeNumber().length()>0)
			args.append("?extractionCode=" + desiredExtractionTicketListRequest.getContestCompositeNumber());
		
		if(desiredExtractionTicketListRequest.getNumber() != null
				&& desiredExtractionTicketListRequest.getNumber().length() > 0)
			addArg(args, "ticket", desiredExtractionTicketListRequest.getNumber());
		
		if(desiredExtractionTicketListRequest.getSerie() != null && desiredExtractionTicketListRequest.getSerie().length() > 0) {
			Context serieContext = SCApplication.getInstance().getBaseContext();
			
			if(desiredExtractionTicketListRequest.getSerie()
					.equals(serieContext.getResources()
					.getString(R.string.national_lottery_play_game_search_wheel_option_all_series_text))) {
				addArg(args, "allSeriesFlag", "true");
			} else {
				addArg(args, "series", desiredExtractionTicketListRequest.getSerie());
			}
		}
		if(desiredExtractionTicketListRequest.isCompleteTickets())
			addArg(args, "fullTicket", Boolean.valueOf(desiredExtractionTicketListRequest.isCompleteTickets()));
		
		return RequestManager.buildRequest(activity, 
				previousRequest, 
				getURLForNLWebRequest(
						NLWebRequestType.NLTicketsWebRequest, 
						desiredExtractionTicketListRequest.getId(), 
						args.toString(), 
						false).toString(),
				0)
				.withHeaders(_headers)
				.withRequestListener(requestListener, ExtractionTicketListResponseData.class)
				.startRequest();
	}
	
	/**
	 * Posts a classic checkout with the request object as the entity and method code 1. The URL
	 * comes from the server base, so the empty args and the isClassic flag have no effect on it.
	 * The caller's SCHandleRequestError is attached for failures.
	 */
	public WebRequest postCheckoutClassicLottery(
			Activity activity, 
			WebRequest previousRequest, 
			CheckoutNationalLotteryRequest checkoutClassicLotteryRequest, 
			RequestListener<CheckoutNationalLotteryResponseData> requestListener,
			SCHandleRequestError requestErrorHandleAdapter){
		
		return RequestManager.buildRequest(activity,
				previousRequest,
				getURLForNLWebRequest(NLWebRequestType.NLCheckoutWebRequestClassic, null, "", true).toString(),
				1)
				.withHeaders(_headers)
				.withHandleRequestError(requestErrorHandleAdapter)
				.withRequestListener(requestListener, CheckoutNationalLotteryResponseData.class)
				.withRequestEntity(checkoutClassicLotteryRequest, CheckoutNationalLotteryRequest.class)
				.startRequest();
	}
	
	/**
	 * Differs from the classic checkout only in the path chosen by NLCheckoutWebRequestPopular and
	 * in the request object passed.
	 */
	public WebRequest postCheckoutPopularLottery(Activity activity, WebRequest previousRequest, CheckoutNationalLotteryRequest checkoutPopularLotteryRequest, RequestListener<CheckoutNationalLotteryResponseData> requestListener,SCHandleRequestError requestErrorHandleAdapter){
		return RequestManager.buildRequest(activity,
				previousRequest, 
				getURLForNLWebRequest(NLWebRequestType.NLCheckoutWebRequestPopular, null, "", false).toString(),
				1)
				.withHeaders(_headers)
				.withHandleRequestError(requestErrorHandleAdapter)
				.withRequestListener(requestListener, CheckoutNationalLotteryResponseData.class)
				.withRequestEntity(checkoutPopularLotteryRequest, CheckoutNationalLotteryRequest.class)
				.startRequest();
	}
	
	/**
	 * Looks up mediators for a physical ticket, using the same extractions/{id}/tickets path as
	 * the ticket list. The query may carry extractionCode and ticket and always gets
	 * ticketType=physical. isClassic is fixed to true, so gameNumber is always 08 here.
	 */
	public WebRequest getPhysicalNumberSearchMediatorsList(Activity activity, WebRequest previousRequest, GetPhysicalNumberSearchMediatorListRequest getPhysicalNumberSearchMediatorListRequest, RequestListener<GetPhysicalNumberSearchMediatorsResponseData> requestListener){
		StringBuilder args = new StringBuilder("");
		
		if(getPhysicalNumberSearchMediatorListRequest.getExtractionCode() != null
				&& getPhysicalNumberSearchMediatorListRequest.getExtractionCode().length()>0)
			args.append("?extractionCode=" + getPhysicalNumberSearchMediatorListRequest.getExtractionCode());

		if(getPhysicalNumberSearchMediatorListRequest.getTicketNumber() != null
				&& getPhysicalNumberSearchMediatorListRequest.getTicketNumber().length() > 0)
			addArg(args, "ticket", getPhysicalNumberSearchMediatorListRequest.getTicketNumber());

		addArg(args, "ticketType", "physical");

		return RequestManager.buildRequest(activity, 
				previousRequest,
				getURLForNLWebRequest(
						NLWebRequestType.NLPhysicalSearchMediators,
						getPhysicalNumberSearchMediatorListRequest.getId(), 
						args.toString(), 
						true).toString(),
				0)
				.withHeaders(_headers)
				.withRequestListener(requestListener, GetPhysicalNumberSearchMediatorsResponseData.class)
				.startRequest();
	}
	
	enum NLWebRequestEndpointType{
		MULESOFT_ENDPOINT
	}
	
	/**
	 * Selects the path shape in getURLForNLWebRequest; the two checkout kinds are the ones built
	 * on the server base.
	 */
	enum NLWebRequestType {
		
		NLExtractionsWebRequest,
		NLExtractionWebRequest,
		NLTicketsWebRequest,
		NLCheckoutWebRequestClassic,
		NLCheckoutWebRequestPopular,
		NLPhysicalSearchMediators; 
	}
	
	/**
	 * Returns a new builder on each call. isClassic must not be null, because the if below unboxes
	 * it. id and args are appended as given, so a null id is written as the text null in the path.
	 */
	protected StringBuilder getURLForNLWebRequest(NLWebRequestType nlWebRequestType, String id, String args, Boolean isClassic){
		// Checkout URLs start from this resource string, not from the _endPoint passed to the
		// constructor.
		String serverEndPoint =  SCApplication.getInstance().getString(R.string.endpoint);
		StringBuilder mulesoftURL = new StringBuilder(_endPoint);
		StringBuilder serverURL = new StringBuilder(serverEndPoint);
		switch(nlWebRequestType) {
			case NLExtractionsWebRequest: {
				mulesoftURL.append(MULESOFT_EXTRACTIONS_URI);
				break;
			}case NLExtractionWebRequest: {
				mulesoftURL.append(MULESOFT_EXTRACTIONS_URI);
				mulesoftURL.append("/");
				mulesoftURL.append(id);
				mulesoftURL.append(args);
				break;
			}case NLTicketsWebRequest: {
				mulesoftURL.append(MULESOFT_EXTRACTIONS_URI);
				mulesoftURL.append("/");
				mulesoftURL.append(id);
				mulesoftURL.append("/"); 
				mulesoftURL.append("tickets");
				mulesoftURL.append(args);
				// Common args follow the caller's query here; the two extraction kinds above add
				// none.
				addCommonArgs(mulesoftURL);
				break;
			}case NLCheckoutWebRequestClassic: {
				serverURL.append(POST_CLASSIC_LOTTERY_CHECKOUT_URI);
				addCommonArgs(serverURL);
				addAuthTokenArg(serverURL);
				// Returning here skips addMULESOFTToken and the gameNumber argument, so checkout
				// URLs carry the auth token argument and no game number.
				return serverURL;
			}case NLCheckoutWebRequestPopular: {
				serverURL.append(POST_POPULAR_LOTTERY_CHECKOUT_URI);
				addCommonArgs(serverURL);
				addAuthTokenArg(serverURL);
				return serverURL;
			}
			case NLPhysicalSearchMediators: {
				mulesoftURL.append(MULESOFT_EXTRACTIONS_URI);
				mulesoftURL.append("/");
				mulesoftURL.append(id);
				mulesoftURL.append("/");
				mulesoftURL.append("tickets");
				mulesoftURL.append(args);
				addCommonArgs(mulesoftURL);
				break;
			}default:
				break;
		}
		// Takes no argument, so it cannot change the local mulesoftURL; it runs for every read
		// kind and never for checkout.
		addMULESOFTToken();
		
		// gameNumber is always the last argument added to read URLs. For NLExtractionsWebRequest
		// with isClassic true, the result is _endPoint plus extractions, then gameNumber with
		// value 08.
		if(isClassic)
			addArg(mulesoftURL, MULESOFT_CLASSIC_LOTTERY_NAME, MULESOFT_CLASSIC_LOTTERY_NUMBER);
		else 
			addArg(mulesoftURL, MULESOFT_POPULAR_LOTTERY_NAME, MULESOFT_POPULAR_LOTTERY_NUMBER);
		
		return mulesoftURL;
	}
	
}
