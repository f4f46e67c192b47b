/*
 * Activity shown after an annuity bet checkout: it reads the checkout data and a history flag from
 * the launching intent, fills in the total, the status and up to two bet views, and returns an
 * integer result under the ::AnnuityCheckoutData key when closed. onCreate must run findViews
 * before addListeners and setValues, because both use the views it assigns. The info button opens
 * TooltipsScreen with one tooltip placed from the display size. Resuming with a live session that
 * needs authentication triggers a login, and doAfterLogin clears that need.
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
import pt.inm.jscml.http.entities.response.annuity.AnnuityCheckoutData;
import pt.inm.jscml.http.entities.response.annuity.CheckoutAnnuityResponseData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.BetPaymentFinalView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.DownArrowHeadTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

public class GameFinalizedAnnuityScreen extends ExecuteRequestScreen {


    /* ********************************************************************************************
     *	Publics
     * ******************************************************************************************** */
    public static String TAG = "pt.inm.jscml.screens.gamefinalized.GameFinalizedAnnuityScreen";

    public static String COMES_FROM_HISTORY = TAG + "::history";

    public static String CHECKOUT_DATA = TAG + "::CHECKOUT_DATA";

    /**
     * Unlike the other two keys, PRICE is not prefixed with TAG.
     */
    public static String PRICE = "::PRICE";

    /* ********************************************************************************************
     *	Privates
     * ******************************************************************************************** */


    private TextView _exit,_playagain;
    private BetPaymentFinalView _bet1,_bet2;
    private CheckoutAnnuityResponseData _checkoutData;
    private TextView _totalPrice, _paymentStatus;
    private CustomTextView _labelGoodLuck;
    private View _actionbarBack;
    private boolean _comesFromHistory;
    private View _info;
    /**
     * Static, so the tooltip list is shared by every instance of this screen in the process; it
     * is rebuilt on every info tap.
     */
    private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();


    /* ********************************************************************************************
     *	Live Cycle
     * ******************************************************************************************** */

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_payment_done);

        final Bundle bundle = getIntent().getExtras();

        // The launching intent must carry extras including CHECKOUT_DATA, since bundle and
        // _checkoutData are used without null checks; an absent COMES_FROM_HISTORY reads as false.
        _checkoutData = bundle.getParcelable(CHECKOUT_DATA);
        _comesFromHistory = bundle.getBoolean(COMES_FROM_HISTORY);

        findViews();
        addListeners();
        setValues();
    }
    /* ********************************************************************************************
     *	Views
     * ******************************************************************************************** */


    private void findViews() {
        _info 			= findViewById(R.id.info_payment);
        _exit 			= (TextView)findViewById(R.id.tv_exit);
        _playagain 		= (TextView)findViewById(R.id.tv_playagain);
        _bet1 			= (BetPaymentFinalView)findViewById(R.id.bet1);
        _bet2 			= (BetPaymentFinalView)findViewById(R.id.bet2);
        _totalPrice 	= (TextView)findViewById(R.id.price_total);
        _paymentStatus	= (TextView)findViewById(R.id.tv_paymentStatus);
        _labelGoodLuck	= (CustomTextView) findViewById(R.id.label_goodluck);
        _actionbarBack	= findViewById(R.id.main_action_bar_menu_button);
    }

    /* ********************************************************************************************
     *	Listeners
     * ******************************************************************************************** */

    private void addListeners() {

        _actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent returnIntent = new Intent();
                // The result value is 6 when opened from history and 2 otherwise; the exit button
                // returns the same values.
                returnIntent.putExtra("::AnnuityCheckoutData", _comesFromHistory ? 6 : 2);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        _exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent returnIntent = new Intent();
                returnIntent.putExtra("::AnnuityCheckoutData", _comesFromHistory ? 6 : 2);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        _playagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent returnIntent = new Intent();
                // Play again returns 9 whatever the history flag is.
                returnIntent.putExtra("::AnnuityCheckoutData", 9);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        _info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip is rebuilt on every tap so it uses the current display size.
                tooltips.clear();
                if (tooltips.isEmpty()) {
                    Point anchorPos;
                    DownArrowHeadTooltip downArrowHeadTooltipPointa;

                    int offset;
                    // Arrow head size: 20dp converted to pixels, used for both sides of the Size.
                    int w = (int) DimensionsHelper.convertDpToPixelWithDensity(20, GameFinalizedAnnuityScreen.this);
                    // On a tablet the anchor is at half width and two fifths of the height, e.g.
                    // 1600x2560 gives (800, 1024) and offset 800; on a phone it is the screen
                    // centre, e.g. 1080x1920 gives (540, 960) and offset 1080 / 3 * 2 = 720,
                    // evaluated left to right with integer division.
                    if (isTablet()) {
                        anchorPos = new Point(_displayWidth / 2, (_displayHeight / 5) * 2);
                        offset = _displayWidth / 2;

                    } else {
                        anchorPos = new Point(_displayWidth / 2, _displayHeight / 2);
                        offset = _displayWidth / 3 * 2;
                    }

                    // The label point shifts left by a quarter of the width when _isTabletDevice
                    // is set, or a third otherwise, and up by two arrow heights.
                    downArrowHeadTooltipPointa = new DownArrowHeadTooltip(anchorPos, new Size(w, w),
                            getString(R.string.tooltip_good_luck_detail_tip), new Point(0, 0), new Point(-_displayWidth / (_isTabletDevice ? 4 : 3), -2 * w), -1, -1, offset);
                    tooltips.add(downArrowHeadTooltipPointa);
                }

                Intent tooltipsScreen = new Intent(GameFinalizedAnnuityScreen.this, TooltipsScreen.class);
                tooltipsScreen.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
                startActivity(tooltipsScreen);
            }
        });



    }
    @Override
    public void onBackPressed() {
        final Intent returnIntent = new Intent();
        // The back key returns 6 from history like the other close actions, but 9 otherwise, the
        // same value as play again.
        returnIntent.putExtra("::AnnuityCheckoutData", _comesFromHistory ? 6 : 9);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
    /* ********************************************************************************************
     *	Methods
     * ******************************************************************************************** */

    private void setValues(){

        // The total is set before the list check, so it stays visible when the list is null; the
        // error branches below hide it again.
        _totalPrice.setText(AmountFormatter.format(_checkoutData.getTotalBetPrice()));

        final List<AnnuityCheckoutData> checkoutList = _checkoutData.getCheckoutList();

        if(checkoutList != null) {

            boolean hasError = false;
            boolean hasNotPlaced = false;


            // Every entry is scanned: any Pending marks the checkout as not placed and any Error
            // as failed. Both can be set, and hasError wins below, e.g. statuses [Pending, Error]
            // show the error texts.
            for (final AnnuityCheckoutData checkoutData : checkoutList) {
                if (checkoutData.getBetStatus() == BetStatus.Pending) {
                    hasNotPlaced = true;
                }

                if(checkoutData.getBetStatus() == BetStatus.Error) {
                    hasError = true;
                }
            }

            // An empty list is shown as an error and returns early, since there is no first entry
            // to bind to _bet1.
            if (checkoutList.isEmpty()){
                _labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
                _paymentStatus.setText(getString(R.string.bet_finalized_error));
                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));
                setErrorAlertDrawable();
                _paymentStatus.setCompoundDrawablePadding(5);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                _totalPrice.setVisibility(View.INVISIBLE);
                _bet1.setVisibility(View.GONE);
                return;
            }

            // Only the first two entries are displayed; any further entries are not shown.
            final AnnuityCheckoutData checkoutData = checkoutList.get(0);

            if(hasError) {
                _paymentStatus.setText(getString(R.string.bet_finalized_error));
                setErrorAlertDrawable();
                _labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _totalPrice.setVisibility(View.INVISIBLE);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            else if (hasNotPlaced) {
                _paymentStatus.setText(getString(R.string.bets_not_placed_title));
                setErrorAlertDrawable();
                _labelGoodLuck.setText(getString(R.string.bets_not_placed));
                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _totalPrice.setVisibility(View.INVISIBLE);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            else {
                // Reached when no entry is Pending or Error: the success icon goes to the right of
                // the status text, whereas both error states put the alert icon above it.
                _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_validation_payments, 0);
            }
            _bet1.setCheckoutValues(checkoutData);

            // _bet2 is made visible only when a second entry exists.
            if (checkoutList.size() > 1){
                final AnnuityCheckoutData checkoutDatabet2 = checkoutList.get(1);
                _bet2.setVisibility(View.VISIBLE);
                _bet2.setCheckoutValues(checkoutDatabet2);
            }
        }
    }

    /**
     * Places the alert icon above the status text, replacing any compound drawable set before.
     */
    public void setErrorAlertDrawable() {
        _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alert, 0, 0);
    }

    @Override
    protected void doOnRequestRetry(int requestId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login runs only when a session exists and authentication is flagged as needed.
        if (SCApplication.getInstance().getUserSessionData() != null && SCApplication.getInstance().authenticationIsNeeded()) {
            executeLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doAfterLogin(UserSessionData userSessionData,
                                boolean updatePlayerPreferences,
                                boolean hasClosedConversations,
                                boolean addCredit) {
        // Clearing the flag stops the next onResume from logging in again.
        SCApplication.getInstance().setAuthenticationNotNeeded();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every close path, the three buttons and the back key
        // alike, slides this screen out to the right.
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

}
