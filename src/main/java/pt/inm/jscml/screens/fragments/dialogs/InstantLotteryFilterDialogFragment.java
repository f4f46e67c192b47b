/*
 * A dialog that narrows the instant lottery game list by search text, game categories, and from/to
 * ranges for price and top prize, then hands the result to the screen's current fragment. onCreate
 * reads the response data and any earlier filter from the arguments and builds one category
 * wrapper per category name. onCreateView finds and wires the views. onActivityCreated builds the
 * category grid, the default range wrappers and the search suggestions, then restores the earlier
 * filter. Range values are picked in a PriceFilterDialog on phones or a PopupWindow list on
 * tablets; this fragment is passed to both as the listener, and onItemClick writes the chosen
 * value into the label for that filter id.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ListFilterValuesAdapter;
import pt.inm.jscml.adapters.SearchGameAdapter;
import pt.inm.jscml.entities.CategoryGameWrapper;
import pt.inm.jscml.entities.InstantLotteryFilter;
import pt.inm.jscml.entities.ItemFilterWrapper;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryFiltersData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGamesResponseData;
import pt.inm.jscml.interfaces.OnItemClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.bethistory.PriceFilterDialog;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.decorators.DividerItemDecoration;
import pt.inm.jscml.views.decorators.GridItemDecoration;

/**
 * Implements OnItemClickListener so the range pickers can report a chosen value and its filter id
 * back to this dialog.
 */
public class InstantLotteryFilterDialogFragment extends DialogFragment implements OnItemClickListener {

    private static final String TAG = InstantLotteryFilterDialogFragment.class.getSimpleName();
    /**
     * Argument key for the games response whose filter data feeds every list in the dialog.
     */
    private static final String INSTANT_LOTTERY_GAMES_RESPONSE_DATA = "INSTANT_LOTTERY_GAMES_RESPONSE_DATA";
    /**
     * Argument key for an earlier filter to restore. It may hold null, because
     * fillFilterResultInstantFilter returns null when nothing differs from the defaults.
     */
    public static final String INSTANT_LOTTERY_GAMES_RESPONSE_DATA_FILTER_RESULT = "INSTANT_LOTTERY_GAMES_RESPONSE_DATA_FILTER_RESULT";

    /**
     * A popup list with more than this many values gets a capped height instead of wrap content.
     */
    private static final int ITEM_THRESHOLD = 4;
    /**
     * The capped height fits 4.5 rows, so a half row shows at the bottom edge.
     */
    private static final float MAX_ITEMS_TO_SHOW = ITEM_THRESHOLD + 0.5f;
    /**
     * Filter ids are the keys of _filtersSelected, _integerViewHashMap and
     * _integerCustomTextViewHashMap. Each id is also given to its ItemFilterWrapper.
     */
    public static final int LIST_MIN_PRICE_ID = 1;
    public static final int LIST_MAX_PRICE_ID = 2;
    public static final int LIST_MAX_SCORE_ID = 3;
    public static final int LIST_MIN_SCORE_ID = 4;
    /**
     * Selected position meaning no value chosen. Wrappers are built with it, and setRecoverFilter
     * skips labels whose wrapper still holds it.
     */
    public static final int NO_SELECTED = -1;
    private static final int GRID_SPAN_COUNT_SMART_PHONE = 2;
    private static final int GRID_SPAN_COUNT_TABLET = 4;

    /**
     * Host activity, cast in onAttach. It is used as the Context and for the isTablet checks that
     * choose between dialog and popup.
     */
    private MainScreen _screen;
    private InstantLotteryGamesResponseData _currentData;
    private ArrayList<CategoryGameWrapper> _categoryGameWrappers;
    private AutoCompleteTextView _instantFilterAutoCompleteTextView;
    private View _priceMinView;
    private View _priceMaxView;
    private View _cleanFilters;
    private View _showResults;
    private View _scoreMinView;
    private View _scoreMaxView;
    private View _instantFilterSearchLabel;
    private View _instantFilterSearchLabelAutocompleteLn;
    private ImageView _close;
    private RecyclerView _listCategory;

