/*
 * Shows the outcome of a Totoloto checkout and hands a result code back to the screen that opened
 * it. onCreate reads the parcelable checkout data and a history flag from the intent extras, then
 * runs findViews, addListeners and setValues in that order, because the later two use the views
 * found first. setValues picks one of three states: any Error bet takes precedence over any
 * Pending bet, and an empty list is also shown as an error. Every closing path puts an integer
 * under the key "::TototolotCheckoutData" with RESULT_OK. onResume and onActivityResult start a
 * login when the application needs it.
 */
package pt.inm.jscml.screens.gamefinalized;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.totoloto.CheckoutTotolotoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.TotolotoCheckoutData;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.BetPaymentFinalView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.DownArrowHeadTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

public class GameFinalizedTotolotoScreen extends ExecuteRequestScreen {
	
	/**
	 * Prefix for the extra keys below, so COMES_FROM_HISTORY and CHECKOUT_DATA are unique to this
	 * screen.
	 */
	public static String TAG = "pt.inm.jscml.screens.gamefinalized.GameFinalizedTotolotoScreen";
	
	public static String COMES_FROM_HISTORY = TAG + "::history";
	
	public static String CHECKOUT_DATA = TAG + "::CHECKOUT_DATA";
	
	public static String PRICE = "::PRICE";
	/**
	 * Read from the intent in onCreate; setValues dereferences it without a null check.
	 */
	private CheckoutTotolotoResponseData _checkoutData;
	
	private TextView _totalPrice;
	private TextView _paymentStatus;
	private TextView _exit;
	private TextView _playagain;
	private CustomTextView _labelGoodLuck;
	
	/**
	 * _bet1 shows the first checkout entry, and _bet2 is made visible only when there is a second
	 * entry.
	 */
	private BetPaymentFinalView _bet1;
	private BetPaymentFinalView _bet2;
	
	/**
	 * Static, so the list is shared by every instance of this screen; it is rebuilt on every
	 * info tap.
	 */
	private static ArrayList<Tooltip> tooltips=new ArrayList<Tooltip>();
	
	private View _info;
	private View _actionbarBack;
	/**
	 * When true, the exit, action-bar and back paths all return 6 instead of their usual code.
	 */
	private boolean _comesFromHistory;
	
	@Override
	protected String doGetTag() {
		return TAG;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_payment_done);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null otherwise and
		// this line would throw.
		_checkoutData = (CheckoutTotolotoResponseData) extras.getParcelable(CHECKOUT_DATA);
		_comesFromHistory = extras.getBoolean(COMES_FROM_HISTORY);
		
