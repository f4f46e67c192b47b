/*
 * Lets the user enter Euromillions bets, pick a past draw from a wheel and send the bets to a
 * server-side prize check. Bets come in two modes: simple mode has one to five fixed rows (phone)
 * or pager pages (tablet), each with five numbers and two stars; multiple mode has one row of
 * numbers and one row of stars that grow through "+" cells. addListenersOfHeader finds the header
 * views and starts the draws request. Its response fills the wheel and installs the header open
 * and confirm handlers. doFindViews builds the phone rows or the tablet pager plus the multiple
 * rows, and doAddListeners wires mode switching, bet count, clean and search. The _bets map,
 * _isInSimpleMode and _selectedContest are the shared state that search reads to build the
 * request.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import antistatic.spinnerwheel.WheelScroller;

import com.example.android.scrolltricks.ObservableScrollView;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesEuromillionsRequest;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsEuromillionsResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.HowMuchIEarnSearchDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.webrequests.RequestManager;

/**
 * Implements the scroll view callbacks so that, on phones, the type-and-number bar can be pinned
 * to the top of the visible area once the user scrolls past its placeholder.
 */
public class EuromillionsFragment extends AbstractTabFragment implements ObservableScrollView.Callbacks{

    
    /**
     * Also serves as the fragment tag returned by doGetTag and as the tag of both web requests.
     */
    private static final String TAG = "EuromillionsFragment";
    
    private boolean _hasBeenDestructed = false;
    
    //Tablet views
    private ViewPager _viewPagerTablet;
    /**
     * Holds one page per simple bet on tablets; resetView replaces it with a fresh one-page
     * adapter.
     */
    private MyViewPagerAdapter _pagerAdapterTablet;
    private CirclePageIndicator _circlePageIndicatorTablet;
    
    //layout inflater
    private LayoutInflater _inflater;
    
    
    /**
     * Used both as the duration of the simple/multiple cross-fade and as the delay before another
     * mode switch is accepted.
     */
    private static final int SIDE_ANIMATION_TIME = 700;
    
    //Header
    private View _headerExternalLayout;
    private View _headerDivider;
    
    // Type and Number
    private View _typeAndNumberLayout;
    private View _typePicker;
    private TextView _typePickerText;
    private View _simpleBetsNumberChooser;
    private TextView _simpleBetsNumberText;
    private View _simpleBetsPlus;
    private View _simpleBetsMinus;
    /**
     * Number of simple bets currently shown. The plus and minus handlers keep it between
     * MINIMUM_SIMPLE_BETS and MAX_SIMPLE_BETS, and search reads bets 1 through this value.
     */
    private int _numberOfSimpleBets = 1;
    /**
     * Flipped by the type picker after the switch animation starts. It decides which inputs the
     * search reads and which bet layout reappears when the draw wheel is confirmed.
     */
    private boolean _isInSimpleMode = true;
    private boolean _isTablet;
    private Resources _resources;
    
    //simple bet + multiple layouts
    private View _simpleBetsLayout;
    private View _multipleBetsLayout;
    
    //Buttons Layout
    private View _buttonsLayout;
    private View _searchButton;
    private View _cleanButton;
    private View _somButton;
    
    //Phone Layout
    private ObservableScrollView _observableScrollViewSmartPhone;
    /**
     * Kept in a field so onDestroyView can unregister it from the scroll view's tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListenerSmartPhone;
    private View _stickyViewSmartPhone;
    private View _placeholderViewSmartPhone;
    private View _firstBetSmartPhone;
    private View _secondBetSmartPhone;
    private View _thirdBetSmartPhone;
    private View _fourthBetSmartPhone;
    private View _fifthBetSmartPhone;
    private View _emptyFillViewSmartPhone;
    /**
     * Holds only rows two to five, so index n-1 is row n+1. With two bets shown, index 1 is the
     * third row, which is the next one the plus button reveals.
     */
    private ArrayList<View> betsList = new ArrayList<View>(4);
    
    //Header Changing
    private boolean _changingHeader = false;
    /**
     * Set at the start of a mode switch and cleared by a delayed runnable after
     * SIDE_ANIMATION_TIME, so taps during the cross-fade are ignored.
     */
    private boolean _changingType = false;
    
    //all the bets
    private SparseArray<SimpleBet> _bets = new SparseArray<EuromillionsFragment.SimpleBet>(MAX_SIMPLE_BETS);
    
    //Euromillions specific information
    private EuromillionsContestData _selectedContest;
    
    //Simple Bet Constants
    private static final String PLUS_STRING = "+";

    /**
     * Assigning this to a watched field makes that field's text watcher fail to parse it, and the
     * watcher swallows the failure, so clearing never cascades.
     */
    private static final String EMPTY_STRING = "";
    
    /**
     * Lower bound for the simple bet counter; the minus button stops here.
     */
    private static final int MINIMUM_SIMPLE_BETS = 1;
    
    /**
     * Upper bound for the simple bet counter; it matches the five phone rows and the five tablet
     * value slots.
     */
    private static final int MAX_SIMPLE_BETS = 5;
    
    //Multiple Bet Specific
    private int _currentNumberAddingView = DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW;
    
    /**
     * Same counter for the star row: two inputs, then the plus at slot 3.
     */
    private int _currentStarAddingView = DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW;
    
    /**
     * Recomputed by isToAddDigit; when true, converting a plus does not leave a spacer behind in
     * the number row.
     */
    private boolean _numbersAtMax;
    private boolean _starsAtMax;
    
    /**
     * The loop in resetMultipleMode runs from 1 while below this value, which creates five number
     * inputs.
     */
    private static final int DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW = 6;
    
    /**
     * The loop in resetMultipleMode runs from 1 while below this value, which creates two star
     * inputs.
     */
    private static final int DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW = 3;
    
    private HorizontalScrollView _multipleNumbersHorizontalScrollView;
    
    private HorizontalScrollView _multipleStarsHorizontalScrollView;
    
    /**
     * Replaced by a freshly inflated layout on every resetMultipleMode, so code must reach it
     * through the field and not keep older references.
     */
    private LinearLayout _numbersMultipleLayout;
    
    private LinearLayout _starsMultipleLayout;
    
    /**
     * Passed to isToAddDigit to choose the number branch; STAR selects the star branch.
     */
    private static final boolean NUMBERS = true;
    
    private static final boolean STAR = false;
    
    /**
     * Ordered number inputs of multiple mode. It is rebuilt by resetMultipleMode, extended when a
     * plus cell is converted, and read by getMultipleBet.
     */
    private ArrayList<EditText> _numberViewsOfMultipleBet = new ArrayList<EditText>(5);
    
    private ArrayList<EditText> _starViewsOfMultipleBet = new ArrayList<EditText>(2);
    
    /**
     * Highest value the number watchers accept; larger values and zero are cleared.
     */
    private static final int MAX_NUMBER = Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT;
    
    /**
     * Highest value the star watchers accept; larger values and zero are cleared.
     */
    private static final int MAX_STAR = Constants.GameConstants.EUROMILLIONS_STAR_COUNT; 
    
    //Multiple Mode Bet Information
    private int _currentNumbers = 0;
    
    /**
     * Count of star slots in multiple mode. resetMultipleMode sets it to 2 and isToAddDigit grows
     * it.
     */
    private int _currentStars = 0;
    
    /**
     * Makes sure the number row's trailing plus is hidden at most once per reset of multiple mode.
     */
    private boolean _numbersAlreadyAtMax = false;
    
    /**
     * Makes sure the star row's trailing plus is hidden at most once per reset of multiple mode.
     */
    private boolean _starsAlreadyAtMax = false;
    
    /**
     * One LayoutParams instance is shared by every multiple-mode cell. setMargins on it changes
     * the margins of all cells that hold it.
     */
    private LinearLayout.LayoutParams _params;
    
    /**
     * Square cell size in pixels, read from the euromillion_number_size dimension.
     */
    private int widthAnHeight;

    /**
     * Created on the first successful draws response. The wheel confirm and scroll handlers read
     * from it, and those handlers are only installed after it exists.
     */
    private ContestDataWheelAdapter _wheelAdapter;
    
