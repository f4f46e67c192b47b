/*
 * Shows one page of the bet history: past bets for one game type, or for all of them, are built
 * from response data passed in the arguments. On phones they appear as expandable rows, and on
 * tablets as a list with a detail pane. doFindViews reads the arguments and calls executeRequest
 * only while the adapter for the current layout is still null. executeRequest builds the bets
 * through create, picks the phone or tablet branch and, on tablets, schedules a delayed click on
 * the first row. Row clicks reach selectPosition, which fills the detail pane from _gameBets using
 * views and an adapter that only the tablet branch stores. On Android 4.1 (API 16) tablets, clicks
 * go through the adapter instead of the ListView.
 */
package pt.inm.jscml.screens.fragments.bethistory;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.bethistory.BetHistoryGamesAdapter;
import pt.inm.jscml.adapters.bethistory.ExpandableBetHistoryAdapter;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.response.history.GetPastBetsResponseData;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.bethistory.PastGameBet;
import pt.inm.jscml.views.betscommon.BetFactory;
import pt.inm.jscml.views.betscommon.BetType;

public class BetHistoryListFragment extends PagerItemFragment {
    private static final String TAG = "BetHistoryListFragment";

    /**
     * Argument keys: newInstance stores the game type and the optional response data under them,
     * and doFindViews reads both back.
     */
    private static final String TYPE_ARG = "::TYPE_ARG";
    private static final String DATA_ARG = "::DATA_ARG";

    /**
     * Row count below which a phone list gets its adapter without the scale-in animation; at 0 no
     * list is that short, so any non-empty phone list gets the animated adapter.
     */
    private static final int PAGE_SIZE = 0;
    /**
     * Maps each game type to its filter code; the codes for the single games are distinct powers
     * of two.
     */
    static final HashMap<ListGameType, Integer> TYPE_TO_FILTER;

    private ListGameType _type;
    private ListView _lv;
    /**
     * Phone adapter; it is set only once a non-empty phone list has been built, and doFindViews
     * uses that to skip rebuilding.
     */
    private ExpandableBetHistoryAdapter _adapter;
    /**
     * Tablet adapter; it is set only once a non-empty tablet list has been built, and doFindViews
     * uses that to skip rebuilding.
     */
    private BetHistoryGamesAdapter _tabletAdapter;

    /**
     * Bets shown by either adapter, indexed by list position; selectPosition takes the detail view
     * from here.
     */
    private ArrayList<PastGameBet> _gameBets;

    private ScrollView _tabletDetailContainer;
    private View _tvSelectBet;
    /**
     * Detail view currently shown in the tablet pane, replaced on each selection.
     */
    private View _currentBetDetailView;
    /**
     * On API 16 tablets this lets one ACTION_UP on the list re-click the selected row; the flag is
     * cleared by that click and set again when a scroll comes to rest.
     */
    private boolean _canDetectUpActionOnList = true;
    /**
     * True only on Android 4.1 (API 16), where the tablet list is driven by the adapter's own
     * click listener and the delayed touch handling in executeRequest.
     */
    private boolean _isAPI16 = false;

    private GetPastBetsResponseData _data;

    /**
     * Calls the one-argument factory first so the arguments bundle exists, then adds the response
     * data to it as a Serializable.
     */
    public static BetHistoryListFragment newInstance(ListGameType type, GetPastBetsResponseData data) {
        BetHistoryListFragment f = newInstance(type);
        f.getArguments().putSerializable(DATA_ARG, data);
        return f;
    }

    public static BetHistoryListFragment newInstance(ListGameType type) {
        BetHistoryListFragment f = new BetHistoryListFragment();

        Bundle args = new Bundle();
        args.putSerializable(TYPE_ARG, type);
        f.setArguments(args);

        return f;
    }

