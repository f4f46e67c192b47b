/*
 * Shows the results of an annuity draw: it fetches the list of past extractions, lets the user
 * pick one on a wheel in the header, then fetches that extraction's six numbers, one star and
 * prize table and shows them. addListenersOfHeader starts the extractions request, or reuses a
 * cached response. The response handler selects the first extraction and calls
 * getResultsAndPopulateViews, whose own response fills the keys through populateResult and builds
 * the prize list. On tablets the prize list is a table of rows; on phones it is a strip of
 * numbered tabs that feed one detail panel. doFindViews must have bound the views and resources
 * before any response arrives, because both handlers use them.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.Position;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetAnnuityResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.AnnuityPrizeData;
import pt.inm.jscml.http.entities.response.contestresults.GetAnnuityResultsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsAnnuityResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class AnnuityFragment extends AbstractTabFragment {

    private static final String TAG = "AnnuityFragment";

    /**
     * Declared but not read anywhere in this class; the prize count actually used comes from the
     * size of the prize list in the response.
     */
    private static final int NUMBER_OF_ANNUITY_PRIZES = 13;
    private static final char ORDER_CHARACTER = 186;

    private View _keysLayout;
    private View _prizesLayout;
    private TextView _prizeDescription;
    private TextView _prizePTWinners;
    private TextView _prizeTotalWinners;
    private TextView _prizeValueText;

    private View _chooseKeysLayout;
    private CustomTextView _chooseKeysText;
    private View _chooseKeysImage;
    private View _chooseGetInOrderLayout;
    private CustomTextView _chooseGetInOrderText;
    private View _chooseGetInOrderImage;

    private View _firstNumberLayout;
    private TextView _firstNumber;
    private View _secondNumberLayout;
    private TextView _secondNumber;
    private View _thirdNumberLayout;
    private TextView _thirdNumber;
    private View _fourthNumberLayout;
    private TextView _fourthNumber;
    private View _fifthNumberLayout;
    private TextView _fifthNumber;
    private View _sixthNumberLayout;
    private TextView _sixthNumber;

    private View _firstStarLayout;
    private TextView _firstStar;

    /**
     * True while the keys are laid out in the order of getNumbersSorted/getStarsSorted, which is
     * also the order populateResult writes them in; false while they are moved to extraction
     * order. The two toggle listeners act only when the click changes this mode.
     */
    private boolean _keysNotInOrder = true;

    private TextView _keysTabButton;
    private TextView _prizeTabButton;

    private ContestDataWheelAdapter _wheelAdapter;
    /**
     * The extraction whose results are loaded. Scrolling the wheel only updates the header labels;
     * this field changes only on the first load and when the confirm button is pressed.
     */
    private AnnuityContestData _selectedContest;
    private GetAnnuityResultsResponseData _gameResult;
    /**
     * Cached extractions response, so that recreating the header reuses it instead of issuing the
     * request again.
     */
    private GetLastExtractionsAnnuityResponseData _getLastExtractionsAnnuityResponseData;

    /**
     * Layout coordinates of the six number slots and the one star slot, captured once by
     * populateResult. setResultNumbersAndStars uses them as animation targets, so each slot index
     * maps to a fixed screen position.
     */
    private ArrayList<Position> _numbersPositions;
    private ArrayList<Position> _starsPositions;

    /**
     * The phone prize tab currently highlighted; the click handler in getChildNumberView uses it
     * to un-highlight the old tab and to ignore repeated clicks on the same tab.
     */
    private View _currentPrizeSelected;
    private ViewGroup _prizesListLayout;
    private HorizontalScrollView _prizesListScroolView;
    private FrameLayout _annuity_tab_header;
    private View _tabContent, _advise;
    private Resources resources;
    private TextView noData;

    /**
     * Set by the confirm button and cleared by getChildNumberView when it builds the first prize
     * tab, so that only the first rebuild after a change of extraction resets the prize strip's
     * scroll position.
     */
    private boolean _extractionHasChanged;

    public static AnnuityFragment newInstance() {
        return new AnnuityFragment();
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.doOnCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the base class decides where the returned view is attached.
        return inflater.inflate(R.layout.keys_and_results_annuity, null);
    }

    @Override
    protected void addListenersOfHeader(View view) {
        // The single-prize detail views exist only in the phone layout; on tablets prizes are
        // shown as table rows, so these fields stay null there and populatePrizes is never called.
        if (!_screen.isTablet()) {
            _prizeDescription = (TextView) view.findViewById(R.id.annuity_tab_prizes_sub_tab_description);
            _prizePTWinners = (TextView) view.findViewById(R.id.annuity_tab_prizes_sub_tab_pt_winners);
            _prizeTotalWinners = (TextView) view.findViewById(R.id.annuity_tab_prizes_sub_tab_total_winners);
            _prizeValueText = (TextView) view.findViewById(R.id.annuity_tab_prizes_sub_tab_prize_value);
        }
        _tabContent = view.findViewById(R.id.keys_and_results_content_layout);
        // Loading starts here, once the header is wired, because the response handler sets
        // listeners and text on header views.
        getLastExtractionsAnnuityRequest();
    }

    private void getLastExtractionsAnnuityRequest() {
        // A cached response is processed straight away, with no network round trip.
        if (_getLastExtractionsAnnuityResponseData != null) {
            getLastExtractionsAnnuityResponseProcedure(_getLastExtractionsAnnuityResponseData);
        } else {
            addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsAnnuity(_screen,
                    new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal()),
                    new RequestManager.RequestListener<GetLastExtractionsAnnuityResponseData>() {

                        @Override
                        public void onRequestSuccess(GetLastExtractionsAnnuityResponseData response) {
                            // A null response is ignored, leaving the screen empty and nothing
                            // cached, so a later call issues the request again.
                            if (response != null) {
                                _getLastExtractionsAnnuityResponseData = response;
                                getLastExtractionsAnnuityResponseProcedure(response);
                            }
                        }

                    }
            ), Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal());
        }
    }

    private void getLastExtractionsAnnuityResponseProcedure(GetLastExtractionsAnnuityResponseData response) {
        List<AnnuityContestData> extractionsObjects = response.getExtractions();
        // The wheel adapter takes an array, so the list is copied in order; the counter i ends
        // equal to the list size.
        AnnuityContestData[] extractions = new AnnuityContestData[extractionsObjects.size()];
        int i = 0;
        for (AnnuityContestData contestData : extractionsObjects) {
            extractions[i] = contestData;
            i++;
        }
        // With no extractions there is nothing to select: the no-data label replaces the header
        // and content, and no wheel or listeners are set up.
        if (i<1) {
            noData.setVisibility(View.VISIBLE);
            _annuity_tab_header.setVisibility(View.GONE);
            _tabContent.setVisibility(View.GONE);
            return;
        }
        // The first entry of the list becomes the initial selection, and its results are requested
        // at once.
        _selectedContest = extractions[0];
        populateHeader(_headerText, _selectedContest);
        getResultsAndPopulateViews();

        String formatedDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
        _headerSelectedDate.setText(formatedDate);
        _headerSelectedInnerWheelDate.setText(formatedDate);

        _wheelAdapter = new ContestDataWheelAdapter(_screen, extractions);
        _wheelAdapter.setTextColor(resources.getColor(R.color.white));
        _wheelAdapter.setTextSize(24);
        _extractionWheel.setViewAdapter(_wheelAdapter);

        // Start with the wheel hidden above the screen
        AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
        AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

        _headerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening is ignored while the wheel is already showing; the wheel slides down
                // from one display height above its place while the tab content and the date label
                // fade out.
                if (!_extractionWheelLayout.isShown()) {
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, -_displayHeight, 0, null);
                    AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
                    _headerArrow.setVisibility(View.GONE);
                    _headerConfirm.setVisibility(View.VISIBLE);
                    AnimationFactory.fadeOut(_tabContent, 500, 100, false);
                    AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);
                }
            }

        });

        _headerConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming commits the wheel's current item as the selected contest and reloads
                // its results. The keys toggle is forced back to sorted mode by clearing the flag
                // and then clicking the sorted option, whose handler acts only when the flag is
                // false. _extractionHasChanged is set so the next prize strip rebuild resets its
                // scroll.
                if (_extractionWheelLayout.isShown()) {
                    int result = _extractionWheel.getCurrentItem();
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
                    AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
                    _headerArrow.setVisibility(View.VISIBLE);
                    _headerConfirm.setVisibility(View.GONE);
                    _selectedContest = (AnnuityContestData)_wheelAdapter.getItemAtPosition(result);
                    _headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
                    AnimationFactory.fadeIn(_tabContent, 500, 100);
                    AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
                    populateHeader(_headerText, _selectedContest);
                    getResultsAndPopulateViews();
                    _keysNotInOrder = false;
                    _chooseKeysLayout.performClick();
                    _extractionHasChanged = true;
                }
            }

        });

        // Header text follows the wheel after a touch is released and after a scroll finishes;
        // other scroll events are ignored.
        _extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {

            @Override
            public void onTouchUp() {
                onScrollProcedure();
            }

            @Override
            public void onStarted() {}

            @Override
            public void onScroll(int delta) {}

            @Override
            public void onJustify() {}

            @Override
            public void onFinished() {
                onScrollProcedure();
            }

            @Override
            public void onTouch() {}

        });
    }

    /**
     * Previews the contest under the wheel in the header and both date labels without changing
     * _selectedContest or requesting results; only the confirm button commits the choice.
     */
    private void onScrollProcedure() {
        int result = _extractionWheel.getCurrentItem();
        ContestData contest = _wheelAdapter.getItemAtPosition(result);
        populateHeader(_headerText, contest);
        String formatedDate = StringsHelper.dateFormat(contest.getContestDate());
        _headerSelectedDate.setText(formatedDate);
        _headerSelectedInnerWheelDate.setText(formatedDate);
    }

    private void populateHeader(TextView textView, ContestData selectedContext) {
        // The header label is the contest's toString, so its text depends wholly on that class.
        String textId = selectedContext.toString();
        textView.setText(textId);
    }

    private void getResultsAndPopulateViews() {
        // Each results load first returns the user to the keys sub-tab, so a prize tab from the
        // previous extraction is not left on screen.
        setAnnuityKeyTabVisibility();

        GetAnnuityResultsRequest request = new GetAnnuityResultsRequest();
        request.setContestId(_selectedContest.getId());

        addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().getAnnuityResults(_screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_ANNUITY_REQUEST_ID.ordinal()),
                request,
                new RequestManager.RequestListener<GetAnnuityResultsResponseData>() {

                    @Override
                    public void onRequestSuccess(GetAnnuityResultsResponseData response) {
                        // On success the keys are filled first; the prize views are rebuilt only
                        // when the prize list is non-empty, otherwise the old views stay in place.
                        if (response != null) {
                            _gameResult = response;
                            populateResult();

                            if (_gameResult.getPrizes() != null && !_gameResult.getPrizes().isEmpty()) {
                                if (_screen.isTablet()) {
                                    _prizesListLayout.removeAllViews();
                                    // Prize numbers are 1-based: for a list of 13 prizes, i runs
                                    // from 1 to 13 and each view reads index i-1.
                                    for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
                                        _prizesListLayout.addView(getChildListItemView(i));
                                    }
                                } else {
                                    // On phones the detail panel starts on the first prize before
                                    // the tabs are rebuilt; building tab 1 also marks it as the
                                    // selected tab.
                                    populatePrizes(_gameResult.getPrizes().get(0), 1);
                                    _prizesListLayout.removeAllViews();
                                    for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
                                        _prizesListLayout.addView(getChildNumberView(i));
                                    }
                                }
                            }
                        }
                    }

        }), Constants.RequestsEnum.GET_RESULTS_ANNUITY_REQUEST_ID.ordinal());
    }

    @Override
    protected void doFindViews(ViewGroup view) {
        super.doFindViews(view);
        noData = (TextView) view.findViewById(R.id.no_data);
        _annuity_tab_header = (FrameLayout) view.findViewById(R.id.annuity_tab_header);
        // Resources are fetched here and kept in a field; later code uses them for colours, so
        // this method must run before any request response is handled.
        resources = _screen.getResources();
        // The shared header labels come from the base class and get annuity-specific text.
        _headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
        _dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_em_tt_jk));
        _keysLayout = view.findViewById(R.id.annuity_tab_key_sub_tab_layout);
        _prizesLayout = view.findViewById(R.id.annuity_tab_prizes_sub_tab_layout);
        _advise = view.findViewById(R.id.icon_advise);
        _chooseKeysLayout = view.findViewById(R.id.annuity_tab_choose_keys_layout);
        _chooseKeysText = (CustomTextView) view.findViewById(R.id.annuity_tab_choose_keys);
        _chooseKeysImage = view.findViewById(R.id.annuity_tab_choose_keys_arrow);
        _chooseGetInOrderLayout = view.findViewById(R.id.annuity_tab_choose_get_order_layout);
        _chooseGetInOrderText = (CustomTextView) view.findViewById(R.id.annuity_tab_choose_get_order);
        _chooseGetInOrderImage = view.findViewById(R.id.annuity_tab_choose_get_order_arrow);
        _firstNumberLayout = view.findViewById(R.id.annuity_numbers_first_layout);
        _firstNumber = (TextView) view.findViewById(R.id.annuity_numbers_first);
        _secondNumberLayout = view.findViewById(R.id.annuity_numbers_second_layout);
        _secondNumber = (TextView) view.findViewById(R.id.annuity_numbers_second);
        _thirdNumberLayout = view.findViewById(R.id.annuity_numbers_third_layout);
        _thirdNumber = (TextView) view.findViewById(R.id.annuity_numbers_third);
        _fourthNumberLayout = view.findViewById(R.id.annuity_numbers_fourth_layout);
        _fourthNumber = (TextView) view.findViewById(R.id.annuity_numbers_fourth);
        _fifthNumberLayout = view.findViewById(R.id.annuity_numbers_fifth_layout);
        _fifthNumber = (TextView) view.findViewById(R.id.annuity_numbers_fifth);
        _sixthNumberLayout = view.findViewById(R.id.annuity_numbers_sixth_layout);
        _sixthNumber = (TextView) view.findViewById(R.id.annuity_numbers_sixth);
        _firstStarLayout = view.findViewById(R.id.annuity_stars_first_layout);
        _firstStar = (TextView) view.findViewById(R.id.annuity_stars_first);
        _keysTabButton = (TextView) view.findViewById(R.id.annuity_tab_keys);
        _prizeTabButton = (TextView) view.findViewById(R.id.annuity_tab_prizes);
        _prizesListScroolView = (HorizontalScrollView) view.findViewById(R.id.keys_and_results_tab_prizes_list);
        _prizesListLayout = (ViewGroup) view.findViewById(R.id.keys_and_results_tab_prize_list_layout);
    }

    private View getChildListItemView(final int prize) {
        LayoutInflater inflater = _screen.getLayoutInflater();
        View child = inflater.inflate(R.layout.annuity_prize_list_item, null);
        // Even-numbered rows get a translucent white background, striping the table: rows 2, 4, 6
        // and so on are shaded, rows 1, 3, 5 are not.
        if (prize % 2 == 0) {
            child.setBackgroundResource(R.color.transparent_white);
        }

        TextView firstCol = (TextView) child.findViewById(R.id.annuity_prize_list_item_first);
        // The first column shows the prize number followed by a suffix string from resources, for
        // example "3" plus that suffix for prize 3.
        firstCol.setText(String.valueOf(prize) + getString(R.string.keys_and_results_prizes_tabs_first_column_value_concat));

        // prize is 1-based, so prize 1 reads list index 0.
        AnnuityPrizeData prizeData = _gameResult.getPrizes().get(prize-1);

        TextView seccondCol = (TextView) child.findViewById(R.id.annuity_prize_list_item_second);
        seccondCol.setText(prizeData.getDigitsDescription());

        TextView thirdCol = (TextView) child.findViewById(R.id.annuity_prize_list_item_third);
        // Winner counts are formatted as amounts; the prize value column uses the description
        // string from the response as it is.
        thirdCol.setText(StringsHelper.ammountValueFormat(prizeData.getPortugueseWinners()));

        TextView fourthCol = (TextView) child.findViewById(R.id.annuity_prize_list_item_fourth);
        fourthCol.setText(StringsHelper.ammountValueFormat(prizeData.getTotalWinners()));

        TextView fifthCol = (TextView) child.findViewById(R.id.annuity_prize_list_item_fifth);
        fifthCol.setText(prizeData.getPrizeMoneyDescription());

        return child;
    }

    private View getChildNumberView(final int prize) {
        LayoutInflater inflater = _screen.getLayoutInflater();
        View child = inflater.inflate(R.layout.annuity_prize_view, null);
        // Each tab shows its prize number; clicking it moves the green highlight from the previous
        // tab and fills the detail panel with that prize.
        final CustomTextView textView = (CustomTextView) child.findViewById(R.id.keys_and_results_prize_view_number);

        child.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing, which also keeps the
                // detail panel from being refilled.
                if (view == _currentPrizeSelected) {
                    return;
                }

                CustomTextView textParent = (CustomTextView)view.findViewById(R.id.keys_and_results_prize_view_number);
                textParent.setTextColor(resources.getColor(R.color.steps_bold_green));
                // Style 2 marks the selected tab and style 1 the unselected ones, as the toggle
                // listeners in populateResult also use them.
                textParent.setStyle(2);
                if (_currentPrizeSelected != null) {
                    CustomTextView textCurrent = (CustomTextView)_currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
                    textCurrent.setTextColor(resources.getColor(R.color.dark_gray));
                    textCurrent.setStyle(1);
                }

                _currentPrizeSelected = view;
                AnnuityPrizeData prizeData = _gameResult.getPrizes().get(prize-1);
                populatePrizes(prizeData, prize);
            }

        });

        // The label is the prize number followed by ORDER_CHARACTER, for example prize 3 gives "3"
        // and that character.
        textView.setText(String.valueOf(prize) + ORDER_CHARACTER);

        // The first tab of every rebuild is marked as selected directly, without going through its
        // click handler, which matches populatePrizes having already been called with the first
        // prize. The old reference is dropped because the caller has just removed the old tabs.
        if (prize == 1) {
            _currentPrizeSelected = child;
            textView.setTextColor(resources.getColor(R.color.steps_bold_green));
            textView.setStyle(2);
            // The flag is consumed here, so after a confirm only one rebuild scrolls the strip
            // back to its start.
            if (_extractionHasChanged) {
                _extractionHasChanged = false;
                child.performClick();
                _prizesListScroolView.smoothScrollTo(0, 0);
            }
        }
        return child;
    }

    @Override
    protected void doAddListeners() {
        _keysTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               setAnnuityKeyTabVisibility();
            }

        });
        _prizeTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prizes sub-tab opens only when loaded results contain at least one prize;
                // otherwise an alert explains that the prize list is unavailable.
                if (_gameResult == null || _gameResult.getPrizes() == null || _gameResult.getPrizes().isEmpty()) {
                    _screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
                } else {
                    setAnnuityPrizeTab();
                }
            }

        });
        _advise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Observations from the response are joined with blank lines and appended after
                // the fixed warning text; with no results or no observations only the warning is
                // shown.
                String warnings = (_gameResult == null || _gameResult.getObservations() == null) ? "" : TextUtils.join("\n\n", _gameResult.getObservations());
                SCAlertDialogFragment.newInstance(null,  getString(R.string.lotterys_tab_prizes_warning) +"\n\n"+ warnings, -1).show(getFragmentManager(), TAG);
            }

        });
    }

    private void setAnnuityKeyTabVisibility() {
        // Does nothing while the fragment is not visible, so a load that finishes in the
        // background leaves the tab state unchanged.
        if (isVisible()) {
            _keysLayout.setVisibility(View.VISIBLE);
            _prizesLayout.setVisibility(View.GONE);
            _keysTabButton.setBackgroundResource(R.color.steps_bold_green);
            _keysTabButton.setTextColor(resources.getColor(R.color.white));
            _prizeTabButton.setBackgroundResource(R.color.white);
            _prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
            // On phones this clicks the first prize tab. If another tab was selected, the
            // highlight and detail panel move back to prize 1; if tab 1 is already selected, its
            // handler returns early, and only the scroll reset takes effect.
            if (!_screen.isTablet() && _prizesListLayout.getChildAt(0) != null) {
                _prizesListLayout.getChildAt(0).performClick();
                _prizesListScroolView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * Pure visual switch, with no guard; callers check first that prizes exist.
     */
    private void setAnnuityPrizeTab() {
        _prizesLayout.setVisibility(View.VISIBLE);
        _keysLayout.setVisibility(View.GONE);
        _keysTabButton.setBackgroundResource(R.color.white);
        _keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
        _prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
        _prizeTabButton.setTextColor(resources.getColor(R.color.white));
    }

    private void populateResult() {
        // Positions are captured only on the first results load, while the layouts are still at
        // their original coordinates; capturing them again after an animation would record moved
        // positions.
        if (_numbersPositions == null) {
            _numbersPositions = new ArrayList<Position>(5);
            _numbersPositions.add(new Position(ViewHelper.getX(_firstNumberLayout), ViewHelper.getY(_firstNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_secondNumberLayout), ViewHelper.getY(_secondNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_thirdNumberLayout), ViewHelper.getY(_thirdNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_fourthNumberLayout), ViewHelper.getY(_fourthNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_fifthNumberLayout), ViewHelper.getY(_fifthNumberLayout)));
            _numbersPositions.add(new Position(ViewHelper.getX(_sixthNumberLayout), ViewHelper.getY(_sixthNumberLayout)));
        }
        if (_starsPositions == null) {
            _starsPositions = new ArrayList<Position>(1);
            _starsPositions.add(new Position(ViewHelper.getX(_firstStarLayout), ViewHelper.getY(_firstStarLayout)));
        }

        // The keys are always written in sorted order, which matches the sorted mode of
        // _keysNotInOrder. At least six numbers and one star are expected here.
        List<String> numbers = _gameResult.getNumbersSorted();
        _firstNumber.setText(numbers.get(0));
        _secondNumber.setText(numbers.get(1));
        _thirdNumber.setText(numbers.get(2));
        _fourthNumber.setText(numbers.get(3));
        _fifthNumber.setText(numbers.get(4));
        _sixthNumber.setText(numbers.get(5));

        List<String> stars = _gameResult.getStarsSorted();
        _firstStar.setText(stars.get(0));

        // These listeners are set again on every results load; each acts only when it changes the
        // mode, so clicking the option already active does nothing.
        _chooseKeysLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
     * A null prize leaves the panel showing the previous values.
     */
    private void populatePrizes(final AnnuityPrizeData prizeData, int prize) {
        if (prizeData != null) {
            String description = prizeData.getDigitsDescription();
            int numberOfPortugueseWinners = prizeData.getPortugueseWinners();
            int numberOfTotalWinners = prizeData.getTotalWinners();
            _prizeDescription.setText(description);
            _prizePTWinners.setText(StringsHelper.ammountValueFormat(numberOfPortugueseWinners));
            _prizeTotalWinners.setText(StringsHelper.ammountValueFormat(numberOfTotalWinners));
            _prizeValueText.setText(prizeData.getPrizeMoneyDescription());
        }
    }

    /**
     * Moves each key layout rather than rewriting text. Each label holds a number in its sorted
     * position, so it is looked up in the target list and moved to that index's slot. For example,
     * with sorted numbers [3, 12, ...] and extraction order [12, 3, ...], the first label "3" is
     * found at index 1 and moves to the second slot, while "12" moves to the first. A true
     * argument uses the sorted lists, which sends every layout back to its own slot.
     */
    private void setResultNumbersAndStars(boolean keysInOrderOfExtraction) {
        List<String> numbers;
        List<String> stars;
        if (keysInOrderOfExtraction) {
            numbers = _gameResult.getNumbersSorted();
            stars = _gameResult.getStarsSorted();
        } else {
            numbers = _gameResult.getNumbersExtractionOrder();
            stars = _gameResult.getStarsExtractionOrder();
        }

        // No target order, or a first label not found in it, leaves the layout unchanged.
        if (numbers == null || numbers.isEmpty()) {
            return;
        }

        int indexOfKey1 = numbers.indexOf(_firstNumber.getText().toString());
        if (indexOfKey1 < 0) {
            return;
        }
        Position position1 = _numbersPositions.get(indexOfKey1);
        // Each key animates for 300 ms, with start delays from 50 to 100 ms, so the keys move one
        // after another.
        AnimationFactory.translate(_firstNumberLayout, 300, 50, position1.x, position1.y);

        int indexOfKey2 = numbers.indexOf(_secondNumber.getText().toString());
        Position position2 = _numbersPositions.get(indexOfKey2);
        AnimationFactory.translate(_secondNumberLayout, 300, 60, position2.x, position2.y);

        int indexOfKey3 = numbers.indexOf(_thirdNumber.getText().toString());
        Position position3 = _numbersPositions.get(indexOfKey3);
        AnimationFactory.translate(_thirdNumberLayout, 300, 70, position3.x, position3.y);

        int indexOfKey4 = numbers.indexOf(_fourthNumber.getText().toString());
        Position position4 = _numbersPositions.get(indexOfKey4);
        AnimationFactory.translate(_fourthNumberLayout, 300, 80, position4.x, position4.y);

        int indexOfKey5 = numbers.indexOf(_fifthNumber.getText().toString());
        Position position5 = _numbersPositions.get(indexOfKey5);
        AnimationFactory.translate(_fifthNumberLayout, 300, 90, position5.x, position5.y);

        int indexOfKey6 = numbers.indexOf(_sixthNumber.getText().toString());
        Position position6 = _numbersPositions.get(indexOfKey6);
        AnimationFactory.translate(_sixthNumberLayout, 300, 100, position6.x, position6.y);

        // There is one star slot, so the star can only return to its own position.
        int indexOfStar = stars.indexOf(_firstStar.getText().toString());
        Position position7 = _starsPositions.get(indexOfStar);
        AnimationFactory.translate(_firstStarLayout, 300, 100, position7.x, position7.y);
    }

    @Override
    public void onRequestRetry(int requestId) {
        // The retry id picks which of the two requests to reissue; the extraction retry reuses the
        // cached response if one exists.
        if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_ANNUITY_REQUEST_ID.ordinal()) {
            getLastExtractionsAnnuityRequest();
        } else if (requestId == Constants.RequestsEnum.GET_RESULTS_ANNUITY_REQUEST_ID.ordinal()) {
            getResultsAndPopulateViews();
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // The button is null until the views are bound. Clicking it returns to the keys sub-tab
        // through its listener, including the prize tab reset on phones.
        if (_keysTabButton != null) {
            _keysTabButton.performClick();
        }
    }
}