    private SearchGameAdapter _searchGameAdapter;
    private CategoryGamesFilterAdapter _categoryGamesFilterAdapter;
    private InstantLotteryFiltersData _instantLotteryFiltersData;
    /**
     * Range wrappers keyed by filter id. setFiltersSelected rebuilds it with defaults, and
     * setRecoverFilter replaces it with the recovered filter's map.
     */
    private HashMap<Integer, ItemFilterWrapper> _filtersSelected;
    /**
     * Set only on tablets once a popup has been shown. While it is null, onItemClick just updates
     * the label.
     */
    private PopupWindow _popupWindow;
    private ScrollView _scrollview;
    /**
     * Range view currently highlighted as the popup anchor. The popup's dismiss listener clears
     * it.
     */
    private View _currentFilterPrice;
    private InstantLotteryFilter _recoverFilter;
    /**
     * Both maps are filled in findView, so onItemClick and setFiltersSelected can reach a range's
     * anchor view and value label from its filter id.
     */
    private HashMap<Integer, View> _integerViewHashMap;
    private HashMap<Integer, CustomTextView> _integerCustomTextViewHashMap;

    /**
     * Both objects go into the argument bundle, so they survive the fragment being recreated by
     * the framework.
     */
    public static InstantLotteryFilterDialogFragment newInstance(InstantLotteryGamesResponseData data, InstantLotteryFilter recoverFilter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANT_LOTTERY_GAMES_RESPONSE_DATA, data);
        bundle.putParcelable(INSTANT_LOTTERY_GAMES_RESPONSE_DATA_FILTER_RESULT, recoverFilter);
        InstantLotteryFilterDialogFragment instantLotteryFilterDialogFragment = new InstantLotteryFilterDialogFragment();
        instantLotteryFilterDialogFragment.setArguments(bundle);
        return instantLotteryFilterDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        _currentData = arguments.getParcelable(INSTANT_LOTTERY_GAMES_RESPONSE_DATA);
        // Without response data, or without filter data, _categoryGameWrappers stays null and
        // onActivityCreated skips all list setup. Wrapper i matches category i, which is also
        // adapter position i.
        if (_currentData != null) {
            _instantLotteryFiltersData = _currentData.getFiltersData();
            if (_instantLotteryFiltersData != null) {
                _categoryGameWrappers = new ArrayList<>();

                for (String gameCategory : _instantLotteryFiltersData.getGameCategories()) {
                    _categoryGameWrappers.add(new CategoryGameWrapper(gameCategory));
                }
            }
            // The earlier filter is read only when response data exists.
            _recoverFilter = arguments.getParcelable(INSTANT_LOTTERY_GAMES_RESPONSE_DATA_FILTER_RESULT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_instant_lottery_filter, container, false);
        findView(view);
        addListeners();
        return view;
    }

    /**
     * Order matters here. setGridListCategoryGame creates the adapter that setRecoverFilter later
     * calls, and setFiltersSelected writes default labels and wrappers that setRecoverFilter then
     * overrides.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (_categoryGameWrappers != null) {
            setGridListCategoryGame();
            setFiltersSelected();
            _searchGameAdapter = new SearchGameAdapter(_screen, _currentData.getGames());
            _instantFilterAutoCompleteTextView.setAdapter(_searchGameAdapter);
            if (_recoverFilter != null) {
                setRecoverFilter(_recoverFilter);
            }
        }
    }

    /**
     * Drops the title bar and dims what lies behind the dialog to 90%.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setDimAmount(0.9f);
        return dialog;
    }

    /**
     * On phones the dialog uses a full-screen light no-title theme, while tablets keep the default
     * dialog style. setRetainInstance keeps this instance and its fields across configuration
     * changes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _screen = (MainScreen) activity;
        if (!_screen.isTablet()) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        }
        setRetainInstance(true);
    }

    /**
     * If a popup exists, it is dismissed and its anchor is unselected by filter id; the label for
     * that id then shows the value. On phones _popupWindow stays null, so only the label changes.
     */
    @Override
    public void onItemClick(String value, int id) {
        if (_popupWindow != null) {
            _popupWindow.dismiss();
            _integerViewHashMap.get(id).setSelected(false);
        }
        _integerCustomTextViewHashMap.get(id).setText(value);
    }

