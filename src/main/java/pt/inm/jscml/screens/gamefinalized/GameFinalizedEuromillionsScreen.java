/*
 * Shows the result of a Euromillions checkout. The checkout arrives as a parcelable in the
 * launching intent, with a flag telling whether the screen was opened from history. onCreate reads
 * those extras, then finds the views, wires the listeners and fills the views, in that order,
 * because setValues writes into the views that findViews binds. The status shown comes from the
 * bet statuses in the checkout list: an empty list or any Error outranks any Pending, and only a
 * list with neither gets the validation icon. Every way out sets RESULT_OK with an integer under
 * one extra key and then finishes.
 */
package pt.inm.jscml.screens.gamefinalized;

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
import pt.inm.jscml.http.entities.response.euromillions.CheckoutEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsCheckoutData;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.BetPaymentFinalView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.DownArrowHeadTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

/**
 * The class relies on the inherited fields _displayWidth, _displayHeight and _isTabletDevice, and
 * on isTablet and executeLogin from ExecuteRequestScreen or its ancestors.
 */
public class GameFinalizedEuromillionsScreen extends ExecuteRequestScreen {

    @Override
    protected String doGetTag() {
        return TAG;
    }

    public static String TAG = "pt.inm.jscml.screens.gamefinalized.GameFinalizedEuromillionsScreen";
    /**
     * Extra keys are prefixed with TAG. CHECKOUT_DATA must hold a CheckoutEuromillionsResponseData
     * parcelable. COMES_FROM_HISTORY is read with getBoolean, so it is false when absent.
     */
    public static String COMES_FROM_HISTORY = TAG+"::history";
    public static String CHECKOUT_DATA = TAG+"::CHECKOUT_DATA";
    public static String PRICE = "::PRICE";

    private View _actionbarBack;
    private TextView _exit, _playagain;

    /**
     * Set once in onCreate. setValues dereferences it with no null check, so the intent must carry
     * it.
     */
    private CheckoutEuromillionsResponseData _checkoutData;
    private CustomTextView _labelGoodLuck;
    private TextView _totalPrice;
    private TextView _paymentStatus;
    /**
     * Only the first two items of the checkout list get a view (_bet1 and _bet2). Items from index
     * 2 on are not shown.
     */
    private BetPaymentFinalView _bet1;
    private BetPaymentFinalView _bet2;

    private View _info;

    private BetPaymentFinalView _llJokerOptions;

    /**
     * Made visible only when the matching bet returns a non-null getSm.
     */
    private BetPaymentFinalView betSm;
    private BetPaymentFinalView betSm2;

    /**
     * Chooses result code 6 instead of 2 or 1 on every exit except play again.
     */
    private boolean _comesFromHistory;

