/*
 * Shows the result of a National Lottery checkout. It reads a checkout parcelable and a
 * ListGameType from the launching intent, then finds views, wires listeners and fills them in that
 * order. The status text follows the same rules as the Euromillions screen: an empty list or an
 * Error outranks Pending. Here every checkout item is listed through a RecyclerView adapter. All
 * exits go through performAction, and the game type chooses between result codes 7 and 8 for play
 * again and hardware back.
 */
package pt.inm.jscml.screens.gamefinalized;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.nationallottery.NationalLotteryGameFinalizedAdapter;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.nationallottery.CheckoutNationalLotteryResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.NationalLotteryCheckoutData;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;
import pt.inm.jscml.views.tooltips.DownArrowHeadTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

/**
 * Inherits _displayWidth, _displayHeight, _isTabletDevice and isTablet from ExecuteRequestScreen
 * or its ancestors.
 */
public class GameFinalizedNationalLotteryScreen extends ExecuteRequestScreen {

    @Override
    protected String doGetTag() {
        return TAG;
    }

    public static String TAG = "pt.inm.jscml.screens.gamefinalized.GameFinalizedNationalLotteryScreen";


    public static String CHECKOUT_DATA = TAG+"::CHECKOUT_DATA";
    /**
     * GAMETYPE_DATA must hold a ListGameType as a Serializable extra.
     */
    public static String GAMETYPE_DATA = TAG+"::GAMETYPE_DATA";

    /**
     * Static, so every instance shares it. Each onCreate overwrites it, so the LotariaClassica
     * default holds only until the first screen is created.
     */
    private static ListGameType _gameType = ListGameType.LotariaClassica;
    private TextView _exit, _playagain;
    private CheckoutNationalLotteryResponseData _checkoutData;
    private CustomTextView _labelGoodLuck;
    private TextView _totalPrice;
    private TextView _paymentStatus;

