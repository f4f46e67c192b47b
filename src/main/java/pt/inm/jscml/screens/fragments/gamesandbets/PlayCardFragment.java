/*
 * Shows one Euromillions bet card as a grid of numbers and a grid of stars, which can fade over to
 * horizontal bar charts of how often each number and star has been drawn; items can be picked in
 * either view. Every pick toggles the item on the shared bet card, updates the card's selection
 * counters, asks the bet helper to validate the card at this fragment's matrix position, undoes a
 * rejected pick, and sends the new price to the tablet PlayGameScreen or to the parent
 * GameEuromillionsFragment. Statistics arrive through the fragment arguments. When both lists are
 * empty, the charts icon registers this fragment as the statistics listener and shows an offline
 * dialog, and onSucessRequest later installs the data. Tooltips for the two views are built once
 * and kept in static lists.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.EuromillionsBetCard;
import pt.inm.jscml.entities.EuromillionsNumber;
import pt.inm.jscml.entities.EuromillionsStar;
import pt.inm.jscml.entities.Joker;
import pt.inm.jscml.entities.SelectableItem;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.EuromillionsBetHelper;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsContainerData;
import pt.inm.jscml.interfaces.IEuroStatisticsRequestListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

/**
 * Implements IEuroStatisticsRequestListener so the host screen or parent fragment can hand over
 * statistics fetched after the offline dialog.
 */
public class PlayCardFragment extends BaseFragment implements IEuroStatisticsRequestListener {

    /**
     * Delay and duration passed to AnimationFactory.fadeBetween for both directions of the
     * grid/charts switch.
     */
    public static final int FADE_DELAY = 50;
    public static final int FADE_DURATION = 500;

    private static final String TAG = PlayCardFragment.class.getSimpleName();
    /**
     * Static, so the first instance that builds these lists fixes their positions from its own
     * icons and margins, and every later instance returns the same objects.
     */
    private static ArrayList<Tooltip> chartsTooltips;
    private static ArrayList<Tooltip> statisticsTooltips;
    private static ArrayList<Tooltip> tooltipsOfCard;

    /**
     * Argument bundle keys, each prefixed with TAG and "PLAYCARD" so they stay distinct from keys
     * used by other fragments in the same bundle.
     */
    private static final String KEY_CARD = TAG + "PLAYCARD" + "cardPosition";
    private static final String KEY_JOKER = TAG + "PLAYCARD" + "keyJoker";
    private static final String KEY_BET_HELPER = TAG + "PLAYCARD" + "betHelper";
    private static final String KEY_CARD_POSITION = TAG + "PLAYCARD" + "position";
    private static final String KEY_STATS_NUMBERS = TAG + "PLAYCARD" + "statsnumbers";
    private static final String KEY_STATS_STARS = TAG + "PLAYCARD" + "statsstars";
    private static final String KEY_IS_BLIND = TAG + "PLAYCARD" + "isblind";
    /**
     * Offsets added to every tooltip position computed in tryCreateStatisticsTooltips and
     * tryCreateChartsTooltips.
     */
    private static final String KEY_WIDTH_MARGIN = TAG + "WIDTHMARGIN";
    private static final String KEY_HEIGTH_MARGIN = TAG + "HEIGTHMARGIN";

    private CardView numberGrid;
    private CardView starsGrid;
    private ScrollView chartsLayout;
    private RelativeLayout gridsLayout;
    private ImageView charts;
    private ImageView hand;
    private TextView _numbers;
    private TextView _stars;

    /**
     * When true, the grids hide their numbers, no click listeners are installed on them, and chart
     * rows ignore taps.
     */
    private boolean _isBlind;
    private ArrayList<NumberOcurrenceEntity> _numberStats;
    private ArrayList<NumberOcurrenceEntity> _starStats;

    /**
     * Matrix index of this card inside the bet; verifyCurrentBet sets it on the bet helper before
     * every validation.
     */
    private int _position;
    /**
     * Becomes true in onCreate when either statistics list has entries, or in onSucessRequest; it
     * decides whether the charts icon opens the charts or the offline dialog.
     */
    private boolean _canViewStatistics;

    private EuromillionsBetCard _betCard;
    private EuromillionsBetHelper _betHelper;
    private Joker _joker;
    private EuromillionsStarsListViewAdapter _hlStarsAdapter;
    private EuromillionsNumbersListViewAdapter _hlNumbersAdapter;
    private HListView chartListView;
    private HListView starsListView;
    /**
     * True while the grids are shown and false after the charts icon has faded to the charts;
     * getStatisticsTip picks the tooltip set from it.
     */
    private boolean _onCharts = true;
    private int _widthMargin;
    private int _heigthMargin;
    private GameEuromillionsFragment _parentFragment;
    private PlayGameScreen _playGameScreen;
    /**
     * Posts the delayed adapter clear from the hand icon, and the charts icon cancels that clear
     * so freshly filled rows are not emptied.
     */
    private final Handler _clearHandler = new Handler();