		findViews();
		addListeners();
		setValues();
		
	}
	
	private void findViews(){
		_info = findViewById(R.id.info_payment);
		
		_exit = (TextView) findViewById(R.id.tv_exit);
		_playagain = (TextView) findViewById(R.id.tv_playagain);
		_bet1 = (BetPaymentFinalView) findViewById(R.id.bet1);
		_bet2 = (BetPaymentFinalView) findViewById(R.id.bet2);
		_totalPrice = (TextView) findViewById(R.id.price_total);
		_paymentStatus = (TextView) findViewById(R.id.tv_paymentStatus);
		_labelGoodLuck = (CustomTextView) findViewById(R.id.label_goodluck);
		_actionbarBack = findViewById(R.id.main_action_bar_menu_button);
	}
	
	private void addListeners(){
		_actionbarBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
		        // Same key and codes as the exit button: 6 when opened from history, otherwise 2.
		        data.putExtra("::TototolotCheckoutData", _comesFromHistory ? 6 : 2);
		        setResult(Activity.RESULT_OK, data);
		        finish();
		        
			}			
		});
		
		_exit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
		        data.putExtra("::TototolotCheckoutData", _comesFromHistory ? 6 : 2);
		        setResult(Activity.RESULT_OK, data);
		        finish();
			}			
		});
		
		_playagain.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
		        // Play again returns 3 whether or not the screen came from history.
		        data.putExtra("::TototolotCheckoutData", 3);
		        setResult(Activity.RESULT_OK, data);
		        finish();	
			}			
		});
		
		_info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Rebuilt on every tap, so positions come from the current display size. For
				// example, on a 1080-pixel-wide display the anchor x is 540, the x offset is -270
				// and the width is 540.
				tooltips.clear();
				if (tooltips.isEmpty()) {
					// 20dp converted to pixels for this display; it sets the tooltip's square size
					// and, doubled and negated, its vertical offset.
					int size20 = (int) DimensionsHelper.convertDpToPixelWithDensity(20, GameFinalizedTotolotoScreen.this); 
					tooltips.add(new DownArrowHeadTooltip(
							new Point(_displayWidth/2, _displayHeight/2),
							new Size(size20, size20),
							getString(R.string.tooltip_good_luck_detail_tip),
							new Point(0,0), 
							new Point(-_displayWidth/4, -2 * size20),
							-1,
							-1,
							_displayWidth/2
						));
				}
				Intent intent = new Intent(GameFinalizedTotolotoScreen.this, TooltipsScreen.class);
				// Sends the shared static list itself as the parcelable extra.
				intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
				startActivity(intent);
			}			
		});
		
	}
	
	@Override
	public void onBackPressed(){
		Intent data = new Intent();
        // Unlike the exit button, system back returns 3 rather than 2 when not opened from
        // history.
        data.putExtra("::TototolotCheckoutData", _comesFromHistory ? 6 : 3);
        setResult(Activity.RESULT_OK, data);
        finish();
	}
	
	/**
	 * Sets the total price first, so it is filled in even when the checkout list is null and the
	 * method returns early with the layout defaults. An empty list gets its own error layout and
	 * returns before any bet view is filled. Otherwise a scan of all entries sets hasError and
	 * isPending; for statuses [Pending, Error] both become true and the error branch wins. In
	 * every non-empty case the first two entries are still bound to the bet views.
	 */
	private void setValues() {
		_totalPrice.setText(AmountFormatter.format(_checkoutData.getTotalBetPrice()));
		boolean isPending = false, hasError=false;
		List<TotolotoCheckoutData> list = _checkoutData.getCheckoutList();		
		if (list != null) {			
			for(TotolotoCheckoutData data : list){
				if( data.getBetStatus()==BetStatus.Pending){
					isPending = true;
				}
				if( data.getBetStatus()==BetStatus.Error){
					hasError = true;
				}
			}			
		}else{
			return;
		}
		if (list.isEmpty()) {
			_labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
			 
			_paymentStatus.setText(getString(R.string.bet_finalized_error));
			setErrorAlertDrawable();
			// Five pixels of padding between the alert icon and the status text, set only in the
			// empty-list case.
			_paymentStatus.setCompoundDrawablePadding(5);
			
			_totalPrice.setVisibility(View.INVISIBLE);
			
			// Only _bet1 is hidden here; _bet2 keeps whatever visibility the layout gives it.
			_bet1.setVisibility(View.GONE);
			
			_labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			return;
		}
		
		// The first entry always feeds _bet1, whatever its status.
		TotolotoCheckoutData data = list.get(0);
		if(hasError){
			
			_paymentStatus.setText(getString(R.string.bet_finalized_error));
			setErrorAlertDrawable();
			_labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
			_labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
			_paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));
			_totalPrice.setVisibility(View.INVISIBLE);
			_labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
		}else if(isPending){
			
			_paymentStatus.setText(getString(R.string.bets_not_placed_title));
			setErrorAlertDrawable();
			_labelGoodLuck.setText(getString(R.string.bets_not_placed));
			_labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
			_paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));
			_totalPrice.setVisibility(View.INVISIBLE);
			_labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}		
		else{
			// The success icon goes to the right of the text, while setErrorAlertDrawable puts the
			// alert icon above it.
			_paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_validation_payments, 0);
		}
		_bet1.setCheckoutValues(data);		
		
		// Only the first two entries are shown; any further entries are not displayed.
		if(list.size() > 1) {
			TotolotoCheckoutData secondBetData = list.get(1);
			_bet2.setVisibility(View.VISIBLE);
			_bet2.setCheckoutValues(secondBetData);
		}
	}
	
	public void setErrorAlertDrawable(){
		// Replaces all four compound drawables, leaving just the alert icon on top.
		_paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alert, 0, 0);
	}
	
  	@Override
  	protected void onResume() {
  		super.onResume();
  		// Logs in again only when a session exists and the application reports that authentication
  		// is needed.
  		if (SCApplication.getInstance().getUserSessionData() != null && SCApplication.getInstance().authenticationIsNeeded()) {
  			executeLogin();
  		}
  		
  	}
	
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data)
 {
     super.onActivityResult(requestCode, resultCode, data);
     // A result code of 123 from any started activity triggers a login, whatever the request code
     // was.
     if (resultCode == 123) {
   		executeLogin();
   	}
 }
  	
  	@Override
	protected void doAfterLogin(UserSessionData userData,
			boolean isUpgradeRequest, boolean isLogin, boolean rootDetected) {
		// Clears the flag, so the next onResume does not start another login.
		SCApplication.getInstance().setAuthenticationNotNeeded();
	}

	@Override
	public void finish() {
		super.finish();
		// Every closing path above ends in finish, so this exit animation applies to all of them.
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}

	@Override
	protected void doOnRequestRetry(int typeOfRequest) {
	}	

}
