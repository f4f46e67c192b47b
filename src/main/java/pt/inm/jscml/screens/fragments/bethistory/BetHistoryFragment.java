/*
 * Shows the user's past bets in a tab pager with one tab per game logo, loaded from the server
 * according to a filter. When the views are found, a filter dialog opens at once, and its result
 * reaches onFilterApplied, which builds a GetPastBetsRequest and sends it. Each successful
 * response replaces the pager adapter with one whose tabs all share that single response. The last
 * history request and the last replay wager are kept so onRequestRetry can resend whichever
 * request failed. Instant lottery bets are replayed by asking the server for a replay URL and
 * opening the play screen with it.
 */
package pt.inm.jscml.screens.fragments.bethistory;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip.ResourceStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.InstantLotteryWebRequests.ReplayResponse;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.history.GetPastBetsRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.history.GetPastBetsResponseData;
import pt.inm.jscml.http.entities.response.history.InstantLotteryHistoryWagerData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.InstantLotteryPlayScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.jscml.views.bethistory.ImagePagerSlidingTabStrip;
import pt.inm.jscml.views.bethistory.PastRaspadinhaBet;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class BetHistoryFragment extends MainScreenFragment implements BetHistoryFilterDialogFragment.FilterDialogResultListener, PastRaspadinhaBet.InstantLotteryReplayListener {

  /**
   * Used both on the replay SCWebRequest below and to recognise the replay in onRequestRetry.
   */
  private static final int REPLAY_IL_REQUEST_ID = 0;
  private static final String TAG = BetHistoryFragment.class.getSimpleName();
  
  /**
   * Shared by all instances and filled once in the static block, holding only the filter button.
   */
  private static final List<ActionBarButton> ACTION_BAR_BUTTONS = new ArrayList<ActionBarButton>();
	static {
		ACTION_BAR_BUTTONS.add(ActionBarButtonContainer.FILTER_ACTION_BAR_BUTTON);
	}

  public static BetHistoryFragment newInstance() {
    return new BetHistoryFragment();
  }

  private NonSwipeViewPager _viewPager;
  private ImagePagerSlidingTabStrip _pagerSlidingTabStrip;

  private BetHistoryFilterDialogFragment _dialog;
  private FilterData _filter;

  /**
   * Last built request; doBetHistoryRequest resends it on retry and does nothing while it is null,
   * that is, before any filter has been applied.
   */
  private GetPastBetsRequest _lastReq;

  private BetHistoryPagerAdapter _adapter;
  
  /**
   * Given through setBundle and passed to the filter dialog opened from the action bar; the first
   * dialog opened in doFindViews gets no bundle.
   */
  private Bundle _bundle;

  @Override
  public String doGetTag() {
    return TAG;
  }

  @Override
  protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_bet_history, container, false);
  }

  @Override
  protected void doFindViews(ViewGroup rootView) {
    _pagerSlidingTabStrip = (ImagePagerSlidingTabStrip) rootView.findViewById(R.id.bet_history_tabs);
    _pagerSlidingTabStrip.setAllCaps(false);
    if (_screen.isTablet()) {
      // The sp size is converted to whole pixels, so 19 sp at a scaled density of 2.0 gives 38 px,
      // while phones use 17 sp, which gives 34 px at the same density.
      _pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()));
      _pagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
    }else{
      _pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
    }
    _pagerSlidingTabStrip.setTextColorResource(R.color.steps_bold_green);
    _pagerSlidingTabStrip.setUnderlineColorResource(R.color.transparent);
    _pagerSlidingTabStrip.setIndicatorColorResource(R.color.steps_bold_green);
    
    
     _viewPager = (NonSwipeViewPager) _rootView.findViewById(R.id.bet_history_view_pager);
    
    _dialog = BetHistoryFilterDialogFragment.newInstance();
    _dialog.setApplyOnClose(true);
    // Shown from the child fragment manager as soon as the views are found, with apply-on-close
    // on, unlike the action bar dialog, which turns it off.
    _dialog.show(getChildFragmentManager(), "filtro");
    
  }
  

  @Override
  public void onFilterApplied(FilterData filter) {
    // Each applied filter starts a new request at page 0 and drops the previous one.
    _lastReq = new GetPastBetsRequest();
    _lastReq.setPageNumber(0);
    _filter = filter;
    if (_filter != null) {
      _lastReq.setGameType(_filter.getGames());
      _lastReq.setOnlyWinningBets(_filter.isWinningOnly());
      // An empty channel list leaves the channel unset, so the default below applies.
      if (!_filter.getChannels().isEmpty()) {
        _lastReq.setChannel(_filter.getChannels());
      }
      _lastReq.setBetId(_filter.getId());
      _lastReq.setStartDate(filter.getStartDate());
      _lastReq.setEndDate(filter.getEndDate());
      DLog.d(TAG, "id:" + _filter.getId() + ",games:" + _filter.getGames() + ",enddate:" + _filter.getEndDate() + ",channel:" + _lastReq.getChannel()); 
    }
    // With no filter or no chosen channels, the request is limited to the Mobile channel.
    if(_lastReq.getChannel() == null){
      ArrayList<BetChannel> channels = new ArrayList<BetChannel>();
      channels.add(BetChannel.Mobile);
      _lastReq.setChannel(channels);
    }
    
    doBetHistoryRequest();

  }

  private void doBetHistoryRequest() {
    if (_lastReq != null) {
      // Registered under the history request id, which onRequestRetry uses to resend _lastReq.
      addRequest(WebRequestsContainer.getInstance().getBetHistoryRequests().getBetHistory(_screen, new SCWebRequest(TAG, RequestsEnum.BET_HISTORY_REQUEST_ID.ordinal()), _lastReq, new RequestListener<GetPastBetsResponseData>() {
        @Override
        public void onRequestSuccess(GetPastBetsResponseData response) {
          // Each response gets a new adapter on the child fragment manager; every tab's list
          // fragment receives the same response and picks its own game through its ListGameType.
          _adapter = new BetHistoryPagerAdapter(BetHistoryFragment.this.getChildFragmentManager(), response);
          // Keeps one page on each side of the current tab alive.
          _viewPager.setOffscreenPageLimit(1);

          _viewPager.setAdapter(_adapter);
          // Binding the strip again makes it read the new adapter's tab count and logos.
          _pagerSlidingTabStrip.setViewPager(_viewPager);
        }
      }), RequestsEnum.BET_HISTORY_REQUEST_ID.ordinal());

    }
  }
  
  private InstantLotteryHistoryWagerData _replayData;
  private WebRequest _replayIlWebRequest = new SCWebRequest(TAG, REPLAY_IL_REQUEST_ID);

  @Override
  public void onReplayClick(final InstantLotteryHistoryWagerData wagerData) {
    // Kept so onRequestRetry can repeat the replay for the same wager.
    _replayData = wagerData;
    WebRequestsContainer.getInstance().getInstantLotteryWebRequests().replayInstantLottery(_screen, _replayIlWebRequest, _screen.isTablet(), wagerData.getWagerId(), new RequestListener<ReplayResponse>() {

      @Override
      public void onRequestSuccess(ReplayResponse response) {
        // Opens the play screen with the server's replay URL, an orientation derived from the
        // wager and the replay flag set.
        Intent i = new Intent(_screen, InstantLotteryPlayScreen.class);
        i.putExtra("ARG_URL", response.gameServerReplayUrl);
        i.putExtra("ARG_ORIENTATION", InstantLotteryPlayScreen.getOrientation(wagerData.getGameOrientation()));
        i.putExtra("ARG_REPLAY", true);
        _screen.startActivity(i);
      }
    });
  }
 
  @Override
  public void setBundle(Bundle bundle){
	 _bundle = bundle;
  }
  
  @Override
  public void onDestroyView(){
	  super.onDestroyView();
	
  }
  
  @Override
	protected void doAddListeners() {

	}
  
  @Override
  protected void doObtainArguments(Bundle arguments) {
  
  }

  @Override
  protected void doOnActionBarButtonClicked(int buttonId) {
    // Button 2 opens the filter dialog again with the stored bundle and apply-on-close off; button
    // 1 fetches the help content.
    if(buttonId == 2){
      _dialog = BetHistoryFilterDialogFragment.newInstance(_bundle);
      _dialog.setApplyOnClose(false);
      _dialog.show(getFragmentManager(), "filtro");      
    } else if (buttonId == 1) {
      getBackContentOffice();
    }
  }
  
  private void getBackContentOffice() {
    GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
    // Asks for the bet history help content and shows its title and body in a dialog once it
    // arrives.
    request.setContentId(BackOfficeContentId.HELP_HISTORICO_APOSTAS);

    addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), request, new RequestListener<BackOfficeContentDetailData>() {
      @Override
      public void onRequestSuccess(BackOfficeContentDetailData response) {
        BackOfficeContentDialogFragment.newInstance(response.getTitle(), response.getContent())
          .show(getFragmentManager(), doGetTag());
        }
      }), RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
  }

  @Override
	public void onRequestRetry(int requestId) {
	  // The superclass handles the retry first, then the failed request is sent again, chosen by
	  // its id.
	  super.onRequestRetry(requestId);
    if (requestId == RequestsEnum.BET_HISTORY_REQUEST_ID.ordinal()) {
      doBetHistoryRequest();
    } else if (requestId == RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
      getBackContentOffice();
    } else if (requestId == REPLAY_IL_REQUEST_ID) {
      onReplayClick(_replayData);
    }
  }
  
  @Override
  protected List<ActionBarButton> doGetActionBarButtons() {
    return ACTION_BAR_BUTTONS;
  }

  @Override
  public int getTitleRscId() {
    return R.string.bet_history_action_bar_title;
  }
  
  @Override
  public int getStackLevel() {
    return 0;
  }
  
	@Override
	public boolean menuSwipeEnable() {
		return false;
	}
	
 

  private class BetHistoryPagerAdapter extends ResourceStatePagerAdapter {

    /**
     * The index maps to the ListGameType ordinal through intToEnum (Joker has no tab), and the
     * length sets the tab count. Position 0 holds -1 instead of a drawable id. Adding or
     * reordering entries must follow the enum's order.
     */
    final int[] _titles = { -1, R.drawable.logo_euromilhoes, R.drawable.logo_milhao, R.drawable.logo_annuity, R.drawable.logo_totoloto, R.drawable.logo_classica, R.drawable.logo_popular, R.drawable.logo_totobola, R.drawable.logo_totobolaextra, R.drawable.logo_raspadinha };

    private final GetPastBetsResponseData _data;

    public BetHistoryPagerAdapter(FragmentManager fm, GetPastBetsResponseData data) {
      super(fm);
      this._data = data;
    }

    /**
     * One slot per tab, filled by getItem, so retries reach each list fragment created so far;
     * tabs never created stay null and are skipped.
     */
    private PagerItemFragment[] pagerItemFragments = new PagerItemFragment[_titles.length];

    public void onRequestRetry(int requestId) {
      for (PagerItemFragment f : pagerItemFragments) {
        if (f != null) {
          f.onRequestRetry(requestId);
        }
      }
    }

    @Override
    public Fragment getItem(int position) {
      // Each call makes a new list fragment for the tab's game type with the shared response and
      // records it in its slot.
      BetHistoryListFragment fragment = BetHistoryListFragment.newInstance(intToEnum(position), _data);
      pagerItemFragments[position] = fragment;
      return fragment;
    }

    /**
     * Positions below Joker's ordinal keep their value and the rest move up one, so with ten tabs
     * and Joker at or before ordinal 9, position 9 reads ordinal 10 and the enum needs at least
     * eleven constants.
     */
    private ListGameType intToEnum(int num) {
      // Maps a position to an ordinal, skipping Joker, which has no tab.
      return ListGameType.values()[num < ListGameType.Joker.ordinal() ? num : num + 1];
    }

    @Override
    public int getCount() {
      // The ten entries of _titles give ten tabs.
      return _titles.length;
    }

    @Override
    public int getResourceTitle(int position) {
      return _titles[position];
    }

  }

}
