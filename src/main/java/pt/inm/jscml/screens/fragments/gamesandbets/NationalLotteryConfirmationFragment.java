/*
 * Shows a two-tab confirmation screen for a national lottery bet: a review tab that lists the bet
 * entries and the total, and a payment tab with the player card, a terms checkbox and the checkout
 * button. The game type and game data live in static fields set by newInstance. Every colour,
 * drawable and checkout endpoint is picked from whether that type is the classic lottery.
 * doFindViews binds the views and fills them at once, which also fires the player card request,
 * and doAddListeners wires the tab switches and links. Checkout posts the bets only when the terms
 * check is selected, then opens the finalized screen on success or shows an alert whose code
 * decides where the user goes when it is dismissed.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.nationallottery.NationalLotteryConfirmationAdapter;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.nationallottery.NationalLotteryBetEntry;
import pt.inm.jscml.entities.nationallottery.NationalLotteryGameData;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.nationalLottery.CheckoutNationalLotteryRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.nationallottery.CheckoutNationalLotteryResponseData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.TermsConditionsScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.gamefinalized.GameFinalizedNationalLotteryScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

/**
 * Implements AlertDialogClickListener so that alerts raised by checkout hand back the code given
 * to showAlertDialog, which onAlertDialogClick then uses to route the user.
 */
public class NationalLotteryConfirmationFragment extends MainScreenFragment implements AlertDialogClickListener{
	
	/**
	 * Alert code for checkout request errors; when the alert is dismissed, onAlertDialogClick
	 * sends the user to the home menu option.
	 */
	public static final int ERROR_500_ERROR_CODE = 500;
	/**
	 * Alert code for connection errors and timeouts during checkout; when the alert is dismissed,
	 * onAlertDialogClick sends the user to the active bets menu option.
	 */
	private static final int ERROR_TIMETOUT = 300;
	private static final String TAG = "NationalLotteryConfirmationFragment";

	/**
	 * Static, so it is shared by every instance and defaults to the classic lottery until the
	 * two-argument newInstance sets it.
	 */
	private static ListGameType gameType = ListGameType.LotariaClassica;
	
	/**
	 * Static and null until newInstance(type, data) runs; updateUI_fixedElems and checkout read it
	 * without a check, so that factory must be called before the view is built.
	 */
	private static NationalLotteryGameData gameData;
	
	private LinearLayout _labelOptionsLayout;
	private CustomTextView _tabReview;
	private CustomTextView _tabPayment;
	
	private ImageView _tabMiddleElem;
	private RelativeLayout _reviewLayoutParent;
	private ScrollView _reviewLayout;
	private RelativeLayout _paymentLayoutParent;
	private ScrollView _paymentLayout;
	
	// review layout 
	private CustomTextView _backButton;
	private CustomTextView _acceptButton;
	
	private CustomTextView _detail_title;
	private CustomTextView _contestCompositeDate;
	private CustomTextView _name;
	private RecyclerView _recyclerView;
	private CustomTextView _reviewBetValue;
	
	// payment layout
	private CustomTextView _cancelButton;
	private CustomTextView _checkout;
	
	private CustomTextView _paymentBetValue;
	private PlayerCardView _card;
	private CustomTextView _how_to_charge;
	private CustomTextView _conditionsLabel;
	private ImageView _checkView;
	

	@Override
	public int getActionBarColorResource() {
		return getGameMainColor();
	}

	@Override
	public String doGetTag() {
		return TAG;
	}
	
	@Override
	public boolean canShowHelp() {
		return false;
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}

	@Override
	protected void doObtainArguments(Bundle bundle) {
	}

	@Override
	protected void doOnActionBarButtonClicked(int code) {
	}

	@Override
	public int getStackLevel() {
		return 1;
	}

	@Override
	public int getTitleRscId() {
		return R.string.label_confirmation;
	} 
	
