/*
 * Lets a user check bets of numbers and stars against a chosen contest, either by typing them in
 * or by scanning a ticket barcode, and shows the prize answer. Once the header is wired, the
 * contest list loads into a wheel that sets _selectedContest. Simple bets are phone views or
 * tablet pager pages, both registered in _bets under 1-based bet numbers. Multiple bets grow a row
 * of fields through '+' placeholders, within limits that isToAddDigit keeps in shared counters and
 * flags. Search reads the fields into AnnuityBetEntryData, validates them and sends a request. The
 * barcode path goes from camera permission to the scanner, then a checksum check, then a prize
 * request.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import antistatic.spinnerwheel.WheelScroller.ScrollingListener;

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
import pt.inm.jscml.components.BarCode.BarCodeCaptureActivity;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBarCodeBetPrizesRequest;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesAnnuityRequest;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBarCodeBetPrizesResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesAnnuityResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsAnnuityResponseData;
import pt.inm.jscml.http.validators.SCResponseValidator;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.http.validators.entities.ResponseHeaderEntity;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.HowMuchIEarnSearchDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

/**
 * Also acts as the ObservableScrollView callback on phones; onScrollChanged keeps the
 * type-and-count bar pinned while the bets scroll under it.
 */
public class AnnuityFragment extends AbstractTabFragment implements ObservableScrollView.Callbacks {

    /**
     * Used as the log tag, as the tag of every SCWebRequest sent here, and as the value doGetTag
     * returns.
     */
    private static final String TAG = "AnnuityFragment";
    /**
     * _numberOfSimpleBets stays between this and MAX_SIMPLE_BETS; the plus and minus listeners
     * refuse any step past either bound.
     */
    private static final int MINIMUM_SIMPLE_BETS = 1;
    private static final int MAX_SIMPLE_BETS = 5;
    /**
     * Text of the placeholder view that adds a multiple-bet field when tapped. The click listeners
     * also compare a row's last child with it to know whether that child is still a placeholder
     * they may hide.
     */
    private static final String PLUS_STRING = "+";
    /**
     * Starting value of _currentNumberAddingView. resetMultipleMode makes one fewer editable field
     * than this (six) and then a '+', so the counter equals the number of views in the row after
     * the leading margin view.
     */
    private static final int DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW = 7;
    /**
     * Same rule for the star row: one editable star field plus a '+' gives the starting value of
     * 2.
     */
    private static final int DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW = 2;
    private static final String EMPTY_STRING = "";
    private static final boolean STAR = false;
    /**
     * Upper bound the number watchers accept. A larger value, or 0, is cleared as soon as it is
     * typed.
     */
    private static final int MAX_NUMBER = Constants.GameConstants.ANNUITY_NUMBER_COUNT;
    private static final int MAX_STAR = Constants.GameConstants.ANNUITY_STAR_COUNT;
    /**
     * Besides the request checks, these size the tablet adapter's per-page arrays, which are
     * written at number slots 0 to 5 and star slot 0. A multiple bet must also exceed at least one
     * of them.
     */
    private static final int MIN_NUMBER_OF_NUMBERS = Constants.GameConstants.ANNUITY_MIN_NUMBER_OF_NUMBERS;
    private static final int MIN_NUMBER_OF_STARS = Constants.GameConstants.ANNUITY_MIN_NUMBER_OF_STARS;
    private static final boolean NUMBERS = true;
    /**
     * Request code for the camera permission; onRequestPermissionsResult acts only on this value.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * Shown in place of the whole form when the extraction request returns an empty list.
     */
    private TextView noData;

    private View _typePicker;
    private TextView _typePickerText;
    private View _simpleBetsNumberChooser;
    private TextView _simpleBetsNumberText;
    private View _simpleBetsPlus;
    private View _simpleBetsMinus;
    private View _somButton;
    private View _barCodeButton;
    private View _searchButton;
    private View _cleanButton;
    private HorizontalScrollView _multipleNumbersHorizontalScrollView;
    private HorizontalScrollView _multipleStarsHorizontalScrollView;
    private LinearLayout _numbersMultipleLayout;
    private LinearLayout _starsMultipleLayout;

    private boolean _hasBeenDestructed = false;
    /**
     * Count of simple bets on screen, from 1 to 5. The visible phone bets, the tablet pages, the
     * clean loop and the bets that search reads all follow it.
     */
    private int _numberOfSimpleBets = MINIMUM_SIMPLE_BETS;
    /**
     * True while simple bets are shown. The type picker flips it, and search, validation and the
     * header confirm read it to choose which layout or entries to use.
     */
    private boolean _isInSimpleMode = true;
    private boolean _isTablet;
    private Resources _resources;
    private static final int SIDE_ANIMATION_TIME = 700;
    /**
     * Side length in pixels of every field in the multiple rows; init reads it from a dimension
     * resource.
     */
    private int widthAnHeight;
    private LayoutInflater _inflater;
    /**
     * A single LayoutParams object shared by every field and '+' view in the multiple rows.
     * setMargins on it in resetMultipleMode changes the margins of every view that holds it.
     */
    private LinearLayout.LayoutParams _params;
    /**
     * Holds the raw scan result first. On a valid scan validateBarCode replaces it with the dashed
     * form, which checkBarCodePrizeRequest then sends.
     */
    private String _barcode = "";

    //Smartphone
    private View _typeAndNumberLayout;
    private View _simpleBetsLayout;
    private View _multipleBetsLayout;
    private View _buttonsLayout;
    private View _headerExternalLayout;
    private View _headerDivider;
    private ObservableScrollView _observableScrollViewSmartPhone;
    private OnGlobalLayoutListener _globalLayoutListenerSmartPhone;
    private View _stickyViewSmartPhone;
    private View _placeholderViewSmartPhone;
    private View _firstBetSmartPhone;
    private View _emptyFillViewSmartPhone;
    private View _secondBetSmartPhone;
    private View _thirdBetSmartPhone;
    private View _fourthBetSmartPhone;
    private View _fifthBetSmartPhone;
    /**
     * Holds the second to fifth phone bet views, so index n-2 is bet n; the first bet is always
     * visible and is not in the list. The plus and minus listeners index it through the bet count
     * minus one.
     */
    private ArrayList<View> betsList = new ArrayList<View>(4);

    /**
     * Keyed by bet number starting at 1. On phones fillBetView fills keys 1 to 5, and on tablets
     * the pager's getView puts page p under key p+1, so getSmartphoneSimpleBet(i) reads the same
     * bet numbers on both layouts.
     */
    private SparseArray<SimpleBet> _bets = new SparseArray<SimpleBet>(5);

    /**
     * Counts the views in the multiple number row, fields plus the trailing '+'. isToAddDigit
     * compares this counter, not the field count, with the largest number count that the current
     * star count allows.
     */
    private int _currentNumberAddingView = DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW;
    private int _currentStarAddingView = DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW;
    /**
     * Make the hiding of the other row's '+' happen only once after that row reaches its limit.
     * resetMultipleMode clears both.
     */
    private boolean _numbersAlreadyAtMax = false;
    private boolean _starsAlreadyAtMax = false;
    /**
     * Set by isToAddDigit when a row's field count equals the limit allowed by the other row's
     * count, and cleared at the end of resetMultipleMode.
     */
    private boolean _numbersAtMax;
    private boolean _starsAtMax;
    /**
     * Field counts of the multiple bet. resetMultipleMode starts them at the minimum counts, and
     * isToAddDigit raises them while they are below their limits.
     */
    private int _currentNumbers = 0;
    private int _currentStars = 0;
    /**
     * _changingHeader is true while the contest wheel is open. _changingType is true for
     * SIDE_ANIMATION_TIME after a type-picker tap. The type picker ignores taps while either is
     * set.
     */
    private boolean _changingHeader = false;
    private boolean _changingType = false;

    private ViewPager _viewPagerTablet;
    private CirclePageIndicator _circlePageIndicatorTablet;
    private MyViewPagerAdapter _pagerAdapterTablet;
    /**
     * The contest a manual search is checked against. It is the first extraction until the user
     * confirms another contest on the wheel; the wheel scroll preview does not change it.
     */
    private AnnuityContestData _selectedContest;
    /**
     * Header of the last barcode response. The response validator in checkBarCodePrizeRequest
     * stores it so the success callback can read its info and error codes.
     */
    private ResponseHeaderEntity barcodeHeader;
    private ContestDataWheelAdapter _wheelAdapter;

    /**
     * Turns a tapped '+' in the number row into an editable field, then asks isToAddDigit whether
     * another '+' may follow it.
     */
    private OnClickListener multipleNumberClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            EditText currentTextView = (EditText) view;
            // Clears the '+' and switches from TYPE_NULL to numeric input so the field accepts
            // typing. Removing the click listener keeps a later tap on the same field from running
            // this setup again.
            currentTextView.setText("");
            currentTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            currentTextView.setFocusableInTouchMode(true);
            currentTextView.clearFocus();
            view.setOnClickListener(null);
            // Joining _numberViewsOfMultipleBet is what makes getMultipleBet read this field in
            // the next search.
            _numberViewsOfMultipleBet.add(currentTextView);
            currentTextView.addTextChangedListener(getNumbersWatcher(currentTextView));
            currentTextView.requestFocus();
            // requestFocus followed by showSoftInput opens the keyboard on the new field straight
            // away.
            InputMethodManager mgr = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(currentTextView, 0);

            //Move focus
            for (int i = 0; i < _numberViewsOfMultipleBet.size() - 1; i++) {
                TextView cT = _numberViewsOfMultipleBet.get(i);
                TextView nT = _numberViewsOfMultipleBet.get(i+1);
                cT.addTextChangedListener(getNumberWatcher(cT, nT));
            }

            // isToAddDigit raises the number count and decides whether another '+' fits. When it
            // does not fit, a margin view is added unless numbers are at their limit. Example:
            // with the adding-view counter at 7 and a limit of 8, the counter becomes 8 and a '+'
            // is added; the next tap finds 8 >= 8 and adds no '+'.
            if (isToAddDigit(true)) {
                addMultipleNumberView();
            } else {
                if (!_numbersAtMax) {
                    _numbersMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
                }
            }