    public PlayCardFragment() {
        super();
    }

    /**
     * Packs everything into the arguments bundle, which Android keeps across fragment recreation,
     * so onCreate rebuilds all state from it.
     */
    public static PlayCardFragment newInstance(EuromillionsBetCard betCard, EuromillionsBetHelper betHelper, int position,
                                               ArrayList<NumberOcurrenceEntity> numbersStats,
                                               ArrayList<NumberOcurrenceEntity> starStats, boolean isBlind, int widthMargin, int heigthMargin) {
        PlayCardFragment playCardFragment = new PlayCardFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD, betCard);
        args.putParcelable(KEY_BET_HELPER, betHelper);
        args.putInt(KEY_CARD_POSITION, position);
        args.putParcelableArrayList(KEY_STATS_NUMBERS, numbersStats);
        args.putParcelableArrayList(KEY_STATS_STARS, starStats);
        args.putBoolean(KEY_IS_BLIND, isBlind);
        args.putInt(KEY_WIDTH_MARGIN, widthMargin);
        args.putInt(KEY_HEIGTH_MARGIN, heigthMargin);
        playCardFragment.setArguments(args);
        return playCardFragment;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(_screen.isTablet() || !(((MainScreen) _screen).getCurrentFragment()instanceof GameEuromillionsFragment))
            _playGameScreen = (PlayGameScreen) _screen;
        else
            _parentFragment = (GameEuromillionsFragment) ((MainScreen) _screen).getCurrentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The field that onAttach set is the one cleared. The parent also drops this fragment as
        // its statistics listener.
        if(_parentFragment == null)
            _playGameScreen = null;
        else {
            _parentFragment.setStatisticsListener(null);
            _parentFragment = null;
        }

    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        return _screen.getLayoutInflater().inflate(R.layout.euromillions_big_grid, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        _betCard = args.getParcelable(KEY_CARD);
        _joker = args.getParcelable(KEY_JOKER);
        _betHelper = args.getParcelable(KEY_BET_HELPER);
        _position = args.getInt(KEY_CARD_POSITION);
        _numberStats = args.getParcelableArrayList(KEY_STATS_NUMBERS);
        _starStats = args.getParcelableArrayList(KEY_STATS_STARS);
        _isBlind = args.getBoolean(KEY_IS_BLIND);
        _widthMargin = args.getInt(KEY_WIDTH_MARGIN);
        _heigthMargin = args.getInt(KEY_HEIGTH_MARGIN);

        _canViewStatistics = _numberStats.size() != 0||_starStats.size() != 0;
    }

    @Override
    protected void doFindViews(ViewGroup rootView) {

        numberGrid = (CardView) rootView.findViewById(R.id.euromillions_numbers_big_card_view);
        starsGrid = (CardView) rootView.findViewById(R.id.euromillions_stars_big_grid_view);
        chartsLayout = (ScrollView) rootView.findViewById(R.id.rl_charts);
        gridsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_grids);

        charts = (ImageView) rootView.findViewById(R.id.euromillions_charts_icon);
        hand = (ImageView) rootView.findViewById(R.id.euromillions_hand_icon);

        _numbers = (TextView) rootView.findViewById(R.id.tv_values);
        _stars = (TextView) rootView.findViewById(R.id.star_values);

