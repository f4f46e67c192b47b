/*
 * Builds and holds one shared client object for each server feature area, so callers reach every
 * client through a single lazily created instance. Construction reads the endpoint and language
 * settings from the application's string resources and hands them to each client. Three different
 * base addresses are in use. After login, setAuthenticationToken copies one token into most of the
 * clients. Because the getters return those same objects, anyone already holding a client sees the
 * new token. The constructor is private, so getInstance is the only way in.
 */
package pt.inm.jscml.http;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

public final class WebRequestsContainer {

	/**
	 * Captured once when this class is first initialized; if the application's getInstance
	 * returned null at that moment, init would fail with a NullPointerException on its first
	 * getString call.
	 */
	private static final SCApplication APPLICATION = SCApplication.getInstance();
	private DashboardWebRequests _dashboardRequests;
	private ContentsWebRequests _contentsRequests;
	private ContestResultsWebRequests _contestResultsRequests;
	private AuthWebRequests _authRequests;
	private RegistrationWebRequests _registrationRequests;
	private BetHistoryWebRequests _betHistoryRequests;
	private PlayerCardWebRequests _playerCardRequests;
	private MessagesWebRequests _messagesRequests;
	private ProfileWebRequests _profileRequests;
	private PrizesWebRequests _prizesRequests;
	private AnnuityWebRequests _annuityRequests;
	private EuromillionsWebRequests _euromillionsRequests;
	private TotolotoWebRequests _totolotoRequests;
	private BetsWebRequests _betsRequests;
	private HowMuchIWonWebRequests _howMuchIWonRequests;
	private FilesWebRequests _filesWebRequests;
	private PushNotificationsWebRequests _pushNotificationsWebRequests;
	private InstantLotteryWebRequests _instantLotteryWebRequests;
	private TotobolaWebRequests _totobolaWebRequests;
	private NationalLotteryWebRequests _nationalLotteryWebRequets;

	/**
	 * Null until the first getInstance call and never cleared afterwards, so the clients and their
	 * tokens live as long as the class does.
	 */
	private static WebRequestsContainer _instance = null;

	private WebRequestsContainer() {
		init();
	}

	public static WebRequestsContainer getInstance() {
		// The first call creates the container and runs init through the constructor; every later
		// call returns that same object.
		return (_instance != null ? _instance : (_instance = new WebRequestsContainer()));
	}

	/**
	 * Builds all twenty clients with the same language code; the base address each one receives
	 * decides which server it talks to.
	 */
	private void init() {
		final String baseUrl = APPLICATION.getString(R.string.endpoint);
		final String nonRestBaseUrl = APPLICATION.getString(R.string.non_rest_endpoint);
		final String mulesoftEndpoint = APPLICATION.getString(R.string.MULESOFT_ENDPOINT);
		final String languageCode = APPLICATION.getString(R.string.language_code);

		_dashboardRequests = new DashboardWebRequests(baseUrl, languageCode);
		_contentsRequests = new ContentsWebRequests(baseUrl, languageCode);
		_contestResultsRequests = new ContestResultsWebRequests(baseUrl, languageCode);
		_authRequests = new AuthWebRequests(baseUrl, languageCode);
		_registrationRequests = new RegistrationWebRequests(baseUrl, languageCode);
		_betHistoryRequests = new BetHistoryWebRequests(baseUrl, languageCode);
		_playerCardRequests = new PlayerCardWebRequests(baseUrl, languageCode);
		_messagesRequests = new MessagesWebRequests(baseUrl, languageCode);
		_profileRequests = new ProfileWebRequests(baseUrl, languageCode);
		_prizesRequests = new PrizesWebRequests(baseUrl, languageCode);
		_annuityRequests = new AnnuityWebRequests(baseUrl, languageCode);
		_euromillionsRequests = new EuromillionsWebRequests(baseUrl, languageCode);
		_totolotoRequests =  new TotolotoWebRequests(baseUrl, languageCode);
		_betsRequests = new BetsWebRequests(baseUrl, languageCode);
		_howMuchIWonRequests = new HowMuchIWonWebRequests(baseUrl, languageCode);
		// The files client is the only one given the non-REST address instead of baseUrl.
		_filesWebRequests = new FilesWebRequests(nonRestBaseUrl, languageCode);
		_pushNotificationsWebRequests = new PushNotificationsWebRequests(baseUrl, languageCode);
		_instantLotteryWebRequests = new InstantLotteryWebRequests(baseUrl, languageCode);
		_totobolaWebRequests = new TotobolaWebRequests(baseUrl, languageCode);
		// The national lottery client is the only one built on the MULESOFT_ENDPOINT resource
		// instead of baseUrl.
		_nationalLotteryWebRequets = new NationalLotteryWebRequests(mulesoftEndpoint, languageCode);
	}

