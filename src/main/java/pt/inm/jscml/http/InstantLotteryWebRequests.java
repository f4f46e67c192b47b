/*
 * Starts the requests for the instant-lottery screens: listing the games, playing one, extending
 * the session timeout and replaying a past wager. Each method builds _endPoint + path + EXTENSION,
 * then appends the common args, the auth token and any method-specific args, in that order. It
 * passes 0 as the fourth argument to RequestManager and returns the started WebRequest.
 * ReplayResponse is the type into which the replay reply is parsed.
 */
package pt.inm.jscml.http;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;

import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGamesResponseData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryPlayResponse;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class InstantLotteryWebRequests extends WebRequests {

	private final static String TAG = InstantLotteryWebRequests.class
			.getSimpleName();

	private static final String GET_GAMES_URI = "instantLottery/getInstantLotteryGames";
	
	private static final String PLAY_GAME_URI = "instantLottery/playInstantLottery";

	private static final String EXTEND_TIMEOUT = "keepalive/extendTimeout";
	private static final String REPLAY_INSTANT_LOTTERY = "history/auth/replayInstantLottery";
	
	/**
	 * Values sent as channelId by playGame, extendTimeout and replayInstantLottery: TABLET when
	 * isTablet is true, otherwise SMARTPHONE.
	 */
	private static final String TABLET = "4";
	private static final String SMARTPHONE = "3";
	
	/**
	 * Request constructor.
	 * 
	 * @param endPoint
	 *            a <code>String</code> with the server end point.
	 * @param headers
	 *            WebRequest headers
	 */
	public InstantLotteryWebRequests(final String endPoint,
			final String headers) {
		super(endPoint, headers);
	}

	/**
	 * Sends only the common args and the auth token, and parses the reply into
	 * InstantLotteryGamesResponseData.
	 */
	public WebRequest getGames(final Activity activity, final WebRequest wr,
			final RequestListener<InstantLotteryGamesResponseData> requestListener) {

		final StringBuilder sb = new StringBuilder(_endPoint);
		sb.append(GET_GAMES_URI);
		sb.append(EXTENSION);

		addCommonArgs(sb);
		addAuthTokenArg(sb);

		return RequestManager.buildRequest(activity, wr, sb.toString(), 0)
				.withHeaders(_headers).withRequestListener(requestListener, InstantLotteryGamesResponseData.class).startRequest();
	}
	
	public WebRequest playGame(final Activity activity, final WebRequest wr, int gameId, boolean isDaily,  boolean isTablet, final RequestListener<InstantLotteryPlayResponse> requestListener) {
		final StringBuilder sb = new StringBuilder(_endPoint);
		sb.append(PLAY_GAME_URI);
		sb.append(EXTENSION);

		addCommonArgs(sb);
		addAuthTokenArg(sb);
		// For example, gameId 7 played daily on a tablet passes gameId "7", playMode "D" and
		// channelId "4" to addArg. A non-daily play sends "M" instead.
		addArg(sb, "gameId", String.valueOf(gameId));
		addArg(sb, "playMode", isDaily ? "D":"M");
		addArg(sb, "channelId", isTablet ? TABLET : SMARTPHONE);
		
		 return RequestManager.buildRequest(activity, wr, sb.toString(), 0)
				 .withHeaders(_headers).withRequestListener(requestListener, InstantLotteryPlayResponse.class).startRequest();
	}
	
	/**
	 * Sends only the common args, the auth token and channelId. Void.class means no reply body is
	 * parsed for the listener.
	 */
	public WebRequest extendTimeout(final Activity activity, final WebRequest wr,  boolean isTablet, final RequestListener<Void> requestListener) {
		final StringBuilder sb = new StringBuilder(_endPoint);
		sb.append(EXTEND_TIMEOUT);
		sb.append(EXTENSION);
		
		addCommonArgs(sb);
		addAuthTokenArg(sb);
		addArg(sb, "channelId", isTablet ? TABLET : SMARTPHONE);
		
		 return RequestManager.buildRequest(activity, wr, sb.toString(), 0)
				 .withHeaders(_headers).withRequestListener(requestListener, Void.class).startRequest();
	}
	
	public WebRequest replayInstantLottery(Activity activity, WebRequest wr, boolean isTablet, final String wagerId, final RequestListener<ReplayResponse> requestListener) {
		final StringBuilder sb = new StringBuilder(_endPoint);
		sb.append(REPLAY_INSTANT_LOTTERY);
		sb.append(EXTENSION);
		
		addCommonArgs(sb);
		addAuthTokenArg(sb);
		
		// wagerId is passed to addArg exactly as received, with no check here for null or empty
		// values.
		addArg(sb, "wagerId", wagerId);
		addArg(sb, "channelId", isTablet ? TABLET:SMARTPHONE);
		
		 return RequestManager.buildRequest(activity, wr, sb.toString(), 0)
				 .withHeaders(_headers).withRequestListener(requestListener, ReplayResponse.class).startRequest();
	}
	
	 @Override
	    protected String doGetTag() {
	        return TAG;
	    }
	 
	 /**
	  * Reply for replayInstantLottery. SerializedName binds the JSON key gameServerReplayUrl to
	  * the field of the same name.
	  */
	 public class ReplayResponse {
		 @SerializedName("gameServerReplayUrl")
		 public String gameServerReplayUrl;
	 }

}
