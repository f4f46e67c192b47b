/*
 * Shows the user's active bets in a pager with one tab for all games followed by one tab per game,
 * and lets the user cancel a bet after confirming. doFindViews styles the tab strip, creates the
 * adapter and starts the fetch. The adapter is attached to the pager only once the response
 * arrives, and getItem hands that response to each page fragment. The two ask methods store the
 * bet ids and show a confirm dialog. A positive click sends cancelBet, which on success shows the
 * server message, refreshes the balance and fetches again. onRequestRetry repeats whichever
 * request failed, and onDestroy removes the page fragments from their fragment manager.
 */
package pt.inm.jscml.screens.fragments.activebets;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.components.BetHistorySlidingTabStrip;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.bets.CancelActiveBetRequest;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.bets.CancelActiveBetResponseData;
import pt.inm.jscml.http.entities.response.bets.GetActiveBetsResponseData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.webrequests.RequestManager;

/**
 * Shows the user's active bets, one tab per game
 *
 */
public class ActiveBetsFragment extends MainScreenFragment implements ConfirmDialogClickListener {
	/**
	 * Returned by doGetTag and used to label requests, logs and the help dialog.
	 */
	private final String TAG = "ActiveBetsFragment";

	private NonSwipeViewPager _viewPager;
	private ActiveBetsPagerAdapter _adapter;
	/**
	 * Stays null until the first successful fetch and is replaced on every later fetch.
	 */
	private GetActiveBetsResponseData _responseData;
	/**
	 * Set by askCancelBet or askCancelBetWithJoker and read by cancelBet. A cancel retry reuses
	 * these values.
	 */
	private String _cancelId;
	private String _cancelIdSeqNum;
	private BetHistorySlidingTabStrip _pagerIndicator;

	public ActiveBetsFragment() {
		super();
	}

