/*
 * Shows the player card and its three balances, fetched from the server. doFindViews hides the
 * help button, finds the views and starts the fetch. On success the screen refreshes the user's
 * main balance, the bet, available prize and locked balances are formatted into their text views,
 * and the card view gets the whole card info. The same fetch runs again from the card's refresh
 * control and from onRequestRetry for its request id. Tapping the how-to-load label fetches
 * back-office content and opens it in a full-screen web view.
 */
package pt.inm.jscml.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.webrequests.RequestManager;

public class PlayerCardFragment extends MainScreenFragment {
	
	/**
	 * Class.toString adds a "class " prefix to the name; the value serves as the request tag and
	 * as doGetTag.
	 */
	private static final String TAG = PlayerCardFragment.class.toString();
	
	private TextView _tvHowToLoadBalance, _tvBetBalance, _tvAvailablePrizeBalance, _tvCaptivePrizeBalance;
	
	private PlayerCardView _playerCard;
	
	public static PlayerCardFragment newInstance() {
			return new PlayerCardFragment();
    }

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected void doObtainArguments(Bundle obtainArguments) {}

	@Override
	protected View doOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_player_card, container, false);
	}

	@Override
	protected void doFindViews(ViewGroup v) {
		// Removes the help button and asks the screen to refresh the action bar. Because
		// doGetActionBarButtons returns null, no share flag is set and this is not a GameFragment,
		// the fragment ends up with an empty button list.
		clearUpdateHelpActionBarButton();
		
		_tvHowToLoadBalance = (TextView)v.findViewById(R.id.load_balance_label);
		
		_playerCard = (PlayerCardView)v.findViewById(R.id.player_card);

		_tvBetBalance = (TextView)v.findViewById(R.id.bets_balance);
		_tvAvailablePrizeBalance = (TextView)v.findViewById(R.id.available_prize_balance);
		_tvCaptivePrizeBalance = (TextView)v.findViewById(R.id.available_prize_captive);
		
		// The fetch starts only after every text view and the card view are found, since the
		// success callback writes to them.
		makeRequest();
	}

	@Override
	public void onRequestRetry(int requestId) {
		// Only the player-card request is reissued; any other id just reaches the logging in the
		// superclass.
		if(requestId == Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal()){
			makeRequest();
		}
		
		super.onRequestRetry(requestId);
	}

	private void makeRequest() {
		// The same ordinal is given to SCWebRequest and used as the tracking key passed to
		// addRequest.
		SCWebRequest request = new SCWebRequest(TAG, Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal());
		addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, request, new RequestManager.RequestListener<GetPlayerCardInfoResponseData>() {
			
			@Override
			public void onRequestSuccess(GetPlayerCardInfoResponseData response) {
				
				//Atualizar Saldo Principal
				_screen.updateUserBalance();
				
				PlayerCardInfoData playerCard= response.getPlayerCardInfo();
				
				// Each balance is run through AmountFormatter before display; the raw info object
				// goes to the card view unformatted.
				String betsBalance = AmountFormatter.format(playerCard.getBetBalance());
				_tvBetBalance.setText(betsBalance);
				
				String availablePrizeBalance = AmountFormatter.format(playerCard.getPrizeBalance());
				_tvAvailablePrizeBalance.setText(availablePrizeBalance);
				
				String captivePrizeBalance = AmountFormatter.format(playerCard.getLockedBalance());
				_tvCaptivePrizeBalance.setText(captivePrizeBalance);
				
				_playerCard.setValues(response.getPlayerCardInfo());
				
			}
		}), Constants.RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal());
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}

	@Override
	protected void doOnActionBarButtonClicked(int id) {}

	@Override
	public int getStackLevel() {
		return FIRST_STACK_LEVEL;
	}

	@Override
	public int getTitleRscId() {
		return R.string.player_card; 
	}

	@Override
	protected void doAddListeners() {
		_tvHowToLoadBalance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetBackOfficeContentRequest getBackOfficeContentRequest = new GetBackOfficeContentRequest();
				getBackOfficeContentRequest.setContentId(BackOfficeContentId.HELP_COMO_CARREGAR_CARTAO_JOGADOR);

				SCWebRequest request = new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());		
				addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, request, getBackOfficeContentRequest, new RequestManager.RequestListener<BackOfficeContentDetailData> (){
					@Override
					public void onRequestSuccess(BackOfficeContentDetailData response) {
						// The title and content of the back-office reply are passed under the two
						// keys that WebViewFullScreenGenericScreen reads.
						Intent i = new Intent(_screen, WebViewFullScreenGenericScreen.class);
						i.putExtra("::WebViewGenericTitleKey::", response.getTitle());
						i.putExtra("::WebViewCGenericContentKey::", response.getContent());
						_screen.startActivity(i);
					}
				}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
				
			}
			
		});
		
		_playerCard.setOnRefreshClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh reissues the same fetch as doFindViews, tracked under the same id.
				makeRequest();
			}
		});
	}
}
