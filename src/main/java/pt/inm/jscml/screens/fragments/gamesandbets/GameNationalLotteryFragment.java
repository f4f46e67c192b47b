/*
 * Shows the upcoming draws of either the classic or the popular national lottery as a list. The
 * lottery type comes from newInstance or from the arguments bundle, and doFindViews uses it to
 * pick the background and to fire the matching extractions request. Tablets get a three-column
 * grid and phones a single-column list. The adapter is created only in the request's success
 * callback, and a buy click opens PlayGameNationalLotteryFragment with the type and the draw id.
 * Action bar button 1 fetches the back-office help text for the current type and shows it in a
 * dialog.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.nationallottery.ClassicLotteryGamesAdapter;
import pt.inm.jscml.adapters.nationallottery.NationalLotteryClickListener;
import pt.inm.jscml.adapters.nationallottery.PopularLotteryGamesAdapter;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.decorators.GridItemDecoration;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

public class GameNationalLotteryFragment extends GameFragment implements NationalLotteryClickListener
{

	private static final String TAG = "GameNationalLotteryFragment";

	private static final int GRID_SPAN_COUNT_TABLET = 3;

	/**
	 * Key under which newInstance(ListGameType) stores the type, so it survives the fragment being
	 * recreated.
	 */
	private static final String ARG_GAME_TYPE = "GameNationalLotteryFragment.gameType";

	private ClassicLotteryGamesAdapter _classicLotteryAdapter;

	private PopularLotteryGamesAdapter _popularLotteryAdapter;

	/**
	 * Defaults to classic, which is what the no-argument newInstance yields. doObtainArguments
	 * restores the type from the arguments when the fragment is recreated.
	 */
	private ListGameType gameType = ListGameType.LotariaClassica;

	private FrameLayout _flRoot;

	private RecyclerView _recyclerView;

	/**
	 * No arguments are set here, so after recreation the field stays at its classic default.
	 */
	public static GameNationalLotteryFragment newInstance()
	{
		GameNationalLotteryFragment mFragment = new GameNationalLotteryFragment();

		return mFragment;

	}

	public static GameNationalLotteryFragment newInstance(ListGameType type)
	{
		GameNationalLotteryFragment mFragment = new GameNationalLotteryFragment();
		// The type is set directly for immediate use and is also put into the bundle, which is the
		// copy that doObtainArguments reads back after recreation.
		mFragment.setGameType(type);
		Bundle args = new Bundle();
		args.putSerializable(ARG_GAME_TYPE, type);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	protected void doObtainArguments(Bundle bundle)
	{
		// A missing bundle or key leaves the current type unchanged.
		if (bundle != null && bundle.getSerializable(ARG_GAME_TYPE) != null)
		{
			gameType = (ListGameType) bundle.getSerializable(ARG_GAME_TYPE);
		}
	}

	@Override
	public int getTitleRscId()
	{
		return 0;
	}

	@Override
	public int getLogoRscId()
	{

		// Any type other than LotariaPopular gets the classic card.
		if (gameType == ListGameType.LotariaPopular)
		{
			return R.drawable.card_popular_lottery;
		}
		return R.drawable.card_classic_lottery;
	}

	@Override
	public int getFavoritesBackgroundRscId()
	{
		// No favorites background, since showFavorites returns false for this screen.
		return 0; 
	}

	@Override
	public int getFirstActionBarColorRscId()
	{

		return getGameMainColor();
	}

	@Override
	public int getSecondActionBarColorRscId()
	{
		return getGameMainColor();
	}

	@Override
	public int getThirdActionBarColorRscId()
	{
		return getGameMainColor();
	}

	@Override
	protected void doOnActionBarButtonClicked(int buttonId)
	{

		// Button 1 is the help button, and other ids are ignored. The help content id follows the
		// type: HELP_LIST_POPLOT for popular and HELP_LIST_CLASSLOT otherwise.
		if (buttonId == 1)
		{

			GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();

			if (gameType == ListGameType.LotariaPopular)
			{
				req.setContentId(BackOfficeContentId.HELP_LIST_POPLOT);

			}
			else
			{
				req.setContentId(BackOfficeContentId.HELP_LIST_CLASSLOT);

			}

			// The request is tracked by this fragment under the GET_BACK_OFFICE_CONTENT ordinal.
			// On success the returned title and content are shown in a dialog tagged with this
			// fragment's TAG.
			addRequest(WebRequestsContainer.getInstance().getContentsRequests()
					.getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), req,
							new RequestManager.RequestListener<BackOfficeContentDetailData>()
							{

								@Override
								public void onRequestSuccess(BackOfficeContentDetailData data)
								{
									BackOfficeContentDialogFragment f = BackOfficeContentDialogFragment.newInstance(data.getTitle(),
											data.getContent());
									f.show(getFragmentManager(), doGetTag());
								}
							}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

		}
	}

	@Override
	public boolean canShowHelp()
	{
		return true;
	}

	@Override
	public ArrayList<Tooltip> getHelpTooltips()
	{
		// Returns null in place of the base class's shared tooltip list, so this screen supplies
		// no tooltips.
		return null;
	}

	@Override
	public int getStackLevel()
	{

		return 1;
	}

	@Override
	public boolean menuSwipeEnable()
	{

		return false;
	}

	@Override
	public String doGetTag()
	{

		return TAG;
	}

	@Override
	public boolean showFavorites()
	{
		return false;
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons()
	{

		return null;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.fragment_national_lottery_list, container, false);
	}

	@Override
	protected void doFindViews(ViewGroup view)
	{

		SantaCasaUtils.updatePaddingFor29(view);

		_flRoot = (FrameLayout) view.findViewById(R.id.rootView);
		_recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		
		// The request is sent before the layout manager is set, and the list stays empty until the
		// success callback attaches an adapter.
		if (gameType == ListGameType.LotariaPopular)
		{
			_flRoot.setBackgroundResource(R.drawable.popular_lottery_gradient);
			executeGetPopularLotteryNextExtractionsRequest();	
		}
		else
		{
			_flRoot.setBackgroundResource(R.drawable.classic_lottery_gradient);
			executeGetClassicLotteryNextExtractionsRequest();
		}

		// setting layout manager as grid for tablet and as linear for mobile
		if (_screen.isTablet())
		{
			// Tablets get three columns with GridItemDecoration, while phones get one column with
			// SpacesItemDecoration; both use the same margin dimension.
			GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT_TABLET);
			_recyclerView.setLayoutManager(layoutManager);
			_recyclerView.addItemDecoration(new GridItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_items_margin)));
		}
		else
		{
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			_recyclerView.setLayoutManager(layoutManager);
			_recyclerView.addItemDecoration(new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.national_lottery_items_margin)));
		}
	}

	@Override
	protected void doAddListeners()
	{
	}
	
	private void executeGetClassicLotteryNextExtractionsRequest()
	{
		// Inside the anonymous listener, this would be the listener itself, so the fragment is
		// captured first and handed to the adapter as the buy-click listener.
		final GameNationalLotteryFragment thisListener = this;
		RequestManager.RequestListener<ClassicLotteryResponseData> listener = new RequestManager.RequestListener<ClassicLotteryResponseData>()
		{
			@Override
			public void onRequestSuccess(ClassicLotteryResponseData data)
			{
				// Each successful response builds a new adapter and replaces the one shown.
				_classicLotteryAdapter = new ClassicLotteryGamesAdapter(data.getExtractions(), thisListener);
				_recyclerView.setAdapter(_classicLotteryAdapter);
			}
		};
		SCWebRequest scwReq = new SCWebRequest(TAG, Constants.RequestsEnum.GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
		addRequest(WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getClassicLotteryNextExtractions(_screen, scwReq, listener),
				Constants.RequestsEnum.GET_CLASSIC_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
	}

	private void executeGetPopularLotteryNextExtractionsRequest()
	{
		final GameNationalLotteryFragment thisListener = this;
		RequestManager.RequestListener<PopularLotteryResponseData> listener = new RequestManager.RequestListener<PopularLotteryResponseData>()
		{
			@Override
			public void onRequestSuccess(PopularLotteryResponseData data)
			{
				// Same flow as the classic request, using the popular adapter and response type.
				_popularLotteryAdapter = new PopularLotteryGamesAdapter(data.getExtractions(), thisListener);
				_recyclerView.setAdapter(_popularLotteryAdapter);
			}
		};
		SCWebRequest scwReq = new SCWebRequest(TAG, Constants.RequestsEnum.GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
		addRequest(
				WebRequestsContainer.getInstance().getNationalLotteryWebRequets().getPopularLotteryNextExtractions(_screen, scwReq, listener),
				Constants.RequestsEnum.GET_POPULAR_LOTTERY_NEXT_EXTRACTIONS_REQUEST_ID.ordinal());
	}

	@Override
	public void onClassicLotteryItemBuyBtnClick(ClassicLotteryExtractionData item)
	{
		Log.d(TAG, "onClassicLotteryItemBuyBtnClick: " + item);
		// The draw's id selects which extraction the play screen opens, and the classic type is
		// passed along with it.
		PlayGameNationalLotteryFragment fragment = PlayGameNationalLotteryFragment.newInstance(ListGameType.LotariaClassica, item.getId());
		_screen.addFragment(fragment);
	}

	@Override
	public void onPopularLotteryItemBuyBtnClick(PopularLotteryExtractionData item)
	{
		Log.d(TAG, "onPopularLotteryItemBuyBtnClick: " + item);
		// Same as the classic case, but opens the play screen for the popular lottery.
		PlayGameNationalLotteryFragment fragment = PlayGameNationalLotteryFragment.newInstance(ListGameType.LotariaPopular, item.getId());
		_screen.addFragment(fragment);
	}

	private int getGameMainColor()
	{
		// Returns a color resource id, not a resolved color, and all three action bar colors share
		// it.
		if (gameType == ListGameType.LotariaPopular)
		{
			return R.color.popular_lottery_end_color;
		}

		return R.color.classic_lottery_end_color;
	}

	public ListGameType getGameType()
	{
		return gameType;
	}

	/**
	 * Only the field changes; the background and request chosen in doFindViews are not redone, and
	 * the arguments bundle keeps its old type.
	 */
	public void setGameType(ListGameType gameType)
	{
		this.gameType = gameType;
	}
}
