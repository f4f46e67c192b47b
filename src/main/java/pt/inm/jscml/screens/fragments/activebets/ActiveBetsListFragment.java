/*
 * Shows the user's active bets for one game type, or for all types, as a list built from response
 * data passed in through setEntity. On phones the list uses an expandable adapter wrapped in a
 * scale-in animation. On tablets a plain adapter sits beside a scrollable detail pane that shows
 * the selected bet's detail view. Data may arrive before or after the views exist: setEntity
 * always stores it but only rebuilds the list once doFindViews has set _isFragmentCreated, and
 * doFindViews builds from whatever was stored.
 */
package pt.inm.jscml.screens.fragments.activebets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.activebets.ActiveBetsAdapter;
import pt.inm.jscml.adapters.activebets.ExpandableActiveBetsAdapter;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.response.bets.GetActiveBetsResponseData;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.views.activebets.ActiveGameBet;
import pt.inm.jscml.views.betscommon.BetFactory;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveBetsListFragment extends BaseFragment {

	private final static String TAG = ActiveBetsListFragment.class.getSimpleName();
	private static final String TYPE_ARG = "::TYPE_ARG";
  
	/**
	 * The type is stored as a serializable argument and read back in doFindViews, so it is still
	 * there when the framework recreates the fragment.
	 */
	public static ActiveBetsListFragment newInstance(ListGameType type) {
		ActiveBetsListFragment fragment = new ActiveBetsListFragment();
	    Bundle args = new Bundle();
	    args.putSerializable(TYPE_ARG, type);
	    fragment.setArguments(args);
	    return fragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}
    
	private ListView _lv;
	private ExpandableActiveBetsAdapter _adapter;
	private ActiveBetsAdapter _tabletAdapter;
	
	private View _detailView;

	private View _tvSelectBet;
	
	private ListGameType _type;
	/**
	 * Set in doFindViews and cleared in onDestroy; setEntity touches views only while it is true.
	 */
	private boolean _isFragmentCreated;
	
	/**
	 * Last data given to setEntity, kept so doFindViews can build the list when the data came
	 * first.
	 */
	private GetActiveBetsResponseData _gamesData;
	private List<ActiveGameBet> _gameBets;

	
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_bet_history_list, container, false);

	}

	@Override
	protected void doFindViews(ViewGroup view) {
		_isFragmentCreated = true;
		// The fragment must be created through newInstance, since the type read here is
		// dereferenced right below.
		_type = (ListGameType)getArguments().getSerializable(TYPE_ARG);
		
		_lv = (ListView) view.findViewById(android.R.id.list);

	    if(_type.equals(ListGameType.All)){
	        _gameBets = BetFactory.ActiveBets.createAll(_gamesData);
	      }
	      else {
	        // Only non-All types reach convertEnum, which throws for any type it has no case for.
	        _gameBets = BetFactory.ActiveBets.create(_gamesData, convertEnum(_type));
	      }
	    
	    if(_screen.isTablet()){
	    	
	    _tabletDetailContainer = (ScrollView) view.findViewById(R.id.bet_history_detail_container);
	    _tvSelectBet = view.findViewById(R.id.bet_history_list_select_bet_message);
	    // _tabletAdapter is assigned here only when the list is not empty; setEntity assigns it
	    // in every case.
	    if(_gameBets.isEmpty()) {
	    	view.findViewById(R.id.bet_history_tablet_container).setVisibility(View.INVISIBLE);
			TextView empty = (TextView)view.findViewById(R.id.bet_history_empty_text_view);
			empty.setText(R.string.no_bets_on_your_active_bets);
			empty.setVisibility(View.VISIBLE);
	    }
	    else{
	    	_tabletAdapter = new ActiveBetsAdapter(_screen, _gameBets);
	    	_lv.setAdapter(_tabletAdapter);
	    	
	    	// seleciona a primeira aposta após um breve atraso
	    	Handler h = new Handler(new Handler.Callback() {	
		
				@Override
				public boolean handleMessage(Message msg) {
					if(_tabletAdapter.getCount() > 0){
						// Runs a second after posting, when setEntity has already replaced
						// _tabletAdapter; the click goes through the listener from doAddListeners,
						// which calls selectPosition(0) and fills the detail pane.
						_lv.performItemClick(_tabletAdapter.getView(0, null, null), 0, _tabletAdapter.getItemId(0));
					}
					return true;	
				}
			});
	    	// handleMessage ignores the message, so only the delay of 1000 ms matters here.
	    	h.sendEmptyMessageDelayed(1000, 1000); 
	    }
	    }
	    else{
	    	if(_gameBets.isEmpty()){
	    		TextView empty = (TextView)view.findViewById(R.id.bet_history_empty_text_view);
	    		empty.setText(R.string.no_bets_on_your_active_bets);
	    		if(_type!=ListGameType.All)
	    			empty.setText(R.string.no_bets_on_your_active_bets);
	    		empty.setVisibility(View.VISIBLE);
	    	}
	    	else{
	    		_adapter = new ExpandableActiveBetsAdapter(_screen, _type, _gameBets);
	    		
	    		ScaleInAnimationAdapter scaleInAnimation = new ScaleInAnimationAdapter(_adapter);
	    		scaleInAnimation.setAbsListView(_lv);
	    		
	    		_lv.setAdapter(scaleInAnimation);
	    	}
	    		
	    }

		// This rebuilds _gameBets from the same data and rebuilds the adapter. On tablets it also
		// shows the "select a bet" prompt, which selectPosition hides again.
		setEntity(_gamesData);
	}

	@Override
	protected void doAddListeners() {
		if (_screen.isTablet()) {
			_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Ignores positions outside the current bet list, which setEntity can replace
					// at any time.
					if (position == -1 || position >= _gameBets.size())
						return;

					selectPosition(position);
				}
			});
		}

	}
	
	/**
	 * Tablet only. It relies on the detail container, prompt and tablet adapter set in doFindViews
	 * and setEntity.
	 */
	private void selectPosition(int position){		

		// Hides the prompt that setEntity shows for a non-empty list.
		_tvSelectBet.setVisibility(View.INVISIBLE);
		_tabletAdapter.setSelected(position);
		// The pane is scrolled to its top and emptied before the new view is added, so it holds
		// one detail view at a time.
		_tabletDetailContainer.fullScroll(ScrollView.FOCUS_UP);
		
		// borrar a detail antiga
		_tabletDetailContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(_screen);
		_detailView = _gameBets.get(position).getDetailGameView(inflater, null, _tabletDetailContainer);

		_tabletDetailContainer.addView(_detailView);
	}

	private ScrollView _tabletDetailContainer;
	
	
	/**
	 * Maps each specific list type to the BetType that BetFactory expects; All and any other
	 * unlisted type throw, so callers check for All first.
	 */
	private BetType convertEnum(ListGameType gameType){

		switch(gameType){
		case Annuity:
			return  BetType.Annuity;
		case Euromillions:
			return  BetType.Euromillions;
		case Totoloto: 
			return  BetType.Totoloto;
		case Totobola: 
			return  BetType.Totobola;
		case Totobola_Extra:
			return BetType.Totobola_Extra;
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
    
	/**
	 * Stores the data, then, if the views exist, rebuilds _gameBets and replaces the adapter; on
	 * tablets the prompt becomes visible only when the new list has bets.
	 */
	public void setEntity(GetActiveBetsResponseData bet){
        _gamesData=bet;
        if(_isFragmentCreated){
            if(_type.equals(ListGameType.All)){
              _gameBets = BetFactory.ActiveBets.createAll(bet);
            }
            else {
              _gameBets = BetFactory.ActiveBets.create(bet, convertEnum(_type));
            }
    
            if(_screen.isTablet()){
              _tabletAdapter = new ActiveBetsAdapter(_screen, _gameBets);
              _lv.setAdapter(_tabletAdapter);
              if(!_gameBets.isEmpty()){
              _tvSelectBet.setVisibility(View.VISIBLE);
              }
            }
            else{
              _adapter = new ExpandableActiveBetsAdapter(_screen, _type, _gameBets);
              ScaleInAnimationAdapter scaleInAnimation = new ScaleInAnimationAdapter(_adapter);
              scaleInAnimation.setAbsListView(_lv);
              _lv.setAdapter(scaleInAnimation);
            }
        }
      }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// From here on setEntity only stores data until doFindViews runs again.
		_isFragmentCreated= false;
		_detailView=null;
	}

}
