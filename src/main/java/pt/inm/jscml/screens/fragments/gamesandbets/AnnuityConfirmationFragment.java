/*
 * Shows the confirmation step of an annuity bet: a review pane that lists each bet row with the
 * draw day and price, and a payment pane with the player card and a terms checkbox, from which the
 * checkout is posted. Arguments packed by newInstance are read in doObtainArguments, views are
 * bound and filled in doFindViews, and doAddListeners wires the tab switching, help content, terms
 * checkbox and checkout button before fetching the player card. Checkout needs the checkbox
 * selected, blocks the button while the request is in flight, and restores it on every error path;
 * on success it opens the finalized screen and returns home. Help tooltips are kept in static
 * lists shared by all instances and filled only while they are empty.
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
import android.view.View.OnClickListener;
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
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.request.annuity.CheckoutAnnuityRequest;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;
import pt.inm.jscml.http.entities.response.annuity.CheckoutAnnuityResponseData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedAnnuityScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.NumberComparator;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.jscml.views.tooltips.DownRightArrowTooltip;
import pt.inm.jscml.views.tooltips.DualArrowTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.RequestManager.ResponseError;
import pt.inm.webrequests.WebRequest;

/**
 * Implements AlertDialogClickListener so that the checkout error dialogs can route the user
 * elsewhere through the tag they were shown with.
 */
public class AnnuityConfirmationFragment extends MainScreenFragment implements AlertDialogClickListener {

	
	/************************************************ 
	 **************** Constants ******************* 
	 ************************************************/

	
	public static String TAG = "pt.inm.jscml.screens.fragments.gamesandbets.AnnuityConfirmationFragment";
	private static final int REQUEST_LOCATION_CODE = 2;

	/**
	 * Dialog tag, not a duration: both the connection-error and timeout alerts use it, and
	 * onAlertDialogClick sends the user to active bets when it comes back.
	 */
	private static final int ERROR_TIMEOUT = 300;
	/**
	 * Dialog tag for a failed checkout request; onAlertDialogClick maps it to the home menu
	 * option.
	 */
	public static final int ERROR_500_ERROR_CODE = 500;

	/**
	 * Draw-day codes compared with _gameData.getDate(); the matching code picks the day label in
	 * doFindViews and which contest flags the checkout request sets.
	 */
	public static final int	NO_DATE = -1;
	public static final int MONDAY_DATE = 1;
	public static final int THURSDAY_DATE = 2;
	public static final int MONDAY_AND_THURSDAY = 3;
	/**
	 * Codes 3 and 4 differ only in the label shown; both make the checkout set the Monday and the
	 * Thursday contest.
	 */
	public static final int THURSDAY_AND_MONDAY = 4;


	
	/************************************************ 
	 **************** Arguments ******************* 
	 ************************************************/

	public static String KEY_GAMEDATA = TAG + "::GAMEDATA";
	public static String KEY_FROMHISTORY = TAG + "::FROMHISTORY";
	/**
	 * Not prefixed with TAG, unlike the other argument keys; the value counts how many leading
	 * entries are shown with masked numbers.
	 */
	public static final String KEY_NUMBER_OF_BLIND_BETS = "KEY_NUMBER_OF_BLIND_BETS";


	private AnnuityGameData _gameData;
	/**
	 * Entries with index below this value are rendered as asterisks by addNumbersAndStars; the
	 * rest show their real numbers.
	 */
	private int _numberOfBlindBets;


	/************************************************ 
	 **************** General ******************** 
	 ************************************************/
	
	private TextView _accept_button;
	private LinearLayout _llCounter;
	private LinearLayout _betsList;
	private TextView _back_button;
	private TextView _cancel_button;
	/**
	 * These five flags are set exactly once, in doFindViews, from the game data's date code; at
	 * most one of them is true.
	 */
	private boolean _isMonday;
	private boolean _isMondayAndThursday;
	private boolean _isThursdayAndMonday;
	private boolean _isThursday;