    static {
        TYPE_TO_FILTER = new HashMap<ListGameType, Integer>();

        TYPE_TO_FILTER.put(ListGameType.All, 1599);

        TYPE_TO_FILTER.put(ListGameType.Euromillions, 1);
        TYPE_TO_FILTER.put(ListGameType.Annuity, 1024);
        TYPE_TO_FILTER.put(ListGameType.Totoloto, 2);
        TYPE_TO_FILTER.put(ListGameType.Joker, 64);
        TYPE_TO_FILTER.put(ListGameType.LotariaClassica, 16);
        TYPE_TO_FILTER.put(ListGameType.LotariaPopular, 8);

        TYPE_TO_FILTER.put(ListGameType.Totobola, 4);
        TYPE_TO_FILTER.put(ListGameType.Totobola_Extra, 128);

        TYPE_TO_FILTER.put(ListGameType.Raspadinha, 32);

        TYPE_TO_FILTER.put(ListGameType.Sm, 512);
    }

    /**
     * Maps a list type to the bet factory's type. All has no single bet type and, like any
     * unmapped value, throws, so create handles All before calling here.
     */
    private static BetType convertEnum(ListGameType type) {
        switch (type) {
            case Euromillions:
                return BetType.Euromillions;
            case Annuity:
                return BetType.Annuity;
            case Totoloto:
                return BetType.Totoloto;
            case Totobola:
                return BetType.Totobola;
            case Totobola_Extra:
                return BetType.Totobola_Extra;
            case Joker:
                return BetType.Joker;
            case Raspadinha:
                return BetType.Raspadinha;
            case LotariaClassica:
                return BetType.LotariaClassica;
            case LotariaPopular:
                return BetType.LotariaPopular;
            case Sm:
                return BetType.Sm;
            default:
                throw new RuntimeException(TAG + "convertEnum method invalid param");
        }
    }

