/*
 * Shows Totoloto draw results for a contest picked from a wheel of recent extractions: five
 * numbers, a lucky number and the prize tiers. Loading is a chain that starts in
 * addListenersOfHeader: the last-extractions request fills the wheel and selects the first
 * contest, then a results request for that contest fills the views, and confirming a new wheel
 * item repeats the results request. The five number slots move between sorted and extraction order
 * using home positions captured once. Prizes appear as a list of rows on tablets, or on phones as
 * a strip of buttons driving one detail panel. The prize tab will not open until _gameResult holds
 * at least one prize.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import com.nineoldandroids.view.ViewHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.Position;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetTotolotoResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetTotolotoResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.TotolotoPrizeData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsTotolotoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class TotolotoFragment extends AbstractTabFragment {

    /**
     * Appended after the tier number on each phone prize button, so button 3 shows the digit 3
     * followed by this character.
     */
    private static final char ORDER_CHARACTER = 186;

    private static final String TAG = "TotolotoFragment";

    /**
     * Passed to AnimationFactory by the header tap and confirm handlers when they show and hide
     * the wheel.
     */
    private static final int HEADER_ANIMATION_DURATION = 500;
    /**
     * Taken from the screen in doFindViews and read later by the wheel adapter setup and every
     * prize button restyle, so those paths rely on doFindViews having run.
     */
    private Resources resources;
    private TextView _prizeWinners;
    private TextView _prizeDescription;
    private TextView _prizeValueText;

    /**
     * Latest results response for _selectedContest; null until the first results request succeeds,
     * which the prize tab button checks before opening.
     */
    private GetTotolotoResultsResponseData _gameResult;

    private TextView _firstNumber;
    private TextView _secondNumber;
    private TextView _thirdNumber;
    private TextView _fourthNumber;
    private TextView _fifthNumber;

    private View _keysLayout;
    private View _prizesLayout;

    private TextView _keysTabButton;
    private TextView _prizeTabButton;

    private CustomTextView _jackpotValue;
    private View _jackpotParent;

    private View _firstNumberLayout;
    private View _secondNumberLayout;
    private View _thirdNumberLayout;
    private View _fourthNumberLayout;
    private View _fifthNumberLayout;

    private View _chooseKeysLayout;
    private View _chooseKeysImage;
    private CustomTextView _chooseKeysText;

    private View _chooseGetInOrderLayout;
    private View _chooseGetInOrderImage;
    private CustomTextView _chooseGetInOrderText;

    private View _advise;

    /**
     * True while the number slots show the sorted list, false while they show extraction order;
     * each toggle listener acts only when its click would change this flag.
     */
    private boolean _keysNotInOrder = true;

    /**
     * Home positions of the five number slots, captured once in populateResult; index i is where
     * the i-th sorted number sits.
     */
    private ArrayList<Position> _numbersPositions;

    private HorizontalScrollView _prizesListScroolView;

    private ViewGroup _prizesListLayout;

    private TextView _luckyNumber;

    /**
     * Phone prize button now highlighted; click handlers compare against it to ignore repeat taps
     * and to un-highlight the previous button.
     */
    private View _currentPrizeSelected;

    /**
     * Set when a contest is confirmed from the wheel and cleared by the first tier button built
     * afterwards, which then scrolls the strip back to its start.
     */
    private boolean _extractionHasChanged;

    /**
     * Contest whose results are requested; it changes only on first load and on confirm, not while
     * the wheel is scrolled.
     */
    private TotolotoContestData _selectedContest;

    /**
     * Built from the same array as the wheel, so a wheel position from getCurrentItem maps
     * straight to a contest.
     */
    private ContestDataWheelAdapter _wheelAdapter;

    public static TotolotoFragment newInstance() {
        return new TotolotoFragment();
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.doOnCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.keys_and_results_totoloto, null);
    }

    /**
     * Binds the phone prize detail views and the content area, then starts the last-extractions
     * request that the rest of the loading chain hangs from.
     */
    @Override
    protected void addListenersOfHeader(View view) {
        _prizeDescription = (TextView) view.findViewById(R.id.totoloto_tab_prizes_sub_tab_description);
        _prizeWinners = (TextView) view.findViewById(R.id.totoloto_tab_prizes_sub_tab_winners);
        _prizeValueText = (TextView) view.findViewById(R.id.totoloto_tab_prizes_sub_tab_prize_value);

        _tabContent = view.findViewById(R.id.keys_and_results_content_layout);

        getLastExtractionsTotolotoRequest();
    }

    /**
     * Fetches the recent extractions. On success it builds the wheel, selects the first
     * extraction, requests its results, and wires the header tap, the confirm button and wheel
     * scrolling; on a null or empty response none of this is set up, so the header tap does
     * nothing.
     */
    private void getLastExtractionsTotolotoRequest() {
        addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsTotoloto(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetLastExtractionsTotolotoResponseData>() {
            @Override
            public void onRequestSuccess(GetLastExtractionsTotolotoResponseData data) {
                // The list is copied into an array because the wheel adapter takes an array. The
                // same array backs the wheel, so a wheel position is an index into datas. An empty
                // list is ignored, since datas[0] becomes the default selection.
                if (data != null && !data.getExtractions().isEmpty()) {
                    List<TotolotoContestData> extractions = data.getExtractions();
                    final TotolotoContestData[] datas = new TotolotoContestData[extractions.size()];
                    Iterator<TotolotoContestData> iterator = extractions.iterator();

                    int index = 0;

                    while (iterator.hasNext()) {
                        datas[index++] = iterator.next();
                    }

                    // The first extraction in the response is the default contest; the header
                    // text, both date labels and the first results request all follow from it.
                    _selectedContest = datas[0];

                    populateHeader(_headerText, _selectedContest);

                    getResultsAndPopulateViews();

                    String selectedDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
                    _headerSelectedDate.setText(selectedDate);
                    _headerSelectedInnerWheelDate.setText(selectedDate);

                    _wheelAdapter = new ContestDataWheelAdapter(_screen, datas);
                    _wheelAdapter.setTextColor(resources.getColor(R.color.white));
                    _wheelAdapter.setTextSize(24);

                    _extractionWheel.setViewAdapter(_wheelAdapter);

                    // Called with 0 where the click handlers pass HEADER_ANIMATION_DURATION, these
                    // calls put the wheel straight into its hidden state, shifted up by the
                    // display height and faded out, which is where the header tap later brings it
                    // back from.
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
                    AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

                    _headerLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens only when the wheel is hidden, so taps while it is open do
                            // nothing; the arrow is swapped for the confirm button and the content
                            // and date fade out behind the wheel.
                            if (!_extractionWheelLayout.isShown()) {
                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 0, -_displayHeight, 0, null);
                                AnimationFactory.fadeIn(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 100);

                                _headerArrow.setVisibility(View.GONE);
                                _headerConfirm.setVisibility(View.VISIBLE);

                                AnimationFactory.fadeOut(_tabContent, HEADER_ANIMATION_DURATION, 100, false);

                                AnimationFactory.fadeOut(_headerSelectedDateLayout, HEADER_ANIMATION_DURATION, 100, false);
                            }
                        }
                    });

                    _headerConfirm.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Commits the wheel's current item: the wheel slides away, the content
                            // returns and results for the chosen contest are requested. Confirming
                            // the same contest again still refetches.
                            if (_extractionWheelLayout.isShown()) {
                                int idx = _extractionWheel.getCurrentItem();

                                AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 0, 0, -_displayHeight, null);
                                AnimationFactory.fadeOut(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 100, false);

                                _headerArrow.setVisibility(View.VISIBLE);
                                _headerConfirm.setVisibility(View.GONE);

                                _selectedContest = (TotolotoContestData) _wheelAdapter.getItemAtPosition(idx);

                                _headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));

                                AnimationFactory.fadeIn(_tabContent, HEADER_ANIMATION_DURATION, 100);
                                AnimationFactory.fadeIn(_headerSelectedDateLayout, HEADER_ANIMATION_DURATION, 100);

                                populateHeader(_headerText, _selectedContest);

                                getResultsAndPopulateViews();

                                // Forces the keys view back to sorted order
                                _keysNotInOrder = false;
                                _chooseKeysLayout.performClick();

                                // Read by getChildNumberView for tier 1 when the next prize strip
                                // is built, so the strip returns to its start after a change of
                                // contest.
                                _extractionHasChanged = true;
                            }
                        }
                    });

                    // The end of a touch and the end of a scroll both refresh the header preview;
                    // the other callbacks are left empty.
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
                        public void onScroll(int delta) {
                        }

                        @Override
                        public void onFinished() {
                            onScrollProcedure();
                        }

                        @Override
                        public void onJustify() {
                        }
                    });

                }

            }

        }), Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal());

    }

    /**
     * Previews the contest under the wheel in the header text and both date labels;
     * _selectedContest and the shown results stay as they were until confirm is tapped.
     */
    private void onScrollProcedure() {
        int currIndex = _extractionWheel.getCurrentItem();
        
        ContestData currentContest = _wheelAdapter.getItemAtPosition(currIndex);
        
        populateHeader(_headerText, currentContest);
        
        String dateText = StringsHelper.dateFormat(currentContest.getContestDate());
        
        _headerSelectedDate.setText(dateText);
        _headerSelectedInnerWheelDate.setText(dateText);
    }

    /**
     * The header line is whatever the contest's toString returns.
     */
    private void populateHeader(TextView headerText, ContestData first) {
        headerText.setText(first.toString());
    }

    /**
     * Looks up every view the tab uses; each number has a text view and a wrapping layout because
     * the text is set on the first while the order animation moves the second.
     */
    @Override
    protected void doFindViews(ViewGroup tabContent) {
        super.doFindViews(tabContent);

        resources = _screen.getResources();

        _headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));

        _dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_em_tt_jk));

        _keysLayout = tabContent.findViewById(R.id.totoloto_tab_key_sub_tab_layout);
        _prizesLayout = tabContent.findViewById(R.id.totoloto_tab_prizes_sub_tab_layout);

        _advise = tabContent.findViewById(R.id.icon_advise);

        _chooseKeysLayout = tabContent.findViewById(R.id.totoloto_tab_choose_keys_layout);
        _chooseKeysText = (CustomTextView) tabContent.findViewById(R.id.totoloto_tab_choose_keys);
        _chooseKeysImage = tabContent.findViewById(R.id.totoloto_tab_choose_keys_arrow);

        _chooseGetInOrderLayout = tabContent.findViewById(R.id.totoloto_tab_choose_get_order_layout);
        _chooseGetInOrderText = (CustomTextView) tabContent.findViewById(R.id.totoloto_tab_choose_get_order);
        _chooseGetInOrderImage = tabContent.findViewById(R.id.totoloto_tab_choose_get_order_arrow);

        _firstNumberLayout = tabContent.findViewById(R.id.totoloto_numbers_first_layout);
        _firstNumber = (TextView) tabContent.findViewById(R.id.totoloto_numbers_first);

        _secondNumberLayout = tabContent.findViewById(R.id.totoloto_numbers_second_layout);
        _secondNumber = (TextView) tabContent.findViewById(R.id.totoloto_numbers_second);

        _thirdNumberLayout = tabContent.findViewById(R.id.totoloto_numbers_third_layout);
        _thirdNumber = (TextView) tabContent.findViewById(R.id.totoloto_numbers_third);

        _fourthNumberLayout = tabContent.findViewById(R.id.totoloto_numbers_fourth_layout);
        _fourthNumber = (TextView) tabContent.findViewById(R.id.totoloto_numbers_fourth);

        _fifthNumberLayout = tabContent.findViewById(R.id.totoloto_numbers_fifth_layout);
        _fifthNumber = (TextView) tabContent.findViewById(R.id.totoloto_numbers_fifth);

        _luckyNumber = (TextView) tabContent.findViewById(R.id.totoloto_star);

        _keysTabButton = (TextView) tabContent.findViewById(R.id.totoloto_tab_keys);
        _prizeTabButton = (TextView) tabContent.findViewById(R.id.totoloto_tab_prizes);

        _jackpotValue = (CustomTextView) tabContent.findViewById(R.id.jackpot_value);
        _jackpotParent = tabContent.findViewById(R.id.jackpot_parent);

        _prizesListScroolView = (HorizontalScrollView) tabContent.findViewById(R.id.keys_and_results_tab_prizes_list);
        _prizesListLayout = (ViewGroup) tabContent.findViewById(R.id.keys_and_results_tab_prize_list_layout);
    }

    /**
     * Switches to the keys sub-tab, then requests results for _selectedContest. On success the
     * response replaces _gameResult and fills the number slots; if it has prizes, a tablet
     * rebuilds one row per tier while a phone shows the first tier in the detail panel and
     * rebuilds the button strip. A null response leaves the previous result on screen.
     */
    private void getResultsAndPopulateViews() {
        setTotolotoKeyTabVisibility();

        GetTotolotoResultsRequest requestData = new GetTotolotoResultsRequest();
        requestData.setContestId(_selectedContest.getId());

        addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().getTotolotoResults(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal()), requestData, new RequestManager.RequestListener<GetTotolotoResultsResponseData>() {
            @Override
            public void onRequestSuccess(GetTotolotoResultsResponseData data) {
                if (data != null) {
                    _gameResult = data;

                    populateResult();

                    if (!_gameResult.getPrizes().isEmpty()) {
                        // Rows are numbered from 1, so with 6 tiers positions 1 to 6 read prize
                        // list indices 0 to 5.
                        if (_screen.isTablet()) {
                            _prizesListLayout.removeAllViews();
                            for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
                                _prizesListLayout.addView(getChildListItemView(i));
                            }
                        } else {
                            if (!_gameResult.getPrizes().isEmpty()) {
                                populatePrizes(_gameResult.getPrizes().get(0), 1);
                                // The strip is rebuilt from scratch on each result. The selection
                                // is cleared, then button 1, or S alone, takes it over.
                                _prizesListLayout.removeAllViews();
                                _currentPrizeSelected = null;
                                // For 6 tiers this adds number buttons 1 to 5 for list indices 0
                                // to 4, then the S button for index 5; the last tier never gets a
                                // numbered button.
                                for (int i = 1; i <= _gameResult.getPrizes().size() - 1; ++i) {
                                    _prizesListLayout.addView(getChildNumberView(i));
                                }
                                _prizesListLayout.addView(getChildLuckyNumberView());
                            }
                        }
                    }
                }
            }
        }), Constants.RequestsEnum.GET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal());
    }

    /**
     * Builds the phone button for tier idx, counted from 1, whose tap shows prize idx - 1 in the
     * detail panel and moves the highlight onto it. Button 1 takes the highlight as it is built,
     * since each rebuild clears _currentPrizeSelected first.
     */
    private View getChildNumberView(final int idx) {
        View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);

        CustomTextView prizeText = (CustomTextView) view.findViewById(R.id.keys_and_results_prize_view_number);
        prizeText.setText(String.valueOf(idx) + ORDER_CHARACTER);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeat taps on the highlighted button return here, so it is not restyled and the
                // panel is not refilled.
                if (v == _currentPrizeSelected) {
                    return;
                }
                
                CustomTextView tempPrizeText = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
                // Green with style 2 marks the selection and dark gray with style 1 the button it
                // replaces, the same pair used for button 1's initial state.
                tempPrizeText.setTextColor(resources.getColor(R.color.steps_bold_green));
                tempPrizeText.setStyle(2);

                if (_currentPrizeSelected != null) {
                    tempPrizeText = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
                    tempPrizeText.setTextColor(resources.getColor(R.color.dark_gray));
                    tempPrizeText.setStyle(1);
                }

                _currentPrizeSelected = v;

                // Example: tapping button 3 shows getPrizes().get(2) with index 3, so only button
                // 1 can bring up the jackpot line.
                populatePrizes(_gameResult.getPrizes().get(idx - 1), idx);
            }
        });

        if (idx == 1) {
            _currentPrizeSelected = view;

            prizeText.setTextColor(resources.getColor(R.color.steps_bold_green));
            prizeText.setStyle(2);

            // The flag is cleared here so only the first strip built after a confirmed wheel
            // change scrolls back to the start; later rebuilds leave the scroll position alone.
            if (_extractionHasChanged) {
                _extractionHasChanged = false;

                view.performClick();
                _prizesListScroolView.smoothScrollTo(0, 0);
            }
        }

        return view;
    }

    /**
     * Builds the S button for the last tier. It takes the highlight only if no number button did,
     * which happens when the result has a single tier; it is then coloured green but not set to
     * style 2.
     */
    private View getChildLuckyNumberView() {
        View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);

        CustomTextView prizeText = (CustomTextView) view.findViewById(R.id.keys_and_results_prize_view_number);
        prizeText.setText("S");

        if (_currentPrizeSelected == null) {
            _currentPrizeSelected = view;

            prizeText.setTextColor(resources.getColor(R.color.steps_bold_green));
        }
        
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == _currentPrizeSelected) {
                    return;
                }
                
                CustomTextView tempPrizeText = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
                tempPrizeText.setTextColor(resources.getColor(R.color.steps_bold_green));
                tempPrizeText.setStyle(2);

                if (_currentPrizeSelected != null) {
                    tempPrizeText = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
                    tempPrizeText.setTextColor(resources.getColor(R.color.dark_gray));
                    tempPrizeText.setStyle(1);
                }

                _currentPrizeSelected = v;

                // Passing the list size as the index makes populatePrizes show its fixed last-tier
                // text; with 6 tiers this is get(5) with index 6.
                populatePrizes(_gameResult.getPrizes().get(_gameResult.getPrizes().size() - 1), _gameResult.getPrizes().size());
            }
        });

        return view;
    }

    /**
     * Builds one tablet prize row for a position counted from 1: even rows get a translucent
     * background so rows alternate, the first column holds the tier label, and the other three
     * hold the tier's description, winner count and amount.
     */
    private View getChildListItemView(int position) {
        View view = _screen.getLayoutInflater().inflate(R.layout.totoloto_prize_list_item, null);

        if (position % 2 == 0) {
            view.setBackgroundResource(R.color.transparent_white);
        }

        TextView first = (TextView) view.findViewById(R.id.totoloto_prize_list_item_first);
        
        // Position 6 gets the lucky-number label instead of the number plus suffix; the check is
        // on the fixed number 6, whatever the number of tiers returned.
        if(position != 6) {
            first.setText(position + getString(R.string.keys_and_results_prizes_tabs_first_column_value_concat));
        } else {
            first.setText(getString(R.string.totoloto_tab_prize_compound_lucky_number));
        }


        // With no result yet only the label column is filled.
        if (_gameResult == null) {
            return view;
        }

        TotolotoPrizeData prize = _gameResult.getPrizes().get(position - 1);

        TextView second = (TextView) view.findViewById(R.id.totoloto_prize_list_item_second);
        second.setText(prize.getDigitsDescription());

        TextView third = (TextView) view.findViewById(R.id.totoloto_prize_list_item_third);
        third.setText(StringsHelper.ammountValueFormat(prize.getTotalWinners()));

        TextView fourth = (TextView) view.findViewById(R.id.totoloto_prize_list_item_fourth);
        fourth.setText(AmountFormatter.format(prize.getValue().doubleValue()));

        // Only row 1 can carry the jackpot: its amount column shows "(1)" and the jackpot area
        // shows the expected first prize, or a fixed fallback text when none was sent. Without a
        // jackpot each row hides that area again.
        boolean hasExpectedValue = position == 1 && _gameResult.getJackpot();

        if (hasExpectedValue) {
            fourth.setText("(1)");
            _jackpotParent.setVisibility(View.VISIBLE);
            boolean hasValue = _gameResult.getExpectedFirstPrize() != null;
            _jackpotValue.setText(hasValue ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "n\u00e3o dispon\u00edvel");
        }

        if (!_gameResult.getJackpot()) {
            _jackpotParent.setVisibility(View.GONE);
        }

        // The last row's amount is replaced by fixed text; this runs after the jackpot branch, so
        // with a single tier it also overrides "(1)".
        if (position == _gameResult.getPrizes().size()) {
            fourth.setText("Reembolso do valor da aposta");
        }

        return view;
    }

    /**
     * Wires the keys and prizes sub-tab buttons and, on phones only, the advice icon that opens a
     * warning dialog.
     */
    @Override
    protected void doAddListeners() {
        _keysTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                setTotolotoKeyTabVisibility();
            }
        });

        _prizeTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The prize tab stays closed behind an error dialog until a result with at least
                // one prize is held, so setTotolotoPrizeTab never runs on missing data.
                if (_gameResult == null || _gameResult.getPrizes() == null || _gameResult.getPrizes().isEmpty()) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
                } else {
                    setTotolotoPrizeTab();
                }
            }
        });

        if (!_screen.isTablet()) {
            _advise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SCAlertDialogFragment newInstance = SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1);
                    newInstance.show(getFragmentManager(), TAG);
                }
            });

        }
    }

    /**
     * Fills the five number slots and the lucky number from the sorted list and wires the two
     * order toggles. The sorted list must hold at least five entries, since each slot reads its
     * own index from it.
     */
    private void populateResult() {
        // Positions are taken only on the first call, before any slot has been moved; later calls
        // keep them because by then the slots may sit away from home.
        if (_numbersPositions == null) {
            _numbersPositions = new ArrayList<Position>(5);

            _numbersPositions.add(new Position(ViewHelper.getX(_firstNumberLayout), ViewHelper.getY(_firstNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_secondNumberLayout), ViewHelper.getY(_secondNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_thirdNumberLayout), ViewHelper.getY(_thirdNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_fourthNumberLayout), ViewHelper.getY(_fourthNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_fifthNumberLayout), ViewHelper.getY(_fifthNumberLayout)));
        }

        // The slot texts always hold the sorted numbers; switching order moves the slots instead
        // of rewriting their text.
        List<String> numbers = _gameResult.getNumbersSorted();

        _firstNumber.setText(numbers.get(0));
        _secondNumber.setText(numbers.get(1));
        _thirdNumber.setText(numbers.get(2));
        _fourthNumber.setText(numbers.get(3));
        _fifthNumber.setText(numbers.get(4));
        _luckyNumber.setText(_gameResult.getLuckyNumber());

        // Listeners are set again on every result, each replacing the previous one on the same
        // view, so no handlers pile up.
        _chooseKeysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (!_keysNotInOrder) {
                    _chooseGetInOrderText.setStyle(1);
                    _chooseKeysText.setStyle(2);
                    _chooseGetInOrderImage.setVisibility(View.INVISIBLE);
                    _chooseKeysImage.setVisibility(View.VISIBLE);

                    _keysNotInOrder = true;
                    setResultNumbersAndStars(_keysNotInOrder);
                }
            }
        });

        _chooseGetInOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (_keysNotInOrder) {
                    _chooseKeysText.setStyle(1);
                    _chooseGetInOrderText.setStyle(2);
                    _chooseKeysImage.setVisibility(View.INVISIBLE);
                    _chooseGetInOrderImage.setVisibility(View.VISIBLE);

                    _keysNotInOrder = false;
                    setResultNumbersAndStars(_keysNotInOrder);
                }
            }
        });
    }

    /**
     * Fills the phone detail panel with one tier's description, winner count and amount; index is
     * the tier number counted from 1 and decides the jackpot and last-tier cases.
     */
    private void populatePrizes(TotolotoPrizeData prize, int index) {
        String description = prize.getDigitsDescription();
        int winners = prize.getTotalWinners();
        BigDecimal value = prize.getValue();

        _prizeDescription.setText(description);
        _prizeWinners.setText(StringsHelper.ammountValueFormat(winners));
        _prizeValueText.setText(AmountFormatter.format(value.doubleValue()));

        // Unlike the tablet rows, every non-jackpot call hides the jackpot area, so moving from
        // tier 1 to tier 2 removes it.
        boolean hasExpectedValue = index == 1 && _gameResult.getJackpot();

        if (hasExpectedValue) {
            _prizeValueText.setText("(1)");
            _jackpotParent.setVisibility(View.VISIBLE);
            boolean hasValue = _gameResult.getExpectedFirstPrize() != null;
            _jackpotValue.setText(hasValue ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "n\u00e3o dispon\u00edvel");
        } else {
            _jackpotParent.setVisibility(View.GONE);
        }

        // Checked last, so for a single tier, index 1 is also the last index and the fixed text
        // replaces "(1)".
        if (index == _gameResult.getPrizes().size()) {
            _prizeValueText.setText("Reembolso do valor da aposta");
        }
    }

    /**
     * Shows the keys sub-tab and swaps the tab colours, but only while the fragment is visible. On
     * phones it also taps the first strip button and scrolls the strip to its start, so the prize
     * panel is back on tier 1 for the next visit.
     */
    private void setTotolotoKeyTabVisibility() {

        if (isVisible()) {
            _keysLayout.setVisibility(View.VISIBLE);
            _prizesLayout.setVisibility(View.GONE);

            _keysTabButton.setBackgroundResource(R.color.steps_bold_green);
            _keysTabButton.setTextColor(resources.getColor(R.color.white));
            _prizeTabButton.setBackgroundResource(R.color.white);
            _prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));

            if (!_screen.isTablet()) {
                if (_prizesListLayout.getChildAt(0) != null) {
                    _prizesListLayout.getChildAt(0).performClick();

                    _prizesListScroolView.smoothScrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Shows the prize sub-tab with the opposite colours; its only caller checks that prizes exist
     * first.
     */
    private void setTotolotoPrizeTab() {
        _prizesLayout.setVisibility(View.VISIBLE);
        _keysLayout.setVisibility(View.GONE);

        _keysTabButton.setBackgroundResource(R.color.white);
        _keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
        _prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
        _prizeTabButton.setTextColor(resources.getColor(R.color.white));
    }

    /**
     * Moves each number slot to the home position of its number's index in the chosen list while
     * the texts stay put. Example: sorted 3, 12, 25, 31, 44 and extraction order 25, 3, 44, 12, 31
     * send the slot showing 3 to the second home position and the slot showing 25 to the first.
     * With the sorted list every slot returns home.
     */
    private void setResultNumbersAndStars(final boolean keysNotInOrder) {
        List<String> results;
        if (keysNotInOrder) {
            results = _gameResult.getNumbersSorted();
        } else {
            results = _gameResult.getNumbersExtractionOrder();
        }

        // A null or empty list leaves the slots where they are.
        if (results == null || results.isEmpty()) {
            return;
        }

        int firstNumberIdx = results.indexOf(_firstNumber.getText().toString());
        // If the first slot's number is not in the list, no slot is moved.
        if(firstNumberIdx < 0) {
            return;
        }
        Position first = _numbersPositions.get(firstNumberIdx);
        AnimationFactory.translate(_firstNumberLayout, 300, 50, first.x, first.y);

        int secondNumberIdx = results.indexOf(_secondNumber.getText().toString());
        Position second = _numbersPositions.get(secondNumberIdx);
        AnimationFactory.translate(_secondNumberLayout, 300, 60, second.x, second.y);

        int thirdNumberIdx = results.indexOf(_thirdNumber.getText().toString());
        Position third = _numbersPositions.get(thirdNumberIdx);
        AnimationFactory.translate(_thirdNumberLayout, 300, 70, third.x, third.y);

        int fourthNumberIdx = results.indexOf(_fourthNumber.getText().toString());
        Position fourth = _numbersPositions.get(fourthNumberIdx);
        AnimationFactory.translate(_fourthNumberLayout, 300, 80, fourth.x, fourth.y);

        int fifthNumberIdx = results.indexOf(_fifthNumber.getText().toString());
        Position fifth = _numbersPositions.get(fifthNumberIdx);
        AnimationFactory.translate(_fifthNumberLayout, 300, 90, fifth.x, fifth.y);
    }

    /**
     * Reruns whichever of the two requests the id names; any other id is ignored.
     */
    @Override
    public void onRequestRetry(int requestId) {
        if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal()) {
            getLastExtractionsTotolotoRequest();
        } else if (requestId == Constants.RequestsEnum.GET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal()) {
            getResultsAndPopulateViews();
        }
    }

    @Override
    public void resetView() {
        super.resetView();

        if (_keysTabButton != null) {
            _keysTabButton.performClick();
        }
    }

}