    /**
     * Called after a plus cell has become an input, and tells the caller whether to append a new
     * plus. For numbers, the count rises while below the value that
     * MULTIPLE_BETS_STARS_COMBINATIONS gives for the current star count. If the plus slot counter
     * already reached that value, it returns false; otherwise the counter advances and it returns
     * true. For example, with a looked-up value of 10 and a counter of 9, the counter becomes 10
     * and true is returned; the next call returns false. Stars mirror this with the numbers table
     * keyed by the current number count.
     */
    private boolean isToAddDigit(boolean isNumber) {
        
        boolean toAddDigit = true;
        int addingViewMaxNumbers = Constants.HowMuchIearnConstants.MULTIPLE_BETS_NUMBERS_COMBINATIONS.get(_currentNumbers);
        int addingViewMaxStars = Constants.HowMuchIearnConstants.MULTIPLE_BETS_STARS_COMBINATIONS.get(_currentStars);
        
        DLog.d(TAG, "Current Number : " + _currentNumbers + ", Max stars :" + addingViewMaxNumbers);
        DLog.d(TAG, "Current stars : " + _currentStars + ", Max numbers :" + addingViewMaxStars);
        
        if(isNumber) {
            // The number count is capped by a value keyed on the star count, so adding stars
            // changes how many numbers may follow.
            if(_currentNumbers < addingViewMaxStars) {
                _currentNumbers++;
            }
            
            // Once the plus slot reaches the cap, no new plus is offered for numbers.
            if(_currentNumberAddingView >= addingViewMaxStars) {
                _numbersAtMax = true;
                toAddDigit = false;
            } else {
                _currentNumberAddingView++;
            }
        } else {
            // The star count is capped by the numbers table keyed on the current number count.
            if(_currentStars < addingViewMaxNumbers) {
                _currentStars++;
            }
            if(_currentStarAddingView >= addingViewMaxNumbers) {
                _starsAtMax = true;
                toAddDigit = false;
            } else {
                _currentStarAddingView++;
            }
            
        }
        
        // Both flags are recomputed from the updated counts, overwriting the flags assigned in the
        // branches above. The click listeners read these recomputed flags to hide the other row's
        // plus.
        _starsAtMax = _currentStars == Constants.HowMuchIearnConstants.MULTIPLE_BETS_NUMBERS_COMBINATIONS.get(_currentNumbers);
        
        _numbersAtMax = _currentNumbers == Constants.HowMuchIearnConstants.MULTIPLE_BETS_STARS_COMBINATIONS.get(_currentStars);
        
        DLog.d(TAG, "New Current Number : " + _currentNumbers);
        DLog.d(TAG, "New Current stars : " + _currentStars);
        
        DLog.d(TAG, "Stars at Max : " + _starsAtMax);
        DLog.d(TAG, "Numbers at Max : " + _numbersAtMax);
        
        return toAddDigit;
    }

    //constructor
    
    public EuromillionsFragment() {}
    
    /**
     * Factory used by the host to create the tab; the fragment needs no arguments.
     */
    public static EuromillionsFragment newInstance() {
        EuromillionsFragment fragment = new EuromillionsFragment();
        return fragment;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }
    
    /**
     * Removes the phone global-layout listener so it stops calling onScrollChanged on views being
     * torn down. The null check covers tablets, which never register one.
     */
    @Override
    public void onDestroyView() {
        _hasBeenDestructed = true;
        if (_globalLayoutListenerSmartPhone != null) {
            _observableScrollViewSmartPhone.getViewTreeObserver().removeGlobalOnLayoutListener(_globalLayoutListenerSmartPhone);
            _globalLayoutListenerSmartPhone = null;
        }
        super.onDestroyView();
    }
    