	/**
	 * Stores both values in the static fields instead of an arguments bundle, which is why
	 * doObtainArguments has nothing to read.
	 */
	public static NationalLotteryConfirmationFragment newInstance(ListGameType type, NationalLotteryGameData winners) {
		gameType = type;
		gameData = winners;
		NationalLotteryConfirmationFragment fragment = new NationalLotteryConfirmationFragment();
		return fragment;
	}

	/**
	 * Builds a fragment that relies on whatever type and game data the last two-argument call left
	 * in the static fields.
	 */
	public static NationalLotteryConfirmationFragment newInstance() {
		NationalLotteryConfirmationFragment fragment = new NationalLotteryConfirmationFragment();
		return fragment;
	}
	

	public static ListGameType getGameType() {
		return gameType;
	}
	
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.national_lottery_game_confirmation, null);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Every field must be bound before updateUI_fixedElems runs, because that method styles and
	 * fills these views and starts the card request.
	 */
	protected void doFindViews(ViewGroup view) {
		
		SantaCasaUtils.updatePaddingFor29(view);

		_labelOptionsLayout = (LinearLayout) view.findViewById(R.id.label_options);
		_tabReview = (CustomTextView) view.findViewById(R.id.tab_review);
		_tabPayment = (CustomTextView) view.findViewById(R.id.tab_payment);
		
		_tabMiddleElem = (ImageView) view.findViewById(R.id.iv_triangle);
		_reviewLayoutParent = (RelativeLayout) view.findViewById(R.id.review_layout_parent);
		_reviewLayout = (ScrollView) view.findViewById(R.id.review_layout);
		_backButton = (CustomTextView) view.findViewById(R.id.return_button);
		_acceptButton = (CustomTextView) view.findViewById(R.id.accept_button);
		
		_detail_title = (CustomTextView) view.findViewById(R.id.tv_detail_title);
		_contestCompositeDate = (CustomTextView) view.findViewById(R.id.tv_contest_composite_date);
		_name = (CustomTextView) view.findViewById(R.id.tv_name);
		_recyclerView = (RecyclerView) view.findViewById(R.id.confirmationRecyclerView);
		_reviewBetValue = (CustomTextView) view.findViewById(R.id.reviewBetvalue);
		
		_paymentLayoutParent = (RelativeLayout) view.findViewById(R.id.payment_layout_parent);
		_paymentLayout = (ScrollView) view.findViewById(R.id.payment_layout);
		_cancelButton = (CustomTextView) view.findViewById(R.id.tv_cancel);
		_checkout = (CustomTextView) view.findViewById(R.id.checkout_tv);
		
		_paymentBetValue = (CustomTextView) view.findViewById(R.id.paymentBetvalue);
		_card = (PlayerCardView) view.findViewById(R.id.player_card);
		_how_to_charge = (CustomTextView) view.findViewById(R.id.tv_how_to_charge);
		_conditionsLabel = (CustomTextView) view.findViewById(R.id.tv_conditions);
		_checkView = (ImageView) view.findViewById(R.id.iv_check);

		updateUI_fixedElems();
	}

	protected void doAddListeners() {
		
		_backButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				_screen.onBackPressed();
			} 
		});
		
		// Clears the terms check each time the payment tab opens, so the user must tick it again
		// before checkout goes ahead; selecting the top elements switches them to their
		// payment-tab look.
		_acceptButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				_checkView.setSelected(false);
				
				updateSelectedStateForTopElements(true);
				updateTabTextColor();
				_reviewLayoutParent.setVisibility(View.INVISIBLE);
				_paymentLayoutParent.setVisibility(View.VISIBLE);
				
			}
		});
		
		// Returns to the review tab; the terms check is left as it is here, but it is cleared
		// again the next time accept is pressed.
		_cancelButton.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				updateSelectedStateForTopElements(false);
				updateTabTextColor();
				
				_reviewLayoutParent.setVisibility(View.VISIBLE);
				_paymentLayoutParent.setVisibility(View.INVISIBLE);
			}
		});
		
		// Fetches the back-office help content on how to load the player card, and only on success
		// opens it in a full-screen web view with the title and content under these extra keys.
		_how_to_charge.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				
				GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
				request.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);
				addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(
		    			TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), request,
		    			new RequestManager.RequestListener<BackOfficeContentDetailData>() {
							@Override
							public void onRequestSuccess(BackOfficeContentDetailData requestResponse) {
								Intent intent = new Intent(_screen, WebViewFullScreenGenericScreen.class);
								intent.putExtra("::WebViewGenericTitleKey::", requestResponse.getTitle());
								intent.putExtra("::WebViewCGenericContentKey::", requestResponse.getContent());
								_screen.startActivity(intent);
							}			
		    	}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal(), true);   	
			}
		});
		
		_conditionsLabel.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				Intent intent = new Intent(_screen, TermsConditionsScreen.class);
				_screen.startActivity(intent);
			}
		});
		
		// Toggles the terms check; the checkout listener reads this selected state to decide
		// whether to post the bets.
		_checkView.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				_checkView.setSelected(!_checkView.isSelected());
			}
		});
		
    	// Lets the user retry the player card lookup; the success handler of that request sets
    	// this same listener again.
    	_card.setOnRefreshClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				executeGetPlayerCardRequest();
			}			
		});
	}
	
	/**
	 * Runs once per view binding and sets the initial state: the review tab is visible, the
	 * payment tab is hidden, and all tab elements are unselected. Colours are resolved from
	 * resource ids to actual colour values here, because formatElement passes its colour straight
	 * to setTextColor.
	 */
	private void updateUI_fixedElems() {
		
		final Context context = SCApplication.getInstance().getBaseContext();
		final int gameMainColor = getGameMainColor();
		final int gameMainColorValue = context.getResources().getColor(gameMainColor);
		final int whiteColorValue = context.getResources().getColor(R.color.white);
		final boolean isClassicLottery = isClassicLottery();
		
		updateActionBarBackgroudColor();
		
		// top elements
		_labelOptionsLayout.setBackgroundResource(getPaymentTabBackgroundResource());
		_tabReview.setBackgroundResource(getReviewTabBackgroundResource());
		_tabPayment.setBackgroundResource(getPaymentTabBackgroundResource());	
		_tabMiddleElem.setImageResource(getMiddleElemTabBackgroundResource());
		_reviewLayoutParent.setVisibility(View.VISIBLE);
		_paymentLayoutParent.setVisibility(View.INVISIBLE);
		updateSelectedStateForTopElements(false);
		updateTabTextColor();
		
		formatElement(_backButton, context.getString(R.string.national_lottery_confirmation_back_button_title), gameMainColorValue);
		_acceptButton.setBackgroundResource(getGameMainColor());
		formatElement(_acceptButton, context.getString(R.string.national_lottery_confirmation_accept_button_title), whiteColorValue);
		
		formatElement(_detail_title, context.getString(R.string.national_lottery_confirmation_detail_title), gameMainColorValue);
		
		// The value named as a date is the contest composite number, inserted into the extraction
		// id format string.
		final String contestCompositeDate = gameData.getContestCompositeNumber();
		String contestCompositeNumber = String.format(context.getString(R.string.national_lottery_item_extraction_id_string_format), contestCompositeDate);
		
		formatElement(_contestCompositeDate, contestCompositeNumber, gameMainColorValue);
		formatElement(_name, gameData.getName(), gameMainColorValue);

		_recyclerView.setNestedScrollingEnabled(false); // this disable the scrolling also on the recyclerview itself
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		_recyclerView.setLayoutManager(manager);
		_recyclerView.addItemDecoration(new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_confirmation_items_margin)));
		// The adapter receives converted copies of the entries from getBetEntries, not the game
		// data's own entry objects.
		NationalLotteryConfirmationAdapter nationalLotteryConfirmationAdapter = new NationalLotteryConfirmationAdapter(getBetEntries(), gameType);
		_recyclerView.setAdapter(nationalLotteryConfirmationAdapter);
		
		// The same formatted amount is shown in both tabs, so the total stays the same when the
		// user switches between them.
		String formattedValue = AmountFormatter.format(gameData.getAmountToPay());
		formatElement(_reviewBetValue, formattedValue, gameMainColorValue);
		formatElement(_paymentBetValue, formattedValue, gameMainColorValue);
		
		_checkView.setImageResource(getRadioBtnImageResource());
		
		//HEXA COLOR FOR THE GAME
		String backgroundColorHexaString = "#"+Integer.toHexString(ContextCompat.getColor(context, gameMainColor) & 0x00ffffff);
		
        // The colour is masked with 0x00ffffff to drop alpha before being turned into hex, e.g.
        // 0xFF1A2B3C becomes "#1a2b3c" and then "#1A2B3C" after toUpperCase; that value becomes
        // the font colour of the bold second label in the HTML passed to Html.fromHtml.
        String label1 = this.getString(R.string.checkout_confirmation_label1) + "</font> <b><font color="
                + backgroundColorHexaString.toUpperCase() + ">" + this.getString(R.string.checkout_confirmation_label2) + "</font></b>";
        
        _conditionsLabel.setText(Html.fromHtml(label1));
		
		formatElement(_cancelButton, context.getString(R.string.national_lottery_confirmation_cancel_button_title), gameMainColorValue);
		_checkout.setBackgroundResource(getGameMainColor());
		formatElement(_checkout, context.getString(R.string.national_lottery_confirmation_checkout_button_title), whiteColorValue);
		// Attaches the checkout listener and enables the button; the same call restores it after a
		// failed checkout.
		setCheckoutButtonEnable();

		// The player card lookup starts as soon as the view is filled, so the payment tab already
		// holds card data when the user reaches it.
		executeGetPlayerCardRequest();
	}

    private void updateUI() {
       
    	final int gameMainColor = getGameMainColor();
		final Context context = SCApplication.getInstance().getBaseContext();
		final boolean isClassicLottery = isClassicLottery();
    }
    
	/**
	 * On success, the card reference is trimmed before the data goes to the card view, and the
	 * refresh listener is set again so a later tap repeats this request. Only the success callback
	 * is supplied here.
	 */
	private void executeGetPlayerCardRequest() {

		addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, new SCWebRequest(
		    			TAG, Constants.RequestsEnum.GET_CHECKOUT_PLAYER_CARD_ID.ordinal()), 
		    			new RequestManager.RequestListener<GetPlayerCardInfoResponseData>() {
							@Override
							public void onRequestSuccess(GetPlayerCardInfoResponseData requestResponse) {
								PlayerCardInfoData playerCardData = requestResponse.getPlayerCardInfo();
								

								playerCardData.setReference(playerCardData.getReference().trim());
								_card.setValues(playerCardData);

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
	 * Every colour, drawable and endpoint selector depends on this, and any type other than
	 * LotariaClassica is treated as the popular lottery.
	 */
	public boolean isClassicLottery() {
		return gameType == ListGameType.LotariaClassica;
	}
	
	/**
	 * Returns a colour resource id, not a colour value; callers that set text colour resolve it
	 * with getColor first.
	 */
	private int getGameMainColor() {
		if (isClassicLottery()) {
			return R.color.classic_lottery_end_color;
		}
			
		else 
	    	return R.color.popular_lottery_end_color;
	}
	
	private int getReviewTabBackgroundResource() {
		return isClassicLottery() ? R.drawable.classic_lottery_checkout : R.drawable.popular_lottery_checkout;
	}
	
	/**
	 * The review and payment tabs always get opposite text colours for the same selection state:
	 * unselected (review showing) gives review white and payment the game colour, and selected
	 * gives the reverse.
	 */
	private int getReviewTabTextColor() {
		int gameMainColor = getGameMainColor();
		return _tabReview.isSelected() ? gameMainColor : R.color.white; 
	}
	
	private int getPaymentTabBackgroundResource() {
		return isClassicLottery() ? R.drawable.classic_lottery_checkout_inverse : R.drawable.popular_lottery_checkout_inverse;
	}
	
	private int getPaymentTabTextColor() {
		int gameMainColor = getGameMainColor();
		return _tabPayment.isSelected() ? R.color.white : gameMainColor; 
	}
	
	private int getMiddleElemTabBackgroundResource() {
		return isClassicLottery() ? R.drawable.selector_classic_lottery_triangle : R.drawable.selector_popular_lottery_triangle;
	}
	
	private int getRadioBtnImageResource() {
		return isClassicLottery() ? R.drawable.selector_classic_lottery_radio_button : R.drawable.selector_popular_lottery_radio_button;
	}

	private void updateActionBarBackgroudColor() {
		_screen.updateActionBarColor(getGameMainColor());
	}

	private boolean isTablet() {
		return _screen.isTablet();
	}
	
	/**
	 * Sets the same flag on all four top elements so their selector drawables switch together;
	 * true means the payment tab is shown and false means the review tab.
	 */
	private void updateSelectedStateForTopElements(boolean value) {
		_labelOptionsLayout.setSelected(value);
		_tabReview.setSelected(value);
		_tabPayment.setSelected(value);
		_tabMiddleElem.setSelected(value);
	}
	
	/**
	 * Reads the tabs' selected state, so it must run after updateSelectedStateForTopElements, as
	 * every caller does.
	 */
	private void updateTabTextColor() {
		_tabReview.setTextColor(getResources().getColor(getReviewTabTextColor()));
		_tabPayment.setTextColor(getResources().getColor(getPaymentTabTextColor()));
	}
	
	/**
	 * Copies number, series and fractions of each game data entry into the adapter's entry type;
	 * an empty list gives an empty result. Checkout sends the game data's own entries, not these
	 * copies.
	 */
	private List<NationalLotteryBetEntry> getBetEntries() {
		List<NationalLotteryGameData.NationalLotteryEntry> betEntries = gameData.getBetEntries();
		List<NationalLotteryBetEntry> res = new ArrayList<NationalLotteryBetEntry>();
		for (NationalLotteryGameData.NationalLotteryEntry betEntry : betEntries) {
			res.add(new NationalLotteryBetEntry(betEntry.getNumber(), betEntry.getSerie(), betEntry.getFractions()));
		}
		return res;
	}	
	
	/**
	 * The colour must already be a resolved colour value; passing a resource id here would be read
	 * as a raw colour.
	 */
	private void formatElement(CustomTextView element, String content, int color) {
		element.setText(content);
		element.setTextColor(color);
	}
	
	
	/**
	 * Called at setup and after each failed checkout, to undo the listener removal and disabling
	 * done in executePostCheckoutNationalLottery.
	 */
	private void setCheckoutButtonEnable() {
		_checkout.setOnClickListener(checkoutClick());
		_checkout.setEnabled(true);
	}
	
	/**
	 * Passes the checkout response and game type to the finalized screen, then switches the main
	 * screen to the home option behind it, so going back from that screen does not return to this
	 * confirmation.
	 */
	private void goToPaymentDoneScreen(CheckoutNationalLotteryResponseData data) {
	
		Intent finalizedGameIntent;
		
		finalizedGameIntent = new Intent(_screen, GameFinalizedNationalLotteryScreen.class);

		finalizedGameIntent.putExtra(GameFinalizedNationalLotteryScreen.CHECKOUT_DATA, data);
		finalizedGameIntent.putExtra(GameFinalizedNationalLotteryScreen.GAMETYPE_DATA, gameType);
		
        _screen.startActivityForResult(finalizedGameIntent, 13);
        _screen.performClickHomeMenuOption();
	}
	
	
	/**
	 * Posts to the classic lottery checkout endpoint. Success opens the finalized screen. Every
	 * failure path enables the checkout button again. A request error shows the processed-checkout
	 * alert (home on dismissal), while a connection error or timeout shows the timeout alert
	 * (active bets on dismissal).
	 */
	private void executePostCheckoutClassicLottery(CheckoutNationalLotteryRequest request) {

		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().postCheckoutClassicLottery(_screen, new SCWebRequest(TAG,
				Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()), request,
				new RequestManager.RequestListener<CheckoutNationalLotteryResponseData>() {
					@Override
					public void onRequestSuccess(CheckoutNationalLotteryResponseData data) {
						goToPaymentDoneScreen(data);
					}

					@Override
					public void onRequestHeaderInvalid(Object requestResponse) {
						super.onRequestHeaderInvalid(requestResponse);
						setCheckoutButtonEnable();
					}
				}, new SCHandleRequestError() {
					@Override
					public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.processed_checkout_error), ERROR_500_ERROR_CODE);
					}

					@Override
					public void onInternetConnectionError(Activity activity,
							WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
					}

					@Override
					public void onRequestTimeout(Activity activity,
							WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
					}
					
				}), Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal(), true);
	}
	
	/**
	 * Same handling as the classic checkout, but posts to the popular lottery endpoint; the
	 * success path, re-enabling and alert codes are identical.
	 */
	private void executePostCheckoutPopularLottery(CheckoutNationalLotteryRequest request) {

		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().postCheckoutPopularLottery(_screen, new SCWebRequest(TAG,
				Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal()), request,
				new RequestManager.RequestListener<CheckoutNationalLotteryResponseData>() {
					@Override
					public void onRequestSuccess(CheckoutNationalLotteryResponseData data) {
						goToPaymentDoneScreen(data);
					}
					
					@Override
					public void onRequestHeaderInvalid(Object requestResponse) {
						super.onRequestHeaderInvalid(requestResponse);
						setCheckoutButtonEnable();
					}
				}, new SCHandleRequestError() {
					@Override
					public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.processed_checkout_error), ERROR_500_ERROR_CODE);
					}

					@Override
					public void onInternetConnectionError(Activity activity,
							WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
					}

					@Override
					public void onRequestTimeout(Activity activity,
							WebRequest webRequest) {
						setCheckoutButtonEnable();
						showAlertDialog(null, activity.getString(R.string.checkout_timeout_error), ERROR_TIMETOUT);
					}
					
				}), Constants.RequestsEnum.POST_CHECKOUT_REQUEST_ID.ordinal(), true);
	}	
	
	
	/**
	 * Removes the listener and disables the button before posting, so repeated taps cannot send a
	 * second checkout while one is pending. The request carries the game id, composite number and
	 * raw bet entries, and the endpoint is picked by game type.
	 */
	private void executePostCheckoutNationalLottery() {
		
    	_checkout.setOnClickListener(null);
    	_checkout.setEnabled(false);

    	final CheckoutNationalLotteryRequest request = new CheckoutNationalLotteryRequest(gameData.getId(), gameData.getContestCompositeNumber(), gameData.getBetEntries());

    	if (isClassicLottery()) {
    		executePostCheckoutClassicLottery(request);
    	}
    		
    	else {
    		executePostCheckoutPopularLottery(request);
    	}
	}
	
	/**
	 * A new listener is built on each call. Without the terms check selected, it shows the terms
	 * alert with code -1, which matches neither routing code, so dismissing that alert leaves the
	 * user on this screen.
	 */
	private View.OnClickListener checkoutClick() {
		return new View.OnClickListener() {  
			public void onClick(View v) {
				if (_checkView.isSelected()) {
					executePostCheckoutNationalLottery();
				}

				else { 
					showAlertDialog(null, _screen.getString(R.string.checkout_terms), -1);
				}
			}
		};
	}

	/**
	 * Only the two checkout failure codes lead anywhere; any other code, including the terms
	 * alert's -1, does nothing.
	 */
	@Override
	public void onAlertDialogClick(int errorCode) {
		if (errorCode == ERROR_500_ERROR_CODE) {
			_screen.performClickHomeMenuOption();
		}
		
		else if (errorCode == ERROR_TIMETOUT) {
			_screen.performClickActiveBetsMenuOption();
		}
	}
}