        chartListView = (HListView) chartsLayout.findViewById(R.id.hlv_chart_numbers);
        starsListView = (HListView) chartsLayout.findViewById(R.id.hlv_chart_stars);

    }


    @Override
    protected void doAddListeners() {
        numberGrid.setNumberOfNumbers(Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT);
        // Both grids use 8 columns; the number grid holds EUROMILLIONS_NUMBER_COUNT cells and the
        // star grid EUROMILLIONS_STAR_COUNT.
        numberGrid.setNumberOfColumns(8);
        numberGrid.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
        numberGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));

        starsGrid.setNumberOfNumbers(Constants.GameConstants.EUROMILLIONS_STAR_COUNT);
        starsGrid.setNumberOfColumns(8);
        starsGrid.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_STAR);
        starsGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getStars()));

        // Tablets and phones use separate hiding methods on CardView, both driven by the same
        // blind flag.
        if(_screen.isTablet()){
            numberGrid.setHideCardNumbersTablet(_isBlind);
            starsGrid.setHideCardNumbersTablet(_isBlind);
        }
        else{
            numberGrid.setHideCardNumbers(_isBlind);
            starsGrid.setHideCardNumbers(_isBlind);
        }

        // Grid cells report 1-based numbers, so the card item sits at index number - 1; tapping 7
        // toggles getNumbers().get(6). The handler returns the item's new selected state, or false
        // when the bet rejects it.
        if (!_isBlind) {
            numberGrid.setOnNumberClickListener(new CardView.OnNumberClickListener() {
                @Override
                public boolean onClick(int number) {
                    return trySelectNumber(_betCard.getNumbers().get(number - 1));
                }
            });

            starsGrid.setOnNumberClickListener(new CardView.OnNumberClickListener() {
                @Override
                public boolean onClick(int number) {
                    return trySelectStar(_betCard.getStars().get(number - 1));
                }
            });
        }

        // Charts icon: ignored in blind mode. With statistics, it refreshes the selection text,
        // cancels any pending clear, refills both adapters with the card's full item lists, and
        // fades grids to charts. Without statistics, it registers for the result and shows the
        // offline dialog.
        charts.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_isBlind) {
                    return;
                }
                if (_canViewStatistics) {
                    updateNumbersAndStars();

                    // Cancels the clear that a recent hand tap may have queued; without this,
                    // going back to the charts within 600 ms would empty the lists just filled.
                    _clearHandler.removeCallbacksAndMessages(null);
                    _hlNumbersAdapter.clear();
                    _hlStarsAdapter.clear();
                    // Every card number is added in card order, because getView looks items up by
                    // number - 1 rather than by row position.
                    for (EuromillionsNumber number : _betCard.getNumbers()) {
                        _hlNumbersAdapter.add(number);
                    }

                    // With no star statistics the star adapter stays empty, so its getView never
                    // runs against an empty stats list.
                    if (!_starStats.isEmpty()) {
                        for (EuromillionsStar star : _betCard.getStars()) {
                            _hlStarsAdapter.add(star);
                        }
                    }

                    AnimationFactory.fadeBetween(gridsLayout, chartsLayout, FADE_DURATION, FADE_DELAY, true, true);
                    _onCharts = false;
                } else {
                    
                    // The listener goes to the tablet screen or the parent fragment by isTablet;
                    // the dialog's ordinal lets the host tell this dialog apart from others.
                    if(_screen.isTablet())
                        _playGameScreen.setStatisticsListener(PlayCardFragment.this);
                    else
                        _parentFragment.setStatisticsListener(PlayCardFragment.this);

                    _screen.showConfirmDialog(null, getString(R.string.statistics_offline), getString(R.string.continue_label), getString(R.string.try_again_label),
                            Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal());
                }
            }
        });

        // Hand icon: returns to the grids. Chart taps may have changed selections, so both grids
        // are reloaded from the card and redrawn before the fade back.
        hand.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _onCharts = true;
                numberGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));
                starsGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getStars()));
                numberGrid.invalidate();
                starsGrid.invalidate();

                AnimationFactory.fadeBetween(chartsLayout, gridsLayout, FADE_DURATION, FADE_DELAY, true, true);

                // Empties the chart lists after 600 ms, which is more than FADE_DURATION plus
                // FADE_DELAY (550 ms).
                _clearHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        _hlNumbersAdapter.clear();
                        _hlStarsAdapter.clear();
                    }
                }, 600);
            }
        });

        // Adapters start with empty item lists but hold the stats lists, which decide the row
        // order once items are added.
        _hlNumbersAdapter = new EuromillionsNumbersListViewAdapter(getActivity(), new ArrayList<>(), _betCard, _numberStats);
        chartListView.setAdapter(_hlNumbersAdapter);

        _hlStarsAdapter = new EuromillionsStarsListViewAdapter(getActivity(), new ArrayList<>(), _betCard, _starStats);
        starsListView.setAdapter(_hlStarsAdapter);
    }

    /**
     * Toggles the number and adjusts the card's counter first, because the bet helper validates
     * the card in its new state. On rejection only a new selection is undone; a deselection stays.
     * Returns the final selected state, so a rejected pick yields false.
     */
    private boolean trySelectNumber(EuromillionsNumber number) {

        number.setIsSelected(!number.isSelected());
        if (number.isSelected()) {
            _betCard.incrementNumberOfNumbersSelected();
        } else {
            _betCard.decrementNumberOfNumbersSelected();
        }

        if (!verifyCurrentBet(number, _position)) {
            // If there was a problem validating the bet then revert
            if (number.isSelected()) {
                number.setIsSelected(false);
                _betCard.decrementNumberOfNumbersSelected();
            }
            return false;
        }

        updateNumbersAndStars();
        return number.isSelected();
    }

    /**
     * Same toggle, validate and revert sequence as trySelectNumber, using the card's star counter.
     */
    private boolean trySelectStar(EuromillionsStar star) {
        star.setIsSelected(!star.isSelected());

        if (star.isSelected()) {
            _betCard.incrementNumberOfStarsSelected();
        } else {
            _betCard.decrementNumberOfStarsSelected();
        }

        if (!verifyCurrentBet(star, _position)) {
            // If there was a problem validating the bet then revert
            if (star.isSelected()) {
                star.setIsSelected(false);
                _betCard.decrementNumberOfStarsSelected();
            }
            return false;
        }
        updateNumbersAndStars();
        return star.isSelected();
    }

    @Override
    public boolean onBackPressed() {

        if (_screen.isTablet()) {
            _playGameScreen.finish();
        }
        return true;
    }

    /**
     * Joins selected items in card order with a trailing space; with 3, 17 and 42 selected the
     * text is "3 17 42 ".
     */
    private void updateNumbersAndStars() {
        String numbersSelected = "";
        String starsSelected = "";
        for (EuromillionsNumber number : _betCard.getNumbers()) {
            if (number.isSelected()) {
                numbersSelected += number.getNumber() + " ";
            }
        }
        _numbers.setText(numbersSelected);

        for (EuromillionsStar star : _betCard.getStars()) {
            if (star.isSelected()) {
                starsSelected += star.getNumber() + " ";
            }
        }
        _stars.setText(starsSelected);

    }

    /**
     * Points the bet helper at this card's matrix, then lets it apply the click. On success it
     * clears the current favourite bet ID and pushes the recalculated price to the tablet screen
     * or parent fragment. On failure it shows the helper's error message.
     */
    private boolean verifyCurrentBet(SelectableItem numberSelected, int matrixIndex) {
        _betHelper.setCurrentMatrix(matrixIndex);
        if (handleClick(numberSelected)) {
            _betHelper.clearCurrentFavoriteBetID();
            if(_screen.isTablet()){
                _playGameScreen.onUpdateValue(_betHelper.calculatePrice());
            }else
                _parentFragment.onUpdateValue(_betHelper.calculatePrice());
            return true;
        } else {
            // Bet is invalid
            showAlertDialog(null, _betHelper.getErrorMessage(_screen), 0);

            return false;
        }
    }

    /**
     * Converts the 1-based number to the helper's 0-based index and chooses the number or star
     * handler from the item's runtime type; star 2 becomes handleClickStar(1).
     */
    private boolean handleClick(SelectableItem numberSelected) {
        int selectedNumber = numberSelected.getNumber();
        return numberSelected instanceof EuromillionsNumber ? _betHelper.handleClickNumber(selectedNumber - 1)
                : _betHelper.handleClickStar(selectedNumber - 1);
    }

    @Override
    public void onSucessRequest(GetStatisticsForEuroMillionsContainerData response) {
        _numberStats = NumberOcurrenceEntity.createFrom(response.getNumbers());
        _starStats = NumberOcurrenceEntity.createFrom(response.getStars());

        // These adapters replace the initially empty ones and start empty too, since each charts
        // tap fills them from the card. From now on _canViewStatistics is true, so the next charts
        // tap opens the charts instead of the offline dialog.
        _hlNumbersAdapter = new EuromillionsNumbersListViewAdapter(getActivity(), new ArrayList<>(), _betCard, _numberStats);
        chartListView.setAdapter(_hlNumbersAdapter);

        _hlStarsAdapter = new EuromillionsStarsListViewAdapter(getActivity(), new ArrayList<>(), _betCard, _starStats);
        starsListView.setAdapter(_hlStarsAdapter);

        _canViewStatistics = true;
        // Closes the loader that the host showed while the request ran.
        _screen.dismissLoader();
    }


    /**
     * Builds the tooltip set for the view now on screen on first use, then stores it in the static
     * tooltipsOfCard and returns it. Grids get the charts set, charts get the statistics set.
     */
    public ArrayList<Tooltip> getStatisticsTip() {

        if (_onCharts) {
            tryCreateChartsTooltips();
            tooltipsOfCard = chartsTooltips;
        } else {
            tryCreateStatisticsTooltips();
            tooltipsOfCard = statisticsTooltips;
        }

        return tooltipsOfCard;
    }

    /**
     * Chart row adapter for numbers: rows follow the stats order, each row shows a bar scaled
     * against the first entry's count, and tapping a row toggles that number on the card.
     */
    private class EuromillionsNumbersListViewAdapter extends ArrayAdapter<EuromillionsNumber> {
        private EuromillionsBetCard _betCard;
        private int _max;
        private List<NumberOcurrenceEntity> _stats;

        public EuromillionsNumbersListViewAdapter(Context context, List<EuromillionsNumber> numbers, EuromillionsBetCard betCard,
                                                  List<NumberOcurrenceEntity> stats) {
            super(context, 0, numbers);
            _betCard = betCard;
            _stats = stats;
            // Starts at 1 so the division in getView has a divisor before row 0 has been bound.
            _max = 1;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final NumberOcurrenceEntity stats = _stats.get(position);

            // The first entry holds the highest occurrence count, used to scale the bars
            if (position == 0)
                _max = stats.getOcurrences();

            // Stats position and card index differ: if row 0 holds number 23, the item is
            // getItem(22), so the adapter must contain every card number in order.
            final EuromillionsNumber item = getItem(stats.getNumber() - 1);

            final EuromillionsNumberListViewHolder holder;
            // Recycled rows keep their views in a holder stored as the row tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new EuromillionsNumberListViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chart_item, null);
                holder.number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.pbar = (ProgressBar) convertView.findViewById(R.id.progressbar_number);
                convertView.setTag(holder);
            } else {
                holder = (EuromillionsNumberListViewHolder) convertView.getTag();
            }

            holder.number.setSelected(item.isSelected());

            // Bar height in percent of the largest count; with a maximum of 150 and 120
            // occurrences, (120 * 100) / 150 = 80.
            holder.pbar.setProgress((stats.getOcurrences() * 100) / _max);
            // Unselected bars use a gray drawable on tablets and the plain one on phones; selected
            // bars use the selected drawable on both.
            if (!item.isSelected()) {
                if(_screen.isTablet())
                    holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_gray));
                else
                    holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar));
            } else
                holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_selected));

            holder.number.setText(String.valueOf(stats.getNumber()));
            // Overrides the earlier setSelected call, so in blind mode no label appears selected
            // even if the item is.
            holder.number.setSelected(!_isBlind && item.isSelected());
            final EuromillionsNumberListViewHolder fHolder = holder;
            final EuromillionsNumbersListViewAdapter listViewAdapter = this;
            convertView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!_isBlind) {
                        listViewAdapter.selectNumberChart(item, fHolder);
                    }

                }
            });
            return convertView;
        }

        /**
         * Chart version of the pick flow that also keeps the row's label and bar in step. Unlike
         * trySelectNumber it refreshes the selection text even after a rejection, then notifies
         * the adapter so every row rebinds and picks up the new drawable.
         */
        private void selectNumberChart(EuromillionsNumber number, EuromillionsNumberListViewHolder holder) {
            number.setIsSelected(!number.isSelected());

            holder.number.setSelected(number.isSelected());
            holder.pbar.setSelected(number.isSelected());

            if (number.isSelected()) {
                _betCard.incrementNumberOfNumbersSelected();
            } else {
                _betCard.decrementNumberOfNumbersSelected();
            }

            if (!verifyCurrentBet(number, _position)) {
                if (number.isSelected()) {
                    number.setIsSelected(false);
                    holder.number.setSelected(false);
                    holder.pbar.setSelected(false);
                    _betCard.decrementNumberOfNumbersSelected();
                }
            }
            updateNumbersAndStars();
            notifyDataSetChanged();
        }


        /**
         * Holds a row's label and bar; stored as the row tag for reuse.
         */
        public class EuromillionsNumberListViewHolder{
            public TextView number;
            public ProgressBar pbar;
        }
    }

    /**
     * Chart row adapter for stars; same row binding and tap handling as the numbers adapter, but
     * the scale comes from the constructor.
     */
    private class EuromillionsStarsListViewAdapter extends ArrayAdapter<EuromillionsStar> {
        private EuromillionsBetCard _betCard;
        private int _max;

        private List<NumberOcurrenceEntity> _stats;

        public EuromillionsStarsListViewAdapter(Context context, List<EuromillionsStar> stars, EuromillionsBetCard betCard,
                                                List<NumberOcurrenceEntity> stats) {
            super(context, 0, stars);
            _betCard = betCard;
            _stats = stats;

            // The scale is read once from the first stats entry, which holds the highest count;
            // with null or empty stats it keeps its default of 0.
            if (stats != null && !stats.isEmpty()) {
                _max = stats.get(0).getOcurrences();
            }

        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final NumberOcurrenceEntity stats = _stats.get(position);
            // As in the numbers adapter, the item is found by star number minus one, so star 5
            // maps to getItem(4).
            final EuromillionsStar item = getItem(stats.getNumber() - 1);

            final EuromillionsNumberListViewHolder holder;
            if (convertView == null) {
                holder = new EuromillionsNumberListViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chart_item_star, null);
                holder.number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.pbar = (ProgressBar) convertView.findViewById(R.id.progressbar_number);
                convertView.setTag(holder);
            } else {
                holder = (EuromillionsNumberListViewHolder) convertView.getTag();
            }
            holder.number.setSelected(item.isSelected());
            if (!item.isSelected()) {
                if(_screen.isTablet())
                    holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_gray));
                else
                    holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar));
            } else
                holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_selected));

            // Percentage of the largest count; with a maximum of 40 and 30 occurrences the bar
            // shows 75.
            holder.pbar.setProgress((stats.getOcurrences() * 100) / _max);
            holder.number.setText(String.valueOf(stats.getNumber()));
            holder.number.setSelected(!_isBlind && item.isSelected());

            final EuromillionsNumberListViewHolder fHolder = holder;
            final EuromillionsStarsListViewAdapter starsListViewAdapter = this;
            convertView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!_isBlind) {
                        starsListViewAdapter.selectStarChart(item, fHolder);
                    }

                }
            });
            return convertView;

        }

        /**
         * Toggles the star, updates the card's star counter, validates, undoes a rejected
         * selection together with the row's label and bar, then refreshes the text and rebinds all
         * rows.
         */
        private void selectStarChart(EuromillionsStar star, EuromillionsNumberListViewHolder holder) {
            star.setIsSelected(!star.isSelected());

            holder.number.setSelected(star.isSelected());
            holder.pbar.setSelected(star.isSelected());

            if (star.isSelected()) {
                _betCard.incrementNumberOfStarsSelected();
            } else {
                _betCard.decrementNumberOfStarsSelected();
            }

            if (!verifyCurrentBet(star, _position)) {
                if (star.isSelected()) {
                    star.setIsSelected(false);
                    holder.number.setSelected(false);
                    holder.pbar.setSelected(false);
                    _betCard.decrementNumberOfStarsSelected();
                }
            }
            updateNumbersAndStars();
            notifyDataSetChanged();

        }


        /**
         * Same holder shape as the numbers adapter, declared again inside this adapter.
         */
        public class EuromillionsNumberListViewHolder{
            public TextView number;
            public ProgressBar pbar;
        }

    }

    /**
     * Returns _onCharts, which is true while the grids are shown.
     */
    public boolean isOnStatistics() {

        return _onCharts;
    }

    /**
     * Built once per process from the hand icon's on-screen rectangle, the display size and the
     * margins. It creates three tooltips and adds them in the order scroll arrow, hand circle,
     * radio.
     */
    private void tryCreateStatisticsTooltips() {
        if (statisticsTooltips == null) {
            statisticsTooltips = new ArrayList<>();
            Rect rect = new Rect();
            // Needs a laid-out hand icon; the global visible rectangle is what anchors the circle
            // position.
            hand.getGlobalVisibleRect(rect);


            final Tooltip tooltipHand;
            final Size handIconCircleSize;
            final Point handIconCircleLocation;
            final Point textBoxLocation;
            final int textBoxWidth;
            final int textBoxHeight;

            if(_screen.isTablet()) {


                final int handIconCircleRadius = (int) DimensionsHelper.convertDpToPixel(35.0f, _screen);

                // Tablet circle sits at the icon's horizontal centre and top edge, shifted by the
                // margins, with the text box starting one radius left of and below that point.
                handIconCircleLocation = new Point(rect.centerX()+_widthMargin, rect.top+_heigthMargin);
                handIconCircleSize = new Size(handIconCircleRadius, handIconCircleRadius);
                textBoxLocation = new Point(handIconCircleLocation.x - handIconCircleRadius,handIconCircleLocation.y + handIconCircleRadius);
                textBoxWidth = _displayWidth/3;
                textBoxHeight = handIconCircleRadius;

                // The last argument simplifies to textBoxWidth - radius; with a display width of
                // 1200 the box is 400 wide, and a radius of 70 gives 330.
                tooltipHand = new CircleTooltip(handIconCircleLocation, handIconCircleSize,
                        _screen.getString(R.string.tooltip_game_detail_statistics_back_to_manual),
                        textBoxLocation, new Point(-(textBoxWidth - handIconCircleRadius), textBoxHeight),
                        -1, -1, handIconCircleLocation.x - (handIconCircleLocation.x - (textBoxWidth - handIconCircleRadius)));



            } else {

                final int handIconCircleRadius = (int) DimensionsHelper.convertDpToPixel(35.0f, _screen);

                // The phone circle is nudged by DP_5 horizontally and DP_10 upward before the
                // margins are added, and its text box sits one radius left of and above it.
                handIconCircleLocation = new Point(rect.centerX() + _widthMargin + Constants.DP_5, rect.top - Constants.DP_10+_heigthMargin);
                handIconCircleSize = new Size(handIconCircleRadius, handIconCircleRadius);
                textBoxLocation = new Point(handIconCircleLocation.x - handIconCircleRadius, handIconCircleLocation.y - handIconCircleRadius);
                // Phone text box spans half the display plus the radius; at 1080 wide and a radius
                // of 70 that is 610, and the offset passed below is (-610, -140).
                textBoxWidth = _displayWidth / 2 + handIconCircleRadius;
                textBoxHeight = handIconCircleSize.getWidth() * 2;

                tooltipHand = new CircleTooltip(handIconCircleLocation, handIconCircleSize,
                        _screen.getString(R.string.tooltip_game_detail_statistics_back_to_manual),
                        textBoxLocation, new Point(-textBoxWidth, -textBoxHeight),
                        -1, -1, _displayWidth / 2);
            }



            final Tooltip tooltipRadio;
            Size radioSize;
            final Point radioSizeLocation;
            final Point textBoxLocationRadio;
            final int textBoxHeightRadio;
            final int textBoxWidthRadio;
            final int textBoxMaxWidthRadio;

            if(_screen.isTablet()) {

                final int radioCircleRadius = (int) DimensionsHelper.convertDpToPixel(30.0f,_screen);
                radioSize = new Size(radioCircleRadius, radioCircleRadius);
                // Tablet radio marker goes at half plus one twelfth of the width and a third of
                // the height; on 1200 by 900 that is (700, 300) before margins.
                radioSizeLocation = new Point(_displayWidth/2 + _displayWidth/12 + _widthMargin, _displayHeight/3 + _heigthMargin);
                textBoxLocationRadio = new Point(0, 0);
                textBoxHeightRadio = radioCircleRadius;
                textBoxWidthRadio = _displayWidth / 3;
                textBoxMaxWidthRadio = _displayWidth / 4;

            } else {

                final int radioCircleRadius = (int) DimensionsHelper.convertDpToPixel(30.0f, _screen);
                radioSize = new Size(radioCircleRadius, radioCircleRadius);
                // Integer division comes before the multiply: 1080/4*3 = 810, and the height part
                // is a third plus a twelfth of the display height.
                radioSizeLocation = new Point(_displayWidth/4*3 + _widthMargin, _displayHeight/3 + _displayHeight/12 + _heigthMargin);
                textBoxLocationRadio = new Point(0, 0);
                textBoxHeightRadio = radioCircleRadius;
                textBoxWidthRadio = _displayWidth / 2 + radioCircleRadius;
                textBoxMaxWidthRadio = _displayWidth / 2;

            }

            tooltipRadio = new RadioTooltip(radioSizeLocation, radioSize,
                    _screen.getString(R.string.tooltip_game_detail_statistics_select_number),
                    textBoxLocationRadio, new Point(-textBoxWidthRadio, -textBoxHeightRadio), 1, -1, textBoxMaxWidthRadio);



            Tooltip tooltipDragStatistics;

            Size doubleArrowSize;
            final Point doubleArrowLocation;
            final Point textBoxLocationStatistics;
            final int textBoxHeightStatics;
            final int textBoxWidthStatics;
            final int doubleArrowLineLength;

            // Arrow thickness is fixed in dp; only its length depends on the device type.
            final int doubleArrowLineWidth = (int) DimensionsHelper.convertDpToPixel(10.0f, _screen);

            if(_screen.isTablet()) {
                // On tablets the arrow spans a fifth of the width and the text box matches it; on
                // phones the arrow spans half the width.
                doubleArrowLineLength = _displayWidth / 5;
                doubleArrowSize = new Size(doubleArrowLineLength, doubleArrowLineWidth);
                doubleArrowLocation = new Point(_displayWidth/2, _displayHeight/5*3);
                textBoxLocationStatistics = new Point(0, 0);
                textBoxHeightStatics = doubleArrowLineWidth * 2;
                textBoxWidthStatics = doubleArrowSize.getWidth();

            } else {
                doubleArrowLineLength = _displayWidth / 2;
                doubleArrowSize = new Size(doubleArrowLineLength, doubleArrowLineWidth);
                doubleArrowLocation = new Point(_displayWidth/2, _displayHeight/2 + _displayHeight/12);
                textBoxLocationStatistics = new Point(0, 0);
                textBoxHeightStatics = doubleArrowLineWidth * 2;
                // Phone text box is two fifths of the width, 1080/5*2 = 432, and the maximum width
                // passed below is twice that, 864.
                textBoxWidthStatics = _displayWidth / 5 * 2;

            }

            tooltipDragStatistics = new DoubleArrowTooltip(doubleArrowLocation, doubleArrowSize,
                    _screen.getString(R.string.tooltip_game_detail_statistics_scroll_statistics),
                    textBoxLocationStatistics, new Point(-textBoxWidthStatics, textBoxHeightStatics), -1, -1, textBoxWidthStatics * 2);



            statisticsTooltips.add(tooltipDragStatistics);
            statisticsTooltips.add(tooltipHand);
            statisticsTooltips.add(tooltipRadio);
        }
    }


    /**
     * Built once from the charts icon position. It creates the swipe arrow over the card and the
     * circle around the charts icon, in that order.
     */
    private void tryCreateChartsTooltips() {
        if (chartsTooltips == null) {
            chartsTooltips = new ArrayList<Tooltip>();
            Rect rect = new Rect();
            charts.getGlobalVisibleRect(rect);

            final Tooltip tooltipCharts;
            final Size chartIconCircleSize;
            final Point chartIconCircleLocation;
            final Point textBoxLocation;
            final int textBoxWidth;
            final int textBoxHeight;

            if(_screen.isTablet()) {

                final int chartsCircleRadius = (int) DimensionsHelper.convertDpToPixel(35.0f, _screen);
                chartIconCircleLocation = new Point(rect.centerX()+_widthMargin, rect.top+_heigthMargin);
                chartIconCircleSize = new Size(chartsCircleRadius, chartsCircleRadius);
                textBoxLocation = new Point(chartIconCircleLocation.x - chartsCircleRadius,chartIconCircleLocation.y + chartsCircleRadius);
                textBoxWidth = _displayWidth/3;
                textBoxHeight = chartsCircleRadius;

            } else {

                final int chartsCircleRadius = (int) DimensionsHelper.convertDpToPixel(35.0f, _screen);
                // Phone circle uses the same DP_5 and DP_10 nudge as the hand tooltip, but its
                // text box lies below the icon instead of above.
                chartIconCircleLocation = new Point(rect.centerX() + _widthMargin + Constants.DP_5, rect.top - Constants.DP_10+_heigthMargin);
                chartIconCircleSize = new Size(chartsCircleRadius, chartsCircleRadius);
                textBoxLocation = new Point(chartIconCircleLocation.x - chartsCircleRadius, chartIconCircleLocation.y + chartsCircleRadius);
                // Phone text box is two thirds of the width, 1080/3*2 = 720; tablets use a third.
                textBoxWidth = _displayWidth / 3 * 2;
                textBoxHeight = chartsCircleRadius;

            }

            tooltipCharts = new CircleTooltip(chartIconCircleLocation, chartIconCircleSize,
                    _screen.getString(R.string.tooltip_game_detail_statistics), textBoxLocation,
                    new Point(-textBoxWidth, textBoxHeight), -1, -1, textBoxWidth);



            Tooltip tooltipDrag;
            Size doubleArrowLocationSize;
            final Point doubleArrowLocation;
            final Point textBoxLocationArrow;
            final int textBoxHeightArrow;
            final int textBoxWidthArrow;
            final int textBoxMaxWidthArrow;

            final int doubleArrowWidth = (int) DimensionsHelper.convertDpToPixel(10.0f, _screen);

            if(_screen.isTablet()) {

                // Both device types place the arrow at half the width and seven twelfths of the
                // height.
                doubleArrowLocation = new Point(_displayWidth/2, _displayHeight/2 + _displayHeight/12);
                doubleArrowLocationSize = new Size(_displayWidth / 2, doubleArrowWidth);
                textBoxLocationArrow = new Point(0, 0);
                textBoxHeightArrow = doubleArrowLocationSize.getHeight();
                textBoxWidthArrow = doubleArrowLocationSize.getWidth() / 2;
                textBoxMaxWidthArrow = doubleArrowLocationSize.getWidth();

            } else {

                doubleArrowLocation = new Point(_displayWidth/2, _displayHeight/2 + _displayHeight/12);
                // On phones the arrow spans the display width minus two arrow thicknesses; the
                // text box takes a third of that length and may grow to two thirds.
                doubleArrowLocationSize = new Size(_displayWidth - doubleArrowWidth * 2, doubleArrowWidth);
                textBoxLocationArrow = new Point(0, 0);
                textBoxHeightArrow = doubleArrowLocationSize.getHeight();
                textBoxWidthArrow = doubleArrowLocationSize.getWidth() / 3;
                textBoxMaxWidthArrow = textBoxWidthArrow * 2;
            }

            tooltipDrag = new DoubleArrowTooltip(doubleArrowLocation, doubleArrowLocationSize,
                    _screen.getString(R.string.tooltip_game_detail_pager_swipe),
                    textBoxLocationArrow, new Point(-textBoxWidthArrow, textBoxHeightArrow), -1, -1, textBoxMaxWidthArrow);

            chartsTooltips.add(tooltipDrag);
            chartsTooltips.add(tooltipCharts);
        }
    }

    public boolean isBlind() {
        return _isBlind;
    }

    @Override
    protected boolean sendAnalyticsScreenName() {
        return false;
    }
}
