/*
 * Shows a Totoloto bet for the player to confirm, and once the terms checkbox is ticked sends the
 * checkout request and opens the finalized-game screen. newInstance packs the game data, the
 * history flag and the blind-bet count into the fragment arguments, and doObtainArguments reads
 * them back, so it must run before doFindViews, which reads _gameData to fill the labels and build
 * the number rows through addNumbers and formatString. doAddListeners wires the switch between the
 * review and payment steps and starts the player card request. The checkout button drops its
 * listener and disables itself while a request is in flight, and setCheckoutButtonEnable restores
 * it on each failure path. Help tooltips sit in static lists that are built once and then reused.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.totoloto.CheckoutTotolotoRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.CheckoutTotolotoResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedTotolotoScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.NumberComparator;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.jscml.views.tooltips.DownRightArrowTooltip;
import pt.inm.jscml.views.tooltips.DualArrowTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

/**
 * Implements AlertDialogClickListener so that the request codes passed to showAlertDialog come
 * back to onAlertDialogClick, which picks where to navigate after an error.
 */
public class TotolotoConfirmationFragment extends MainScreenFragment implements AlertDialogClickListener {
	public static String TAG = TotolotoConfirmationFragment.class.getCanonicalName();
	
	/**
	 * These lists are static, so they outlive a single fragment instance. The fill methods build
	 * them only while they are empty, and tooltips points at whichever list the help button picked
	 * last.
	 */
	private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> reviewTooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> paymentTooltips = new ArrayList<Tooltip>();
	
	private static final int REQUEST_LOCATION_CODE = 2;

	/**
	 * Request codes for showAlertDialog: a timeout or connection error leads to the active-bets
	 * menu, and a server error leads to the home menu.
	 */
	private static final int ERROR_TIMETOUT = 300;
	private static final int ERROR_500_ERROR_CODE = 500;

	/**
	 * Values compared against _gameData.getDate() to choose the draw label and which contest flags
	 * the checkout request sets.
	 */
	public static final int NO_DATE = -1;
	public static final int WEDNESDAY_DATE = 1;
	public static final int SATURDAY_DATE = 2;
	public static final int WEDNESDAY_AND_SATURDAY = 3;
	public static final int SATURDAY_AND_WEDNESDAY = 4;

	/**
	 * Set once in doFindViews from the game data date, then read again when the checkout request
	 * is built.
	 */
	private boolean _isWednesday;
	private boolean _isSaturday;
	private boolean _isWednesdayAndSaturday;
	private boolean _isSaturdayAndWednesday;
	private boolean _noDate;
	private boolean _fromHistory;
	private boolean _isTablet;

	private PlayerCardView _card;
	private LinearLayout _betsList;
	private LinearLayout _label_options_layout;
	private TextView _bettype;
	private TextView _dayofBet;
	private TextView _betValue;
	private TextView _betValue2;
	private TextView _checkout;
	private TextView _conditionsLabel;
	private TextView _how_to_charge;
	private TextView _tab_review;
	private TextView _tab_payment;
	private TextView _back_button;
	private TextView _accept_button;
	private TextView _cancel_button;
	private ImageView _checkView;
	private View _reviewLayoutParent;
	private View _paymentLayoutParent;
	private ImageView _blueTriangle;
	private ScrollView _review_layout;
	private ScrollView _payment_layout;

	private TotolotoGameData _gameData;

	private NumberComparator _comparator;

	/**
	 * The number of leading entries that addNumbers shows masked with asterisks instead of their
	 * numbers.
	 */
	private int _numberOfBlindBets;

	public static String KEY_GAMEDATA = TAG + "::GAMEDATA";
	public static String KEY_FROMHISTORY = TAG + "::FROMHISTORY";
	public static final String KEY_NUMBER_OF_BLIND_BETS = "KEY_NUMBER_OF_BLIND_BETS";
	/**
	 * Same as the three-argument factory, with the history flag set to false.
	 */
	public static TotolotoConfirmationFragment newInstance(TotolotoGameData gameData, int numberOfBlindBets) {
		return newInstance(gameData, false, numberOfBlindBets);
	}

