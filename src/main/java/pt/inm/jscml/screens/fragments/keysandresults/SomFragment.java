/*
 * Shows the draw results for one game: a wheel of recent extractions, the codes drawn in the
 * chosen extraction, and that extraction's prize table. addListenersOfHeader starts a chain that
 * loads the extraction list (reused from a cache after the first non-empty reply), picks the first
 * extraction, requests its results and builds the wheel. Each results reply is stored in
 * _gameResult and drives both the code rows and the prize views. The prize views are a full table
 * on tablets and a strip of numbered chips plus one detail panel on phones. Confirming a wheel
 * choice replaces _selectedContest and repeats the results request. doFindViews must run before
 * the extraction reply arrives, because it assigns resources and the view fields used there.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetSmResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetSmResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.SmPrizeData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsSmResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class SomFragment extends AbstractTabFragment {

	private static final String TAG = "SomFragment";

	/**
	 * Built from the extraction array on each extraction reply; wheel positions index straight
	 * into it, so getCurrentItem() maps to an extraction.
	 */
	private ContestDataWheelAdapter _wheelAdapter;

    private TextView _prizeTabButton, _keysTabButton;

    private View _keysLayout, _prizesLayout;

    private CustomTextView _chooseKeysText;
    private View _chooseKeysLayout;
    private View _chooseKeysImage;

    private CustomTextView _chooseGetInOrderText;
    private View _chooseGetInOrderLayout;
    private View _chooseGetInOrderImage;

    private View _tabContent;

    private CustomTextView _jackpotValue;
    private View _jackpotParent;
    private HorizontalScrollView _prizesListScroolView;

    private TextView _prizeDescription;
    private TextView _prizePTWinners;
    private TextView _prizeTotalWinners;
    private TextView _prizeValueText;
    private ViewGroup _prizesListLayout;
    private View _advise;
    /**
     * Phone chip currently highlighted; the chip click handler compares against it to ignore a
     * repeat tap and to know which chip to restore to normal colour.
     */
    private View _currentPrizeSelected;

    private SmContestData _selectedContest;

    /**
     * True renders getCodesSorted(), false renders getCodesExtractionOrder(); starting true means
     * the first results are shown sorted.
     */
    private boolean _keysNotInOrder = true;
    private Resources resources;

    /**
     * Latest results reply, null until the first success; the prize tab button and the prize
     * builders read their data from here.
     */
    private GetSmResultsResponseData _gameResult;
    /**
     * Set when a wheel choice is confirmed, and read and cleared once by the first chip built from
     * the next results reply.
     */
    private boolean _extractionHasChanged;

    /**
     * Kept only when a reply has at least one extraction, so a later call reuses it without a
     * request, while an empty reply is fetched again next time.
     */
    private GetLastExtractionsSmResponseData _getLastExtractionsSmResponseData;

    private LinearLayout smContainer;

    /**
     * Concatenated after the chip number; since it is a char, String + char appends the character
     * itself rather than the digits of its code.
     */
    private static final char ORDER_CHARACTER = 186;
    private CustomTextView noData;
    private FrameLayout smTabHeader;

    public static SomFragment newInstance() {
        return new SomFragment();
	}

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.doOnCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means the layout root's XML layout parameters are not
        // applied here.
        return inflater.inflate(R.layout.keys_and_results_som, null);
    }

    @Override
    protected void addListenersOfHeader(View view) {
        // These detail views exist only in the phone layout; on tablets they stay null, and
        // populatePrizes is reached only from phone paths.
        if(!_screen.isTablet()) {
            _prizeDescription = (TextView) view.findViewById(R.id.sm_tab_prizes_sub_tab_description);
            _prizePTWinners = (TextView) view.findViewById(R.id.som_tab_prizes_sub_tab_pt_winners);
            _prizeTotalWinners = (TextView) view.findViewById(R.id.som_tab_prizes_sub_tab_total_winners);
            _prizeValueText = (TextView) view.findViewById(R.id.sm_tab_prizes_sub_tab_prize_value);
        }
        _tabContent = view.findViewById(R.id.keys_and_results_content_layout);
        // Kicks off the load chain; runs after the views are found, since the reply handler writes
        // to _tabContent and the header views.
        getLastExtractionsSomRequest();
    }

    private void getLastExtractionsSomRequest() {
        // Cache hit: the stored list is replayed synchronously with no network call.
        if(_getLastExtractionsSmResponseData != null) {
            getLastExtractionsSomResponseProcedure(_getLastExtractionsSmResponseData);
        } else {
            addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsSom(_screen, new SCWebRequest(
                    TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID.ordinal()),
                    new RequestManager.RequestListener<GetLastExtractionsSmResponseData>() {
                        @Override
                        public void onRequestSuccess(final GetLastExtractionsSmResponseData data) {
                            // A null reply is ignored, leaving the screen as it was; an empty list
                            // switches to the no-data state and is not cached.
                            if (data != null) {
                                if (data.getExtractions().size() > 0) {
                                    _getLastExtractionsSmResponseData = data;
                                    getLastExtractionsSomResponseProcedure(data);
                                } else {
                                    populateNoData();
                                }
                            }
                        }
                    }), Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID.ordinal());
        }
    }

    private void getLastExtractionsSomResponseProcedure(GetLastExtractionsSmResponseData data) {
        final List<SmContestData> extractions = data.getExtractions();
        // The list is copied into an array because the wheel adapter is built from one; the order
        // of the reply is kept, so wheel position 0 is the first extraction.
        SmContestData [] dataArray = new SmContestData [extractions.size()];
        int i =0 ;
        for (SmContestData contestData : extractions) {
            dataArray[i++] = contestData;
        }
        // Index 0 is always present here: the network path checks size() > 0 and only such replies
        // reach the cache.
        _selectedContest = dataArray[0];
        populateHeader(_headerText, _selectedContest);
        // Results are requested before the wheel exists; the reply arrives later, so nothing below
        // depends on _gameResult.
        getResultsAndPopulateViews();

        // The same formatted date goes to the collapsed header and the label inside the wheel so
        // both agree before any scroll.
        final String dateFormated = StringsHelper.dateFormat(_selectedContest.getContestDate());
        _headerSelectedDate.setText(dateFormated);
        _headerSelectedInnerWheelDate.setText(dateFormated);

        _wheelAdapter = new ContestDataWheelAdapter(_screen, dataArray);
        _wheelAdapter.setTextColor(resources.getColor(R.color.white));
        _wheelAdapter.setTextSize(24);

        _extractionWheel.setViewAdapter(_wheelAdapter);
        // Same close animation as the confirm handler but with zero duration, so the wheel starts
        // off-screen and transparent without a visible motion.
        AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
        AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

        // Opens the wheel only when it is hidden; the header arrow is swapped for the confirm
        // button and the tab content fades out while choosing.
        _headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Confirm is the only place _selectedContest changes after the first load; scrolling alone
        // just previews the header.
        _headerConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_extractionWheelLayout.isShown()) {
                    // The wheel position is read before the close animation starts, so the chosen
                    // item is the one under the selector at tap time.
                    final int currentItem = _extractionWheel.getCurrentItem();
                    AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
                    AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
                    _headerArrow.setVisibility(View.VISIBLE);
                    _headerConfirm.setVisibility(View.GONE);
                    _selectedContest = (SmContestData) _wheelAdapter.getItemAtPosition(currentItem);
                    _headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
                    AnimationFactory.fadeIn(_tabContent, 500, 100);
                    AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
                    populateHeader(_headerText, _selectedContest);
                    getResultsAndPopulateViews();
                    // Forcing the flag to false lets the choose-keys click handler pass its guard,
                    // so it restyles the toggle to the sorted option, sets the flag back to true
                    // and re-renders the codes.
                    _keysNotInOrder = false;
                    _chooseKeysLayout.performClick();
                    // Picked up by getChildNumberView when the new results build the first chip.
                    _extractionHasChanged = true;
                }
            }
        });

        // Touch-up and finish both refresh the header preview; the other callbacks are left empty
        // on purpose since intermediate positions need no update.
        _extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {

            @Override
            public void onTouchUp() {
                onScrollProcedure();
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onScroll(int delta) {
            }

            @Override
            public void onJustify() {
            }

            @Override
            public void onFinished() {
                onScrollProcedure();
            }

            @Override
            public void onTouch() {
            }
        });

    }

    /**
     * Previews the item under the wheel selector in the header texts without touching
     * _selectedContest or making a request; confirm does that.
     */
    private void onScrollProcedure() {
        final int currentItem = _extractionWheel.getCurrentItem();
        final ContestData item = _wheelAdapter.getItemAtPosition(currentItem);
        populateHeader(_headerText, item);
        String date = StringsHelper.dateFormat(item.getContestDate());
        _headerSelectedDate.setText(date);
        _headerSelectedInnerWheelDate.setText(date);
    }

    /**
     * The header text is whatever the contest's toString() returns.
     */
    private void populateHeader(TextView text, ContestData contestData) {
        text.setText(contestData.toString());
    }

    /**
     * Resets to the keys tab first, then requests results for _selectedContest's id; every view
     * that depends on the reply is rebuilt in the success callback.
     */
    private void getResultsAndPopulateViews() {
        setTabVisibility();
        final GetSmResultsRequest request = new GetSmResultsRequest();
        request.setContestId(_selectedContest.getId());
        addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().getSomResults(_screen, new SCWebRequest(
                TAG, Constants.RequestsEnum.GET_RESULTS_SOM_REQUEST_ID.ordinal()), request,
                new RequestManager.RequestListener<GetSmResultsResponseData>() {
                    @Override
                    public void onRequestSuccess(final GetSmResultsResponseData data) {
                        if (data != null) {
                            // Stored before populateResult, because setResults and the prize
                            // builders read _gameResult rather than the callback argument.
                            _gameResult = data;
                            populateResult();
                            // With no prizes the previous prize views are left in place, and the
                            // prize tab button refuses to open because of its own empty check.
                            if(!_gameResult.getPrizes().isEmpty()) {
                                if(_screen.isTablet()) {
                                    _prizesListLayout.removeAllViews();
                                    // Prize numbers are 1-based; the builders subtract 1 to index
                                    // getPrizes(), so 3 prizes give rows 1, 2, 3 reading items 0,
                                    // 1, 2.
                                    for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
                                        _prizesListLayout.addView(getChildListItemView(i));
                                    }
                                } else {
                                    // The phone detail panel is filled with the first prize before
                                    // the chips are rebuilt, matching the chip that
                                    // getChildNumberView highlights for i == 1.
                                    populatePrizes(_gameResult.getPrizes().get(0), 1);
                                    _prizesListLayout.removeAllViews();
                                    for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
                                        _prizesListLayout.addView(getChildNumberView(i));
                                    }
                                }
                            }
                        }
                    }
                }), Constants.RequestsEnum.GET_RESULTS_SOM_REQUEST_ID.ordinal());
    }

    @Override
    protected void doFindViews(ViewGroup view) {
        super.doFindViews(view);
        // resources is assigned here and used later by the reply handlers and colour setters, so
        // this must run before any reply.
        resources = _screen.getResources();
        _headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
        _dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_em_tt_jk));
        _keysLayout = view.findViewById(R.id.sm_tab_key_sub_tab_layout);
        _prizesLayout = view.findViewById(R.id.sm_tab_prizes_sub_tab_layout);
        _advise = view.findViewById(R.id.icon_advise);
        _chooseKeysLayout =  view.findViewById(R.id.sm_tab_choose_keys_layout);
        _chooseKeysText = (CustomTextView) view.findViewById(R.id.sm_tab_choose_keys);
        _chooseKeysImage = view.findViewById(R.id.sm_tab_choose_keys_arrow);
        _chooseGetInOrderLayout = view.findViewById(R.id.sm_tab_choose_get_order_layout);
        _chooseGetInOrderText = (CustomTextView) view.findViewById(R.id.sm_tab_choose_get_order);
        _chooseGetInOrderImage = view.findViewById(R.id.sm_tab_choose_get_order_arrow);
        _keysTabButton = (TextView) view.findViewById(R.id.sm_tab_keys);
        _prizeTabButton = (TextView) view.findViewById(R.id.sm_tab_prizes);
        _jackpotValue =  (CustomTextView) view.findViewById(R.id.jackpot_value);
        _jackpotParent =  view.findViewById(R.id.jackpot_parent);
        _prizesListScroolView = (HorizontalScrollView) view.findViewById(R.id.keys_and_results_tab_prizes_list);
        _prizesListLayout = (ViewGroup) view.findViewById(R.id.keys_and_results_tab_prize_list_layout);

        smContainer = (LinearLayout) view.findViewById(R.id.sm_container);
        noData = (CustomTextView) view.findViewById(R.id.no_data);
        smTabHeader = (FrameLayout) view.findViewById(R.id.sm_tab_header);

        // The label view exists only in the phone layout, so its text is replaced only there.
        if(!_screen.isTablet()) {
            final TextView prizesList = (TextView) view.findViewById(R.id.keys_and_results_tab_prizes_label);
            prizesList.setText(getResources().getString(R.string.euromillions_tab_prizes_prize_label));
        }
    }

    /**
     * Builds one phone prize chip labelled with its number; the click handler moves the highlight
     * to the tapped chip and shows that prize's details.
     */
    private View getChildNumberView(final int i) {
        View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);
        final CustomTextView number = (CustomTextView) view.findViewById(R.id.keys_and_results_prize_view_number);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A repeat tap on the highlighted chip does nothing.
                if(v == _currentPrizeSelected) return;
                CustomTextView number = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
                number.setTextColor(resources.getColor(R.color.steps_bold_green));
                // Style 2 with green marks the selected chip; style 1 with dark gray restores the
                // previous one, the same pair the code-order toggle uses.
                number.setStyle(2);
                if(_currentPrizeSelected != null) {
                    number = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
                    number.setTextColor(resources.getColor(R.color.dark_gray));
                    number.setStyle(1);
                }
                _currentPrizeSelected = v;
                // i is captured per chip, so chip 2 always shows getPrizes().get(1) from whatever
                // _gameResult holds when tapped.
                SmPrizeData prizeData = _gameResult.getPrizes().get(i - 1);
                populatePrizes(prizeData, i);
            }
        });
        number.setText(String.valueOf(i) + ORDER_CHARACTER);
        // The first chip is highlighted directly without a click, because the detail panel was
        // already filled with prize 1 before the chips were built.
        if(i == 1) {
            _currentPrizeSelected = view;
            number.setTextColor(resources.getColor(R.color.steps_bold_green));
            number.setStyle(2);
            if(_extractionHasChanged) {
                // The flag is cleared here so that only the first chip built after a confirm does
                // this click and scrolls the strip back to its start.
                _extractionHasChanged = false;
                view.performClick();
                _prizesListScroolView.smoothScrollTo(0, 0);
            }
        }
        return view;
    }

    /**
     * Builds one tablet table row for prize idx (1-based): number, digits description, Portuguese
     * and total winners, and value.
     */
    private View getChildListItemView(int idx) {
        View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_list_item, null);
        // Even rows get the tinted background, so rows 2, 4, 6 are shaded and 1, 3, 5 are not.
        if(idx % 2 == 0) {
            view.setBackgroundResource(R.color.transparent_white);
        }
        TextView number = (TextView) view.findViewById(R.id.euromillions_prize_list_item_first);
        number.setText(String.valueOf(idx) + ".º");
        SmPrizeData prizeData =_gameResult.getPrizes().get(idx - 1);
        String desc = prizeData.getDigitsDescription();
        TextView textView = (TextView) view.findViewById(R.id.euromillions_prize_list_item_second);
        textView.setText(desc);
        int portuguesesWinners = prizeData.getPortugueseWinners();
        textView = (TextView) view.findViewById(R.id.euromillions_prize_list_item_third);
        textView.setText(StringsHelper.ammountValueFormat(portuguesesWinners));
        int totalWinners = prizeData.getTotalWinners();
        textView = (TextView) view.findViewById(R.id.euromillions_prize_list_item_fourth);
        textView.setText(StringsHelper.ammountValueFormat(totalWinners));
        BigDecimal value = prizeData.getValue();
        TextView amt = (TextView) view.findViewById(R.id.euromillions_prize_list_item_fifth);
        amt.setText(AmountFormatter.format(value.doubleValue()));
        // With a jackpot the first row's value cell shows "(1)", and the separate jackpot panel
        // shows the expected first prize or a fixed fallback text when that is null.
        if(idx == 1 && _gameResult.getJackpot()) {
            amt.setText("(1)");
            _jackpotParent.setVisibility(View.VISIBLE);
            _jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
        }
        // Checked for every row, so the jackpot panel is hidden whenever the result has no
        // jackpot.
        if(!_gameResult.getJackpot()) {
            _jackpotParent.setVisibility(View.GONE);
        }
        return view;
    }

	@Override
    protected void doAddListeners() {
        // Switching to the keys tab just reapplies the default tab state.
        _keysTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                setTabVisibility();
			}
		});

        _prizeTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prize tab opens only when the current result has at least one prize;
                // otherwise an alert is shown and the keys tab stays.
                if (_gameResult != null && _gameResult.getPrizes() != null && !_gameResult.getPrizes().isEmpty()) {
                    setPrizeTab();
                } else {
                    _screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
                }
            }

        });

        // The advice icon is looked up and used only in the phone layout.
        if(!_screen.isTablet()) {
            _advise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1)
                            .show(getFragmentManager(), TAG);
                }
            });
        }
	}

    /**
     * Does nothing while the fragment is not visible, so a results reply arriving then leaves the
     * tab colours and layouts as they were.
     */
    private void setTabVisibility() {
        if (this.isVisible()) {
            _keysLayout.setVisibility(View.VISIBLE);
            _prizesLayout.setVisibility(View.GONE);
            _keysTabButton.setBackgroundResource(R.color.steps_bold_green);
            _keysTabButton.setTextColor(resources.getColor(R.color.white));
            _prizeTabButton.setBackgroundResource(R.color.white);
            _prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
            if (!_screen.isTablet()) {
                // On phones, clicking the first chip moves the highlight back to prize 1 and the
                // strip is scrolled to its start; an empty strip is skipped.
                if (_prizesListLayout.getChildAt(0) != null) {
                    _prizesListLayout.getChildAt(0).performClick();
                    _prizesListScroolView.smoothScrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Mirror of the keys-tab state: the prize layout is shown and the two buttons swap colours.
     */
    private void setPrizeTab() {
        _prizesLayout.setVisibility(View.VISIBLE);
        _keysLayout.setVisibility(View.GONE);
        _keysTabButton.setBackgroundResource(R.color.white);
        _keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
        _prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
        _prizeTabButton.setTextColor(resources.getColor(R.color.white));
    }

    /**
     * Renders the codes in the current order and then re-installs both toggle listeners, replacing
     * the ones set by the previous reply.
     */
    private void populateResult() {
        setResults(_keysNotInOrder);

        _chooseKeysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each toggle acts only when switching away from the other mode, so tapping the
                // active option neither restyles nor re-renders.
                if (!_keysNotInOrder) {
                    _chooseGetInOrderText.setStyle(1);
                    _chooseKeysText.setStyle(2);
                    _chooseGetInOrderImage.setVisibility(View.INVISIBLE);
                    _chooseKeysImage.setVisibility(View.VISIBLE);
                    _keysNotInOrder = true;
                    setResults(_keysNotInOrder);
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
                    setResults(_keysNotInOrder);
                }
            }
        });
    }

    /**
     * Fills the phone detail panel for prize idx; a null prize skips the text fields, but the
     * jackpot rule below still runs.
     */
    private void populatePrizes(SmPrizeData prizeData, int idx) {
        if(prizeData != null){
            String desc = prizeData.getDigitsDescription();
            int portuguesesWinners = prizeData.getPortugueseWinners();
            int totalWinners = prizeData.getTotalWinners();
            BigDecimal value = prizeData.getValue();
            _prizeDescription.setText(desc);
            _prizePTWinners.setText(StringsHelper.ammountValueFormat(portuguesesWinners));
            _prizeTotalWinners.setText(StringsHelper.ammountValueFormat(totalWinners));
            _prizeValueText.setText(AmountFormatter.format(value));
        }
        // Only prize 1 of a jackpot result shows "(1)" in place of its value and reveals the
        // jackpot panel; any other prize hides the panel.
        if(idx == 1 && _gameResult.getJackpot()) {
            _prizeValueText.setText("(1)");
            _jackpotParent.setVisibility(View.VISIBLE);
            _jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
        } else {
            _jackpotParent.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the container and inflates one row per code in the requested order; inflating with
     * the container and false keeps its layout parameters without attaching the row twice.
     */
    private void setResults(boolean keysNotInOrder) {
        smContainer.removeAllViews();
        for (String code : keysNotInOrder ? _gameResult.getCodesSorted() : _gameResult.getCodesExtractionOrder()) {
            LinearLayout childView = (LinearLayout) _screen.getLayoutInflater().inflate(R.layout.sm_code_row, smContainer, false);
            CustomTextView tv = (CustomTextView) (childView.findViewById(R.id.code_text));
            tv.setText(code);
            smContainer.addView(childView);
        }
    }

    /**
     * Re-issues whichever request the ID names; IDs are enum ordinals, the same values passed when
     * each request was added.
     */
    @Override
    public void onRequestRetry(int requestID) {
        if (requestID == Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID.ordinal()) {
            getLastExtractionsSomRequest();
        } else if(requestID == Constants.RequestsEnum.GET_RESULTS_SOM_REQUEST_ID.ordinal()) {
            getResultsAndPopulateViews();
        }
    }

    /**
     * Resetting clicks the keys tab button to restore the default tab; the null check covers a
     * call made before the views are found.
     */
    @Override
    public void resetView() {
        super.resetView();
        if(_keysTabButton != null) {
            _keysTabButton.performClick();
        }
    }

    /**
     * Shown when the extraction list comes back empty: the tab content and the tab header are
     * hidden and the message is shown instead.
     */
    private void populateNoData() {
        noData.setVisibility(View.VISIBLE);
        _tabContent.setVisibility(View.GONE);
        smTabHeader.setVisibility(View.GONE);
    }
}
