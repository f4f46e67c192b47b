/*
 * Shows the confirmation step of a Euromillions bet and sends its checkout: the chosen entries
 * (the first ones masked as blind bets), the draw days, SOM/SM code counters and the bet price,
 * with a review panel and a payment panel. doObtainArguments reads the bundle written by
 * newInstance, and doFindViews relies on the _gameData it sets to fill the views. doAddListeners
 * wires the panel switching, the terms checkbox and the checkout button, and fires the player card
 * request. Checkout runs only while the terms checkbox is selected. Its click listener is removed
 * while the request is in flight and restored on failure. Help tooltips live in static lists
 * filled once and shared by every instance.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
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
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.euromillions.CheckoutEuromillionsRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.euromillions.CheckoutEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedEuromillionsScreen;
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

public class EuromillionsConfirmationFragment extends MainScreenFragment implements AlertDialogClickListener
{
	/**
	 * Serves as the prefix of the bundle keys below and as the tag passed to every SCWebRequest
	 * this fragment sends.
	 */
	public static String TAG = "pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment";
	public static String KEY_GAMEDATA = TAG + "::GAMEDATA";
	public static String KEY_FROMHISTORY = TAG + "::FROMHISTORY";
	public static final int ERROR_500_ERROR_CODE = 500;
	public static final String KEY_NUMBER_OF_BLIND_BETS = "KEY_NUMBER_OF_BLIND_BETS";
	/**
	 * Draw-day codes compared with _gameData.getDate(). In doFindViews any value other than these
	 * five also gets the Friday-and-Tuesday label.
	 */
	public static final int NO_DATE = -1;
	public static final int TUESDAY_DATE = 1;
	public static final int FRIDAY_DATE = 2;
	public static final int TUESDAY_AND_FRIDAY = 3;
	public static final int FRIDAY_AND_TUESDAY = 4;

	/**
	 * Used as the alert dialog id for timeout and no-connection errors, so onAlertDialogClick can
	 * tell them from ERROR_500_ERROR_CODE and open active bets.
	 */
	private static final int ERROR_TIMETOUT = 300;
	private static final int REQUEST_LOCATION_CODE = 2;

	private TextView _tvdraft;
	private TextView _smDayofBet;
	private TextView _somDayofBet;
	private LinearLayout _llSm;
	private LinearLayout _llSom;
	private LinearLayout _llCounter;
	private EuromillionsGameData _gameData;
	private boolean _fromHistory;
	private TextView _bettype;
	private TextView _dayofBet;
	private LinearLayout _betsList;
	private TextView _betValue;
	private TextView _betValue2;
	private TextView _cancel_button;
	private TextView _accept_button;
	private PlayerCardView _card;
	private TextView _back_button;
	private TextView _checkout;
	/**
	 * Derived once from the game date in doFindViews and read again when the checkout request
	 * picks which contests to enter.
	 */
	private boolean _isTuesday;
	private boolean _isFriday;
	private boolean _isTuesdayAndFriday;
	private boolean _isFridayAndTuesday;
	private boolean _noDate;
	private ImageView _checkView;
	private TextView _conditionsLabel;
	private boolean _isTablet;
	private TextView _how_to_charge;
	private TextView _tab_payment;
	private LinearLayout _labelOptionsLayout;
	private TextView _tab_review;
	private ScrollView _reviewLayout;
	private View _reviewLayoutParent;
	private ScrollView _paymentLayout;
	private View _paymentLayoutParent;
	private ImageView _blueTriangle;
	/**
	 * Number of leading entries that addNumbersAndStars masks. It must not exceed the entry count,
	 * because the first loop indexes entries up to it.
	 */
	private int _numberOfBlindBets;
	/**
	 * Static, so these lists outlive a single fragment and are shared by all instances. The review
	 * and payment lists are filled only while empty, and tooltips points at whichever one
	 * onHelpButtonClick chose last.
	 */
	private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> reviewTooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> paymentTooltips = new ArrayList<Tooltip>();
	/**
	 * Created in doOnCreateView and used by formatString, so rows can only be built after the view
	 * has been created.
	 */
	private NumberComparator _comparator;

	/**
	 * Same as the three-argument factory with fromHistory set to false.
	 */
	public static EuromillionsConfirmationFragment newInstance(EuromillionsGameData gameData, int numberOfBlindBets)
	{
		return newInstance(gameData, false, numberOfBlindBets);
	}

	public static EuromillionsConfirmationFragment newInstance(EuromillionsGameData gameData, boolean fromHistory, int numberOfBlindBets)
	{
		EuromillionsConfirmationFragment fragment = new EuromillionsConfirmationFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_GAMEDATA, gameData);
		args.putBoolean(KEY_FROMHISTORY, fromHistory);
		args.putInt(KEY_NUMBER_OF_BLIND_BETS, numberOfBlindBets);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String doGetTag()
	{
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState)
	{
		// Inflated without a parent, so layout params from the root are not applied.
		View ret =  inflater.inflate(R.layout.game_confirmation, null);
		_comparator  = new NumberComparator();
		
		return ret;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Reapplied on every resume so the action bar keeps the Euromillions colour after
		// returning from other screens.
		_screen.updateActionBarButtonsColor(getActionBarColorResource());
	}
	
	@Override
	protected void doFindViews(ViewGroup root)
	{
		SantaCasaUtils.updatePaddingFor29(root);
		_screen.updateView(this);
		_isTablet = _screen.isTablet();
		_tab_payment = (TextView) root.findViewById(R.id.tab_payment);
		_tab_review = (TextView) root.findViewById(R.id.tab_review);
		_back_button = (TextView) root.findViewById(R.id.return_button);
		_accept_button = (TextView) root.findViewById(R.id.accept_button);
		_blueTriangle = (ImageView) root.findViewById(R.id.iv_triangle);
		_reviewLayout = (ScrollView) root.findViewById(R.id.review_layout);
		_paymentLayout = (ScrollView) root.findViewById(R.id.payment_layout);
		_paymentLayoutParent = root.findViewById(R.id.payment_layout_parent);
		_reviewLayoutParent = root.findViewById(R.id.review_layout_parent);
		_how_to_charge = (TextView) root.findViewById(R.id.tv_how_to_charge);
		_labelOptionsLayout = (LinearLayout) root.findViewById(R.id.label_options);
		_checkView = (ImageView) root.findViewById(R.id.iv_check);
		_conditionsLabel = (TextView) root.findViewById(R.id.tv_conditions);
		_cancel_button = (TextView) root.findViewById(R.id.tv_cancel);
		_card = (PlayerCardView) root.findViewById(R.id.player_card);
		_checkout = (TextView) root.findViewById(R.id.checkout_tv);

		_bettype = (TextView) root.findViewById(R.id.tv_bettype);
		_dayofBet = (TextView) root.findViewById(R.id.tv_dayofdraft);
		_betsList = (LinearLayout) root.findViewById(R.id.ll_allbets);

		_betValue = (TextView) root.findViewById(R.id.betvalue);
		_betValue2 = (TextView) root.findViewById(R.id.betvalue2);
		_tvdraft = (TextView) root.findViewById(R.id.tv_draft);

		_somDayofBet = (TextView) root.findViewById(R.id.tv_som_dayofdraft);
		_smDayofBet = (TextView) root.findViewById(R.id.tv_sm_dayofdraft);
		_llSom = (LinearLayout) root.findViewById(R.id.ll_som);
		_llSm = (LinearLayout) root.findViewById(R.id.ll_sm);
		_llCounter = (LinearLayout) root.findViewById(R.id.ll_counter);
		// Multiple bets use a formatted string with the multiple-bet count. Simple bets use a
		// plural resource whose quantity and argument are both the simple-bet count.
		_bettype.setText(_gameData.isMultiple() ? getString(R.string.label_multiple_bet, _gameData.getNumberOfMultipleBets()) : getResources()
		        .getQuantityString(R.plurals.label_simple_bet, _gameData.getNumberOfSimpleBets(), _gameData.getNumberOfSimpleBets()));
		String betValue = AmountFormatter.format(_gameData.getBetPrice());
		_betValue.setText(betValue);
		_betValue2.setText(betValue);

		_isTuesday = _gameData.getDate() == TUESDAY_DATE;
		_isFriday = _gameData.getDate() == FRIDAY_DATE;
		_isTuesdayAndFriday = _gameData.getDate() == TUESDAY_AND_FRIDAY;
		_isFridayAndTuesday = _gameData.getDate() == FRIDAY_AND_TUESDAY;
		_noDate = _gameData.getDate() == NO_DATE;

		// Nested choice: NO_DATE gives the next-draw label, 1 Tuesday, 2 Friday, 3
		// Tuesday-and-Friday, and any remaining value the Friday-and-Tuesday label.
		_dayofBet.setText(getString(_noDate ? R.string.next_checkout : _isTuesday ? R.string.tuesday_checkout : _isFriday ? R.string.friday_checkout
		        : _isTuesdayAndFriday ? R.string.tuesday_and_friday_label : R.string.friday_and_tuesday_label));
		// Builds an HTML fragment that closes a font tag after the first label and wraps the
		// second in bold dark blue. Html.fromHtml turns it into styled text.
		String accept_text = getString(R.string.checkout_confirmation_label1) + "</font> <b><font color=#002F57>"
		        + getString(R.string.checkout_confirmation_label2) + "</font></b>";
		_conditionsLabel.setText(Html.fromHtml(accept_text));

		// Both calls append rows and counters to existing layouts, so each run of doFindViews adds
		// a fresh set.
		addSomSm();
		addNumbersAndStars();

		_screen.updateActionBarColor(R.color.euromillions_bg_color);
	}

	/**
	 * Decides how the SOM draw is shown, then adds the SM row independently. Raffle day 0 checks
	 * the current and next SOM contests. A raffle day that is set (not -1) and differs from the
	 * current one only looks at the next contest. Otherwise only the current contest counts.
	 * Whenever the flag is set, a SOM codes counter is added.
	 */
	private void addSomSm()
	{
		boolean dontShowSM = false;
		if (_gameData.getRaffleDay() == 0)
		{
			// Both contests active: the draft label names the SOM draw instead of showing a single
			// day row.
			if (_gameData.getSom().isCurrentActive() && _gameData.getSom().isNextActive())
			{
				_tvdraft.setText(getString(R.string.label_draft_em_som));
				dontShowSM = true;
			}
			else if (_gameData.getSom().isCurrentActive() && !_gameData.getSom().isNextActive())
			{
				// Only the current contest is active, so its day is taken with
				// getContestDay(true). A value of 1 shows Tuesday, and any other value shows
				// Friday.
				_somDayofBet.setText(getString(_gameData.getSom().getContestDay(true) == 1 ? R.string.tuesday_checkout : R.string.friday_checkout));
				_llSom.setVisibility(View.VISIBLE);
				dontShowSM = true;
			}
			else if (!_gameData.getSom().isCurrentActive() && _gameData.getSom().isNextActive())
			{
				// Only the next contest is active, so getContestDay(false) gives the day, with the
				// same 1-means-Tuesday rule.
				_somDayofBet.setText(getString(_gameData.getSom().getContestDay(false) == 1 ? R.string.tuesday_checkout : R.string.friday_checkout));
				_llSom.setVisibility(View.VISIBLE);
				dontShowSM = true;
			}
		}
		else if (_gameData.getRaffleDay() != -1 && _gameData.getRaffleDay() != _gameData.getCurrentRaffleDay())
		{
			if (_gameData.getSom().isNextActive())
			{
				_tvdraft.setText(getString(R.string.label_draft_em_som));
				dontShowSM = true;
			}
		}
		else if (_gameData.getSom().isCurrentActive())
		{
			_tvdraft.setText(getString(R.string.label_draft_em_som));
			dontShowSM = true;
		}

		if (dontShowSM)
		{
			addCounter(getString(R.string.label_som_codes), _gameData.getSom().getTotalCodes());
		}
		// The SM row is shown when either SM contest is active and always reads Friday, whatever
		// SOM branch ran above.
		if (_gameData.getSm().isCurrentActive() || _gameData.getSm().isNextActive())
		{
			_smDayofBet.setText(getString(R.string.friday_checkout));
			_llSm.setVisibility(View.VISIBLE);
			addCounter(getString(R.string.label_sm_codes_confirmation), _gameData.getSm().getTotalCodes());
		}
	}

	@Override
	protected String getAnalyticsScreenName()
	{
		return _screen.getString(R.string.analytics_euromillions_step_2);
	}

	@Override
	protected void doAddListeners()
	{
		// Accepting the review moves to payment. The selected state restyles the tabs, labels and
		// triangle. Phones hide or show the whole payment parent, while tablets toggle only the
		// inner scroll view.
		_accept_button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				_labelOptionsLayout.setSelected(true);
				_tab_review.setSelected(true);
				_tab_payment.setSelected(true);
				_blueTriangle.setSelected(true);
				_reviewLayoutParent.setVisibility(View.GONE);
				if (!_isTablet)
				{
					_paymentLayoutParent.setVisibility(View.VISIBLE);
				}
				else
				{
					_paymentLayout.setVisibility(View.VISIBLE);	
				}
			}
		});
		
		_cancel_button.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Going back to review clears the terms acceptance. performClick runs the checkbox
				// listener, so the selected state toggles off exactly as a user tap would.
				if (_checkView.isSelected())
				{
					_checkView.performClick();
				}
				_labelOptionsLayout.setSelected(false);
				_tab_review.setSelected(false);
				_tab_payment.setSelected(false);
				_blueTriangle.setSelected(false);
				_reviewLayoutParent.setVisibility(View.VISIBLE);
				if (!_isTablet)
				{
					_paymentLayoutParent.setVisibility(View.GONE);
				}
				else
				{
					_paymentLayout.setVisibility(View.GONE);
				}
			}
		});
		
		_back_button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				_screen.onBackPressed();
			}
		});

		_how_to_charge.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Loads the back-office help on charging the player card and opens its title and
				// content in a full-screen web view.
				GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();
				req.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);

				addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen,
				        new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), req,
				        new RequestManager.RequestListener<BackOfficeContentDetailData>()
				        {
					        @Override
					        public void onRequestSuccess(BackOfficeContentDetailData responseData)
					        {
						        Intent intent = new Intent(_screen, WebViewFullScreenGenericScreen.class);
						        intent.putExtra("::WebViewGenericTitleKey::", responseData.getTitle());
						        intent.putExtra("::WebViewCGenericContentKey::", responseData.getContent());
						        _screen.startActivity(intent);
					        }

				        }), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal(), true);
			}
		});
		_conditionsLabel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				_screen.startActivity(new Intent(_screen, TermsConditionsScreen.class));
			}
		});

		_checkView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				_checkView.setSelected(!_checkView.isSelected());
			}
		});

		// A fresh checkout listener is attached, gated on the terms checkbox.
		_checkout.setEnabled(true);
		_checkout.setOnClickListener(checkoutClick());

		// The fragment is kept across configuration changes. The player card is requested each
		// time listeners are added.
		setRetainInstance(true);
		executeGetPlayerCardRequest();
	}

	@Override
	public ArrayList<Tooltip> getHelpTooltips()
	{
		return tooltips;
	}

	@Override
	protected void onHelpButtonClick()
	{
		super.onHelpButtonClick();
		// Picks the tooltip set for whichever panel is showing, filling it on first use.
		if (_reviewLayoutParent.getVisibility() == View.VISIBLE)
		{
				tryFillReviewTooltips();
				tooltips = reviewTooltips;
		}
		else
		{
			// The payment panel is scrolled to the top before tooltips are measured, so the
			// checkbox position read in tryFillPaymentTooltips matches the top of the panel.
			_paymentLayout.scrollTo(0, 0);
			tryFillPaymentTooltips();
			tooltips = paymentTooltips;
		}
	}

	private void tryFillReviewTooltips()
	{
		// Positions are computed from the display size only on the first fill. Later calls reuse
		// the stored tooltips unchanged.
		if (reviewTooltips.isEmpty())
		{
			Point reviewPos;
			Point reviewAnchor;
			Point reviewOfs;
			Size reviewSize;
			Point confirmPos;
			Point confirmAnchor;
			Point confirmOfs;
			Size confirmSize;
			// 15dp in pixels, used as the width of each tooltip size.
			int delta = (int) DimensionsHelper.convertDpToPixelWithDensity(15, _screen);
			int zDelta;
			int reviewMaxWidth;
			int confirmMaxWidth;
			int confirmLineCount;
			if (_isTablet)
			{
				// Tablet example with a 1200x900 display: review at (400,300), size height 225,
				// offset (-200,-22), with integer division truncating -22.5 toward zero.
				reviewPos = new Point(_displayWidth / 3, _displayHeight / 3);
				reviewSize = new Size(delta, _displayHeight / 4);
				reviewAnchor = new Point(0, 0);
				reviewOfs = new Point(-_displayWidth / 6, -reviewSize.getHeight() / 10);

				// zDelta is assigned inline as 10dp in pixels. For 900 high the target y is
				// 900/5*3 = 540 minus zDelta, and the same zDelta shifts the offset up.
				confirmPos = new Point(_displayWidth / 4 * 3, _displayHeight / 5 * 3 - (zDelta = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen)));
				confirmSize = new Size(delta, _displayHeight / 4);
				confirmAnchor = new Point(0, 0);
				confirmOfs = new Point(-_displayWidth / 6, -zDelta);

				reviewMaxWidth = _displayWidth / 3;
				confirmMaxWidth = _displayWidth / 3;
				confirmLineCount = -1;
			}
			else
			{
				// Phone example with a 1080x1920 display: review at (270,640), height 640, offset
				// (-270,-80). The confirm tooltip sits at (810, 1280 - zDelta).
				reviewPos = new Point(_displayWidth / 4, _displayHeight / 3);
				reviewSize = new Size(delta, _displayHeight / 3);
				reviewAnchor = new Point(0, 0);
				reviewOfs = new Point(-_displayWidth / 4, -reviewSize.getHeight() / 8);

				confirmPos = new Point(_displayWidth / 4 * 3, _displayHeight / 6 * 4 - (zDelta = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen)));
				confirmSize = new Size(delta, _displayHeight / 3);
				confirmAnchor = new Point(0, 0);
				confirmOfs = new Point(-_displayWidth / 2 - zDelta, confirmSize.getHeight() / 4);

				reviewMaxWidth = _displayWidth / 2;
				confirmMaxWidth = _displayWidth / 2;
				confirmLineCount = 1;
			}

			DualArrowTooltip tooltip = new DualArrowTooltip(reviewPos, reviewSize, getString(R.string.tooltip_confirmation_step_1_detail), reviewAnchor,
			        reviewOfs, -1, -1, reviewMaxWidth);
			DownRightArrowTooltip tooltip2 = new DownRightArrowTooltip(confirmPos, confirmSize,
			        getString(R.string.tooltip_confirmation_step_1_confirm_proceed_payment), confirmAnchor, confirmOfs, confirmLineCount, -1, confirmMaxWidth);

			// The confirm tooltip is stored before the review tooltip, which sets the order of the
			// list.
			reviewTooltips.add(tooltip2);
			reviewTooltips.add(tooltip);
		}
	}

	private void tryFillPaymentTooltips()
	{
		if (paymentTooltips.isEmpty())
		{
			Point checkPos;
			Point checkAnchor;
			Point checkOfs;
			Size checkSize;
			Rect rect = new Rect();
			// getGlobalVisibleRect fills rect with the checkbox's on-screen bounds and reports
			// whether any part of it is visible.
			boolean visible = _checkView.getGlobalVisibleRect(rect);
			int dimension = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
			int delta = (int) DimensionsHelper.convertDpToPixelWithDensity(15, _screen);
			int lineCount;
			int checkMaxWidth;
			if (_isTablet)
			{
				// On tablets the tooltip sits to the left of the checkbox. Its maximum width is
				// the space left of it, less two 10dp margins.
				checkPos = new Point(rect.left - _checkView.getWidth(), rect.top);
				checkSize = new Size(delta * 4, delta - 5);
				checkAnchor = new Point(0, 0);
				checkOfs = new Point(-(checkPos.x - dimension), -_checkView.getHeight() / 3);

				lineCount = -1;
				checkMaxWidth = checkPos.x - dimension * 2;
			}
			else
			{
				// On phones the tooltip goes a sixth of the screen above a visible checkbox. If
				// the checkbox is not visible, it is placed at four sixths of the screen height,
				// using whatever x the rect holds.
				checkPos = (visible) ? new Point(rect.centerX(), rect.top - _displayHeight / 6) : new Point(rect.centerX(), _displayHeight * 4 / 6);
				checkSize = new Size(delta, _displayHeight / 4);
				checkAnchor = new Point(0, 0);
				checkOfs = new Point(_checkView.getWidth() / 2, 0);

				lineCount = 0;
				checkMaxWidth = _displayWidth / 3 * 2;
			}

			DownRightArrowTooltip tooltip = new DownRightArrowTooltip(checkPos, checkSize, getString(R.string.tooltip_confirmation_step_confirm_terms),
			        checkAnchor, checkOfs, lineCount, -1, checkMaxWidth);
			
			paymentTooltips.add(tooltip);
			// Card tooltips are added only while the card shows its front. Since this runs only on
			// an empty list, the removeAll branch acts on a list holding just the terms tooltip.
			if (_card.isOnFront())
			{
				paymentTooltips.addAll(_card.getCardTooltips());
			}
			else
			{
				paymentTooltips.removeAll(_card.getCardTooltips());
			}
		}
	}

	@Override
	public void onRequestRetry(int requestId)
	{
		super.onRequestRetry(requestId);
		// Retries dispatch by request id. Only checkout and player card ids are re-sent, and other
		// ids are ignored here.
		executeRequest(requestId);
	}

	private void executeRequest(int iDRequest)
	{
		if (iDRequest == Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal())
		{
			executePostCheckoutEuromillionsRequest();
		}
		else if (iDRequest == Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal())
		{
			executeGetPlayerCardRequest();
		}
	}

	private void executeGetPlayerCardRequest()
	{
		addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests()
		        .getPlayerCardInfo(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()), new RequestManager.RequestListener<GetPlayerCardInfoResponseData>()
		        {

			        @Override
			        public void onRequestSuccess(GetPlayerCardInfoResponseData getPlayerCardInfoResponseData)
			        {
				        _screen.updateUserBalance();

				        PlayerCardInfoData info = getPlayerCardInfoResponseData.getPlayerCardInfo();
				        // The card reference is trimmed before the card view shows it.
				        String ref = info.getReference().trim();
				        info.setReference(ref);
				        _card.setValues(info);
				        // The card's refresh button re-runs this same request.
				        _card.setOnRefreshClickListener(new View.OnClickListener()
				        {
					        @Override
					        public void onClick(View v)
					        {
						        executeGetPlayerCardRequest();
					        }
				        });
			        }
		        }), Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal());
	}

	private void executePostCheckoutEuromillionsRequest()
	{
		executePostCheckoutEuromillionsRequestAfterLocationValidation();
	}

	private void executePostCheckoutEuromillionsRequestAfterLocationValidation()
	{
		// The listener is removed and the button disabled before sending, so further taps cannot
		// post a second checkout. setCheckoutButtonEnable restores both on header or network
		// errors. Success leaves them off while the screen moves away.
		_checkout.setOnClickListener(null);

		CheckoutEuromillionsRequest request = new CheckoutEuromillionsRequest();
		request.setBlindWager(_gameData.hasBlindBet());
		request.setQuickPick(_gameData.getQuickPick());
		// Both double-day codes enter both contests, a single day enters that contest, and any
		// other date enters the next contest.
		if (_isTuesdayAndFriday || _isFridayAndTuesday)
		{
			request.setTuesdayContest(true);
			request.setFridayContest(true);
		}
		else if (_isTuesday)
		{
			request.setTuesdayContest(true);
		}
		else if (_isFriday)
		{
			request.setFridayContest(true);
		}
		else
		{
			request.setNextContest(true);
		}

		List<EuromillionsBetEntryData> betEntries = new LinkedList<EuromillionsBetEntryData>();
		// Entries are sent up to the first one with no numbers. Everything after that entry is
		// dropped, even if filled.
		for (int i = 0; i < _gameData.getEntries().size(); i++)
		{
			EuromillionsGameData.EuromillionsEntry e = _gameData.getEntries().get(i);
			if (e.getNumbers().size() == 0)
				break;
			betEntries.add(new EuromillionsBetEntryData(e.getNumbers(), e.getStars()));
		}
		request.setBetEntries(betEntries);
		// A favourite id of -1 means the bet is not linked to a favourite, so the key is left
		// unset.
		if (_gameData.getFavouriteId() != -1)
		{
			request.setFavouriteKeyId(_gameData.getFavouriteId());
		}
		_checkout.setEnabled(false);
		addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests()
		        .checkoutEuromillions(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<CheckoutEuromillionsResponseData>()
		        {
			        @Override
			        public void onRequestSuccess(CheckoutEuromillionsResponseData responseData)
			        {
				        AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_euromillions_step_3));
				        _screen.updateUserBalance();

				        Intent intent = new Intent(_screen, GameFinalizedEuromillionsScreen.class);
				        intent.putExtra(GameFinalizedEuromillionsScreen.CHECKOUT_DATA, responseData);
				        // The price is passed as the formatted text already displayed, not
				        // recomputed.
				        intent.putExtra(GameFinalizedEuromillionsScreen.PRICE, _betValue2.getText().toString());
				        intent.putExtra(GameFinalizedEuromillionsScreen.COMES_FROM_HISTORY, _fromHistory);

				        // The result screen is started with request code 11, and the main screen
				        // then switches to the home menu option.
				        _screen.startActivityForResult(intent, 11);
				        _screen.performClickHomeMenuOption();
			        }

			        @Override
			        public void onRequestHeaderInvalid(Object errorMessage)
			        {
				        super.onRequestHeaderInvalid(errorMessage);
				        setCheckoutButtonEnable();
			        }
		        }, new SCHandleRequestError()
		        {

			        @Override
			        public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest request)
			        {
				        setCheckoutButtonEnable();
				        // A server error shows a dialog whose id sends the user home. Timeout and
				        // no-connection instead lead to active bets via onAlertDialogClick.
				        showAlertDialog(null, activity.getString(R.string.processed_checkout_error), ERROR_500_ERROR_CODE);
			        }

			        @Override
			        public void onInternetConnectionError(Activity activity, WebRequest request)
			        {
				        setCheckoutButtonEnable();
				        showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
			        }

			        @Override
			        public void onRequestTimeout(Activity activity, WebRequest request)
			        {
				        setCheckoutButtonEnable();
				        showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
			        }
		        }), Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal(), true);
	}

	private void setCheckoutButtonEnable()
	{
		_checkout.setOnClickListener(checkoutClick());
		_checkout.setEnabled(true);
	}

	private void addNumbersAndStars()
	{

		// The first _numberOfBlindBets entries are shown masked and the rest in clear. Each loop
		// stops at its first entry with no numbers, and the second loop still starts at
		// _numberOfBlindBets even if the first stopped early.
		for (int i = 0; i < _numberOfBlindBets; i++)
		{
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();
			ArrayList<String> stars = _gameData.getEntries().get(i).getStars();
			if (numbers.size() == 0)
				break;
			View convertView = LayoutInflater.from(_screen).inflate(R.layout.confirmation_numbers_row, null);
			TextView _numbers = ((TextView) convertView.findViewById(R.id.row_numbers));
			TextView _stars = ((TextView) convertView.findViewById(R.id.row_stars));
			_numbers.setText(formatString(numbers, true));
			_stars.setText(formatString(stars, true));
			_betsList.addView(convertView);
		}
		for (int i = _numberOfBlindBets; i < _gameData.getEntries().size(); i++)
		{
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();
			ArrayList<String> stars = _gameData.getEntries().get(i).getStars();
			if (numbers.size() == 0)
				break;
			View convertView = LayoutInflater.from(_screen).inflate(R.layout.confirmation_numbers_row, null);
			TextView _numbers = ((TextView) convertView.findViewById(R.id.row_numbers));
			TextView _stars = ((TextView) convertView.findViewById(R.id.row_stars));
			_numbers.setText(formatString(numbers, false));
			_stars.setText(formatString(stars, false));
			_betsList.addView(convertView);
		}
	}

	private void addCounter(String title, int value)
	{
		View secondView = LayoutInflater.from(_screen).inflate(R.layout.confirmation_counter, null);
		((TextView) secondView.findViewById(R.id.tv_lbl_counter)).setText(title);
		((TextView) secondView.findViewById(R.id.tv_counter)).setText(String.valueOf(value));
		_llCounter.addView(secondView);
	}

	// Blind bets are shown with every value masked as "*".
	private String formatString(List<String> list, boolean blind)
	{
		// Sorts the given list in place with the shared comparator before formatting.
		Collections.sort(list, _comparator);
		String ret = "";
		if (blind)
		{
			// Masked output has one star per value: five numbers give "*, *, *, *, *".
			for (int i = 0; i < list.size(); i++)
			{
				ret += "*, ";
			}
		}
		else
		{
			for (int i = 0; i < list.size(); i++)
			{
				ret += list.get(i) + ", ";
			}
		}
		// Drops the trailing comma and space. An empty list leaves ret empty and substring(0, -2)
		// throws, so callers must pass non-empty lists. They check numbers but not stars.
		return ret.substring(0, ret.length() - 2);
	}

	@Override
	protected void doObtainArguments(Bundle args)
	{
		// These fields must be set before doFindViews, which reads _gameData immediately.
		_gameData = (EuromillionsGameData) args.getParcelable(KEY_GAMEDATA);
		_fromHistory = args.getBoolean(KEY_FROMHISTORY);
		_numberOfBlindBets = args.getInt(KEY_NUMBER_OF_BLIND_BETS);
	}

	@Override
	public void onAlertDialogClick(int requestId)
	{
		// Dialog ids route the user: a server error goes home, a timeout goes to active bets, and
		// any other id, such as the -1 terms dialog, does nothing.
		if (requestId == ERROR_500_ERROR_CODE)
		{
			_screen.performClickHomeMenuOption();
		}
		else if (requestId == ERROR_TIMETOUT)
		{
			_screen.performClickActiveBetsMenuOption();
		}
	}

	private View.OnClickListener checkoutClick()
	{
		return new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Checkout is sent only while the terms checkbox is selected. Otherwise a terms
				// reminder is shown.
				if (_checkView.isSelected())
				{
					executePostCheckoutEuromillionsRequest();
				}
				else
				{

					showAlertDialog(null, _screen.getString(R.string.checkout_terms), -1);
				}
			}
		};
	}
	
	@Override
	protected void doOnActionBarButtonClicked(int buttonId)
	{
	}
	
	@Override
	protected List<ActionBarButton> doGetActionBarButtons()
	{
		// Returns null, so this screen adds no action bar buttons.
		return null;
	}
	
	@Override
	public int getActionBarColorResource()
	{
		return R.color.euromillions_bg_color;
	}
	
	@Override
	public int getStackLevel()
	{
		// Reports this screen one level deep in the main screen's stack.
		return 1;
	}
	
	@Override
	public int getTitleRscId()
	{
		return R.string.label_confirmation;
	}
}