	/**
	 * Every value goes into the arguments Bundle rather than into fields, so doObtainArguments can
	 * read it again after the fragment is recreated.
	 */
	public static TotolotoConfirmationFragment newInstance(TotolotoGameData gameData, boolean fromHistory, int numberOfBlindBets) {
		TotolotoConfirmationFragment fragment = new TotolotoConfirmationFragment();

		Bundle arguments = new Bundle();
		arguments.putParcelable(KEY_GAMEDATA, gameData);
		arguments.putBoolean(KEY_FROMHISTORY, fromHistory);
		arguments.putInt(KEY_NUMBER_OF_BLIND_BETS, numberOfBlindBets);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public String doGetTag() { return TAG; }
	
	/***********************************************************************
	 * UI
	 * 
	 ************************************************************************/

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
		// _comparator is created here because formatString sorts each entry with it while
		// doFindViews builds the rows.
		View rootView = inflater.inflate(R.layout.game_confirmation_totoloto, null);

		_comparator = new NumberComparator();

		return rootView;
	}

	@Override
	protected void doFindViews(ViewGroup rootView) {
		SantaCasaUtils.updatePaddingFor29(rootView);
		_screen.updateView(this);

		// The tablet flag picks which payment view is shown or hidden, and which tooltip geometry
		// is used.
		_isTablet = _screen.isTablet();

		_tab_payment = (TextView) rootView.findViewById(R.id.tab_payment);
		_tab_review = (TextView) rootView.findViewById(R.id.tab_review);
		_back_button = (TextView) rootView.findViewById(R.id.return_button);
		_accept_button = (TextView) rootView.findViewById(R.id.accept_button);
		_blueTriangle = (ImageView) rootView.findViewById(R.id.iv_triangle);
		_review_layout = (ScrollView) rootView.findViewById(R.id.review_layout);
		_reviewLayoutParent = rootView.findViewById(R.id.review_layout_parent);
		_payment_layout = (ScrollView) rootView.findViewById(R.id.payment_layout);
		_paymentLayoutParent = rootView.findViewById(R.id.payment_layout_parent);
		_how_to_charge = (TextView) rootView.findViewById(R.id.tv_how_to_charge);
		_label_options_layout = (LinearLayout) rootView.findViewById(R.id.label_options);
		_checkView = (ImageView) rootView.findViewById(R.id.iv_check);
		_conditionsLabel = (TextView) rootView.findViewById(R.id.tv_conditions);
		_cancel_button = (TextView) rootView.findViewById(R.id.tv_cancel);
		_card = (PlayerCardView) rootView.findViewById(R.id.player_card);
		_checkout = (TextView) rootView.findViewById(R.id.checkout_tv);

		_bettype = (TextView) rootView.findViewById(R.id.tv_bettype);
		_dayofBet = (TextView) rootView.findViewById(R.id.tv_dayofdraft);
		_betsList = (LinearLayout) rootView.findViewById(R.id.ll_allbets);
		_betValue = (TextView) rootView.findViewById(R.id.betvalue);
		_betValue2 = (TextView) rootView.findViewById(R.id.betvalue2);

		// Set data to views
		String labelSimpleTicket =_gameData.isMultiple()
				? String.format(getString(R.string.label_multiple_bet), _gameData.getNumberOfMultipleBets())
				: getResources().getQuantityString(R.plurals.label_simple_bet, _gameData.getEntries().size(), _gameData.getEntries().size());

		_bettype.setText(labelSimpleTicket);

		// The price is formatted once and shown in two places. The text of _betValue2 is later
		// passed to the finalized screen as the price.
		String betValue = AmountFormatter.format(_gameData.getBetPrice());
		_betValue.setText(betValue);
		_betValue2.setText(betValue);

		// At most one of these flags is true, because each one tests getDate() against a different
		// constant.
		_isWednesday = _gameData.getDate() == WEDNESDAY_DATE;
		_isSaturday = _gameData.getDate() == SATURDAY_DATE;
		_isWednesdayAndSaturday = _gameData.getDate() == WEDNESDAY_AND_SATURDAY;
		_isSaturdayAndWednesday = _gameData.getDate() == SATURDAY_AND_WEDNESDAY;
		_noDate = _gameData.getDate() == NO_DATE;

		int label;
		if (_noDate) {
			label = R.string.next_checkout;
		} else if (_isWednesday) {
			label = R.string.wednesday_checkout;
		} else if(_isSaturday){
			label = R.string.saturday;
		} else if (_isWednesdayAndSaturday){
			label = R.string.wednesday_and_saturday_label;
		} else {
			label = R.string.saturday_and_wednesday_label;
		}

		_dayofBet.setText(getString(label));

		// Builds an HTML string in which the second label is bold and blue, and Html.fromHtml
		// turns it into styled text.
		String label1 = getString(R.string.checkout_confirmation_label1)+"</font> <b><font color=#2FA5DF>"+getString(R.string.checkout_confirmation_label2)+"</font></b>";
		_conditionsLabel.setText(Html.fromHtml(label1));

		// This depends on _numberOfBlindBets and _gameData already being set by doObtainArguments.
		addNumbers();

		_screen.updateActionBarColor(R.color.totoloto_bg_dark_color);

	}