    /**
     * Keeps the inflater because resetMultipleMode and the plus builders inflate cells later with
     * it.
     */
    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.doOnCreateView(inflater, container, savedInstanceState);
        _inflater = inflater;
        return _inflater.inflate(R.layout.how_much_i_earn_euromillions, null);
    }
    
    /**
     * Finds the views that animate around the draw wheel, splitting by device, and then starts the
     * draws request. doFindSmartPhoneViews dereferences the scroll view found here, so this method
     * must run before it. The header click, confirm and wheel listeners exist only after the
     * request succeeds.
     */
    @Override
    protected void addListenersOfHeader(View headerView) {
        if(!_screen.isTablet()) {
            _observableScrollViewSmartPhone = (ObservableScrollView) headerView.findViewById(R.id.how_much_i_earn_euromillions_scroll_view);
        } else {
            _headerExternalLayout = headerView.findViewById(R.id.how_much_i_earn_header);
            _typeAndNumberLayout = headerView.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);
        }
        _headerDivider = headerView.findViewById(R.id.how_much_i_earn_header_bets_divider);
        _simpleBetsLayout = headerView.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
        _multipleBetsLayout = headerView.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
        _buttonsLayout = headerView.findViewById(R.id.how_much_i_earn_buttons);
        
        getLastExtractionsEuromillionsRequest();
    }

    /**
     * Sends the draws request under its request id, which onRequestRetry uses to send it again.
     */
    private void getLastExtractionsEuromillionsRequest() {
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsEuromillions(_screen, new SCWebRequest(
                TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID.ordinal()),
                new RequestManager.RequestListener<GetLastExtractionsEuromillionsResponseData>() {
            @Override
            public void onRequestSuccess(GetLastExtractionsEuromillionsResponseData response) {
                // A null response leaves the header, the wheel and the header listeners untouched.
                if(response != null) {
                    List<EuromillionsContestData> list = response.getExtractions();
                    // Copies the draws into an array for the wheel adapter; the first draw becomes
                    // the selected contest and fills the header.
                    EuromillionsContestData[] contestData = new EuromillionsContestData[list.size()];
                    int current = 0;
                    for(EuromillionsContestData item: list) {
                        contestData[current] = item;
                        current++;
                    }
                    _selectedContest = contestData[0];
                    populateHeader(_headerText, _selectedContest);
                    String headerDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
                    _headerSelectedDate.setText(headerDate);
                    _headerSelectedInnerWheelDate.setText(headerDate);
                    _wheelAdapter = new ContestDataWheelAdapter(_screen, contestData);
                    _wheelAdapter.setTextColor(_screen.getResources().getColor(R.color.white));
                    _wheelAdapter.setTextSize(24);
                    _extractionWheel.setViewAdapter(_wheelAdapter);
                    // Zero-duration animations move the wheel layout up by the display height and
                    // hide it, so it waits off-screen until the header is tapped.
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
                    AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);
                    // Header tap opens the wheel only if it is not already shown, and marks
                    // _changingHeader so mode switching is blocked meanwhile.
                    _headerLayout.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            _changingHeader = true;
                            _screen.hideKeyboard();
                            if(!_extractionWheelLayout.isShown()) {
                                int titleDuration = 500;
                                int wheelDelay;
                                // On phones, scrolling is disabled and the sticky bar fades, with
                                // the wheel following after 100 ms. On tablets, the type/number
                                // block and the outer header slide aside, and the wheel waits 500
                                // ms for them.
                                if(!_screen.isTablet()) {
                                    _observableScrollViewSmartPhone.setScrollEnable(false);
                                    AnimationFactory.fadeOut(_stickyViewSmartPhone, titleDuration, 100, false);
                                    wheelDelay = 100;
                                } else {
                                    AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, titleDuration, 0, 0, -_displayHeight, null);
                                    AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, titleDuration, 0, 0, _displayHeight / 2, null);
                                    AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, titleDuration, 0, 0, _displayHeight / 2, null);
                                    AnimationFactory.fadeOut(_headerDivider, titleDuration, 100, false);
                                    wheelDelay = 500;
                                }
                                // The wheel drops from one display height above into place while
                                // fading in.
                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, titleDuration, wheelDelay, -_displayHeight, 0, null);
                                AnimationFactory.fadeIn(_extractionWheelLayout, titleDuration, wheelDelay);
                                // Swaps the arrow for the confirm control, which is the only way
                                // back to the bet inputs.
                                _headerArrow.setVisibility(View.GONE);
                                _headerConfirm.setVisibility(View.VISIBLE);
                                // Hides the buttons, both bet layouts and the selected date while
                                // the wheel is open.
                                AnimationFactory.fadeOut(_buttonsLayout, titleDuration, 100, false);
                                AnimationFactory.fadeOut(_simpleBetsLayout, titleDuration, 100, false);
                                AnimationFactory.fadeOut(_multipleBetsLayout, titleDuration, 100, false);
                                AnimationFactory.fadeOut(_headerSelectedDateLayout, titleDuration, 100, false);
                            }
                            
                        }
                    });
                    
                    // Confirm commits the wheel's current item as _selectedContest. Only here does
                    // the contest sent by the search change, since scrolling the wheel just
                    // previews it.
                    _headerConfirm.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if(_extractionWheelLayout.isShown()) {
                                // Clearing the flag re-enables the type picker.
                                _changingHeader = false;
                                int currentItem = _extractionWheel.getCurrentItem();
                                AnimationFactory.fadeOut(_extractionWheelLayout, 250, 0, false);
                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 100, 0, -_displayHeight, null);
                                _headerArrow.setVisibility(View.VISIBLE);
                                _headerConfirm.setVisibility(View.GONE);
                                _selectedContest = (EuromillionsContestData) _wheelAdapter.getItemAtPosition(currentItem);
                                String headerText = StringsHelper.dateFormat(_selectedContest.getContestDate());
                                _headerSelectedDate.setText(headerText);
                                int buttonsDelay = 500;
                                // Brings back only the layout of the current mode; the other one
                                // stays hidden.
                                if(_isInSimpleMode) {
                                    AnimationFactory.fadeIn(_simpleBetsLayout, buttonsDelay, 250);
                                } else {
                                    AnimationFactory.fadeIn(_multipleBetsLayout, buttonsDelay, 250);
                                }
                                AnimationFactory.fadeIn(_buttonsLayout, 500, 100);
                                
                                // Reverses the device-specific opening animations and re-enables
                                // phone scrolling.
                                if(!_screen.isTablet()) {
                                    _observableScrollViewSmartPhone.setScrollEnable(true);
                                    AnimationFactory.fadeIn(_stickyViewSmartPhone, 500, 100);
                                } else {
                                    AnimationFactory.fadeIn(_headerDivider, 500, 100);
                                    AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 500, _displayHeight / 2, 0, null);
                                    AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 500, -_displayHeight, 0, null);
                                    AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 500, _displayHeight / 2, 0, null);
                                }
                                
                                AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
                                populateHeader(_headerText, _selectedContest);
                            }
                            
                        }
                    });
                    
                    // Both finger release and scroll end refresh the header preview; the other
                    // scroll callbacks do nothing.
                    _extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {
                        
                        @Override
                        public void onTouchUp() {
                            onScrollProcedure();
                        }
                        
                        @Override
                        public void onTouch() {
                        }
                        
                        @Override
                        public void onStarted() {
                        }
                        
                        @Override
                        public void onScroll(int distance) {
                        }
                        
                        @Override
                        public void onJustify() {
                        }
                        
                        @Override
                        public void onFinished() {
                            onScrollProcedure();
                        }
                    });
                }
            }

            
        }), Constants.RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID.ordinal());
    }

    /**
     * Shows the wheel's current draw in the header texts and the SOM button without touching
     * _selectedContest, so a search made without confirming still uses the last confirmed draw.
     */
    private void onScrollProcedure() {
        int current = _extractionWheel.getCurrentItem();
        ContestData contestData = _wheelAdapter.getItemAtPosition(current);
        populateHeader(_headerText, contestData);
        String headerDate = StringsHelper.dateFormat(contestData.getContestDate());
        _headerSelectedDate.setText(headerDate);
        _headerSelectedInnerWheelDate.setText(headerDate);
    }

    /**
     * Writes the contest text into the header and shows the SOM button only when the draw reports
     * isSom. The cast means every contest passed here must be a EuromillionsContestData.
     */
    private void populateHeader(TextView header, ContestData selectedContest) {
        header.setText(selectedContest.toString());
        if(((EuromillionsContestData) selectedContest).isSom()) {
            _somButton.setVisibility(View.VISIBLE);
        } else {
            _somButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the square layout params shared by multiple-mode cells. It needs _resources, so
     * doFindViews sets that first and calls this before resetMultipleMode.
     */
    private void init() {
        widthAnHeight = (int)_resources.getDimension(R.dimen.euromillion_number_size);
        _params = new LinearLayout.LayoutParams(widthAnHeight, widthAnHeight);
        
    }

    /**
     * Finds the body views, applies the padding helper, then builds the device-specific simple bet
     * views and the initial multiple mode.
     */
    @Override
    protected void doFindViews(ViewGroup view) {
        super.doFindViews(view);
        SantaCasaUtils.updatePaddingFor29(view);
        
        // Cached because listeners check the device type many times.
        _isTablet = _screen.isTablet();
        
        _resources = _screen.getResources();
        
        // Must run before resetMultipleMode, which reads _params.
        init();
        
        _headerTextFixedLabel = (TextView) view.findViewById(R.id.header_date_fixed_label);
        
        _headerTextFixedLabel.setText(_screen.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
        
        _typePicker = view.findViewById(R.id.how_much_i_earn_euromillions_type_picker_layout);
        _typePickerText = (TextView) view.findViewById(R.id.how_much_i_earn_euromillions_picker_text);
        _simpleBetsNumberChooser = view.findViewById(R.id.how_much_i_earn_euromillions_simple_bet_number_layout);
        _simpleBetsNumberText = (TextView) view.findViewById(R.id.how_much_i_earn_euromillions_number);
        _simpleBetsPlus = view.findViewById(R.id.how_much_i_earn_euromillions_plus);
        _simpleBetsMinus = view.findViewById(R.id.how_much_i_earn_euromillions_minus);
        _searchButton = view.findViewById(R.id.how_much_i_earn_euromillions_search);
        _cleanButton = view.findViewById(R.id.how_much_i_earn_euromillions_clean);
        _somButton = view.findViewById(R.id.how_much_i_earn_som);
        
        _multipleNumbersHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.how_much_i_earn_multiple_numbers_scroll);
        _multipleNumbersHorizontalScrollView.setSmoothScrollingEnabled(true);
        _numbersMultipleLayout = (LinearLayout) view.findViewById(R.id.how_much_i_earn_euromillions_scroll_numbers_content_layout);
        
        _multipleStarsHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.how_much_i_earn_multiple_stars_scroll);
        _multipleStarsHorizontalScrollView.setSmoothScrollingEnabled(true);
        _starsMultipleLayout = (LinearLayout) view.findViewById(R.id.how_much_i_earn_euromillions_scroll_stars_content_layout);
        
        // Phones get five fixed rows in a scroll view; tablets get a pager with one page per bet.
        if(!_screen.isTablet()) {
            doFindSmartPhoneViews(view);
        } else {
            doFindTabletViews(view);
        }
        
        // Multiple mode content is built now, though the screen starts in simple mode, so
        // switching modes shows ready inputs.
        resetMultipleMode();
        
        // A tablet starts with one page, so the page indicator is hidden until a second bet is
        // added.
        if(_isTablet) {
            _circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
        }
        
    }


    //Multiple Operations
    
    private void resetMultipleMode() {
        // Rebuilds multiple mode from scratch: counts return to 5 numbers and 2 stars, the flags
        // and plus slot counters reset, and both rows get newly inflated layouts. Each row holds a
        // spacer, the default inputs and a trailing plus. Earlier input views are dropped along
        // with the old lists, so getMultipleBet only sees the new cells.
        _currentNumbers = 5;
        _currentStars = 2;
        _numbersAlreadyAtMax = false;
        _starsAlreadyAtMax = false;
        _currentNumberAddingView = DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW;
        _currentStarAddingView = DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW;
        _multipleNumbersHorizontalScrollView.invalidate();
        _multipleStarsHorizontalScrollView.invalidate();
        // Old layouts are removed from the scroll views, and the fields are pointed at the new
        // layouts that replace them.
        _multipleNumbersHorizontalScrollView.removeAllViews();
        _multipleStarsHorizontalScrollView.removeAllViews();
        _numbersMultipleLayout = (LinearLayout) _inflater.inflate(R.layout.linear_match_h_match_w_horizontal_center_h, null);
        _starsMultipleLayout = (LinearLayout) _inflater.inflate(R.layout.linear_match_h_match_w_horizontal_center_h, null);
        _multipleNumbersHorizontalScrollView.addView(_numbersMultipleLayout);
        _multipleStarsHorizontalScrollView.addView(_starsMultipleLayout);
        
        _numberViewsOfMultipleBet = new ArrayList<EditText>();
        
        // A leading spacer view gives the row its start margin.
        _numbersMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
        
        // Creates slots 1..5 as number inputs, each with a range watcher that clears zero or
        // values above MAX_NUMBER.
        for(int current = 1; current < _currentNumberAddingView; current++) {
            View v = _inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
            int margins = (int) DimensionsHelper.convertDpToPixel(5, _screen);
            _params.setMargins(margins, 0, margins, 0);
            v.setLayoutParams(_params);
            v.setOnClickListener(null);
            v.setFocusable(true);
            EditText number = (EditText) v.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
            _numberViewsOfMultipleBet.add(number);
            _numbersMultipleLayout.addView(v);
            number.addTextChangedListener(getNumbersWatcher(number));
        }
        
        // Chains each input to the next so a two-digit entry moves focus forward; the last input
        // has no successor and only gets the range check.
        for(int current = 0; current < _numberViewsOfMultipleBet.size() - 1; current++) {
            TextView firstView = _numberViewsOfMultipleBet.get(current);
            TextView secondView = _numberViewsOfMultipleBet.get(current + 1);
            firstView.addTextChangedListener(getNumberWatcher(firstView, secondView));
        }
        
        // The plus cell is appended after the default inputs; tapping it adds another number.
        addMultipleNumberView();

        _starViewsOfMultipleBet = new ArrayList<EditText>();
        _starsMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
        
        // Creates slots 1..2 as star inputs with star range watchers.
        for(int current = 1; current < _currentStarAddingView; current++) {
            View v = _inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
            int margins = (int) DimensionsHelper.convertDpToPixel(5, _screen);
            _params.setMargins(margins, 0, margins, 0);
            v.setLayoutParams(_params);
            v.setOnClickListener(null);
            EditText number = (EditText) v.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
            _starViewsOfMultipleBet.add(number);
            _starsMultipleLayout.addView(v);
            number.addTextChangedListener(getStarsWatcher(number));
        }
        
        // Chains the star inputs like the numbers, using the star limit.
        for(int current = 0; current < _starViewsOfMultipleBet.size() - 1; current++) {
            TextView firstView = _starViewsOfMultipleBet.get(current);
            TextView secondView = _starViewsOfMultipleBet.get(current + 1);
            firstView.addTextChangedListener(getStarWatcher(firstView, secondView));
        }
        
        addMultipleStarView();
        
        // Clears both max flags, which isToAddDigit may have left set.
        _numbersAtMax = false;
        
        _starsAtMax = false;
        
    }

    /**
     * Registers this fragment for scroll callbacks plus a global-layout listener that reapplies
     * the sticky position after every layout pass. It then binds the five rows to bet positions
     * 1..5. Rows two to five also go into betsList so plus and minus can show and hide them.
     */
    private void doFindSmartPhoneViews(ViewGroup view) {
        //Sticky Views, etc
        _observableScrollViewSmartPhone.setCallbacks(this);
        _globalLayoutListenerSmartPhone = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(_observableScrollViewSmartPhone.getScrollY());
            }
        };
        _observableScrollViewSmartPhone.getViewTreeObserver().addOnGlobalLayoutListener(_globalLayoutListenerSmartPhone);
        _stickyViewSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);
        _placeholderViewSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_placeholder);
        _firstBetSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_first_bet);
        _secondBetSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_second_bet);
        _emptyFillViewSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_empty_fill_view);
        _thirdBetSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_third_bet);
        _fourthBetSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_fourth_bet);
        _fifthBetSmartPhone = view.findViewById(R.id.how_much_i_earn_euromillions_fifth_bet);
        fillBetView(_firstBetSmartPhone, 1);
        fillBetView(_secondBetSmartPhone, 2);
        fillBetView(_thirdBetSmartPhone, 3);
        fillBetView(_fourthBetSmartPhone, 4);
        fillBetView(_fifthBetSmartPhone, 5);
        betsList.add(_secondBetSmartPhone);
        betsList.add(_thirdBetSmartPhone);
        betsList.add(_fourthBetSmartPhone);
        betsList.add(_fifthBetSmartPhone);
    }

    
    /**
     * Sets up the tablet pager with a single placeholder page. The offscreen limit of 4 keeps up
     * to four pages on each side alive, so with at most five pages every page stays instantiated
     * and its fields stay in _bets.
     */
    private void doFindTabletViews(ViewGroup view) {
        _viewPagerTablet = (ViewPager) view.findViewById(R.id.how_much_i_earn_simple_bets_pager);
        _viewPagerTablet.setOffscreenPageLimit(4);
        _circlePageIndicatorTablet = (CirclePageIndicator) view.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);
        List<Object> list = new ArrayList<Object>(1);
        list.add(new Object());
        _pagerAdapterTablet = new MyViewPagerAdapter(list);
        _viewPagerTablet.setAdapter(_pagerAdapterTablet);
        _circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
        _circlePageIndicatorTablet.setFillColor(_resources.getColor(R.color.white));
        _circlePageIndicatorTablet.setPageColor(_resources.getColor(R.color.gray));
    }
    
    /**
     * Builds the number row's plus cell from the same layout as an input. With no input type and
     * no focus, a tap reaches multipleNumberClickListener instead of opening the keyboard; that
     * listener then turns the cell into a real input.
     */
    private void addMultipleNumberView() {
        
        View plusView =_inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
        final EditText plusButton = (EditText) plusView.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
        DLog.d(TAG, "Adding + element on Number");
        plusButton.setText(PLUS_STRING);
        plusButton.setInputType(InputType.TYPE_NULL);
        plusButton.setFocusable(false);
        plusButton.setFocusableInTouchMode(false);
        plusButton.setOnClickListener(multipleNumberClickListener);
        plusView.setLayoutParams(_params);
        _numbersMultipleLayout.addView(plusView);
        
    }
    
    /**
     * Star counterpart of addMultipleNumberView; taps go to multipleStarClickListener.
     */
    private void addMultipleStarView() {
        View plusView =_inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
        final EditText plusButton = (EditText) plusView.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
        DLog.d(TAG, "Adding + element on Star");
        plusButton.setText(PLUS_STRING);
        plusButton.setInputType(InputType.TYPE_NULL);
        plusButton.setFocusable(false);
        plusButton.setFocusableInTouchMode(false);
        plusButton.setOnClickListener(multipleStarClickListener);
        plusView.setLayoutParams(_params);
        _starsMultipleLayout.addView(plusView);
    }

    /**
     * Wraps one phone row's seven fields in a SimpleBet stored under its 1-based position, adds
     * range and focus-forward watchers, and writes the row labels. SimpleBet's constructor
     * attaches its own watchers as well, so these fields carry both sets.
     */
    private void fillBetView(View view,  int position) {

        TextView firstNumber = (TextView) view.findViewById(R.id.euromillions_numbers_first);
        TextView secondNumber = (TextView) view.findViewById(R.id.euromillions_numbers_second);
        TextView thirdNumber = (TextView) view.findViewById(R.id.euromillions_numbers_third);
        TextView fourthNumber = (TextView) view.findViewById(R.id.euromillions_numbers_fourth);
        TextView fifthNumber = (TextView) view.findViewById(R.id.euromillions_numbers_fifth);
        TextView firstStar = (TextView) view.findViewById(R.id.euromillions_stars_first);
        TextView secondStar = (TextView) view.findViewById(R.id.euromillions_stars_second);

        SimpleBet bet = new SimpleBet(position, firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, firstStar, secondStar);
        
        _bets.put(position, bet);

        firstNumber.addTextChangedListener(getNumberWatcher(firstNumber, secondNumber));
        secondNumber.addTextChangedListener(getNumberWatcher(secondNumber, thirdNumber));
        thirdNumber.addTextChangedListener(getNumberWatcher(thirdNumber, fourthNumber));
        fourthNumber.addTextChangedListener(getNumberWatcher(fourthNumber, fifthNumber));
        fifthNumber.addTextChangedListener(getNumbersWatcher(fifthNumber));
        // The first star gets the number watcher here, while SimpleBet's constructor adds a star
        // watcher to the same field.
        firstStar.addTextChangedListener(getNumberWatcher(firstStar, secondStar));
        secondStar.addTextChangedListener(getStarsWatcher(secondStar));
        
        // Labels read as the first-part string, the position, then the numbers or stars part, e.g.
        // "<first part> 3 <numbers part>".
        TextView label = (TextView) view.findViewById(R.id.euromillions_numbers_label);
        label.setText(getNumberLine(position));
        
        TextView secondLabel = (TextView) view.findViewById(R.id.euromillions_stars_label);
        secondLabel.setText(getStarLine(position));
    }

    /**
     * After each edit, parses the text: a value above MAX_NUMBER or equal to zero is erased. A
     * valid two-character entry moves focus to the next field, so "7" stays put, "17" moves on and
     * "0" is wiped. Empty or non-numeric text makes Integer.valueOf throw, and the catch ignores
     * it. That is also how the nested call caused by s.clear() ends quietly.
     */
    private TextWatcher getNumberWatcher(final TextView number, final TextView next) {
        TextWatcher textWatcher = new TextWatcher() {

            public CharSequence lastText;

            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString();
                    if(Integer.valueOf(value) > MAX_NUMBER || Integer.valueOf(value) == 0) {
                        s.clear();
                        number.setText(EMPTY_STRING);
                    } else {
                        if(s.length() > 1) {
                            number.clearFocus();
                            next.requestFocus();
                        }
                    }
                } catch (Exception e) {}
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            public void onTextChanged( CharSequence s, int start, int before, int count ) {}
        };
        return textWatcher;
    }
    
    /**
     * Same as getNumberWatcher but with MAX_STAR as the upper bound.
     */
    private TextWatcher getStarWatcher(final TextView star, final TextView next) {
        TextWatcher textWatcher = new TextWatcher() {

            public CharSequence lastText;

            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString();
                    if(Integer.valueOf(value) > MAX_STAR || Integer.valueOf(value) == 0) {
                        s.clear();
                        star.setText(EMPTY_STRING);
                    } else {
                        if(s.length() > 1) {
                            star.clearFocus();
                            next.requestFocus();
                        }
                    }
                } catch (Exception e) {}
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            public void onTextChanged( CharSequence s, int start, int before, int count ) {}
        };
        return textWatcher;
    }

    /**
     * Reads bet position's live field texts through its SimpleBet into a request entry of five
     * number strings and two star strings; blank fields become empty strings. Tablets use it too,
     * since getView registers SimpleBets under the same keys.
     */
    private EuromillionsBetEntryData getSmartphoneSimpleBet(int position) {
        SimpleBet bet = _bets.get(position);
        return new EuromillionsBetEntryData(bet.getNumbers(), bet.getStars());
    }
    
    /**
     * Builds the numbers label for row nr; see fillBetView for the resulting form.
     */
    private String getNumberLine(int nr) {
        String line = (_screen.getString(R.string.how_much_i_earn_simple_bet_label_first_part) + " ");
        line += String.valueOf(nr) + " ";
        line += _screen.getString(R.string.how_much_i_earn_euromillions_simple_bet_label_numbers_part);
        return line;
    }
    
    /**
     * Builds the stars label for row nr in the same way.
     */
    private String getStarLine(int nr) {
        String line = (_screen.getString(R.string.how_much_i_earn_simple_bet_label_first_part) + " ");
        line += String.valueOf(nr) + " ";
        line += _screen.getString(R.string.how_much_i_earn_euromillions_simple_bet_label_stars_part);
        return line;
    }

    /**
     * Wires the mode picker, the bet count plus and minus, clean (tap and long press), search and
     * SOM buttons.
     */
    @Override
    protected void doAddListeners() {
        _typePicker.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Ignored while a switch animation runs or the draw wheel is open.
                if(!_changingType && !_changingHeader) {
                    _changingType = true;
                    _screen.hideKeyboard();
                    // Going to multiple mode wipes the simple bets (the phone rows through _bets,
                    // the tablet pages through the adapter), resets the view and rebuilds multiple
                    // mode. The mode flag flips only afterwards, so resetView still sees simple
                    // mode and does not trigger another picker click.
                    if(_isInSimpleMode) {
                        _simpleBetsNumberChooser.setVisibility(View.INVISIBLE);
                        showMultipleBetsType();
                        _screen.hideKeyboard();
                        if(!_isTablet) {
                            for(int i = MINIMUM_SIMPLE_BETS; i <= _numberOfSimpleBets; i++) {
                                // Phone keys run 1..5 without gaps, so comparing the map size with
                                // i keeps lookups on existing keys.
                                if(_bets.size() >= i) {
                                    SimpleBet bet = _bets.get(i);
                                    bet.cleanBet();
                                }
                            }
                        } else {
                            _pagerAdapterTablet.cleanAllBets();
                        }
                        
                        _multipleBetsLayout.invalidate();
                        resetView();
                        resetMultipleMode();
                    } else {
                        _simpleBetsNumberChooser.setVisibility(View.VISIBLE);
                        showSimpleBetsType();
                    }
                    // The flip comes last so the branches above act on the mode being left.
                    _isInSimpleMode = !_isInSimpleMode;          
                }
                // Posted on every tap, even ignored ones, and clears the lock once the cross-fade
                // time has passed.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        _changingType = false;
                    }
                }, SIDE_ANIMATION_TIME);
            }

            
        });
        
        // Scrolls the phone layout to the bottom. It is posted with a short delay so the newly
        // shown row is already laid out.
        final Handler handler = new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                if(!_isTablet) {
                    _observableScrollViewSmartPhone.fullScroll(View.FOCUS_DOWN);
                }
                return true;
            }
        });
        _simpleBetsPlus.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // At MAX_SIMPLE_BETS the plus does nothing. On phones, the row at betsList index
                // _numberOfSimpleBets - 1 is revealed and emptied before the count grows; e.g.
                // going from 2 to 3 reveals index 1, the third row. Tablets append a pager page
                // instead.
                if(_numberOfSimpleBets != MAX_SIMPLE_BETS) {
                    if(!_isTablet) {
                        showLastBet(true);
                        handler.sendEmptyMessageDelayed(1, 50);
                        View myView = betsList.get(_numberOfSimpleBets - 1);
                        TextView firstNumber = (TextView) myView.findViewById(R.id.euromillions_numbers_first);
                        TextView secondNumber = (TextView) myView.findViewById(R.id.euromillions_numbers_second);
                        TextView thirdNumber = (TextView) myView.findViewById(R.id.euromillions_numbers_third);
                        TextView fourthNumber = (TextView) myView.findViewById(R.id.euromillions_numbers_fourth);
                        TextView fifthNumber = (TextView) myView.findViewById(R.id.euromillions_numbers_fifth);
                        TextView firstStar = (TextView) myView.findViewById(R.id.euromillions_stars_first);
                        TextView secondStar = (TextView) myView.findViewById(R.id.euromillions_stars_second);
                        
                        firstNumber.setText(EMPTY_STRING);
                        secondNumber.setText(EMPTY_STRING);
                        thirdNumber.setText(EMPTY_STRING);
                        fourthNumber.setText(EMPTY_STRING);
                        fifthNumber.setText(EMPTY_STRING);
                        firstStar.setText(EMPTY_STRING);
                        secondStar.setText(EMPTY_STRING);
                        
                    } else {
                        _pagerAdapterTablet.incrementPage();
                    }                   
                    _numberOfSimpleBets++;
                    _simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
                }
            }
        });

        _simpleBetsMinus.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Minus decrements first and then hides. Going from 3 to 2 hides betsList index 1,
                // the same third row that plus revealed. The fields of a hidden row keep their
                // text until plus shows the row again and clears it.
                if(_numberOfSimpleBets != MINIMUM_SIMPLE_BETS ) {
                    _numberOfSimpleBets--;
                    if(!_isTablet) {
                        showLastBet(false);
                    } else {
                        _pagerAdapterTablet.decrementPage();
                    }
                    _simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
                }
                // With a single tablet page left, the dots indicator is hidden again.
                if(_numberOfSimpleBets == 1 && _isTablet) {
                    _circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        // Clears every visible simple bet and rebuilds multiple mode, whichever mode is active.
        _cleanButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                _screen.hideKeyboard();
                for(int i = MINIMUM_SIMPLE_BETS; i <= _numberOfSimpleBets; i++) {
                    if(_bets.size() >= i) {
                        SimpleBet bet = _bets.get(i);
                        bet.cleanBet();
                    }
                }
                _multipleBetsLayout.invalidate();
                
                resetMultipleMode();
                
            }
        }); 
        
        // Long press clears the simple bets; on tablets it does so through the adapter, which
        // reaches every instantiated page. Returning false leaves the event unconsumed.
        _cleanButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                _screen.hideKeyboard();
                if(!_isTablet) {
                    for(int i = MINIMUM_SIMPLE_BETS; i <= _numberOfSimpleBets; i++) {
                        if(_bets.size() >= i) {
                            SimpleBet bet = _bets.get(i);
                            bet.cleanBet();
                        }
                    }
                } else {
                    _pagerAdapterTablet.cleanAllBets();
                }
                _multipleBetsLayout.invalidate();
                return false;
            }
        });
        
        // Hides the keyboard and starts the validated prize check for the current mode.
        _searchButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                _screen.hideKeyboard();
                checkBetResultsEuromillionsRequest();
            }
        });
        
        
        // Hands control to the host screen's How-much-I-earn action with false.
        _somButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                _screen.perfomClickHowMuchIEarn(false);
            }
        });
        
    }
    
    /**
     * Returns the screen to one empty simple bet. Before doFindViews has run there is nothing to
     * reset, hence the early return. The long press clears the bets and the tap clears them again
     * and rebuilds multiple mode. The minus loop then shrinks the count to 1, the tablet gets a
     * fresh one-page adapter, and multiple mode is switched back through the picker.
     */
    @Override
    public void resetView() {
        if(_cleanButton == null) {
            return;
        }
        _cleanButton.performLongClick();
        _cleanButton.performClick();
        // Each minus click lowers the count while it is above the minimum, so the loop stops at 1.
        while(_numberOfSimpleBets > 1){
            _simpleBetsMinus.performClick();
        }
        List<Object> list = new ArrayList<Object>(1);
        list.add(new Object());
        
        if(_isTablet) {
            _pagerAdapterTablet = new MyViewPagerAdapter(list);
            _viewPagerTablet.setAdapter(_pagerAdapterTablet);
            _circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
        }
        
        _simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
        // The picker click is ignored if a switch or the draw wheel is in progress, leaving
        // multiple mode active in that case.
        if(!_isInSimpleMode) {
            _typePicker.performClick();
        }
    }

    /**
     * Builds a prize-check request from the active mode's inputs, validates it, then sends it for
     * _selectedContest. Validation alerts are shown inside validateEntries, and the first failure
     * stops the whole search.
     */
    private void checkBetResultsEuromillionsRequest() {
        
        final CheckBetPrizesEuromillionsRequest request = new CheckBetPrizesEuromillionsRequest();
        List<EuromillionsBetEntryData> entries = new ArrayList<EuromillionsBetEntryData>();
        
        if(_isInSimpleMode) {
            // Each simple bet 1..count becomes its own entry and is validated in turn.
            for(int i = MINIMUM_SIMPLE_BETS; i <= _numberOfSimpleBets; i++) {
                EuromillionsBetEntryData entry = getSmartphoneSimpleBet(i);
                entries.add(entry);
                boolean valid = validateEntries(entry);
                if(!valid) {
                    return;
                }
            }
        } else {
            // Multiple mode sends a single entry holding every converted number and star input.
            EuromillionsBetEntryData entry = getMultipleBet();
            entries.add(entry);
            boolean valid = validateEntries(entry);
            if(!valid) {
                return;
            }
            
            // A multiple bet needs more than five numbers or more than two stars: 6+2 or 5+3 pass,
            // while 5+2 gets the invalid-combination alert.
            if(entry.getNumbers().size() <= 5 && entry.getStars().size() <= 2) {
                _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
                return;
            }
        }
        
        request.setBetEntries(entries);
        // With no draw loaded yet there is no contest id, so the search stops silently.
        if (_selectedContest == null) {
            return;
        }
        request.setContestId(_selectedContest.getId());
        
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().checkBetPrizesEuromillions(_screen, new SCWebRequest(
                TAG, Constants.RequestsEnum.CHECK_BET_RESULTS_EUROMILLIONS_REQUEST_ID.ordinal()),
                request, new RequestManager.RequestListener<CheckBetPrizesEuromillionsResponseData>() {
            
            @Override
            public void onRequestSuccess(CheckBetPrizesEuromillionsResponseData response) {
                // A null response shows nothing. An invalid bet, or one with no prize rows, gets
                // an alert; otherwise the results dialog opens for the searched contest.
                if(response != null) {
                    if (response.isInvalidBet()) {
                        _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet), 0);
                    } else if (response.getBetData().size() == 0) {
                        _screen.showAlertDialog(null, _screen.getString(R.string.key_didnt_won), 0);
                    } else {
                        new HowMuchIEarnSearchDialogFragment(_screen, 0, response, _selectedContest)
                                .show(getFragmentManager(), "SearchDialog");
                    }
                }
            }
        }), Constants.RequestsEnum.CHECK_BET_RESULTS_EUROMILLIONS_REQUEST_ID.ordinal());
        
    }
    
    /**
     * Returns whether one entry may be sent, and shows the matching alert when it may not. It
     * first counts empty fields. In simple mode a completely empty entry also counts the filled
     * fields of bets 2..count. If any exist, the total exceeds the entry's field count and an
     * invalid-combination alert follows; e.g. an empty bet (7 empties) plus 3 filled fields
     * elsewhere gives 10 > 7. Next, an all-empty entry is rejected as empty. Finally each value is
     * checked: "0" is invalid, a repeat in the same list is rejected, and a blank field rejects
     * the entry.
     */
    private boolean validateEntries(EuromillionsBetEntryData entryData) {
        int emptyNumbers = 0;
        for (String string : entryData.getNumbers()) {
            if (string == null || string.length() < 1) {
                emptyNumbers++;
            }
        }
        for (String string : entryData.getStars()) {
            if (string == null || string.length() < 1) {
                emptyNumbers++;
            }
        }
        if(_isInSimpleMode) {
            if(emptyNumbers == entryData.getNumbers().size() + entryData.getStars().size()) {
                // The scan always starts at bet 2, whichever entry is being checked.
                for(int i = 2; i <= _numberOfSimpleBets; i++) {
                    EuromillionsBetEntryData entry = getSmartphoneSimpleBet(i);
                    for (String string : entry.getNumbers()) {
                        if(string != null && string.length() > 0) {
                            emptyNumbers++;
                        }
                    }
                    for (String string : entry.getStars()) {
                        if(string != null && string.length() > 0) {
                            emptyNumbers++;
                        }
                    }
                }
                if(emptyNumbers > entryData.getNumbers().size() + entryData.getStars().size()) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
                    return false;
                }
            }
            
        }
        // Reached in simple mode only when no other bet has filled fields, and in multiple mode
        // whenever every field is blank.
        if(emptyNumbers == entryData.getNumbers().size() + entryData.getStars().size()) {
            _screen.showAlertDialog(null, _screen.getString(R.string.empty_bet_warning), 0);
            return false;
        }
        HashMap<String,String> numbersMap = new HashMap<String, String>();
        HashMap<String,String> starsMap = new HashMap<String, String>();
        //Check if empty
        if (entryData.getNumbers().size() == 0 && entryData.getStars().size() == 0) {
            _screen.showAlertDialog(null, _screen.getString(R.string.empty_bet_warning), 0);
            return false;
        }
        
        //check repeated and/or empty
        for (String string : entryData.getNumbers()) {
            if (string != null && string.length() >= 1) {
                if(string.equals("0")) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
                    return false;
                }
                if(numbersMap.get(string) != null) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_repeated_numbers), 0);
                    return false;
                }
                numbersMap.put(string, string);
            } else {
                _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
                return false;
            }
        }

        for (String string : entryData.getStars()) {
            if (string != null && string.length() >= 1) {
                if(string.equals("0")) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
                    return false;
                }
                if(starsMap.get(string) != null) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_repeated_stars), 0);
                    return false;
                }
                starsMap.put(string, string);
            } else {
                _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
                return false;
            }
        }

        return true;
    }

    /**
     * Wraps the seven TextViews of one bet and reads their live text on demand. Instances live in
     * _bets and give search and clean one way to reach both the phone rows and the tablet pages.
     */
    private class SimpleBet {
        
        private static final String EMPTY_TEXT = "";
        private TextView firstNumber;
        private TextView secondNumber;
        private TextView thirdNumber;
        private TextView fourthNumber;
        private TextView fifthNumber;
        private TextView firstStar;
        private TextView secondStar;
        private boolean filled = false;
        
        public SimpleBet(int position, TextView firstNumber, TextView secondNumber, TextView thirdNumber, TextView fourthNumber, TextView fifthNumber, TextView firstStar, TextView secondStar) {
            super();
            this.firstNumber = firstNumber;
            this.secondNumber = secondNumber;
            this.thirdNumber = thirdNumber;
            this.fourthNumber = fourthNumber;
            this.fifthNumber = fifthNumber;
            this.firstStar = firstStar;
            this.secondStar = secondStar;
            init();
        }

        /**
         * Adds focus-forward watchers to the first four numbers and the first star; the fifth
         * number and second star get none here.
         */
        private void init(){
            
            firstNumber.addTextChangedListener(getNumberWatcher(firstNumber, secondNumber));
            secondNumber.addTextChangedListener(getNumberWatcher(secondNumber, thirdNumber));
            thirdNumber.addTextChangedListener(getNumberWatcher(thirdNumber, fourthNumber));
            fourthNumber.addTextChangedListener(getNumberWatcher(fourthNumber, fifthNumber));
            firstStar.addTextChangedListener(getStarWatcher(firstStar, secondStar));
        }
        
        /**
         * Setting empty text runs every attached watcher. The range watchers fail to parse the
         * empty text and ignore it, while the tablet value watchers store the empty values.
         */
        public void cleanBet() {
            firstNumber.setText(EMPTY_TEXT);
            secondNumber.setText(EMPTY_TEXT);
            thirdNumber.setText(EMPTY_TEXT);
            fourthNumber.setText(EMPTY_TEXT);
            fifthNumber.setText(EMPTY_TEXT);
            firstStar.setText(EMPTY_TEXT);
            secondStar.setText(EMPTY_TEXT);
            setFilled(false);
        }
        
        public void setFilled(boolean filled) {
            this.filled = filled;
        }
        
        /**
         * Always returns five strings in field order, with empty strings for blank fields.
         */
        public List<String> getNumbers() {
            List<String> list = new ArrayList<String>();
            list.add(firstNumber.getText().toString());
            list.add(secondNumber.getText().toString());
            list.add(thirdNumber.getText().toString());
            list.add(fourthNumber.getText().toString());
            list.add(fifthNumber.getText().toString());
            return list;
        }

        /**
         * Always returns two strings in field order, with empty strings for blank fields.
         */
        public List<String> getStars() {
            List<String> list = new ArrayList<String>();
            list.add(firstStar.getText().toString());
            list.add(secondStar.getText().toString());
            return list;
        }

    }
    
    /**
     * Turns the tapped plus cell into a number input. It clears the "+", enables numeric entry and
     * focus, removes the click listener so later taps edit the text, and opens the keyboard. It
     * then decides through isToAddDigit whether a new plus follows, and hides the star row's plus
     * once the star cap has been hit.
     */
    private View.OnClickListener multipleNumberClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            final EditText thisNumber = (EditText) v;
            thisNumber.setText(EMPTY_STRING);
            thisNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            thisNumber.setFocusableInTouchMode(true);
            thisNumber.clearFocus();
            v.setOnClickListener(null);
            // Appended last, so getMultipleBet returns the numbers in the order the cells were
            // added.
            _numberViewsOfMultipleBet.add(thisNumber);
            thisNumber.addTextChangedListener(getNumbersWatcher(thisNumber));
            thisNumber.requestFocus();
            
            InputMethodManager keyboard = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(thisNumber, 0);
            
            // Runs over every consecutive pair, including pairs linked on earlier taps, so the
            // previous last input now forwards focus to this new one.
            for(int current = 0; current < _numberViewsOfMultipleBet.size() - 1; current++) {
                TextView firstView = _numberViewsOfMultipleBet.get(current);
                TextView secondView = _numberViewsOfMultipleBet.get(current + 1);
                firstView.addTextChangedListener(getNumberWatcher(firstView, secondView));
            }
            
            // Either a new plus cell is added, or a spacer when the row has not hit its max, so
            // the row keeps its end margin.
            if(isToAddDigit(NUMBERS)) {
                addMultipleNumberView();
            } else if(!_numbersAtMax) {
                _numbersMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
            }

            // Reaching the star cap through a number tap hides the star row's trailing plus, if
            // the last star cell still shows "+". The already-at-max flag keeps this to one pass.
            if(!_starsAlreadyAtMax && _starsAtMax) {
                DLog.d(TAG, "Number of childs in stars layout: " + _starsMultipleLayout.getChildCount());
                EditText lastView = (EditText) _starsMultipleLayout.getChildAt(_starsMultipleLayout.getChildCount() - 1);
                DLog.d(TAG, "MAX Stars reached. Last view text is: " + lastView.getText());
                if(PLUS_STRING.equals(lastView.getText().toString())) {
                    DLog.d(TAG, "MAX Stars reached. Hiding +");
                    lastView.setVisibility(View.GONE);
                }
                _starsAlreadyAtMax = true;
            }
            
            // Pages right so the new input or plus is visible.
            _multipleNumbersHorizontalScrollView.pageScroll(HorizontalScrollView.FOCUS_RIGHT);
            
        }
    };
    
    /**
     * Star counterpart of multipleNumberClickListener. It converts the tapped plus into a star
     * input, may add a new plus, and hides the number row's plus once the numbers hit their cap.
     */
    private View.OnClickListener multipleStarClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            final EditText thisStar = (EditText) v;
            thisStar.setText(EMPTY_STRING);
            thisStar.setInputType(InputType.TYPE_CLASS_NUMBER);
            thisStar.setFocusableInTouchMode(true);
            thisStar.clearFocus();
            thisStar.addTextChangedListener(getStarsWatcher(thisStar));
            v.setOnClickListener(null);
            _starViewsOfMultipleBet.add(thisStar);
            thisStar.requestFocus();
            InputMethodManager keyboard = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(thisStar, 0);
            
            // Re-chains all star pairs so the previous last star forwards focus to the new one.
            for(int current = 0; current < _starViewsOfMultipleBet.size() - 1; current++) {
                TextView firstView = _starViewsOfMultipleBet.get(current);
                TextView secondView = _starViewsOfMultipleBet.get(current + 1);
                firstView.addTextChangedListener(getStarWatcher(firstView, secondView));
            }

            if(isToAddDigit(STAR)) {
                addMultipleStarView();
            } else if(!_starsAtMax) {
                _starsMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
            }

            // Reaching the number cap through a star tap hides the number row's trailing plus
            // once.
            if(!_numbersAlreadyAtMax && _numbersAtMax) {
                DLog.d(TAG, "Number of childs in numbers layout: " + _numbersMultipleLayout.getChildCount());

                EditText lastView = (EditText) _numbersMultipleLayout.getChildAt(_numbersMultipleLayout.getChildCount() - 1);
                DLog.d(TAG, "MAX Numbers reached. Last view text is: " + lastView.getText());
                if(PLUS_STRING.equals(lastView.getText().toString())) {
                    DLog.d(TAG, "MAX Numbers reached. Hiding +");
                    lastView.setVisibility(View.GONE);
                }
                _numbersAlreadyAtMax = true;
            }
            
            // Scrolls right now and again after half a second, so the end of the row is still
            // reached after the new cell has been laid out.
            _multipleStarsHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            
            final Handler handler = new Handler(new Handler.Callback() {
                
                @Override
                public boolean handleMessage(Message msg) {
                    _multipleStarsHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    return true;
                }
            });
            handler.sendEmptyMessageDelayed(345, 500);
            
        }
    };
    
    /**
     * Collects the text of every converted multiple-mode input in row order; blank inputs become
     * empty strings, which validateEntries rejects.
     */
    private EuromillionsBetEntryData getMultipleBet() {
        List<String> numbers = new ArrayList<String>();
        for(TextView number: _numberViewsOfMultipleBet) {
            numbers.add(number.getText().toString());
        }
        
        List<String> stars = new ArrayList<String>();
        for(TextView star: _starViewsOfMultipleBet) {
            stars.add(star.getText().toString());
        }

        return new EuromillionsBetEntryData(numbers, stars);
    }
    
    /**
     * Relabels the picker and cross-fades from the multiple layout to the simple layout over
     * SIDE_ANIMATION_TIME.
     */
    private void showSimpleBetsType() {
        _typePickerText.setText(_screen.getString(R.string.how_much_i_earn_simple_bet_type));
        AnimationFactory.fadeOut(_multipleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
        AnimationFactory.fadeIn(_simpleBetsLayout, SIDE_ANIMATION_TIME, 140, 0f, 1f);
    }
    
    /**
     * Relabels the picker and cross-fades from the simple layout to the multiple layout.
     */
    private void showMultipleBetsType() {
        _typePickerText.setText(_screen.getString(R.string.how_much_i_earn_multiple_bet_type));
        AnimationFactory.fadeOut(_simpleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
        AnimationFactory.fadeIn(_multipleBetsLayout, SIDE_ANIMATION_TIME, 140, 0f, 1f);
    }

    @Override
    public void onDownMotionEvent() {
        
    }

    @Override
    public void onUpOrCancelMotionEvent() {
        
    }

    /**
     * Pins the sticky bar. Its y is the larger of the placeholder's top and the scroll offset.
     * With top 200: at scrollY 50 the bar stays at 200 with a transparent background; at scrollY
     * 350 it moves to 350 and shows the gradient, staying at the top of the visible area.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        float playerTimePosition = Math.max(_placeholderViewSmartPhone.getTop(), scrollY);
        
        if(playerTimePosition == _placeholderViewSmartPhone.getTop()) {
            _stickyViewSmartPhone.setBackgroundResource(R.color.transparent);
        } else {
            _stickyViewSmartPhone.setBackgroundResource(R.drawable.sticky_gradient);
        }
        
        AnimationFactory.translate(_stickyViewSmartPhone, 0, 0, ViewHelper.getX(_stickyViewSmartPhone), playerTimePosition);
    }
    
    /**
     * Plus calls this before incrementing and minus after decrementing, so both index the same
     * row. The empty filler view appears only when the first row is the sole one left.
     */
    private void showLastBet(boolean show) {
        if(show) {
            betsList.get(_numberOfSimpleBets - 1).setVisibility(View.VISIBLE);
            _emptyFillViewSmartPhone.setVisibility(View.GONE);
        } else {
            if(_numberOfSimpleBets == 1) {
                _emptyFillViewSmartPhone.setVisibility(View.VISIBLE);
            }
            betsList.get(_numberOfSimpleBets - 1).setVisibility(View.GONE);  
        }
    }

    /**
     * Resends whichever of the two requests failed, matching on the ids they were sent with.
     */
    @Override
    public void onRequestRetry(int requestId) {
        if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID
                .ordinal()) {
            getLastExtractionsEuromillionsRequest();
        } else if (requestId == Constants.RequestsEnum.CHECK_BET_RESULTS_EUROMILLIONS_REQUEST_ID
                .ordinal()) {
            checkBetResultsEuromillionsRequest();
        }
    }
    
    /**
     * Range check without focus movement, for the last field of a chain: zero or values above
     * MAX_NUMBER are cleared, and parse failures on empty or non-numeric text are ignored.
     */
    private TextWatcher getNumbersWatcher(final TextView numberView) {
        TextWatcher textWatcher = new TextWatcher() {

            CharSequence lastText;

            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString();
                    if(Integer.valueOf(value) > MAX_NUMBER || Integer.valueOf(value) == 0) {
                        s.clear();
                        numberView.setText(EMPTY_STRING);
                    }
                } catch (Exception e) {}
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
            }
        };
        return textWatcher;
    }
    
    /**
     * Same as getNumbersWatcher with MAX_STAR as the upper bound.
     */
    private TextWatcher getStarsWatcher(final TextView numberView) {
        TextWatcher textWatcher = new TextWatcher() {

            CharSequence lastText;

            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString();
                    if(Integer.valueOf(value) > MAX_STAR || Integer.valueOf(value) == 0) {
                        s.clear();
                        numberView.setText(EMPTY_STRING);
                    }
                } catch (Exception e) {}
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            public void onTextChanged( CharSequence s, int start, int before, int count ) {
            }
        };
        return textWatcher;
    }
    
    /**
     * Tablet pager with one page per simple bet. Its items are placeholder Objects whose count
     * equals the page count. Field values are kept in _betValuesArray by page index, so they
     * survive when a page view is rebuilt or reused.
     */
    private class MyViewPagerAdapter extends ViewPagerAdapter<Object> {
        
        private class SimpleBetViewHolder {
            
            TextView title;
            
            TextView firstNumber;

            TextView secondNumber;

            TextView thirdNumber;

            TextView fourthNumber;

            TextView fifthNumber;

            TextView firstStar;
            
            TextView secondStar;
            
        }
        
        /**
         * Copies one field's text into _betValuesArray at its page and field index after every
         * edit. A value above the maximum is cleared first, so the empty text is what gets stored.
         * Unlike the range watchers, zero is kept here.
         */
        private class SimpleBetTabletTextWatcher implements TextWatcher {

            private int _itemPosition;
            
            private int _position;
            
            private boolean _isNumber;
            
            
            public SimpleBetTabletTextWatcher(int itemPosition, int position, boolean isNumber) {
                super();
                _itemPosition = itemPosition;
                _position = position;
                _isNumber = isNumber;
            }



            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (_isNumber) {
                        if (s.length() > 0 && Integer.valueOf(s.toString()) > MAX_NUMBER) {
                            s.clear();
                        }
                        _betValuesArray[_itemPosition].setNumberAtPosition(s.toString(), _position);
                    } else {
                        if (s.length() > 0 && Integer.valueOf(s.toString()) > MAX_STAR) {
                            s.clear();
                        }
                        _betValuesArray[_itemPosition].setStarAtPosition(s.toString(), _position);
                    }
                } catch(Exception e) {
                    
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        }
        
        /**
         * Values of one tablet page: five number slots and two star slots. An unset slot reads as
         * an empty string, so restoring a fresh page shows blank fields.
         */
        public class HowMuchIWonEuromillionsBetEntryData {
                
            private static final String EMPTY_VALUE = "";
            
            private String[] numbers = new String[5];

            private String[] stars = new String[2];
            
            
            public String getNumberAtPosition(int number) {
                String value = numbers[number];
                if(value == null) {
                    value = EMPTY_VALUE;
                }
                return value;
            }
            
            public String getStarAtPosition(int star) {
                String value = stars[star];
                if(value == null) {
                    value = EMPTY_VALUE;
                }
                return value;
            }
            
            public void setNumberAtPosition(String value, int position) {
                numbers[position] = value;
            }

            public void setStarAtPosition(String value, int position) {
                stars[position] = value;
            }
        }
        
        /**
         * Field indexes into the numbers array of HowMuchIWonEuromillionsBetEntryData.
         */
        private static final int FIRST_NUMBER_POSITION = 0;
        private static final int SECOND_NUMBER_POSITION = 1;
        private static final int THIRD_NUMBER_POSITION = 2;
        private static final int FOURTH_NUMBER_POSITION = 3;
        private static final int FIFTH_NUMBER_POSITION = 4;
        
        /**
         * Field indexes into the stars array of HowMuchIWonEuromillionsBetEntryData.
         */
        private static final int FIRST_STAR_POSITION = 0;
        private static final int SECOND_STAR_POSITION = 1;
        
        /**
         * Page views by zero-based page index, filled by getView and walked by cleanAllBets.
         */
        private SparseArray<View> views = new SparseArray<View>(5);
        
        /**
         * Five slots, one per possible page, created together on the first getView call.
         */
        private HowMuchIWonEuromillionsBetEntryData[] _betValuesArray = new HowMuchIWonEuromillionsBetEntryData[5];
        
        public MyViewPagerAdapter(List<Object> items) {
            super(items);
        }

        /**
         * Adds a page. If the user is on the last page, the pager jumps to the new page 50 ms
         * later, after notifyDataSetChanged has told it the new count. Example: on page 1 of 2
         * pages, it moves to page 2, whose bet key is 3. That bet is cleared if its view already
         * exists, which also blanks its stored values through the tablet watchers.
         */
        public void incrementPage() {

            final int initialSize = _items.size();
            
            _items.add(new Object());
            
            if(_viewPagerTablet.getCurrentItem() == (initialSize - 1)) {

                final Handler handler = new Handler(new Handler.Callback() {
                    
                    @Override
                    public boolean handleMessage(Message msg) {
                        _viewPagerTablet.setCurrentItem(initialSize, true);
                        return true;
                    }
                });
                handler.sendEmptyMessageDelayed(1, 50);
            }
            
            SimpleBet bet = _bets.get(initialSize + 1);
            
            if(bet != null) {
                bet.cleanBet();
            }
            
            this.notifyDataSetChanged();
            _circlePageIndicatorTablet.notifyDataSetChanged();
            _circlePageIndicatorTablet.setVisibility(View.VISIBLE);
        }
        
        /**
         * Removes the last page. If the user is on it, the pager first moves one page left; the
         * item is removed and the adapter reattached 50 ms later. Example: 3 pages viewed on page
         * 2 leads to page 1, then 2 pages. The removed page's stored values stay in
         * _betValuesArray until a later increment clears them.
         */
        public void decrementPage() {
            final int size = _items.size();
            if(size != 0) {
                if(_viewPagerTablet.getCurrentItem() == (size - 1)) {
                    _viewPagerTablet.setCurrentItem(size - 2, true);
                }

                final Handler handler = new Handler(new Handler.Callback() {
                    
                    @Override
                    public boolean handleMessage(Message msg) {
                        _items.remove(_items.size() - 1);
                        _viewPagerTablet.setAdapter(_pagerAdapterTablet);

                        MyViewPagerAdapter.this.notifyDataSetChanged();
                        _circlePageIndicatorTablet.notifyDataSetChanged();
                        return true;
                    }
                });
                handler.sendEmptyMessageDelayed(1, 50);
            }

        }
        
        
        /**
         * Visits keys 0..size-1, which matches the pages held when they were created from 0
         * without gaps. Clearing goes through the tablet watchers, so the stored values are
         * emptied as well.
         */
        public void cleanAllBets() {
            for(int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                if(view != null) {
                    clearBetTexts((SimpleBetViewHolder)view.getTag());
                }
            }
        }
        
        /**
         * Empties all seven fields of one page.
         */
        private void clearBetTexts(SimpleBetViewHolder holder) {
            holder.firstNumber.setText(EMPTY_STRING);
            holder.secondNumber.setText(EMPTY_STRING);
            holder.thirdNumber.setText(EMPTY_STRING);
            holder.fourthNumber.setText(EMPTY_STRING);
            holder.fifthNumber.setText(EMPTY_STRING);
            holder.firstStar.setText(EMPTY_STRING);
            holder.secondStar.setText(EMPTY_STRING);
        }
        
        /**
         * Creates or reuses a page view and attaches the value-saving watchers and the range and
         * focus watchers. It registers a SimpleBet under key position + 1 so search and clean
         * reach tablet fields like phone rows. Last, it restores the page's stored values into the
         * fields.
         */
        @Override
        protected View getView(ViewGroup container, int position, View reusableView) {
            
            if(_betValuesArray[0] == null) {
                for(int i = 0; i < _betValuesArray.length; i++) {
                    _betValuesArray[i] = new HowMuchIWonEuromillionsBetEntryData();
                }
            }
            
            View newView = null;
            SimpleBetViewHolder holder = null;
            if(reusableView == null) {
                newView = _screen.getLayoutInflater().inflate(R.layout.how_much_i_earn_euromillions_bet, null);
                holder = new SimpleBetViewHolder();
                holder.title = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_title);
                holder.firstNumber = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_first_number);
                holder.secondNumber = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_second_number);
                holder.thirdNumber = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_third_number);
                holder.fourthNumber = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_fourth_number);
                holder.fifthNumber = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_fifth_number);
                holder.firstStar = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_first_star);
                holder.secondStar = (TextView) newView.findViewById(R.id.how_much_i_earn_euromillions_second_star);
                newView.setTag(holder);
            } else {
                newView = reusableView;
                holder = (SimpleBetViewHolder) newView.getTag();
            }
            
            // Appends the 1-based page number to the title, e.g. " 2" on the second page.
            holder.title.append(" " + String.valueOf(position + 1));
            
            holder.firstNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FIRST_NUMBER_POSITION, true));
            holder.secondNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, SECOND_NUMBER_POSITION, true));
            holder.thirdNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, THIRD_NUMBER_POSITION, true));
            holder.fourthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FOURTH_NUMBER_POSITION, true));
            holder.fifthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FIFTH_NUMBER_POSITION, true));
            holder.firstStar.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FIRST_STAR_POSITION, false));
            holder.secondStar.addTextChangedListener(new SimpleBetTabletTextWatcher(position, SECOND_STAR_POSITION, false));
            

            holder.firstNumber.addTextChangedListener(getNumberWatcher(holder.firstNumber, holder.secondNumber));
            holder.secondNumber.addTextChangedListener(getNumberWatcher(holder.secondNumber, holder.thirdNumber));
            holder.thirdNumber.addTextChangedListener(getNumberWatcher(holder.thirdNumber, holder.fourthNumber));
            holder.fourthNumber.addTextChangedListener(getNumberWatcher(holder.fourthNumber, holder.fifthNumber));
            holder.fifthNumber.addTextChangedListener(getNumbersWatcher(holder.fifthNumber));
            // As on phones, the first star uses the number watcher, and the SimpleBet created
            // below adds a star watcher to it too.
            holder.firstStar.addTextChangedListener(getNumberWatcher(holder.firstStar, holder.secondStar));
            holder.secondStar.addTextChangedListener(getStarsWatcher(holder.secondStar));
            
            SimpleBet bet = new SimpleBet(position, holder.firstNumber, holder.secondNumber, holder.thirdNumber, holder.fourthNumber, holder.fifthNumber, holder.firstStar, holder.secondStar);
            // Page index 0 maps to bet key 1, matching the phone row numbering used by search.
            _bets.put(position + 1, bet);
            
            views.put(position, newView);
 
            // The value watchers are attached before this restore, so restoring writes the same
            // values back into _betValuesArray.
            holder.firstNumber.setText(_betValuesArray[position].getNumberAtPosition(FIRST_NUMBER_POSITION));
            holder.secondNumber.setText(_betValuesArray[position].getNumberAtPosition(SECOND_NUMBER_POSITION));
            holder.thirdNumber.setText(_betValuesArray[position].getNumberAtPosition(THIRD_NUMBER_POSITION));
            holder.fourthNumber.setText(_betValuesArray[position].getNumberAtPosition(FOURTH_NUMBER_POSITION));
            holder.fifthNumber.setText(_betValuesArray[position].getNumberAtPosition(FIFTH_NUMBER_POSITION));
            
            holder.firstStar.setText(_betValuesArray[position].getStarAtPosition(FIRST_STAR_POSITION));
            holder.secondStar.setText(_betValuesArray[position].getStarAtPosition(SECOND_STAR_POSITION));
            
            return newView;
        }
        
    }
}
