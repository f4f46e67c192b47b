/*
 * Shows the instant lottery games as one swipeable tab per group, with the outer fragment owning
 * the loaded data and the inner list pages showing it. The presenter's onGamesLoaded stores the
 * data and builds a pager whose pages each filter their own group's games from the parent's
 * _gamesByGroup and _currentFilter. Action bar and tab events reach the pages through local
 * broadcasts keyed by group id. Game clicks pass through an expiry warning. A demo play then goes
 * via a request to InstantLotteryPlayScreen, while a real play opens the confirmation fragment.
 * _selectedGame carries the chosen game across login, the play screen's result and state saving.
 */
package pt.inm.jscml.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.InstantLotteryGamesAdapter;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.containers.ActionBarButtonContainer;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.entities.InstantLotteryFilter;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGameData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGamesResponseData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGroupData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryPlayResponse;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.presenters.InstantLotteryPresenter;
import pt.inm.jscml.screens.InstantLotteryPlayScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.InstantLotteryFilterDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.GameFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.InstantLotteryConfirmationFragment;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.utils.ViewUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.MyPagerSlidingTabStrip;
import pt.inm.jscml.views.decorators.GridItemDecoration;
import pt.inm.jscml.views.decorators.SpacesItemDecoration;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

/**
 * Acts at once as the presenter's view, as the filter dialog's listener and as the click listener
 * that every child list page hands to its games adapter. The child pages read _gamesByGroup from
 * it directly.
 */