	@Override
	protected String getAnalyticsScreenName() {
		return _screen.getString(R.string.analytics_totoloto_step_2);
	}

	@Override
	protected void doAddListeners() {
		// Moves to the payment step. Setting the tabs, triangle and options layout to selected
		// switches their drawable state, and the review pane is hidden.
		_accept_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_label_options_layout.setSelected(true);
				_tab_review.setSelected(true);
				_tab_payment.setSelected(true);
				_blueTriangle.setSelected(true);
				_reviewLayoutParent.setVisibility(View.GONE);
				if (!_isTablet) {
					// On phones the whole payment parent is toggled, while on tablets only the
					// payment scroll view is.
					_paymentLayoutParent.setVisibility(View.VISIBLE);
				} else {
					_payment_layout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Returns to the review step. A ticked checkbox is unticked through performClick, so its
		// own listener flips the selection and acceptance starts over.
		_cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(_checkView.isSelected()){
					_checkView.performClick();
				}

				_label_options_layout.setSelected(false);
				_tab_review.setSelected(false);
				_tab_payment.setSelected(false);
				_blueTriangle.setSelected(false);
				_reviewLayoutParent.setVisibility(View.VISIBLE);
				if (!_isTablet) {
					_paymentLayoutParent.setVisibility(View.GONE);
				} else {
					_payment_layout.setVisibility(View.GONE);
				}
			}
		});

		_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_screen.onBackPressed();

			}
		});

		_how_to_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches a back-office help content item and opens its title and body in the
				// full-screen web view screen once the request succeeds.
				GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
				request.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);

				SCWebRequest scRequest = new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

				addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, scRequest, request, new RequestManager.RequestListener<BackOfficeContentDetailData>() {

					@Override
					public void onRequestSuccess(BackOfficeContentDetailData content) {
						Intent intent = new Intent(_screen, WebViewFullScreenGenericScreen.class);
						intent.putExtra("::WebViewGenericTitleKey::", content.getTitle());
						intent.putExtra("::WebViewCGenericContentKey::", content.getContent());

						_screen.startActivity(intent);
					}

				}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal(), true);

			}
		});

		_conditionsLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The conditions label opens the terms screen, while the separate check image
				// records acceptance.
				Intent intent = new Intent(_screen, TermsConditionsScreen.class);
				_screen.startActivity(intent);
			}
		});

		_checkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected state is the acceptance flag that checkoutClick reads before it
				// sends anything.
				_checkView.setSelected(!_checkView.isSelected());
			}
		});

		_checkout.setEnabled(true);
		_checkout.setOnClickListener(checkoutClick());


		// The card is requested as soon as the listeners are attached. A failed attempt can be
		// rerun through onRequestRetry, which calls executeRequest.
		executeGetPlayerCardRequest();

	}

	@Override
	public ArrayList<Tooltip> getHelpTooltips() {
		return tooltips;
	}

	@Override
	protected void onHelpButtonClick() {
		super.onHelpButtonClick();

		// Picks the tooltip set for the visible step. The payment scroll view is moved to the top
		// first, so the checkbox rect is measured at its resting position.
		if (_reviewLayoutParent.getVisibility() == View.VISIBLE) {
			tryFillReviewTooltips();
			tooltips = reviewTooltips;
		} else {
			_payment_layout.scrollTo(0, 0);
			tryFillPaymentTooltips();
			tooltips = paymentTooltips;
		}
	}

	/**
	 * Builds the two review tooltips only on the first call. Positions are fractions of the
	 * display, so on a 1080x1920 phone the first anchor is (270, 640), the frame height is 640,
	 * the offset is (-270, -80) and the arrow edge offset is 540.
	 */
	private void tryFillReviewTooltips() {
		if (reviewTooltips.isEmpty()) {
			int width = (int) DimensionsHelper.convertDpToPixelWithDensity(15, _screen);

			int anchorX;
			int anchorY;
			Size frameSize;
			Point frameOrigin;
			Point offset;
			int arrowDirection = -1;
			int arrowLength = -1;
			int arrowOffsetFromFrameEdge = -1;

			if (_isTablet) {
				anchorX = _displayWidth / 3;
				anchorY = _displayHeight / 3;
				frameSize = new Size(width, _displayHeight / 4);
				frameOrigin = new Point(0, 0);
				offset = new Point(-_displayWidth / 6, -frameSize.getHeight() / 10);
				arrowOffsetFromFrameEdge = _displayWidth / 3;
			} else {
				anchorX = _displayWidth / 4;
				anchorY = _displayHeight / 3;
				frameSize = new Size(width, _displayHeight / 3);
				frameOrigin = new Point(0, 0);
				offset = new Point(-_displayWidth / 4, -frameSize.getHeight() / 8);
				arrowOffsetFromFrameEdge = _displayWidth / 2;
			}

			Point anchor = new Point(anchorX, anchorY);

			DualArrowTooltip tooltip = new DualArrowTooltip(
					anchor,
					frameSize,
					getString(R.string.tooltip_confirmation_step_1_detail),
					frameOrigin,
					offset,
					arrowDirection,
					arrowLength,
					arrowOffsetFromFrameEdge);

			// Integer division happens before the multiplication, so a 1920-pixel height gives
			// 1920/6 = 320, times 4 = 1280, minus the 10dp margin.
			anchorX = _displayWidth / 4 * 3;
			anchorY = _displayHeight / 6 * 4;

			int margin = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
			anchorY -= margin;
			Point anchor2;

			if (_isTablet) {
				// Tablets move the second anchor up to three fifths of the height and point its
				// arrow the other way from phones.
				anchorY = _displayHeight / 5 * 3;
				anchorY -= margin;
				anchor2 = new Point(anchorX, anchorY);
				frameSize = new Size(width, _displayHeight / 4);
				frameOrigin = new Point(0, 0);
				offset = new Point(-_displayWidth / 6, -margin);
				arrowOffsetFromFrameEdge = _displayWidth / 3;
				arrowDirection = -1;
			} else {
				anchor2 = new Point(anchorX, anchorY);
				frameSize = new Size(width, _displayHeight / 3);
				frameOrigin = new Point(0, 0);
				offset = new Point(-_displayWidth / 2 - margin, frameSize.getHeight() / 4);
				arrowOffsetFromFrameEdge = _displayWidth / 2;
				arrowDirection = 1;
			}

			DownRightArrowTooltip tooltip1 = new DownRightArrowTooltip(
					anchor2,
					frameSize,
					getString(R.string.tooltip_confirmation_step_1_confirm_proceed_payment),
					frameOrigin,
					offset,
					arrowDirection,
					arrowLength,
					arrowOffsetFromFrameEdge);
			// The confirm-and-pay tooltip is added before the detail tooltip, which fixes their
			// order in the list.
			reviewTooltips.add(tooltip1);
			reviewTooltips.add(tooltip);
		}
	}

	private void tryFillPaymentTooltips() {

		Rect checkBoxRect = new Rect(); 
		// getGlobalVisibleRect fills the rect in screen coordinates and returns false when no part
		// of the checkbox is on screen.
		boolean isVisible = _checkView.getGlobalVisibleRect(checkBoxRect);

		int width;
		int anchorX;
		int anchorY;
		Size frameSize;
		Point frameOrigin;
		Point offset;
		int arrowDirection;
		int arrowLength = -1;
		int arrowOffset;

		// A 10dp gap used to pull the tablet tooltip and its arrow back from the anchor.
		int offsetArrow = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);

		// Only the checkbox tooltip is cached, at index 0. The subList clear below relies on that
		// entry always being present.
		if (paymentTooltips.isEmpty()) {
			int typedWidth = (int) DimensionsHelper.convertDpToPixelWithDensity(15, _screen);

			if (_isTablet) {
				width = typedWidth;
				// On tablets the anchor sits one checkbox width to the left of the box, and the
				// frame is four of the 15dp units wide.
				anchorX = checkBoxRect.left - _checkView.getWidth();
				anchorY = checkBoxRect.top;
				frameSize = new Size(width * 4, width - 5);
				frameOrigin = new Point(0, 0);
				offset = new Point(-(anchorX - offsetArrow), -_checkView.getHeight()/3);
				arrowDirection = -1;
				arrowOffset = anchorX - offsetArrow * 2;
			} else {
				width = typedWidth;
				// Fall back to a fixed screen position when the checkbox is scrolled out of view
				if (isVisible) {
					// On phones, when the box is visible, the anchor is raised one sixth of the
					// display above its top edge.
					anchorX = checkBoxRect.centerX();
					anchorY = checkBoxRect.top - _displayHeight / 6;
				} else {
					anchorX = checkBoxRect.centerX();
					anchorY = _displayHeight * 4 / 6;
				}
				frameSize = new Size(width, _displayHeight / 4);
				frameOrigin = new Point(0, 0);
				offset = new Point(_checkView.getWidth(), 0);
				arrowDirection = 0;
				arrowOffset = _displayWidth / 3 * 2;
			}


			Point anchor1 = new Point(anchorX, anchorY);

			DownRightArrowTooltip tooltip = new DownRightArrowTooltip(
					anchor1,
					frameSize,
					getString(R.string.tooltip_confirmation_step_confirm_terms),
					frameOrigin,
					offset,
					arrowDirection,
					arrowLength,
					arrowOffset);

			paymentTooltips.add(tooltip);

		}

		// Card tooltips are included only while the card shows its front side. The card builds
		// new ones on each call, so the previous ones, after the checkbox tooltip, are dropped
		// first and the help overlay matches the visible face.
		paymentTooltips.subList(1, paymentTooltips.size()).clear();
		if (_card.isOnFront()) {
			paymentTooltips.addAll(_card.getCardTooltips());
		} else {
			paymentTooltips.removeAll(_card.getCardTooltips());
		}

	}

	/**
	 * Reruns the request that failed, matched by its request id.
	 */
	@Override
	public void onRequestRetry(int requestId) {
		super.onRequestRetry(requestId);
		executeRequest(requestId);

	}

	/**
	 * Maps a request id back to the method that sends it. Ids other than checkout and player card
	 * are ignored.
	 */
	private void executeRequest(int requestCode) {
		if (requestCode == Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()) {
			executePostCheckoutTotolotoRequest();
		} else if (requestCode == Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()) {
			executeGetPlayerCardRequest();
		}
	}

	private void executeGetPlayerCardRequest() {
		// On success, the card reference is trimmed before the card shows it, the user balance is
		// refreshed, and the card's refresh button reruns this same request.
		addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()), new RequestManager.RequestListener<GetPlayerCardInfoResponseData>() {
			@Override
			public void onRequestSuccess(GetPlayerCardInfoResponseData response) {
				PlayerCardInfoData playerCardInfoData = response.getPlayerCardInfo();
				String reference = playerCardInfoData.getReference().trim();
				playerCardInfoData.setReference(reference);

				_screen.updateUserBalance();
				_card.setValues(playerCardInfoData);
				_card.setVisibility(View.VISIBLE);
				_card.setOnRefreshClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						executeGetPlayerCardRequest();
					}
				});


			}
		}), Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal());
	}

	/**
	 * Checkout goes straight to the request builder. This indirection is the target that both the
	 * retry path and the checkout click call.
	 */
	private void executePostCheckoutTotolotoRequest() {

		executePostCheckoutTotolotoRequestAfterLocationValidation();


	}

	private void executePostCheckoutTotolotoRequestAfterLocationValidation() {

		// The listener is removed first so repeated taps cannot queue a second checkout.
		// setCheckoutButtonEnable puts it back when a request fails.
		_checkout.setOnClickListener(null);

		CheckoutTotolotoRequest postTotolotoRequest = new CheckoutTotolotoRequest();

		// The blind-wager and quick-pick choices are copied unchanged from the game data.
		postTotolotoRequest.setBlindWager(_gameData.hasBlindBet());
		postTotolotoRequest.setQuickPick(_gameData.getQuickPick());

		// Both combined orders send both contests. With no date, the request asks for the next
		// contest instead.
		if (_isWednesdayAndSaturday || _isSaturdayAndWednesday) {
			postTotolotoRequest.setWednesdayContest(true);
			postTotolotoRequest.setSaturdayContest(true);
		}
		else if (_isWednesday){
			postTotolotoRequest.setWednesdayContest(true);
		}
		else if(_isSaturday){
			postTotolotoRequest.setSaturdayContest(true);
		}
		else {
			postTotolotoRequest.setNextContest(true);
		}

		// The request carries the lucky number as a string.
		postTotolotoRequest.setLuckyNumber(String.valueOf(_gameData.getLuckyNumber()));

		List<TotolotoBetEntryData> entries = new LinkedList<TotolotoBetEntryData>();

		// Entries are copied in order until the first one with no numbers. Entries of 6, 6, 0 and
		// 6 numbers therefore send only the first two.
		for (int i = 0; i < _gameData.getEntries().size(); i++) {

			if(_gameData.getEntries().get(i).getNumbers().size() == 0) {
				break;
			}

			List<String> entryNumbers = _gameData.getEntries().get(i).getNumbers();
			TotolotoBetEntryData entry = new TotolotoBetEntryData(entryNumbers);
			entries.add(entry);
		}

		postTotolotoRequest.setBetEntries(entries);
		// A favourite id of -1 means the bet is not a favourite, so the field is left unset.
		if (_gameData.getFavouriteId() != -1) {
			postTotolotoRequest.setFavouriteKeyId(_gameData.getFavouriteId());
		}

		// The button stays disabled for the whole request and is only re-enabled by the failure
		// callbacks below.
		_checkout.setEnabled(false);


		SCWebRequest scRequest = new SCWebRequest(TAG, Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal());

		addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().checkoutTotoloto(_screen, scRequest, postTotolotoRequest, new RequestManager.RequestListener<CheckoutTotolotoResponseData>() {
			@Override
			public void onRequestSuccess(CheckoutTotolotoResponseData response) {
				// The success path records analytics step 3, refreshes the balance, and opens the
				// finalized screen with the response cast to Parcelable, the displayed price and
				// the history flag. It then sends the main screen to home.
				AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_totoloto_step_3));
				_screen.updateUserBalance();

				Intent intent = new Intent(_screen, GameFinalizedTotolotoScreen.class);
				intent.putExtra(GameFinalizedTotolotoScreen.CHECKOUT_DATA, (Parcelable) response);
				intent.putExtra(GameFinalizedTotolotoScreen.PRICE, _betValue2.getText().toString());
				intent.putExtra(GameFinalizedTotolotoScreen.COMES_FROM_HISTORY, _fromHistory);
				_screen.startActivityForResult(intent, 12);
				_screen.performClickHomeMenuOption();
			}

			@Override
			public void onRequestHeaderInvalid(Object response) {
				// An invalid header also restores the checkout button, so the player can try
				// again.
				super.onRequestHeaderInvalid(response);

				setCheckoutButtonEnable();
			}

		}, new SCHandleRequestError() {

			@Override
			public void onInternetConnectionError(Activity activity, WebRequest request) {
				// A connection error and a timeout show the same message with ERROR_TIMETOUT, so
				// dismissing it leads to the active-bets menu.
				setCheckoutButtonEnable();

				showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
			}

			@Override
			public void onRequestTimeout(Activity activity, WebRequest request) {
				showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);

				setCheckoutButtonEnable();
			}

			@Override
			public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest request) {
				// Any other request error shows the processed-checkout message with
				// ERROR_500_ERROR_CODE, which leads to the home menu.
				showAlertDialog(null, activity.getString(R.string.processed_checkout_error),ERROR_500_ERROR_CODE);

				setCheckoutButtonEnable();
			}
		}), Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal(), true);

	}

	private void setCheckoutButtonEnable() {
		// Both the listener and the enabled state are restored, because the checkout path clears
		// each of them separately.
		_checkout.setOnClickListener(checkoutClick());
		_checkout.setEnabled(true);
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}

	@Override
	protected void doOnActionBarButtonClicked(int buttonId) { }

	@Override
	public int getActionBarColorResource() {
		return R.color.totoloto_bg_dark_color;
	}

	@Override
	public int getTitleRscId() {
		return R.string.label_confirmation;
	}

	/***********************************************************************
	 * Screen data
	 * 
	 ***********************************************************************/
	@Override
	protected void doObtainArguments(Bundle arguments) {

		// The game data and history flag come from getArguments(), while the blind-bet count comes
		// from the bundle passed in as a parameter.
		Bundle savedArguments = getArguments();
		
		_gameData = savedArguments.getParcelable(KEY_GAMEDATA);
		_fromHistory = savedArguments.getBoolean(KEY_FROMHISTORY);
		_numberOfBlindBets = arguments.getInt(KEY_NUMBER_OF_BLIND_BETS);
	}

	/***********************************************************************
	 * Private methods
	 * 
	 ***********************************************************************/

	private void addNumbers() {
		// Builds one row per entry. The first _numberOfBlindBets entries are masked, and the
		// remaining entries show their numbers. Each loop stops at the first entry with no
		// numbers, and a lucky row is always added last.
		int luckyNumber = Integer.valueOf(_gameData.getLuckyNumber());

		for (int i = 0; i < _numberOfBlindBets; i++) {
			// get(i) requires the blind-bet count to be no larger than the number of entries.
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();

			if(numbers.size() == 0) {
				break;
			}

			View row = LayoutInflater.from(_screen).inflate(R.layout.confirmation_numbers_row_totoloto, null);
			TextView numbersTV = (TextView)row.findViewById(R.id.row_numbers);

			String entryNumbersStr = formatString(numbers, true);
			numbersTV.setText(entryNumbersStr);
			_betsList.addView(row);
		}

		// The second loop always starts at the blind count, even when the first loop stopped early
		// on an empty entry.
		for (int i = _numberOfBlindBets; i < _gameData.getEntries().size(); i++) {
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();

			if(numbers.size() == 0) {
				break;
			}

			View row = LayoutInflater.from(_screen).inflate(R.layout.confirmation_numbers_row_totoloto, null);
			TextView numbersTV = (TextView)row.findViewById(R.id.row_numbers);

			String entryNumbersStr = formatString(numbers, false);
			numbersTV.setText(entryNumbersStr);
			_betsList.addView(row);
		}

		View luckyRow = LayoutInflater.from(_screen).inflate(R.layout.confirmation_lucky_row_totoloto, null);
		TextView numbersTV = (TextView)luckyRow.findViewById(R.id.row_lucky);

		// A bet with a blind wager shows an asterisk in place of the lucky number.
		String luckyNumberStr = _gameData.hasBlindBet() ? "*" : String.valueOf(luckyNumber);
		numbersTV.setText(luckyNumberStr);
		_betsList.addView(luckyRow);

	}

	private String formatString(List<String> entryNumbers, boolean hasBlindBet) {
		// Sorting happens in place, so the lists held by _gameData are reordered too, and checkout
		// later sends them in this order.
		Collections.sort(entryNumbers, _comparator);
		String entryNumbersStr = "";

		// Blind bets hide every number behind an asterisk
		if (hasBlindBet) {
			for (int i = 0; i < entryNumbers.size(); i++) {
				entryNumbersStr += "*, ";
			}
		} else {
			for (int i = 0; i < entryNumbers.size(); i++) {
				entryNumbersStr += entryNumbers.get(i) + ", ";
			}
		}
		// Removes the trailing ", " added by the last iteration, so three masked numbers turn "*,
		// *, *, " into "*, *, *". Callers skip empty lists, because an empty string here would
		// make the substring end index negative.
		entryNumbersStr = entryNumbersStr.substring(0, entryNumbersStr.length() - 2);
		return entryNumbersStr;
	}

	/***********************************************************************
	 * Alert Dialog
	 * 
	 * @See AlertDialogClickListener
	 ***********************************************************************/

	@Override
	public void onAlertDialogClick(int requestCode) {
		// Only the two error codes navigate anywhere. The terms reminder uses -1, so it matches
		// neither branch.
		if (requestCode == ERROR_500_ERROR_CODE) {
			_screen.performClickHomeMenuOption();
		} else if (requestCode == ERROR_TIMETOUT) {
			_screen.performClickActiveBetsMenuOption();
		}
	}

	/***********************************************************************
	 * OnClickListener
	 * 
	 ***********************************************************************/

	private View.OnClickListener checkoutClick() {
		// Each call returns a new listener, so the listener can be removed and reattached around a
		// checkout request. The ticked checkbox is what allows checkout to proceed, and otherwise
		// the terms reminder is shown.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_checkView.isSelected()) {
					executePostCheckoutTotolotoRequest();
				} else {
					showAlertDialog(null, _screen.getString(R.string.checkout_terms), -1);
				}
			}
		};
	}

	@Override
	public int getStackLevel() {
		return 1;
	}

}
