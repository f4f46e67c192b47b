/*
 * Runs the app's main screen: one fragment container holds a two-level stack of screen fragments,
 * and the side menu, action bar and favourites slide panel are redrawn from whichever fragment is
 * current. Screens arrive through addFragment, and stack bookkeeping happens when the fragment
 * calls afterMainScreenFragmentCreated. Level 0 replaces everything. Level 1 hides what lay below
 * and is pushed onto a list whose last element is the visible screen. Deep links, home-screen
 * widget extras and push notification extras are turned into fragments in onCreate, onNewIntent,
 * onStart and onResume, while back presses, touches, dialog clicks and favourite actions go to the
 * current fragment. Login, logout and balance results rebuild the menu's user area and the action
 * bar's balance view.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.aretha.slidemenu.SlideMenu;
import com.special.ResideMenu.ResideMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.FavoritesAdapter;
import pt.inm.jscml.adapters.FavoritesAnnuityAdapter;
import pt.inm.jscml.adapters.FavoritesTotolotoAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.containers.MenuOptionsContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.MenuOption;
import pt.inm.jscml.entities.PushNotificationOption;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.ImagesHelper;
import pt.inm.jscml.helpers.NewFeaturesHelper;
import pt.inm.jscml.http.AuthWebRequests;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.InnerBannerData;
import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetWithFavoriteData;
import pt.inm.jscml.http.entities.request.annuity.RemoveAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.auth.LogoutRequest;
import pt.inm.jscml.http.entities.request.euromillions.RemoveEuromillionsFavouriteKeyRequest;
import pt.inm.jscml.http.entities.request.totoloto.RemoveTotolotoFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IUpdateBalanceListener;
import pt.inm.jscml.interfaces.NotificationDialogClickListener;
import pt.inm.jscml.screens.fragments.GameInstantLotteryFragment;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.ProfileFragment;
import pt.inm.jscml.screens.fragments.SignInFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFragment;
import pt.inm.jscml.screens.fragments.cast.CastFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCMinimumAgeDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.AnnuityConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.InstantLotteryConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.NationalLotteryConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.PlayGameNationalLotteryFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoConfirmationFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import pt.inm.jscml.screens.fragments.keysandresults.KeysAndResultsFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesTabletFragment;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchFragment;
import pt.inm.jscml.screens.images.ProfileImageScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.RoundedImageView;
import pt.inm.webrequests.RequestManager;

public class MainScreen extends ExecuteRequestScreen implements AlertDialogClickListener, ConfirmDialogClickListener, NotificationDialogClickListener
{
	private static final String TAG = MainScreen.class.getSimpleName();

	/**
	 * Shared application singleton, read once when the class loads; it holds the login flag, the
	 * selected profile image path, session data and the push token used throughout this screen.
	 */
	private static final SCApplication APPLICATION = SCApplication.getInstance();

	/**
	 * Extra key under which onStart passes the confirmation link's query value to LogInScreen;
	 * NEW_USER_LOGIN_PARAMETER names the query parameter that value is read from.
	 */
	public static final String NEW_USER_LOGIN = "NEW_USER_LOGIN";
	private static final int FRAGMENT_CONTAINER_RSC_ID = R.id.main_fragment_container;
	/**
	 * Request code used when starting ProfileImageScreen; onActivityResult does not test this code
	 * and instead recognises that result by the presence of the returned photo extra.
	 */
	private static final int OBTAIN_PHOTO_ID = 10;
	public static final String NEW_USER_LOGIN_PARAMETER = "rId";

	// GAME IDS
	public final static int EUROMILLIONS = 0;
	/**
	 * Widget game ids, compared by onWidgetIntentData against the widget extra; the extra defaults
	 * to -1, which matches none of them.
	 */
	public final static int TOTOLOTO = 1;
	public final static int SM = 2;
	public final static int INSTANT_LOTTERY = 3;
	public final static int ANNUITY = 111;

	//CURRENT MAIN FRAGMENT
	private MainScreenFragment _currentFirstLevelFragment;
	/**
	 * Second-level screens in push order; the last element is the visible one, and an empty list
	 * means the first-level fragment is showing.
	 */
	private List<MainScreenFragment> _secondLevelFragmentsContainer;

	//FAVOURITES
	private ListView _favoritesListView;
	/**
	 * Adapter behind the favourites list; its element type depends on the game, and addFavourite
	 * casts it to the adapter that matches the current game fragment.
	 */
	private ArrayAdapter<?> _favoritesAdapter;

	//MENU VARIABLES
	private ResideMenu _resideMenu;
	private MenuOptionsContainer _menuOptionsContainer;
	private ViewGroup _menuViewGroup;
	private ViewGroup _menuUserInfo;
	private View _menuRegisterLabel;
	private LinearLayout _menuOptionsLinearLayout;
	private TextView _menuMessagesNumber;
	private TextView _menuUserName;
	private TextView _menuUserBalance;
	private ImageView _menuMessagesImageView;
	private ImageView _menuUserImageView;
    private SlideMenu _slideFavoritesMenu;

    private View _blockUser;
    private ImageView _responsivLogoImageView;

	//ACTION BAR
	private RelativeLayout _actionbar; // MainScreen layout
	private ViewGroup _actionBarLeftButton;
	private ImageView _actionBarLeftButtonLeftIcon;
	private ImageView _actionBarLeftButtonRightIcon;
	private ImageView _actionBarMenuLogo;
	private TextView _actionBarLeftButtonRightLabel;
	private ViewGroup _actionBarButtonsContainer;
	private ViewGroup _actionBarUserAndGameView;
	private CustomTextView _actionBarTitle;
	private CustomTextView _actionBarUserBetLabel;
	private CustomTextView _actionBarUserBetValue;
	private CustomTextView _actionBarUserBalance;
	private RoundedImageView _actionBarUserImage;
	public View _actionBarHelp;
	private View _actionBarEnter;
	private LinearLayout _actionBarUserBalanceLayout;

	//IMAGES
	private ImageView _zoomedImgView;
	private View _zoomedImgLayout;
	private View _zoomedImgDownload;
	private View _zoomedImgClose;

	//BANNERS
	private ImageView _zoomedBannerImageView;
	private View _zoomedBannerLayout;
	private View _zoomedBannerClose;

	/**
	 * While false, showZoomedImgView rotates the zoomed image by -90 before showing it.
	 */
	private boolean hasRotate = false;

	/**
	 * Launch intent kept from onCreate until the first onResume, which reads its widget extra and
	 * then sets it to null so later resumes do not add the game screen again.
	 */
	private Intent _intent;

	/**
	 * Pending deep link, set in onCreate and onNewIntent and consumed in onStart; once a branch
	 * handles the link, the field is cleared or replaced so the link is not acted on again.
	 */
	private Uri _savedOnCreateUri;
	/**
	 * Path-to-fragment table for deep links; each fragment is created once per activity, so the
	 * same instance is reused and callers check isAdded before adding it.
	 */
	private HashMap<String,MainScreenFragment> _deepLinkingMap = new HashMap<String, MainScreenFragment>();

	/**
	 * Set when the launch URI is the new-user email confirmation link; addListeners then shows the
	 * new-features alert instead of starting the walkthrough.
	 */
	private boolean _fromNewUser ;

	/**
	 * For a launch that reuses this activity: stores the new URI for onStart to handle, processes
	 * widget extras with test set, which first triggers the home menu option, and then checks for
	 * push notification extras.
	 */
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		_isInForeground = true;

		_savedOnCreateUri = intent.getData();
		onWidgetIntentData( intent, true );

		onNotificationData( intent );
	}

	/**
	 * Shared by the menu's register label and the logged-out profile image; it avoids rebuilding
	 * the sign-in screen when that screen is already the first-level fragment, and always closes
	 * the menu and clears the menu selection.
	 */
	private View.OnClickListener signInClickListener = new View.OnClickListener()
	{
		public void onClick( View view )
		{
			if( !( _currentFirstLevelFragment instanceof SignInFragment ) )
				setSignInFragment();
			_resideMenu.closeMenu();
			_menuOptionsContainer.clearSelectedOption();
		}
	};

	/**
	 * Clears both levels and then adds the sign-in screen, recording it as current at once; when
	 * the fragment later reports itself through afterMainScreenFragmentCreated, setCurrentFragment
	 * sees the same instance and does not remove anything again.
	 */
	public void setSignInFragment()
	{
		MainScreenFragment signInFragment = SignInFragment.newInstance();
		removeAllFragments();
		addFragment( signInFragment );
		_currentFirstLevelFragment = signInFragment;
		_menuOptionsContainer.clearSelectedOption();
	}

	public ViewGroup getActionBarButtonsContainer()
	{
		return _actionBarButtonsContainer;
	}

	/**
	 * Hands a retried request id to whichever fragment is current; nothing happens when no
	 * fragment is set.
	 */
	protected void doOnRequestRetry( int requestId )
	{
		MainScreenFragment mainScreenFragment = getCurrentFragment();
		if( mainScreenFragment!=null )
			mainScreenFragment.onRequestRetry(requestId);
	}

	/**
	 * Compared with the result code, not the request code, in onActivityResult, where it leads to
	 * tryStartLogInScreen.
	 */
	private static final int VALIDATE_LOCATION_REQUEST_ID = 444;

	/**
	 * Shows the push notification dialog only when the intent carries a buttons array and a
	 * message, the activity was not relaunched from the recents list, and the system reports
	 * notifications enabled for the app; in every other case it returns without effect.
	 */
	private void onNotificationData( Intent intent )
	{
		String title;
		String msg;

		if (intent != null) {
			title = intent.getStringExtra(".:(title):-");
			msg = intent.getStringExtra(".:(message):-");
		} else {
			return;
		}

		/* Check if activity was opened from history. */
		/*
		 * In case it was opened from an history, don't do anything, otherwise we're
		 * presented with the notification dialog all over again.
		 */
		if(null != intent) {
			// A relaunch from recents carries the original intent extras, so without this check
			// the same notification dialog would appear again.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
				DLog.e(TAG, "onNotificationData() launchedFromHistory!");

				return;
			}
		}

		Parcelable[] buttons = intent.getParcelableArrayExtra(".:(buttons):-");
		if (buttons != null) {
			// System.arraycopy copies into the typed array element by element and throws
			// ArrayStoreException if any element is not a PushNotificationOption.
			PushNotificationOption[] pushNotificationButtons = new PushNotificationOption[buttons.length];
			System.arraycopy(buttons, 0, pushNotificationButtons, 0, buttons.length);

			if (msg == null) {
				return;
			} else {
				//Check if notifications are enabled
				if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
					showNotificationDialog(title, msg, pushNotificationButtons, 0, true);
				} else {
					DLog.e(TAG, "***** NOTIFICATIONS DISABLED");
				}
			}
		}
	}

	/**
	 * Maps the widget's game id extra to a game screen and returns true when one was added; with
	 * test true it first triggers the home menu option before adding the game fragment.
	 */
	private boolean onWidgetIntentData(Intent intent, boolean test)
	{
		if( null == intent )
			return false;

		int widgetGameID = intent.getIntExtra( "::EXTRA WIDGET GAME ID", -1 );

		switch(widgetGameID)
		{
			case EUROMILLIONS:
				if( test )
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
				MainScreenFragment euromillionsFragment = GameEuromillionsFragment.newInstance();
				addFragment( euromillionsFragment );
				return true;
			case TOTOLOTO:
				if( test )
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
				MainScreenFragment totolotoFragment = GameTotolotoFragment.newInstance();
				addFragment( totolotoFragment );
				return true;

			case SM:
				if( test )
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
				MainScreenFragment smFragment = GameEuromillionsFragment.newInstance();
				addFragment( smFragment );
				return true;
			case INSTANT_LOTTERY:
				if( test )
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
				MainScreenFragment instanLotteryFragment = GameInstantLotteryFragment.newInstance();
				addFragment( instanLotteryFragment );
				return true;
			case ANNUITY:
				if( test )
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
				MainScreenFragment annuityFragment = GameAnnuityFragment.newInstance();
				addFragment( annuityFragment );
				return true;
		}
		return false;
	}

	protected void onStart()
	{
		super.onStart();

		// handle the deep link received on create or on new intent
		if( _savedOnCreateUri != null )
		{
			DLog.i(TAG, "Intent data is not null: " + _savedOnCreateUri.toString());
			String cnefUrl = String.format( "%s://registration/confirmNewUserEmail", getString( R.string.deeplinking_url_scheme_prefix ) );
			// The activation flag, kept by the superclass, stops a second pass over the same link
			// until doAfterLogin clears it.
			if ( _savedOnCreateUri.toString().contains( cnefUrl ) && (_isOnActivationLinkProcess == false) )
			{
				_isOnActivationLinkProcess = true;
				DLog.i(TAG, "Intent data contains confirm new email URL: " + cnefUrl );
				_fromNewUser = true;
				MainScreenFragment homeFragment = HomeFragment.newInstance();
				addFragment(homeFragment);

				Intent intent = new Intent( this, LogInScreen.class );
				DLog.i(TAG, "Intent data rID argument value: " + _savedOnCreateUri.getQueryParameter( NEW_USER_LOGIN_PARAMETER ) );
				intent.putExtra( NEW_USER_LOGIN, _savedOnCreateUri.getQueryParameter( NEW_USER_LOGIN_PARAMETER ) );
				startActivityForResult( intent, 2 );

				// Unlike the other branches, this one does not set the field to null; it replaces
				// it with a new empty-built Uri.
				_savedOnCreateUri = new Uri.Builder().build();
			} else {
				DLog.i(TAG, "Intent data does not contain confirm new email URL: " + cnefUrl );
				String pdfPlayerCardUrl = String.format( "%s://contents/pdf/playercard", getString( R.string.deeplinking_url_scheme_prefix ) );
				if ( _savedOnCreateUri.toString().equals( pdfPlayerCardUrl ) ) {
					Intent intentPdfPlayerCard = new Intent ( this, TermsConditionsScreen.class );
					startActivity(intentPdfPlayerCard);
					_savedOnCreateUri = null;
				}
				else {
					String scahemeAndPath = _savedOnCreateUri.toString().toLowerCase();
					boolean containsQueryParameters = ! _savedOnCreateUri.getQueryParameterNames().isEmpty();

					if( containsQueryParameters ) {
						AnalyticsHelper.sendCampaign(_savedOnCreateUri);
						scahemeAndPath = _savedOnCreateUri.toString().toLowerCase().split("\\?")[0];
					}
					final MainScreenFragment fragment = _deepLinkingMap.get(scahemeAndPath);
					if (fragment != null) {
						// When the mapped fragment is already added, the URI is kept, so a later
						// onStart tries the lookup again.
						if (!fragment.isAdded()) {
							addFragment(fragment);
							_savedOnCreateUri = null;
						}
					} else {
						// Any link without a table entry falls back to the home screen.
						addFragment(HomeFragment.newInstance());
						_savedOnCreateUri = null;
					}
				}
			}
		}

	}
	/**
	 * The order here matters: the deep-link table and the second-level list must exist before any
	 * fragment reports back, setUpMenu must run before findViews because the menu views come from
	 * the ResideMenu layout, and addListeners needs those views. When the launch carries a URI, no
	 * home fragment is added here, because onStart decides what to show.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_intent = getIntent();

		initializeDeepLinkingMap();

		_secondLevelFragmentsContainer = new ArrayList<MainScreenFragment>();

		setContentView( R.layout.main );

		// Only flags the confirmation case here; adding fragments for any URI waits until onStart.
		_savedOnCreateUri = _intent.getData();

		DLog.i(TAG, "MainScreen.onCreate. About to test intent data" );
		if( _savedOnCreateUri != null )
		{
			String cnefUrl = String.format( "%s://registration/confirmNewUserEmail", getString( R.string.deeplinking_url_scheme_prefix ) );
			if ( _savedOnCreateUri.toString().contains( cnefUrl ) && (_isOnActivationLinkProcess == false) )
			{
				_fromNewUser = true;
			}
		} else {
			DLog.i(TAG, "Intent data is null" );

			MainScreenFragment homeFragment = HomeFragment.newInstance();
			addFragment(homeFragment);
		}

		setUpMenu();

		findViews();

		addListeners();

		// The runtime notification permission exists from API 33; request code 112 is not handled
		// anywhere in this class, and any exception from the request is ignored.
		if (Build.VERSION.SDK_INT > 32)
		{
			try {
				if (Build.VERSION.SDK_INT > 32) {
					ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 112);
				}
			} catch (Exception ex){}
		}

		// Notification extras on a cold launch are handled here, while onNewIntent handles them
		// for a reused activity.
		onNotificationData( _intent );
	}

	/**
	 * Each key is the string resource prefix plus a fixed path. KeysAndResults and HowMuchIEarn
	 * fragments receive a label string, and onOptionButtonDialogClick later matches their titles
	 * against menu option names. HashMap.put with a key already present replaces the value, so the
	 * last entry for a path wins.
	 */
	private void initializeDeepLinkingMap()
	{
		_deepLinkingMap.put( String.format( "%s://screens/home", getString( R.string.deeplinking_url_scheme_prefix ) ), HomeFragment.newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/annuity/play", getString( R.string.deeplinking_url_scheme_prefix ) ), GameAnnuityFragment.newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/euromillions/play", getString( R.string.deeplinking_url_scheme_prefix ) ), GameEuromillionsFragment .newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/totoloto/play", getString( R.string.deeplinking_url_scheme_prefix ) ), GameTotolotoFragment .newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/registration", getString( R.string.deeplinking_url_scheme_prefix ) ), SignInFragment.newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/annuity", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.annuity_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/euromillions", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance(getString(R.string.euromillions_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/totoloto", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance(getString(R.string.totoloto_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/joker", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.joker_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/classiclottery", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.classic_lottery_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/popularlottery", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.popular_lottery_label)) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/totobola", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.totobola_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/totobolaextra", getString( R.string.deeplinking_url_scheme_prefix ) ), KeysAndResultsFragment.newInstance( getString(R.string.totobola_extra_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/howmuchiwon/euromillions", getString( R.string.deeplinking_url_scheme_prefix ) ), HowMuchIEarnFragment.newInstance(getString(R.string.euromillions_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/howmuchiwon/totoloto", getString( R.string.deeplinking_url_scheme_prefix ) ), HowMuchIEarnFragment.newInstance(getString(R.string.totoloto_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/bethistory", getString( R.string.deeplinking_url_scheme_prefix ) ), BetHistoryFragment.newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/classiclottery", getString( R.string.deeplinking_url_scheme_prefix ) ), GameNationalLotteryFragment.newInstance( ListGameType.LotariaClassica ) );
		_deepLinkingMap.put( String.format( "%s://screens/popularlottery", getString( R.string.deeplinking_url_scheme_prefix ) ), GameNationalLotteryFragment.newInstance( ListGameType.LotariaPopular ) );
		_deepLinkingMap.put( String.format( "%s://screens/instantlottery", getString( R.string.deeplinking_url_scheme_prefix ) ),  GameInstantLotteryFragment.newInstance() );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/som", getString( R.string.deeplinking_url_scheme_prefix ) ),  KeysAndResultsFragment.newInstance( getString(R.string.som_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/sm", getString( R.string.deeplinking_url_scheme_prefix ) ),  KeysAndResultsFragment.newInstance( getString(R.string.sm_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/howmuchiwon/sm", getString( R.string.deeplinking_url_scheme_prefix ) ), HowMuchIEarnFragment.newInstance(getString(R.string.sm_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/howmuchiwon/annuity", getString( R.string.deeplinking_url_scheme_prefix ) ), HowMuchIEarnFragment.newInstance(getString(R.string.annuity_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/extractionresults/sm", getString( R.string.deeplinking_url_scheme_prefix ) ),  KeysAndResultsFragment.newInstance( getString(R.string.sm_label) ) );
		_deepLinkingMap.put( String.format( "%s://screens/totobolacast", getString( R.string.deeplinking_url_scheme_prefix ) ),  CastFragment.newInstance( ) );
		_deepLinkingMap.put( String.format( "%s://screens/physicalnumsearch", getString( R.string.deeplinking_url_scheme_prefix ) ),  PhysicalNumberSearchFragment.newInstance( ) );
	}

	/**
	 * Views registered here are ignored by ResideMenu's swipe detection, so horizontal gestures
	 * inside them do not open the menu.
	 */
	public void addIgnoreSwipeViewToMenu( View ignoreView )
	{
		_resideMenu.addIgnoredView( ignoreView );
	}

	/**
	 * Both swipe directions start disabled. The menu listener turns swipe on when the menu opens,
	 * and when it closes it notifies the top fragment and turns swipe off again if that fragment
	 * does not allow it.
	 */
	private void setUpMenu()
	{
		// attach to current activity;
		_resideMenu = new ResideMenu( this );
		_resideMenu.attachToActivity( this );

		Resources resources = getResources();
		// The integer resource is a percentage; for example, 70 becomes a scale of 0.7f.
		float scale = resources.getInteger(R.integer.reside_menu_scale) / 100f;

		_resideMenu.setShadowVisible(true);
		_resideMenu.setScaleValue(scale);
		_resideMenu.setBackground( R.drawable.menu_background );
		_resideMenu.setLeftMenuLayout( R.layout.menu );
		_resideMenu.setSwipeDirectionDisable( ResideMenu.DIRECTION_RIGHT );
		_resideMenu.setSwipeDirectionDisable( ResideMenu.DIRECTION_LEFT );

		_resideMenu.setMenuListener(new ResideMenu.OnMenuListener() {
			@Override
			public void openMenu() {
				enableMenuSwipe(true);
			}

			@Override
			public void closeMenu() {

				// The second-level fragment takes precedence, and the first-level fragment is
				// notified only when no second-level screen is open.
				MainScreenFragment mainScreenFragment = getCurrentSecondLevelFragment();
				if( mainScreenFragment != null ) {
					mainScreenFragment.onMenuClosed();
				} else if( _currentFirstLevelFragment != null ) {
					_currentFirstLevelFragment.onMenuClosed();
					mainScreenFragment = _currentFirstLevelFragment;
				}

				if( mainScreenFragment != null && ! mainScreenFragment.menuSwipeEnable() ) {
					enableMenuSwipe( false );
				}

			}
		});

		_menuOptionsContainer = new MenuOptionsContainer( this );
	}

	private void findViews()
	{
		findActionBarViews();
		findMenuViews();
		findMainViews();
	}

	/**
	 * Every view is looked up inside the activation-link action bar layout; the user-and-game
	 * layout is null-checked where it is used, so the layout may omit it.
	 */
	private void findActionBarViews()
	{
		_actionbar = (RelativeLayout) findViewById(R.id.activation_link_action_bar);
		_actionBarHelp = _actionbar.findViewById(R.id.activation_link_action_bar_info_image);

		_actionBarLeftButton = (ViewGroup)_actionbar.findViewById(R.id.main_action_bar_left_button);
		_actionBarLeftButtonLeftIcon = (ImageView)_actionbar.findViewById(R.id.main_action_bar_left_button_left_icon);
		_actionBarLeftButtonRightIcon = (ImageView)_actionbar.findViewById(R.id.main_action_bar_left_button_right_icon);
		_actionBarLeftButtonRightLabel = (TextView)_actionbar.findViewById(R.id.main_action_bar_left_button_right_label);
		_actionBarMenuLogo = (ImageView)_actionbar.findViewById(R.id.main_action_bar_logo);

		_actionBarTitle = (CustomTextView)_actionbar.findViewById(R.id.action_bar_title);

		_actionBarButtonsContainer = (ViewGroup)_actionbar.findViewById(R.id.main_action_bar_buttons_container);

		_actionBarUserAndGameView = (ViewGroup)_actionbar.findViewById(R.id.main_action_bar_user_and_game_layout);
		_actionBarUserBetLabel = (CustomTextView)_actionbar.findViewById(R.id.action_bar_user_and_game_total_bet_label);
		_actionBarUserBetValue = (CustomTextView)_actionbar.findViewById(R.id.action_bar_user_and_game_total_bet_value);

		_actionBarUserBalance = (CustomTextView)_actionbar.findViewById(R.id.action_bar_user_and_game_balance_value);
		_actionBarUserImage = (RoundedImageView)_actionbar.findViewById(R.id.action_bar_user_and_game_image);
		_actionBarEnter = _actionbar.findViewById(R.id.action_bar_user_enter);
		_actionBarUserBalanceLayout = (LinearLayout) _actionbar.findViewById(R.id.action_bar_user_and_game_balance);
	}

	/**
	 * Updates the bet value shown in the action bar user and game view.
	 */
	public void setBetValueForTablet(String text){

            // The guard checks the parent layout, then writes into its bet value child.
            if( _actionBarUserAndGameView != null ) {
                _actionBarUserBetValue.setText(text);
            }

    }

	/**
	 * Reads views from ResideMenu's left layout, so setUpMenu must have set that layout first.
	 */
	private void findMenuViews()
	{
		_menuViewGroup = _resideMenu.getLeftMenuLayout();
		_menuMessagesImageView = (ImageView) _menuViewGroup.findViewById(R.id.menu_message);
		_menuMessagesNumber = (TextView)_menuViewGroup.findViewById(R.id.messages_number);
		_menuOptionsLinearLayout = (LinearLayout) _menuViewGroup.findViewById(R.id.menu_options_container);
		_menuRegisterLabel = _menuViewGroup.findViewById(R.id.menu_register_label);
		_menuUserInfo = (ViewGroup) _menuViewGroup.findViewById(R.id.menu_user_content);
		_menuUserName = (TextView) _menuUserInfo.findViewById(R.id.menu_user_name);
		_menuUserBalance = (TextView) _menuUserInfo.findViewById(R.id.menu_balance);
		_menuUserImageView = (ImageView) _menuViewGroup.findViewById(R.id.menu_user_photo_image);

		SantaCasaUtils.updatePaddingFor29(_menuViewGroup);
	}

	/**
	 * Finds the zoomed image and banner overlays, the favourites list and its slide panel; edge
	 * sliding of the panel starts off and is turned on only by enableFavoritesSlideMenu.
	 */
	private void findMainViews()
	{
		_zoomedImgLayout = findViewById(R.id.zoomed_img_layout);
		_zoomedImgView = (ImageView) findViewById(R.id.zoomed_img);
		_zoomedImgClose = findViewById(R.id.zoomed_img_close);
		_zoomedImgDownload = findViewById(R.id.zoomed_img_download);
		_zoomedBannerLayout = findViewById(R.id.zoomed_banner_layout);
		_zoomedBannerImageView = (ImageView) findViewById(R.id.zoomed_banner);
		_zoomedBannerClose = findViewById(R.id.zoomed_banner_close);
		_favoritesListView = (ListView)findViewById( R.id.main_favorites_list_view );
		_slideFavoritesMenu = (SlideMenu)findViewById( R.id.main_slide_menu );
		_slideFavoritesMenu.setSlideMode(2);
		_slideFavoritesMenu.setEdgeSlideEnable(false);
        // Two density-independent pixels converted to pixels for the current screen.
        _slideFavoritesMenu.setSecondaryShadowWidth(DimensionsHelper.convertDpToPixel( 2, this));

        _blockUser = findViewById(R.id.menu_blockuser_button);
        _responsivLogoImageView = (ImageView) findViewById(R.id.menu_button_responsavel_logo);

		SantaCasaUtils.updatePaddingFor29(_favoritesListView);

	}

	/**
	 * Sets the global login flag false, inflates the logged-out menu options, shows the register
	 * label, shrinks the profile image to the logged-out size and routes its clicks to sign-in. It
	 * also stops the fingerprint process unless that process already reports that it is not
	 * running.
	 */
	private void setMenuLoggedOut()
	{
		APPLICATION.setLogin( false );

		_menuOptionsContainer.inflateLoggedOutMenuOptions(_menuOptionsLinearLayout);

		_menuUserInfo.setVisibility( View.GONE );

		_menuRegisterLabel.setVisibility(View.VISIBLE);

		setMenuImageViewSize(R.dimen.menu_user_image_size_logged_out);
		_menuUserImageView.setImageDrawable( getResources().getDrawable(R.drawable.icon_profile) );
		_menuUserImageView.setOnClickListener( signInClickListener );

		// If user has logged out, stop the fingerprint process (in case it's running)
		if(SCFingerprint.getInstance().isFingerprintStateNotRunning() != true){
			SCFingerprint.getInstance().setFingerprintStateToNotRunning();
		}
	}

	/**
	 * Shows the user area with the logged-in options. The stored profile image path is first
	 * decoded as a file, and if decoding fails the same string is looked up as a drawable resource
	 * name; an empty path leaves the current image in place. Tapping the image opens
	 * ProfileImageScreen for a result.
	 */
	private void setMenuLoggedIn()
	{
		APPLICATION.setLogin( true );

		_menuOptionsContainer.inflateLoggedInMenuOptions(_menuOptionsLinearLayout);

		_menuUserInfo.setVisibility( View.VISIBLE );
		_menuRegisterLabel.setVisibility(View.GONE);

		setMenuImageViewSize(R.dimen.menu_user_image_size);

		String profileImageUrl = APPLICATION.getSelectedProfileImageUrl();

		if(!profileImageUrl.isEmpty()) {
			Bitmap profileImage = BitmapFactory.decodeFile(profileImageUrl);

			if( profileImage != null ) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), profileImage);
				_menuUserImageView.setImageDrawable(drawable);
			} else {
				int id = getResources().getIdentifier(profileImageUrl, "drawable", getPackageName());
				_menuUserImageView.setImageResource(id);
			}
		}

		/* set the menu item image's onclick listener */
		_menuUserImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* start the profile image screen */
				Intent intent = new Intent(MainScreen.this, ProfileImageScreen.class);
				startActivityForResult(intent, OBTAIN_PHOTO_ID);
			}
		});

	}

	/**
	 * A count of zero hides the badge with INVISIBLE, which keeps its space in the layout; any
	 * other value, including a negative one, is shown as text.
	 */
	public void updateMessagesOnMenu( int newNumberOfMessage )
	{

		if( newNumberOfMessage == 0 )
		{
			_menuMessagesNumber.setVisibility(View.INVISIBLE);
		}
		else
		{
			_menuMessagesNumber.setVisibility(View.VISIBLE);
			_menuMessagesNumber.setText( String.valueOf( newNumberOfMessage ) );
		}
	}

	/**
	 * Converts the dimension resource to pixels and applies it to both width and height, so the
	 * image stays square.
	 */
	private void setMenuImageViewSize( int size )
	{
		ViewGroup.LayoutParams params = _menuUserImageView.getLayoutParams();
		params.width = params.height = getResources().getDimensionPixelSize(size);
		_menuUserImageView.setLayoutParams( params );
	}

	/**
	 * Opening passes two true flags and closing passes one, both to the SlideMenu library, which
	 * animates the panel.
	 */
	public void toggleFavoritesMenu()
	{

		if( _slideFavoritesMenu.isOpen() )
		{
			_slideFavoritesMenu.close(true);
		}
		else
		{
			_slideFavoritesMenu.open(true, true);

		}
	}

	/**
	 * Wires every click handler once, after findViews. The zoom overlay handlers are set only on
	 * phones. The menu starts in logged-out mode, and the left action bar button, the messages
	 * icon, the block-user button and the responsible-gaming logo get their actions. Finally the
	 * new-features alert or the walkthrough screen is shown.
	 */
	private void addListeners()
	{

		enableFavoritesSlideMenu( false );

		if( !isTablet() )
		{

			// An empty listener makes the overlay consume taps, so they do not reach the screen
			// behind it.
			_zoomedImgLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				}
			});

			_zoomedImgClose.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					showZoomedImgView(false);
				}
			});

			// Writes the zoomed bitmap as PNG to a fixed file in the cache directory, overwriting
			// any earlier one, and shares it through the FileProvider whose authority is the
			// package name plus ".fileprovider". PNG is lossless, so the quality argument of 0 has
			// no effect.
			_zoomedImgDownload.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						File file = new File(getCacheDir(), "image_to_send.png");
						file.createNewFile();

						BitmapDrawable draw = (BitmapDrawable)_zoomedImgView.getDrawable();
						Bitmap bitmap = draw.getBitmap();

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
						byte[] bitmapdata = bos.toByteArray();

						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bitmapdata);
						fos.flush();
						fos.close();

						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						// The grant lets the receiving app read the content URI for as long as the
						// share lasts.
						share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						share.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file) );
						share.setType( "image/png" );

						startActivity( Intent.createChooser( share, getString( R.string.share_file ) ) );
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			});

			_zoomedBannerLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				}
			});

			_zoomedBannerClose.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					_zoomedBannerLayout.setVisibility( View.GONE );
				}
			});
		}

		// Every launch starts with the logged-out menu; doAfterLogin or tryStartLogInScreen
		// switches it later.
		setLoggedInMode(false);

		_menuRegisterLabel.setOnClickListener( signInClickListener );

		_actionBarLeftButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in order: a game screen that blocks interaction swallows the tap;
				// a level-1 screen goes back; an open menu closes; and a first-level screen with
				// no second level opens the menu. For example, home with the menu closed opens the
				// menu.
				MainScreenFragment mainScreenFragment = getCurrentFragment();
				if( mainScreenFragment instanceof GameFragment && !((GameFragment)mainScreenFragment).getIterationEnabled() ) {
					// if current fragment is a game fragment, only enter actions if it allows them
					return;
				}

				if (mainScreenFragment != null && mainScreenFragment.getStackLevel() == 1){
					onBackPressed();
				} else if (_resideMenu.isOpened()) {
					closeMenu();
				} else if (getCurrentSecondLevelFragment() == null) {
					openMenu();
				}

			}
		});

		_menuMessagesImageView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_menuOptionsContainer.updateSelected( null );
				// Tablets get the tablet messages screen; the menu selection is cleared first
				// because messages is not a menu option.
				addFragment(_isTabletDevice ? MessagesTabletFragment.newInstance(true) : MessagesFragment.newInstance(true));
				_resideMenu.closeMenu();
			}
		});

        _blockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCMinimumAgeDialogFragment dialog = new SCMinimumAgeDialogFragment();

                dialog.show(getSupportFragmentManager(), TAG);
            }
        });

        _responsivLogoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse(APPLICATION.getString(R.string.responsive_url));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            }
        });

		// show walkthrough
		if( _fromNewUser || APPLICATION.isWalkthroughEnabled() ) // if it comes from the new user screen or the walkthrough flag is set, just show new features alert
		{
			NewFeaturesHelper.showNewFeaturesAlertDialog(this);
		} else {
			Intent intent = new Intent( this, WalkthroughScreen.class );
			startActivityForResult( intent, 0 );
		}

	}

	public void setLoggedInMode( boolean logedIn )
	{
		if( logedIn )
		{
			setMenuLoggedIn();
		}
		else
		{
			setMenuLoggedOut();
		}
	}

	/**
	 * The old adapter is emptied before the list switches to the new one.
	 */
	public void setFavoritesAdapter( ArrayAdapter<?> adapter )
	{
		if( _favoritesAdapter != null )
		{
			_favoritesAdapter.clear();
		}

		_favoritesAdapter = adapter;

		_favoritesListView.setAdapter( _favoritesAdapter );
	}

	/**
	 * The annuity favourite is added to the list only while the annuity game is current; the cast
	 * assumes that game screen installed a FavoritesAnnuityAdapter, and the null check covers a
	 * screen that set no adapter.
	 */
	public void addFavourite(AnnuityBetData favourite )
	{
		//If is different than GameAnnuityFragment, doesn't insert in listView
		if( getCurrentFragment() instanceof GameAnnuityFragment )
		{
			FavoritesAnnuityAdapter keyAdapter = ((FavoritesAnnuityAdapter) _favoritesAdapter);
			if( keyAdapter!=null )
				keyAdapter.add(favourite);
		}
	}

	/**
	 * Same rule as the annuity version: the favourite is added only while the matching game screen
	 * is current and its adapter is set.
	 */
	public void addFavourite(EuromillionsBetData favourite )
	{
		//If is different than GameEuromillionsFragment, doesn't insert in listView
		if( getCurrentFragment() instanceof GameEuromillionsFragment )
		{
			FavoritesAdapter keyAdapter = ((FavoritesAdapter) _favoritesAdapter);
			if( keyAdapter!=null )
				keyAdapter.add(favourite);
		}
	}

	public void addFavourite(TotolotoBetWithFavoriteData favourite )
	{
		//If is different than GameTotolotoFragment, doesn't insert in listView
		if( getCurrentFragment() instanceof GameTotolotoFragment )
		{
			FavoritesTotolotoAdapter keyAdapter = ((FavoritesTotolotoAdapter) _favoritesAdapter);
			if( keyAdapter!=null )
				keyAdapter.add(favourite);
		}
	}

	/**
	 * Removal is delegated to the matching game screen, which owns the favourites request; a
	 * request arriving while another screen is current is dropped.
	 */
	public void removeFavorite(RemoveAnnuityFavouriteKeyRequest requestData)
	{
		//Only GameAnnuityFragment handles the removal
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameAnnuityFragment )
		{
			((GameAnnuityFragment)fragment).removeFavorite( requestData );
		}
	}

	public void removeFavorite(RemoveEuromillionsFavouriteKeyRequest requestData)
	{
		//Only GameEuromillionsFragment handles the removal
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameEuromillionsFragment )
		{
			((GameEuromillionsFragment)fragment).removeFavorite( requestData );
		}
	}

	public void removeFavorite(RemoveTotolotoFavouriteKeyRequest requestData)
	{
		//Only GameTotolotoFragment handles the removal
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameTotolotoFragment )
		{
			((GameTotolotoFragment)fragment).removeFavorite( requestData );
		}
	}

	/**
	 * Copies the favourite's bet entries and id into the matching game screen; nothing happens
	 * when another screen is current.
	 */
	public void applyFavourite( AnnuityBetData favourite )
	{
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameAnnuityFragment )
		{
			 ((GameAnnuityFragment)fragment).applyBetEntries( favourite.getBetEntries(), favourite.getId() );
		}
	}

	public void applyFavourite( EuromillionsBetData favourite )
	{
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameEuromillionsFragment )
		{
			((GameEuromillionsFragment)fragment).applyBetEntries(favourite.getBetEntries(), favourite.getId());
		}
	}

	public void applyFavourite( TotolotoBetWithFavoriteData favourite )
	{
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof GameTotolotoFragment )
		{
			((GameTotolotoFragment)fragment).applyBetEntries(favourite.getBetEntries(), favourite.getId(), Integer.parseInt(favourite.getLuckyNumber()));
		}
	}

	public void closeFavoritesSlideMenu()
	{
		_slideFavoritesMenu.close(true);
	}

	/**
	 * Only toggles edge sliding of the panel; the null check lets this run before findMainViews
	 * has found the panel.
	 */
	private void enableFavoritesSlideMenu( boolean enable )
	{
		if( _slideFavoritesMenu != null )
		{
			if( enable )
			{
				_slideFavoritesMenu.setEdgeSlideEnable( true );
			}
			else
			{
				_slideFavoritesMenu.setEdgeSlideEnable( false );
			}
		}
	}

	/**
	 * Returns the last pushed second-level fragment, or null when the list is empty or not created
	 * yet.
	 */
	private MainScreenFragment getCurrentSecondLevelFragment()
	{
		if( _secondLevelFragmentsContainer != null )
		{
			int size = _secondLevelFragmentsContainer.size();
			if( size > 0 )
			{
				return _secondLevelFragmentsContainer.get(size - 1);
			}
		}

		return null;
	}

	/**
	 * The visible screen: the top of the second-level list when there is one, otherwise the
	 * first-level fragment, which may itself be null.
	 */
	public MainScreenFragment getCurrentFragment()
	{
		MainScreenFragment lastSecondLevelFragment = getCurrentSecondLevelFragment();
		if( lastSecondLevelFragment == null )
		{
			return _currentFirstLevelFragment;
		}
		return lastSecondLevelFragment;
	}

	/**
	 * Level 0: a new first-level fragment removes every fragment, both levels, and becomes
	 * current, while re-reporting the current one changes nothing. Level 1: the first-level
	 * fragment and the previous top are hidden, and the fragment is pushed unless it is already on
	 * top. For example, home at level 0 followed by messages at level 1 hides home and pushes
	 * messages; onBackPressed later pops messages and shows home again. Any other level only
	 * refreshes the view.
	 */
	private void setCurrentFragment( MainScreenFragment mainScreenFragment )
	{
		switch (mainScreenFragment.getStackLevel())
		{
			case 0:
				if( mainScreenFragment != _currentFirstLevelFragment )
				{
					removeAllFragments();
					_currentFirstLevelFragment = mainScreenFragment;
					enableMenuSwipe(true);
				}
				break;
			case 1:
				MainScreenFragment lastFragment = getCurrentSecondLevelFragment();
				if( _currentFirstLevelFragment != null )
					hideFragment(_currentFirstLevelFragment);

				if( lastFragment != null && lastFragment != mainScreenFragment )
					hideFragment(lastFragment);

				if( mainScreenFragment != getCurrentSecondLevelFragment() )
				{
					_secondLevelFragmentsContainer.add(mainScreenFragment);
					// Swipe is disabled in the left direction while a second-level screen is up;
					// enableMenuSwipe(false) disables the same direction.
					_resideMenu.setSwipeDirectionDisable( ResideMenu.DIRECTION_LEFT );
					enableMenuSwipe(false);
				}
				break;
			default:
				break;
		}

		updateView( mainScreenFragment );
	}

	/**
	 * Each helper commits its own transaction; commit schedules the change rather than applying it
	 * immediately, and a commit after the activity's state has been saved throws
	 * IllegalStateException.
	 */
	public void removeFragment(MainScreenFragment fragment )
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commit();
	}

	public void addFragment(MainScreenFragment fragment )
	{
		addFragment(fragment, false);
	}
	/**
	 * Only adds the fragment to the container under its own tag; stack and action bar updates wait
	 * until the fragment calls afterMainScreenFragmentCreated.
	 */
	public void addFragment(MainScreenFragment fragment, boolean animateFade )
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if( animateFade )
		{
			// fade_in is used for enter and pop-enter; 0 means no animation for exit and pop-exit.
			transaction.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
		}
		transaction.add(FRAGMENT_CONTAINER_RSC_ID, fragment, fragment.doGetTag());
		transaction.commit();
	}

	public void hideFragment(MainScreenFragment fragment )
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(fragment);
		transaction.commit();
	}

	public void showFragment( MainScreenFragment fragment )
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show( fragment );
		transaction.commit();
	}

	public void afterMainScreenFragmentCreated(MainScreenFragment mainFragment )
	{
		setCurrentFragment( mainFragment );
	}

	/**
	 * Level 0 screens choose whether the menu may be swiped, level 1 screens never allow it, and
	 * then the action bar is rebuilt for the fragment.
	 */
	public void updateView( MainScreenFragment fragment )
	{
		if( fragment == null )
			return;

		switch (fragment.getStackLevel())
		{
			case 0:
				if( fragment.menuSwipeEnable() )
				{
					enableMenuSwipe(true);
				}else{
					enableMenuSwipe(false);
				}
				break;
			case 1:
				enableMenuSwipe(false);
				break;
		}

		updateActionBar(fragment);
	}

	public void updateActionBarForQRCode( Boolean show )
	{
		if(show)
		{
			_actionbar.setVisibility(View.VISIBLE);
		}
		else
		{
			_actionbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the action bar for a fragment. The title and left icon are set first, then the
	 * right icon and label are reset. One branch is chosen by fragment type: game, one of the
	 * confirmation types, messages or the default. Home then overrides the logo and icons, and the
	 * fragment's buttons are added last. A title resource of 0 yields an empty title.
	 */
	private void updateActionBar( MainScreenFragment fragment )
	{
		DLog.d(TAG, "updateActionBar frag = " +fragment );

		int titleResource = fragment.getTitleRscId();

		if( _actionbar != null )
		{
			if( _actionBarTitle != null )
				_actionBarTitle.setText((titleResource == 0) ? "" : getString(titleResource));

			switch (fragment.getStackLevel())
			{
				case 0:
					if( _actionBarLeftButtonLeftIcon != null ){
						_actionBarLeftButtonLeftIcon.setImageResource(R.drawable.icon_menu_half);
					}
					break;
				case 1:
					_actionBarLeftButtonLeftIcon.setImageResource(R.drawable.icon_left);
					break;
			}

			_actionBarLeftButtonRightLabel.setVisibility(View.GONE);
			_actionBarLeftButtonRightIcon.setVisibility(View.VISIBLE);
			_actionBarLeftButtonRightIcon.setScaleType( ImageView.ScaleType.CENTER_INSIDE );

			// The favourites panel is switched off first, and only the game branch may switch it
			// back on, according to the fragment's showFavorites.
			enableFavoritesSlideMenu( false );

			if(fragment instanceof GameFragment)
			{
				GameFragment gameFragment = (GameFragment)fragment;
				_actionbar.setBackgroundResource( gameFragment.getFirstActionBarColorRscId() );
				_actionBarLeftButtonRightIcon.setImageResource( gameFragment.getLogoRscId() );

				boolean isNationalLottery = ( fragment instanceof GameNationalLotteryFragment );

				boolean isPlayNationalLottery = ( fragment instanceof PlayGameNationalLotteryFragment );

				// testa se logo é euromilhoes ou nacional
				boolean isThereAMiddleFrill = ( gameFragment.getLogoRscId() == R.drawable.action_bar_euromilhoes_logo  ||
						isNationalLottery || isPlayNationalLottery );
				if( isThereAMiddleFrill )
					_actionBarLeftButtonRightIcon.setScaleType( ImageView.ScaleType.FIT_START );

				_favoritesListView.setBackgroundResource( gameFragment.getFavoritesBackgroundRscId() );
				_favoritesListView.setCacheColorHint( Color.TRANSPARENT );

				enableFavoritesSlideMenu( fragment.showFavorites() );

				if( _actionBarUserAndGameView != null ){

					_actionBarUserAndGameView.setBackgroundResource( gameFragment.getSecondActionBarColorRscId() );
					_actionBarButtonsContainer.setBackgroundResource( gameFragment.getThirdActionBarColorRscId() );
					_actionBarUserAndGameView.setVisibility(View.VISIBLE);
					_actionBarUserImage.setImageDrawable( getResources().getDrawable(R.drawable.icon_profile) );

					if( APPLICATION.isLogin() )
					{
						String profileImageUrl = APPLICATION.getSelectedProfileImageUrl();
						if(!profileImageUrl.isEmpty()) {
							Bitmap profileImage = BitmapFactory.decodeFile(profileImageUrl);

							if( profileImage != null ) {
								BitmapDrawable drawable = new BitmapDrawable(getResources(), profileImage);
								_actionBarUserImage.setImageDrawable(drawable);
							} else {
								int id = getResources().getIdentifier(profileImageUrl, "drawable", getPackageName());
								_actionBarUserImage.setImageResource(id);
							}
						}
					}

					// Instant and national lottery screens hide the bet total; every other game
					// shows it.
					if(fragment instanceof GameInstantLotteryFragment || isNationalLottery)
					{
						_actionBarUserBetValue.setVisibility(View.GONE);
						_actionBarUserBetLabel.setVisibility(View.GONE);
					}
					else
					{
						_actionBarUserBetValue.setVisibility(View.VISIBLE);
						_actionBarUserBetLabel.setVisibility(View.VISIBLE);
					}

					if( APPLICATION.isLogin() )
					{
						_actionBarUserImage.setOnClickListener(null);
						_actionBarUserBalanceLayout.setVisibility(View.VISIBLE);
						_actionBarEnter.setVisibility(View.GONE);

						// The menu's formatted balance text is turned back into a plain number
						// before it is formatted again. For example, "1.234,50 €" loses "." to
						// become "1234,50 €", "," becomes "." to give "1234.50 €", and removing
						// "€" and trimming leaves "1234.50".
						String balance = _menuUserBalance.getText().toString().replace(".","").replace(",",".").replace("€","").trim();

						if(!balance.isEmpty()) {
							_actionBarUserBalance.setText( AmountFormatter.format(balance.trim()) );
						}
					} else {
						// Logged out, tapping the user image starts login, and the enter label
						// replaces the balance.
						_actionBarUserImage.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								executeLogin();
							}
						});
						_actionBarUserBalanceLayout.setVisibility(View.GONE);
						_actionBarEnter.setVisibility(View.VISIBLE);
					}
				}
			}
			else if(fragment instanceof TotolotoConfirmationFragment)
			{

				enableFavoritesSlideMenu( false );

				// On tablets the confirmation screens hide the user-and-game view and paint the
				// bar, the button container and its first child in the fragment's colour;
				// getChildAt(0) assumes the button container already has a child.
				if( isTablet() )
				{
					_actionBarUserAndGameView.setVisibility(View.GONE);
					_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarUserAndGameView.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.getChildAt(0).setBackgroundResource(fragment.getActionBarColorResource());
				}

				_actionBarLeftButtonRightIcon.setImageResource( R.drawable.action_bar_totoloto_logo );
			}
			else if(fragment instanceof EuromillionsConfirmationFragment)
			{

				enableFavoritesSlideMenu( false );

				if( isTablet() )
				{
					_actionBarUserAndGameView.setVisibility(View.GONE);
					_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarUserAndGameView.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.getChildAt(0).setBackgroundResource(fragment.getActionBarColorResource());
				}

				_actionBarLeftButtonRightIcon.setImageResource( R.drawable.action_bar_euromilhoes_logo );
				_actionBarLeftButtonRightIcon.setScaleType( ImageView.ScaleType.FIT_START );
			}else if(fragment instanceof AnnuityConfirmationFragment)
			{

				enableFavoritesSlideMenu( false );

				if( isTablet() )
				{
					_actionBarUserAndGameView.setVisibility(View.GONE);
					_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarUserAndGameView.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.getChildAt(0).setBackgroundResource(fragment.getActionBarColorResource());
				}

				_actionBarLeftButtonRightIcon.setImageResource( R.drawable.action_bar_annuity_logo );
			}
			else if(fragment instanceof InstantLotteryConfirmationFragment )
			{
				_actionBarLeftButtonRightIcon.setImageResource( R.drawable.icon_raspadinha );

				if( isTablet() )
				{
					_actionBarUserAndGameView.setVisibility(View.GONE);
					_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarUserAndGameView.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.getChildAt(0).setBackgroundResource(fragment.getActionBarColorResource());
				}
			}
			else if(fragment instanceof NationalLotteryConfirmationFragment )
			{
				// Classic and popular lottery confirmations use different card images, both
				// start-aligned.
				boolean isClassicLottery = ((NationalLotteryConfirmationFragment)fragment).isClassicLottery();

				_actionBarLeftButtonRightIcon.setImageResource((isClassicLottery) ? R.drawable.card_classic_lottery : R.drawable.card_popular_lottery);
				_actionBarLeftButtonRightIcon.setScaleType( ImageView.ScaleType.FIT_START );

				if( isTablet() )
				{
					_actionBarUserAndGameView.setVisibility(View.GONE);
					_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarUserAndGameView.setBackgroundResource( fragment.getActionBarColorResource() );
					_actionBarButtonsContainer.setBackgroundResource( fragment.getActionBarColorResource() );
				}
			}
			else if( ( (fragment instanceof MessagesFragment) || (fragment instanceof MessagesTabletFragment) ) && fragment.getStackLevel() == 1 )
			{
				enableFavoritesSlideMenu( false );
				_actionBarLeftButtonRightIcon.setVisibility( View.GONE );
				_actionBarLeftButtonRightLabel.setText( getString( R.string.empty_string ) );
				_actionBarLeftButtonRightLabel.setVisibility( View.VISIBLE );
			}
			else
			{
				// Non-game screens get their own bar colour, a transparent button area and the
				// default logo, and the user-and-game view is hidden.
				enableFavoritesSlideMenu( false );
				_actionbar.setBackgroundResource( fragment.getActionBarColorResource() );
				_actionBarButtonsContainer.setBackgroundResource( R.color.transparent );
				_actionBarLeftButtonRightIcon.setImageResource( R.drawable.action_bar_sc_logo );
				if( _actionBarUserAndGameView != null )
					_actionBarUserAndGameView.setVisibility(View.GONE);
			}


			// Home overrides what the branches set: the menu logo shows, the full menu icon
			// replaces the half icon, and the right icon is cleared.
			if( fragment instanceof HomeFragment )
			{
				_actionBarMenuLogo.setVisibility(View.VISIBLE);
				_actionBarLeftButtonLeftIcon.setImageResource(R.drawable.icon_menu);
				_actionBarLeftButtonRightIcon.setImageResource(R.color.transparent);
			}
			else
			{
				_actionBarMenuLogo.setVisibility(View.GONE);
			}
			updateActionBarButtons(fragment);
		}
	}

	public void updateActionBarColor( int color )
	{
		_actionbar.setBackgroundResource(color);
	}

	public void updateActionBarButtonsColor( int color )
	{
		_actionBarButtonsContainer.setBackgroundResource( color );
	}

	/**
	 * Clears the container and rebuilds it from the fragment's button list in order, so each
	 * button's child index matches its position in that list; enableActionBarButtons and
	 * setSelectedActionBarButtons rely on those indices.
	 */
	public void updateActionBarButtons(MainScreenFragment fragment)
	{
		fragment.clearActionBarButtons();
		_actionBarButtonsContainer.removeAllViews();

		for (ActionBarButton actionBarButton : fragment.getActionBarButtons())
		{
			addActionBarButton(actionBarButton);
		}
	}

	/**
	 * Indices are positions among the container's current children; an index at or above the child
	 * count is skipped.
	 */
	public void enableActionBarButtons(boolean enable, int... buttons )
	{
		int childCount = _actionBarButtonsContainer.getChildCount();
		for( int i = 0 ; i < buttons.length; i++ )
		{
			int button = buttons[i];
			if( button < childCount )
			{
				View v = _actionBarButtonsContainer.getChildAt( button );
				v.setEnabled( enable );
			}
		}
	}

	public void setSelectedActionBarButtons( boolean enable, int... buttons )
	{
		int childCount = _actionBarButtonsContainer.getChildCount();
		for( int i = 0, length = buttons.length; i < length; i++ )
		{
			int button = buttons[i];
			if( button < childCount )
			{
				View v = _actionBarButtonsContainer.getChildAt( button );
				v.setSelected(enable);
			}
		}
	}

	/**
	 * The click looks up the current fragment at click time, not the fragment that created the
	 * button, and a game screen that blocks interaction swallows the tap. Each button is square
	 * with a side of 0.75 of the action bar height; for example, 56 px gives 42 px after the cast
	 * truncates.
	 */
	private void addActionBarButton( final ActionBarButton actionBarButton )
	{
		ImageView actionBarButtonView = (ImageView)getLayoutInflater().inflate(R.layout.action_bar_button, null);

		actionBarButtonView.setId( actionBarButton.getId() );
		actionBarButtonView.setImageResource(actionBarButton.getImageRscId());
		actionBarButtonView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final MainScreenFragment fragment = getCurrentFragment();

				if( fragment instanceof GameFragment && !((GameFragment)fragment).getIterationEnabled() ) {
					// if current fragment is a game fragment, only enter actions if it allows them
					return;
				}

				if( fragment != null )
					fragment.onActionBarButtonClicked(actionBarButton.getId());
			}
		});

		double buttonWidth = getResources().getDimensionPixelSize(R.dimen.action_bar_height) * 0.75;
		_actionBarButtonsContainer.addView( actionBarButtonView, (int)buttonWidth, (int)buttonWidth);
	}

	/**
	 * Pops the top screen until the list is empty, committing one remove transaction per fragment.
	 */
	private void removeAllSecondLevelFragments()
	{
		while( true )
		{
			MainScreenFragment fragment = getCurrentSecondLevelFragment();
			if( fragment == null )
				break;

			removeFragment( fragment );
			_secondLevelFragmentsContainer.remove( fragment );
		}
	}

	/**
	 * After this, getCurrentFragment returns null until a new fragment reports itself.
	 */
	private void removeAllFragments()
	{
		removeAllSecondLevelFragments();

		if( _currentFirstLevelFragment != null )
		{
			removeFragment( _currentFirstLevelFragment );
			_currentFirstLevelFragment = null;
		}
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}

	/**
	 * The top second-level fragment, or the first-level one when there is no second level, sees
	 * each touch first; it is passed to ResideMenu only when that fragment does not consume it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// the current fragment gets the touch first, otherwise it goes to the reside menu
		MainScreenFragment fragment = getCurrentSecondLevelFragment();
		if( fragment != null )
		{
			if( fragment.dispatchTouchEvent(ev) == true )
				return true;
		}
		else
		{
			if( _currentFirstLevelFragment != null )
				if( _currentFirstLevelFragment.dispatchTouchEvent(ev) == true )
					return true;
		}

		return _resideMenu.dispatchTouchEvent(ev);
	}

	public void openMenu()
	{
		_resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
	}

	public void closeMenu()
	{
		_resideMenu.closeMenu();
	}

	/**
	 * Showing rotates the image while hasRotate is false and then fades the overlay in; hiding
	 * just removes the overlay.
	 */
	public void showZoomedImgView(boolean show)
	{
		if(show)
		{
			if(!hasRotate)
			{
				ImagesHelper.rotateAndOrScale(_zoomedImgView, -90, 0);
			}

			endShowZoomedViewAnimationProcedure();
		}
		else
		{
			_zoomedImgLayout.setVisibility( View.GONE );
		}
	}

	/**
	 * Loads the large banner through the shared image loader. The resolution placeholder is
	 * replaced with the smartphone size, and replaceAll treats that placeholder as a regular
	 * expression. A null banner or URL returns at once, load errors are ignored, and a response
	 * without a bitmap hides the overlay.
	 */
	public void showZoomedBannerImageView(final InnerBannerData smartphoneLarge)
	{
		if(smartphoneLarge == null)
			return;

		String bannerUrl = smartphoneLarge.getImageUrlWithMask();

		if(bannerUrl == null)
			return;

		bannerUrl = bannerUrl.replaceAll(getString(R.string.resolution_placeholder),getResources().getString(R.string.smartphone_banner_big) );

		APPLICATION.getImageLoader().get(bannerUrl, new ImageLoader.ImageListener()
		{

			public void onErrorResponse(VolleyError error) {}

			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				BitmapDrawable response1 = response.getBitmap();
				if(response1 != null)
				{

					final String url = smartphoneLarge.getLinkUrl();
					// The link is optional; without one the banner image gets no click handler.
					if( url != null )
					{
						_zoomedBannerImageView.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
								startActivity( browserIntent );
							}
						});
					}
					_zoomedBannerImageView.setImageBitmap( response1.getBitmap() );
					_zoomedBannerLayout.setVisibility( View.VISIBLE );
				}
				else
				{
					_zoomedBannerLayout.setVisibility( View.GONE );
				}
			}
		} );


	}

	private void endShowZoomedViewAnimationProcedure()
	{
		// The dark background is set before the fades so the overlay does not flash the screen
		// behind it.
		_zoomedImgLayout.setBackgroundResource(R.color.transparent_dark_black);
		AnimationFactory.fadeIn(_zoomedImgClose, 300, 10, 0.0F, 1.0F);
		AnimationFactory.fadeIn(_zoomedImgDownload, 300, 10, 0.0F, 1.0F);
		AnimationFactory.fadeIn(_zoomedImgLayout, 100, 0, 0.9F, 1.0F);
	}

	/**
	 * true disables the right swipe direction and false disables the left one; the null check
	 * covers calls made before setUpMenu.
	 */
	private void enableMenuSwipe( boolean enable )
	{
		if( enable && _resideMenu != null )
		{
			_resideMenu.setSwipeDirectionDisable( ResideMenu.DIRECTION_RIGHT );
		}
		else if( _resideMenu != null )
		{
			_resideMenu.setSwipeDirectionDisable( ResideMenu.DIRECTION_LEFT );
		}
	}

	/**
	 * Widget extras from the launch intent are processed only on the first resume, with test
	 * false, because the intent is cleared straight afterwards. The favourites panel is closed
	 * without animation on every resume.
	 */
	protected void onResume()
	{
		super.onResume();

		onWidgetIntentData( _intent, false );

		_intent = null;

		if( _slideFavoritesMenu != null )
		{
			_slideFavoritesMenu.close(false);
		}
	}


	/**
	 * Back is handled in priority order: the zoomed image overlay, then the banner overlay on
	 * phones, then an open menu, then the top second-level screen, then the first-level screen. A
	 * screen's own onBackPressed returning true stops here. Otherwise a second-level screen is
	 * popped and the one below is shown and repainted, and a first-level screen other than home
	 * returns to home; on home the app tries to exit.
	 */
	public void onBackPressed()
	{
		final MainScreenFragment fragment = getCurrentSecondLevelFragment();

		if( _zoomedImgLayout.getVisibility() == View.VISIBLE )
		{
			_zoomedImgLayout.setVisibility( View.GONE );
		}
		else if( !isTablet() && _zoomedBannerLayout.getVisibility() == View.VISIBLE )
		{
			_zoomedBannerLayout.setVisibility( View.GONE );
		}
		else if( _resideMenu.isOpened() )
		{
			_resideMenu.closeMenu();
		}
		else if( fragment != null )
		{
			if( fragment.onBackPressed() == false )
			{
				removeFragment(fragment);
				_secondLevelFragmentsContainer.remove(fragment);

				MainScreenFragment nextFragment = getCurrentSecondLevelFragment();

				if( nextFragment != null )
				{
					showFragment( nextFragment );
					updateView( nextFragment );
				}
				else if( _currentFirstLevelFragment != null )
				{
					showFragment(_currentFirstLevelFragment);
					updateView( _currentFirstLevelFragment );
				}
				else
				{
					// When a second-level screen is popped and nothing is left underneath, home is
					// rebuilt through the menu.
					_menuOptionsContainer.performClickHomeMenuOption();
				}
			}
		}
		else if( _currentFirstLevelFragment != null )
		{
			if( _currentFirstLevelFragment.onBackPressed() == false )
			{
				if( _currentFirstLevelFragment instanceof HomeFragment )
				{
					tryLeaveApplication();
				}
				else
				{
					_menuOptionsContainer.performClickHomeMenuOption();
				}
			}
		}
	}

	public void performClickHomeMenuOption()
	{
		_menuOptionsContainer.performClickHomeMenuOption();
	}

	public void performClickKeysAndResultsMenuOption( String keysAndResultsName )
	{
		_menuOptionsContainer.performClickKeysAndResultsMenuOption( keysAndResultsName );
	}

	public void perfomClickHowMuchIEarn( Boolean state )
	{
		_menuOptionsContainer.perfomClickHowMuchIEarn( state );
	}

	public void performClickActiveBetsMenuOption()
	{
		_menuOptionsContainer.performActiveBetsClick();
	}

	public void performClickPhysicalNumberSearchMenuOption(){
		_menuOptionsContainer.performPhysicalNumberSearchClick();
	}


	/**
	 * A null session means login failed or ended, so the menu goes logged-out and the stored user
	 * and token are cleared; otherwise the menu, balance and message badge are refreshed. Pending
	 * requests are retried either after a login caused by an invalid session or when requests were
	 * waiting for authentication. Only when neither case applies is the current screen told of the
	 * login, and a false answer sends the user home.
	 */
	@Override
	public void doAfterLogin(UserSessionData userSessionData, boolean showResideMenu, boolean didLoginWehnInvalid, boolean isRequestsRetryNeedsAuthentication )
	{
		boolean returnedToHome = false;

		_isOnActivationLinkProcess = false;

		boolean logedIn = false;

		if( userSessionData == null )
		{
			setLoggedInMode( logedIn );
			APPLICATION.cleanUserInfo();
			WebRequestsContainer.getInstance().setAuthenticationToken(null);
		}
		else
		{
			onNewUserSessionData( userSessionData );
			logedIn = true;
			APPLICATION.setAuthenticationNotNeeded();
			setLoggedInMode( logedIn );
			updateMessagesOnMenu( userSessionData.getMessageCount() );
		}

		MainScreenFragment currentFragment = getCurrentFragment();

		if( currentFragment != null ) {
			// Both checks read the pending request lists before onRequestRetry runs.
			boolean hasBallocDrop = !isPendingAuthNeededRquestsEmpty();
			boolean hasCountryChanged = false;

			if( didLoginWehnInvalid )
			{
				hasCountryChanged = !isPendingInvalidRquestsEmpty();
				onRequestRetry();
			}
			else if( hasBallocDrop )
			{
				onRequestRetry();
			}

			if( !hasBallocDrop && !hasCountryChanged  )
			{
				if ( !currentFragment.onUserLogin( userSessionData != null ) ) {
					performClickHomeMenuOption();
					returnedToHome = true;
				}
			}

			// Favourites are enabled only after a successful login that did not redirect to home.
			if ( logedIn && !returnedToHome ) {
				enableFavoritesSlideMenu( true );
			}

		}
	}

	/**
	 * Detaching and reattaching the first-level fragment makes it rebuild its view, so it shows
	 * the new profile image.
	 */
	private void refreshFragment()
	{
		DLog.d(TAG, "refreshFragment()");
		// Reload current fragment
		getSupportFragmentManager().beginTransaction().detach(_currentFirstLevelFragment).attach(_currentFirstLevelFragment).commit();
	}

	/**
	 * The token and login flag are cleared before going home, so the home screen is built as
	 * logged out; then the menu is rebuilt and the user info cleared before the analytics events
	 * are sent.
	 */
	public void afterLogout()
	{
		WebRequestsContainer.getInstance().setAuthenticationToken(null);
		APPLICATION.setLogin( false );
		performClickHomeMenuOption();

		setLoggedInMode( false );
		SCApplication.getInstance().cleanUserInfo();

		AnalyticsHelper.sendEvent(getString(R.string.account_manager), "Logout");
		AnalyticsHelper.sendAuth("Logout");
	}

	/**
	 * The chain tests the request code for the three game confirmations first, then the result
	 * codes for login and sign-in, then the profile photo extra, then the location result code,
	 * and finally the national lottery request code. Because the chain stops at the first match, a
	 * result code of 123 on request 13 starts login instead of the lottery branch. The loader is
	 * dismissed in every case.
	 */
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if( requestCode == 11 ) // euromillions confirmation
		{
			if( data!=null )
			{
				int result = data.getExtras().getInt( "::EuromillionsCheckoutData" );

				// Each confirmation result clears both levels before choosing what to show: the
				// game again, home, or bet history.
				removeAllFragments();

				if( result == 1 )
				{
					addFragment(GameEuromillionsFragment.newInstance());
				}
				else if( result==2 )
				{
					performClickHomeMenuOption();
				}
				else if( result==6 )
				{
					_menuOptionsContainer.performBetHistoryMenuOption();
				}
			}
		}
		else if( requestCode == 14 ) // annuity confirmation
		{
			if( data!=null )
			{
				int result = data.getExtras().getInt( "::AnnuityCheckoutData" );

				removeAllFragments();

				if( result == 9 )
				{
					addFragment(GameAnnuityFragment.newInstance());
				}
				else if( result==2 )
				{
					performClickHomeMenuOption();
				}
				else if( result==6 )
				{
					_menuOptionsContainer.performBetHistoryMenuOption();
				}
			}
		}
		else if( requestCode == 12 ) // totoloto confirmation
		{
			if( data!=null )
			{
				int result = data.getExtras().getInt( "::TototolotCheckoutData" );

				removeAllFragments();

				if( result == 3 )
				{
					addFragment(GameTotolotoFragment.newInstance());
				}
				else if( result==2 )
				{
					performClickHomeMenuOption();
				}
				else if( result==6 )
				{
					_menuOptionsContainer.performBetHistoryMenuOption();
				}
			}
		}
		else if( resultCode == 123 )
		{
			executeLogin();
		}
		else if( resultCode == 321 )
		{
			setSignInFragment();
		}
		// returning from profile image screen
		else if( data != null && data.hasExtra( "-:PROFILE_RETURN_PHOTO:-" )) {

			// A path that does not decode as a file is tried as a drawable resource name, the same
			// fallback setMenuLoggedIn uses.
			String profileImageUrl = data.getStringExtra( "-:PROFILE_RETURN_PHOTO:-" );
			Bitmap profileImage = BitmapFactory.decodeFile( profileImageUrl );

			if ( profileImage != null ) {
				BitmapDrawable drawable = new BitmapDrawable(getResources(), profileImage);
				_menuUserImageView.setImageDrawable(drawable);
			} else {
				int id = getResources().getIdentifier(profileImageUrl, "drawable", getPackageName());
				_menuUserImageView.setImageResource(id);
			}

			MainScreenFragment currentFragment = this.getCurrentFragment();

			if (currentFragment instanceof ProfileFragment) {

				Handler timerHandler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage( Message msg ) {
						refreshFragment();
						dismissLoader();
						return true;
					}
				});

				// The 300 ms delay, run on this thread's looper, lets the returning activity
				// finish before the profile screen is rebuilt and the loader dismissed.
				timerHandler.sendEmptyMessageDelayed( 123, 300 );
			}
		}
		else if( resultCode == VALIDATE_LOCATION_REQUEST_ID )
		{
			tryStartLogInScreen();
		}
		else if( requestCode == 13 ) // national lottery confirmation
		{
			if( data != null )
			{
				// Get data from activity
				int result = data.getExtras().getInt( "::NationalLotteryCheckoutData" );

				removeAllFragments();

				if( result == 7 ) {
					addFragment(GameNationalLotteryFragment.newInstance(ListGameType.LotariaClassica));
				} else if( result == 8 ) {
					addFragment(GameNationalLotteryFragment.newInstance(ListGameType.LotariaPopular));
				} else if( result == 2 ){
					performClickHomeMenuOption();
				}
			}
		}

		dismissLoader();
	}

	/**
	 * With a stored session that still needs authentication, login starts unless it is already in
	 * progress; otherwise the menu follows whether a session exists.
	 */
	private void tryStartLogInScreen()
	{
		UserSessionData userSessionData = APPLICATION.getUserSessionData();
		if (
				userSessionData != null &&
						SCApplication.getInstance().authenticationIsNeeded()
				)
		{
			if( _isOnLogin == false )
			{
				executeLogin();
			}
		}
		else
		{
			setLoggedInMode( userSessionData != null );
		}

	}

	/**
	 * Both values come from the application object rather than the argument.
	 */
	public void onNewUserSessionData(UserSessionData userSessionData)
	{
		setMenuUsername();
		updateUserBalance();
	}

	public void setMenuUsername()
	{
		 _menuUserName.setText( APPLICATION.getPlayerName() );
	}

	public void updateUserBalance() {
		updateUserBalance(null);
	}
	/**
	 * Fetches player card info only while a session exists. On success it formats the total
	 * balance, writes it into the menu, and rebuilds the action bar, which parses that menu text,
	 * before passing the formatted string to the optional listener.
	 */
	public void updateUserBalance(final IUpdateBalanceListener updateBalanceListener) {

		UserSessionData userSessionData = APPLICATION.getUserSessionData();

		if( userSessionData != null )
		{
			WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(this, new SCWebRequest(TAG, 0), new RequestManager.RequestListener<GetPlayerCardInfoResponseData>() {
				public void onRequestSuccess(GetPlayerCardInfoResponseData response) {
					PlayerCardInfoData playerCardInfoData = response.getPlayerCardInfo();

					if (playerCardInfoData != null) {
						String balance = getBalanceValue(playerCardInfoData.getTotalBalance() );
						_menuUserBalance.setText( balance );
						updateActionBar( getCurrentFragment() );
						if(updateBalanceListener != null) {
							updateBalanceListener.onBalanceUpdated(balance);
						}
					}
				}
			});
		}

	}

	/**
	 * A missing balance is shown as zero, formatted like any other amount.
	 */
	private String getBalanceValue(BigDecimal value)
	{
		if( value == null )
			value = BigDecimal.ZERO;


		return AmountFormatter.format( value );
	}

	@Override
	protected void onDestroy()
	{
		// User info is cleared each time this activity is destroyed, including a destroy caused by
		// a configuration change.
		APPLICATION.cleanUserInfo();
		super.onDestroy();
	}

	/**
	 * The deprecated-OS button first broadcasts the local "SC::FinishScreens" action; every button
	 * id is then passed to the current fragment when it listens for alert clicks.
	 */
	@Override
	public void onAlertDialogClick(int buttonID)
	{
		if( buttonID == Constants.DialogsEnum.DEPRECATED_OS_VERSION_ID.ordinal() )
		{
			Intent intent = new Intent( "SC::FinishScreens" );
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}

		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof AlertDialogClickListener )
			((AlertDialogClickListener)fragment).onAlertDialogClick(buttonID);
	}

	/**
	 * Logout closes the menu and sends the logout request with the push token. afterLogout runs at
	 * once without waiting for the response, and only a successful response replaces the push
	 * token. Other dialog ids go to the current fragment when it implements the confirm listener.
	 */
	@Override
	public void onPositiveDialogClick(int dialogId, Bundle argumentsBundle)
	{
		super.onPositiveDialogClick(dialogId, argumentsBundle);
		if(Constants.DialogsEnum.LOGOUT_ID.ordinal() == dialogId )
		{
			closeMenu();

			AuthWebRequests authWebRequests = WebRequestsContainer.getInstance().getAuthRequests();
			LogoutRequest requestLogout = new LogoutRequest();

			requestLogout.setPushToken(SCApplication.getInstance().getGCMToken());

			authWebRequests.logout(MainScreen.this, new SCWebRequest( TAG, 0, false ), requestLogout, new RequestManager.RequestListener<Void>() {
				@Override
				public void onRequestSuccess(Void o) {
					APPLICATION.deleteGCMToken();
					APPLICATION.getNewGCMToken();

					AnalyticsHelper.sendEvent( "Logout", "");
				}
			});

			afterLogout();
		}
		else
		{

			MainScreenFragment fragment = getCurrentFragment();
			if( fragment instanceof ConfirmDialogClickListener )
				fragment.onPositiveDialogClick(dialogId, argumentsBundle);
		}
	}

	@Override
	public void onNegativeDialogClick(int dialogId, Bundle argumentsBundle)
	{
		super.onNegativeDialogClick(dialogId, argumentsBundle);
		MainScreenFragment fragment = getCurrentFragment();
		if( fragment instanceof ConfirmDialogClickListener )
			fragment.onNegativeDialogClick(dialogId, argumentsBundle);
	}

	/**
	 * Clearing first makes the view apply the drawable again even when the same object is passed
	 * twice.
	 */
	public void setZoomedImgDrawable(Drawable bitmapDrawable)
	{
		_zoomedImgView.setImageDrawable( null );
		_zoomedImgView.setImageDrawable( bitmapDrawable );
	}

	/**
	 * Locks the action bar and the favourites panel, for example while a request runs;
	 * enableButtons undoes it.
	 */
	public void disableButtons()
	{
		enableFavoritesSlideMenu(false);
		for( int i = 0; i < _actionBarButtonsContainer.getChildCount(); i++ )
		{
			_actionBarButtonsContainer.getChildAt(i).setEnabled( false );
		}
		_actionBarLeftButton.setEnabled(false);
		_actionBarLeftButtonRightIcon.setEnabled(false);
		_actionBarLeftButtonLeftIcon.setEnabled(false);

	}

	public void enableButtons()
	{

		// Favourites return only for a logged-in user, whatever the current screen's showFavorites
		// says.
		if( isNotLoggedIn() != true) {
			enableFavoritesSlideMenu(true);
		}

		for( int i = 0; i < _actionBarButtonsContainer.getChildCount(); i++ )
		{
			_actionBarButtonsContainer.getChildAt(i).setEnabled(true);
		}
		_actionBarLeftButton.setEnabled(true);
		_actionBarLeftButtonRightIcon.setEnabled(true);
		_actionBarLeftButtonLeftIcon.setEnabled(true);
	}

	/**
	 * Handles a deep link chosen from a notification dialog button. The player-card PDF opens its
	 * own screen, and unknown links do nothing. Bet history starts login when there is no session,
	 * but the fragment is still added. A fragment that is not yet added triggers home when its
	 * title is 0; otherwise the menu option whose name equals its title string is selected.
	 */
	@Override
	public void onOptionButtonDialogClick(int dialogId, String deepLinkingUrl)
	{
		if( deepLinkingUrl!= null )
		{

			String playercard = String.format( "%s://contents/pdf/playercard", getString( R.string.deeplinking_url_scheme_prefix ) );
			if( deepLinkingUrl.equals( playercard ) )
			{
				Intent intentPdfPlayerCard = new Intent(this, TermsConditionsScreen.class);
				startActivity(intentPdfPlayerCard);
			}
			else {

				if ( _deepLinkingMap.containsKey( deepLinkingUrl ) ) {

					if ( deepLinkingUrl.equals( String.format( "%s://screens/bethistory", getString( R.string.deeplinking_url_scheme_prefix ) ) ) ) {
						UserSessionData userSessionData = APPLICATION.getUserSessionData();
						if ( userSessionData == null && !_isOnLogin ) {
							executeLogin();
						}
					}
					final MainScreenFragment fragment = _deepLinkingMap.get( deepLinkingUrl );
					if ( fragment != null && !fragment.isAdded() ) {
						if( fragment.getTitleRscId() == 0 )
						{
							_menuOptionsContainer.performClickHomeMenuOption();
						}
						else {
							for(MenuOption menuOption : _menuOptionsContainer.getOptions()) {
								if( getString( fragment.getTitleRscId() ).equals( menuOption.getName() ) )
								{
									_menuOptionsContainer.updateSelected( menuOption );
								}
							}
						}
						addFragment(fragment);
					}
				}

			}
		}
	}

	/**
	 * Reports ResideMenu's own open state.
	 */
	public boolean isMenuOpen()
	{
		return _resideMenu.isOpened();
	}

	private void checkForUpdates()
	{
	}

	@Override
	protected boolean sendAnalyticsScreenName()
	{
		return false;
	}
}