    private View _actionbarBack;
    private View _info;
    /**
     * Static, refilled on each info tap. Positions come from the
     * display size at that moment.
     */
    private static ArrayList<Tooltip> _tooltips = new ArrayList<Tooltip>();
    private RecyclerView _paymentDoneRV;
    private RelativeLayout _actionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.national_lottery_game_payment_done);

        final Bundle completeData = getIntent().getExtras();
        _checkoutData = completeData.getParcelable(CHECKOUT_DATA);
        // If the extra is absent, this becomes null and isClassicLottery returns false, which
        // leads to result code 8.
        _gameType = (ListGameType) getIntent().getSerializableExtra(GAMETYPE_DATA);

        findViews();
        addListeners();
        setValues();
    }

    private void findViews() {

        _actionBar = (RelativeLayout) findViewById(R.id.activation_link_action_bar);

        _totalPrice = (TextView) findViewById(R.id.price_total);
        _paymentStatus = (TextView) findViewById(R.id.tv_paymentStatus);
        _labelGoodLuck = (CustomTextView) findViewById(R.id.label_goodluck);
        _exit = (TextView) findViewById(R.id.tv_exit);
        _playagain = (TextView) findViewById(R.id.tv_playagain);
        _actionbarBack = findViewById(R.id.main_action_bar_menu_button);

        _info = findViewById(R.id.info_payment);
        _paymentDoneRV = (RecyclerView) findViewById(R.id.paymentDoneRV);


    }

    private void addListeners() {

        _actionbarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow and exit both return 2, whatever the game type.
                performAction(2);
            }
        });

        _exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                performAction(2);
            }
        });

        _playagain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same code as hardware back: 7 for classic lottery, 8 otherwise.
                int resultCode = isClassicLottery() ? 7 : 8;
                performAction(resultCode);
            }
        });

        _info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilt on each tap. For example, a 1080-wide phone puts the arrow at x 720. A
                // 1200x1920 tablet anchors the tooltip at (600, 768).
                _tooltips.clear();
                if (_tooltips.isEmpty()){
                    Point position;
                    int arrowPos;
                    if (isTablet()){
                        final Point infoPosition = new Point(_displayWidth/2, (_displayHeight/5)*2);
                        position = infoPosition;
                        arrowPos = _displayWidth/2;
                    } else {
                        final Point infoPosition = new Point(_displayWidth/2, _displayHeight/2);
                        position = infoPosition;
                        arrowPos = (_displayWidth/3)*2;
                    }
                    // The truncated pixel size sets the square size and the upward offset of
                    // -size*2.
                    final int size = (int) DimensionsHelper.convertDpToPixelWithDensity(20, GameFinalizedNationalLotteryScreen.this);
                    // The x offset follows _isTabletDevice: -width/4 on tablets, -width/3 on
                    // phones.
                    DownArrowHeadTooltip tooltip = new DownArrowHeadTooltip(position, new Size(size, size), getString(R.string.tooltip_good_luck_detail_tip), new Point(0, 0), new Point(_isTabletDevice ? -_displayWidth/4 : -_displayWidth/3, -size*2),
                            -1, -1, arrowPos);
                    _tooltips.add(tooltip);
                }
                Intent intent = new Intent(GameFinalizedNationalLotteryScreen.this, TooltipsScreen.class);
                intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, _tooltips);
                // Not started for a result; this screen stays beneath it.
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        int resultCode = isClassicLottery() ? 7 : 8;
        performAction(resultCode);
    }

    private void setValues() {

        // Formatted before the status checks. The empty, error and pending branches hide it again.
        _totalPrice.setText(AmountFormatter.format(_checkoutData.getTotalBetPrice()));

        List<NationalLotteryCheckoutData> list = _checkoutData.getCheckoutList();

        // A null list leaves the RecyclerView without an adapter.
        if(list!=null){

            boolean isBetPending = false;
            boolean hasBetError = false;

            // Scans every item, so both flags can be set at once. Error wins below.
            for (NationalLotteryCheckoutData nationalLotteryCheckoutData : list) {
                if(nationalLotteryCheckoutData.getBetStatus()==BetStatus.Pending){
                    isBetPending = true;
                }
                if(nationalLotteryCheckoutData.getBetStatus() == BetStatus.Error){
                    hasBetError = true;
                }
            }

            if(list.isEmpty()){
                _labelGoodLuck.setText(getString(R.string.invalid_register_checkout));
                _paymentStatus.setText(getString(R.string.bet_finalized_error));

                _labelGoodLuck.setTextColor(getResources().getColor(R.color.steps_bold_green));
                _paymentStatus.setTextColor(getResources().getColor(R.color.steps_bold_green));

                setErrorAlertDrawable();

                _paymentStatus.setCompoundDrawablePadding(5);
                _labelGoodLuck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                _totalPrice.setVisibility(TextView.INVISIBLE);
                // Returning here skips the RecyclerView setup, so an empty checkout shows no list.
                return;
            }

            NationalLotteryCheckoutData itemBet1 = list.get(0);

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
                // Success only: the validation icon goes in the right-hand slot.
                _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_validation_payments, 0);
            }

            // Turns off nested scrolling, so the list does not scroll on its own inside the
            // surrounding layout.
            _paymentDoneRV.setNestedScrollingEnabled(false);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext());
            _paymentDoneRV.setLayoutManager(mLayoutManager);

            final int itemSizes = getBaseContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_game_finalized_items_margin);
            // setValues runs once per onCreate, so only one spacing decoration is added.
            _paymentDoneRV.addItemDecoration(new SpacesItemDecoration(itemSizes));


            // The adapter gets the full list, items in any status included, plus the game type
            // read in onCreate.
            NationalLotteryGameFinalizedAdapter gameFinalizedAdapter = new NationalLotteryGameFinalizedAdapter(_checkoutData.getCheckoutList(), _gameType);
            _paymentDoneRV.setAdapter(gameFinalizedAdapter);

        }


    }


    public boolean isClassicLottery(){
        // A null game type compares unequal, so it counts as non-classic.
        return _gameType == ListGameType.LotariaClassica;
    }

    private int getGameMainColor (){
        if (isClassicLottery())
            return R.color.classic_lottery_end_color;
        else
            return R.color.popular_lottery_end_color;
    }

    public void setErrorAlertDrawable(){
        // Puts the alert above the text and clears the other three compound drawable slots.
        _paymentStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_alert, 0, 0);
    }



    @Override
    protected void doOnRequestRetry(int actionId) {

    }


    @Override
    protected void doAfterLogin(UserSessionData data,boolean backFromLogin, boolean backFromRequestPasswordChange, boolean restartMyAccount) {
        // Clears the flag that asks for a new login.
        SCApplication.getInstance().setAuthenticationNotNeeded();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path reaches this, so the screen always slides out to the right.
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }


    private void performAction(int resultCode){
        Intent intent = new Intent();
        // The caller reads the code under this key; it is a different key from the Euromillions
        // screen's.
        intent.putExtra("::NationalLotteryCheckoutData", resultCode);
        setResult(RESULT_OK, intent);
        finish();
    }

}