    /**
     * The close button is always wired. The range, search, results and clean listeners are wired
     * only when response data exists.
     */
    private void addListeners() {

        _close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dismiss();
            }
        });

        if (_currentData != null) {

            // Each range view passes its own id to edit and the opposite end's id, so the picker
            // can limit values against the other bound.
            _priceMaxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilter(LIST_MAX_PRICE_ID, LIST_MIN_PRICE_ID, _priceMaxView);
                }
            });

            _priceMinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilter(LIST_MIN_PRICE_ID, LIST_MAX_PRICE_ID, _priceMinView);
                }
            });

            _scoreMinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilter(LIST_MIN_SCORE_ID, LIST_MAX_SCORE_ID, _scoreMinView);
                }
            });

            _scoreMaxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilter(LIST_MAX_SCORE_ID, LIST_MIN_SCORE_ID, _scoreMaxView);
                }
            });

            // Tapping the label swaps it for the autocomplete field, focuses the field and asks
            // for the soft keyboard.
            _instantFilterSearchLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _instantFilterSearchLabel.setVisibility(View.GONE);
                    _instantFilterSearchLabelAutocompleteLn.setVisibility(View.VISIBLE);
                    // open keyboard
                    _instantFilterAutoCompleteTextView.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            });

            // The filter may be null when nothing differs from the defaults. It goes to the
            // current fragment through FilterAppliedListener, and the dialog then closes.
            _showResults.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InstantLotteryFilter filter = fillFilterResultInstantFilter();
                    MainScreenFragment currentFragment = _screen.getCurrentFragment();
                    ((FilterAppliedListener) (currentFragment instanceof FilterAppliedListener ? currentFragment : null)).onFilterApplied(filter);
                    dismiss();
                }
            });


            // Clears the remembered search text so it is not restored again, empties the search
            // field and every category selection, then rebuilds the default range wrappers, which
            // also resets the four labels.
            _cleanFilters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_recoverFilter != null) {
                        _recoverFilter.setSearchText(null);
                    }
                    setGameSearchSelected(null);
                    _categoryGamesFilterAdapter.unselectAll();
                    _categoryGamesFilterAdapter.notifyDataSetChanged();
                    setFiltersSelected();
                }
            });

            // Picking a suggestion hides the keyboard, which also clears focus from the field.
            _instantFilterAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard();
                }
            });
        }
    }

    /**
     * First copies the adapter's selection into the wrappers by index; a position missing from the
     * SparseBooleanArray reads as false. A filter is built if the search text is non-empty, if any
     * category is selected, or if any range value differs from its default.
     */
    private InstantLotteryFilter fillFilterResultInstantFilter() {
        SparseBooleanArray selected = _categoryGamesFilterAdapter._selectedCategories;
        for (int i = 0; i < _categoryGameWrappers.size(); i++) {
            _categoryGameWrappers.get(i).setSelected(selected.get(i));
        }
        boolean bFilter = false;
        InstantLotteryFilter filter = null;
        String text = _instantFilterAutoCompleteTextView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            bFilter = true;
        } else {
            if (_categoryGameWrappers != null) {
                for (CategoryGameWrapper categoryGameWrapper : _categoryGameWrappers) {
                    if (categoryGameWrapper.isSelected()) {
                        bFilter = true;
                        break;
                    }
                }
            }
            // compareTo ignores scale, so 5 and 5.00 count as equal. For example, with prices [1,
            // 2, 5] and the defaults min 1 and max 5, choosing max 2 gives 5 compared with 2,
            // which is not 0, so a filter is built.
            if (!bFilter && _filtersSelected != null) {
                for (HashMap.Entry<Integer, ItemFilterWrapper> entryHashMap : _filtersSelected.entrySet()) {
                    ItemFilterWrapper itemFilterWrapper = entryHashMap.getValue();
                    BigDecimal bigDecimal = itemFilterWrapper.getBigDecimalOnValuesFilterByPosition();
                    if (bigDecimal != null && itemFilterWrapper.getDefaultBigDecimal().compareTo(bigDecimal) != 0) {
                        bFilter = true;
                        break;
                    }
                }
            }
        }
        if (bFilter) {
            filter = new InstantLotteryFilter();
            // Stores the search text, which is empty when a category or range set bFilter instead.
            filter.setInstantLotteryGamesResponseData(text);
            filter.setCategoryGamesFilter(_categoryGameWrappers);
            filter.setIntegerBigDecimalHashMap(_filtersSelected);
        }

        return filter;
    }

    /**
     * Does nothing until setFiltersSelected has built the wrappers. On tablets the scroll view
     * moves to the bottom before the popup is anchored on the tapped view.
     */
    private void showFilter(int idToSearch, int idToExclude, View view) {
        if (_filtersSelected != null) {
            ItemFilterWrapper filterWrapper = _filtersSelected.get(idToSearch);
            ItemFilterWrapper filterWrapperExclude = _filtersSelected.get(idToExclude);
            if (!_screen.isTablet()) {
                showDialogFilter(filterWrapper, filterWrapperExclude);
            } else {
                _scrollview.scrollTo(0, _scrollview.getBottom());
                showPopupWindows(filterWrapper, filterWrapperExclude, view, idToSearch);
            }
        }
    }

    /**
     * This fragment is passed as the listener, so the dialog's choice comes back through
     * onItemClick.
     */
    private void showDialogFilter(final ItemFilterWrapper wrapper, ItemFilterWrapper wrapperExclude) {
        final PriceFilterDialog dialog = PriceFilterDialog.newInstance(this, wrapper, wrapperExclude);
        dialog.show(getFragmentManager(), TAG);
    }

    /**
     * Moves the highlight from the previous anchor to this one and fills a list of the values for
     * this range. The popup is as wide as the anchor view.
     */
    private void showPopupWindows(ItemFilterWrapper filterWrapper, ItemFilterWrapper filterWrapperExclude, View viewSelected, int idToSearch) {
        if (_currentFilterPrice != null) {
            _currentFilterPrice.setSelected(false);
        }
        _currentFilterPrice = viewSelected;
        viewSelected.setSelected(true);
        LayoutInflater inflater = (LayoutInflater) _screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.recycle_view_filter, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view_filter_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_screen));
        ListFilterValuesAdapter adapter = new ListFilterValuesAdapter(filterWrapper, filterWrapperExclude, this);
        Drawable dividerDrawable = ContextCompat.getDrawable(_screen, R.drawable.decorator_list_instant_filter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        int width = viewSelected.getWidth();
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Worked example: with 48px rows and a 1px divider, the cap is (48 + 1) * 4.5 = 220.5,
        // cast to 220. If the anchor's bottom is at 1800 on a 1920px screen, the space is 120,
        // which is less than 220, so height falls back to wrap content.
        if (adapter.getItemCount() > ITEM_THRESHOLD) {
            // calculate max height to show
            height = (int) ((getResources().getDimension(R.dimen.dropdown_value_item_height) + dividerDrawable.getIntrinsicHeight()) * MAX_ITEMS_TO_SHOW);

            // location view on screen
            int[] locationArray = new int[2];
            viewSelected.getLocationOnScreen(locationArray);

            // screen heights
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int itemBottom = locationArray[1] + viewSelected.getHeight();
            int space = screenHeight - itemBottom;
            // if it doesn't fit below the view, fall back to wrap content
            if (space < height) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // Passing true makes the popup focusable.
        _popupWindow = new PopupWindow(contentView, width, height, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            _popupWindow.setElevation(getResources().getDimension(R.dimen.filter_values_popup_elevation));
        }
        // set background drawable
        _popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // listener on close
        _popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every dismissal, including the one in onItemClick, and clears whichever
            // anchor is currently highlighted.
            @Override
            public void onDismiss() {
                _currentFilterPrice.setSelected(false);
            }
        });

        // on API 24 the popup is positioned explicitly below the view
        if (Build.VERSION.SDK_INT == 24) {
            // Uses the anchor's window coordinates inside the dialog's decor view, shifted down by
            // the anchor height, to place the popup directly below it.
            int[] locationArray = new int[2];
            viewSelected.getLocationInWindow(locationArray);
            View rootView = getDialog().getWindow().getDecorView();
            _popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, locationArray[0], locationArray[1] + viewSelected.getHeight());
        } else {
            _popupWindow.showAsDropDown(viewSelected);
        }
    }

    private void findView(View view) {
        _scrollview = (ScrollView) view.findViewById(R.id.scrollView);
        _instantFilterAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.instant_filter_auto_complete_text_view);
        _instantFilterSearchLabel = view.findViewById(R.id.instant_filter_search_label);
        _instantFilterSearchLabelAutocompleteLn = view.findViewById(R.id.instant_filter_search_label_autocomplete_ln);
        _priceMinView = view.findViewById(R.id.instant_filter_price_min_view);
        _priceMaxView = view.findViewById(R.id.instant_filter_price_max_view);
        // The score views use layout ids named like price views. The maps below tie them to the
        // score filter ids.
        _scoreMinView = view.findViewById(R.id.instant_filter_price_min_max_view);
        _scoreMaxView = view.findViewById(R.id.instant_filter_price_max_max_view);
        _cleanFilters = view.findViewById(R.id.instant_filter_clean);
        _showResults = view.findViewById(R.id.instant_filter_show_results);
        _close = (ImageView) view.findViewById(R.id.instant_filter_close);
        _listCategory = (RecyclerView) view.findViewById(R.id.instant_filter_list_category);
        // All four value labels get the same default hint and hint colour. setFiltersSelected then
        // gives them text.
        CustomTextView priceMinTextView = ((CustomTextView) view.findViewById(R.id.price_min_since));
        priceMinTextView.setHint(R.string.value_hint_price_default);
        priceMinTextView.setHintTextColor(ContextCompat.getColor(_screen, R.color.instant_color_hint));

        CustomTextView priceMaxTextView = ((CustomTextView) view.findViewById(R.id.price_max_to));
        priceMaxTextView.setHint(R.string.value_hint_price_default);
        priceMaxTextView.setHintTextColor(ContextCompat.getColor(_screen, R.color.instant_color_hint));

        CustomTextView priceMinTextViewSinceTo = ((CustomTextView) view.findViewById(R.id.price_max_min_since));
        priceMinTextViewSinceTo.setHint(R.string.value_hint_price_default);
        priceMinTextViewSinceTo.setHintTextColor(ContextCompat.getColor(_screen, R.color.instant_color_hint));

        CustomTextView priceMaxTextViewSinceTo = ((CustomTextView) view.findViewById(R.id.price__max_max_to));
        priceMaxTextViewSinceTo.setHint(R.string.value_hint_price_default);
        priceMaxTextViewSinceTo.setHintTextColor(ContextCompat.getColor(_screen, R.color.instant_color_hint));
        // lookups from filter id to its views
        _integerViewHashMap = new HashMap<>();
        _integerViewHashMap.put(LIST_MAX_PRICE_ID, _priceMaxView);
        _integerViewHashMap.put(LIST_MIN_PRICE_ID, _priceMinView);
        _integerViewHashMap.put(LIST_MIN_SCORE_ID, _scoreMinView);
        _integerViewHashMap.put(LIST_MAX_SCORE_ID, _scoreMaxView);
        _integerCustomTextViewHashMap = new HashMap<>();
        _integerCustomTextViewHashMap.put(LIST_MAX_PRICE_ID, priceMaxTextView);
        _integerCustomTextViewHashMap.put(LIST_MIN_PRICE_ID, priceMinTextView);
        _integerCustomTextViewHashMap.put(LIST_MIN_SCORE_ID, priceMinTextViewSinceTo);
        _integerCustomTextViewHashMap.put(LIST_MAX_SCORE_ID, priceMaxTextViewSinceTo);
    }

    /**
     * A non-null value replaces the field text, hides the keyboard and closes the suggestion list.
     * Null just empties the field.
     */
    private void setGameSearchSelected(String ticketNumber) {
        if (ticketNumber != null) {
            _instantFilterAutoCompleteTextView.getText().clear();
            _instantFilterAutoCompleteTextView.append(ticketNumber);
            hideKeyboard();
            _instantFilterAutoCompleteTextView.dismissDropDown();
        } else {
            _instantFilterAutoCompleteTextView.getText().clear();
            _instantFilterAutoCompleteTextView.setText(null);
        }
    }

    /**
     * Takes the first entry of each list as the minimum default and the last entry as the maximum
     * default, so both lists must be non-empty; get(0) throws on an empty list. Each end's wrapper
     * is given the other end's default as a bound, and the labels show the formatted defaults.
     */
    private void setFiltersSelected() {
        _filtersSelected = new HashMap<>();
        //Min e Max Price
        int size = _instantLotteryFiltersData.getPrices().size();
        BigDecimal minPrice = _instantLotteryFiltersData.getPrices().get(0);
        BigDecimal maxPrice = _instantLotteryFiltersData.getPrices().get(size - 1);
        ItemFilterWrapper itemFilterMinPriceWrapper = new ItemFilterWrapper(_instantLotteryFiltersData.getPrices(), R.string.instant_filter_price_price_from, LIST_MIN_PRICE_ID, NO_SELECTED);
        ItemFilterWrapper itemFilterMaxPriceWrapper = new ItemFilterWrapper(_instantLotteryFiltersData.getPrices(), R.string.instant_filter_price_price_up_to, LIST_MAX_PRICE_ID, NO_SELECTED);
        itemFilterMinPriceWrapper.setCurrentListFilterLessThan(maxPrice);
        itemFilterMaxPriceWrapper.setCurrentLIstFilterGreaterThan(minPrice);
        itemFilterMaxPriceWrapper.setSelected(itemFilterMinPriceWrapper.getValuesFilter().size() - 1);
        itemFilterMinPriceWrapper.setSelected(0);
        itemFilterMaxPriceWrapper.setDefaultBigDecimal(maxPrice);
        itemFilterMinPriceWrapper.setDefaultBigDecimal(minPrice);
        _filtersSelected.put(LIST_MIN_PRICE_ID, itemFilterMinPriceWrapper);
        _filtersSelected.put(LIST_MAX_PRICE_ID, itemFilterMaxPriceWrapper);

        // Min e Max Score
        size = _instantLotteryFiltersData.getMaxPrizes().size() - 1;
        BigDecimal minScore = _instantLotteryFiltersData.getMaxPrizes().get(0);
        BigDecimal maxScore = _instantLotteryFiltersData.getMaxPrizes().get(size);
        ItemFilterWrapper itemFilterMinScoreWrapper = new ItemFilterWrapper(_instantLotteryFiltersData.getMaxPrizes(), R.string.instant_filter_maximum_score_from, LIST_MIN_SCORE_ID, NO_SELECTED);
        ItemFilterWrapper itemFilterMaxScoreWrapper = new ItemFilterWrapper(_instantLotteryFiltersData.getMaxPrizes(), R.string.instant_filter_maximum_score_up_to, LIST_MAX_SCORE_ID, NO_SELECTED);
        itemFilterMinScoreWrapper.setCurrentListFilterLessThan(maxScore);
        itemFilterMaxScoreWrapper.setCurrentLIstFilterGreaterThan(minScore);
        itemFilterMaxScoreWrapper.setSelected(itemFilterMinScoreWrapper.getValuesFilter().size() - 1);
        itemFilterMinScoreWrapper.setSelected(0);
        itemFilterMinScoreWrapper.setDefaultBigDecimal(minScore);
        itemFilterMaxScoreWrapper.setDefaultBigDecimal(maxScore);
        _filtersSelected.put(LIST_MIN_SCORE_ID, itemFilterMinScoreWrapper);
        _filtersSelected.put(LIST_MAX_SCORE_ID, itemFilterMaxScoreWrapper);
        _integerCustomTextViewHashMap.get(LIST_MAX_PRICE_ID).setText(AmountFormatter.format(maxPrice));
        _integerCustomTextViewHashMap.get(LIST_MIN_PRICE_ID).setText(AmountFormatter.format(minPrice));
        _integerCustomTextViewHashMap.get(LIST_MIN_SCORE_ID).setText(AmountFormatter.format(minScore));
        _integerCustomTextViewHashMap.get(LIST_MAX_SCORE_ID).setText(AmountFormatter.format(maxScore));
    }

    /**
     * Two columns on phones and four on tablets. Nested scrolling is off and auto measure is on,
     * so the grid sizes to its content inside the outer ScrollView.
     */
    private void setGridListCategoryGame() {
        int spanCount = _screen.isTablet() ? GRID_SPAN_COUNT_TABLET : GRID_SPAN_COUNT_SMART_PHONE;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setAutoMeasureEnabled(true);
        _listCategory.setLayoutManager(gridLayoutManager);
        Resources resources = getContext().getResources();
        _listCategory.addItemDecoration(new GridItemDecoration(resources.getDimensionPixelSize(R.dimen.instant_lottery_filter_grid_margin_sides), resources.getDimensionPixelSize(R.dimen.instant_lottery_filter_grid_margin_top_bottom)));
        _listCategory.setNestedScrollingEnabled(false);
        _categoryGamesFilterAdapter = new CategoryGamesFilterAdapter();
        _listCategory.setAdapter(_categoryGamesFilterAdapter);
    }

    /**
     * Replaces the default wrappers with the recovered map. A label is updated only when its
     * wrapper has a chosen position and a value at that position.
     */
    private void setRecoverFilter(InstantLotteryFilter recoverFilter) {
        _filtersSelected = recoverFilter.getIntegerBigDecimalHashMap();
        for (HashMap.Entry<Integer, CustomTextView> customTextViewEntry : _integerCustomTextViewHashMap.entrySet()) {
            CustomTextView textView = customTextViewEntry.getValue();
            ItemFilterWrapper wrapper = _filtersSelected.get(customTextViewEntry.getKey());
            if (wrapper != null && wrapper.getPosSelected() != NO_SELECTED) {
                BigDecimal amount = wrapper.getBigDecimalOnValuesFilterByPosition();
                if (amount != null) {
                    textView.setText(AmountFormatter.format(amount));
                }
            }
        }
        // The recovered category wrappers replace the ones built in onCreate, and the adapter's
        // selection is rebuilt from them by index.
        _categoryGameWrappers = recoverFilter.getCategoryGames();
        _categoryGamesFilterAdapter.updateSelected();
        String ticketNumber = recoverFilter.getSearchText();
        // A saved search text is written back and the field is shown instead of the label.
        if (!TextUtils.isEmpty(ticketNumber)) {
            setGameSearchSelected(ticketNumber);
            _instantFilterSearchLabel.setVisibility(View.GONE);
            _instantFilterSearchLabelAutocompleteLn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before findView has run. Otherwise it hides the soft keyboard for the field's
     * window and clears focus.
     */
    public void hideKeyboard() {
        if (_instantFilterAutoCompleteTextView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) _screen.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(_instantFilterAutoCompleteTextView.getWindowToken(), 0);
            _instantFilterAutoCompleteTextView.clearFocus();
        }
    }

    /**
     * Implemented by the screen's current fragment to receive the filter. The result is null when
     * nothing was set.
     */
    public interface FilterAppliedListener {
        void onFilterApplied(InstantLotteryFilter result);
    }

    /**
     * Selection is kept by adapter position in _selectedCategories rather than in the wrappers.
     * fillFilterResultInstantFilter copies it into the wrappers when results are requested.
     */
    private class CategoryGamesFilterAdapter extends RecyclerView.Adapter<CategoryGamesFilterAdapter.CategoryGamesHolder> {
        private SparseBooleanArray _selectedCategories = new SparseBooleanArray();

        @Override
        public CategoryGamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_games_filter, parent, false);
            return new CategoryGamesHolder(view);
        }

        @Override
        public void onBindViewHolder(final CategoryGamesHolder holder, int position) {
            CategoryGameWrapper wrapper = _categoryGameWrappers.get(position);
            holder.nameCategory.setText(wrapper.getName());

            if (_selectedCategories.get(position)) {
                holder.itemView.setSelected(true);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the bound position can go stale.
                    // NO_POSITION means the holder is pending layout, so the click is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    boolean checked = _selectedCategories.get(adapterPosition);
                    // Toggles this category, then rebinds every row so the check icon and selected
                    // state follow.
                    _selectedCategories.put(adapterPosition, !checked);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the filter data's category list, the same list onCreate used to
            // build the wrappers.
            return _instantLotteryFiltersData.getGameCategories().size();
        }

        /**
         * Copies each wrapper's isSelected into the sparse array at the same index and does not
         * notify; setRecoverFilter calls it during setup.
         */
        public void updateSelected() {
            for (int i = 0; i < _categoryGameWrappers.size(); i++) {
                CategoryGameWrapper wrapper = _categoryGameWrappers.get(i);
                _selectedCategories.put(i, wrapper.isSelected());
            }
        }

        /**
         * Callers must notify the adapter afterwards, as the clean button does.
         */
        public void unselectAll() {
            _selectedCategories.clear();
        }

        /**
         * Holds the category name label and the check icon that onBindViewHolder shows or hides.
         */
        class CategoryGamesHolder extends RecyclerView.ViewHolder {
            CustomTextView nameCategory;
            ImageView imageView;

            public CategoryGamesHolder(View itemView) {
                super(itemView);
                nameCategory = (CustomTextView) itemView.findViewById(R.id.item_category_games_filter_text);
                imageView = ((ImageView) itemView.findViewById(R.id.item_category_games_filter_icon));
            }
        }
    }
}
