/*
 * Builds the side-menu entries for the main screen and keeps track of which entry is highlighted.
 * Each MenuOption carries a click listener that does one of several things: it moves the highlight
 * through updateSelected and then adds a fragment to the MainScreen, or it starts another
 * activity, or it fetches back-office content before opening a web view, or it shows the logout
 * dialog or starts login. The same option objects are shared by a logged-in list and a logged-out
 * list. inflateMenuOptions turns either list into rows and rebinds each option to its new view.
 * _currentSelected is the single highlight state that the click listeners, the performClick
 * methods and inflation all read and write.
 */
package pt.inm.jscml.containers;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.LogOutMenuOption;
import pt.inm.jscml.entities.MenuOption;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.WalkthroughScreen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.screens.fragments.HomeFragment;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PlayerCardFragment;
import pt.inm.jscml.screens.fragments.PrivacyAndConditionsFragment;
import pt.inm.jscml.screens.fragments.ProfileFragment;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsFragment;
import pt.inm.jscml.screens.fragments.bethistory.BetHistoryFragment;
import pt.inm.jscml.screens.fragments.cast.CastFragment;
import pt.inm.jscml.screens.fragments.howmuchiearn.HowMuchIEarnFragment;
import pt.inm.jscml.screens.fragments.keysandresults.KeysAndResultsFragment;
import pt.inm.jscml.screens.fragments.physicalnumbersearch.PhysicalNumberSearchFragment;
import pt.inm.jscml.screens.fragments.prizes.PrizesFragment;
import pt.inm.webrequests.RequestManager;

public class MenuOptionsContainer {

	private final static String TAG = "MenuOptionsContainer";

	private MainScreen _screen;

	/**
	 * Rows shown while a session is active, in the order given by the LOGGED_IN_* constants.
	 */
	private ArrayList<MenuOption> _loggedInMenuOptions = new ArrayList<MenuOption>();
	/**
	 * Rows shown with no session. The same MenuOption instances appear here as in the logged-in
	 * list, so a highlight set on one list carries over to the other.
	 */
	private ArrayList<MenuOption> _loggedOutMenuOptions = new ArrayList<MenuOption>();
	/**
	 * Combined list returned by getOptions, filled in initMenuOptions.
	 */
	private ArrayList<MenuOption> _options = new ArrayList<MenuOption>();

	private MenuOption _homeMenuOption;
	private MenuOption _walkthroughMenuOption;
	private MenuOption _playerCardMenuOption;
	private MenuOption _keysAndResultsMenuOption;
	private MenuOption _betsInPlayMenuOption;
	private MenuOption _betsHistoryMenuOption;
	private MenuOption _prizesMenuOption;
	private MenuOption _myEarningsMenuOption;
	private MenuOption _profileMenuOption;
	private MenuOption _contactsMenuOption;
	private MenuOption _privacyAndConditions;
	private MenuOption _logoutMenuOption;
	private MenuOption _loginMenuOption;
	private MenuOption _totobolaMenuOption;
	private MenuOption _physicalNumberSearchMenuOption;
	/**
	 * The one highlighted option, or null when nothing is highlighted. It is compared with equals
	 * in updateSelected and inflateMenuOptions.
	 */
	private MenuOption _currentSelected;

	/**
	 * Positions passed to ArrayList.add(index, element). Each list is filled in ascending order,
	 * so every add lands at the end of the list.
	 */
	public static final int LOGGED_IN_PLAY_MENU_IDX = 0;
	public static final int LOGGED_IN_PLAYER_CARD_IDX = 1;
	public static final int LOGGED_IN_KEYS_AND_RESULTS_IDX = 2;
	public static final int LOGGED_IN_TOTOBOLA_IDX = 3;
	public static final int LOGGED_IN_PHYSICAL_NUMBER_SEARCH_IDX = 4;
	public static final int LOGGED_IN_BETS_IN_PLAY_IDX = 5;
	public static final int LOGGED_IN_BETS_IN_HISTORY_IDX = 6;
	public static final int LOGGED_IN_PRIZES_IDX = 7;
	public static final int LOGGED_IN_MY_EARNINGS_IDX = 8;
	public static final int LOGGED_IN_PROFILE_IDX = 9;
	public static final int LOGGED_IN_CONTACTS_IDX = 10;
	public static final int LOGGED_IN_WALKTHROUGH_IDX = 11;
	public static final int LOGGED_IN_PRIVACY_AND_CONDITIONS_IDX = 12;
	public static final int LOGGED_IN_LOG_IDX = 13;