	/**
	 * Pushes the token to sixteen of the twenty clients; the dashboard, contents, registration and
	 * how-much-I-won clients never receive it here. The value, null included, is passed on
	 * unchanged.
	 */
	public void setAuthenticationToken(String token) {
		_contestResultsRequests.setAuthenticationToken(token);
		_authRequests.setAuthenticationToken(token);
		_betHistoryRequests.setAuthenticationToken(token);
		_playerCardRequests.setAuthenticationToken(token);
		_messagesRequests.setAuthenticationToken(token);
		_profileRequests.setAuthenticationToken(token);
		_prizesRequests.setAuthenticationToken(token);
		_annuityRequests.setAuthenticationToken(token);
		_euromillionsRequests.setAuthenticationToken(token);
		_totolotoRequests.setAuthenticationToken(token);
		_betsRequests.setAuthenticationToken(token);
		_filesWebRequests.setAuthenticationToken(token);
		_pushNotificationsWebRequests.setAuthenticationToken(token);
		_instantLotteryWebRequests.setAuthenticationToken(token);
		_totobolaWebRequests.setAuthenticationToken(token);
		_nationalLotteryWebRequets.setAuthenticationToken(token);
	}

	/**
	 * Each getter returns the instance built in init, never a new one, so a token set later also
	 * applies to references callers already hold.
	 */
	public DashboardWebRequests getDashboardRequests() {
		return _dashboardRequests;
	}

	public ContentsWebRequests getContentsRequests() {
		return _contentsRequests;
	}

	public ContestResultsWebRequests getContestResultsRequests() {
		return _contestResultsRequests;
	}

	public AuthWebRequests getAuthRequests() {
		return _authRequests;
	}

	public RegistrationWebRequests getRegistrationRequests() {
		return _registrationRequests;
	}

	public BetHistoryWebRequests getBetHistoryRequests() {
		return _betHistoryRequests;
	}

	public PlayerCardWebRequests getPlayerCardRequests() {
		return _playerCardRequests;
	}

	public MessagesWebRequests getMessagesRequests() {
		return _messagesRequests;
	}

	public ProfileWebRequests getProfileRequests() {
		return _profileRequests;
	}

	public PrizesWebRequests getPrizesRequests() {
		return _prizesRequests;
	}

	public AnnuityWebRequests getAnnuityRequests() {
		return _annuityRequests;
	}

	public EuromillionsWebRequests getEuromillionsRequests() {
		return _euromillionsRequests;
	}

	public TotolotoWebRequests getTotolotoRequests() {
		return _totolotoRequests;
	}

	public BetsWebRequests getBetsRequests() {
		return _betsRequests;
	}

	public HowMuchIWonWebRequests getHowMuchIWonRequests() {
		return _howMuchIWonRequests;
	}

	public FilesWebRequests getFilesWebRequests() {
		return _filesWebRequests;
	}

	public PushNotificationsWebRequests getPushNotificationsWebRequests() {
		return _pushNotificationsWebRequests;
	}

	public InstantLotteryWebRequests getInstantLotteryWebRequests(){
		return _instantLotteryWebRequests;
	}

	public TotobolaWebRequests getTotobolaWebResquests(){
		return _totobolaWebRequests;
	}

	public NationalLotteryWebRequests getNationalLotteryWebRequets() {
		return _nationalLotteryWebRequets;
	}
}