	private boolean _noDate;
	/**
	 * Created in doOnCreateView and used by formatString to order the numbers, so it must exist
	 * before addNumbersAndStars runs from doFindViews.
	 */
	private NumberComparator _comparator;
	private LinearLayout _labelOptionsLayout;
	/**
	 * Chooses which container the tab buttons toggle: on phones the parent views are hidden or
	 * shown, on tablets only the payment scroll view.
	 */
	private boolean _isTablet;
	private ImageView _blueTriangle;
	private TextView _tab_payment;
	private TextView _tab_review;
	private ScrollView _paymentLayout;
	private View _paymentLayoutParent;
	private ScrollView _reviewLayout;
	private View _reviewLayoutParent;

	/**
	 * Static, so every instance of this fragment shares the same lists; getHelpTooltips returns
	 * whichever of the two lists onHelpButtonClick last assigned here.
	 */
	private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> reviewTooltips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> paymentTooltips = new ArrayList<Tooltip>();


	/************************************************ 
	 ************** Payment Fields *****************
	 ************************************************/


	private TextView _how_to_charge;
	private TextView _conditionsLabel;
	private TextView _checkout;
	private TextView _bettype;
	private TextView _dayofBet;
	private TextView _betValue;
	private TextView _betValue2;
	private TextView _tvdraft;
	private TextView _smDayofBet;
	private TextView _somDayofBet;
	private PlayerCardView _card;
	private ImageView _checkView;


	private LinearLayout _llSom;
	private LinearLayout _llSm;

	
	/**
	 * Not used on this screen except to be forwarded to the finalized screen as
	 * COMES_FROM_HISTORY.
	 */
	private boolean _fromHistory;
	

	/**
	 * Convenience overload that marks the bet as not coming from history.
	 */
	public static AnnuityConfirmationFragment newInstance(AnnuityGameData gameData, int numberOfBlindBets) {

		return 	newInstance(gameData, false, numberOfBlindBets);
		
	}
	
	/**
	 * Packs the game data, history flag and blind-bet count into the fragment arguments, which
	 * doObtainArguments unpacks under the same keys.
	 */
	public static AnnuityConfirmationFragment newInstance(AnnuityGameData gameData, boolean fromHistory, int numberOfBlindBets) {

		AnnuityConfirmationFragment annuityGameFragment = new AnnuityConfirmationFragment();

		Bundle args = new Bundle();

		args.putParcelable(KEY_GAMEDATA, gameData);
		args.putBoolean(KEY_FROMHISTORY, fromHistory);
		args.putInt(KEY_NUMBER_OF_BLIND_BETS, numberOfBlindBets);

		annuityGameFragment.setArguments(args);

		return annuityGameFragment;
	}

	
	/************************************************ 
	 ************** Main Fragment *****************
	 ************************************************/
	
	@Override
	protected void doObtainArguments(Bundle args) {

		// The game data must be present: doFindViews and the checkout dereference it without
		// checks.
		_gameData = args.getParcelable(KEY_GAMEDATA);
		_fromHistory = args.getBoolean(KEY_FROMHISTORY);
		_numberOfBlindBets = args.getInt(KEY_NUMBER_OF_BLIND_BETS);
	}
	

	/** Inflate layout's view on the activity */
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not applied from the
		// container here.
		View view = inflater.inflate(R.layout.game_confirmation_annuity, null);

		_comparator=new NumberComparator();