    /**
     * Static, so it outlives this activity. It is refilled on every info tap. Its positions come
     * from the display size at that tap.
     */
    private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_payment_done);

        // The launching intent must carry extras, because the Bundle is used without a null check.
        final Bundle completeData = getIntent().getExtras();
        _checkoutData = completeData.getParcelable(CHECKOUT_DATA);
        _comesFromHistory = completeData.getBoolean(COMES_FROM_HISTORY);

        // setValues and the listeners use fields that findViews assigns, so findViews must run
        // first.
        findViews();
        addListeners();
        setValues();
    }

    private void findViews() {

        _info = findViewById(R.id.info_payment);
        _exit = (TextView) findViewById(R.id.tv_exit);
        _playagain = (TextView) findViewById(R.id.tv_playagain);   
        _bet1 = (BetPaymentFinalView) findViewById(R.id.bet1);
        _bet2 = (BetPaymentFinalView) findViewById(R.id.bet2);
        _totalPrice = (TextView) findViewById(R.id.price_total);
        _paymentStatus = (TextView) findViewById(R.id.tv_paymentStatus);
        _llJokerOptions = (BetPaymentFinalView) findViewById(R.id.ll_joker_options);
        _labelGoodLuck = (CustomTextView) findViewById(R.id.label_goodluck);
        _actionbarBack = findViewById(R.id.main_action_bar_menu_button);
        betSm = (BetPaymentFinalView) findViewById(R.id.bet_sm);
        betSm2 = (BetPaymentFinalView) findViewById(R.id.bet_sm_2);
    }

    private void addListeners() {

        _actionbarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The code is 6 when opened from history and 2 otherwise. The caller reads it
                // under the "::EuromillionsCheckoutData" key.
                intent.putExtra("::EuromillionsCheckoutData", _comesFromHistory ? 6 : 2);
                setResult(RESULT_OK, intent);
                finish();                
            }
        });

        _exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same result as the action bar back button.
                intent.putExtra("::EuromillionsCheckoutData", _comesFromHistory ? 6 : 2);
                setResult(RESULT_OK, intent);
                finish();  
            }
        });

        _playagain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Play again always returns 1, whatever the history flag is.
                intent.putExtra("::EuromillionsCheckoutData", 1);
                setResult(RESULT_OK, intent);
                finish();  
            }
        });
        
        _info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilt on every tap, so positions and text follow the current display and locale.
                tooltips.clear();
                if (tooltips.isEmpty()){
                    Point position;
                    int arrowPos;
                    // The divisions are integer divisions. On a 1080x1920 phone the anchor is
                    // (540, 960) and the arrow sits at x 720. On a tablet the height is divided
                    // before it is doubled, so a height of 1923 gives y = 384*2 = 768.
                    if (isTablet()){
                        final Point infoPosition = new Point(_displayWidth/2, (_displayHeight/5)*2);
                        position = infoPosition; 
                        arrowPos = _displayWidth/2;
                    } else {
                        final Point infoPosition = new Point(_displayWidth/2, _displayHeight/2);
                        position = infoPosition; 
                        arrowPos = (_displayWidth/3)*2;
                    }
                    // The 20 dp converted to pixels is cast to int, which drops any fraction. It
                    // sets the square size and also the vertical offset, -size*2.
                    final int size = (int) DimensionsHelper.convertDpToPixelWithDensity(20, GameFinalizedEuromillionsScreen.this);
                    // The x offset is picked by the _isTabletDevice field, not by isTablet(). For
                    // a 1080-wide phone it is -360.
                    DownArrowHeadTooltip tooltip = new DownArrowHeadTooltip(position, new Size(size, size), getString(R.string.tooltip_good_luck_detail_tip), new Point(0, 0), new Point(_isTabletDevice ? -_displayWidth/4 : -_displayWidth/3, -size*2), 
                                                                            -1, -1, arrowPos);
                    tooltips.add(tooltip);
                }
                Intent intent = new Intent(GameFinalizedEuromillionsScreen.this, TooltipsScreen.class);
                // putParcelableArrayListExtra requires the Tooltip elements to be Parcelable. They
                // are written into the intent when the activity starts.
                intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
                // Started without requesting a result, so this screen stays beneath and runs
                // onResume again when the tooltip screen closes.
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hardware back returns 1 when not from history. The back arrow and exit return 2 in that
        // case.
        intent.putExtra("::EuromillionsCheckoutData", _comesFromHistory ? 6 : 1);
        setResult(RESULT_OK, intent);
        finish();  
    }

    private void setValues() {

        // The total is formatted before the list is checked. The empty, error and pending branches
        // later hide it again.
        _totalPrice.setText(AmountFormatter.format(_checkoutData.getTotalBetPrice()));

        List<EuromillionsCheckoutData> list = _checkoutData.getCheckoutList();

        // A null list leaves every view except the total at its layout state.
        if(list!=null){

            boolean isBetPending = false;
            boolean hasBetError = false;

            // The whole list is scanned, so both flags can end up true.
            for (EuromillionsCheckoutData euromillionsCheckoutData : list) {
                if(euromillionsCheckoutData.getBetStatus()==BetStatus.Pending){
                    isBetPending = true;
                }
                if(euromillionsCheckoutData.getBetStatus() == BetStatus.Error){
                    hasBetError = true;
                }
            }

            // This check must come before list.get(0) below, which would throw on an empty list.
            // _bet1 is hidden and the method returns early.
            if(list.isEmpty()){
                _labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
                _paymentStatus.setText(getString(R.string.bet_finalized_error));

                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));

                setErrorAlertDrawable();

                // This 5 px drawable padding is applied only in the empty-list branch.
                _paymentStatus.setCompoundDrawablePadding(5);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                _totalPrice.setVisibility(TextView.INVISIBLE);
                _bet1.setVisibility(View.GONE);
                return;
            }

            EuromillionsCheckoutData itemBet1 = list.get(0);

            // Error takes precedence: a list of [Pending, Error] shows the error texts.
            if(hasBetError){
                _paymentStatus.setText(getString(R.string.bet_finalized_error));
                setErrorAlertDrawable();
                _labelGoodLuck.setText(getString(R.string.invalid_register_checkout));

                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));

                _totalPrice.setVisibility(TextView.INVISIBLE);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            }else if(isBetPending){
                _paymentStatus.setText(getString(R.string.bets_not_placed_title));
                setErrorAlertDrawable();
                _labelGoodLuck.setText(getString(R.string.bets_not_placed));

                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));

                _totalPrice.setVisibility(TextView.INVISIBLE);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            }else{
                // In the success case the validation icon goes in the right-hand slot. The error
                // branches put the alert in the top slot.
                _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_validation_payments, 0);
            }

            // Once the list is non-empty, the first bet is always filled, whatever its status.
            _bet1.setCheckoutValues(itemBet1);

            if(itemBet1.getSm()!=null){
                betSm.setVisibility(View.VISIBLE);
                betSm.setCheckoutValues(itemBet1.getSm());
            }

            // With a single item, _bet2 and betSm2 stay in their layout state.
            if(list.size()>1){

                EuromillionsCheckoutData itemBet2 = list.get(1);

                _bet2.setVisibility(View.VISIBLE);
                _bet2.setCheckoutValues(itemBet2);

                if(itemBet2.getSm()!=null){
                    betSm2.setVisibility(View.VISIBLE);
                    betSm2.setCheckoutValues(itemBet2.getSm()); 
                }

            }
        }


    }

    /**
     * Puts the alert icon above the text and clears the other three compound drawable slots.
     */
    public void setErrorAlertDrawable(){
        _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alert, 0, 0);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from TooltipsScreen.
        super.onResume();

        //se já esta logado, mas é necessário efetuar Login de Novo. Dados Inválidos...
        if(SCApplication.getInstance().getUserSessionData()!=null && SCApplication.getInstance().authenticationIsNeeded()){
            executeLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is retried on this screen.
     */
    @Override
    protected void doOnRequestRetry(int actionId) {

    }


    @Override
    protected void doAfterLogin(UserSessionData data,boolean backFromLogin, boolean backFromRequestPasswordChange, boolean restartMyAccount) {
        // Clears the flag so later onResume calls do not start executeLogin again.
        SCApplication.getInstance().setAuthenticationNotNeeded();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit goes through finish, so they all share this animation: the screen slides out
        // to the right while the screen below stays still.
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

}