	/**
	 * Positions in the logged-out list before physical number search is inserted at index 4 at the
	 * end of initMenuOptions.
	 */
	public static final int LOGGED_OFF_PLAY_MENU_IDX = 0;
	public static final int LOGGED_OFF_KEYS_AND_RESULTS_IDX = 1;
	public static final int LOGGED_OFF_TOTOBOLA_IDX = 2;
	public static final int LOGGED_OFF_MY_EARNINGS_IDX = 3;
	public static final int LOGGED_OFF_CONTACTS_IDX = 4;
	public static final int LOGGED_OFF_WALKTHROUGH_IDX = 5;
	public static final int LOGGED_OFF_PRIVACY_AND_CONDITIONS_IDX = 6;
	public static final int LOGGED_OFF_LOG_IDX = 7;

	/**
	 * Every option is created here, so the inflate and perform methods can use the option fields
	 * straight after construction.
	 */
	public MenuOptionsContainer(MainScreen screen) {
		_screen = screen;
		initMenuOptions();
	}

	/**
	 * After this call, the next updateSelected with a non-null option takes its null branch and
	 * returns true, so tapping even the previously highlighted row adds its fragment again.
	 */
	public void clearSelectedOption() {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
			_currentSelected = null;
		}
	}

	/**
	 * Every fragment-based menu action ends here and hands the new fragment to the screen.
	 */
	private void selectOption(MainScreenFragment fragment) {
		_screen.addFragment(fragment);
	}

	private void initMenuOptions() {

		// In each listener of this kind the fragment is added only when updateSelected returns
		// true. Tapping the row that is already highlighted therefore does nothing, and no
		// duplicate fragment is pushed.
		_homeMenuOption = new MenuOption(_screen, _screen.getString(R.string.play), R.drawable.icon_logo_unselected, R.drawable.icon_logo_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_homeMenuOption)) {
					selectOption(HomeFragment.newInstance());
				}

			}
		});

		_playerCardMenuOption = new MenuOption(_screen, _screen.getString(R.string.player_card), R.drawable.icon_card_pla, R.drawable.icon_cartaojogador_selected, new View.OnClickListener() {
			public void onClick(View v) {
				if (updateSelected(_playerCardMenuOption)) {
					selectOption(PlayerCardFragment.newInstance());
				}
			}
		});
		_keysAndResultsMenuOption = new MenuOption(_screen, _screen.getString(R.string.keys_and_results), R.drawable.icon_chave_unselected, R.drawable.icon_chave_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_keysAndResultsMenuOption)) {
					selectOption(KeysAndResultsFragment.newInstance());
				}
			}
		});

		/**
		 * Totobola option
		 */
		_totobolaMenuOption = new MenuOption(_screen, _screen.getString(R.string.totobola_model), R.drawable.bola_branca, R.drawable.bola_verde, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_totobolaMenuOption)) {
					selectOption(CastFragment.newInstance());
				}
			}
		});

		_physicalNumberSearchMenuOption = new MenuOption(_screen, _screen.getString(R.string.physical_number_search), R.drawable.icon_search_physical, R.drawable.icon_search_physical_on, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateSelected(_physicalNumberSearchMenuOption)) {
					selectOption(PhysicalNumberSearchFragment.newInstance());
				}
			}
		});

		_betsInPlayMenuOption = new MenuOption(_screen, _screen.getString(R.string.bets_in_play), R.drawable.icon_apostas, R.drawable.icon_apostas_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_betsInPlayMenuOption)) {
					selectOption(ActiveBetsFragment.newInstance());
				}
			}
		});

		_betsHistoryMenuOption = new MenuOption(_screen, _screen.getString(R.string.bets_history), R.drawable.icon_history_unselected, R.drawable.icon_history_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_betsHistoryMenuOption)) {
					selectOption(BetHistoryFragment.newInstance());
				}
			}
		});

		_prizesMenuOption = new MenuOption(_screen, _screen.getString(R.string.prizes), R.drawable.icon_premios_unselected, R.drawable.icon_premios_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_prizesMenuOption)) {
					selectOption(PrizesFragment.newInstance());
				}
			}
		});
		_myEarningsMenuOption = new MenuOption(_screen, _screen.getString(R.string.my_earnings), R.drawable.icon_euro_unselected, R.drawable.icon_euro_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_myEarningsMenuOption)) {
					selectOption(HowMuchIEarnFragment.newInstance());
				}

			}
		});

		_profileMenuOption = new MenuOption(_screen, _screen.getString(R.string.profile), R.drawable.icon_perfil_unselected, R.drawable.icon_perfil_selected, new View.OnClickListener() {

			public void onClick(View v) {
				if (updateSelected(_profileMenuOption)) {
					selectOption(ProfileFragment.newInstance());
				}
			}
		});

		// Starts a separate activity without calling updateSelected, so the highlight stays on
		// whichever row was selected before.
		_walkthroughMenuOption = new MenuOption(_screen, _screen.getString(R.string.tutorial), R.drawable.icon_tutorial, R.drawable.icon_tutorial_selected, new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(_screen, WalkthroughScreen.class);
				_screen.startActivityForResult(intent, 0);
			}
		});

		/**
		 * Contacts option
		 */
		_contactsMenuOption = new MenuOption(_screen, _screen.getString(R.string.contacts), R.drawable.icon_contacts, R.drawable.icon_contacts_press, new View.OnClickListener() {

			// Also leaves the highlight unchanged. The screen is opened only after the
			// help-contacts content has loaded.
			public void onClick(View v) {

				GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
				request.setContentId(BackOfficeContentId.HELP_CONTACTS);

				// The same request-id ordinal tags both the SCWebRequest and the addRequest call.
				_screen.addRequest(WebRequestsContainer.getInstance().getContentsRequests()
						.getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
								request, new RequestManager.RequestListener<BackOfficeContentDetailData>() {
									// Only the success path is handled here. The loaded title and
									// content, plus the content id as a string, are passed to the
									// full-screen web view as intent extras under these exact
									// keys.
									@Override
									public void onRequestSuccess(BackOfficeContentDetailData object) {

										Intent contentIntent = new Intent(_screen, WebViewFullScreenGenericScreen.class);
										contentIntent.putExtra("::WebViewGenericTitleKey::", object.getTitle());
										contentIntent.putExtra("::WebViewCGenericContentKey::", object.getContent());
										contentIntent.putExtra("::WebViewCGenericContentIdKey::", BackOfficeContentId.HELP_CONTACTS.toString());
										_screen.startActivityForResult(contentIntent, 0);

									}
								}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

			}
		});

		_privacyAndConditions = new MenuOption(_screen, _screen.getString(R.string.privacy_and_conditions), R.drawable.privacy_and_conditions, R.drawable.privacy_and_conditions_selected,
				new View.OnClickListener() {

					public void onClick(View v) {
						if (updateSelected(_privacyAndConditions)) {
							selectOption(PrivacyAndConditionsFragment.newInstance());

						}
					}
				});

		// Shows a confirmation dialog tagged with LOGOUT_ID and does not change the highlight. The
		// actual logout depends on how MainScreen handles that dialog id.
		_logoutMenuOption = new LogOutMenuOption(_screen, _screen.getString(R.string.logout), R.drawable.icon_log_out, R.drawable.icon_log_out_press, new View.OnClickListener() {

			public void onClick(View v) {
				_screen.showConfirmDialog(null, _screen.getString(R.string.logout_warning), Constants.DialogsEnum.LOGOUT_ID.ordinal());
			}

		});

		_loginMenuOption = new MenuOption(_screen, _screen.getString(R.string.login_menu), R.drawable.icon_log_out, R.drawable.icon_log_out_press, new View.OnClickListener() {

			// Login is triggered and then the menu is closed, with no change to the highlight.
			public void onClick(View v) {
				_screen.executeLogin();
				_screen.closeMenu();
			}
		});

		_loggedInMenuOptions.add(LOGGED_IN_PLAY_MENU_IDX, _homeMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_PLAYER_CARD_IDX, _playerCardMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_KEYS_AND_RESULTS_IDX, _keysAndResultsMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_TOTOBOLA_IDX, _totobolaMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_PHYSICAL_NUMBER_SEARCH_IDX, _physicalNumberSearchMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_BETS_IN_PLAY_IDX, _betsInPlayMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_BETS_IN_HISTORY_IDX, _betsHistoryMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_PRIZES_IDX, _prizesMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_MY_EARNINGS_IDX, _myEarningsMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_PROFILE_IDX, _profileMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_CONTACTS_IDX, _contactsMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_WALKTHROUGH_IDX, _walkthroughMenuOption);
		_loggedInMenuOptions.add(LOGGED_IN_PRIVACY_AND_CONDITIONS_IDX, _privacyAndConditions);
		_loggedInMenuOptions.add(LOGGED_IN_LOG_IDX, _logoutMenuOption);

		_loggedOutMenuOptions.add(LOGGED_OFF_PLAY_MENU_IDX, _homeMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_KEYS_AND_RESULTS_IDX, _keysAndResultsMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_TOTOBOLA_IDX, _totobolaMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_MY_EARNINGS_IDX, _myEarningsMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_CONTACTS_IDX, _contactsMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_WALKTHROUGH_IDX, _walkthroughMenuOption);
		_loggedOutMenuOptions.add(LOGGED_OFF_PRIVACY_AND_CONDITIONS_IDX, _privacyAndConditions);
		_loggedOutMenuOptions.add(LOGGED_OFF_LOG_IDX, _loginMenuOption);
		// ArrayList.add(index, element) inserts and shifts. After this line physical number search
		// sits at position 4, and contacts, walkthrough, privacy and login move up to 5 through 8,
		// giving nine entries in total.
		_loggedOutMenuOptions.add(LOGGED_IN_PHYSICAL_NUMBER_SEARCH_IDX, _physicalNumberSearchMenuOption);

		// The first block builds the 14 logged-in entries.
		_options.add(LOGGED_IN_PLAY_MENU_IDX, _homeMenuOption);
		_options.add(LOGGED_IN_PLAYER_CARD_IDX, _playerCardMenuOption);
		_options.add(LOGGED_IN_KEYS_AND_RESULTS_IDX, _keysAndResultsMenuOption);
		_options.add(LOGGED_IN_TOTOBOLA_IDX, _totobolaMenuOption);
		_options.add(LOGGED_IN_PHYSICAL_NUMBER_SEARCH_IDX, _physicalNumberSearchMenuOption);
		_options.add(LOGGED_IN_BETS_IN_PLAY_IDX, _betsInPlayMenuOption);
		_options.add(LOGGED_IN_BETS_IN_HISTORY_IDX, _betsHistoryMenuOption);
		_options.add(LOGGED_IN_PRIZES_IDX, _prizesMenuOption);
		_options.add(LOGGED_IN_MY_EARNINGS_IDX, _myEarningsMenuOption);
		_options.add(LOGGED_IN_PROFILE_IDX, _profileMenuOption);
		_options.add(LOGGED_IN_CONTACTS_IDX, _contactsMenuOption);
		_options.add(LOGGED_IN_WALKTHROUGH_IDX, _walkthroughMenuOption);
		_options.add(LOGGED_IN_PRIVACY_AND_CONDITIONS_IDX, _privacyAndConditions);
		_options.add(LOGGED_IN_LOG_IDX, _logoutMenuOption);

		_options.add(LOGGED_OFF_PLAY_MENU_IDX, _homeMenuOption);
		_options.add(LOGGED_OFF_KEYS_AND_RESULTS_IDX, _keysAndResultsMenuOption);
		_options.add(LOGGED_OFF_TOTOBOLA_IDX, _totobolaMenuOption);
		_options.add(LOGGED_OFF_MY_EARNINGS_IDX, _myEarningsMenuOption);
		_options.add(LOGGED_OFF_CONTACTS_IDX, _contactsMenuOption);
		_options.add(LOGGED_OFF_WALKTHROUGH_IDX, _walkthroughMenuOption);
		_options.add(LOGGED_OFF_PRIVACY_AND_CONDITIONS_IDX, _privacyAndConditions);
		_options.add(LOGGED_OFF_LOG_IDX, _loginMenuOption);
		_options.add(LOGGED_IN_PHYSICAL_NUMBER_SEARCH_IDX, _physicalNumberSearchMenuOption);

		// Only the field is set here; setSelected(true) is not called. The home row gets its
		// highlight when inflateMenuOptions sees that it equals _currentSelected.
		_currentSelected = _homeMenuOption;
	}

	/**
	 * Unlike the tap listener, this path skips updateSelected. It always adds a new HomeFragment,
	 * even when home is already highlighted.
	 */
	public void performClickHomeMenuOption() {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_homeMenuOption.setSelected(true);
		_currentSelected = _homeMenuOption;
		selectOption(HomeFragment.newInstance());
	}

	/**
	 * Moves the highlight to keys and results and passes keysData into the fragment instead of
	 * creating it with no arguments.
	 */
	public void performClickKeysAndResultsMenuOption(String keysData) {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_keysAndResultsMenuOption.setSelected(true);
		_currentSelected = _keysAndResultsMenuOption;
		selectOption(KeysAndResultsFragment.newInstance(keysData));
	}
	/**
	 * Same pattern as the other perform methods. The session flag is handed to the earnings
	 * fragment.
	 */
	public void perfomClickHowMuchIEarn(Boolean isSessionActive) {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_myEarningsMenuOption.setSelected(true);
		_currentSelected = _myEarningsMenuOption;
		selectOption(HowMuchIEarnFragment.newInstance(isSessionActive));
	}

	/**
	 * Highlights bet history and always adds a fresh fragment, whatever was selected before.
	 */
	public void performBetHistoryMenuOption() {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_betsHistoryMenuOption.setSelected(true);
		_currentSelected = _betsHistoryMenuOption;
		selectOption(BetHistoryFragment.newInstance());
	}

	/**
	 * Returns true only when the highlight actually moves to a different option, which the
	 * listeners take as the signal to add a fragment. A null option clears the highlight and
	 * returns false. With nothing highlighted, the option becomes selected and the method returns
	 * true. If option equals the current one, nothing changes and it returns false.
	 */
	public boolean updateSelected(MenuOption option) {
		if (option == null) {
			if (_currentSelected != null) {
				_currentSelected.setSelected(false);
			}
			_currentSelected = null;
			return false;
		} else {
			if (_currentSelected == null) {
				_currentSelected = option;
				_currentSelected.setSelected(true);
				return true;
			} else {
				// In this branch the previous option is unselected and the new one is selected.
				if (!_currentSelected.equals(option)) {
					_currentSelected.setSelected(false);
					_currentSelected = option;
					_currentSelected.setSelected(true);
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Call this when showing the menu for an active session. It replaces whatever rows the
	 * container held before.
	 */
	public void inflateLoggedInMenuOptions(LinearLayout container) {
		inflateMenuOptions(container, _loggedInMenuOptions);
	}

	public void inflateLoggedOutMenuOptions(LinearLayout container) {
		inflateMenuOptions(container, _loggedOutMenuOptions);
	}

	/**
	 * The inflated row must contain a TextView with id menu_option. The option's image is set as
	 * the left drawable only. setSelectViews binds the option to this new TextView, so later
	 * setSelected calls affect the rows inflated most recently.
	 */
	private void findViewsAndAddListeners(MenuOption option, LinearLayout view) {

		TextView optionContainer = (TextView) view.findViewById(R.id.menu_option);
		optionContainer.setText(option.getName());
		optionContainer.setOnClickListener(option.getOnClickListener());
		optionContainer.setCompoundDrawablesWithIntrinsicBounds(option.getImageRsc(), 0, 0, 0);
		optionContainer.setOnTouchListener(_menuItemOnTouchListener);

		option.setSelectViews(optionContainer);
	}

	/**
	 * Shared by every row. It only animates and always returns false, so the TextView's own touch
	 * handling, and with it the click listener, still runs.
	 */
	private View.OnTouchListener _menuItemOnTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			// fillAfter keeps the row zoomed in while the finger stays down.
			case MotionEvent.ACTION_DOWN:
				_animationZoomInMenu = AnimationUtils.loadAnimation(_screen, R.anim.menu_item_zoom_in);
				_animationZoomInMenu.setFillAfter(true);
				v.startAnimation(_animationZoomInMenu);
				break;
			// Moves are ignored, so dragging does not restart the zoom-in animation.
			case MotionEvent.ACTION_MOVE:
				return false;

			// Any other action, such as up or cancel, clears the zoom-in and plays the zoom-out
			// animation, which also keeps its end state.
			default:
				_animationZoomOutMenu = AnimationUtils.loadAnimation(_screen, R.anim.menu_item_zoom_out);
				v.clearAnimation();
				_animationZoomOutMenu.setFillAfter(true);
				v.startAnimation(_animationZoomOutMenu);
				break;
			}

			return false;
		}
	};

	/**
	 * Reloaded on every touch event by the listener above, and not used anywhere else.
	 */
	private Animation _animationZoomInMenu;
	private Animation _animationZoomOutMenu;
	private void inflateMenuOptions(LinearLayout container, ArrayList<MenuOption> menuOptions) {

		LinearLayout optionContainer;
		// Clearing first keeps repeated calls, such as switching between the logged-in and
		// logged-out menus, from stacking duplicate rows.
		container.removeAllViews();
		for (MenuOption option : menuOptions) {
			// The row is inflated with attachToRoot set to false so that it gets the container's
			// layout params, and it is then added explicitly below.
			optionContainer = (LinearLayout) _screen.getLayoutInflater().inflate(R.layout.menu_option, container, false);
			findViewsAndAddListeners(option, optionContainer);
			container.addView(optionContainer);
			// The highlight is reapplied after setSelectViews, so the newly inflated view shows
			// the current selection.
			if (option.equals(_currentSelected)) {
				option.setSelected(true);
			}
		}
	}
	/**
	 * Highlights bets in play and always adds a new ActiveBetsFragment, bypassing the equality
	 * check in updateSelected.
	 */
	public void performActiveBetsClick() { 
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_betsInPlayMenuOption.setSelected(true);
		_currentSelected = _betsInPlayMenuOption;
		selectOption(ActiveBetsFragment.newInstance());
	}
	/**
	 * Highlights physical number search and always adds a new fragment for it.
	 */
	public void performPhysicalNumberSearchClick() {
		if (_currentSelected != null) {
			_currentSelected.setSelected(false);
		}
		_physicalNumberSearchMenuOption.setSelected(true);
		_currentSelected = _physicalNumberSearchMenuOption;
		selectOption(PhysicalNumberSearchFragment.newInstance());
	}
	/**
	 * Returns the internal list itself, so changes made by a caller affect this container.
	 */
	public ArrayList<MenuOption> getOptions() {
		return _options;
	}
}