            //If stars just reached max, we must hide their +
            if (!_starsAlreadyAtMax && _starsAtMax) {
                // A higher number count can lower the star limit. The star row's last child is
                // hidden only if it still reads as the '+' placeholder, and the flag keeps this to
                // once per reset.
                DLog.d(TAG, "Number of childs in stars layout: " + _starsMultipleLayout.getChildCount());
                EditText lastView = (EditText) _starsMultipleLayout.getChildAt(_starsMultipleLayout.getChildCount() - 1);
                DLog.d(TAG, "MAX Stars reached. Last view text is: " + lastView.getText());
                if (PLUS_STRING.equals(lastView.getText().toString())) {
                    DLog.d(TAG, "MAX Stars reached. Hiding +");
                    lastView.setVisibility(View.GONE);
                }
                _starsAlreadyAtMax = true;
            }

            //Automatic scroll
            _multipleNumbersHorizontalScrollView.pageScroll(View.FOCUS_RIGHT);
        }
    };

    private ArrayList<EditText> _starViewsOfMultipleBet = new ArrayList<EditText>(2);
    private ArrayList<EditText> _numberViewsOfMultipleBet = new ArrayList<EditText>(5);

    /**
     * Mirrors the number listener for the star row: it uses the star watchers and
     * isToAddDigit(false), and it may hide the number row's '+' instead.
     */
    private OnClickListener multipleStarClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            EditText currentTextView = (EditText) view;
            currentTextView.setText("");
            currentTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
            currentTextView.setFocusableInTouchMode(true);
            currentTextView.clearFocus();
            currentTextView.addTextChangedListener(getStarsWatcher(currentTextView));
            view.setOnClickListener(null);
            _starViewsOfMultipleBet.add(currentTextView);
            currentTextView.requestFocus();
            InputMethodManager mgr = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(currentTextView, 0);

            //Move focus
            for (int i = 0; i < _starViewsOfMultipleBet.size() - 1; i++) {
                TextView cT = _starViewsOfMultipleBet.get(i);
                TextView nT = _starViewsOfMultipleBet.get(i+1);
                cT.addTextChangedListener(getStarWatcher(cT, nT));
            }

            if (isToAddDigit(false)) {
                addMultipleStarView();
            } else {
                if (!_starsAtMax) {
                    _starsMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
                }
            }

            //If numbers just reached max, we must hide their +
            if (!_numbersAlreadyAtMax && _numbersAtMax) {
                DLog.d(TAG, "Number of childs in numbers layout: " + _numbersMultipleLayout.getChildCount());
                EditText lastView = (EditText) _numbersMultipleLayout.getChildAt(_numbersMultipleLayout.getChildCount() - 1);
                DLog.d(TAG, "MAX Numbers reached. Last view text is: " + lastView.getText());
                if (PLUS_STRING.equals(lastView.getText().toString())) {
                    DLog.d(TAG, "MAX Numbers reached. Hiding +");
                    lastView.setVisibility(View.GONE);
                }
                _numbersAlreadyAtMax = true;
            }

            //Automatic scroll
            _multipleStarsHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            // The row is scrolled once now and once more after 500 ms from a Handler on this
            // thread, by which time the view added above has been laid out and counts in the row's
            // width. The message code is never read by the callback.
            Handler h = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    _multipleStarsHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    return true;
                }
            });
            h.sendEmptyMessageDelayed(345, 500);
        }
    };

    /**
     * Groups the six number fields and the one star field of a simple bet, so they can be cleared
     * together and read in order for a request.
     */
    private class SimpleBet {

        private TextView firstNumber;
        private TextView secondNumber;
        private TextView thirdNumber;
        private TextView fourthNumber;
        private TextView fifthNumber;
        private TextView sixthNumber;
        private TextView firstStar;
        private static final String EMPTY_TEXT = "";
        private boolean filled = false;

        public SimpleBet(final int position, TextView firstNumber, TextView secondNumber, TextView thirdNumber, TextView fourthNumber,
                         TextView fifthNumber, TextView sixthNumber, TextView firstStar) {
            super();
            this.firstNumber = firstNumber;
            this.secondNumber = secondNumber;
            this.thirdNumber = thirdNumber;
            this.fourthNumber = fourthNumber;
            this.fifthNumber = fifthNumber;
            this.sixthNumber = sixthNumber;
            this.firstStar = firstStar;

            this.init();

        }

        /**
         * Chains each of the first five number fields to the next one, so a two-character entry
         * moves focus onward. The sixth number and the star get no chained watcher here.
         */
        private void init() {

            this.firstNumber.addTextChangedListener(getNumberWatcher(this.firstNumber, this.secondNumber));
            this.secondNumber.addTextChangedListener(getNumberWatcher(this.secondNumber, this.thirdNumber));
            this.thirdNumber.addTextChangedListener(getNumberWatcher(this.thirdNumber, this.fourthNumber));
            this.fourthNumber.addTextChangedListener(getNumberWatcher(this.fourthNumber, this.fifthNumber));
            this.fifthNumber.addTextChangedListener(getNumberWatcher(this.fifthNumber, this.sixthNumber));
        }

        public void cleanBet() {
            // Setting "" runs each field's watchers, which reach their catch blocks on the empty
            // text and change nothing.
            this.firstNumber.setText(EMPTY_TEXT);
            this.secondNumber.setText(EMPTY_TEXT);
            this.thirdNumber.setText(EMPTY_TEXT);
            this.fourthNumber.setText(EMPTY_TEXT);
            this.fifthNumber.setText(EMPTY_TEXT);
            this.sixthNumber.setText(EMPTY_TEXT);
            this.firstStar.setText(EMPTY_TEXT);
            this.setFilled(false);
        }

        public void setFilled(boolean filled) {
            this.filled = filled;
        }

        /**
         * Returns all six texts in field order, empty strings included; validateEntries decides
         * whether empty values are allowed.
         */
        public List<String> getNumbers() {
            List<String> result = new ArrayList<String>();
            result.add(this.firstNumber.getText().toString());
            result.add(this.secondNumber.getText().toString());
            result.add(this.thirdNumber.getText().toString());
            result.add(this.fourthNumber.getText().toString());
            result.add(this.fifthNumber.getText().toString());
            result.add(this.sixthNumber.getText().toString());
            return result;
        }

        public List<String> getStars() {
            List<String> result = new ArrayList<String>();
            result.add(this.firstStar.getText().toString());
            return result;
        }

    }

    /**
     * Tablet form of the simple bets: one pager page per bet, up to five. Typed values are
     * mirrored into _betValuesArray, so a page that getView rebuilds gets its digits back.
     */
    private class MyViewPagerAdapter extends ViewPagerAdapter<Object> {

        /**
         * One entry per possible page, all created together on the first getView call and indexed
         * by page position.
         */
        private HowMuchIWonAnnuityBetEntryData[] _betValuesArray = new HowMuchIWonAnnuityBetEntryData[5];
        /**
         * Page views by position; cleanAllBets reads them to blank the fields on screen.
         */
        private SparseArray<View> views = new SparseArray<View>(MAX_SIMPLE_BETS);

        /**
         * Stores one page's digits by slot; a slot that was never set reads back as an empty
         * string.
         */
        public class HowMuchIWonAnnuityBetEntryData {

            private String[] numbers = new String[MIN_NUMBER_OF_NUMBERS];
            private String[] stars = new String[MIN_NUMBER_OF_STARS];

            public String getNumberAtPosition(int position) {
                // A null slot is returned as "", so callers never receive null from this getter.
                String result = this.numbers[position];
                if (result == null) {
                    result = "";
                }
                return result;
            }

            public String getStarAtPosition(int position) {
                String result = this.stars[position];
                if (result == null) {
                    result = "";
                }
                return result;
            }

            public void setNumberAtPosition(String newValue, int position) {
                // A position outside the array throws here; the watcher that calls this catches it
                // in its broad catch.
                this.numbers[position] = newValue;
            }

            public void setStarAtPosition(String newValue, int position) {
                this.stars[position] = newValue;
            }
        }

        /**
         * Copies one field's text into slot _position of page _itemPosition after every change.
         */
        private class SimpleBetTabletTextWatcher implements TextWatcher {

            private int _itemPosition, _position;
            private boolean _isNumber;

            /**
             * itemPosition is the page, position the slot within it, and isNumber picks both the
             * array and the limit, MAX_NUMBER or MAX_STAR.
             */
            public SimpleBetTabletTextWatcher(int itemPosition, int position, boolean isNumber) {
                this._itemPosition = itemPosition;
                this._position = position;
                this._isNumber = isNumber;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is stored as "" without a range check. A value over the maximum
                // is cleared first and "" is stored.
                try {
                    if (this._isNumber) {
                        if (editable.length() > 0 && Integer.valueOf(editable.toString()) > MAX_NUMBER) {
                            editable.clear();
                        }
                        _betValuesArray[this._itemPosition].setNumberAtPosition(editable.toString(), this._position);
                    } else {
                        if (editable.length() > 0 && Integer.valueOf(editable.toString()) > MAX_STAR) {
                            editable.clear();
                        }
                        _betValuesArray[this._itemPosition].setStarAtPosition(editable.toString(), this._position);
                    }
                } catch (Exception e) {
                    // Nothing to do, since exception was thrown because the
                    // text field holds no valid number
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

        }

        /**
         * Kept as the page view's tag, so a recycled convertView reuses the fields it already
         * looked up.
         */
        private class SimpleBetViewHolder {

            TextView title;
            TextView firstNumber;
            TextView secondNumber;
            TextView thirdNumber;
            TextView fourthNumber;
            TextView fifthNumber;
            TextView sixthNumber;
            TextView firstStar;

        }

        private static final int FIRST_NUMBER_POSITION = 0;
        private static final int SECOND_NUMBER_POSITION = 1;
        private static final int THIRD_NUMBER_POSITION = 2;
        private static final int FOURTH_NUMBER_POSITION = 3;
        private static final int FIFTH_NUMBER_POSITION = 4;
        private static final int SIXTH_NUMBER_POSITION = 5;
        private static final int FIRST_STAR_POSITION = 0;

        public MyViewPagerAdapter(List<Object> items) {
            super(items);
        }

        /**
         * Adds a page for a new bet. If the user is on the last page, the move to the new page is
         * posted 50 ms later so it runs after notifyDataSetChanged below has told the pager about
         * it. Example: with one page (initialSize 1) and page 0 showing, the pager moves to page
         * 1. The SimpleBet under key initialSize+1, the new bet's number, is cleared if getView
         * already built it.
         */
        public void incrementPage() {
            final int initialSize = this._items.size();
            this._items.add(new Object());

            if (_viewPagerTablet.getCurrentItem() == initialSize - 1) {
                Handler h = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        _viewPagerTablet.setCurrentItem(initialSize, true);
                        return true;
                    }
                });
                h.sendEmptyMessageDelayed(1, 50);

            }
            SimpleBet bet = _bets.get(initialSize + 1);
            if (bet != null) {
                bet.cleanBet();
            }
            this.notifyDataSetChanged();
            _circlePageIndicatorTablet.notifyDataSetChanged();
            _circlePageIndicatorTablet.setVisibility(View.VISIBLE);
        }

        /**
         * Moves off the last page first, then 50 ms later drops the last item and sets the adapter
         * again so the pager rebuilds its pages without it. Example: with three pages and page 2
         * showing, the pager goes to page 1 and item 2 is removed. Values stored in
         * _betValuesArray for the removed page are kept.
         */
        public void decrementPage() {
            final int initialSize = this._items.size();
            if (initialSize != 0) {
                if (_viewPagerTablet.getCurrentItem() == initialSize - 1) {
                    _viewPagerTablet.setCurrentItem(initialSize - 2, true);
                }

                Handler h = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        _items.remove(_items.size() - 1);
                        _viewPagerTablet.setAdapter(_pagerAdapterTablet);
                        notifyDataSetChanged();
                        _circlePageIndicatorTablet.notifyDataSetChanged();
                        return true;
                    }
                });
                h.sendEmptyMessageDelayed(1, 50);
            }
        }

        /**
         * Blanks the stored values for pages 0 to _numberOfSimpleBets, capped at the array's five
         * entries, then blanks the fields of every cached page view. Entries are null until the
         * first getView call, and those are skipped.
         */
        public void cleanAllBets() {
            for (int i = 0; i <= _numberOfSimpleBets && i < _betValuesArray.length; i++) {
                HowMuchIWonAnnuityBetEntryData currentItem = _betValuesArray[i];
                if (currentItem != null) {
                    if (_betValuesArray[i].getNumberAtPosition(0) != null) {
                        _betValuesArray[i].setNumberAtPosition("", FIRST_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getNumberAtPosition(1) != null) {
                        _betValuesArray[i].setNumberAtPosition("", SECOND_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getNumberAtPosition(2) != null) {
                        _betValuesArray[i].setNumberAtPosition("", THIRD_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getNumberAtPosition(3) != null) {
                        _betValuesArray[i].setNumberAtPosition("", FOURTH_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getNumberAtPosition(4) != null) {
                        _betValuesArray[i].setNumberAtPosition("", FIFTH_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getNumberAtPosition(5) != null) {
                        _betValuesArray[i].setNumberAtPosition("", SIXTH_NUMBER_POSITION);
                    }
                    if (_betValuesArray[i].getStarAtPosition(0) != null) {
                        _betValuesArray[i].setStarAtPosition("", FIRST_STAR_POSITION);
                    }
                }
            }
            // views is keyed by page position starting at 0, so index i here is also the key.
            for (int i = 0; i < views.size(); i++) {
                View previousItem = views.get(i);
                if (previousItem != null) {
                    clearBetTexts((SimpleBetViewHolder) previousItem.getTag());
                }
            }
        }

        private void clearBetTexts(SimpleBetViewHolder tag) {
            tag.firstNumber.setText("");
            tag.secondNumber.setText("");
            tag.thirdNumber.setText("");
            tag.fourthNumber.setText("");
            tag.fifthNumber.setText("");
            tag.sixthNumber.setText("");
            tag.firstStar.setText("");
        }

        /**
         * Builds or reuses a page view, attaches its watchers, registers the page's SimpleBet and
         * fills the fields from the stored values.
         */
        @Override
        protected View getView(ViewGroup container, int position, View convertView) {
            // All five entries are created on the first call, so later lookups by any position
            // find an entry.
            if (this._betValuesArray[0] == null) {
                for (int i = 0; i < _betValuesArray.length; i++) {
                    this._betValuesArray[i] = new HowMuchIWonAnnuityBetEntryData();
                }
            }

            SimpleBetViewHolder viewHolder = new SimpleBetViewHolder();
            View view;

            if (convertView == null) {
                view = AnnuityFragment.this._screen.getLayoutInflater().inflate(R.layout.how_much_i_earn_annuity_bet, null);
                viewHolder.title = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_title);
                viewHolder.firstNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_first_number);
                viewHolder.secondNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_second_number);
                viewHolder.thirdNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_third_number);
                viewHolder.fourthNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_fourth_number);
                viewHolder.fifthNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_fifth_number);
                viewHolder.sixthNumber = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_sixth_number);
                viewHolder.firstStar = (TextView) view.findViewById(R.id.how_much_i_earn_annuity_first_star);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (SimpleBetViewHolder) view.getTag();
            }

            // Appends the 1-based bet number to the title text taken from the layout.
            viewHolder.title.append(" " + String.valueOf(position + 1));

            // The storing watchers are attached first. The setText calls at the end of this method
            // run them, which writes the same values back into _betValuesArray.
            viewHolder.firstNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 0, true));
            viewHolder.secondNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 1, true));
            viewHolder.thirdNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 2, true));
            viewHolder.fourthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 3, true));
            viewHolder.fifthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 4, true));
            viewHolder.sixthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 5, true));
            viewHolder.firstStar.addTextChangedListener(new SimpleBetTabletTextWatcher(position, 0, false));

            // The first four numbers move focus on two characters, and the sixth only checks its
            // range. The fifth gets its chained watcher from the SimpleBet constructor below.
            viewHolder.firstNumber.addTextChangedListener(getNumberWatcher(viewHolder.firstNumber, viewHolder.secondNumber));
            viewHolder.secondNumber.addTextChangedListener(getNumberWatcher(viewHolder.secondNumber, viewHolder.thirdNumber));
            viewHolder.thirdNumber.addTextChangedListener(getNumberWatcher(viewHolder.thirdNumber, viewHolder.fourthNumber));
            viewHolder.fourthNumber.addTextChangedListener(getNumberWatcher(viewHolder.fourthNumber, viewHolder.fifthNumber));
            viewHolder.sixthNumber.addTextChangedListener(getNumbersWatcher(viewHolder.sixthNumber));

            SimpleBet bet = new SimpleBet(position, viewHolder.firstNumber, viewHolder.secondNumber, viewHolder.thirdNumber, viewHolder.fourthNumber, viewHolder.fifthNumber, viewHolder.sixthNumber, viewHolder.firstStar);
            // Stored under position+1, so page 0 is bet 1. This matches the keys fillBetView uses
            // on phones, and getSmartphoneSimpleBet reads these keys during search and validation.
            _bets.put(position + 1, bet);

            views.put(position, view);

            // Restores this page's stored digits; values that were never set come back as empty
            // strings.
            viewHolder.firstNumber.setText(this._betValuesArray[position].getNumberAtPosition(0));
            viewHolder.secondNumber.setText(this._betValuesArray[position].getNumberAtPosition(1));
            viewHolder.thirdNumber.setText(this._betValuesArray[position].getNumberAtPosition(2));
            viewHolder.fourthNumber.setText(this._betValuesArray[position].getNumberAtPosition(3));
            viewHolder.fifthNumber.setText(this._betValuesArray[position].getNumberAtPosition(4));
            viewHolder.sixthNumber.setText(this._betValuesArray[position].getNumberAtPosition(5));
            viewHolder.firstStar.setText(this._betValuesArray[position].getStarAtPosition(0));

            return view;
        }

    }

    public static AnnuityFragment newInstance() {
        return new AnnuityFragment();
    }

    /**
     * Raises the number or star count of the multiple bet and decides whether another '+' may
     * follow. Each row's limit comes from the other row's count, through two lookup tables in the
     * constants.
     */
    private boolean isToAddDigit(boolean numbers) {
        boolean result;
        //Get the max camps we can fill with the current combination
        int maxStars = Constants.HowMuchIearnConstants.ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.get(_currentNumbers);
        // maxStars is the star limit for the current number count, and maxNumbers is the number
        // limit for the current star count; both are read before either count changes.
        int maxNumbers = Constants.HowMuchIearnConstants.ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.get(_currentStars);

        DLog.d(TAG, "Current Number : " + _currentNumbers + ", Max stars :" + maxStars);
        DLog.d(TAG, "Current stars : " + _currentStars + ", Max numbers :" + maxNumbers);

        if (numbers) {
            //Number views added
            if (_currentNumbers < maxNumbers) {
                // The field count rises only while it is below the limit.
                _currentNumbers++;
            }

            //Add the new number view
            if (_currentNumberAddingView >= maxNumbers) {
                //Number of adding views exceeds the maximum view to add for the current combination
                //Must not add any more digits
                result = false;
                // This flag is set again by the recomputation after the branch, which decides its
                // final value from the counts alone.
                _numbersAtMax = true;
            } else {
                // Room remains: the counter grows, and the caller adds a new '+' view.
                _currentNumberAddingView++;
                result = true;
            }
        } else {
            //Star views added
            if (_currentStars < maxStars) {
                // Same rule for stars: the count rises only while it is below the star limit.
                _currentStars++;
            }

            //Add the new star view
            if (_currentStarAddingView >= maxStars) {
                //Number of adding views exceeds the maximum view to add for the current combination
                //Must not add any more stars
                result = false;
                _starsAtMax = true;
            } else {
                _currentStarAddingView++;
                result = true;
            }
        }

        //Control if we reach max combination to set flag
        _starsAtMax = (_currentStars == Constants.HowMuchIearnConstants.ANNUITY_MULTIPLE_BETS_NUMBERS_COMBINATIONS.get(_currentNumbers));
        // Both flags are true exactly when a row's count equals the limit set by the other row's
        // count. The click listeners use them to stop adding '+' views and to hide the other row's
        // '+'.
        _numbersAtMax = (_currentNumbers == Constants.HowMuchIearnConstants.ANNUITY_MULTIPLE_BETS_STARS_COMBINATIONS.get(_currentStars));

        DLog.d(TAG, "New Current Number : " + _currentNumbers);
        DLog.d(TAG, "New Current stars : " + _currentStars);
        DLog.d(TAG, "Stars at Max : " + _starsAtMax);
        DLog.d(TAG, "Numbers at Max : " + _numbersAtMax);

        return result;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    /**
     * Detaches the phone scroll view's layout listener, which only doFindSmartPhoneViews
     * registers, so it stops calling onScrollChanged on views that are being torn down.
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

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.doOnCreateView(inflater, container, savedInstanceState);
        // The inflater is kept because resetMultipleMode, the '+' views and the tapped fields all
        // inflate views after this method returns.
        this._inflater = inflater;
        View content = inflater.inflate(R.layout.how_much_i_earn_annuity, null);
        return content;
    }

    /**
     * Finds the layouts that the extraction callback and the header animations hide or fade, then
     * starts loading the extractions. On phones it also finds the scroll view, which
     * doFindSmartPhoneViews then uses without looking it up again.
     */
    @Override
    protected void addListenersOfHeader(View view) {
        if (!_screen.isTablet()) {
            _observableScrollViewSmartPhone = (ObservableScrollView) view.findViewById(R.id.how_much_i_earn_annuity_scroll_view);
        } else {
            _headerExternalLayout = view.findViewById(R.id.how_much_i_earn_header);
            _typeAndNumberLayout = view.findViewById(R.id.how_much_i_earn_annuity_type_and_number_layout);
        }
        _headerDivider = view.findViewById(R.id.how_much_i_earn_header_bets_divider);
        _simpleBetsLayout = view.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
        _multipleBetsLayout = view.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
        _buttonsLayout = view.findViewById(R.id.how_much_i_earn_buttons);

        getLastExtractionsAnnuityRequest();
    }

    /**
     * Loads recent contests. On success it either hides the form and shows noData for an empty
     * list, or selects the first contest, fills the wheel and wires the header to open and confirm
     * it. A null response changes nothing.
     */
    private void getLastExtractionsAnnuityRequest() {
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsAnnuity(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal()), new RequestListener<GetLastExtractionsAnnuityResponseData>() {

            @Override
            public void onRequestSuccess(final GetLastExtractionsAnnuityResponseData data) {

                if (data != null) {

                    List<AnnuityContestData> contestDataList = data.getExtractions();
                    // The wheel adapter takes an array, so the list is copied into one in its
                    // original order.
                    AnnuityContestData[] contestDataArray = new AnnuityContestData[contestDataList.size()];
                    int i = 0;
                    for (AnnuityContestData contestData : contestDataList) {
                        contestDataArray[i++] = contestData;
                    }

                    // With no contests the form is hidden. _isTablet, set in doFindViews, picks
                    // which layouts to hide, and the barcode button's parent and the buttons row
                    // are hidden on both layouts.
                    if (contestDataArray.length < 1) {
                        if (_isTablet) {
                            _headerExternalLayout.setVisibility(View.GONE);
                            _typeAndNumberLayout.setVisibility(View.GONE);
                            _headerDivider.setVisibility(View.GONE);
                            _simpleBetsLayout.setVisibility(View.GONE);
                            _multipleBetsLayout.setVisibility(View.GONE);
                        } else {
                            _observableScrollViewSmartPhone.setVisibility(View.GONE);
                        }

                        RelativeLayout layout = ((RelativeLayout) _barCodeButton.getParent());
                        layout.setVisibility(View.GONE);

                        _buttonsLayout.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The first extraction is the default contest until another one is confirmed
                    // on the wheel.
                    _selectedContest = contestDataArray[0];
                    populateHeader(_headerText, _selectedContest);
                    String formattedDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
                    _headerSelectedDate.setText(formattedDate);
                    _headerSelectedInnerWheelDate.setText(formattedDate);

                    _wheelAdapter = new ContestDataWheelAdapter(_screen, contestDataArray);
                    _wheelAdapter.setTextColor(_screen.getResources().getColor(R.color.white));
                    _wheelAdapter.setTextSize(24);
                    _extractionWheel.setViewAdapter(_wheelAdapter);

                    // Zero-length animations place the wheel above the screen and fade it out at
                    // once, so it stays hidden until the header is tapped.
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
                    AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

                    // Opens the wheel. It sets _changingHeader so the type picker ignores taps,
                    // then fades the bets, buttons and date out while the wheel slides down. On
                    // tablets the wheel starts after 500 ms instead of 100 ms, once the side
                    // panels have slid away.
                    _headerLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            _changingHeader = true;
                            _screen.hideKeyboard();
                            if (!_extractionWheelLayout.isShown()) {
                                int startOffset = 100;
                                if (!_screen.isTablet()) {
                                    // Scrolling stays off while the wheel is open; the confirm
                                    // turns it back on.
                                    _observableScrollViewSmartPhone.setScrollEnable(false);
                                    AnimationFactory.fadeOut(_stickyViewSmartPhone, 500, startOffset, false);
                                } else {
                                    startOffset = 500;
                                    AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 0, 0, -_displayHeight, null);
                                    AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 0, 0, _displayHeight/2, null);
                                    AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 0, 0, _displayHeight/2, null);
                                    AnimationFactory.fadeOut(_headerDivider, 500, 100, false);
                                }

                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, startOffset, -_displayHeight, 0, null);

                                AnimationFactory.fadeIn(_extractionWheelLayout, 500, startOffset);

                                _headerArrow.setVisibility(View.GONE);
                                _headerConfirm.setVisibility(View.VISIBLE);

                                AnimationFactory.fadeOut(_buttonsLayout, 500, 100, false);
                                AnimationFactory.fadeOut(_simpleBetsLayout, 500, 100, false);
                                AnimationFactory.fadeOut(_multipleBetsLayout, 500, 100, false);

                                AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);
                            }
                        }
                    });

                    // Closes the wheel only if it is showing and takes the wheel's current item as
                    // _selectedContest. It fades back only the layout of the current bet type and
                    // reverses the header animations.
                    _headerConfirm.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (_extractionWheelLayout.isShown()) {
                                _changingHeader = false;
                                int currentItem = _extractionWheel.getCurrentItem();
                                AnimationFactory.fadeOut(_extractionWheelLayout, 250, 0, false);
                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 100, 0, -_displayHeight, null);

                                _headerArrow.setVisibility(View.VISIBLE);
                                _headerConfirm.setVisibility(View.GONE);

                                _selectedContest = (AnnuityContestData) _wheelAdapter.getItemAtPosition(currentItem);

                                _headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));

                                if (_isInSimpleMode) {
                                    AnimationFactory.fadeIn(_simpleBetsLayout, 500, 250);
                                } else {
                                    AnimationFactory.fadeIn(_multipleBetsLayout, 500, 250);
                                }
                                AnimationFactory.fadeIn(_buttonsLayout, 500, 100);

                                if (!_screen.isTablet()) {
                                    _observableScrollViewSmartPhone.setScrollEnable(true);
                                    AnimationFactory.fadeIn(_stickyViewSmartPhone, 500, 100);
                                } else {
                                    AnimationFactory.fadeIn(_headerDivider, 500, 100);
                                    AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 500, _displayHeight/2, 0, null);
                                    AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 500, -_displayHeight, 0, null);
                                    AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 500, _displayHeight/2, 0, null);
                                }

                                AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);

                                populateHeader(_headerText, _selectedContest);
                            }
                        }
                    });

                    // Finishing a scroll or lifting the finger previews the wheel's item in the
                    // header through onScrollProcedure; the other scroll events are ignored.
                    _extractionWheel.setScrollerListener(new ScrollingListener() {

                        @Override
                        public void onTouch() {

                        }

                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onScroll(int arg0) {

                        }

                        @Override
                        public void onJustify() {

                        }

                        @Override
                        public void onFinished() {
                            onScrollProcedure();
                        }

                        @Override
                        public void onTouchUp() {
                            onScrollProcedure();
                        }
                    });
                }
            }
        }), Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal());
    }

    /**
     * Shows the wheel's current contest in the header and in both date labels without changing
     * _selectedContest, so a search still uses the last confirmed contest.
     */
    private void onScrollProcedure() {

        int currentItem = _extractionWheel.getCurrentItem();

        ContestData contestToShow = _wheelAdapter.getItemAtPosition(currentItem);

        populateHeader(_headerText, contestToShow);
        String formattedDate = StringsHelper.dateFormat(contestToShow.getContestDate());
        _headerSelectedDate.setText(formattedDate);
        _headerSelectedInnerWheelDate.setText(formattedDate);
    }

    private void populateHeader(TextView textView, ContestData contestData) {
        // The header text comes from the contest's toString, and every call also hides _somButton.
        String text = contestData.toString();
        textView.setText(text);
        _somButton.setVisibility(View.GONE);
    }

    /**
     * Sizes the shared square LayoutParams from a dimension resource. It needs _resources, which
     * doFindViews sets just before calling it.
     */
    private void init() {
        this.widthAnHeight = (int) this._resources.getDimension(R.dimen.euromillion_number_size);
        this._params = new LinearLayout.LayoutParams(this.widthAnHeight, this.widthAnHeight);
    }

    /**
     * Finds the form views, then branches to the phone or tablet lookups, then builds the multiple
     * rows. resetMultipleMode swaps the number and star layouts found here for newly inflated
     * ones.
     */
    @Override
    protected void doFindViews(ViewGroup container) {
        super.doFindViews(container);

        SantaCasaUtils.updatePaddingFor29(container);

        // _isTablet and _resources must be set before init and before any callback reads them.
        this._isTablet = this._screen.isTablet();
        this._resources = this._screen.getResources();

        init();

        this.noData = (TextView) container.findViewById(R.id.no_data);

        //Header
        this._headerTextFixedLabel = (TextView) container.findViewById(R.id.header_date_fixed_label);
        this._headerTextFixedLabel.setText(this._screen.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
        this._typePicker = container.findViewById(R.id.how_much_i_earn_annuity_type_picker_layout);
        this._typePickerText = (TextView) container.findViewById(R.id.how_much_i_earn_annuity_picker_text);
        this._simpleBetsNumberChooser = container.findViewById(R.id.how_much_i_earn_annuity_simple_bet_number_layout);
        this._simpleBetsNumberText = (TextView) container.findViewById(R.id.how_much_i_earn_annuity_number);
        this._simpleBetsPlus = container.findViewById(R.id.how_much_i_earn_annuity_plus);
        this._simpleBetsMinus = container.findViewById(R.id.how_much_i_earn_annuity_minus);

        this._searchButton = container.findViewById(R.id.how_much_i_earn_annuity_search);
        this._cleanButton = container.findViewById(R.id.how_much_i_earn_annuity_clean);
        this._somButton = container.findViewById(R.id.how_much_i_earn_som);
        this._barCodeButton = container.findViewById(R.id.how_much_i_earn_annuity_barcode);

        this._multipleNumbersHorizontalScrollView = (HorizontalScrollView) container.findViewById(R.id.how_much_i_earn_multiple_numbers_scroll);
        this._multipleNumbersHorizontalScrollView.setSmoothScrollingEnabled(true);
        this._numbersMultipleLayout = (LinearLayout) container.findViewById(R.id.how_much_i_earn_annuity_scroll_numbers_content_layout);
        this._multipleStarsHorizontalScrollView = (HorizontalScrollView) container.findViewById(R.id.how_much_i_earn_multiple_stars_scroll);
        this._multipleStarsHorizontalScrollView.setSmoothScrollingEnabled(true);
        this._starsMultipleLayout = (LinearLayout) container.findViewById(R.id.how_much_i_earn_annuity_scroll_stars_content_layout);

        if (!this._screen.isTablet()) {
            doFindSmartPhoneViews(container);
        } else {
            doFindTabletViews(container);
        }


        // The multiple rows are built now, so they hold their starting fields even before the user
        // switches to multiple mode.
        resetMultipleMode();

        // Only one tablet page exists at first, so the page indicator stays hidden until
        // incrementPage shows it.
        if (this._isTablet) {
            this._circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds both multiple-bet rows from scratch and resets the counters isToAddDigit reads.
     * Each row gets a margin view, its starting fields (six numbers, one star), focus chaining and
     * a trailing '+'. The field lists are replaced, so getMultipleBet reads only the new fields.
     */
    private void resetMultipleMode() {

        this._currentNumbers = MIN_NUMBER_OF_NUMBERS;
        this._currentStars = MIN_NUMBER_OF_STARS;

        this._numbersAlreadyAtMax = false;
        this._starsAlreadyAtMax = false;

        this._currentNumberAddingView = DEFAULT_MULTIPLE_STARTING_NUMBERS_ADDING_VIEW;
        this._currentStarAddingView = DEFAULT_MULTIPLE_STARTING_STARS_ADDING_VIEW;

        // The scroll views' children are removed and new content layouts are inflated and added,
        // which drops every field and '+' from before.
        this._multipleNumbersHorizontalScrollView.invalidate();
        this._multipleStarsHorizontalScrollView.invalidate();
        this._multipleNumbersHorizontalScrollView.removeAllViews();
        this._multipleStarsHorizontalScrollView.removeAllViews();
        this._numbersMultipleLayout = (LinearLayout) this._inflater.inflate(R.layout.linear_match_h_match_w_horizontal_center_h, null);
        this._starsMultipleLayout = (LinearLayout) this._inflater.inflate(R.layout.linear_match_h_match_w_horizontal_center_h, null);

        this._multipleNumbersHorizontalScrollView.addView(this._numbersMultipleLayout);
        this._multipleStarsHorizontalScrollView.addView(this._starsMultipleLayout);

        //Numbers
        this._numberViewsOfMultipleBet = new ArrayList<EditText>();
        this._numbersMultipleLayout.addView(this._inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
        // i runs from 1 while below 7, which makes six number fields.
        for (int i = 1; i < _currentNumberAddingView; i++) {
            EditText multipleText = (EditText) this._inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
            int margin = (int) DimensionsHelper.convertDpToPixel(5, this._screen);
            // The margins are set on the one shared _params object, so every field and '+' view
            // holding it ends up with the same margins.
            this._params.setMargins(margin, 0, margin, 0);
            multipleText.setLayoutParams(this._params);
            multipleText.setOnClickListener(null);

            multipleText.setFocusable(true);
            EditText textView = (EditText) multipleText.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
            this._numberViewsOfMultipleBet.add(textView);
            this._numbersMultipleLayout.addView(multipleText);
            textView.addTextChangedListener(getNumbersWatcher(textView));
        }

        //Move focus
        for (int i = 0; i < this._numberViewsOfMultipleBet.size() - 1; i++) {
            // Chains each starting field to the next, so two typed digits move focus along the
            // row; the last field gets no chained watcher here.
            TextView cT = this._numberViewsOfMultipleBet.get(i);
            TextView nT = this._numberViewsOfMultipleBet.get(i+1);
            cT.addTextChangedListener(getNumberWatcher(cT, nT));
        }
        addMultipleNumberView();

        //Stars
        this._starViewsOfMultipleBet = new ArrayList<EditText>();
        this._starsMultipleLayout.addView(this._inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
        // i runs from 1 while below 2, which makes one star field.
        for (int i = 1; i < this._currentStarAddingView; i++) {
            EditText multipleText = (EditText) this._inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
            int margin = (int) DimensionsHelper.convertDpToPixel(5, this._screen);
            this._params.setMargins(margin, 0, margin, 0);
            multipleText.setLayoutParams(this._params);
            multipleText.setOnClickListener(null);

            EditText textView = (EditText) multipleText.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
            this._starViewsOfMultipleBet.add(textView);
            this._starsMultipleLayout.addView(multipleText);
            textView.addTextChangedListener(getStarsWatcher(textView));
        }

        //Move focus
        for (int i = 0; i < this._starViewsOfMultipleBet.size() - 1; i++) {
            TextView cT = this._starViewsOfMultipleBet.get(i);
            TextView nT = this._starViewsOfMultipleBet.get(i+1);
            cT.addTextChangedListener(getStarWatcher(cT, nT));
        }

        addMultipleStarView();
        // Cleared after the '+' views are added, so neither row starts at its limit.
        this._numbersAtMax = false;
        this._starsAtMax = false;
    }

    /**
     * Wires the sticky header and registers all five phone bets. The layout listener calls
     * onScrollChanged with the current scroll after each layout pass, so the sticky bar is placed
     * correctly even before the user scrolls.
     */
    private void doFindSmartPhoneViews(ViewGroup container) {

        this._observableScrollViewSmartPhone.setCallbacks(this);
        _globalLayoutListenerSmartPhone = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(_observableScrollViewSmartPhone.getScrollY());
            }
        };
        this._observableScrollViewSmartPhone.getViewTreeObserver().addOnGlobalLayoutListener(_globalLayoutListenerSmartPhone);

        this._stickyViewSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_type_and_number_layout);
        this._placeholderViewSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_placeholder);

        this._firstBetSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_first_bet);

        this._secondBetSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_second_bet);

        this._emptyFillViewSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_empty_fill_view);

        this._thirdBetSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_third_bet);

        this._fourthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_fourth_bet);

        this._fifthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_annuity_fifth_bet);


        // Bets 1 to 5 are registered in _bets under their own numbers.
        fillBetView(this._firstBetSmartPhone, 1);
        fillBetView(this._secondBetSmartPhone, 2);
        fillBetView(this._thirdBetSmartPhone, 3);
        fillBetView(this._fourthBetSmartPhone, 4);
        fillBetView(this._fifthBetSmartPhone, 5);

        // betsList leaves out the first bet, which is always visible.
        this.betsList.add(this._secondBetSmartPhone);
        this.betsList.add(this._thirdBetSmartPhone);
        this.betsList.add(this._fourthBetSmartPhone);
        this.betsList.add(this._fifthBetSmartPhone);
    }

    /**
     * Sets up the pager with a single page. An offscreen limit of 4 keeps up to five pages alive,
     * so their cached views and watchers stay in place.
     */
    private void doFindTabletViews(ViewGroup container) {

        this._viewPagerTablet = (ViewPager) container.findViewById(R.id.how_much_i_earn_simple_bets_pager);
        this._viewPagerTablet.setOffscreenPageLimit(4);

        this._circlePageIndicatorTablet = (CirclePageIndicator) container.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);

        List<Object> _items = new ArrayList<Object>(1);
        _items.add(new Object());
        this._pagerAdapterTablet = new MyViewPagerAdapter(_items);
        this._viewPagerTablet.setAdapter(this._pagerAdapterTablet);
        this._circlePageIndicatorTablet.setViewPager(this._viewPagerTablet);
        this._circlePageIndicatorTablet.setFillColor(this._resources.getColor(R.color.white));
        this._circlePageIndicatorTablet.setPageColor(this._resources.getColor(R.color.gray));
    }

    /**
     * Adds the '+' placeholder to the number row. It shows PLUS_STRING, takes no typed input or
     * focus, and reacts only to taps, through multipleNumberClickListener.
     */
    private void addMultipleNumberView() {

        View multipleText = this._inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
        EditText textView = (EditText) multipleText.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);

        DLog.d(TAG, "Adding + element on Number");

        textView.setText(PLUS_STRING);
        textView.setInputType(InputType.TYPE_NULL);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setOnClickListener(this.multipleNumberClickListener);

        // The placeholder gets the shared _params, so it keeps the margins last set in
        // resetMultipleMode.
        multipleText.setLayoutParams(this._params);
        this._numbersMultipleLayout.addView(multipleText);
    }

    /**
     * Star-row counterpart of addMultipleNumberView; a tap goes to multipleStarClickListener.
     */
    private void addMultipleStarView() {
        View multipleText = this._inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
        EditText textView = (EditText) multipleText.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);

        DLog.d(TAG, "Adding + element on Star");

        textView.setText(PLUS_STRING);
        textView.setInputType(InputType.TYPE_NULL);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setOnClickListener(this.multipleStarClickListener);

        multipleText.setLayoutParams(this._params);
        this._starsMultipleLayout.addView(multipleText);
    }

    /**
     * Finds a phone bet's seven fields, registers a SimpleBet for them under betNumber, and labels
     * the rows with betNumber. The first four numbers get chained watchers here on top of those
     * from SimpleBet.init, and the fifth and sixth numbers and the star get range-only watchers.
     */
    private void fillBetView(View viewHolder, int betNumber) {

        TextView firstNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_first);
        TextView secondNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_second);
        TextView thirdNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_third);
        TextView fourthNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_fourth);
        TextView fifthNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_fifth);
        TextView sixthNumber = (TextView) viewHolder.findViewById(R.id.annuity_numbers_sixth);
        TextView firstStar = (TextView) viewHolder.findViewById(R.id.annuity_stars_first);

        SimpleBet bet = new SimpleBet(betNumber, firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, sixthNumber, firstStar);
        this._bets.put(betNumber, bet);

        firstNumber.addTextChangedListener(getNumberWatcher(firstNumber, secondNumber));
        secondNumber.addTextChangedListener(getNumberWatcher(secondNumber, thirdNumber));
        thirdNumber.addTextChangedListener(getNumberWatcher(thirdNumber, fourthNumber));
        fourthNumber.addTextChangedListener(getNumberWatcher(fourthNumber, fifthNumber));
        fifthNumber.addTextChangedListener(getNumbersWatcher(fifthNumber));
        sixthNumber.addTextChangedListener(getNumbersWatcher(sixthNumber));
        firstStar.addTextChangedListener(getStarsWatcher(firstStar));

        TextView title = (TextView) viewHolder.findViewById(R.id.annuity_numbers_label);
        // Both labels embed the bet number passed in, for example bet 3 gets '3' between the two
        // string resources.
        title.setText(getNumberLine(betNumber));

        TextView title2 = (TextView) viewHolder.findViewById(R.id.annuity_stars_label);
        title2.setText(getStarLine(betNumber));
    }

    /**
     * Range-checks a number field and moves focus to nextTextView once the field holds two
     * characters. Example: '0' or a value above MAX_NUMBER is cleared, while '12' passes and moves
     * focus when MAX_NUMBER is at least 12. Empty text makes Integer.valueOf throw, and the catch
     * swallows it; this also ends the nested call that clearing triggers.
     */
    private TextWatcher getNumberWatcher(final TextView currentTextView, final TextView nextTextView) {
        return new TextWatcher() {
            public CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //Is not used
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String currentText = editable.toString();

                    if ((Integer.valueOf(currentText) > MAX_NUMBER) || (Integer.valueOf(currentText) == 0)) {
                        editable.clear();
                        currentTextView.setText("");
                    } else {
                        if (editable.length() > 1) {
                            currentTextView.clearFocus();
                            nextTextView.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    //Nothing to do
                    //Exception was thrown because of empty text
                }
            }
        };
    }

    /**
     * Same as getNumberWatcher, with MAX_STAR as the upper bound.
     */
    private TextWatcher getStarWatcher(final TextView currentTextView, final TextView nextTextView) {
        return new TextWatcher() {
            public CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //Is not used
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String currentText = editable.toString();

                    if ((Integer.valueOf(currentText) > MAX_STAR) || (Integer.valueOf(currentText) == 0)) {
                        editable.clear();
                        currentTextView.setText("");
                    } else {
                        if (editable.length() > 1) {
                            currentTextView.clearFocus();
                            nextTextView.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    //Nothing to do
                    //Exception was thrown because of empty text
                }
            }
        };
    }

    /**
     * Turns the SimpleBet under bet number index into a request entry. Tablet pages are registered
     * under the same numbers, so search uses this method on both layouts.
     */
    private AnnuityBetEntryData getSmartphoneSimpleBet(int index) {

        SimpleBet bet = this._bets.get(index);

        // Six number strings and one star string, empty ones included, in field order.
        AnnuityBetEntryData entries = new AnnuityBetEntryData(bet.getNumbers(), bet.getStars());

        return entries;
    }

    private String getNumberLine(int numberOfNumbers) {

        StringBuilder builder = new StringBuilder();
        builder.append(this._screen.getString(R.string.how_much_i_earn_simple_bet_label_first_part));
        builder.append(" ");
        builder.append(String.valueOf(numberOfNumbers));
        builder.append(" ");
        builder.append(this._screen.getString(R.string.how_much_i_earn_annuity_simple_bet_label_numbers_part));

        return builder.toString();
    }

    private String getStarLine(int numberOfStars) {

        StringBuilder builder = new StringBuilder();
        builder.append(this._screen.getString(R.string.how_much_i_earn_simple_bet_label_first_part));
        builder.append(" ");
        builder.append(String.valueOf(numberOfStars));
        builder.append(" ");
        builder.append(this._screen.getString(R.string.how_much_i_earn_annuity_simple_bet_label_stars_part));

        return builder.toString();
    }

    @Override
    protected void doAddListeners() {

        // Switches between simple and multiple bets, ignoring taps while a switch animation or the
        // contest wheel is in progress.
        this._typePicker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!_changingType && !_changingHeader) {
                    _changingType = true;
                    _screen.hideKeyboard();
                    // Going to multiple clears the simple bets and then calls resetView. resetView
                    // removes extra bets and, because _isInSimpleMode has not flipped yet, does
                    // not click the picker again. resetMultipleMode then rebuilds the rows.
                    if (AnnuityFragment.this._isInSimpleMode) {
                        //Change from simple type bet to multiple type
                        AnnuityFragment.this._simpleBetsNumberChooser.setVisibility(View.INVISIBLE);
                        showMultipleBetsType();
                        AnnuityFragment.this._screen.hideKeyboard();
                        if (!AnnuityFragment.this._isTablet) {
                            // On phones _bets holds five entries after fillBetView, so each
                            // visible bet is cleared.
                            for (int i = 1; i <= AnnuityFragment.this._numberOfSimpleBets; i++) {
                                if (AnnuityFragment.this._bets.size() >= i) {
                                    AnnuityFragment.this._bets.get(i).cleanBet();
                                }
                            }
                        } else {
                            AnnuityFragment.this._pagerAdapterTablet.cleanAllBets();
                        }
                        AnnuityFragment.this._multipleBetsLayout.invalidate();
                        resetView();
                        resetMultipleMode();
                    } else {
                        //Change from multiple type bet to simple type
                        AnnuityFragment.this._simpleBetsNumberChooser.setVisibility(View.VISIBLE);
                        // Going back to simple only swaps the layouts; the multiple fields keep
                        // their contents.
                        showSimpleBetsType();

                    }
                    // Flipped after the branch, so resetView above still saw the old mode.
                    AnnuityFragment.this._isInSimpleMode = !AnnuityFragment.this._isInSimpleMode;

                }
                // Runs on every tap, including ignored ones, and clears _changingType once the 700
                // ms cross-fade is over.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        _changingType = false;
                    }
                }, SIDE_ANIMATION_TIME);
            }
        });

        // Scrolls the phone form to the bottom. It is sent 50 ms after a bet is shown, so the
        // scroll reaches the new bet.
        final Handler h = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message arg0) {
                if (!AnnuityFragment.this._isTablet) {
                    AnnuityFragment.this._observableScrollViewSmartPhone.fullScroll(View.FOCUS_DOWN);
                }
                return true;
            }
        });

        this._simpleBetsPlus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Adds a bet up to MAX_SIMPLE_BETS. On phones betsList is indexed with the count
                // before it rises: with one bet, index 0 is the second bet, which showLastBet
                // shows and whose fields are blanked here.
                if (AnnuityFragment.this._numberOfSimpleBets != MAX_SIMPLE_BETS) {
                    if (!AnnuityFragment.this._isTablet) {
                        showLastBet(true);

                        h.sendEmptyMessageDelayed(1, 50);

                        View fifthBet = betsList.get(_numberOfSimpleBets - 1);
                        TextView firstNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_first);
                        TextView secondNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_second);
                        TextView thirdNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_third);
                        TextView fourthNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_fourth);
                        TextView fifthNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_fifth);
                        TextView sixthNumber = (TextView) fifthBet.findViewById(R.id.annuity_numbers_sixth);
                        TextView firstStar = (TextView) fifthBet.findViewById(R.id.annuity_stars_first);

                        firstNumber.setText("");
                        secondNumber.setText("");
                        thirdNumber.setText("");
                        fourthNumber.setText("");
                        fifthNumber.setText("");
                        sixthNumber.setText("");
                        firstStar.setText("");
                    } else {
                        AnnuityFragment.this._pagerAdapterTablet.incrementPage();
                    }

                    // The count rises only after the view work, which relies on its old value.
                    AnnuityFragment.this._numberOfSimpleBets++;
                    AnnuityFragment.this._simpleBetsNumberText.setText(String.valueOf(AnnuityFragment.this._numberOfSimpleBets));
                }
            }
        });

        this._simpleBetsMinus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The count falls first, so showLastBet indexes the bet being removed: going from
                // 2 bets to 1, index 0 hides the second bet and brings back the empty filler view.
                if (AnnuityFragment.this._numberOfSimpleBets != MINIMUM_SIMPLE_BETS) {
                    AnnuityFragment.this._numberOfSimpleBets--;
                    if (!AnnuityFragment.this._isTablet) {
                        showLastBet(false);
                    } else {
                        AnnuityFragment.this._pagerAdapterTablet.decrementPage();
                    }
                    AnnuityFragment.this._simpleBetsNumberText.setText(String.valueOf(AnnuityFragment.this._numberOfSimpleBets));
                }
                // With one bet left there is one page, so the tablet indicator is hidden; this
                // check also runs when the count was already 1.
                if (AnnuityFragment.this._numberOfSimpleBets == MINIMUM_SIMPLE_BETS && AnnuityFragment.this._isTablet) {
                    AnnuityFragment.this._circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Clears the simple bets on either layout and always rebuilds the multiple rows, so both
        // modes start empty.
        this._cleanButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnnuityFragment.this._screen.hideKeyboard();
                if (!AnnuityFragment.this._isTablet) {
                    for (int i = 1; i <= AnnuityFragment.this._numberOfSimpleBets; i++) {
                        if (AnnuityFragment.this._bets.size() >= i) {
                            AnnuityFragment.this._bets.get(i).cleanBet();
                        }
                    }
                } else {
                    AnnuityFragment.this._pagerAdapterTablet.cleanAllBets();
                }
                AnnuityFragment.this._multipleBetsLayout.invalidate();
                resetMultipleMode();
            }
        });

        this._searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnnuityFragment.this._screen.hideKeyboard();
                // Validation, alerts and the request all happen inside
                // checkBetResultsAnnuityRequest.
                checkBetResultsAnnuityRequest();
            }
        });

        this._somButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnnuityFragment.this._screen.perfomClickHowMuchIEarn(false);
            }
        });

        // Scans only when camera permission is held. Otherwise it asks for permission with
        // PERMISSIONS_REQUEST_CAMERA, and onRequestPermissionsResult starts the scan if it is
        // granted.
        this._barCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                AnnuityFragment.this._screen.hideKeyboard();
                if (ContextCompat.checkSelfPermission(AnnuityFragment.this.getContext(), Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
                } else {
                    AnnuityFragment.this.readBarCode();
                }
            }
        });
    }

    /**
     * Computes a remainder modulo 97 over the body and compares it with the two control digits. A
     * digit shifts the running value one decimal place and a letter (value 10 to 35 from
     * Character.getNumericValue) shifts it two. Example: body '12' gives (0*10+1)%97 = 1, then
     * (1*10+2)%97 = 12, so control digits '12' pass.
     */
    private boolean isBarCodeValid(String code, String controlDigits) {

        boolean result = false;
        long count = 0;

        for (int i = 0; i < code.length(); i++) {
            int current = Character.getNumericValue(code.charAt(i));

            // getNumericValue returns a negative value for characters with no integer value, so
            // those characters, like any value above 35, reject the code at once.
            if(current < 0 || current > 35) {
                return false;
            }
            int aux = (current > 9 ? 10 * 10 : 10);

            // Reducing by 97 at each step keeps count small however long the body is.
            count = ((count * aux + current) % 97);

        }

        // Control digits that Long.parseLong cannot read reject the code.
        long is;
        try {
            is = Long.parseLong(controlDigits);
        } catch (NumberFormatException e) {
            return false;
        }

        if(count == is) {
            result = true;
        }
        return result;
    }

    /**
     * The barcode is read as a 4-character game type, then the body, then 2 control digits. A
     * code shorter than 6 characters is rejected.
     */
    public boolean validateBarCode(String barCode, String formatName) {
        boolean result = false;
        if (barCode.length() < 6) {
            return result;
        }
        // Example: a 27-character code splits into 4 game-type characters, a 21-character body and
        // 2 control digits.
        String gameTypeCode = barCode.substring(0, 4);
        String barCodeValue = barCode.substring(4, barCode.length() - 2);
        String controlDigits = barCode.substring(barCode.length() - 2, barCode.length());

        if (isBarCodeValid(barCodeValue, controlDigits)) {
            // Only one game-type prefix is accepted. On a match the body is regrouped into blocks
            // of 6, 2, 10 and 3 characters joined by dashes, which needs at least 21 body
            // characters, and the result is stored in _barcode for the request.
            if(gameTypeCode.equals("U091")) {
                result = true;
                _barcode = barCodeValue.substring(0, 6) + "-" + barCodeValue.substring(6, 8) + "-" + barCodeValue.substring(8, 18) + "-" + barCodeValue.substring(18, 21);
            }
        }
        return result;
    }

    /**
     * Starts the scanner activity with the listed formats. Request code 0xC0DE equals 49374, the
     * value onActivityResult checks.
     */
    public void readBarCode() {
        Intent intent = new Intent(getContext(), BarCodeCaptureActivity.class);
        intent.putExtra("SCAN_FORMATS", "UPC_A,UPC_E,EAN_8,EAN_13,CODE_39,CODE_93,CODE_128,ITF,RSS_14,RSS_EXPANDED");
        startActivityForResult(intent, 0xC0DE);
    }

    /**
     * Handles a scan result. _barcode first takes the raw contents, and validateBarCode replaces
     * it with the dashed form on success. Only PDF_417 results are checked; other formats and
     * invalid codes show an alert, and a null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        DLog.i(TAG, "**************************** onActivityResult AnnuityFragment");

        if(requestCode == 49374) {
            if (intent != null) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");

                DLog.i(TAG, "Intent contents:" + contents);
                DLog.i(TAG, "Intent formatName:" + formatName);
                DLog.i(TAG, "requestCode:" + requestCode);
                DLog.i(TAG, "resultCode:" + resultCode);
                _barcode = contents;
                DLog.i(TAG, "formatName:" + formatName);

                if(formatName.equals("PDF_417")) {
                    if(validateBarCode(contents, formatName)) {
                        checkBarCodePrizeRequest();
                    } else {
                        showAlertDialog(null, getString(R.string.invalid_barcode_error), 0);
                    }
                } else {
                    showAlertDialog(null, getString(R.string.AG_PRIZE_VALIDATION_7), 0);
                }
            }
        }
    }

    /**
     * A denied or cancelled request, which leaves grantResults empty, shows an alert instead of
     * scanning.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readBarCode();
            } else {
                showAlertDialog(null, getString(R.string.camera_denied), Constants.DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal());
            }
        }
    }

    /**
     * Every barcode result dialog uses BARCODE_MESSAGE_DIALOG_ID, so its positive button opens the
     * scanner again for another ticket.
     */
    @Override
    public void onPositiveDialogClick(int dialogId, Bundle bundle) {
        super.onPositiveDialogClick(dialogId, bundle);

        DLog.i(TAG, "## ## ## ## onPositiveDialogClick");
        if(dialogId == Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal()) {

            readBarCode();
            DLog.i(TAG, "## ## ## ## OK OK OK READ ONE MORE!");
        }
    }

    /**
     * The negative button of the barcode dialog only logs; the screen stays as it is.
     */
    @Override
    public void onNegativeDialogClick(int dialogId, Bundle bundle) {
        super.onNegativeDialogClick(dialogId, bundle);

        DLog.i(TAG, "## ## ## ## onNegativeDialogClick");
        if(dialogId == Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal()) {

            DLog.i(TAG, "## ## ## ## DONT READ MORE!");
        }
    }

    /**
     * Returns the form to one empty simple bet, and does nothing before the views are found. The
     * clean button's click handler does the clearing, and minus clicks drop one bet each. On
     * tablets a new one-page adapter replaces the old one, which drops its stored values. In
     * multiple mode a type-picker click switches back, unless that click's guards ignore it.
     */
    @Override
    public void resetView() {

        if (this._cleanButton == null) {
            return;
        }

        this._cleanButton.performLongClick();
        this._cleanButton.performClick();

        // Each minus click lowers _numberOfSimpleBets by one, so the loop stops at
        // MINIMUM_SIMPLE_BETS.
        while (this._numberOfSimpleBets > MINIMUM_SIMPLE_BETS) {
            this._simpleBetsMinus.performClick();
        }
        List<Object> _items = new ArrayList<Object>(1);
        _items.add(new Object());

        if (this._isTablet) {
            this._pagerAdapterTablet = new MyViewPagerAdapter(_items);
            this._viewPagerTablet.setAdapter(this._pagerAdapterTablet);
            this._circlePageIndicatorTablet.setViewPager(this._viewPagerTablet);
        }
        this._simpleBetsNumberText.setText(String.valueOf(this._numberOfSimpleBets));
        if (!this._isInSimpleMode) {
            this._typePicker.performClick();
        }
    }

    /**
     * Sends the dashed barcode and turns the response's header codes and prize into one alert,
     * always under BARCODE_MESSAGE_DIALOG_ID.
     */
    private void checkBarCodePrizeRequest() {
        CheckBarCodeBetPrizesRequest request = new CheckBarCodeBetPrizesRequest();
        request.setBarCode(_barcode);
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().checkBarCodeBetPrizes(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.CHECK_BARCODE_BET_RESULTS_REQUEST_ID.ordinal()), ListGameType.Annuity, request, new RequestListener<CheckBarCodeBetPrizesResponseData>() {

            @Override
            public void onRequestSuccess(final CheckBarCodeBetPrizesResponseData data) {

                if (data != null) {
                    // barcodeHeader is the header that headerIsValid below stored for this
                    // response.
                    String infoCode = barcodeHeader.getInfoCode();
                    String infoMessage = barcodeHeader.getInfoMessage();
                    String errorCode = barcodeHeader.getErrorCode();
                    String errorMessage = barcodeHeader.getErrorMessage();

                    // An error code without an info code maps known codes to their messages; any
                    // other code gets the general message.
                    if (errorCode != null && infoCode == null) {
                        //ErrorCode
                        if (errorCode.equals("OLM-02025") || errorCode.equals("OLM-02026")) {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_4);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());

                        } else if (errorCode.equals("OLM-03053")) {

                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_5);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());

                        } else if (errorCode.equals("OLM-03003")) {

                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_6);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                        } else if (errorCode.equals("OLM-08003")) {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_9);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                        } else if(errorCode.equals("OLM-03002")) {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_11);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                        } else {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_9);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                        }

                    } else if (infoCode != null && infoMessage != null) {

                        // With info present, the prize level decides: below 4 shows the net
                        // amount, 4 has its own message, and above 4 a message is picked by error
                        // code. A response without a prize leaves the level at 0 and the net
                        // amount empty.
                        int prizeLevel = 0;
                        String net = "";
                        if (data.getPrize() != null) {
                            prizeLevel = data.getPrize().getLevel();
                            net = data.getPrize().getAmounts().getNet().getFormattedValue();
                        }
                        DLog.i(TAG, "* * prizeLevel:" + prizeLevel);
                        DLog.i(TAG, "* * net:" + net);
                        DLog.i(TAG, "* * infoCode:" + infoCode);
                        DLog.i(TAG, "* * infoMessage:" + infoMessage);
                        DLog.i(TAG, "* * errorCode:" + errorCode);
                        DLog.i(TAG, "* * errorMessage:" + errorMessage);

                        //InfoCode
                        if (infoCode.equals("IM_VP_ANP")) {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_1);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());

                        } else if (infoCode.equals("IM_VP_PC") || "OLM-03053".equals(errorCode)) {
                            String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_5);
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());

                        } else {
                            String message = "";
                            if (prizeLevel < 4) {
                                message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_2, net);
                            } else if (prizeLevel == 4) {
                                message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_3);
                            } else {
                                if ("OLM-02025".equals(errorCode) || "OLM-02026".equals(errorCode)) {
                                    message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_4);
                                } else if ("OLM-03003".equals(errorCode)) {
                                    message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_6);
                                } else {
                                    message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_8);
                                }
                            }
                            showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                        }
                    } else {
                        // Any other combination of header codes, like a null response below, shows
                        // the general message.
                        String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_9);
                        showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                    }
                } else {
                    String message = AnnuityFragment.this._screen.getString(R.string.AG_PRIZE_VALIDATION_9);
                    showAlertDialog("", message, Constants.DialogsEnum.BARCODE_MESSAGE_DIALOG_ID.ordinal());
                }
            }
        }, new SCResponseValidator() {

            @Override
            public boolean headerIsValid(Activity activity, ResponseHeaderEntity header, WebRequest webRequest) {
                barcodeHeader = header;
                return true;
            }
        }), Constants.RequestsEnum.CHECK_BARCODE_BET_RESULTS_REQUEST_ID.ordinal());
    }

    /**
     * Builds the request entries from simple bets 1 to the count, or from the single multiple bet.
     * It stops at the first entry that validateEntries refuses, since validateEntries has already
     * shown the alert. Without a selected contest nothing is sent.
     */
    private void checkBetResultsAnnuityRequest() {
        CheckBetPrizesAnnuityRequest request = new CheckBetPrizesAnnuityRequest();
        List<AnnuityBetEntryData> betEntries = new ArrayList<AnnuityBetEntryData>();

        if (this._isInSimpleMode) {
            for (int i = 1; i <= this._numberOfSimpleBets; i++) {
                AnnuityBetEntryData entry = getSmartphoneSimpleBet(i);
                betEntries.add(entry);
                if (!validateEntries(entry)) {
                    return;
                }
            }
        } else {
            AnnuityBetEntryData entry = getMultipleBet();
            betEntries.add(entry);
            if (!validateEntries(entry)) {
                return;
            } else {

                // A multiple bet at or below the minimum counts for both numbers and stars is only
                // a simple bet, so it is refused.
                if (entry.getNumbers().size() <= MIN_NUMBER_OF_NUMBERS && entry.getExtras().size() <= MIN_NUMBER_OF_STARS) {
                    this._screen.showAlertDialog(null, this._screen.getString(R.string.invalid_bet_combination), 0);
                    return;
                }
            }
        }

        request.setBetEntries(betEntries);
        // _selectedContest is null until the extraction request has returned contests.
        if (this._selectedContest == null) {
            return;
        }
        request.setContestId(this._selectedContest.getId());
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().checkBetPrizesAnnuity(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.CHECK_BET_RESULTS_ANNUITY_REQUEST_ID.ordinal()), request, new RequestListener<CheckBetPrizesAnnuityResponseData>() {

            @Override
            public void onRequestSuccess(final CheckBetPrizesAnnuityResponseData data) {

                if (data != null) {
                    // An invalid bet and a result with no winning bet data each get an alert, any
                    // other result opens the result dialog, and a null response shows nothing.
                    if (data.isInvalidBet()) {
                        _screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet), 0);
                    } else {

                        if (data.getBetData().size() == 0) {
                            _screen.showAlertDialog(null, _screen.getString(R.string.key_didnt_won), 0);
                            return;
                        }

                        // The dialog receives the response and _selectedContest, the contest these
                        // bets were checked against.
                        new HowMuchIEarnSearchDialogFragment(_screen, 5, data, _selectedContest).show(AnnuityFragment.this.getFragmentManager(), "SearchDialog");
                    }
                }
            }
        }), Constants.RequestsEnum.CHECK_BET_RESULTS_ANNUITY_REQUEST_ID.ordinal());
    }

    /**
     * Checks one entry and shows the alert for the first problem found: a fully empty bet, a
     * partly filled bet, a 0, or a repeated number or star. Numbers and stars are checked
     * separately, so the same value may appear in both.
     */
    private boolean validateEntries(AnnuityBetEntryData entry) {
        boolean result = true;
        int nullBets = 0;
        for (String nr : entry.getNumbers()) {
            if ((nr == null) || (nr.length() < 1)) {
                nullBets++;
            }
        }
        for (String star : entry.getExtras()) {
            if ((star == null) || (star.length() < 1)) {
                nullBets++;
            }
        }
        // In simple mode an empty entry is weighed against the other bets: filled fields of bets 2
        // to the count are added to nullBets. Example: an empty entry with 7 empty fields, plus a
        // bet 2 with 3 filled fields, gives 7 + 3 = 10 > 7, so the alert is for an invalid
        // combination rather than an empty bet.
        if (this._isInSimpleMode && nullBets == (entry.getNumbers().size() + entry.getExtras().size())) {
            for (int i = 2; i <= this._numberOfSimpleBets; i++) {
                AnnuityBetEntryData current = getSmartphoneSimpleBet(i);
                for (String nr : current.getNumbers()) {
                    if ((nr != null) && (nr.length() > 0)) {
                        nullBets++;
                    }
                }
                for (String star : current.getExtras()) {
                    if ((star != null) && (star.length() > 0)) {
                        nullBets++;
                    }
                }
            }
            if (nullBets > (entry.getNumbers().size() + entry.getExtras().size())) {
                this._screen.showAlertDialog(null, this._screen.getString(R.string.invalid_bet_combination), 0);
                return false;
            }
        }
        // Every field empty and no other bet filled: the empty-bet warning is shown.
        if (nullBets == (entry.getNumbers().size() + entry.getExtras().size())) {
            this._screen.showAlertDialog(null, this._screen.getString(R.string.empty_bet_warning), 0);
            return false;
        } else {
            HashMap<String, String> numbers = new HashMap<String, String>();
            HashMap<String, String> stars = new HashMap<String, String>();
            if ((entry.getNumbers().size() != 0) || (entry.getExtras().size() != 0)) {
                //No repeated stars or numbers
                for (String number : entry.getNumbers()) {
                    // In an entry that is not fully empty, any empty field makes the combination
                    // invalid, so a simple bet needs all seven fields filled.
                    if ((number != null) && (number.length() >= 1)) {
                        if(number.equals("0")) {
                            this._screen.showAlertDialog(null, this._screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
                            return false;
                        }
                        // The map records the number strings already seen; a second equal string
                        // counts as a repeat.
                        if (numbers.get(number) == null) {
                            numbers.put(number, number);
                            continue;
                        } else {
                            //Repeated number
                            this._screen.showAlertDialog(null, this._screen.getString(R.string.how_much_i_earn_repeated_numbers), 0);
                            return false;
                        }
                    } else {
                        //Invalid bet
                        this._screen.showAlertDialog(null, this._screen.getString(R.string.invalid_bet_combination), 0);
                        return false;
                    }
                }
                // The same checks apply to stars, with their own map.
                for (String star : entry.getExtras()) {
                    if ((star != null) && (star.length() >= 1)) {
                        if(star.equals("0")) {
                            this._screen.showAlertDialog(null, this._screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
                            return false;
                        }
                        if (stars.get(star) == null) {
                            stars.put(star, star);
                            continue;
                        } else {
                            //Repeated star
                            this._screen.showAlertDialog(null, this._screen.getString(R.string.how_much_i_earn_repeated_stars), 0);
                            return false;
                        }
                    } else {
                        //Invalid bet
                        this._screen.showAlertDialog(null, this._screen.getString(R.string.invalid_bet_combination), 0);
                        return false;
                    }
                }
            } else {
                //Empty bet
                this._screen.showAlertDialog(null, this._screen.getString(R.string.empty_bet_warning), 0);
                return false;
            }
        }
        return result;
    }

    /**
     * Reads every editable multiple field in row order. The '+' placeholders are not in the lists,
     * so they are never read.
     */
    private AnnuityBetEntryData getMultipleBet() {
        List<String> numbers = new ArrayList<String>();
        for (TextView number : this._numberViewsOfMultipleBet) {
            numbers.add(number.getText().toString());
        }
        List<String> stars = new ArrayList<String>();
        for (TextView number : this._starViewsOfMultipleBet) {
            stars.add(number.getText().toString());
        }

        return new AnnuityBetEntryData(numbers, stars);
    }


    /**
     * Cross-fade: the old layout fades out over SIDE_ANIMATION_TIME while the new one fades in
     * after 140 ms.
     */
    private void showSimpleBetsType() {
        this._typePickerText.setText(this._screen.getString(R.string.how_much_i_earn_simple_bet_type));
        AnimationFactory.fadeOut(this._multipleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
        AnimationFactory.fadeIn(this._simpleBetsLayout, SIDE_ANIMATION_TIME, 140, 0.0F, 1.0F);
    }

    private void showMultipleBetsType() {
        this._typePickerText.setText(this._screen.getString(R.string.how_much_i_earn_multiple_bet_type));
        AnimationFactory.fadeOut(this._simpleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
        AnimationFactory.fadeIn(this._multipleBetsLayout, SIDE_ANIMATION_TIME, 140, 0.0F, 1.0F);
    }

    /**
     * Shows or hides the betsList entry at _numberOfSimpleBets - 1. Plus calls it before raising
     * the count and minus after lowering it, so in both cases that entry is the bet being added or
     * removed. The filler view is shown only when one bet remains.
     */
    private void showLastBet(final boolean show) {
        if (show) {
            this.betsList.get(this._numberOfSimpleBets - 1).setVisibility(View.VISIBLE);
            this._emptyFillViewSmartPhone.setVisibility(View.GONE);
        } else {
            if (this._numberOfSimpleBets == 1) {
                this._emptyFillViewSmartPhone.setVisibility(View.VISIBLE);
            }
            this.betsList.get(this._numberOfSimpleBets - 1).setVisibility(View.GONE);
        }
    }

    /**
     * Pins the type-and-count bar: it sits at the placeholder's top until scrolling passes it,
     * then follows the scroll so it stays at the top of the visible area. Example: a placeholder
     * top of 300 and scrollY 120 give 300 with a transparent background, while scrollY 450 gives
     * 450 and the gradient.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        float translationY = Math.max(this._placeholderViewSmartPhone.getTop(), scrollY);

        // Here we change background when sticky header reaches the top
        if (translationY == this._placeholderViewSmartPhone.getTop()) {
            this._stickyViewSmartPhone.setBackgroundResource(R.color.transparent);
        } else {
            this._stickyViewSmartPhone.setBackgroundResource(R.drawable.sticky_gradient);
        }

        AnimationFactory.translate(this._stickyViewSmartPhone, 0, 0, ViewHelper.getX(this._stickyViewSmartPhone),
                translationY);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    /**
     * Sends again whichever of the three requests failed, matched by the ordinal each was added
     * with.
     */
    @Override
    public void onRequestRetry(int requestId) {

        if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal()) {
            getLastExtractionsAnnuityRequest();
        } else if (requestId == Constants.RequestsEnum.CHECK_BET_RESULTS_ANNUITY_REQUEST_ID.ordinal()) {
            checkBetResultsAnnuityRequest();
        } else if (requestId == Constants.RequestsEnum.CHECK_BARCODE_BET_RESULTS_REQUEST_ID.ordinal()) {
            checkBarCodePrizeRequest();
        }
    }

    /**
     * Range check only, with no focus move. It is used on the last fields of phone bets and on
     * every multiple number field.
     */
    private TextWatcher getNumbersWatcher(final TextView textView) {
        return new TextWatcher() {
            CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String currentText = editable.toString();

                    // '0' and values above MAX_NUMBER are cleared; empty or non-numeric text
                    // throws in Integer.valueOf and is left as it is.
                    if ((Integer.valueOf(currentText) > MAX_NUMBER) || (Integer.valueOf(currentText) == 0)) {
                        editable.clear();
                        textView.setText("");
                    }
                } catch (Exception e) {
                    //Nothing to do
                    //Exception was thrown because of empty text
                }
            }
        };
    }

    /**
     * Star counterpart of getNumbersWatcher, bounded by MAX_STAR and used on the star fields.
     */
    private TextWatcher getStarsWatcher(final TextView textView) {
        return new TextWatcher() {
            CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String currentText = editable.toString();

                    if ((Integer.valueOf(currentText) > MAX_STAR) || (Integer.valueOf(currentText) == 0)) {
                        editable.clear();
                        textView.setText("");
                    }
                } catch (Exception e) {
                    //Nothing to do
                    //Exception was thrown because of empty text
                }
            }
        };
    }
}