		return view;
	}

	
	/**
	 * Reapplies the annuity colour to the action bar buttons each time the fragment returns to the
	 * foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		

        _screen.updateActionBarButtonsColor(getActionBarColorResource());
	}
	
	/**
	 * Binds every view and fills the review pane from _gameData; addNumbersAndStars at the end
	 * depends on _betsList and _comparator already being set.
	 */
	@Override
	protected void doFindViews(ViewGroup view) {

		_screen.updateView(this);
		SantaCasaUtils.updatePaddingFor29(view);

		_isTablet = _screen.isTablet();

		_tab_payment = (TextView) view.findViewById(R.id.tab_payment);
		_tab_review = (TextView) view.findViewById(R.id.tab_review);
		_back_button = (TextView) view.findViewById(R.id.return_button);
		_accept_button = (TextView) view.findViewById(R.id.accept_button);
		_blueTriangle = (ImageView) view.findViewById(R.id.iv_triangle);
		_reviewLayout = (ScrollView) view.findViewById (R.id.review_layout);
		_paymentLayout = (ScrollView) view.findViewById (R.id.payment_layout);
		_paymentLayoutParent = view.findViewById (R.id.payment_layout_parent);
		_reviewLayoutParent = view.findViewById (R.id.review_layout_parent);
		_how_to_charge = (TextView) view.findViewById(R.id.tv_how_to_charge);
		_labelOptionsLayout = (LinearLayout) view.findViewById(R.id.label_options);
		_checkView = (ImageView) view.findViewById(R.id.iv_check);
		_conditionsLabel = (TextView) view.findViewById(R.id.tv_conditions);	
		_cancel_button = (TextView)view.findViewById(R.id.tv_cancel);
		_card = (PlayerCardView)view.findViewById(R.id.player_card);
		_checkout = (TextView)view.findViewById(R.id.checkout_tv);
		_bettype = (TextView)view.findViewById(R.id.tv_bettype);
		_dayofBet = (TextView) view.findViewById(R.id.tv_dayofdraft);
		_betsList = (LinearLayout) view.findViewById (R.id.ll_allbets);
		_betValue = (TextView) view.findViewById (R.id.betvalue);
		_betValue2 = (TextView) view.findViewById (R.id.betvalue2);
		_tvdraft = (TextView) view.findViewById (R.id.tv_draft);
		_somDayofBet = (TextView) view.findViewById (R.id.tv_som_dayofdraft);
		_smDayofBet = (TextView) view.findViewById (R.id.tv_sm_dayofdraft);
		_llSom = (LinearLayout) view.findViewById (R.id.ll_som);
		_llSm = (LinearLayout) view.findViewById (R.id.ll_sm);
		_llCounter = (LinearLayout) view.findViewById (R.id.ll_counter);

		// A multiple bet shows its count of multiple bets; otherwise a plural string is picked by
		// the number of simple bets, which is also the formatted value, e.g. a count of 1 selects
		// the singular form.
		_bettype.setText( _gameData.isMultiple() ?  getString(R.string.label_multiple_bet,  _gameData.getNumberOfMultipleBets()): getResources().getQuantityString(R.plurals.label_simple_bet, _gameData.getNumberOfSimpleBets(), _gameData.getNumberOfSimpleBets()));
		// The same formatted price goes into both fields; _betValue2's text is later passed to the
		// finalized screen as the price.
		String merValue =  AmountFormatter.format(_gameData.getBetPrice());
		_betValue.setText(merValue);
		_betValue2.setText(merValue);

		_isMonday = _gameData.getDate() == MONDAY_DATE;
		_isThursday = _gameData.getDate() == THURSDAY_DATE;
		_isMondayAndThursday = _gameData.getDate() == MONDAY_AND_THURSDAY;
		_isThursdayAndMonday = _gameData.getDate() == THURSDAY_AND_MONDAY;
		_noDate = _gameData.getDate() == NO_DATE;


		// Checked in order; any date that is not -1, 1, 2 or 3 falls through to the
		// Thursday-and-Monday label.
		String today = _noDate ? getString(R.string.next_checkout)
				: _isMonday ? getString(R.string.monday_checkout)
				: _isThursday ? getString(R.string.thursday_checkout)
				: _isMondayAndThursday ? getString(R.string.monday_and_thursday_label)
				: getString(R.string.thursday_and_monday_label);
		_dayofBet.setText(today);

		// Builds HTML so the second part of the terms sentence is rendered bold and coloured;
		// Html.fromHtml turns the tags into styled text.
		String conditions = getString(R.string.checkout_confirmation_label1) + "</font> <b><font color=#53226D>"+ getString(R.string.checkout_confirmation_label2) +"</font></b>";
		_conditionsLabel.setText(Html.fromHtml(conditions));


		// Runs after _betsList is bound, since the rows are appended to it.
		addNumbersAndStars();

		_screen.updateActionBarColor(R.color.annuity_bg_color);

	}



	/**
	 * Screen name for analytics on this second annuity step; the checkout success switches the
	 * name to step 3.
	 */
	@Override
	protected String getAnalyticsScreenName() {
		return _screen.getString(R.string.analytics_annuity_step_2);
	}
	

	/**
	 * Wires all click handlers and then starts the player card request; called once the views have
	 * been found.
	 */
	@Override
	protected void doAddListeners() {
		_accept_button.setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Selecting the tabs, label row and triangle switches their drawables to
						// the payment state; the review pane is hidden and the payment pane
						// revealed.
						_labelOptionsLayout.setSelected(true);
						_tab_review.setSelected(true);
						_tab_payment.setSelected(true);
						_blueTriangle.setSelected(true);
						_reviewLayoutParent.setVisibility(View.GONE);
						if (!_isTablet) {
							_paymentLayoutParent.setVisibility(View.VISIBLE);
						} else {
							_paymentLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				);

		_cancel_button.setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
                        // performClick runs the checkbox listener, which toggles the selection, so
                        // a checked terms box is reset to unchecked when leaving the payment pane.
                        if (_checkView.isSelected()) {
                            _checkView.performClick();
                        }
                        _labelOptionsLayout.setSelected(false);
						_tab_review.setSelected(false);
						_tab_payment.setSelected(false);
						_blueTriangle.setSelected(false);
						_reviewLayoutParent.setVisibility(View.VISIBLE);
						if (!_isTablet) {
							_paymentLayoutParent.setVisibility(View.GONE);
						} else {
							_paymentLayout.setVisibility(View.GONE);
						}
					}
				}
				);

		_back_button.setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Delegates to the activity so the back button behaves like the system
						// back key.
						_screen.onBackPressed();

					}
				}
				);




		// Add listeners to get content requests

		_how_to_charge.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Requests the help content on loading the player card and, on success,
						// opens it full screen with the returned title and HTML content.
						GetBackOfficeContentRequest requestData = new GetBackOfficeContentRequest();

						requestData.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);

						addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), requestData, new RequestListener<BackOfficeContentDetailData>(){

							@Override
							public void onRequestSuccess(BackOfficeContentDetailData responseData) {

								Intent intent = new Intent(_screen,WebViewFullScreenGenericScreen.class);
								intent.putExtra("::WebViewGenericTitleKey::", responseData.getTitle());
								intent.putExtra("::WebViewCGenericContentKey::", responseData.getContent());
								_screen.startActivity(intent);
							}
						}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal(), true);


					}
				})	;


		_conditionsLabel.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						_screen.startActivity(new Intent(_screen, TermsConditionsScreen.class));

					}
				})	;

		// The checkbox holds its state in the view's selected flag; checkoutClick reads that flag
		// to decide whether checkout may proceed.
		_checkView.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						_checkView.setSelected(!_checkView.isSelected());

					}
				});
		
		// Starts enabled; executePostCheckoutAnnuityRequestAfterLocationValidation disables it
		// during the request and setCheckoutButtonEnable restores it.
		_checkout.setEnabled(true);
		_checkout.setOnClickListener(checkoutClick());

		
		// Keeps this fragment instance across configuration changes, so fields such as _gameData
		// survive rotation.
		setRetainInstance(true);
		// Loads the player card as soon as the listeners are in place; the card's refresh button
		// later repeats this same request.
		executeGetPlayerCardRequest();
	}
	
	/**
	 * Returns the shared static list that onHelpButtonClick points at either the review or the
	 * payment tooltips.
	 */
	@Override
	public ArrayList<Tooltip> getHelpTooltips() {
		return tooltips;
	}
	

	/**
	 * Picks the tooltip set for the pane currently shown: the review pane if its parent is
	 * visible, otherwise the payment pane.
	 */
	@Override
	protected void onHelpButtonClick() {
		super.onHelpButtonClick();
		if (_reviewLayoutParent.getVisibility() == View.VISIBLE) {

			tryFillReviewTooltips();

			tooltips = reviewTooltips;
		} else {
			// Scrolls the payment pane to the top before measuring, so the checkbox position read
			// in tryFillPaymentTooltips is taken from a known scroll state.
			_paymentLayout.scrollTo(0, 0);


			tryFillPaymentTooltips();

			tooltips = paymentTooltips;
		}
		
		
	}

	/**
	 * Builds the two review tooltips once; while reviewTooltips is non-empty later calls reuse the
	 * positions computed the first time.
	 */
	private void tryFillReviewTooltips() {
		if (reviewTooltips.isEmpty()) {

			int ttSize = (int) DimensionsHelper.convertDpToPixelWithDensity(15,_screen);
			
			// Positions are fractions of the display; e.g. a phone of 1080 by 1920 pixels gives a
			// point at (270, 640), a size of 15dp by 640 pixels, an offset of (-270, -80) and a
			// maximum width of 540.
			Point itemPosition = _isTablet ? new Point(_displayWidth/3, _displayHeight / 3) : new Point(_displayWidth/4, _displayHeight / 3);
			Size itemSize = _isTablet ? new Size(ttSize, _displayHeight / 4) : new Size(ttSize, _displayHeight / 3);
			Point origin = new Point(0,0);
			// On a 1600 by 2560 tablet this gives an offset of (-266, -64), since -1600 / 6
			// truncates toward zero and the item height is 640.
			Point offset = _isTablet ? new Point(-_displayWidth / 6, (int) -(itemSize.getHeight() / 10.0)) : new Point(-_displayWidth / 4, (int) -(itemSize.getHeight() / 8.0));
			int maxX = _isTablet ? _displayWidth / 3 : _displayWidth / 2;
			
			
			DualArrowTooltip tutorial1 = new DualArrowTooltip(
					itemPosition,
					itemSize,
					getString(R.string.tooltip_confirmation_step_1_detail),
					origin,
					offset, 
					-1, 
					-1, 
					maxX
					);			
	
			
			int intermediateSpace = (int) DimensionsHelper.convertDpToPixelWithDensity(10,_screen);

			// On a 1080 by 1920 phone the second point is (810, 1280 minus 10dp), the lower right
			// region where the proceed-to-payment control sits.
			Point itemPosition2 = _isTablet ? new Point(_displayWidth/4 * 3, _displayHeight / 5 * 3 - intermediateSpace) : new Point(_displayWidth/4 * 3, _displayHeight / 6 * 4 - intermediateSpace);
			Size itemSize2 = _isTablet ? new Size(ttSize, _displayHeight / 4) : new Size(ttSize, _displayHeight / 3);
			Point origin2 = new Point(0,0);
			Point offset2 = _isTablet ? new Point(-_displayWidth / 6, -intermediateSpace) : new Point(-_displayWidth / 2 - intermediateSpace, (int) (itemSize2.getHeight() / 4.0));
			int maxX2 = _isTablet ? _displayWidth / 3 : _displayWidth / 2;
			// Passed as the arrow direction argument: -1 on tablets and 1 on phones.
			int direction = _isTablet ? -1 : 1;
			
			
			DownRightArrowTooltip tutorial2 = new DownRightArrowTooltip(
					itemPosition2,
					itemSize2,
					getString(R.string.tooltip_confirmation_step_1_confirm_proceed_payment),
					origin2,
					offset2, 
					direction, 
					-1, 
					maxX2
					);			
	
	
			
			// The proceed-to-payment tooltip is added before the detail tooltip, so it comes first
			// in the list.
			reviewTooltips.add(tutorial2);
			reviewTooltips.add(tutorial1);
	
	
		}
	}

	/**
	 * Builds the payment tooltips once, anchored on the terms checkbox, and adds the player card's
	 * own tooltips when the card shows its front.
	 */
	private void tryFillPaymentTooltips() {
		if (paymentTooltips.isEmpty()) {

			
			Rect aux = new Rect();

			// getGlobalVisibleRect fills aux with the checkbox's on-screen rectangle and returns
			// false when no part of it is visible.
			boolean isAbove = _checkView.getGlobalVisibleRect(aux);

			
			int intermediateSpace = (int) DimensionsHelper.convertDpToPixelWithDensity(10,_screen);
			int ttSize = (int) DimensionsHelper.convertDpToPixelWithDensity(15,_screen);
			

			// Tablets place the tooltip left of the checkbox; on phones a visible checkbox puts it
			// a sixth of the screen above the box, otherwise at two thirds of the screen height.
			Point itemPosition = _isTablet ? new Point(aux.left - _checkView.getWidth(), aux.top) : 
				isAbove ? 
						new Point(aux.centerX(), aux.top - _displayHeight / 6) : 
							new Point(aux.centerX(), _displayHeight * 4 / 6);
			Size itemSize = _isTablet ? new Size(ttSize*4, ttSize-5) : new Size(ttSize, _displayHeight / 4);
			Point origin = new Point(0,0);
			// On tablets the offset moves the text back toward the left edge, leaving
			// intermediateSpace of margin, and maxX keeps the width inside the space left of the
			// checkbox.
			Point offset = _isTablet ? new Point(-(itemPosition.x - intermediateSpace), -_checkView.getHeight() / 3) : new Point (_checkView.getWidth() / 2, 0);
			int maxX = _isTablet ? itemPosition.x - (2 * intermediateSpace) : _displayWidth / 3 * 2;
			int direction = _isTablet ? -1 : 0;
			
			
			DownRightArrowTooltip tutorial1 = new DownRightArrowTooltip(
					itemPosition,
					itemSize,
					getString(R.string.tooltip_confirmation_step_confirm_terms), 
					origin,
					offset, 
					direction, 
					-1, 
					maxX
					);			
	
	
			paymentTooltips.add(tutorial1);

			// The card's tooltips only make sense when its front face is showing.
			if (_card.isOnFront()) {
				paymentTooltips.addAll(_card.getCardTooltips());
			} else {
				paymentTooltips.removeAll(_card.getCardTooltips());
			}
		}
	}


	/**
	 * Reruns a failed request after the base class handles the retry, using the id the request was
	 * registered with.
	 */
	@Override
	public void onRequestRetry(int id) {
		super.onRequestRetry(id);
		executeRequest (id);
	}

	/**
	 * Maps a request id back to the method that issues it; ids other than checkout and player card
	 * are ignored.
	 */
	private void executeRequest (int id) {
		if(id==RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()){
			executePostCheckoutAnnuityRequest ();
		} 
		else if (id==RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()) {
			executeGetPlayerCardRequest ();
		}
	}

	/**
	 * Fetches the player card and refreshes the user's balance; the card reference is trimmed
	 * before the card view displays it.
	 */
	private void executeGetPlayerCardRequest() {
		addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()), new RequestListener<GetPlayerCardInfoResponseData>() {

			@Override
			public void onRequestSuccess(GetPlayerCardInfoResponseData responseData) {

			        _screen.updateUserBalance();

			        PlayerCardInfoData cardInfo = responseData.getPlayerCardInfo();
			        cardInfo.setReference(cardInfo.getReference().trim());

			        _card.setValues(cardInfo);

			        // Each successful load re-registers the refresh handler, which calls this
			        // method again.
			        _card.setOnRefreshClickListener(
		                    new OnClickListener() {

		                        @Override
		                        public void onClick(View v) {

		                            executeGetPlayerCardRequest();
		                        }
		                    });
			}
		}), Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal());

	}

	/**
	 * Currently delegates straight to the request builder; both the checkout click and the retry
	 * path enter here.
	 */
	private void executePostCheckoutAnnuityRequest () {
		executePostCheckoutAnnuityRequestAfterLocationValidation();
	}


	/**
	 * Builds and posts the checkout request from _gameData; the button loses its listener and is
	 * disabled first so repeated taps cannot post twice.
	 */
	private void executePostCheckoutAnnuityRequestAfterLocationValidation () {
		
		
		_checkout.setOnClickListener(null);
		
		CheckoutAnnuityRequest requestData = new CheckoutAnnuityRequest();
		
		
		requestData.setBlindWager(_gameData.hasBlindBet());
		requestData.setQuickPick(_gameData.getQuickPick());
		// Both combined day codes set both contest flags; if none of the four day flags is set the
		// request asks for the next contest.
		if (_isMondayAndThursday  || _isThursdayAndMonday) {
			requestData.setMondayContest(true);
			requestData.setThursdayContest(true);
		} else if (_isMonday) {
			requestData.setMondayContest(true);
		} else if (_isThursday) {
			requestData.setThursdayContest(true);
		} else {
			requestData.setNextContest(true);
		}
		
		List<AnnuityBetEntryData> betEntries = new LinkedList<AnnuityBetEntryData> ();
		
		// Copies entries in order and stops at the first entry with no numbers, so e.g. entries A,
		// B, empty, C send only A and B.
		for(int k = 0; k <  _gameData.getEntries().size(); k++)
		{
			AnnuityGameData.AnnuityEntry element =  _gameData.getEntries().get(k);
			
			if (element.getNumbers().size() == 0) {
				break;
			}
			
			betEntries.add(new AnnuityBetEntryData(element.getNumbers(), element.getStars()));
		}
		
		requestData.setBetEntries(betEntries);
		
		// A favourite id of -1 means the bet is not a favourite, so the field is left unset.
		if (_gameData.getFavouriteId()!=-1) {
			requestData.setFavouriteKeyId(_gameData.getFavouriteId());
		}
		
		_checkout.setEnabled(false);
        addRequest(WebRequestsContainer.getInstance().getAnnuityRequests().checkoutAnnuity(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()), requestData, new RequestListener<CheckoutAnnuityResponseData>(){

            // On success switches analytics to step 3, refreshes the balance, opens the finalized
            // screen with the response, the displayed price and the history flag, then returns to
            // home.
            @Override
            public void onRequestSuccess(CheckoutAnnuityResponseData responseData) {

                // Set next analytics screen name
                AnalyticsHelper.setScreenName(_screen.getString(R.string.analytics_annuity_step_3));

                _screen.updateUserBalance();

                Intent intent = new Intent(_screen, GameFinalizedAnnuityScreen.class);

                intent.putExtra(GameFinalizedAnnuityScreen.CHECKOUT_DATA, responseData);
                intent.putExtra(GameFinalizedAnnuityScreen.PRICE, _betValue2.getText().toString());
                intent.putExtra(GameFinalizedAnnuityScreen.COMES_FROM_HISTORY, _fromHistory);
						
				_screen.startActivityForResult(intent, 14);
                _screen.performClickHomeMenuOption();
            }

            // An invalid header ends the request without success, so the checkout button is
            // restored for another attempt.
            @Override
            public void onRequestHeaderInvalid(Object responseData) {
                super.onRequestHeaderInvalid(responseData);
                
				setCheckoutButtonEnable();
            }
        }, new SCHandleRequestError(){

            // Each error path restores the button and shows an alert whose tag tells
            // onAlertDialogClick where to send the user.
            @Override
            public void onRequestError(Activity activity, ResponseError error, WebRequest request) {

            	setCheckoutButtonEnable();
            	
				showAlertDialog(null, activity.getString(R.string.processed_checkout_error), ERROR_500_ERROR_CODE);
            }

            @Override
            public void onInternetConnectionError(Activity activity, WebRequest request) {

            	setCheckoutButtonEnable();
            	
				showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMEOUT);
            }

            @Override
            public void onRequestTimeout(Activity activity, WebRequest request) {

            	setCheckoutButtonEnable();
            	
				showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMEOUT);
            }
        }), Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal(), true);
	}
	
	
	/**
	 * Restores both the listener and the enabled state removed before the checkout request; either
	 * alone would leave checkout unusable.
	 */
	private void setCheckoutButtonEnable() {
		
    	_checkout.setOnClickListener(checkoutClick());
    	_checkout.setEnabled(true);
	}

	/**
	 * Appends one row per entry to the review list: the first _numberOfBlindBets entries are
	 * masked, the rest show their numbers and stars.
	 */
	private void addNumbersAndStars() {

		for (int i = 0; i < _numberOfBlindBets; i++) {
			
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();
			ArrayList<String> stars = _gameData.getEntries().get(i).getStars();
			
			// An entry with no numbers ends the listing; later entries are not shown, matching how
			// the checkout stops at the same point.
			if (numbers.size() == 0) {
				break;
			}
			
			View insertNumbersLayout  = LayoutInflater.from(_screen).inflate(R.layout.annuity_confirmation_numbers_row, null);
			TextView row_numbers = (TextView) insertNumbersLayout.findViewById(R.id.row_numbers);
			TextView row_stars = (TextView) insertNumbersLayout.findViewById(R.id.row_stars);

			row_numbers.setText(formatString(numbers, true));
			
			row_stars.setText(formatString(stars, true));
			_betsList.addView(insertNumbersLayout);	
		}
		
		// Starts where the masked loop ended, so every entry index is handled by exactly one of
		// the two loops.
		for (int i = _numberOfBlindBets; i < _gameData.getEntries().size(); i++) {
			
			List<String> numbers = _gameData.getEntries().get(i).getNumbers();
			ArrayList<String> stars = _gameData.getEntries().get(i).getStars();
			
			if (numbers.size() == 0) {
				break;
			}
			
			View insertNumbersLayout  = LayoutInflater.from(_screen).inflate(R.layout.annuity_confirmation_numbers_row, null);
			TextView row_numbers = (TextView) insertNumbersLayout.findViewById(R.id.row_numbers);
			TextView row_stars = (TextView) insertNumbersLayout.findViewById(R.id.row_stars);

			row_numbers.setText(formatString(numbers, false));
			
			row_stars.setText(formatString(stars, false));
			_betsList.addView(insertNumbersLayout);	
		}
	}
	
	/**
	 * Inflates a counter row with a label and a number and appends it to _llCounter.
	 */
	private void addCounter(String counter, int numberInCounter){
		
		View insertConterLayout  = LayoutInflater.from(_screen).inflate(R.layout.confirmation_counter, null);
		TextView counterL = (TextView) insertConterLayout.findViewById(R.id.tv_lbl_counter);
		counterL.setText(counter);
		TextView number = (TextView) insertConterLayout.findViewById(R.id.tv_counter);
		number.setText(String.valueOf(numberInCounter));

		_llCounter.addView(insertConterLayout);	

	}


	/**
	 * Sorts the given list in place with _comparator, then joins it with ", "; when hide is true
	 * each value becomes an asterisk, e.g. three numbers give "*, *, *".
	 */
	private String formatString (List<String> menos, boolean hide) {

		Collections.sort(menos, _comparator);
		String values = "";

		if (hide) {
			for(int k=0; k<menos.size(); k++)
			{
				values += "*, ";
			}

		} else {
			for(int k=0; k<menos.size(); k++)
			{
				values += menos.get(k)+", ";
			}
		}

		// Each item adds a trailing ", ", so two characters are cut; with three hidden items "*,
		// *, *, " becomes "*, *, *".
		values = values.substring(0, values.length()-2); // remove last ", "

		return values;
	}

	@Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

    @Override
    protected void doOnActionBarButtonClicked(int id) {}

	@Override
	public int getActionBarColorResource()
	{
		return R.color.annuity_bg_color;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	public int getTitleRscId() {
		return R.string.label_confirmation;
	}

    @Override
    public int getStackLevel() {
        return 1;
    }
    
    /**
     * Routes the alert tags used by the checkout errors: ERROR_500_ERROR_CODE goes home and
     * ERROR_TIMEOUT goes to active bets; other tags, such as the -1 of the terms alert, do
     * nothing.
     */
    @Override
    public void onAlertDialogClick(int tagId) {

		if(tagId==ERROR_500_ERROR_CODE){

			_screen.performClickHomeMenuOption();

		}
		else if (tagId==ERROR_TIMEOUT){
			_screen.performClickActiveBetsMenuOption();
		}
		
	}

	
    /**
     * Builds a new listener each time, so setCheckoutButtonEnable can reattach one after the
     * checkout removed it.
     */
    private OnClickListener checkoutClick () {

    	return new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checkout only proceeds when the terms checkbox is selected; otherwise an alert
				// asks for the terms to be accepted.
				if (_checkView.isSelected()) {
					executePostCheckoutAnnuityRequest();
				} else {
					showAlertDialog(null, _screen.getString(R.string.checkout_terms), -1);
				}
			}
		};
    }
}