	/**
	 * @return instance
	 */
	public static MainScreenFragment newInstance() {
		ActiveBetsFragment fragment = new ActiveBetsFragment();
		return fragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bets_at_stake, container, false);
	}

	@Override
	protected void doFindViews(ViewGroup container) {
		SantaCasaUtils.updatePaddingFor29(container);
		_pagerIndicator = (BetHistorySlidingTabStrip) container.findViewById(R.id.bets_at_stake_tabs);
		_pagerIndicator.setDeviceType(_screen.isTablet());
		_pagerIndicator.setAllCaps(false);
		if(_screen.isTablet()){
			// applyDimension converts sp to pixels, and the cast truncates. At a density of 2.0
			// and font scale 1.0, 20sp becomes 40px on tablets and 17sp becomes 34px on phones.
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
			_pagerIndicator.setDividerColor(getResources().getColor(R.color.transparent));
			final float tabWidth = getResources().getDimension(R.dimen.keys_and_results_tab_list_item_width);
			// The tab width comes from a dimension in pixels and is truncated to an int.
			_pagerIndicator.setTabWidth((int) tabWidth);
		}else{
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
		}
		_pagerIndicator.setTextColorResource(R.color.steps_bold_green);
		_pagerIndicator.setUnderlineColorResource(R.color.transparent);
		_pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

		_viewPager = (NonSwipeViewPager) container.findViewById(R.id.bets_at_stake_view_pager);

		// The adapter is created now but attached only after the fetch succeeds, so the pager
		// shows no pages until then.
		_adapter = new ActiveBetsPagerAdapter();
		doRequest();
	}

	private void doRequest() {
		addRequest(WebRequestsContainer.getInstance().getBetsRequests().getActiveBets(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_ACTIVE_BETS_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetActiveBetsResponseData>() {

			@Override
			public void onRequestSuccess(final GetActiveBetsResponseData responseEntity) {
				_responseData = responseEntity;
				// Keeps one page on each side of the current page alive.
				_viewPager.setOffscreenPageLimit(1);
				// The pager gets its adapter before the strip is bound, so the strip can build its
				// tabs from the adapter's count and titles.
				_viewPager.setAdapter(_adapter);
				_pagerIndicator.setViewPager(_viewPager);
			}
		}), Constants.RequestsEnum.GET_ACTIVE_BETS_REQUEST_ID.ordinal());
	}

	@Override
	public void onRequestRetry(int rsId) {
		// The failed request is matched by its request-id ordinal. An unknown id falls back to a
		// fresh fetch and logs it, and super.onRequestRetry runs in every case.
		if (rsId == Constants.RequestsEnum.GET_ACTIVE_BETS_REQUEST_ID.ordinal()){
			doRequest();
		}else if (rsId == Constants.RequestsEnum.CANCEL_ACTIVE_BET_REQUEST_ID.ordinal()){
			cancelBet();
		}else{
			doRequest();
			DLog.e(TAG, "Unhandled onRequestRetry" + rsId);
		}
		super.onRequestRetry(rsId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (_adapter != null) {
			// Runs over all nine page fragments. Those that were never added have no fragment
			// manager and are skipped. commitAllowingStateLoss lets the removal go through after
			// state has been saved, and any exception is only logged.
			for (ActiveBetsListFragment fragment : _adapter._fragments) {
				if (fragment.getFragmentManager() != null) {
					try {
						fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					} catch (Exception e) {
						DLog.e(TAG, "Cannot remove fragment " + e.getMessage());
					}
				}
			}
		}
	}

	@Override
	protected void doOnActionBarButtonClicked(int resourceButton) {
		// Only a button value of 1 triggers the help fetch; any other value is ignored.
		if (resourceButton == 1){
			final GetBackOfficeContentRequest getBackOfficeContentRequest = new GetBackOfficeContentRequest();
			getBackOfficeContentRequest.setContentId(BackOfficeContentId.HELP_APOSTAS_EM_JOGO);
			addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG,
					Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), getBackOfficeContentRequest, new RequestManager.RequestListener<BackOfficeContentDetailData>() {

				@Override
				public void onRequestSuccess(final BackOfficeContentDetailData entity) {
					// Shows the returned title and content in a dialog tagged with TAG.
					final BackOfficeContentDialogFragment fragment = BackOfficeContentDialogFragment.newInstance(entity.getTitle(), entity.getContent());
					fragment.show(getFragmentManager(), TAG);
				}
			}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
		}
	}

	@Override
	protected void doAddListeners() {
	}

	@Override
	protected void doObtainArguments(final Bundle arguments) {
	}
	
	@Override
	public int getTitleRscId() {
		return R.string.active_bets_title;
	}
	
	@Override
	public int getStackLevel(){
		return 0;
	}
	
	@Override
	public boolean menuSwipeEnable() {
		return false;
	}
	
	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}

	private class ActiveBetsPagerAdapter extends PagerSlidingTabStrip.ResourceStatePagerAdapter {
		/**
		 * Tab icons by position. Position 0 holds -1 for the all-games tab, and the rest are game
		 * logo drawables. getCount uses this array's length, so it must stay the same length as
		 * _fragments, which is nine for both.
		 */
		final int[] _titles = { -1, R.drawable.logo_euromilhoes, R.drawable.logo_milhao, R.drawable.logo_annuity, R.drawable.logo_totoloto, R.drawable.logo_classica, R.drawable.logo_popular, R.drawable.logo_totobola, R.drawable.logo_totobolaextra };

		/**
		 * Built once per adapter instance, in the same order as _titles. getItem always returns
		 * these same instances.
		 */
		final ActiveBetsListFragment[] _fragments = { ActiveBetsListFragment.newInstance(ListGameType.All), ActiveBetsListFragment.newInstance(ListGameType.Euromillions), ActiveBetsListFragment.newInstance(ListGameType.Sm), ActiveBetsListFragment.newInstance(ListGameType.Annuity), ActiveBetsListFragment.newInstance(ListGameType.Totoloto), 
			ActiveBetsListFragment.newInstance(ListGameType.LotariaClassica), ActiveBetsListFragment.newInstance(ListGameType.LotariaPopular), ActiveBetsListFragment.newInstance(ListGameType.Totobola), ActiveBetsListFragment.newInstance(ListGameType.Totobola_Extra) };

		public ActiveBetsPagerAdapter() {
			// The pages live in the activity's support fragment manager rather than this
			// fragment's own, so onDestroy removes them explicitly.
			super(_screen.getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			final ActiveBetsListFragment fragment = _fragments[position];
			// Every call gives the page the latest response, so a page created after a refetch
			// sees the new data.
			fragment.setEntity(_responseData);
			return fragment;
		}

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public int getResourceTitle(int position) {
			return _titles[position];
		}

	}

	/**
	 * Called when the user clicks cancel in the 'Bets at Stake' section
	 * 
	 * @param idSeqStr
	 * @param idSeqNumOrGameSeqNum
	 * @param isSm
	 * @param isSomEnabled
	 * @param message - shown when neither SM message applies; a default is used when empty
	 */
	public void askCancelBet(final String idSeqStr, final String idSeqNumOrGameSeqNum, final boolean isSm, final boolean isSomEnabled, String message) {
		// Store the ids before the dialog so cancelBet can read them after confirmation. The
		// message is chosen in order: SM with SOM enabled, then SM alone, then the caller's
		// message. A null or empty caller message falls back to the default, so isSm=false with ""
		// shows cancel_bet_dialog_message.
		_cancelId = idSeqStr;
		_cancelIdSeqNum = idSeqNumOrGameSeqNum;
		if (isSm && isSomEnabled) {
			message = getString(R.string.cancel_bet_sm_som);
		} else if (isSm && !isSomEnabled) {
			message = getString(R.string.cancel_bet_sm);
		} else {
			if(message == null || message.length() <= 0) {
				message = getString(R.string.cancel_bet_dialog_message);
			}
		}
		// CANCEL_BET_DIALOG_ID makes a positive click on this dialog call cancelBet.
		showConfirmDialog(null, message, getString(R.string.label_confirm), getString(R.string.return_label), Constants.DialogsEnum.CANCEL_BET_DIALOG_ID.ordinal());
	}

	/**
	 * Called when the user clicks cancel on a bet with Joker in the 'Bets at Stake' section
	 * 
	 * @param idSeq
	 * @param idSeqNumOrGameSeqNum
	 * @param isSm
	 * @param isSomEnabled
	 */
	public void askCancelBetWithJoker(final String idSeq, final String idSeqNumOrGameSeqNum, final boolean isSm, final boolean isSomEnabled) {
		_cancelId = idSeq;
		_cancelIdSeqNum = idSeqNumOrGameSeqNum;
		// Starts from the default Joker message and replaces it only in the two SM cases. No
		// caller message is accepted.
		String msg = getString(R.string.cancel_bet_dialog_message_joker);
		if (isSm && isSomEnabled) {
			msg = getString(R.string.cancel_bet_joker_som_sm);
		} else if (isSm && !isSomEnabled) {
			msg = getString(R.string.cancel_bet_joker_sm);
		}
		showConfirmDialog(null, msg, getString(R.string.label_confirm), getString(R.string.return_label), Constants.DialogsEnum.CANCEL_BET_DIALOG_ID.ordinal());
	}

	/**
	 * Sends the request that cancels the selected bet
	 */
	private void cancelBet() {
		CancelActiveBetRequest cancelActiveBetRequest = new CancelActiveBetRequest();
		// Sends the stored ids. If neither ask method has run, both are still null.
		cancelActiveBetRequest.setWagerId(_cancelId);
		cancelActiveBetRequest.setGameSeqNum(_cancelIdSeqNum);
		addRequest(WebRequestsContainer.getInstance().getBetsRequests().cancelActiveBet(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.CANCEL_ACTIVE_BET_REQUEST_ID.ordinal()), cancelActiveBetRequest, new RequestManager.RequestListener<CancelActiveBetResponseData>() {
			@Override
			public void onRequestSuccess(final CancelActiveBetResponseData entity) {
				// After a successful cancel, the screen shows the server's message, then refreshes
				// the balance and fetches the active bets again.
				_screen.showAlertDialog(null, entity.getMessage(), 0);
				_screen.updateUserBalance();
				// Reload the info
				doRequest();
			}
		}), Constants.RequestsEnum.CANCEL_ACTIVE_BET_REQUEST_ID.ordinal());
	}

	@Override
	public void onPositiveDialogClick(final int dialogTypeID, final Bundle args) {
		// Only the cancel-bet dialog is handled here; any other dialog id goes to the base class.
		if (dialogTypeID == Constants.DialogsEnum.CANCEL_BET_DIALOG_ID.ordinal()) {
			cancelBet();
		} else {
			super.onPositiveDialogClick(dialogTypeID, args);
		}
	}

	@Override
	public void onNegativeDialogClick(final int dialogTypeID, final Bundle args) {
		// Adds nothing and only delegates to the base class.
		super.onNegativeDialogClick(dialogTypeID, args);
	}
}
