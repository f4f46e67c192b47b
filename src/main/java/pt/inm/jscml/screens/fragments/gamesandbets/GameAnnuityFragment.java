/*
 * Runs the annuity bet screen, where five bet cards each hold chosen numbers and stars. The cards
 * appear as a summary grid and, on phones, as a swipeable pager of detail pages; a tablet opens a
 * separate play screen instead. Cards are filled by hand, from the fragment arguments, from a
 * favourite, or by random generation from a seed that _seedDigest yields, which accelerometer
 * readings update during a timed capture. AnnuityBetHelper is the shared bet state: card
 * selections go into it through setCurrentMatrix plus handleClickNumber/handleClickStar, and its
 * calculatePrice result flows through onUpdateValue into _betValue and the price label. Server
 * calls are queued with addRequest and replayed by id through executeRequest after a login retry,
 * while doFindViews relies on the cards, helper and digest that doOnCreateView creates.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.LineGraphView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.FavoritesAnnuityAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.animations.ZoomOutTransformer;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.AnnuityBetCard;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.entities.AnnuityNumber;
import pt.inm.jscml.entities.AnnuityStar;
import pt.inm.jscml.entities.BetOption;
import pt.inm.jscml.entities.MultipleBetsOption;
import pt.inm.jscml.entities.SettingsEntity;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.AnnuityBetHelper;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.SeedDigestHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.request.annuity.QRCodeAnnuityRequest;
import pt.inm.jscml.http.entities.request.annuity.RemoveAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFavouritesResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityContainerData;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityResponseData;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IAnnuityStatisticsRequestListener;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.interfaces.SettingsListener;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.screens.fragments.dialogs.AnnuitySettingsDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteAnnuityDialogFragment;
import pt.inm.jscml.screens.images.BackgroundImageScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.NumberUtils;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.LineTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.TextOnlyTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class GameAnnuityFragment extends GameFragment implements SensorEventListener, AlertDialogClickListener, SettingsListener, ConfirmDialogClickListener
{
	/**
	 * Dialog id that showAlertDialog receives when the QR code request times out or loses its
	 * connection; it is an identifier, not a duration.
	 */
	private static final int ERROR_TIMEOUT=300;

	/**
	 * Request code used to launch BackgroundImageScreen; onActivityResult matches it to read back
	 * the chosen photo path.
	 */
	private static final int BACKGROUND_REQUEST_CODE = 28;

	/**
	 * Grid position of the extra logo cell that AnnuityGridViewAdapter.getCount appends after the
	 * five cards; taps on it do not open a card.
	 */
	private static final int ICON_POSITION = 5;

	/**
	 * Fragment tag of the add-favourite dialog, used both to replace a previous instance and to
	 * find it again when a favourite post is retried.
	 */
	public static final String DIALOG_FAVORITE_TAG = "dialog";

	/////////////////////////////////////
	public enum GameOption
	{
		/**
		 * generateNewNumbers does nothing for NORMAL; optionAction picks RANDOM, SOUND or SPEED
		 * from the pressed button, so the normal button ends up as RANDOM.
		 */
		NORMAL, RANDOM, SOUND, SPEED
	}

	private RelativeLayout _annuityPlayLayout;

	/**
	 * Row height for every grid cell, computed once the grid has a measured height; being static,
	 * it is shared by all instances of this fragment.
	 */
	private static int GRID_CHILD_HEIGHT;
	/**
	 * Statistics from the statistics request or returned by the tablet play screen; copied into
	 * each detail page when the pager adapter builds it.
	 */
	private GetStatisticsForAnnuityContainerData _statistics;
	/**
	 * True while a card's detail is showing (pager on phones, play activity on tablets); back
	 * handling, help tooltips and showCard all branch on it.
	 */
	private boolean _inPlayMode;

	private LinearLayout _dayChooseLayout;

	private TextView _bothCheck;
	private TextView _mondayCheck;
	private TextView _thursdayCheck;
	private GridView _gridView;
	private ImageView _moreOptionsButton;
	private TextView _betValueTextLabel;
	private TextView _betValueTextview;
	private TextView _qrCodeButton;
	private TextView _betnowButton;
	private TextView _cancelGenerate;
	private ViewPager _viewPager;
	private CirclePageIndicator _viewPageIndicator;

	/**
	 * Sixteen level bars of the sound panel, driven only by moveBars.
	 */
	private ProgressBar _bar1;
	private ProgressBar _bar2;
	private ProgressBar _bar3;
	private ProgressBar _bar4;
	private ProgressBar _bar5;
	private ProgressBar _bar6;
	private ProgressBar _bar7;
	private ProgressBar _bar8;
	private ProgressBar _bar9;
	private ProgressBar _bar10;
	private ProgressBar _bar11;
	private ProgressBar _bar12;
	private ProgressBar _bar13;
	private ProgressBar _bar14;
	private ProgressBar _bar15;
	private ProgressBar _bar16;


	private TextView _dateLabel;

	private TextView _draftNumber;
	private TextView _draftDate;
	private TextView _draftHour;

	/**
	 * Holds exactly totalCards() cards; card i lines up with helper matrix i and pager page i. On
	 * tablets onActivityResult can replace the list with the one the play screen returns.
	 */
	private ArrayList<AnnuityBetCard> _annuityBetCards;
	private AnnuityPlayCardsAdapter _annuityPlayCardsAdapter;
	private AnnuityGridViewAdapter _annuityGridViewAdapter;
	private List<BetOption> _betOptions;
	private ListView _betOptionsListView;
	/**
	 * These two flags block the options-menu toggle while a fade animation is running, so a second
	 * tap cannot start an opposite animation mid-way.
	 */
	private boolean _betOptionsListViewIsFadingOut;
	private boolean _betOptionsListViewIsFadingIn;
	private SensorManager _sensorManager;
	private RelativeLayout _soundPanelLayout;
	private RelativeLayout _speedPanelLayout;
	private RelativeLayout _annuityLayout;
	private LinearLayout _datesPanelRight;
	private RelativeLayout _fragmentLayout;
	private ImageView _imageBackground;
	private View _betNormal;
	private View _betSound;
	private View _betSpeed;

	private View _dayChooseLabel;
	private View _betSettings;
	private TextView _generateBetButton;
	private LinearLayout _betNormalOptions;
	private View _betGenerateOptionsLayout;

	private TextView _speedMessage;
	private TextView _labelSound;
	private TextView _speedTimeToStart;
	private TextView _soundTimeToStart;
	private RelativeLayout _speedTimeLayout;
	private RelativeLayout _soundTimeLayout;
	private TextView _speedCurrentTime;
	private TextView _soundCurrentTime;
	private TextView _soundMessage;
	private ProgressBar _speedProgressBar;
	private ProgressBar _soundProgressBar;
	/**
	 * onSensorChanged ignores accelerometer events unless this flag is set, which happens when a
	 * speed capture starts.
	 */
	private boolean _speedRunning;
	private boolean _soundRunning;
	private CountDownTimer _speedTimer;
	private CountDownTimer _soundTimer;
	/**
	 * Supplies byte seeds for the pager adapters and for random generation; onSensorChanged feeds
	 * it readings and generateRandomNumbers resets it afterwards.
	 */
	private SeedDigestHelper _seedDigest;
	private GameOption _currentOption;
	/**
	 * Settings chosen in the settings dialog; updateBetHelperSettings copies them into the helper,
	 * and clearBets replaces them with a default settings object.
	 */
	private SettingsEntity _lastSettings;
	private LineGraphView _graphView;
	private static final String URL_JSCML_ENDPOINT = "https://www.draws.example";
	private GraphViewSeries seriesX;
	private GraphViewSeries seriesY;
	private GraphViewSeries seriesZ;
	private Sensor _accelerometer;
	private List<AnnuityBetData> _favorites;
	/**
	 * Offset added to every Y reading so that its line is drawn shifted up from the other two
	 * axes.
	 */
	private final int ADJUST_Y_VALUE = 5;
	private Date _nextExtractionDate;
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String HOUR_FORMAT = "HH'h'mm";
	/**
	 * Raffle day chosen with the day buttons: -1 none, 0 both, 1 Monday, 2 Thursday. onUpdateValue
	 * doubles the price when it is 0.
	 */
	private int _raffleDay;
	private AnnuityBetHelper _betHelper;
	/**
	 * Price last shown by updateValueUI; turned into a BigDecimal for confirmation and favourites.
	 */
	private float _betValue;
	/**
	 * Gate for optionAction: generation modes only start while this is true. The fortune numbers
	 * response, the fortune dialog's positive button and the no-session path set it.
	 */
	private boolean _canGenerateNewNumbers;

	/**
	 * Last fortune numbers response; generateRandomNumbers forces its fortune values into the
	 * simple-bet cards and excludes its bad-luck values from the random picks.
	 */
	private GetAnnuityFortuneNumbersResponseData _fortuneNumbers;

	private IAnnuityStatisticsRequestListener _statisticsListener;

	private AdapterView.OnItemClickListener _defaultItemClickListener;

	/**
	 * Marks that the current numbers came from a generation mode; sent with the QR request, the
	 * favourite and the confirmation, and reset by clearBets and applyBetEntries.
	 */
	private boolean quickPick = false;
	private boolean showNextContest = false;
	
	/////////////////////////////////////


    public static GameAnnuityFragment newInstance(AnnuityGameData gameData)
    {
    	// Stores the game data under GAME_DATA; doOnCreateView reads it back to preselect the
    	// numbers and stars on each card.
    	GameAnnuityFragment fragment = new GameAnnuityFragment();
        Bundle args = new Bundle();

        args.putParcelable(GAME_DATA, gameData);

        fragment.setArguments(args);

        return fragment;
    }
    
    public static GameAnnuityFragment newInstance()
    {
    	return new GameAnnuityFragment();
    }

    public GameAnnuityFragment()
	{
	}

    /**
     * Left empty because doOnCreateView reads the GAME_DATA argument itself.
     */
    @Override
	protected void doObtainArguments(Bundle arguments)
	{
	}

    

    private static final String TAG = "GameAnnuityFragment";

    @Override
	public String doGetTag()
	{
		return TAG;
	}

    /////////////////////////////////////

    @Override
	public int getLogoRscId()
	{
		return R.drawable.action_bar_annuity_logo;
	}

    @Override
	public int getTitleRscId()
	{
		return 0;
	}

    /////////////////////////////////////

    private void createBetOptions()
    {
    	// Builds the six option-menu entries in display order, since BetOptionsAdapter shows the
    	// list as is. Each entry's listener runs when its row is tapped.
    	_betOptions = new LinkedList<BetOption>();
    	BetOption bo;

		bo = new BetOption(getString(R.string.label_options_fortune_number), R.drawable.icon_fortune_number, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tap guard: the flag blocks repeated taps for 300 ms. performClick on the more
				// button toggles the menu, which closes it here because the menu is open when an
				// entry is tapped.
				if (!_fortuneNumbersClicked)
				{
					_fortuneNumbersClicked = true;
					_moreOptionsButton.performClick();
					// Screen-entry mode: the response opens FortuneGoodScreen when numbers are
					// configured, or shows the not-configured alert when they are not.
					executeGetAnnuityFortuneNumbersRequest(true, null);
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							_fortuneNumbersClicked = false;
						}
					}, 300l);
				}
			}
		});
		_betOptions.add(bo);

		bo = new BetOption(getString(R.string.label_options_prize_plan), R.drawable.icon_prizes_ann, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				executeGetBackOfficeContentRequestPrize();
			}
		});
		_betOptions.add(bo);

		bo = new BetOption(getString(R.string.label_options_extract_em), R.drawable.icon_terms, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				executeGetBackOfficeContentRequestRegulamento();
			}
		});
		_betOptions.add(bo);
		
		bo = new BetOption(getString(R.string.label_options_add_to_favorites), R.drawable.icon_favoritos, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_moreOptionsButton.performClick();
				// A favourite can only be added once the whole bet passes the helper's validation
				// and holds no generated blind bet.
				if (!_betHelper.overallValidate(_screen))
				{
					_screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
				}
				else	if(_betHelper.hasGeneratedBlindBet())
				{
						showAlertDialog(null, getString(R.string.cannot_save_blind_bet), 0);	// a blind bet can't be saved as a favourite
				}
				else
				{
					tryAddFavoriteAddDialog();
				}
			}
		});
		_betOptions.add(bo);

		bo = new BetOption(getString(R.string.label_options_change_image), R.drawable.icon_camera_ann, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The chosen background comes back through onActivityResult under
				// BACKGROUND_REQUEST_CODE.
				Intent intent = new Intent(_screen, BackgroundImageScreen.class);
				startActivityForResult(intent, BACKGROUND_REQUEST_CODE);
				_moreOptionsButton.performClick();
			}
		});
		_betOptions.add(bo);

		

		bo = new BetOption(getString(R.string.label_options_clean), R.drawable.icon_clean_game, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// clearBets(true) resets selections, days and price and rebuilds grid and pager.
				// Clearing areSettingsApplied means a later confirmation counts no blind bets
				// until settings are applied again.
				clearBets(true);
				areSettingsApplied = false;
				_moreOptionsButton.performClick();
			}
		});
		_betOptions.add(bo);
    }

	/////////////////////////////////////

	private void executeGetBackOfficeContentRequestPrize()
	{
		// Fetches the price and prize plan content; the response's file path is appended to the
		// santa_casa_url string and opened with showPdf.
		final GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();
		req.setContentId(BackOfficeContentId.AG_PRECO_E_PLANO_PREMIOS);
		int requestId = Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal();
		addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, requestId), req, new RequestListener<BackOfficeContentDetailData>()
		{
			@Override
			public void onRequestSuccess(BackOfficeContentDetailData data)
			{
				// The server returns a path that is appended to the santa_casa_url setting to form
				// the PDF address.
				DLog.e(TAG, getString(R.string.santa_casa_url) + data.getFileUrl());
				String title =data.getTitle();
				String url = getString(R.string.santa_casa_url) + data.getFileUrl();
				showPdf(title, url);
			}
		}), requestId);
	}

	private void executeGetBackOfficeContentRequestRegulamento()
	{
		// Same flow as the prize plan request, for the regulation content id.
		final GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();
		req.setContentId(BackOfficeContentId.AG_EXTRATO_REGULAMENTO);
		int requestId = Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal();
		addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, requestId), req, new RequestListener<BackOfficeContentDetailData>()
		{
			@Override
			public void onRequestSuccess(BackOfficeContentDetailData data)
			{
				DLog.e(TAG, getString(R.string.santa_casa_url) + data.getFileUrl());
				String title =data.getTitle();
				String url = getString(R.string.santa_casa_url) + data.getFileUrl();
				showPdf(title, url);
			}
		}), requestId);
	}

	/**
	 * Generic content request that shows title and body in a dialog instead of a PDF.
	 * executeRequest uses it on retry of the back office request id, always with the regulation
	 * id.
	 */
	private void executeGetBackOfficeContentRequest(BackOfficeContentId contentId, int requestId)
	{
		final GetBackOfficeContentRequest req = new GetBackOfficeContentRequest();
		req.setContentId(contentId);
		addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, requestId), req, new RequestListener<BackOfficeContentDetailData>()
		{
			@Override
			public void onRequestSuccess(BackOfficeContentDetailData data)
			{
				BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent()).show(getFragmentManager(), "regulamentoAnnuity");
			}
		}), requestId, true);
	}

	//////////////////////////////////////

    private static final int ERROR_500_ERROR_CODE = 500;


    @Override
	public void onPositiveDialogClick(int dialogId, Bundle arguments)
	{
    	// The fortune numbers dialog's positive button only enables generation; every other dialog
    	// goes to the base class. The loader is dismissed in both cases.
    	if (dialogId == Constants.DialogsEnum.FORTUNE_NUMBERS_DIALOG_ID.ordinal())
		{
			_canGenerateNewNumbers = true;//sets ability to generate new numbers ON.
		}
		else
		{
			super.onPositiveDialogClick(dialogId, arguments);
		}

    	_screen.dismissLoader();
	}



	@Override
	public void onNegativeDialogClick(int dialogId, Bundle arguments)
	{
		// Negative buttons on the fortune numbers and statistics dialogs re-issue their request;
		// the fortune request is repeated in non-entry mode with no pending option.
		if (dialogId == Constants.DialogsEnum.FORTUNE_NUMBERS_DIALOG_ID.ordinal())
		{
			executeGetAnnuityFortuneNumbersRequest(false, null);
		}
		else if(dialogId==Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal())
		{
			executeGetStatisticsRequest();
		}
		else
		{
			super.onNegativeDialogClick(dialogId, arguments);
		}
	}

	@Override
	public void onAlertDialogClick(int dialogId)
	{
		// Both dialogs end by toggling the options menu; the clear-bets dialog first wipes all
		// cards.
		if (dialogId == Constants.DialogsEnum.FILL_NUMBERS_DIALOG_ID.ordinal())
		{
			_moreOptionsButton.performClick();
		}
		else if (dialogId == Constants.DialogsEnum.CLEAR_BETS_DIALOG_ID.ordinal())
		{
			clearBets(true);
			_moreOptionsButton.performClick();
		}
	}

	/**
	 * Without a session it starts a login and keeps the request id pending, so executeRequest
	 * calls this method again after login. With a session it replaces any open dialog under the
	 * same tag, adds the transaction to the back stack and passes the non-empty cards.
	 */
	private void tryAddFavoriteAddDialog()
	{
		int requestId = Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal();

		if (_screen.isNotLoggedIn())
		{
			_screen.executeLoginWithRetryPending(requestId);
		}
		else
		{
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
			if (prev != null)
			{
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			AnnuityGameData agd = new AnnuityGameData();

			List<AnnuityGameData.AnnuityEntry> entries = getBetEntries();
			agd.setEntries(entries);
			agd.setQuickPick(quickPick);
			// Float.toString gives the shortest decimal text, so 1.1f becomes "1.1" and BigDecimal
			// 1.1, not the long binary value a float constructor would give.
			agd.setPrice(new BigDecimal(Float.toString(_betValue)));
			agd.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsAnnuity(entries));

			AddFavoriteAnnuityDialogFragment newFragment = AddFavoriteAnnuityDialogFragment.newInstance(agd);
			newFragment.show(ft, DIALOG_FAVORITE_TAG);
		}
	}

    @Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent; the caller attaches the returned view.
		View rootView = inflater.inflate(R.layout.fragment_annuity, null);

		// -1 means no raffle day chosen, matching the day-button convention.
		_raffleDay = -1;
		_betHelper = new AnnuityBetHelper();
		_inPlayMode = false;

		createBetOptions();
		// The cards must exist before the argument loop below selects numbers on them.
		createAnnuityBetCards();

		Bundle args = getArguments();
		if (args != null)
		{
			AnnuityGameData gameEntry = args.getParcelable(GAME_DATA);
			if (gameEntry != null)
			{
				// Each card i first selects helper matrix i so the clicks land in that card. With
				// two entries in the arguments, cards 0 and 1 are filled and cards 2 to 4 are
				// reset; a null entry also leaves its card reset.
				for (int i = 0; i < _annuityBetCards.size(); i++)
				{
					_betHelper.setCurrentMatrix(i);
					List<AnnuityGameData.AnnuityEntry> betEntries = gameEntry.getEntries();
					
					boolean isCardNumberOfTheList = i < betEntries.size() && betEntries.get(i) != null;
					
					if (isCardNumberOfTheList)
					{
						selectNumbersAndStarsOnIndex(_annuityBetCards.get(i), betEntries.get(i).getNumbers(), betEntries.get(i).getStars());
					}
					else
					{
						_annuityBetCards.get(i).resetSelectedNumbersAndStars();
					}
				}
			}
		}

		_currentOption = GameOption.NORMAL;
		// Created here because doFindViews asks it for a seed when building the phone pager
		// adapter.
		_seedDigest = new SeedDigestHelper(getActivity(), true);

		// Default bet shape until settings are applied: one simple bet.
		_betHelper.setSimpleBet(true);
		_betHelper.setNumberSimpleBets(1);

		return rootView;
	}

    @Override
	public void onResume()
	{
		super.onResume();
		// Three seconds after resuming, the loader is dismissed, but only when no request of the
		// screen is still active.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (_screen.allRequestsInactive())
				{
					_screen.dismissLoader();
				}
			}
		}, 3000);

	}

    /**
     * Day of the next contest from the dashboard: 1 when it falls on Monday, 2 otherwise. Sent to
     * the tablet play screen and to confirmation.
     */
    private int currentRaffleDay = -1;

    /**
     * Loads the next contest. Responses that arrive while the fragment is not visible are dropped.
     * With a date, it fills the labels (split into three views on tablets), selects the day button
     * of the contest day and sets the game price. It always recomputes the price, and on phones it
     * rebuilds the pager adapter so pages see the updated helper.
     */
    private void executeGetDashboardRequest()
	{
		addRequest(
				WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()), new RequestListener<GetDashboardInfoResponseData>()
				{
					@Override
					public void onRequestSuccess(GetDashboardInfoResponseData data)
					{
						if (isVisible())
						{
							AnnuityContestData contestData = data.getAnnuityContestData();
							_nextExtractionDate = contestData.getContestDate();
							SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
							SimpleDateFormat hourFormat = new SimpleDateFormat(HOUR_FORMAT);

							// A missing contest date leaves the labels, the day buttons and the
							// game price as they were, but the price is still recomputed.
							if (_nextExtractionDate != null)
							{
								if (_screen.isTablet())
								{
									_draftNumber.setText(contestData.getContestCompositeNumber());
									_draftDate.setText(String.format("%s", SantaCasaUtils.formatDayOfTheWeek(_nextExtractionDate)));
									_draftHour.setText(dateFormat.format(_nextExtractionDate));
								}
								else
								{
									String dateString = String.format(getString(R.string.date_hour_label), contestData.getContestCompositeNumber(), dateFormat.format(_nextExtractionDate));
									_dateLabel.setText(dateString);
								}

								Calendar contestCalendar = Calendar.getInstance();
								contestCalendar.setTime(_nextExtractionDate);
								int dayOfWeek = contestCalendar.get(Calendar.DAY_OF_WEEK);
								
								// Any contest weekday other than Monday selects the Thursday
								// button. Only the button is selected here; _raffleDay keeps its
								// value.
								if (dayOfWeek == Calendar.MONDAY)
								{
									_mondayCheck.setSelected(true);
									currentRaffleDay = 1;
								}
								else
								{
									_thursdayCheck.setSelected(true);
									currentRaffleDay = 2;
								}

								_betHelper.setGamePrice(contestData.getGamePrice());
							}

							onUpdateValue(_betHelper.calculatePrice());

							if (!_screen.isTablet())
							{
								_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards,
										_betHelper, _seedDigest.generateSeed());
								_viewPager.setAdapter(_annuityPlayCardsAdapter);
							}
						}
					}
				}),
				Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
	}

    /**
     * Remembers the mode of the last fortune numbers call so that a retry after login repeats it.
     */
    private boolean _lastFortuneNumbersActionWasForScreenEntry;

    /**
     * With forScreenEntry true, an empty configuration shows an alert and a configured one opens
     * FortuneGoodScreen; both return early. Otherwise a response enables generation and, when a
     * button is pending, runs optionAction for it. With no pending button, generation is switched
     * off again. A null response skips the configuration check and goes straight to the
     * pending-button step.
     */
    private void executeGetAnnuityFortuneNumbersRequest(final boolean forScreenEntry, final View option)
	{
		final int requestId = Constants.RequestsEnum.GET_ANNUITY_FORTUNE_NUMBERS_REQUEST_ID.ordinal();

		_lastFortuneNumbersActionWasForScreenEntry = forScreenEntry;

		if (_screen.isNotLoggedIn())
		{
			DLog.i(TAG, "executeGetAnnuityFortuneNumbersRequest() need authentication");
			_screen.executeLoginWithRetryPending(requestId);
		}
		else
		{
			addRequest(
					WebRequestsContainer.getInstance().getAnnuityRequests()
							.getAnnuityFortuneNumbers(_screen, new SCWebRequest(TAG, requestId), new RequestListener<GetAnnuityFortuneNumbersResponseData>()
							{
								@Override
								public void onRequestSuccess(GetAnnuityFortuneNumbersResponseData data)
								{
									_fortuneNumbers = data;

									if (_fortuneNumbers != null)//if the call was successful
									{
										// All four lists empty means the user configured no
										// fortune or bad-luck numbers or stars.
										if (_fortuneNumbers.getExtras().getBadluck().size() == 0 && _fortuneNumbers.getExtras().getFortune().size() == 0
												&& _fortuneNumbers.getNumbers().getFortune().size() == 0 && _fortuneNumbers.getNumbers().getBadluck().size() == 0)//if all lists are empty, no configurations were set
										{
											if (forScreenEntry)
											{
												//Show dialog message saying no numbers have been configured yet
												showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
												return;
											}
											else
											{
												_canGenerateNewNumbers = true;//sets ability to generate new numbers ON.
											}
										}
										else
										{
											if (forScreenEntry)
											{

												Intent fortunesIntent = new Intent(_screen, FortuneGoodScreen.class);//sets an intent to open the new screen - FortuneNumbers screen
												fortunesIntent.putExtra("-ANNUITY_KEY-", true);
												_screen.startActivity(fortunesIntent);
												_canGenerateNewNumbers = true;//sets ability to generate new numbers ON.
												return;
											}
											else
											{
												_canGenerateNewNumbers = true;//sets ability to generate new numbers ON.
											}
										}
									}

									// The pending option is acted on only now, after
									// _canGenerateNewNumbers has been set from the response.
									if (option != null)
									{
										optionAction(option);
									}
									else
									{
										// With forScreenEntry true this point is reached only for
										// a null response, because the other entry cases returned
										// above.
										if (forScreenEntry)
										{
											//Show dialog message saying no numbers have been configured yet
											showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
										}

										_canGenerateNewNumbers = false;
									}

									// Cleared after handling so that a later retry runs in
									// non-entry mode.
									_lastFortuneNumbersActionWasForScreenEntry = false;
								}
							}),
					Constants.RequestsEnum.GET_ANNUITY_FORTUNE_NUMBERS_REQUEST_ID.ordinal());
		}
	}

    /**
     * Tap guard for the fortune numbers menu entry, released 300 ms after a tap.
     */
    private boolean _fortuneNumbersClicked;

    //////////////////////////////////////

    @Override
    protected void doFindViews(ViewGroup rootView)
    {
    	// Binds views, builds timers and graph, and starts the initial requests. It relies on
    	// _annuityBetCards, _betHelper and _seedDigest having been created in doOnCreateView.
    	SantaCasaUtils.updatePaddingFor29(rootView);
    	
    	_betOptionsListView = (ListView) _rootView.findViewById(R.id.annuity_more_options_listview);

		_qrCodeButton = (TextView) _rootView.findViewById(R.id.tv_qrcodelabel);
		_betnowButton = (TextView) _rootView.findViewById(R.id.tv_betnowlabel);
		_moreOptionsButton = (ImageView) _rootView.findViewById(R.id.annuity_more_options_button);
		_betValueTextview = (TextView) _rootView.findViewById(R.id.tv_betvalue);
		_gridView = (GridView) _rootView.findViewById(R.id.annuity_grid_view);

		//Days
		_bothCheck = (TextView) _rootView.findViewById(R.id.annuity_both_check);
		// The two day buttons get their texts from R.string.monday and R.string.thursday below,
		// whatever the layout sets.
		_mondayCheck = (TextView) _rootView.findViewById(R.id.annuity_tuesday_check);
		_thursdayCheck = (TextView) _rootView.findViewById(R.id.annuity_friday_check);
		_betNormal = _rootView.findViewById(R.id.bet_normal);

		_dayChooseLayout = (LinearLayout) _rootView.findViewById(R.id.annuity_day_choose_layout);
		_dayChooseLabel = _rootView.findViewById(R.id.label_games);
		_betNormalOptions = (LinearLayout) _rootView.findViewById(R.id.annuity_normal_bets);
		_annuityLayout = (RelativeLayout) _rootView.findViewById(R.id.annuity_home);
		_fragmentLayout = (RelativeLayout) _rootView.findViewById(R.id.rl_fragment);
		_imageBackground = (ImageView) _rootView.findViewById(R.id.image_background);
		_annuityPlayLayout = (RelativeLayout) _rootView.findViewById(R.id.annuity_play);
		_betGenerateOptionsLayout = _rootView.findViewById(R.id.rl_optionsPanel);
		_betSettings = _rootView.findViewById(R.id.bet_settings);

		_generateBetButton = (TextView) _rootView.findViewById(R.id.iv_generate);
		_cancelGenerate = (TextView) _rootView.findViewById(R.id.iv_cancel);
		_soundPanelLayout = (RelativeLayout) _rootView.findViewById(R.id.home_sound_panel);
		_betSound = _rootView.findViewById(R.id.bet_sound);

		// Looked up inside the sound panel because the speed panel reuses the same ids
		// (relative_info_timer, tv_timeToStart, tv_currentTime, timer_progress).
		_soundMessage = (TextView) _soundPanelLayout.findViewById(R.id.label_instructions);
		_soundTimeLayout = (RelativeLayout) _soundPanelLayout.findViewById(R.id.relative_info_timer);
		_soundTimeToStart = (TextView) _soundPanelLayout.findViewById(R.id.tv_timeToStart);
		_soundCurrentTime = (TextView) _soundPanelLayout.findViewById(R.id.tv_currentTime);

		_soundProgressBar = (ProgressBar) _soundPanelLayout.findViewById(R.id.timer_progress);

		_soundRunning = false;

		_speedPanelLayout = (RelativeLayout) _rootView.findViewById(R.id.home_speed_panel);
		_betSpeed = _rootView.findViewById(R.id.bet_speed);
		_labelSound = (TextView) _rootView.findViewById(R.id.label_instructions);

		// The accelerometer graph is created in code and placed in the graph_layout frame.
		_graphView = new LineGraphView(_screen, "GraphView");
		((FrameLayout) _rootView.findViewById(R.id.graph_layout)).addView(_graphView);

		_speedMessage = (TextView) _speedPanelLayout.findViewById(R.id.tv_speed_message);
		_speedTimeLayout = (RelativeLayout) _speedPanelLayout.findViewById(R.id.relative_info_timer);
		_speedTimeToStart = (TextView) _speedPanelLayout.findViewById(R.id.tv_timeToStart);
		_speedCurrentTime = (TextView) _speedPanelLayout.findViewById(R.id.tv_currentTime);
		_speedProgressBar = (ProgressBar) _speedPanelLayout.findViewById(R.id.timer_progress);
		_speedRunning = false;

		_mondayCheck.setText(R.string.monday);
		_thursdayCheck.setText(R.string.thursday);

		if (_screen.isTablet())
		{
			_draftNumber = (TextView) _rootView.findViewById(R.id.annuity_next_draft_number);
			_draftDate = (TextView) _rootView.findViewById(R.id.annuity_next_draft_date);
			_draftHour = (TextView) _rootView.findViewById(R.id.annuity_next_draft_hour);
			_datesPanelRight = (LinearLayout) _rootView.findViewById(R.id.panel_dates_right);
		}
		else
		{
			// Only phones have the pager and indicator; on tablets these fields stay null and the
			// tablet draft labels are used instead.
			_viewPager = (ViewPager) _rootView.findViewById(R.id.play_annuity_pager);
			_viewPager.setPageTransformer(true, new ZoomOutTransformer());
			_viewPageIndicator = (CirclePageIndicator) _rootView.findViewById(R.id.play_annuity_indicator);

			// Keeps one page on each side of the current one alive.
			_viewPager.setOffscreenPageLimit(1);

			_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards, _betHelper, _seedDigest.generateSeed());
			_viewPager.setAdapter(_annuityPlayCardsAdapter);
			_viewPageIndicator.setViewPager(_viewPager);
			_viewPageIndicator.setFillColor(getResources().getColor(R.color.annuity_bg_color));
			_viewPageIndicator.setPageColor(getResources().getColor(R.color.dark_gray));

			_dateLabel = (TextView) _rootView.findViewById(R.id.tv_date_label);
			_betValueTextLabel = (TextView) _rootView.findViewById(R.id.tv_betlabel);
		}

		// Sound capture lasts 5.7 s with a tick every 25 ms. Each tick locks interaction, shows
		// the whole seconds left and sets progress as elapsed percent: with 2850 ms left,
		// (5700-2850)*100/5700 = 50. The bars follow the audio volume.
		_soundTimer = new CountDownTimer(5700L, 25)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				_isInteractionEnable = false;
				_screen.disableButtons();
				_soundTimeToStart.setText("" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
				int per = (5700 - (int) millisUntilFinished) * 100 / 5700;
				_soundProgressBar.setProgress(per);
				moveBars(getAudioVolume());
			}

			@Override
			public void onFinish()
			{
				_isInteractionEnable = true;
				_screen.enableButtons();
				// Selecting the cancel button before clicking it makes its listener take the
				// generate branch, so the end of the timer produces the numbers.
				_cancelGenerate.setSelected(true);
				_cancelGenerate.performClick();
				sendRandomBetAnalyticsEvent("Sound");
			}
		};

		// Same 5.7 s timing as the sound timer, without bar animation; the accelerometer feeds the
		// seed while it runs.
		_speedTimer = new CountDownTimer(5700L, 25)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				_screen.disableButtons();
				_isInteractionEnable = false;
				_speedTimeToStart.setText("" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
				int per = (5700 - (int) millisUntilFinished) * 100 / 5700;
				_speedProgressBar.setProgress(per);
			}

			@Override
			public void onFinish()
			{
				_isInteractionEnable = true;
				_screen.enableButtons();
				_cancelGenerate.setSelected(true);
				_cancelGenerate.performClick();
				sendRandomBetAnalyticsEvent("Accel");
			}
		};

		_bar1 = (ProgressBar) _rootView.findViewById(R.id.bar1);
		_bar2 = (ProgressBar) _rootView.findViewById(R.id.bar2);
		_bar3 = (ProgressBar) _rootView.findViewById(R.id.bar3);
		_bar4 = (ProgressBar) _rootView.findViewById(R.id.bar4);
		_bar5 = (ProgressBar) _rootView.findViewById(R.id.bar5);
		_bar6 = (ProgressBar) _rootView.findViewById(R.id.bar6);
		_bar7 = (ProgressBar) _rootView.findViewById(R.id.bar7);
		_bar8 = (ProgressBar) _rootView.findViewById(R.id.bar8);
		_bar9 = (ProgressBar) _rootView.findViewById(R.id.bar9);
		_bar10 = (ProgressBar) _rootView.findViewById(R.id.bar10);
		_bar11 = (ProgressBar) _rootView.findViewById(R.id.bar11);
		_bar12 = (ProgressBar) _rootView.findViewById(R.id.bar12);
		_bar13 = (ProgressBar) _rootView.findViewById(R.id.bar13);
		_bar14 = (ProgressBar) _rootView.findViewById(R.id.bar14);
		_bar15 = (ProgressBar) _rootView.findViewById(R.id.bar15);
		_bar16 = (ProgressBar) _rootView.findViewById(R.id.bar16);

		// Restores the background that the user picked earlier.
		setLayoutBackground(SCApplication.getInstance().getSelectedBackgroundImageUrl());

		// Start-up requests: statistics, favourites only with a session, system status and
		// dashboard. initializeGraphViewForMovements also fetches the sensor manager that the
		// speed mode and the bet-now button use.
		executeGetStatisticsRequest();
		
		if(SCApplication.getInstance().getUserSessionData() != null)
		{
			executeGetAnnuityFavouritesRequest();
		}
		else
		{
			// Without a session no fortune numbers are fetched, so generation is allowed straight
			// away.
			_canGenerateNewNumbers = true;//sets ability to generate new numbers ON.
		}

		executeGetAnnuityBetSystemStatusRequest();
		executeGetDashboardRequest();
		initializeGraphViewForMovements();
		
    }
    
    /**
     * Builds totalCards() cards named from the "set" string, a space and a 1-based index; the
     * capacity of 6 is only an initial size.
     */
    private void createAnnuityBetCards()
	{
		// Construct annuity bet cards
		String setName = getString(R.string.set);

		_annuityBetCards = new ArrayList<AnnuityBetCard>(6);
		for (int i = 1; i <= totalCards() ; i++)
		{
			_annuityBetCards.add(new AnnuityBetCard(setName + " " + i));
		}
	}

	////////////////////////////////////

	@Override
	protected String getAnalyticsScreenName()
	{
		return _screen.getString(R.string.analytics_annuity_step_1);
	}

	@Override
	protected void doAddListeners()
	{
		// Bet Options
		_betOptionsListView.setAdapter(new BetOptionsAdapter(_screen, _betOptions));

		if(!_screen.isTablet())
		{
			// Tracks the visible page; getHelpTooltips uses it to pick which tooltip list to
			// return.
			_viewPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int i)
				{
					_viewPagerDetailPosition = i;
				}

				@Override
				public void onPageScrollStateChanged(int i)
				{

				}

				@Override
				public void onPageScrolled(int i, float v, int i2)
				{

				}
			});
		}


		// Toggles the options menu. Taps are ignored while interaction is off or a fade is
		// running. Opening shows the list, fades it in and dims the main layout plus the grid
		// (phone) or the date panel (tablet) to half alpha; closing reverses this and sets the
		// list GONE when the fade ends.
		_moreOptionsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (!_isInteractionEnable)
					return;

				if (_betOptionsListViewIsFadingOut || _betOptionsListViewIsFadingIn)
				{
					return;
				}
				else if (_betOptionsListView.getVisibility() == View.GONE)
				{

					_betOptionsListView.setVisibility(View.VISIBLE);
					Animation anim = AnimationFactory.fadeInAnimation(FADE_ANIMATION_DURATION, _betOptionsListView);
					anim.setAnimationListener(new AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation)
						{
							_betOptionsListViewIsFadingIn = true;
						}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							_betOptionsListViewIsFadingIn = false;
						}

						@Override
						public void onAnimationRepeat(Animation animation)
						{

						}
					});
					_betOptionsListView.clearAnimation();
					_betOptionsListView.startAnimation(anim);

					_moreOptionsButton.setSelected(true);

					ObjectAnimator annuityLayoutFadingIn = ObjectAnimator.ofFloat(_annuityLayout, "alpha", 1, 0.5f);
					annuityLayoutFadingIn.setDuration(FADE_ANIMATION_DURATION).start();
					if(!_screen.isTablet())
					{
						ObjectAnimator gridViewFadingIn = ObjectAnimator.ofFloat(_gridView, "alpha", 1, 0.5f);
						gridViewFadingIn.setDuration(FADE_ANIMATION_DURATION).start();
					}
					else
					{
						ObjectAnimator dateLayoutFadingIn = ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 1, 0.5f);
						dateLayoutFadingIn.setDuration(FADE_ANIMATION_DURATION).start();
					}


				}
				else
				{
					// Set before the fade-out starts, so dispatchTouchEvent and a second tap
					// ignore the list while it disappears.
					_betOptionsListViewIsFadingOut = true;
					Animation anim = AnimationFactory.fadeOutAnimation(FADE_ANIMATION_DURATION, _betOptionsListView);
					anim.setAnimationListener(new AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation animation)
						{

						}

						@Override
						public void onAnimationEnd(Animation animation)
						{
							_betOptionsListView.setVisibility(View.GONE);
							_betOptionsListViewIsFadingOut = false;
						}

						@Override
						public void onAnimationRepeat(Animation animation)
						{

						}
					});
					_betOptionsListView.clearAnimation();
					_betOptionsListView.startAnimation(anim);

					_moreOptionsButton.setSelected(false);

					ObjectAnimator annuityLayoutFadingOut = ObjectAnimator.ofFloat(_annuityLayout, "alpha", 0.5f, 1);
					annuityLayoutFadingOut.setDuration(FADE_ANIMATION_DURATION).start();
					if(!_screen.isTablet())
					{
						ObjectAnimator gridViewFadingOut = ObjectAnimator.ofFloat(_gridView, "alpha", 0.5f, 1);
						gridViewFadingOut.setDuration(FADE_ANIMATION_DURATION).start();
					}
					else
					{
						ObjectAnimator dateLayoutFadingOut = ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 0.5f, 1);
						dateLayoutFadingOut.setDuration(FADE_ANIMATION_DURATION).start();
					}

				}
			}
		});

		// Builds the help tooltips once the views have screen positions. It does nothing while
		// interaction is off or the button is hidden and waits for a later layout pass; after one
		// full run it removes itself.
		_moreOptionsButton.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if (!_isInteractionEnable)
					return;

				if(_moreOptionsButton.getVisibility()== View.VISIBLE)
				{

					Rect rDay = new Rect();
					_dayChooseLayout.getGlobalVisibleRect(rDay);

					Rect rOptions = new Rect();
					_betGenerateOptionsLayout.getGlobalVisibleRect(rOptions);

					Rect rMoreButton = new Rect();
					_moreOptionsButton.getGlobalVisibleRect(rMoreButton);

					// Pixel sizes derived from dp so the tooltip geometry scales with screen
					// density.
					int MORE_BUTTON_SIZE = (int) DimensionsHelper.convertDpToPixel(35, _screen);
					int SPACING = (int) DimensionsHelper.convertDpToPixel(15, _screen);

					int CIRCLE_TOOLTIP_SIZE = (int) DimensionsHelper.convertDpToPixel(getResources().getInteger(R.integer.tooltip_game_aditional_options_size), _screen);

					{
						Point dayChoosePosition = null;
						Point dayChooseArrowLocation = null;
						Point dayChooseTextPosition = null;
						Size circleSize = null;
						int dayChooseTextSize;

						// Top edge of the day chooser: centre minus half the height, e.g. centre
						// 400 and height 100 give 350.
						int tabletDefaultTop = rDay.centerY() - _dayChooseLayout.getHeight() / 2;
						if(_screen.isTablet())
						{
							dayChoosePosition = new Point(rDay.left + SPACING, tabletDefaultTop);
							dayChooseTextSize = _dayChooseLayout.getWidth() - SPACING * 3;

							circleSize = new Size(dayChooseTextSize, 0);
							dayChooseTextPosition = new Point(dayChoosePosition.x + circleSize.getWidth() / 2, dayChoosePosition.y - SPACING);
							dayChooseArrowLocation = new Point(SPACING, -SPACING * 4);

							dayChooseTextSize = circleSize.getWidth();
						}
						else
						{
							dayChoosePosition = new Point(rDay.left + _dayChooseLabel.getWidth(), rDay.centerY() - _dayChooseLayout.getHeight());
							// Width left for the phone tooltip text: layout width minus one
							// spacing minus label width plus spacing. Width 600, label 150 and
							// spacing 30 give 390, and 420 after the extra spacing below.
							dayChooseTextSize = _dayChooseLayout.getWidth() - SPACING - (_dayChooseLabel.getWidth() + SPACING);

							circleSize = new Size(dayChooseTextSize, 0);
							dayChooseTextPosition = new Point(_displayWidth / 2, dayChoosePosition.y - SPACING);
							dayChooseArrowLocation = new Point(-SPACING, -(_dayChooseLayout.getHeight()+ (int)(SPACING*1.5)));

							dayChooseTextSize = circleSize.getWidth() + SPACING;
						}

						dayChooseGameTip = new LineTooltip(dayChoosePosition, circleSize, getString(R.string.tooltip_game_day_choose),
								dayChooseTextPosition, dayChooseArrowLocation, -1, -1, dayChooseTextSize);
					}

					Point optionsArrowLocation = null;
					Point optionsTextPosition = null;
					Size optionsSize = null;

					{
						Point optionsPosition = null;

						int orientation = -1;
						int randomKeyTextSize=-1;
						if (_screen.isTablet())
						{
							optionsPosition = new Point(rOptions.left + _betSettings.getWidth(), rOptions.top);
							optionsSize = new Size(0, _betGenerateOptionsLayout.getHeight() / 2);

							optionsTextPosition = new Point(optionsPosition.x - MORE_BUTTON_SIZE / 2, optionsPosition.y + optionsSize.getHeight() / 2);
							optionsArrowLocation = new Point(-(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth()), 0);
							// This reduces to panel width minus settings width minus button size;
							// a 400 px panel, 100 px settings button and 70 px button size give
							// 230.
							randomKeyTextSize = optionsPosition.x - (optionsPosition.x - (_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth()))-MORE_BUTTON_SIZE ;

							orientation=1;
						}
						else
						{
							optionsPosition = new Point(rOptions.left + _betSettings.getWidth(), rOptions.top - _betGenerateOptionsLayout.getHeight() / 2);
							optionsSize = new Size(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth() - CIRCLE_TOOLTIP_SIZE, 0);

							optionsTextPosition = new Point(optionsPosition.x + MORE_BUTTON_SIZE / 2, optionsPosition.y - MORE_BUTTON_SIZE / 2);
							optionsArrowLocation = new Point(-SPACING * 2, -optionsTextPosition.y/5);
							randomKeyTextSize = optionsSize.getWidth() + SPACING * 2;

							orientation = 2;
						}

						randomKeyOptionsGameTip = new LineTooltip(optionsPosition, optionsSize, getString(R.string.tooltip_game_random_key_options),
								optionsTextPosition, optionsArrowLocation,  orientation,-1,randomKeyTextSize);
					}

					{
						Size size = null;
						Point circlePosition1 = null;
						Point circlePosition2 = null;
						Point circleArrowPosition = null;

						int alignOrientation = -1;
						int alignValueSize = -1;

						// The additional-options circle is anchored on the centre of the more
						// button.
						int x1 = rMoreButton.centerX();
						int y1 = rMoreButton.centerY();

						if(_screen.isTablet())
						{
							alignOrientation = -1;

							size = new Size(CIRCLE_TOOLTIP_SIZE, CIRCLE_TOOLTIP_SIZE);
							circlePosition1 = new Point(x1, y1 - size.getHeight() / 2 - (int) DimensionsHelper.convertDpToPixel(5, _screen));
							int tabletAnnuityDetailSpacing = (int) DimensionsHelper.convertDpToPixel(15, _screen);
							circlePosition2 = new Point(x1, optionsTextPosition.y - tabletAnnuityDetailSpacing*2 -SPACING*2);

							// Tablet arrow offset is three quarters of the generate-options panel
							// width to the left.
							int square = _betGenerateOptionsLayout.getWidth() / 4;
							circleArrowPosition = new Point(-(square * 3), -(circlePosition1.y - circlePosition2.y) - optionsSize.getHeight()/2);

							alignValueSize = square * 3 - SPACING;
						}
						else
						{
							alignOrientation = 1;

							size = new Size(CIRCLE_TOOLTIP_SIZE, CIRCLE_TOOLTIP_SIZE);
							circlePosition1 = new Point(x1, y1 - size.getHeight() / 2 - (int) DimensionsHelper.convertDpToPixel(10, _screen));
							int tabletAnnuityDetailSpacing = (int) DimensionsHelper.convertDpToPixel(15, _screen);
							circlePosition2 = new Point(x1, optionsTextPosition.y + optionsArrowLocation.y -tabletAnnuityDetailSpacing);

							// Phone arrow offset is three fifths of the display width to the left.
							int fifth = _displayWidth / 5;

							circleArrowPosition = new Point(-(fifth * 3), -circlePosition2.y - optionsArrowLocation.y / 2);
							alignValueSize = _displayWidth / 3 * 2 - CIRCLE_TOOLTIP_SIZE/2;
						}

						aditionalOptionsGameTip = new CircleTooltip(circlePosition1, size, getString(R.string.tooltip_game_aditional_options),
								circlePosition2, circleArrowPosition, alignOrientation, -1, alignValueSize);
					}


					{
						// Bet-now tooltip near the bottom centre; both device branches compute the
						// same offsets. With a 1080 px display, the text sits at x 540, the offset
						// x is -360 and the text width 720.
						int detailSpacing = (int) DimensionsHelper.convertDpToPixel(30, _screen);
						int arrowSize = (int) DimensionsHelper.convertDpToPixel(5, _screen);
						Size actionSize = new Size(detailSpacing, detailSpacing);
						Point actionTextPosition = new Point(_displayWidth / 2, _displayHeight - actionSize.getWidth() / 2 * 3 - arrowSize);
						Point actionArrowPosition = new Point(0, 0);
						Point actionPosition = null;
						int textSize = -1;

						if (_screen.isTablet())
						{
							actionPosition = new Point(-actionTextPosition.x / 3 * 2, -(actionSize.getWidth() * 2));
							textSize = actionPosition.x * -1 * 2;
						}
						else
						{
							actionPosition = new Point(-actionTextPosition.x / 3 * 2, -(actionSize.getWidth() * 2));
							textSize = actionPosition.x * -1 * 2;
						}

						RadioTooltip radioTooltip = new RadioTooltip(actionTextPosition, actionSize, _screen.getString(R.string.tooltip_game_detail_bet_now),
								actionArrowPosition, actionPosition, -1, -1, textSize);
						// Stored in the detail list that onHelpButtonClick adds when the
						// statistics page is open.
						playModeGeneralPagesDetailToolTips.add(radioTooltip);
					}

					// Removed so the tooltips are built only once per view.
					_moreOptionsButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		// The QR code is requested only for a bet that passes the helper's overall validation.
		_qrCodeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!_isInteractionEnable)
					return;

				if (!_betHelper.overallValidate(_screen))
				{
					_screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
					return;
				}

				executeQRCodeRequest();
			}
		});

		_betnowButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!_isInteractionEnable)
					return;

				if (!_betHelper.overallValidate(_screen))
				{
					_screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
					return;
				}

				tryGoToConfirmationFrag();
				// The accelerometer listener is dropped on leaving for confirmation, so sensor
				// events stop reaching this fragment.
				_sensorManager.unregisterListener(GameAnnuityFragment.this);
			}
		});

		// Positions 0, 1 and 2 become _raffleDay values for both days, Monday and Thursday.
		setOnClickListenerForCheckButtons(_bothCheck, 0);
		setOnClickListenerForCheckButtons(_mondayCheck, 1);
		setOnClickListenerForCheckButtons(_thursdayCheck, 2);

		// Each cell height is half of the grid height minus the vertical spacing: 820 px with 20
		// px spacing gives 400, raised to GAME_AREA_MIN_HEIGHT when smaller.
		// _annuityGridViewAdapter is assigned only here, after the first layout with a positive
		// height.
		_gridView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// each grid row takes half of the grid height
				GRID_CHILD_HEIGHT = (_gridView.getHeight() - getResources().getDimensionPixelSize(R.dimen.game_grid_vertical_spacing)) / 2;
				if (GRID_CHILD_HEIGHT > 0)
				{
					if (GRID_CHILD_HEIGHT < GAME_AREA_MIN_HEIGHT)
					{
						GRID_CHILD_HEIGHT = GAME_AREA_MIN_HEIGHT;
					}

					_gridView.setAdapter(_annuityGridViewAdapter = new AnnuityGridViewAdapter(_screen, _annuityBetCards));
					
					_gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		_defaultItemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The logo cell is not a card, so taps on it are ignored.
				if(position!= ICON_POSITION)
				{
					showCard(position);
				}

			}
		};

		_gridView.setOnItemClickListener(_defaultItemClickListener);

		// Clears the sound and speed selection, marks the settings as applied so confirmation
		// counts blind bets, and dispatches on _currentOption.
		_generateBetButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_betSound.setSelected(false);
				_betSpeed.setSelected(false);
				areSettingsApplied = true;
				generateNewNumbers();
			}
		});

		// Serves both to cancel and to finish a capture. Timers stop and the options come back.
		// When the button is selected (set by timer finish or a second generate tap) numbers are
		// generated from the digest seed; otherwise both captures are cancelled.
		// showNormalBetViews then restores the normal layout.
		_cancelGenerate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
                _isInteractionEnable = true;
                _screen.enableButtons();
                _soundTimer.cancel();
				_speedTimer.cancel();
				if (isVisible())
				{
					_generateBetButton.setText(getString(R.string.generation_label));
				}

				enableRandomOpt(true);
				if (_cancelGenerate.isSelected())
				{
					generateRandomNumbers(_seedDigest.generateSeed());
				}
				else
				{
					cancelSoundGeneration();
					cancelSpeedGeneration();
				}
				showNormalBetViews();
			}
		});

		// Opens the settings dialog under the "dialog" tag, the same value as DIALOG_FAVORITE_TAG,
		// so opening it replaces an open favourite dialog. Chosen settings come back through
		// onSettingsSet.
		_betSettings.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!_isInteractionEnable)
					return;

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag("dialog");
				if (prev != null)
				{
					ft.remove(prev);
				}

				ft.addToBackStack(null);

				AnnuitySettingsDialogFragment f = AnnuitySettingsDialogFragment.newInstance(_lastSettings);
				f.show(ft, "dialog");
				f.setListener(GameAnnuityFragment.this);
			}
		});

		_betSound.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!_isInteractionEnable)
					return;

				// Zeroing the bars right after the press clears any level left from an earlier
				// capture.
				optionPressed(_betSound);
				moveBars(-1);
				quickPick = true;
			}
		});
		
		_betSpeed.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!_isInteractionEnable)
					return;

				// New graph series and a fresh accelerometer lookup are set up before the speed
				// panel opens.
				initializeGraphViewForMovements();
				optionPressed(_betSpeed);
				quickPick = true;
			}
		});

		// Unlike the sound and speed buttons, this one has no interaction check and marks the
		// settings as applied at once.
		_betNormal.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				areSettingsApplied = true;
				optionPressed(_betNormal);
				quickPick = true;
				sendRandomBetAnalyticsEvent("Normal");
			}
		});
    }

	/**
	 * Fade time in milliseconds for the options menu and the dimmed layouts.
	 */
	private static final int FADE_ANIMATION_DURATION = 500;
	/**
	 * Tablets start PlayGameAnnuityScreen with request code 10, which onActivityResult handles;
	 * _inPlayMode prevents a second launch. Phones swap the main layout for the pager at the
	 * tapped card and show the QR and bet-now buttons.
	 */
	private void showCard(int position)
	{
		if (!_isInteractionEnable)
			return;

		if (_screen.isTablet())
		{
			if (!_inPlayMode)
			{
				_inPlayMode = true;
				startActivityForResult(PlayGameAnnuityScreen.newIntent(_screen, _annuityBetCards, _betHelper, _statistics, _raffleDay, position,  _seedDigest.generateSeed(), currentRaffleDay), 10);
			}
		}
		else
		{
			_annuityLayout.setVisibility(View.INVISIBLE);
			_annuityPlayLayout.setVisibility(View.VISIBLE);

			_viewPager.setCurrentItem(position);
			_viewPageIndicator.setCurrentItem(position);

			_inPlayMode = true;
			_betNormalOptions.setVisibility(View.INVISIBLE);
			_qrCodeButton.setVisibility(View.VISIBLE);
			_betnowButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the confirmation data, or starts a login with the request kept pending. Date codes: 1
	 * Monday, 2 Thursday, 3 or 4 for both depending on whether the next contest (or today, without
	 * a date) is Monday, -1 for none. Blind bets are counted only when the settings are blind and
	 * applied; blind settings with 3 simple bets give 3.
	 */
	private void tryGoToConfirmationFrag()
	{
		int requestId = Constants.RequestsEnum.TRY_GO_TO_EM_CONFIRMATION.ordinal();

		if (_screen.isNotLoggedIn())
		{
			_screen.executeLoginWithRetryPending(requestId);
		}
		else
		{
			AnnuityGameData gameData = new AnnuityGameData();
			List<AnnuityGameData.AnnuityEntry> entries = getBetEntries();
			gameData.setPrice(new BigDecimal(Float.toString(_betValue)));

			if (_mondayCheck.isSelected())
			{
				gameData.setDate(1);
			}
			else if (_thursdayCheck.isSelected())
			{
				gameData.setDate(2);
			}
			else if (_bothCheck.isSelected())
			{
				// Without a known contest date the weekday of the current day decides between 3
				// and 4.
				Calendar contestCalendar = Calendar.getInstance();
				if (_nextExtractionDate != null)
				{
					contestCalendar.setTime(_nextExtractionDate);
				}

				int dayOfWeek = contestCalendar.get(Calendar.DAY_OF_WEEK);
				gameData.setDate(dayOfWeek == Calendar.MONDAY ? 3 : 4);
			}
			else
			{
				gameData.setDate(-1);
			}
			gameData.setEntries(entries);
			gameData.setFavouriteBetId(_betHelper.getFavoriteBetId());
			gameData.setHasBlindBet(_betHelper.hasGeneratedBlindBet());
			gameData.setQuickPick(quickPick);
			gameData.setIsMultipleBet(_betHelper.isMultipleBet());
			gameData.setNumberOfSimpleBets(_betHelper.getNumberSimpleBets());
			gameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsAnnuity(entries));
			gameData.setRaffleDay(_raffleDay);
			gameData.setCurrentRaffleDay(currentRaffleDay);

			int numberofBlindBets= 0;
			if(_lastSettings != null)
			{
				if(_lastSettings.isBlind() && areSettingsApplied)
				{
					numberofBlindBets= _lastSettings.getSimpleBets();
				}
			}

			_screen.addFragment(AnnuityConfirmationFragment.newInstance(gameData, numberofBlindBets));
		}
	}

	/**
	 * Assembles the summary shown next to the QR image: bet label and count, formatted price,
	 * extraction day text and the Base64 image string.
	 */
	private void addQRCodeFragment(String base64String)
	{
		Map details = new HashMap<String, Object>();
		List<AnnuityGameData.AnnuityEntry> entries = getBetEntries();

		if(_betHelper.isMultipleBet())
		{
			// Multiple bets are labelled first; otherwise a single non-empty card gets the
			// singular simple label and more cards get the plural one with their count.
			details.put("bet", "Aposta Multipla [" + SantaCasaUtils.getNumberOfBetsAnnuity(entries) + "]");
		}
		else if (getBetEntries().size() == 1)
		{
			details.put("bet", "Aposta Simples [1]");
		}
		else
		{
			details.put("bet", "Apostas Simples [" + SantaCasaUtils.getNumberOfBetsAnnuity(entries) + "]");
		}

		details.put("value", AmountFormatter.format(_betValue));

		if (_mondayCheck.isSelected())
		{
			details.put("extraction", getResources().getString(R.string.monday_checkout));
		}
		else if (_thursdayCheck.isSelected())
		{
			details.put("extraction", getResources().getString(R.string.thursday_checkout));
		}
		else if (_bothCheck.isSelected())
		{
			details.put("extraction", getResources().getString(R.string.both));
		}
		else
		{
			details.put("extraction", getResources().getString(R.string.next_checkout));
		}

		details.put("base64String", base64String);

		QRCodeFragment newFragment = QRCodeFragment.newInstance(ListGameType.Annuity, details, _betHelper.isMultipleBet(), _betHelper.getGamePrice(), _betHelper.hasGeneratedBlindBet());
		newFragment._betEntriesAnnuity = getBetEntries();

		_screen.addFragment(newFragment);
	}

	/**
	 * Enables or disables the four generation controls; disabled ones are shown at 0.6 alpha.
	 */
	private void enableRandomOpt(boolean value)
	{
		_betSettings.setEnabled(value);
		ViewHelper.setAlpha(_betSettings, value ? 1 : 0.6f);

		_betSound.setEnabled(value);
		ViewHelper.setAlpha(_betSound, value ? 1 : 0.6f);

		_betSpeed.setEnabled(value);
		ViewHelper.setAlpha(_betSpeed, value ? 1 : 0.6f);

		_betNormal.setEnabled(value);
		ViewHelper.setAlpha(_betNormal, value ? 1 : 0.6f);
	}

	/**
	 * Static tooltip lists are shared by all instances; the speed and sound lists are built once
	 * (empty check) and then reused.
	 */
	private static ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<>();
	private static ArrayList<Tooltip> speedModeToolTips = new ArrayList<>();
	private static ArrayList<Tooltip> soundModeToolTips = new ArrayList<>();
	/**
	 * Per-instance list filled by the layout listener with the bet-now tooltip.
	 */
	private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<>();

	private static ArrayList<Tooltip> playModeSomToolTips = new ArrayList<>();
	private static ArrayList<Tooltip> playModeSmToolTips = new ArrayList<>();


	/**
	 * Fills the tooltip lists that getHelpTooltips returns afterwards; it shows nothing itself. In
	 * phone play mode it uses the current page; otherwise it builds the speed or sound tips once,
	 * for whichever panel is visible.
	 */
	@Override
	protected void onHelpButtonClick()
	{
		if (!_isInteractionEnable)
			return;


		if(!_screen.isTablet() &&_inPlayMode)
		{
			AnnuityPlayCardsAdapter adapter = (AnnuityPlayCardsAdapter) _viewPager.getAdapter();
			// instantiateItem hands back the page fragment that the adapter holds for the current
			// position.
			Fragment frag = (Fragment) adapter.instantiateItem(_viewPager, _viewPager.getCurrentItem());

			if (frag instanceof PlayCardAnnuityFragment)
			{
				PlayCardAnnuityFragment fragment = (PlayCardAnnuityFragment) frag;

				// The general list is rebuilt on every call, while the two lists below are
				// appended to.
				playModeGeneralPagesToolTips.clear();
				if(fragment.isOnStatistics())
				{
					playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
				}
				playModeGeneralPagesToolTips.addAll(fragment.getStatisticsTip());
			}
			else if(frag instanceof SomSmCardFragment)
			{
				playModeSomToolTips.addAll(((SomSmCardFragment)frag).getToolTip(false));
				playModeSmToolTips.addAll(((SomSmCardFragment)frag).getToolTip(true));
			}

			return;
		}

		if(_speedPanelLayout.getVisibility()== View.VISIBLE)
		{
			if (speedModeToolTips.isEmpty())
			{
				int generateTextsize = -1;

				Point startOrigin = null;
				Size startSize = null;
				Point startDisplayPosition = null;

				Rect rGenerateBet = new Rect();
				_generateBetButton.getGlobalVisibleRect(rGenerateBet);

				// These sizes use the density-based conversion rather than the plain one used in
				// the layout listener.
				int spacing = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);

				int sensorSize = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);

				if (_screen.isTablet())
				{
					startOrigin = new Point(rGenerateBet.centerX(), rGenerateBet.top);

					startSize = new Size(sensorSize, sensorSize);
					generateTextsize =_generateBetButton.getWidth();
					startDisplayPosition = new Point(-_generateBetButton.getWidth() / 2, -(_generateBetButton.getHeight() + _generateBetButton.getHeight() / 2));
				}
				else
				{
					startOrigin = new Point(rGenerateBet.centerX(), rGenerateBet.top - spacing);
					startSize = new Size(sensorSize, sensorSize);
					generateTextsize = _generateBetButton.getWidth();
					startDisplayPosition = new Point(-_generateBetButton.getWidth() / 2, -(int) (_generateBetButton.getHeight() * 2.5));
				}

				RadioTooltip generateTip;
				generateTip = new RadioTooltip(startOrigin, startSize, getString(R.string.tooltip_game_move_mode_button), new Point(0, 0),
						startDisplayPosition, -1, (_screen.isTablet()? -1 : getResources().getInteger(R.integer.tooltip_default_text_size)), generateTextsize);




				int softTextSize = -1;
				Point softPosition =null;

				Size softTooltipSize = new Size(0, 0);
				Point softMessagePosition = null;

				Point elementOrientation = null;

				if (_screen.isTablet())
				{
					// Tablet text starts a quarter width left of centre at mid height (1200x800
					// gives 300, 400). The phone branch moves a fifth left and a fifth up
					// (1080x1920 gives 324, 576).
					softPosition = new Point(_displayWidth / 2 - _displayWidth / 4, _displayHeight / 2);
					softTextSize = _displayWidth / 2;
				}
				else
				{
					softPosition = new Point(_displayWidth / 2 - _displayWidth / 5, _displayHeight / 2 - _displayHeight / 5);
					softTextSize = _displayWidth / 2;
				}

				softMessagePosition = new Point(0, 0);
				elementOrientation = new Point(0, 0);
				TextOnlyTooltip move = new TextOnlyTooltip(softPosition, softTooltipSize, getString(R.string.tooltip_game_move_mode_center_text),
						softMessagePosition, elementOrientation, -1, -1, softTextSize);

				speedModeToolTips.add(generateTip);
				speedModeToolTips.add(move);
			}
		}
		else if(_soundPanelLayout.getVisibility()== View.VISIBLE )
		{
			// The sound tips are built once, with the centre text first and the start-button tip
			// second.
			if(soundModeToolTips.isEmpty())
			{
				int generateTextsize = -1;

				Point tooltipPosition =null;

				Size TooltipSize= null;
				Point messagePosition = null;

				int arrowOrientation =-1;

				Rect rGenerateBet= new Rect();
				_generateBetButton.getGlobalVisibleRect(rGenerateBet);

				int spacing = (int) DimensionsHelper.convertDpToPixelWithDensity(10,_screen);
				int sensorSize = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);

				if(_screen.isTablet())
				{
					tooltipPosition = new Point(rGenerateBet.centerX(), rGenerateBet.top);
					TooltipSize = new Size(sensorSize, sensorSize);

					generateTextsize =_generateBetButton.getWidth();
					messagePosition = new Point(-_generateBetButton.getWidth() / 2, -( _generateBetButton.getHeight()+_generateBetButton.getHeight()/2));
				}
				else {
					tooltipPosition = new Point(rGenerateBet.centerX(), rGenerateBet.top - spacing);
					TooltipSize = new Size(sensorSize, sensorSize);

					generateTextsize =_generateBetButton.getWidth();
					messagePosition = new Point(-_generateBetButton.getWidth() / 2, -(int) (_generateBetButton.getHeight()*2.5));
				}
				RadioTooltip startTooltip;
				startTooltip = new RadioTooltip(tooltipPosition ,  TooltipSize, getString(R.string.tooltip_game_sound_mode_button), new Point(0,0),
							messagePosition, arrowOrientation, (_screen.isTablet() ? -1 : getResources().getInteger(R.integer.tooltip_default_text_size)), generateTextsize);

				int volumeTextSize =-1;
				Point volumePosition =null;

				Size volumeTooltipSize= new Size(0,0);
				Point volumeMessagePosition =null;

				Point volumeElementOrientation =null;

				if (_screen.isTablet())
				{
					volumePosition = new Point(_displayWidth/2 - _displayWidth / 4, _displayHeight / 2);

					// Integer division runs first, so 1082 px gives 270*2 = 540.
					volumeTextSize = _displayWidth / 4 * 2;
				}
				else
				{
					volumePosition = new Point(_displayWidth/2 - _displayWidth / 5, _displayHeight / 2 - _displayHeight / 5);
					volumeTextSize = _displayWidth / 4 * 2;

				}

				volumeMessagePosition = new Point(0, 0);
				volumeElementOrientation = new Point(0, 0);
				TextOnlyTooltip volumeTip = new TextOnlyTooltip(volumePosition, volumeTooltipSize, getString(R.string.tooltip_game_sound_mode_center_text),
						volumeMessagePosition, volumeElementOrientation, -1, -1, volumeTextSize);

				soundModeToolTips.add(volumeTip);
				soundModeToolTips.add(startTooltip);
			}
		}
	}

	private int _viewPagerDetailPosition;


	/**
	 * In play mode, pages below 5 use the general list and others the SomSm list. Outside play
	 * mode, the visible capture panel picks the speed or sound list; otherwise the base class
	 * supplies the tips.
	 */
	@Override
	public ArrayList<Tooltip> getHelpTooltips()
	{
		ArrayList<Tooltip> toolTips = null;

		if(_inPlayMode)
		{
			//mode when cards are showing
			if(_viewPagerDetailPosition<5)
			{
				toolTips= playModeGeneralPagesToolTips;
			}
			else
			{
				toolTips= playModeSmToolTips;
				DLog.d("teste", "tooltip sm else");
			}
		}
		else
		{
			if(_speedPanelLayout.getVisibility()== View.VISIBLE )
			{
				toolTips = speedModeToolTips;
			}
			else if (_soundPanelLayout.getVisibility()== View.VISIBLE)
			{
				toolTips = soundModeToolTips;
			}
			else
			{
				toolTips = super.getHelpTooltips();
			}
		}
		return toolTips;
	}

	/**
	 * Each row view is the inflated TextView itself, kept in a holder.
	 */
	private class BetOptionsAdapter extends ArrayAdapter<BetOption>
	{
		public BetOptionsAdapter(Context context, List<BetOption> betOptions)
		{
			super(context, 0, betOptions);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final BetOption betOption = getItem(position);
			BetOptionHolder holder;
			if (convertView == null)
			{
				convertView = _screen.getLayoutInflater().inflate(R.layout.bet_option_annuity, null);
				holder = new BetOptionHolder();
				holder.tv = (TextView) convertView;
				convertView.setTag(holder);
			}
			else
			{
				holder = (BetOptionHolder) convertView.getTag();
			}

			holder.tv.setCompoundDrawablesWithIntrinsicBounds(betOption.getImgRsc(), 0, 0, 0);
			holder.tv.setText(betOption.getName());
			holder.tv.setCompoundDrawablePadding((int) DimensionsHelper.convertDpToPixel(15, _screen));

			// The listener is set on every bind because a recycled row may carry the listener of
			// another option.
			convertView.setOnClickListener(betOption.getOnClickListener());

			convertView.setBackgroundColor(getResources().getColor(R.color.annuity_bg_middle_color));

			return convertView;
		}

		//////////////

		private class BetOptionHolder
		{
			TextView tv;
		}
	}


	/**
	 * Number of bet cards; it sizes the card list and the pager's page array.
	 */
	private int totalCards()
	{
		return 5;
	}

	/**
	 * Loads a favourite into the cards: closes the favourites menu, drops blind and quick-pick
	 * state and clears the helper before refilling each card. Grid and pager are then refreshed,
	 * and the price recomputed. It needs _annuityGridViewAdapter to exist, so the grid must have
	 * been laid out.
	 */
	public void applyBetEntries(List<AnnuityBetEntryData> betEntries, int betId)
	{
		_screen.closeFavoritesSlideMenu();

		_betHelper.setBlindBet(false);

		areSettingsApplied = false;
		quickPick = false;

		_betHelper.clearBets();

		for (int i = 0; i < _annuityBetCards.size(); i++)
		{
			_betHelper.setCurrentMatrix(i);

			AnnuityBetCard betCard = _annuityBetCards.get(i);
			betCard.resetSelectedNumbersAndStars();

			// Cards beyond the favourite's entries, or with a null entry, stay empty; three
			// entries leave cards 3 and 4 empty.
			boolean index = i < betEntries.size() && betEntries.get(i) != null;

			if (index)
			{
				selectNumbersAndStarsOnIndex(betCard, betEntries.get(i).getNumbers(), betEntries.get(i).getExtras());
			}
			else
			{
				betCard.resetSelectedNumbersAndStars();
			}
		}
		if (!_screen.isTablet())
		{
			_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards, _betHelper, _seedDigest.generateSeed());
			_viewPager.setAdapter(_annuityPlayCardsAdapter);
		}
		_annuityGridViewAdapter.notifyDataSetChanged();

		onUpdateValue(_betHelper.calculatePrice());

		_betHelper.setFavoriteBetKeyId(betId);
		_betHelper.setCurrentFavoriteBetID(betId);
	}
				
	/**
	 * Each string is parsed and clicked at its 0-based index in the helper's current matrix, so
	 * the caller must select the matrix first; "12" clicks index 11. The card's selection flags
	 * are then set by comparing String.valueOf of each card value with the given lists.
	 */
	private void selectNumbersAndStarsOnIndex(AnnuityBetCard betCard, List<String> numbers, List<String> stars)
	{
		// Logic to translate numbers and stars into gridView
		for (String number : numbers)
		{
			// if 01 to 09 it will pass without the zero
			int numberToDecrement = Integer.parseInt(number);
			_betHelper.handleClickNumber(numberToDecrement - 1);
			betCard.incrementNumberOfNumbersSelected();
			_betHelper.calculatePrice();
		}
		
		for (String star : stars)
		{
			// if 01 to 09 it will pass without the zero
			int value = Integer.parseInt(star);
			_betHelper.handleClickStar(value - 1);
			betCard.incrementNumberOfStarsSelected();
			_betHelper.calculatePrice();
		}

		List<AnnuityNumber> betCardNumbers = betCard.getNumbers();
		for (AnnuityNumber card : betCardNumbers)
		{
			int number = card.getNumber();
			card.setIsSelected(numbers.contains(String.valueOf(number)));
		}
		
		List<AnnuityStar> betCardStars = betCard.getStars();
		for (AnnuityStar card : betCardStars)
		{
			int number = card.getNumber();
			card.setIsSelected(stars.contains(String.valueOf(number)));
		}
	}

	/**
	 * Copies the helper's blind, simple and multiple flags when constructed, so callers build a
	 * new adapter whenever these change. Pages are created on first request and cached in
	 * _fragments.
	 */
	public class AnnuityPlayCardsAdapter extends FragmentStatePagerAdapter
	{
		private List<AnnuityBetCard> _betCards;
		private BaseFragment[] _fragments;

		private AnnuityBetHelper _betHelper;
		private boolean _hasGeneratedMultiple;
		private boolean _hasGeneratedSimple;
		private int _numberSimpleBets;
		private byte[] _seed;

		public AnnuityPlayCardsAdapter(FragmentManager fm, List<AnnuityBetCard> betCards, AnnuityBetHelper betHelper, byte[] seed)
		{
			super(fm);

			_fragments = new BaseFragment[totalCards()];
			_betCards = betCards;
			_betHelper = betHelper;
			_hasGeneratedMultiple = betHelper.hasGeneratedMultipleBet();
			_hasGeneratedSimple = _betHelper.hasGeneratedSimpleBet();
			_numberSimpleBets = _betHelper.getNumberSimpleBets();
			_seed = seed;
		}

		@Override
		public int getCount()
		{
			return _fragments.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// A page is hidden when a blind bet was generated and it is one of the simple cards or
			// card 0 of a multiple bet. Blind simple with 2 bets hides pages 0 and 1.
			boolean blind = (_betHelper.hasGeneratedBlindBet() && ((_hasGeneratedSimple && position < _numberSimpleBets) || (_hasGeneratedMultiple && position == 0)));

			// Fresh lists each time; they stay empty when statistics have not loaded yet.
			List numbers = new LinkedList<>();
			List stars = new LinkedList<>();

			if(_statistics!= null)
			{
				numbers.addAll(_statistics.getNumbers());
				stars.addAll(_statistics.getStars());
			}


			// Passed negated to each page as an offset of 5 dp.
			int animationOffet = (int) DimensionsHelper.convertDpToPixel(5, _screen);
			if (_fragments[position] == null && position<5)
			{
				_fragments[position] = PlayCardAnnuityFragment.newInstance(_betCards.get(position), _betHelper, position, NumberOcurrenceEntity.createFrom(numbers), NumberOcurrenceEntity.createFrom(stars), blind, -animationOffet, 0);
			}

			return _fragments[position];
		}

		/**
		 * Returns null for a page that getItem has not created yet.
		 */
		public BaseFragment getFragment(int position)
		{
			return _fragments[position];
		}
	}

	/**
	 * Shows the five cards plus one logo cell. Cell height is fixed from GRID_CHILD_HEIGHT when a
	 * cell view is first inflated; numbers are laid out in 8 columns and stars in 5.
	 */
	private class AnnuityGridViewAdapter extends ArrayAdapter<AnnuityBetCard>
	{
		public AnnuityGridViewAdapter(Context context, List<AnnuityBetCard> annuityBetCards)
		{
			super(context, 0, annuityBetCards);
		}

		@Override
		public int getCount()
		{
			return super.getCount() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			AnnuityBetCard betCard = null;
			// Position 5 is the logo cell, which has no card.
			if (position < 5)
			{
				betCard = _annuityBetCards.get(position);
			}

			AnnuityGridViewHolder holder;
			if (convertView == null)
			{
				holder = new AnnuityGridViewHolder();
				convertView = _screen.getLayoutInflater().inflate(R.layout.annuity_small_grid, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, GRID_CHILD_HEIGHT);
				convertView.setLayoutParams(lp);

				holder.annuity_empty_cell_logo = (ImageView) convertView.findViewById(R.id.annuity_empty_cell_logo);
				holder.numbersCardView = (CardView) convertView.findViewById(R.id.annuity_small_grid_v2_numbers_card_view);
				holder.starsCardView = (CardView) convertView.findViewById(R.id.annuity_small_grid_v2_stars_card_view);
				holder.starSeparator = (ImageView) convertView.findViewById(R.id.annuity_star_separator);

				holder.numbersCardView.setNumberOfColumns(8);
				holder.numbersCardView.setNumberOfNumbers(Constants.GameConstants.ANNUITY_NUMBER_COUNT);
				holder.numbersCardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
				holder.numbersCardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
				holder.numbersCardView.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
				holder.numbersCardView.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.annuity_bg_color));

				holder.starsCardView.setNumberOfColumns(5);
				holder.starsCardView.setNumberOfNumbers(Constants.GameConstants.ANNUITY_STAR_COUNT);
				holder.starsCardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
				holder.starsCardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
				holder.starsCardView.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
				holder.starsCardView.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.annuity_bg_color));
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (AnnuityGridViewHolder) convertView.getTag();
			}

			boolean hiddenCard = false;

			// Uses the same hiding rule as the pager's getItem.
			if (_betHelper.hasGeneratedBlindBet())
			{
				if ((_betHelper.hasGeneratedSimpleBet() && position < _betHelper.getNumberSimpleBets()) ||//blind simple bets
						(_betHelper.hasGeneratedMultipleBet() && position == 0))//blind multiple bet
				{
					hiddenCard = true;
				}
			}

			if (betCard != null)
			{
				holder.numbersCardView.setSelectedNumbers(BetHelper.getNumbersSelected(betCard.getNumbers()));
				holder.starsCardView.setSelectedNumbers(BetHelper.getNumbersSelected(betCard.getStars()));

				holder.numbersCardView.setHideCardNumbers(hiddenCard);
				holder.starsCardView.setHideCardNumbers(hiddenCard);

				holder.numbersCardView.invalidate();
				holder.starsCardView.invalidate();
			}

			// The card-detail tooltip is anchored on cell 0 on tablets and cell 1 on phones. The
			// listener is added on every bind of that cell and removes itself after its first run
			// while the fragment is visible.
			int positionEliminated = (_screen.isTablet())? 0 : 1;
			
			if (position == positionEliminated)
			{
				final View finalV = convertView;
				convertView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
				{
					
					@Override
					public void onGlobalLayout()
					{
						if (isVisible())
						{
							Rect rGrid = new Rect();
							finalV.getGlobalVisibleRect(rGrid);
							
							Point tooltipPosition;
							Point arrowLocation;
							Size size;
							
							Point cardGuidePosition;

							int arrowSize;
							int orientation = -1;
							// Anchor sits a quarter of the cell height above its centre: top 100
							// and centre 300 give y = 200.
							int mgdistance = (rGrid.centerY() - rGrid.top) / 2;
							tooltipPosition = new Point(rGrid.centerX(), rGrid.centerY() - mgdistance);

							arrowSize = (int) DimensionsHelper.convertDpToPixel(25, _screen);
							size = new Size(arrowSize, arrowSize);

							arrowLocation = new Point(0, 0);
	
							cardGuidePosition = null;

							int bubbletextSize;
							if (_screen.isTablet())
							{
								cardGuidePosition = new Point(arrowSize, -arrowSize);
								bubbletextSize = -1;
								orientation = 0;

							} 
							else
							{
								cardGuidePosition = new Point(-_displayWidth / 3, (arrowSize * 3 / 5) * -4);
								bubbletextSize = _displayWidth / 3 * 2;
								orientation = 2;
							}
							cardDetailGameTip = new RadioTooltip(tooltipPosition, size, getString(R.string.tooltip_game_card_detail), arrowLocation, cardGuidePosition, orientation, -1, bubbletextSize);
							finalV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			}

			if (position == 5)
			{

				holder.annuity_empty_cell_logo.setVisibility(View.VISIBLE);
				// ImageView.setAlpha(int) takes 0 to 255, so 155 draws the logo at about 61
				// percent opacity.
				holder.annuity_empty_cell_logo.setAlpha(155);
				holder.starSeparator.setVisibility(View.GONE);
				holder.numbersCardView.setVisibility(View.GONE);
				holder.starsCardView.setVisibility(View.GONE);
				holder.numbersCardView.setEnabled(false);
				holder.numbersCardView.setClickable(false);
				holder.starsCardView.setEnabled(false);
				holder.starsCardView.setClickable(false);
			} 
			else
			{
				holder.starSeparator.setVisibility(View.VISIBLE);
				holder.numbersCardView.setVisibility(View.VISIBLE);
				holder.starsCardView.setVisibility(View.VISIBLE);
				// The card views never take taps, so the grid's item click handles every cell.
				holder.numbersCardView.setEnabled(false);
				holder.numbersCardView.setClickable(false);
				holder.starsCardView.setEnabled(false);
				holder.starsCardView.setClickable(false);
			}
			holder.starsCardView.setVerticalScrollBarEnabled(false);
			holder.numbersCardView.setVerticalScrollBarEnabled(false);

			return convertView;
		}

		//////////////
		
		public class AnnuityGridViewHolder
		{
			public ImageView annuity_empty_cell_logo;
			public CardView numbersCardView;
			public CardView starsCardView;
			public ImageView starSeparator;
		}
	}
	
	/**
	 * First tries the value as a file path; if it cannot be decoded, it is looked up as a drawable
	 * name in the app package. Null or empty input leaves the background unchanged.
	 */
	private void setLayoutBackground(String photoUrl)
	{
		if (photoUrl != null && !photoUrl.isEmpty())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(photoUrl);
			if (bitmap != null)
			{
				BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
				_imageBackground.setImageDrawable(background);
			}
			else
			{

				int selectedImageResId = getResources().getIdentifier(photoUrl, "drawable", _screen.getPackageName());

				_imageBackground.setImageResource(selectedImageResId);
			}
		}
	}
	
	/**
	 * Request 10 (tablet play screen) replaces helper, statistics when present and card list,
	 * refreshes the grid and shows the returned price without doubling. The background code
	 * applies a returned photo. In every case the loader is dismissed 200 ms later and play mode
	 * ends.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK && data != null)
		{
			if (requestCode == 10)
			{
				Bundle extras = data.getExtras();
				_betHelper = extras.getParcelable(PlayGameAnnuityScreen.KEY_HELPER);
				Parcelable parcelable = extras.getParcelable(PlayGameAnnuityScreen.KEY_STATISTICS);
				if (parcelable != null)
				{
					_statistics = (GetStatisticsForAnnuityContainerData) parcelable;
				}
				_annuityBetCards = extras.getParcelableArrayList(PlayGameAnnuityScreen.KEY_CARDS);
				_annuityGridViewAdapter.notifyDataSetChanged();
				updateValueUI(extras.getFloat(PlayGameAnnuityScreen.KEY_VALUE));
			}
			
			if(requestCode == BACKGROUND_REQUEST_CODE)
			{
				if(data.hasExtra("-:BACKGROUND_RETURN_PHOTO:-"))
				{
					String selectedPhoto = data.getStringExtra("-:BACKGROUND_RETURN_PHOTO:-");
					setLayoutBackground(selectedPhoto);
				}
			}
		}
		else if (resultCode == (Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()))
		{
			// This branch compares the result code itself with the session-invalid dialog id and
			// logs the user out.
			_screen.afterLogout();
		}
		
		Runnable dismissLoaderTask = new Runnable()
		{
			@Override
			public void run()
			{
				_screen.dismissLoader();
			}
		};
		new Handler().postDelayed(dismissLoaderTask, 200);
		_inPlayMode = false;
	}
	
	/**
	 * True once a generation was applied, false after cleaning or loading a favourite;
	 * tryGoToConfirmationFrag counts blind bets only while it is true.
	 */
	private boolean areSettingsApplied;

	/**
	 * Only stores the settings; they reach the helper on the next generateNewNumbers call.
	 */
	@Override
	public void onSettingsSet(SettingsEntity settings)
	{
		_lastSettings = settings;
	}
	
	/**
	 * Stores the statistics and passes them to a registered listener.
	 */
	private void executeGetStatisticsRequest()
	{
		addRequest(WebRequestsContainer.getInstance().getAnnuityRequests().getStatistics(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()), new RequestListener<GetStatisticsForAnnuityResponseData>()
		{

			@Override
			public void onRequestSuccess(GetStatisticsForAnnuityResponseData statisticsResponse)
			{
				_statistics = statisticsResponse.getStatistics();
				if(_statisticsListener != null)
				{
					_statisticsListener.onSucessRequest(statisticsResponse.getStatistics());
				}
			}
		}), Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal());
	}
	
	/**
	 * Builds the favourites adapter and hands it to the screen; the field lets onDestroy reset its
	 * animations.
	 */
	private void executeGetAnnuityFavouritesRequest()
	{
		addRequest(WebRequestsContainer.getInstance().getAnnuityRequests().getAnnuityFavourites(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_ANNUITY_FAVOURITES_ID.ordinal()), new RequestListener<GetAnnuityFavouritesResponseData>()
		{
			@Override
			public void onRequestSuccess(GetAnnuityFavouritesResponseData favouritesResponseData)
			{
				_favorites = favouritesResponseData.getFavourites();
				favoritesAdapter = new FavoritesAnnuityAdapter(_screen , _favorites);

				_screen.setFavoritesAdapter(favoritesAdapter);
			}
		}), Constants.RequestsEnum.GET_ANNUITY_FAVOURITES_ID.ordinal(), true);
	}
	
	/**
	 * Shows the server message when the annuity bet system is reported unavailable.
	 */
	private void executeGetAnnuityBetSystemStatusRequest()
	{
		int requestID= Constants.RequestsEnum.GET_ANNUITY_BET_SYSTEM_STATUS_ID.ordinal();
		addRequest(WebRequestsContainer.getInstance().getAnnuityRequests().getAnnuityBetSystemStatus(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_ANNUITY_BET_SYSTEM_STATUS_ID.ordinal()), new RequestListener<GetAnnuityBetSystemStatusResponseData>()
		{
			@Override
			public void onRequestSuccess(GetAnnuityBetSystemStatusResponseData annuityBetSystemStatus)
			{
				if(!annuityBetSystemStatus.getAvailable())
				{
					showAlertDialog(null, annuityBetSystemStatus.getMessage(), 0);
				}
			}
		}), requestID, true);
	}

    /**
     * A press outside the open options list closes it and consumes the event; all other events
     * return false and continue to normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
		if(ev.getAction() == MotionEvent.ACTION_DOWN && _betOptionsListView.getVisibility() == View.VISIBLE && !_betOptionsListViewIsFadingOut)
		{
			Rect r = new Rect();
			_betOptionsListView.getGlobalVisibleRect(r);

			if(!r.contains((int)ev.getRawX(), (int)ev.getRawY()))
			{
				_moreOptionsButton.performClick();
				return true;
			}
		}

		return false;
    }

	private static final String GAME_DATA = TAG + "::GameData";
	private FavoritesAnnuityAdapter favoritesAdapter;

	/**
	 * A negative increment empties every bar. Otherwise outer bars start at the increment, middle
	 * ones at +10 and centre ones at +18, each minus 0 to 24 and some plus 0 to 6. With 30 the
	 * centre bars land between 24 and 54; ProgressBar clamps values below its range.
	 */
	private void moveBars(int increment)
	{
		Random random = new Random();

		int moveOutMax = increment;
		int moveOutNormal = 10 + increment;
		int moveIn = 18+increment;

		_bar1.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));
		_bar2.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));
		_bar3.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));
		_bar4.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));

		_bar5.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25));
		_bar6.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25));
		_bar7.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25) + random.nextInt(7));
		_bar8.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25) + random.nextInt(7));

		_bar9.setProgress(increment < 0 ? 0 : moveIn - random.nextInt(25) + random.nextInt(7));
		_bar10.setProgress(increment < 0 ? 0 : moveIn - random.nextInt(25) + random.nextInt(7));
		_bar11.setProgress(increment < 0 ? 0 : moveIn - random.nextInt(25) + random.nextInt(7));
		_bar12.setProgress(increment < 0 ? 0 : moveIn - random.nextInt(25) + random.nextInt(7));

		_bar13.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25) + random.nextInt(7));
		_bar14.setProgress(increment < 0 ? 0 : moveOutNormal - random.nextInt(25));
		_bar15.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));
		_bar16.setProgress(increment < 0 ? 0 : moveOutMax - random.nextInt(25));
	}

	/**
	 * The day buttons act as a toggle group: the tapped one flips and the others clear. _raffleDay
	 * takes its position, or -1 when the tap unselected it (tapping a selected Monday gives -1).
	 * The price is recomputed and the phone pager rebuilt.
	 */
	private void setOnClickListenerForCheckButtons(View button, final int position)
	{
		button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!_isInteractionEnable)
					return;

				boolean isBoth = (v == _bothCheck);
				boolean isMonday = (v == _mondayCheck);
				boolean isThursday = (v == _thursdayCheck);
				boolean clearDay = false;

				if (isBoth)
				{
					_bothCheck.setSelected(!_bothCheck.isSelected());
					_mondayCheck.setSelected(false);
					_thursdayCheck.setSelected(false);

					clearDay = !_bothCheck.isSelected();
				}
				else if (isMonday)
				{
					_mondayCheck.setSelected(!_mondayCheck.isSelected());
					_bothCheck.setSelected(false);
					_thursdayCheck.setSelected(false);

					clearDay = !_mondayCheck.isSelected();
				}
				else if (isThursday)
				{
					_thursdayCheck.setSelected(!_thursdayCheck.isSelected());
					_mondayCheck.setSelected(false);
					_bothCheck.setSelected(false);

					clearDay = !_thursdayCheck.isSelected();
				}

				_raffleDay = clearDay ? -1 : position;

				onUpdateValue(_betHelper.calculatePrice());
				if (!_screen.isTablet())
				{
					_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards, _betHelper, _seedDigest.generateSeed());
					_viewPager.setAdapter(_annuityPlayCardsAdapter);
				}
				_betHelper.setFavoriteBetKeyId(_betHelper.getCurrentFavoriteBetID());
			}
		});
	}
	
	/**
	 * Clears the helper, then refills every card. Under a simple bet, each card below the simple
	 * count takes the fortune numbers plus random numbers from 1 to ANNUITY_NUMBER_COUNT up to 6
	 * in total, avoiding fortune and bad-luck values; 2 fortune numbers leave 4 random ones. Stars
	 * follow the same rule with a total of 1. A multiple bet fills card 0 only.
	 */
	private void generateRandomNumbers(byte[] seed)
	{
		// Start by clearing old stuff
		 _betHelper.clearBets();
		 
		 // Get numbers here
		 List<Integer> numbersFortune = new LinkedList<Integer>();
		 List<Integer> numbersBadluck = new LinkedList<Integer>();
		 List<Integer> starsFortune = new LinkedList<Integer>();
		 List<Integer> starsBadluck = new LinkedList<Integer>();
		 
		if (_fortuneNumbers != null)
		{
			if (_fortuneNumbers.getNumbers() != null)
			{
				for (String fortune : _fortuneNumbers.getNumbers().getFortune())
				{
					numbersFortune.add(Integer.parseInt(fortune));
				}
				
				for (String badLuck : _fortuneNumbers.getNumbers().getBadluck())
				{
					numbersBadluck.add(Integer.parseInt(badLuck));
				}
			}
			
			if (_fortuneNumbers.getExtras() != null)
			{
				for (String fortune : _fortuneNumbers.getExtras().getFortune())
				{
					starsFortune.add(Integer.parseInt(fortune));
				}
				
				for (String badLuck : _fortuneNumbers.getExtras().getBadluck())
				{
					starsBadluck.add(Integer.parseInt(badLuck));
				}
			}
		}
		 
		 for (int i = 0; i < _annuityBetCards.size(); i++)
		 {
			AnnuityBetCard betCard = _annuityBetCards.get(i);
			betCard.resetSelectedNumbersAndStars();

			List<AnnuityNumber> numberCards = betCard.getNumbers();
			List<AnnuityStar> starCards = betCard.getStars();

			_betHelper.setCurrentMatrix(i);

			List<Integer> numbers = new ArrayList<Integer>();
			List<Integer> stars = new ArrayList<Integer>();
			
			if (_betHelper.hasGeneratedSimpleBet() || _betHelper.hasGeneratedMultipleBet())
			{
				if (_betHelper.hasGeneratedSimpleBet() && i < _betHelper.getNumberSimpleBets())
				{
					numbers.addAll(numbersFortune);
					stars.addAll(starsFortune);
					
					numbers.addAll(NumberUtils.select((6 - numbersFortune.size()), seed)
							.from(1).to(Constants.GameConstants.ANNUITY_NUMBER_COUNT)
							.ignore(numbersFortune).ignore(numbersBadluck)
							.generate());
					
					stars.addAll(NumberUtils.select((1 - starsFortune.size()), seed)
							.from(1).to(Constants.GameConstants.ANNUITY_STAR_COUNT)
							.ignore(starsFortune).ignore(starsBadluck)
							.generate());
				}
				else if (_betHelper.hasGeneratedMultipleBet() && i == 0)
				{
					 MultipleBetsOption mbo = AnnuitySettingsDialogFragment.generateMultipleBet(_betHelper.getNumberMultipleBets(), _seedDigest.generateSeed(), numbersFortune, numbersBadluck, starsFortune, starsBadluck);
					 
					 // With no valid multiple bet for this configuration an alert appears and card
					 // 0 stays empty.
					 if (mbo == null)
					 {
						 SCAlertDialogFragment.newInstance(_screen.getString(R.string.jscl_app_default_title), _screen.getString(R.string.numbers_configuration_invalid_for_random_generation), -1).show(_screen.getSupportFragmentManager(), "");
					 }
					 else
					 {
						numbers = mbo.getNumbers();
						stars = mbo.getStars();
					 }
				}
			}
			
			// Generated values are 1-based; the helper and the card lists use 0-based indexes.
			for (Integer number : numbers)
			{
				_betHelper.handleClickNumber(number - 1);
				betCard.incrementNumberOfNumbersSelected();

				numberCards.get(number - 1).setIsSelected(true);
			}

			for (Integer star : stars)
			{
				_betHelper.handleClickStar(star - 1);
				betCard.incrementNumberOfStarsSelected();
				starCards.get(star - 1).setIsSelected(true);
			}
							
		 }
		 
		 // Afterwards the grid refreshes, the digest restarts, the pager gets a new seed, the
		 // price is recomputed and the favourite id is cleared, since the bet no longer matches a
		 // favourite.
		 _annuityGridViewAdapter.notifyDataSetChanged();
		 _seedDigest.reset();
		 
		 if (!_screen.isTablet())
		 {
			_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards, _betHelper, _seedDigest.generateSeed());
			_viewPager.setAdapter(_annuityPlayCardsAdapter);
		 }

		onUpdateValue(_betHelper.calculatePrice());
		_betHelper.clearCurrentFavoriteBetID();
	}

	/**
	 * Resets settings, quick pick, day buttons, price, raffle day, helper and every card flag. The
	 * dashboard request runs again, and its response reselects the next contest's day button and
	 * recomputes the price. refreshViews also redraws the grid and rebuilds the phone pager.
	 */
	private void clearBets(boolean refreshViews)
	{
		_betHelper.setBlindBet(false);
		 _lastSettings = new SettingsEntity(true, false, 1, 0,false);
		 quickPick = false;
		 _bothCheck.setSelected(false);
		 _mondayCheck.setSelected(false);
		 _thursdayCheck.setSelected(false);

		 executeGetDashboardRequest();

		 // Update top value
		 updateValueUI(0);
		 _raffleDay = -1;
		 
		 _betHelper.clearBets();

		 // Clear data in AnnuityBetCard
		 for (AnnuityBetCard abc : _annuityBetCards)
		 {
			 List<AnnuityNumber> numbers = abc.getNumbers();
			List<AnnuityStar> stars = abc.getStars();

			abc.resetSelectedNumbersAndStars();
			for (AnnuityNumber card : numbers)
			{
				card.setIsSelected(false);
			}
			
			for (AnnuityStar card : stars)
			{
				card.setIsSelected(false);
			}
		}
		
		if (refreshViews)
		{
			_annuityGridViewAdapter.notifyDataSetChanged();
			if (_viewPager != null)
			{
				_annuityPlayCardsAdapter = new AnnuityPlayCardsAdapter(_screen.getSupportFragmentManager(), _annuityBetCards, _betHelper, _seedDigest.generateSeed());
				_viewPager.setAdapter(_annuityPlayCardsAdapter);
			}
		}

		_betHelper.clearCurrentFavoriteBetID();
	}
	
	/**
	 * Without a session no fortune numbers exist, so the action runs at once; with one, the
	 * fortune numbers are fetched first and the response calls optionAction.
	 */
	private void optionPressed(View option)
	{
		if(_screen.isNotLoggedIn())
		{
			_canGenerateNewNumbers=true;
			_fortuneNumbers=null;
			optionAction(option);//if not logged in, just performs the action
		}
		else
		{
			executeGetAnnuityFortuneNumbersRequest(false, option);
		}


	}
	
	/**
	 * When generation is allowed it stops the other capture mode, shows the panel for the pressed
	 * button and hides grid and action buttons; on phones the day chooser is hidden too. The
	 * normal button generates at once. When not allowed and logged in, fortune numbers are
	 * requested again with no pending button.
	 */
	private void optionAction(View option)
	{
		if(_canGenerateNewNumbers)
		{

			boolean isSpeed = option.getId() == _betSpeed.getId();
			boolean isSound = option.getId() == _betSound.getId();
			boolean isNormal = option.getId() == _betNormal.getId();

			if (isSound &&_betSpeed.isSelected() )
			{
				cancelSpeedGeneration();
				_labelSound.setText(R.string.sound_gen_instructions);
			}


			if (isSpeed && _betSound.isSelected())
			{
				cancelSoundGeneration();
			}
			_betSound.setSelected(isSound);
			_betSpeed.setSelected(isSpeed);
			_speedMessage.setVisibility(isSpeed ? View.VISIBLE : View.GONE);
			_soundMessage.setVisibility(isSound ? View.VISIBLE : View.GONE);

			_speedPanelLayout.setVisibility(isSpeed ? View.VISIBLE : View.GONE);
			_soundPanelLayout.setVisibility(isSound ? View.VISIBLE : View.GONE);
			if(!_screen.isTablet())
			{
				_dayChooseLayout.setVisibility(View.INVISIBLE);
			}

			_cancelGenerate.setText(_screen.getString(R.string.cancel_label));
			_betNormalOptions.setVisibility(View.VISIBLE);

			_qrCodeButton.setVisibility(View.INVISIBLE);
			_betnowButton.setVisibility(View.INVISIBLE);
			_gridView.setVisibility(View.GONE);
			// Neither sound nor speed means the normal button, mapped to RANDOM.
			_currentOption = isSound ? GameOption.SOUND : isSpeed ? GameOption.SPEED : GameOption.RANDOM;
			if (isNormal)
			{
				generateNewNumbers();
			}
		}
		else if (!_screen.isNotLoggedIn())
		{
			executeGetAnnuityFortuneNumbersRequest(false, null);
		}

	}
	
	/**
	 * Copies the latest settings into the helper first. RANDOM generates without a seed. SOUND and
	 * SPEED start a capture on the first press; a press while the generate button is selected
	 * finishes it through the cancel button's generate branch.
	 */
	private void generateNewNumbers()
	{
		updateBetHelperSettings();
		
		switch (_currentOption)
		{
			case NORMAL:
				break;
			case RANDOM:
				_gridView.setVisibility(View.VISIBLE);
				showNormalBetViews();
				generateRandomNumbers(null);
				break;
			case SOUND:
				if (!_generateBetButton.isSelected())
				{
					try
					{
						startRecording();
					}
					catch (IOException e)
					{
						DLog.e("Recording ERROR ", "Error Starting Recording -> error msg:" + e.getMessage());
					}
					_soundMessage.setVisibility(View.INVISIBLE);
					_soundTimeLayout.setVisibility(View.VISIBLE);
					_generateBetButton.setSelected(true);
					_cancelGenerate.setSelected(false);
					_generateBetButton.setText(getString(R.string.stop_label));
					_soundTimer.start();
					enableRandomOpt(false);
				}
				else
					{
						_cancelGenerate.setSelected(true);
						_cancelGenerate.performClick();
					}
				break;
			case SPEED:
				if (!_generateBetButton.isSelected())
				{
					// Clears the graph so each capture starts with an empty plot.
					seriesX.resetData(new GraphView.GraphViewData[] {});
					seriesY.resetData(new GraphView.GraphViewData[] {});
					seriesZ.resetData(new GraphView.GraphViewData[] {});
					_gridView.setVisibility(View.GONE);
					_speedPanelLayout.setVisibility(View.VISIBLE);
					_speedMessage.setVisibility(View.INVISIBLE);
					_speedTimeLayout.setVisibility(View.VISIBLE);
					_sensorManager.registerListener(this, _accelerometer, SensorManager.SENSOR_DELAY_GAME);
					_cancelGenerate.setSelected(false);
					_generateBetButton.setSelected(true);
					_generateBetButton.setText(getString(R.string.stop_label));
					_speedRunning = true;
					_speedTimer.start();
					enableRandomOpt(false);
				}
				else
				{
					_cancelGenerate.setSelected(true);
					_cancelGenerate.performClick();
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Resets the speed panel to idle, stops the accelerometer listener and clears the graph. It is
	 * also called when no capture runs, for example from showNormalBetViews.
	 */
	private void cancelSpeedGeneration()
	{
		_isInteractionEnable = true;
		_screen.enableButtons();
        _speedTimer.cancel();
		_speedCurrentTime.setText("0s");
		_speedProgressBar.setProgress(0);
		_speedMessage.setVisibility(View.VISIBLE);
		_speedTimeLayout.setVisibility(View.INVISIBLE);
		_sensorManager.unregisterListener(GameAnnuityFragment.this);
		seriesX.resetData(new GraphView.GraphViewData[] {});
		seriesY.resetData(new GraphView.GraphViewData[] {});
		seriesZ.resetData(new GraphView.GraphViewData[] {});
		_generateBetButton.setSelected(false);
	}
	
	/**
	 * Returns the sound panel to idle, zeroes the bars and stops recording and the timer.
	 */
	private void cancelSoundGeneration()
	{
		_isInteractionEnable = true;
		_screen.enableButtons();
		_speedMessage.setVisibility(View.INVISIBLE);
		moveBars(-1);
		_soundProgressBar.setProgress(0);
		_labelSound.setText(R.string.sound_gen_instructions);
		_soundMessage.setVisibility(View.VISIBLE);
		_soundTimeLayout.setVisibility(View.INVISIBLE);
		stopRecording();
		_soundTimer.cancel();
		_generateBetButton.setSelected(false);
	}
	
	/**
	 * Without settings the helper keeps the defaults from doOnCreateView: one simple bet.
	 */
	private void updateBetHelperSettings()
	{
		if (_lastSettings != null)
		{
			_betHelper.setSimpleBet(_lastSettings.getIsSimple());
			_betHelper.setMultipleBet(_lastSettings.getIsMultiple());
			_betHelper.setNumberSimpleBets(_lastSettings.getSimpleBets());
			_betHelper.setBlindBet(_lastSettings.isBlind());
			_betHelper.setNumberMultipleBets(_lastSettings.getMultipleBets());
		}		
	}
	
	/**
	 * Each of the three axis series starts with a single point at (0, 0). The viewport starts at x
	 * 2 and is 15 units wide and scrollable; the accelerometer is then looked up from the sensor
	 * service.
	 */
	private void initializeGraphViewForMovements()
	{
		GraphViewSeriesStyle style = new GraphViewSeriesStyle(getResources().getColor(R.color.green_axis_light), 3);

		seriesX = new GraphViewSeries("Xaxis", style, new GraphViewData[] { new GraphViewData(0, 0) });
		style = new GraphViewSeriesStyle(getResources().getColor(R.color.blue_axis_dark), 3);
		seriesY = new GraphViewSeries("Yaxis", style, new GraphViewData[] { new GraphViewData(0, 0) });
		style = new GraphViewSeriesStyle(getResources().getColor(R.color.blue_axis_light), 3);
		seriesZ = new GraphViewSeries("Zaxis", style, new GraphViewData[] { new GraphViewData(0, 0) });

		_graphView.setDrawBackground(false);
		_graphView.setTitle("");
		_graphView.setShowHorizontalLabels(false);
		_graphView.setShowVerticalLabels(false);
		_graphView.getGraphViewStyle().setNumVerticalLabels(3);
		_graphView.getGraphViewStyle().setGridColor(getResources().getColor(android.R.color.transparent));
		_graphView.addSeries(seriesX); // data
		_graphView.addSeries(seriesY); // data
		_graphView.addSeries(seriesZ); // data
		_graphView.setViewPort(2, 15);
		_graphView.setScrollable(true);

		_sensorManager = (SensorManager) _screen.getSystemService(Context.SENSOR_SERVICE);
		_accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}


	/**
	 * X coordinate of the next graph point; starts at 25, grows by one per event and is also
	 * passed as the series' maximum point count.
	 */
	private int GRAPH_VIEW_SCROLLER_VALUE = 25;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	/**
	 * While a speed capture runs, each reading feeds the seed digest and is plotted, scaled by 30
	 * on tablets. The sensor's first value goes to seriesZ and its third to seriesX; a phone Y
	 * reading of 9.8 is plotted at 14.8.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (_speedRunning)
		{
			_seedDigest.update(event.values[0], event.values[1], event.values[2]);
			int multiplyValue = _screen.isTablet() ? 30 : 1;

			seriesZ.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, event.values[0] * multiplyValue), false, GRAPH_VIEW_SCROLLER_VALUE);
			seriesY.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, event.values[1] * multiplyValue + ADJUST_Y_VALUE), false, GRAPH_VIEW_SCROLLER_VALUE);
			seriesX.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, event.values[2] * multiplyValue), false, GRAPH_VIEW_SCROLLER_VALUE);
			_graphView.scrollToEnd();
			GRAPH_VIEW_SCROLLER_VALUE++;
		}

	}
	
	/**
	 * Both days cost double, so a 2.5 price shows as 5.0.
	 */
	public void onUpdateValue(float value)
	{
		updateValueUI(_raffleDay == 0 ? value * 2 : value);
		_annuityGridViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing unless this fragment is the current one, so _betValue then keeps its previous
	 * value.
	 */
	private void updateValueUI(float value)
	{
		if (_screen.getCurrentFragment() instanceof GameAnnuityFragment)
		{
			_betValue = value;
			String price = AmountFormatter.format(value);

			if (!_screen.isTablet())
			{
				_betValueTextview.setText(price);
				_betValueTextview.setTag(value);
			}
			else
			{
				_screen.setBetValueForTablet(price);
			}
		}
	}

	/**
	 * Returns false while interaction is locked. An open options list is closed first. In play
	 * mode the timers stop; on phones the current page gets the back press and the pager layout is
	 * hidden, and then the main layout returns.
	 */
	@Override
	public boolean onBackPressed()
	{
		if (!_isInteractionEnable)
			return false;
		
		if (_betOptionsListView.getVisibility() == View.VISIBLE)
		{
			_moreOptionsButton.performClick();
			return true;
		}
		
		if (_inPlayMode)
		{
			_soundTimer.cancel();
			_speedTimer.cancel();
			if (_screen.isTablet())
			{
				// do nothing
			}
			else
			{
				AnnuityPlayCardsAdapter  adapter = (AnnuityPlayCardsAdapter) _viewPager.getAdapter();
				BaseFragment fragment = adapter.getFragment(_viewPager.getCurrentItem());
				fragment.onBackPressed();
				_annuityPlayLayout.setVisibility(View.GONE);

			}
			_annuityGridViewAdapter.notifyDataSetChanged();
			_annuityLayout.setVisibility(View.VISIBLE);
			
			_inPlayMode = false;
			return true;
		}
		else
		{
			return super.onBackPressed();
		}
	}

    // USED ONLY FOR LOCAL BACKUP DUE TO TRY AGAIN...

    private RemoveAnnuityFavouriteKeyRequest _removeFavoriteRequest;
    
    /**
     * Keeps the request until it succeeds so that executeRequest can resend it on retry; a null
     * request is ignored.
     */
    public void removeFavorite(RemoveAnnuityFavouriteKeyRequest favoriteToRemove)
	{
		if (favoriteToRemove != null)
		{
			_removeFavoriteRequest = favoriteToRemove;

			addRequest(WebRequestsContainer
					.getInstance().getAnnuityRequests().removeAnnuityFavouriteKey(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal()), favoriteToRemove, new RequestListener<Void>()
					{
						@Override
						public void onRequestSuccess(Void data)
						{
							_removeFavoriteRequest = null;
						}
					}),
					Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal(), true);
		}
	}

    /**
     * Loads favourites on login unless a list was already loaded.
     */
    @Override
	public boolean onUserLogin(boolean login)
	{
		_screen.setLoggedInMode(login);

		if (login)
		{
			if (_favorites == null)
			{
				executeGetAnnuityFavouritesRequest();
			}
		}

		_screen.updateView(this);

		return super.onUserLogin(login);
	}

	/**
	 * After the base retry handling, the request is replayed by its id.
	 */
	@Override
	public void onRequestRetry(int requestId)
	{
		 super.onRequestRetry(requestId);
		 executeRequest(requestId);
	}

	/**
	 * Maps a retried request id to the method that issues it; id 123 matches the id forwarded to
	 * the favourite dialog by executePostFavoriteRequest.
	 */
	private void executeRequest(int id)
	{
		if (id == Constants.RequestsEnum.GET_ANNUITY_FORTUNE_NUMBERS_REQUEST_ID.ordinal())
		{
			executeGetAnnuityFortuneNumbersRequest(_lastFortuneNumbersActionWasForScreenEntry, null);
		}
		else if (id == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal())
			{
				// A retried back office request always comes back as the regulation content
				// dialog, not a PDF.
				executeGetBackOfficeContentRequest(BackOfficeContentId.AG_EXTRATO_REGULAMENTO, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
			}
	else if (id == Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal())
		{
			executeGetStatisticsRequest();
		}
	else if (id == Constants.RequestsEnum.GET_ANNUITY_FAVOURITES_ID.ordinal())
		{
			executeGetAnnuityFavouritesRequest();
		}
	else if (id == Constants.RequestsEnum.FAVORITES_DRAWER_OPEN_ID.ordinal())
		{
			executeGetAnnuityFavouritesRequest();
			onFavoritesButtonClickDelayed();
		}
	else if (id == Constants.RequestsEnum.GET_ANNUITY_BET_SYSTEM_STATUS_ID.ordinal())
		{
			executeGetAnnuityBetSystemStatusRequest();
		}
	else if (id == 123)
		{
			executePostFavoriteRequest();
		}
	else if (id == Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal())
		{
			tryAddFavoriteAddDialog();
		}
	else if (id == Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal())
		{
			executeGetDashboardRequest();
		}
	else if (id == Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal())
		{
			removeFavorite(_removeFavoriteRequest);
		}
	else if(id == Constants.RequestsEnum.TRY_GO_TO_EM_CONFIRMATION.ordinal())
		{
			tryGoToConfirmationFrag();
		}
	}

	/**
	 * Forwards the retry to the open favourite dialog only when it is an
	 * AddFavoriteAnnuityDialogFragment.
	 */
	private void executePostFavoriteRequest()
	{
		Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
		if (prev instanceof AddFavoriteAnnuityDialogFragment)
		{
			((IExecuteRequest) prev).onRequestRetry(123);
		}
	}
	
	/**
	 * Both days set both contest flags; no day asks for the next contest. Entries are copied until
	 * the first one without numbers: cards with numbers, only stars, then numbers send just the
	 * first.
	 */
	private void executeQRCodeRequest()
	{
		QRCodeAnnuityRequest request = new QRCodeAnnuityRequest();

		request.setBlindWager(_betHelper.hasGeneratedBlindBet());

		if (_bothCheck.isSelected())
		{
			request.setMondayContest(true);
			request.setThursdayContest(true);
		}
		else if (_mondayCheck.isSelected())
		{
			request.setMondayContest(true);
		}
		else if (_thursdayCheck.isSelected())
		{
			request.setThursdayContest(true);
		}
		else
		{
			request.setNextContest(true);
		}

		List<AnnuityBetEntryData> betData = new LinkedList<AnnuityBetEntryData>();
		for (int i = 0; i < getBetEntries().size(); i++)
		{
			AnnuityGameData.AnnuityEntry betEntry = getBetEntries().get(i);

			List<String> numbers = betEntry.getNumbers();

			if(numbers.size() ==0)//no data was inputted
			{
				break;
			}
			
			List<String> stars = betEntry.getStars();
			betData.add(new AnnuityBetEntryData(numbers, stars));
		}

		request.setBetEntries(betData);
		request.setQuickPick(quickPick);

		addRequest(WebRequestsContainer.getInstance().getAnnuityRequests().getQRCodeAnnuity(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_ANNUITY.ordinal()), request,
				new RequestManager.RequestListener<QRCodeResponseData>()
				{
					@Override
					public void onRequestSuccess(QRCodeResponseData qrCodeResponse)
					{
						addQRCodeFragment(qrCodeResponse.getImage());
					}

					@Override
					public void onRequestHeaderInvalid(Object headerData)
					{
						super.onRequestHeaderInvalid(headerData);
					}
				}, new SCHandleRequestError()
				{
					// Server errors show the processing message; lost connection and timeout show
					// the timeout message. Each uses its own dialog id.
					@Override
					public void onRequestError(Activity activity, RequestManager.ResponseError error, WebRequest webRequest)
					{
						showAlertDialog(null, activity.getString(R.string.processed_qrcode_error), ERROR_500_ERROR_CODE);
					}

					@Override
					public void onInternetConnectionError(Activity activity, WebRequest webRequest)
					{
						showAlertDialog(null, activity.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
					}

					@Override
					public void onRequestTimeout(Activity activity, WebRequest webRequest)
					{
						showAlertDialog(null, activity.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
					}
				}),
				Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_ANNUITY.ordinal());
	}
	
	/**
	 * Stops both capture modes and restores the normal layout: grid, day chooser and QR and
	 * bet-now buttons visible, capture panels hidden, mode buttons unselected.
	 */
	private void showNormalBetViews()
	{
		cancelSpeedGeneration();
		cancelSoundGeneration();
		_cancelGenerate.setSelected(false);
		_betNormalOptions.setVisibility(View.GONE);
		_qrCodeButton.setVisibility(View.VISIBLE);
		_betnowButton.setVisibility(View.VISIBLE);
		_dayChooseLayout.setVisibility(View.VISIBLE);
		_gridView.setVisibility(View.VISIBLE);
		_soundPanelLayout.setVisibility(View.GONE);
		_speedPanelLayout.setVisibility(View.GONE);
		_betNormal.setSelected(false);
		_betSound.setSelected(false);
		_betSpeed.setSelected(false);
	}

	/**
	 * Cards with nothing selected are skipped, so indexes in the result need not match card
	 * indexes; with cards 0 and 2 filled the list holds two entries.
	 */
	private List<AnnuityGameData.AnnuityEntry> getBetEntries()
	{
		List<AnnuityGameData.AnnuityEntry> entries = new ArrayList<>();
		for (int i = 0; i < _annuityBetCards.size(); i++)
		{
			AnnuityBetCard abc = _annuityBetCards.get(i);

			if(abc.getNumberOfNumbersSelected()>0 || abc.getNumberOfStarsSelected()>0)
			{
				AnnuityGameData.AnnuityEntry ae = new AnnuityGameData.AnnuityEntry(abc.getNumbersAsStrings(), abc.getStarsAsStrings());
				entries.add(ae);
			}

		}

		return entries;
	}

	public void setStatisticsListener(IAnnuityStatisticsRequestListener statisticsListener)
	{
		_statisticsListener = statisticsListener;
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
	public int getFirstActionBarColorRscId() {
		return R.color.annuity_bg_color;
	}

	@Override
	public int getSecondActionBarColorRscId() {
		return R.color.annuity_bg_middle_color;
	}

	@Override
	public int getThirdActionBarColorRscId() {
		return R.color.annuity_blue_tablet_light;
	}

	@Override
	public int getFavoritesBackgroundRscId() {
		return R.drawable.gradient_favorites_annuity;
	}

	@Override
	public void onDestroy()
	{
		// The favourites adapter exists only after a favourites response, hence the null check.
		if(favoritesAdapter != null)
		{
			favoritesAdapter.resetAnimations();
		}
		super.onDestroy();
	}
}