public class GameInstantLotteryFragment extends GameFragment implements InstantLotteryPresenter.InstantLotteryGamesView, InstantLotteryFilterDialogFragment.FilterAppliedListener, InstantLotteryGamesAdapter.GameClickListener {
    /**
     * Foreground alpha used while the overflow popup is open; 204 of 255 dims the content to about
     * 80% opacity.
     */
    private static final int ALPHA_DIM = 204;
    /**
     * Sent as ARG_DEMO on every launch of the play screen from onPlayResponse.
     */
    private static final boolean DEMO_MODE = true;
    /**
     * Matched in onActivityResult to pick out results coming back from the play screen.
     */
    private static final int PLAY_DEMO_REQUEST_CODE = 0;
    /**
     * Local broadcast actions sent by this fragment and received by the list pages. A page acts
     * only when the GROUP_ID extra equals its own group.
     */
    private static final String ACTION_INSTANT_LOTTERY_SHUFFLE = "pt.inm.jscml.ShuffleInstantLottery";
    private static final String ACTION_INSTANT_LOTTERY_SCROLL = "pt.inm.jscml.ScrollInstantLottery";
    private static final String GROUP_ID = "GROUP_ID";
    /**
     * Bundle keys for the filter and the pending game, written in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    private static final String STATE_FILTER = "STATE_FILTER";
    private static final String STATE_PENDING_PLAY = "STATE_PENDING_PLAY";

    private static final String TAG = "GameInstantLotteryFragment";
    private static CustomTextView ok;
    private MyPagerSlidingTabStrip _viewPagerIndicator;
    private TextView _warningTv;
    private ViewGroup _warningLayout;
    private FrameLayout _flRoot;
    private ViewPager _viewPager;
    private View _overlayView;
    /**
     * Stays null until onGamesLoaded runs. The shuffle branch checks for this, and the pager
     * adapter needs it to be set.
     */
    private InstantLotteryGamesResponseData _currentData;
    /**
     * Maps a group id to that group's games. Each list page reads it in its onCreate, and the
     * swipe tooltip uses it to tell whether any group exists.
     */
    private SparseArray<ArrayList<InstantLotteryGameData>> _gamesByGroup;
    /**
     * A null value means no filter is applied; onFilterApplied marks action bar button 1 as
     * selected only while this is non-null.
     */
    private InstantLotteryFilter _currentFilter;
    private InstantLotteryFragmentAdapter _fragmentAdapter;
    private InstantLotteryPresenter _instantLotteryPresenter;
    /**
     * The game to continue with after the demo asks to switch to money mode, or after a login that
     * was started from the play button. It is saved across recreation.
     */
    private InstantLotteryGameData _selectedGame;
    private ArrayList<Tooltip> _tooltipsOfGameInstantLottery;
    /**
     * The expiry warning that was shown last; kept so that its buttons and onPlayBtnClick can
     * dismiss it.
     */
    private AlertDialog expiringDialog = null;

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected void doObtainArguments(Bundle args) {
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instant_lottery, container, false);
    }

    @Override
    protected void doFindViews(ViewGroup rootView) {
        _flRoot = (FrameLayout) rootView.findViewById(R.id.rootView);
        // Hides the root's foreground dim layer; the overflow popup raises it to ALPHA_DIM and its
        // dismiss listener sets it back to zero.
        _flRoot.getForeground().setAlpha(0);

        _viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        _viewPagerIndicator = (MyPagerSlidingTabStrip) rootView.findViewById(R.id.pagerIndicator);
        _viewPagerIndicator.setTypeface(SCApplication.TYPEFACE_ROBOTO_REGULAR, 0);
        _viewPagerIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Bolds the tab that has just been selected.
                _viewPagerIndicator.setTabTypeface(position, SCApplication.TYPEFACE_ROBOTO_BOLD, 0);
            }
        });

        _warningLayout = (ViewGroup) rootView.findViewById(R.id.warningLayout);
        _warningTv = (TextView) rootView.findViewById(R.id.warningText);

        _overlayView = rootView.findViewById(R.id.overlayView);
    }

    @Override
    protected void doAddListeners() {
        _viewPagerIndicator.setOnTabSelectedListener(new PagerSlidingTabStrip.TabSelectedListener() {
            @Override
            public void onTabReselected(int position) {
                // A reselected tab indexes the groups list by its position, so the tabs must stay
                // in the same order as _currentData's groups.
                InstantLotteryGroupData group = _currentData.getGroups().get(position);
                Intent intent = new Intent(ACTION_INSTANT_LOTTERY_SCROLL);
                intent.putExtra(GROUP_ID, group.getId());
                // Only the page whose group id matches smooth-scrolls back to its first item.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The filter and pending game are restored before the games are requested, so pages built
        // later in onGamesLoaded already get the restored filter.
        if (savedInstanceState != null) {
            _currentFilter = savedInstanceState.getParcelable(STATE_FILTER);
            _selectedGame = savedInstanceState.getParcelable(STATE_PENDING_PLAY);
        }
        _instantLotteryPresenter = new InstantLotteryPresenter(_screen, this);
        // Registered under the games request id, so that onRequestRetry can route a retry of this
        // load back to the presenter.
        addRequest(_instantLotteryPresenter.loadGames(), RequestsEnum.GET_INSTANT_LOTTERY_GAMES_REQUEST_ID.ordinal());
    }

    @Override
    public void onGamesLoaded(InstantLotteryGamesResponseData data, SparseArray<ArrayList<InstantLotteryGameData>> gamesByGroup) {
        // Both fields are set before the adapter is attached, because getCount and getItem read
        // _currentData and every new page reads _gamesByGroup in its onCreate.
        _currentData = data;
        _gamesByGroup = gamesByGroup;

        _fragmentAdapter = new InstantLotteryFragmentAdapter(data);
        _viewPager.setAdapter(_fragmentAdapter);

        _viewPagerIndicator.setViewPager(_viewPager);
        // The pager starts at position 0 and no page-selected callback comes for that first page,
        // so tab 0 is bolded here.
        _viewPagerIndicator.setTabTypeface(0, SCApplication.TYPEFACE_ROBOTO_BOLD, 0);
        _viewPagerIndicator.setVisibility(View.VISIBLE);
        String gameSuspendedMsg = data.getGameSuspendedMsg();
        // A non-empty suspension message greys out the pager, covers it with the overlay and
        // disables two action bar buttons through showWarning.
        if (!TextUtils.isEmpty(gameSuspendedMsg)) {
            showWarning(gameSuspendedMsg);
        }
    }

    @Override
    public void onPlayResponse(InstantLotteryGameData game, InstantLotteryPlayResponse data) {
        // Reached after the demo play request succeeds. The play screen gets the server URL from
        // the response, plus the orientation and prize plan URL taken from the game.
        Intent intent = new Intent(getContext(), InstantLotteryPlayScreen.class);
        intent.putExtra("ARG_URL", data.gameServerUrl);
        intent.putExtra("ARG_ORIENTATION", InstantLotteryPlayScreen.getOrientation(game.getGameOrientation()));
        intent.putExtra("ARG_HELP_URL", game.getPrizePlanUrl());
        intent.putExtra("ARG_DEMO", DEMO_MODE);
        startActivityForResult(intent, PLAY_DEMO_REQUEST_CODE);
        // Remembers the game so that a later switch to money mode from the play screen knows which
        // game to confirm.
        _selectedGame = game;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the play screen is handled, and the switch below reacts to a
        // single action; any other action is ignored.
        if (requestCode == PLAY_DEMO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            switch (data.getAction()) {
                case "ACTION_SWITCH_TO_MONEY_MODE": {
                    if (_screen.isNotLoggedIn()) {
                        // Force login and continue with game
                        _screen.executeLogin();
                    } else {
                        _screen.addFragment(InstantLotteryConfirmationFragment.newInstance(_selectedGame));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onUserLogin(boolean executingRequest) {
        if (executingRequest) {
            if (_selectedGame != null) {
                _screen.addFragment(InstantLotteryConfirmationFragment.newInstance(_selectedGame));
                return true;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance on every resume, including the return from the play screen.
        _screen.updateUserBalance();
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        // The order of these buttons is the order that the integer button ids and indices used
        // elsewhere in this fragment refer to.
        List<ActionBarButton> actionbarButtons = new ArrayList<>();
        actionbarButtons.add(ActionBarButtonContainer.RANDOM_ACTION_BAR_BUTTON);
        actionbarButtons.add(ActionBarButtonContainer.SEARCH_ACTION_BAR_BUTTON);
        actionbarButtons.add(ActionBarButtonContainer.OVERFLOW_ACTION_BAR_BUTTON);

        return actionbarButtons;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_FILTER, _currentFilter);
        outState.putParcelable(STATE_PENDING_PLAY, _selectedGame);
    }

    @Override
    protected void doOnActionBarButtonClicked(int buttonId) {
        // Each case does one job: the first shuffles the current tab, the second opens the filter
        // dialog and the third opens the overflow menu.
        switch (buttonId) {
            case 7:
                // The current pager position is used as an index into the groups. For example,
                // with the second tab showing, groups.get(1) supplies the group id to shuffle.
                int selectedTabPosition = _viewPager.getCurrentItem();
                if (_currentData != null) {
                    List<InstantLotteryGroupData> groups = _currentData.getGroups();
                    if (groups != null) {
                        InstantLotteryGroupData selectedGroup = groups.get(selectedTabPosition);
                        Intent intent = new Intent(ACTION_INSTANT_LOTTERY_SHUFFLE);
                        intent.putExtra(GROUP_ID, selectedGroup.getId());
                        // Only a page that is resumed, and whose group id matches, receives the
                        // broadcast and shuffles its list.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
                break;
            case 8:
                // The dialog gets the loaded data and the current filter, and reports its choice
                // back through onFilterApplied.
                InstantLotteryFilterDialogFragment.newInstance(_currentData, _currentFilter).show(getFragmentManager(), TAG);
                break;
            case 9:
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.menu_instant_lottery, null);
                // On a tablet the popup takes a fixed width from a dimension; on a phone it fills
                // the width. The final true makes the popup focusable.
                PopupWindow popup = new PopupWindow(popupView, _screen.isTablet() ? getResources().getDimensionPixelSize(R.dimen.instant_lottery_popup_width) : ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);

                // Both menu buttons share one listener class, which dismisses the popup and then
                // branches on the clicked view's id.
                popupView.findViewById(R.id.btnTutorial).setOnClickListener(new MenuClickListener(popup));
                popupView.findViewById(R.id.btnRules).setOnClickListener(new MenuClickListener(popup));

                // A transparent drawable, so that only the popup's own layout is drawn.
                popup.setBackgroundDrawable(new ColorDrawable(0));
                PopupWindowCompat.showAsDropDown(popup, _rootView.findViewById(R.id.anchorView), 0, 0,
                        Gravity.END);

                // Dims the content and marks button index 2 as selected; the dismiss listener
                // below undoes both.
                _flRoot.getForeground().setAlpha(ALPHA_DIM);
                _screen.setSelectedActionBarButtons(true, 2);

                // Listener for hiding dim
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        _flRoot.getForeground().setAlpha(0);
                        _screen.setSelectedActionBarButtons(false, 2);
                    }
                });
                break;
        }
    }

    @Override
    public void onDemoBtnClick(InstantLotteryGameData game) {
        // A demo click always goes through the expiry check first, with isDemo set to true.
        validateGameExpiry(game, true);
    }

    @Override
    public void onPlayBtnClick(InstantLotteryGameData game) {
        // When not logged in, the login is started with TRY_GO_TO_IL_CONFIRMATION pending. After
        // login, onRequestRetry calls onPlayBtnClick(_selectedGame) again, and that call takes the
        // logged-in branch.
        if (_screen.isNotLoggedIn()) {
            _screen.executeLoginWithRetryPending(RequestsEnum.TRY_GO_TO_IL_CONFIRMATION.ordinal());
            _selectedGame = game;
            // An expiry warning that is still showing is closed so that it cannot continue the
            // play behind the login.
            if (expiringDialog != null) {
                expiringDialog.dismiss();
            }
        } else {
            validateGameExpiry(game, false);
        }
    }

    /**
     * A demo sends the play request, whose response arrives in onPlayResponse. A real play skips
     * the request and opens the confirmation fragment for the game.
     */
    private void btnClick(InstantLotteryGameData game, boolean isDemo) {
        if (isDemo) {
            addRequest(_instantLotteryPresenter.playGame(isDemo, game), RequestsEnum.PLAY_INSTANT_LOTTERY_GAME_REQUEST_ID.ordinal());
        } else {
            _screen.addFragment(InstantLotteryConfirmationFragment.newInstance(game));
        }
    }

    private void validateGameExpiry(final InstantLotteryGameData game, final boolean isDemo) {
        // Games whose id is in this fixed list get a warning dialog before they proceed; any other
        // game goes straight on to btnClick.
        List<Integer> expiredGamesId = Arrays.asList(2, 29, 28, 51, 58, 63, 64, 79, 69, 78);

        if (expiredGamesId.contains(game.getGameId())) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_santacasa_alert, null);
            // The custom layout supplies the title, the message, an OK button and a close icon,
            // all of them wired below.
            alertDialog.setView(dialogLayout);

            ((CustomTextView) dialogLayout.findViewById(R.id.dialog_title)).setText(
                    dialogLayout.getResources().getString(R.string.jscl_app_default_title));

            ((CustomTextView) dialogLayout.findViewById(R.id.dialog_message)).setText(
                    String.format(getContext().getString(R.string.instant_lottery_expiring_games_warning),
                            game.getName()));

            ImageView iv_close = (ImageView) dialogLayout.findViewById(R.id.iv_close);

            ((CustomTextView) dialogLayout.findViewById(R.id.dialog_alert_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK carries on with the same demo or real choice that the user clicked, then
                    // closes the dialog.
                    btnClick(game, isDemo);
                    expiringDialog.dismiss();
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon only dismisses, so the game is not started.
                    expiringDialog.dismiss();
                }
            });

            // Stored in the field before it is shown, so the listeners above, which run later,
            // find it set.
            expiringDialog = alertDialog.create();
            expiringDialog.show();
        } else {
            btnClick(game, isDemo);
        }
    }

    private void showWarning(String warningText) {
        // Disables action bar buttons 0 and 1 and greys out the pager, while the overlay covers
        // the pages.
        _screen.enableActionBarButtons(false, 0, 1);
        ViewUtils.setGreyscale(_viewPager);
        _overlayView.setVisibility(View.VISIBLE);

        _warningTv.setText(warningText);
        _warningLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestRetry(int requestCode) {
        super.onRequestRetry(requestCode);

        // A retry is routed by request code: the games load returns to the presenter, the rules
        // content is requested again and a pending play resumes with the remembered game.
        if (requestCode == RequestsEnum.GET_INSTANT_LOTTERY_GAMES_REQUEST_ID.ordinal()) {
            _instantLotteryPresenter.retryRequest(requestCode);
        } else if (requestCode == RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
            doBackofficeContentRequest();
        } else if (requestCode == RequestsEnum.TRY_GO_TO_IL_CONFIRMATION.ordinal()) {
            onPlayBtnClick(_selectedGame);
        }
    }

    @Override
    public int getStackLevel() {
        return 1;
    }

    @Override
    public int getTitleRscId() {
        return 0;
    }

    @Override
    public int getLogoRscId() {
        return R.drawable.icon_raspadinha;
    }

    @Override
    public boolean showFavorites() {
        return false;
    }

    @Override
    public int getFavoritesBackgroundRscId() {
        return 0;
    }

    @Override
    public int getFirstActionBarColorRscId() {
        return R.color.raspadinha_screen_pink;
    }

    @Override
    public int getSecondActionBarColorRscId() {
        return R.color.raspadinha_screen_pink;
    }

    @Override
    public int getThirdActionBarColorRscId() {
        return R.color.raspadinha_screen_pink;
    }

    public static MainScreenFragment newInstance() {
        GameInstantLotteryFragment fragment = new GameInstantLotteryFragment();
        return fragment;
    }

    @Override
    public void onFilterApplied(InstantLotteryFilter filter) {
        _currentFilter = filter;
        if (_fragmentAdapter != null) {
            _fragmentAdapter.notifyDataSetChanged();
        }
        _screen.setSelectedActionBarButtons(_currentFilter != null, 1);
    }

    /**
     * One page per group. It builds its filtered list once in onCreate and reacts to shuffle and
     * scroll broadcasts only while resumed. A changed filter replaces the page rather than
     * updating it.
     */
    public static class InstantLotteryListFragment extends PagerItemFragment {
        private static final String TAG = "InstantLotteryListFragment";
        private static final String ARG_GAMES = "ARG_GAMES";
        private static final String ARG_GROUP_ID = "ARG_GROUP_ID";
        private static final String ARG_FILTER = "ARG_FILTER";
        private static final int GRID_SPAN_COUNT_TABLET = 3;

        private RecyclerView _recyclerView;
        private InstantLotteryGamesAdapter _adapter;
        private InstantLotteryFilter _filter;
        private View _emptyStateView;

        private int _groupId;
        private BroadcastReceiver _broadcastReceiver;
        private ArrayList<InstantLotteryGameData> _games;

        @Override
        public String doGetTag() {
            return TAG;
        }

        /**
         * The group id and the filter travel in the arguments, so a page that the pager restores
         * gets them back without the parent.
         */
        public static InstantLotteryListFragment newInstance(int groupId, InstantLotteryFilter filter) {
            Bundle arguments = new Bundle();
            arguments.putInt(ARG_GROUP_ID, groupId);
            arguments.putParcelable(ARG_FILTER, filter);
            InstantLotteryListFragment listFragment = new InstantLotteryListFragment();
            listFragment.setArguments(arguments);
            return listFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            _groupId = getArguments().getInt(ARG_GROUP_ID);
            _filter = getArguments().getParcelable(ARG_FILTER);
            // Depends on the parent being a GameInstantLotteryFragment. A page restored before
            // onGamesLoaded fills _gamesByGroup starts empty, and onGamesLoaded builds new pages.
            SparseArray<ArrayList<InstantLotteryGameData>> gamesByGroup = ((GameInstantLotteryFragment) getParentFragment())._gamesByGroup;
            _games = gamesByGroup != null ? InstantLotteryPresenter.filter(_filter, gamesByGroup.get(_groupId)) : new ArrayList<InstantLotteryGameData>();

            _broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An intent without the extra yields -1 and so matches no page.
                    int groupId = intent.getIntExtra(GROUP_ID, -1);
                    if (groupId == _groupId) {
                        switch (intent.getAction()) {
                            case ACTION_INSTANT_LOTTERY_SHUFFLE:
                                // Shuffles _games, the list handed to the adapter, in place, then
                                // redraws the list and jumps back to the top.
                                Collections.shuffle(_games);
                                _adapter.notifyDataSetChanged();
                                _recyclerView.scrollToPosition(0);
                                break;
                            case ACTION_INSTANT_LOTTERY_SCROLL:
                                _recyclerView.smoothScrollToPosition(0);
                                break;
                        }
                    }
                }
            };
        }

        @Override
        protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_instant_lottery_list, container, false);
        }

        @Override
        public void onResume() {
            super.onResume();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_INSTANT_LOTTERY_SHUFFLE);
            intentFilter.addAction(ACTION_INSTANT_LOTTERY_SCROLL);
            // Registered in onResume and unregistered in onPause, so the two calls stay paired and
            // a page that is off screen does not react.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(_broadcastReceiver, intentFilter);
        }

        @Override
        public void onPause() {
            super.onPause();
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(_broadcastReceiver);
        }

        @Override
        protected void doFindViews(ViewGroup rootView) {
            _recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            _emptyStateView = rootView.findViewById(R.id.emptyState);
            // The empty state is shown when the filtered group has no games. Nothing later hides
            // it, since _games is only ever reordered.
            if (_games.isEmpty()) {
                _emptyStateView.setVisibility(View.VISIBLE);
            }

            // Clicks on demo and play go to the parent's onDemoBtnClick and onPlayBtnClick.
            _adapter = new InstantLotteryGamesAdapter(_games, (InstantLotteryGamesAdapter.GameClickListener) getParentFragment());
            _recyclerView.setAdapter(_adapter);

            // Tablets show three columns with grid spacing; phones show a single column with
            // spacing between items.
            if (_screen.isTablet()) {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT_TABLET);
                _recyclerView.setLayoutManager(layoutManager);

                final int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.instant_lottery_games_margin_item);
                _recyclerView.addItemDecoration(new GridItemDecoration(spacing));
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                _recyclerView.setLayoutManager(layoutManager);
                _recyclerView.addItemDecoration(new SpacesItemDecoration(
                        getContext().getResources().getDimensionPixelSize(R.dimen.instant_lottery_games_margin)));
            }
        }

        @Override
        protected void doAddListeners() {
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The view may not exist yet when the hint arrives, so scrolling back to the top only
            // happens once _rootView is set.
            if (isVisibleToUser && _rootView != null) {
                _recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onRequestRetry(int requestCode) {
        }
    }

    private class MenuClickListener implements View.OnClickListener {
        private final PopupWindow _popup;

        public MenuClickListener(PopupWindow popup) {
            _popup = popup;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first runs the popup's dismiss listener, which clears the dim before the
            // chosen action starts.
            _popup.dismiss();
            switch (v.getId()) {
                case R.id.btnRules:
                    doBackofficeContentRequest();
                    break;
                case R.id.btnTutorial:
                    // The tutorial opens TooltipsScreen with the tooltips that getHelpTooltips
                    // builds, passed as a parcelable list.
                    ArrayList<Tooltip> tooltips = getHelpTooltips();
                    if (tooltips != null) {
                        Intent intent = new Intent(_screen, TooltipsScreen.class);
                        intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Backed by the child fragment manager. It reads _currentData on every call, so page count,
     * titles and group ids follow that field.
     */
    private class InstantLotteryFragmentAdapter extends FragmentStatePagerAdapter {
        public InstantLotteryFragmentAdapter(InstantLotteryGamesResponseData data) {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            InstantLotteryGroupData group = _currentData.getGroups().get(position);
            return InstantLotteryListFragment.newInstance(group.getId(), _currentFilter);
        }

        @Override
        public int getCount() {
            return _currentData.getGroups().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _currentData.getGroups().get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages, which is
            // how a new filter reaches them.
            return POSITION_NONE;
        }
    }

    @Override
    public boolean canShowHelp() {
        return false;
    }

    @Override
    public ArrayList<Tooltip> getHelpTooltips() {
        if (_tooltipsOfGameInstantLottery == null) {
            _tooltipsOfGameInstantLottery = new ArrayList<>();
            _tooltipsOfGameInstantLottery.add(getRadioTooltipOnViewPager());
            _tooltipsOfGameInstantLottery.add(getSizeIconRadioOnSearchIcon());
            _tooltipsOfGameInstantLottery.add(getSizeIconRadioRandomIcon());
            _tooltipsOfGameInstantLottery.add(getDownRightArrowTooltip());
        }
        return _tooltipsOfGameInstantLottery;
    }

    private RadioTooltip getRadioTooltipOnViewPager() {
        //We want the Tooltip to be on the center of the action bar, because the name of the game will be center, so if we want the circle to be between tabs
        //we will place it on the width of an actionbarHeight after the center, but we don't know the length that the game's name will have. This way, if there is one game present
        //on the viewPager, the name will have a broad width, so we place the circle at the center of the Tab
        boolean gameExist = false;

        Rect rect = new Rect();

        // Counts as true when at least one group is present in the map.
        if (_gamesByGroup != null && _gamesByGroup.size() > 0) {
            gameExist = true;
        } else {
            gameExist = false;
        }

        if (gameExist) {
            // With groups loaded the first tab is measured; otherwise the whole tab strip is
            // measured.
            _viewPagerIndicator.getTabAt(0).getGlobalVisibleRect(rect);
        } else {
            _viewPagerIndicator.getGlobalVisibleRect(rect);
        }

        float iconRadioSizeDp = 20;
        int iconRadioSizePixel = (int) DimensionsHelper.convertDpToPixel(iconRadioSizeDp, _screen);

        float fingerDistanceOfIconRadioDp = 20;
        int fingerDistanceOfIconRadioPixel = (int) DimensionsHelper.convertDpToPixel(fingerDistanceOfIconRadioDp, _screen);

        Point circleOnViewPagerPosition;

        if (_screen.isTablet()) {
            // With no groups the x is estimated from the display width: on a 1080 px wide screen
            // it is 1080/8/2 = 67 on a tablet, or 1080/4 = 270 on a phone. The y is half the strip
            // height above the measured center.
            circleOnViewPagerPosition = new Point(gameExist ? rect.centerX() : _displayWidth / 8 / 2, rect.centerY() - _viewPagerIndicator.getHeight() / 2);
        } else {
            circleOnViewPagerPosition = new Point(gameExist ? rect.centerX() : _displayWidth / 4, rect.centerY() - _viewPagerIndicator.getHeight() / 2);
        }

        Size circleTouchRadioSize = new Size(iconRadioSizePixel, iconRadioSizePixel);
        Point circleTouchRadioPosition = new Point(circleOnViewPagerPosition.x, circleOnViewPagerPosition.y);
        // The x offset is relative to the circle, so the text starts at circle x minus (circle x
        // minus finger), which is the finger distance from the left screen edge.
        Point stringOfCircleTouchRadioDrawPosition = new Point(-(circleOnViewPagerPosition.x - fingerDistanceOfIconRadioPixel), fingerDistanceOfIconRadioPixel);

        //get half of the display to draw the line
        int radioLength = _displayWidth / 2;

        RadioTooltip radioTooltipOnViewPager = new RadioTooltip(
                circleOnViewPagerPosition,
                circleTouchRadioSize,
                getString(R.string.tooltip_game_instant_lottery_swipe),
                circleTouchRadioPosition,
                stringOfCircleTouchRadioDrawPosition,
                0,
                Color.WHITE,
                radioLength
        );

        return radioTooltipOnViewPager;
    }

    private CircleTooltip getSizeIconRadioOnSearchIcon() {
        // The circle sits at the top center of the action bar buttons container. Its touch point
        // is five tab strip heights below that.
        ViewGroup actionBarButtonsContainer = _screen.getActionBarButtonsContainer();

        float fingerDistanceDp = 20;
        int fingerDistancePx = (int) DimensionsHelper.convertDpToPixel(fingerDistanceDp, _screen);

        float iconRadioSizeDp = 35;
        int iconRadioSizePixel = (int) DimensionsHelper.convertDpToPixel(iconRadioSizeDp, _screen);

        Size circleToShowSize = new Size(iconRadioSizePixel, iconRadioSizePixel);

        Rect rect = new Rect();
        actionBarButtonsContainer.getGlobalVisibleRect(rect);
        int axisY = rect.top;
        int centerX = rect.centerX();
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        Point circleToShowPosition;
        Point circleTouchRadioPosition;

        Point stringOfCircleTouchRadioDrawPosition;

        int radioLength = 0;  //after position the strings calculate the radio length;

        circleToShowPosition = new Point(centerX, axisY);
        circleTouchRadioPosition = new Point(circleToShowPosition.x, circleToShowPosition.y + _viewPagerIndicator.getHeight() * 5);

        if (_screen.isTablet()) {
            stringOfCircleTouchRadioDrawPosition = new Point(-(_displayWidth / 5) - fingerDistancePx, _viewPagerIndicator.getHeight() * 5);
            radioLength = _displayWidth / 4;
        } else {
            // On a phone the line is 55% of the width; at 1080 px that is 594, and the text then
            // starts 594 minus half the finger distance to the left.
            radioLength = (int) (_displayWidth * 0.55f);
            stringOfCircleTouchRadioDrawPosition = new Point(-radioLength + fingerDistancePx / 2, _viewPagerIndicator.getHeight() * 5 + fingerDistancePx);
        }

        CircleTooltip circleTooltip = new CircleTooltip(
                circleToShowPosition,
                circleToShowSize,
                getString(R.string.set_your_search),
                circleTouchRadioPosition,
                stringOfCircleTouchRadioDrawPosition,
                1,
                Color.WHITE,
                radioLength
        );

        return circleTooltip;
    }

    private CircleTooltip getSizeIconRadioRandomIcon() {
        ViewGroup actionBarButtonsContainer = _screen.getActionBarButtonsContainer();

        float fingerDistanceDp = 20;
        int fingerDistancePx = (int) DimensionsHelper.convertDpToPixel(fingerDistanceDp, _screen);

        float iconRadioSizeDp = 35;
        int iconRadioSizePixel = (int) DimensionsHelper.convertDpToPixel(iconRadioSizeDp, _screen);

        Size circleToShowSize = new Size(iconRadioSizePixel, iconRadioSizePixel);

        Rect rect = new Rect();
        actionBarButtonsContainer.getGlobalVisibleRect(rect);
        int axisY = rect.top;
        int centerX = rect.centerX();
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        Point circleToShowPosition;
        Point circleTouchRadioPosition;

        Point stringOfCircleTouchRadioDrawPosition;

        int radioLength = 0;  //after position the strings calculate the radio length;

        // Moved left of the container center by three quarters of the action bar height; with a
        // 168 px bar that is 126 px.
        circleToShowPosition = new Point(centerX - (int) (actionBarHeight * 0.75), axisY);
        circleTouchRadioPosition = new Point(circleToShowPosition.x, circleToShowPosition.y + _viewPagerIndicator.getHeight() * 3 + fingerDistancePx);

        // On a tablet the line is a third of the display width; the phone branch replaces it with
        // 55% of the width.
        radioLength = _displayWidth / 3;

        if (_screen.isTablet()) {
            stringOfCircleTouchRadioDrawPosition = new Point((-(_displayWidth / 6) * 2) - fingerDistancePx, _viewPagerIndicator.getHeight() * 3 + fingerDistancePx);
        } else {
            radioLength = (int) (_displayWidth * 0.55f);
            stringOfCircleTouchRadioDrawPosition = new Point(-radioLength + fingerDistancePx / 2, (int) (_viewPagerIndicator.getHeight() * 3.5f + fingerDistancePx));
        }

        CircleTooltip circleTooltip = new CircleTooltip(
                circleToShowPosition,
                circleToShowSize,
                getString(R.string.tooltip_random_games),
                circleTouchRadioPosition,
                stringOfCircleTouchRadioDrawPosition,
                1,
                Color.WHITE,
                radioLength
        );

        return circleTooltip;
    }

    private DoubleArrowTooltip getDownRightArrowTooltip() {
        float near_space = 30;
        int distance_near_space = (int) DimensionsHelper.convertDpToPixel(near_space, _screen);
        // The arrow begins three quarters of the way down the display; with a height of 1920 that
        // is 1920/4*3 = 1440.
        int axisYWhereArrowBegins = _displayHeight / 4 * 3;

        Point oneOfTheArrowEndPosition;

        Size oneOfTheArrowEndSize;

        int radioLength = 0;

        Point pointWhereTheTwo1DrawArrowMeet = new Point(0, 0);
        // The meeting-point offsets are plain pixel values, passed on without any dp conversion.
        Point pointWhereTheTwo2DrawArrowMeet = new Point(30, -30);

        if (_screen.isTablet()) {

            oneOfTheArrowEndPosition = new Point(_displayWidth / 3 - distance_near_space, axisYWhereArrowBegins);
            // The arrow is 10 dp wide and a third of the display height long on a tablet; the
            // phone branch uses a quarter of the height.
            oneOfTheArrowEndSize = new Size((int) DimensionsHelper.convertDpToPixel(10, _screen), _displayHeight / 3);
            radioLength = _displayWidth / 6;
        } else {
            oneOfTheArrowEndPosition = new Point(_displayWidth / 3 - distance_near_space, axisYWhereArrowBegins);
            oneOfTheArrowEndSize = new Size((int) DimensionsHelper.convertDpToPixel(10, _screen), _displayHeight / 4);
            radioLength = _displayWidth / 2;
        }

        DoubleArrowTooltip doubleArrowTooltip = new DoubleArrowTooltip(
                oneOfTheArrowEndPosition,
                oneOfTheArrowEndSize,
                getString(R.string.drag_your_finger_to_snow),
                pointWhereTheTwo1DrawArrowMeet,
                pointWhereTheTwo2DrawArrowMeet,
                0,
                Color.WHITE,
                radioLength
        );

        return doubleArrowTooltip;
    }

    private void doBackofficeContentRequest() {
        // Asks the back office for the instant lottery rules. The request is registered under its
        // own id, so a failure can be retried through onRequestRetry.
        GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
        request.setContentId(BackOfficeContentId.REGULAMENTO_INSTANT_LOTTERY);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
                _screen, new SCWebRequest(TAG, RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                request, new RequestManager.RequestListener<BackOfficeContentDetailData>() {
                    @Override
                    public void onRequestSuccess(BackOfficeContentDetailData data) {
                        // Shows the returned title and content in a dialog.
                        BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent())
                                .show(getFragmentManager(), doGetTag());
                    }
                }),
                RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
    }
}