    private static int convertGameType(ListGameType type) {
        return TYPE_TO_FILTER.get(type);
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bet_history_list, container, false);
    }

    @Override
    protected void doFindViews(final ViewGroup ll) {
        SantaCasaUtils.updatePaddingFor29(ll);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN){
            _isAPI16 = true;
        }
        // Type and data come from the bundle filled by newInstance; data is null when the
        // one-argument factory was used.
        _type = (ListGameType) getArguments().getSerializable(TYPE_ARG);


        _lv = (ListView) ll.findViewById(android.R.id.list);
        _data = (GetPastBetsResponseData) getArguments().getSerializable(DATA_ARG);

        // Builds the list only while the adapter for the current form factor is missing. An empty
        // history never creates an adapter, so it is rebuilt each time the views are found.
        if((_screen.isTablet() && _tabletAdapter == null)
                || (!_screen.isTablet() && _adapter == null)) {
            executeRequest();
        }

    }

    @Override
    protected void doAddListeners() {
        // On tablets other than API 16, ListView item clicks drive the detail pane. On API 16
        // executeRequest attaches the adapter's own click listener instead, and phones get no
        // click handler here.
        if(_screen.isTablet() && _isAPI16 != true)
        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition(position);
            }
        });
    }
    @Override
    public void onRequestRetry(int attempt) {

    }

    /**
     * Builds the bets synchronously from _data and fills the list; this method sends no request.
     */
    protected void executeRequest() {
            _gameBets = create(_data, _type);

            if(_screen.isTablet()) {

                // For an empty tablet history, the list and detail container are hidden and the
                // empty message is shown. For a single game the message is formatted with that
                // game's toString; for All the layout's own text stays.
                if (_gameBets.isEmpty()) {
                    _rootView.findViewById(R.id.bet_history_tablet_container).setVisibility(View.INVISIBLE);
                    TextView view = ((TextView) _rootView.findViewById(R.id.bet_history_empty_text_view));

                    if (_type != ListGameType.All) {
                        view.setText(_screen.getApplicationContext().getString(R.string.no_bets_on_your_history_label_game, _type.toString()));
                    }

                    view.setVisibility(View.VISIBLE);
                } else {
                    // The detail pane and its prompt are looked up only here, so selectPosition
                    // works only after this branch has run.
                    _tabletDetailContainer = (ScrollView) _rootView.findViewById(R.id.bet_history_detail_container);
                    _tvSelectBet = _rootView.findViewById(R.id.bet_history_list_select_bet_message);

                    _tabletAdapter = new BetHistoryGamesAdapter(_screen, _gameBets, _isAPI16);
                    if (_gameBets.size() < PAGE_SIZE) {
                        _lv.setAdapter(_tabletAdapter);
                    } else {
                        _lv.setAdapter(_tabletAdapter);
                    }
                    // On API 16, clicks come from the adapter. After 1.6 s a touch listener is
                    // added that, on an ACTION_UP, re-clicks the row the adapter holds as
                    // selected.
                    if(_isAPI16) {
                        _tabletAdapter.setOnItemClickListener(new BetHistoryGamesAdapter.OnClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                selectPosition(position);
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _lv.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                        // The flag limits this to one click until the next scroll
                                        // settles; returning false leaves normal list touch
                                        // handling, scrolling included, in place.
                                        if (_canDetectUpActionOnList && event.getAction() == MotionEvent.ACTION_UP) {
                                            _canDetectUpActionOnList = false;
                                            int pos = _tabletAdapter.getSelectedPos();
                                            _tabletAdapter.performItemClick(pos);

                                        }
                                        return false;
                                    }
                                });
                                _lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // Re-arms the ACTION_UP click once scrolling stops.
                                        if (scrollState == SCROLL_STATE_IDLE) {
                                            _canDetectUpActionOnList = true;
                                        }

                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                    }
                                });
                            }
                        }, 1600);
                    }
                    // After 1.5 s, selects the first row if there is one, which is 100 ms before
                    // the API 16 touch listener is added. 1000 is only the message code, which the
                    // callback never checks. Other tablets use ListView.performItemClick with a
                    // freshly built row view, which reaches the listener from doAddListeners and
                    // so selectPosition(0).
                    new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (_tabletAdapter.getCount() > 0) {
                                if(_isAPI16){
                                    _tabletAdapter.performItemClick(0);
                                }else {
                                    _lv.performItemClick(
                                            _tabletAdapter.getView(0, null, null),
                                            0,
                                            _tabletAdapter.getItemId(0));
                                }
                            }
                            return true;
                        }
                    }).sendEmptyMessageDelayed(1000, 1500);

                }
            } else {
                // An empty phone history shows the same message as on tablets, but nothing else is
                // hidden.
                if (_gameBets.isEmpty()) {
                    TextView view =((TextView) _rootView.findViewById(R.id.bet_history_empty_text_view));

                    if (_type != ListGameType.All) {
                        view.setText(_screen.getApplicationContext().getString(R.string.no_bets_on_your_history_label_game, _type.toString()));
                    }

                    view.setVisibility(View.VISIBLE);
                } else {
                    _adapter = new ExpandableBetHistoryAdapter(_screen, _gameBets);

                    // The animation adapter is attached to the list and, for lists of at least
                    // PAGE_SIZE rows, the list receives it in place of _adapter.
                    ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(_adapter);
                    scaleInAnimationAdapter.setAbsListView(_lv);

                    if (_gameBets.size() < PAGE_SIZE) {
                        _lv.setAdapter(_adapter);
                    } else {
                        _lv.setAdapter(scaleInAnimationAdapter);
                    }
                }
            }

    }

     /**
      * For All, the factory returns every game's past bets. Any other type is first converted to a
      * BetType; for example, Totobola leads to BetFactory.PastBets.create(data, BetType.Totobola).
      */
     private ArrayList<PastGameBet> create(GetPastBetsResponseData data, ListGameType type) {
        if (type == ListGameType.All) {
            return BetFactory.PastBets.createAll(data);
        }
        return BetFactory.PastBets.create(data, convertEnum(type));
    }

    /**
     * Shows the bet at position in the tablet pane: hides the prompt, marks the row selected,
     * scrolls the pane to the top and swaps in the bet's detail view. A position outside _gameBets
     * throws IndexOutOfBoundsException.
     */
    private void selectPosition(int position) {
        _tvSelectBet.setVisibility(View.INVISIBLE);
        _tabletAdapter.setSelected(position);
        _tabletDetailContainer.fullScroll(View.FOCUS_UP);

        _tabletDetailContainer.removeAllViews();
        _currentBetDetailView = _gameBets.get(position).getDetailGameView(LayoutInflater.from(_screen), null, _tabletDetailContainer);
        _tabletDetailContainer.addView(_currentBetDetailView);
    }
}
