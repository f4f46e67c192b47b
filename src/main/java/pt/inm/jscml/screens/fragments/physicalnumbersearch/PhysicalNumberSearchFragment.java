/*
 * Shows a two-tab physical number search screen: a tab strip with logo tabs over a pager whose two
 * pages are body fragments created with true and false. An optional game id argument, read in
 * doObtainArguments, picks the starting tab once doAddListeners has built the adapter;
 * doAddListeners uses the pager found in doFindViews, so it must run after it. Changing tabs
 * resets both pages, and retry and positive-dialog events are passed on to whichever pages are
 * resumed. The help button loads back-office help content and shows it in a dialog, and onDestroy
 * removes the page fragments from their fragment manager.
 */
package pt.inm.jscml.screens.fragments.physicalnumbersearch;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.ViewLoadListener;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.MyPagerSlidingTabStrip;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.webrequests.RequestManager;

public class PhysicalNumberSearchFragment extends MainScreenFragment implements ConfirmDialogClickListener {

    private static final String TAG = "PhysicalNumberSearchFragment";

    /**
     * Bundle key under which newInstance(String) stores the game id that doObtainArguments reads
     * back.
     */
    private static final String PREFORM_GAME_ID_KEY = "::performedGAmeClickIdKey::";
    /**
     * Tab indices; they must match the order of the adapter's fragments and _titles arrays.
     */
    public static final int CLASSIC_LOTTERY_POSITION = 0;
    public static final int POPULAR_LOTTERY_POSITION = 1;

    /**
     * Null when no argument was given, in which case doAddListeners leaves the pager on its
     * current page.
     */
    private String _performedResultsClickGameId;

    private MyPagerSlidingTabStrip _pagerIndicator;
    private NonSwipeViewPager _viewPager;
    private MyFragmentPagerAdapter _adapter;

    /**
     * Only logs; the adapter calls it when getItem is asked for the last page.
     */
    private ViewLoadListener _viewLoadListener = new ViewLoadListener() {
        @Override
        public void onViewsLoaded() {
            DLog.e(TAG, "Views Loaded Callback");
        }
    };

    public static PhysicalNumberSearchFragment newInstance() {
        return new PhysicalNumberSearchFragment();
    }

    /**
     * The game id is compared with the classic and popular lottery label strings to choose the
     * first tab.
     */
    public static PhysicalNumberSearchFragment newInstance(String gameId) {
        PhysicalNumberSearchFragment fragment = new PhysicalNumberSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PREFORM_GAME_ID_KEY, gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return _screen.getString(R.string.physical_number_search);
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.physical_number_search, null);
        return root;
    }

    @Override
    protected void doObtainArguments(Bundle arguments) {
        // Arguments are null when the no-argument newInstance was used.
        if (null != arguments) {
            _performedResultsClickGameId = arguments.getString(PREFORM_GAME_ID_KEY);
        }
    }

    @Override
    protected void doFindViews(ViewGroup root) {
        clearUpdateHelpActionBarButton();

        _pagerIndicator = (MyPagerSlidingTabStrip) root.findViewById(R.id.keys_and_results_pager_indicator);
        _pagerIndicator.setDeviceType(_screen.isTablet());
        _pagerIndicator.setAllCaps(false);

        if (_screen.isTablet()) {
            // Converts 19sp to pixels with the display's font scaling, so a scaled density of 2.0
            // gives 38.
            int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics());
            _pagerIndicator.setTextSize(fontSize);
            _pagerIndicator.setDividerColor(getResources().getColor(R.color.transparent));
            int tabWidth = (int) getResources().getDimension(R.dimen.keys_and_results_tab_list_item_width);
            _pagerIndicator.setTabWidth(tabWidth);
        } else {
            int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
            _pagerIndicator.setTextSize(fontSize);
        }
        _pagerIndicator.setTextColorResource(R.color.steps_bold_green);
        _pagerIndicator.setUnderlineColorResource(R.color.transparent);
        _pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

        _viewPager = (NonSwipeViewPager) root.findViewById(R.id.keys_and_results_viewpager);

        // Set on the strip rather than the pager, since the strip receives the pager's page events
        // once setViewPager binds them in doAddListeners.
        _pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Any tab selection resets the views of both pages, not only the one being left, so
            // each page is shown from its reset state.
            @Override
            public void onPageSelected(int adapterPosition) {
                ((MyFragmentPagerAdapter) _viewPager.getAdapter()).clearPages();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void doAddListeners() {
        // The adapter and its two page fragments are built only once per fragment instance; the
        // strip is bound after setAdapter because it builds its tabs from the pager's adapter.
        if (_adapter == null) {
            _adapter = new MyFragmentPagerAdapter(_screen.getSupportFragmentManager(), _viewLoadListener);
            _viewPager.setAdapter(_adapter);
            _pagerIndicator.setViewPager(_viewPager);
        }

        if (_performedResultsClickGameId != null) {
            // A game id equal to the popular lottery label selects position 1; any other text
            // falls back to 0.
            _viewPager.setCurrentItem(getPositionByTitle(_performedResultsClickGameId));
        }

        _viewPager.setOffscreenPageLimit(0);
    }

    /**
     * Matching is by exact string equality with localized labels, so an unmatched title returns 0
     * just like the classic label; the caller only passes a non-null title.
     */
    private int getPositionByTitle(String title) {
        if (title.equals(getString(R.string.classic_lottery_label))) {
            return CLASSIC_LOTTERY_POSITION;
        } else if (title.equals(getString(R.string.popular_lottery_label))) {
            return POPULAR_LOTTERY_POSITION;
        }
        return 0;
    }

    @Override
    public void onMenuClosed() {
        super.onMenuClosed();
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

    @Override
    protected void doOnActionBarButtonClicked(int id) {
        // 1 is the help button
        if (id == 1) {
            // Asks the back office for the help content of the physical search screen.
            GetBackOfficeContentRequest requestData = new GetBackOfficeContentRequest();
            requestData.setContentId(BackOfficeContentId.HELP_LIST_PHYSICALSEARCH);
            // The same request-id ordinal tags the web request and its registration with
            // addRequest, so both refer to one request; only success is handled here, showing the
            // returned title and content in a dialog under this fragment's tag.
            addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen,
                    new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                    requestData,
                    new RequestManager.RequestListener<BackOfficeContentDetailData>() {
                        @Override
                        public void onRequestSuccess(BackOfficeContentDetailData response) {
                            BackOfficeContentDialogFragment.newInstance(response.getTitle(), response.getContent())
                                    .show(getFragmentManager(), doGetTag());
                        }
                    }), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
        }
    }

    /**
     * The base handling runs first, then the retry goes to every page that is currently resumed.
     */
    @Override
    public void onRequestRetry(int id) {
        super.onRequestRetry(id);
        if (_adapter != null) {
            _adapter.onRequestRetry(id);
        }
    }

    /**
     * The page fragments belong to the activity's fragment manager (the adapter was given it), so
     * they are removed here one by one; commitAllowingStateLoss lets removal run after state is
     * saved, and any failure is logged so that super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        if (_adapter != null) {
            for (PagerItemFragment fragment : _adapter.fragments) {
                FragmentManager fm = fragment.getFragmentManager();
                if (fm != null) {
                    try {
                        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                        DLog.e(TAG, "Cannot remove fragment!");
                    }
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Same forwarding as onRequestRetry: base handling first, then each resumed page.
     */
    @Override
    public void onPositiveDialogClick(int id, Bundle bundle) {
        super.onPositiveDialogClick(id, bundle);
        if (_adapter != null) {
            _adapter.onPositiveDialogClick(id, bundle);
        }
    }

    @Override
    public boolean canShowHelp() {
        return true;
    }

    @Override
    public int getStackLevel() {
        return 0;
    }

    @Override
    public boolean onUserLogin(boolean isLoggedInRequiredAndSuccessful) {
        return true;
    }

    @Override
    public int getTitleRscId() {
        return R.string.physical_number_search;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }

    /**
     * Tabs show drawable resources instead of text; the two page fragments are created once with
     * the adapter, and the same instances are returned on every getItem call.
     */
    private class MyFragmentPagerAdapter extends PagerSlidingTabStrip.ResourceStatePagerAdapter {

        private PagerItemFragment[] fragments = {
                PhysicalNumberSearchBodyFragment.newInstance(true),
                PhysicalNumberSearchBodyFragment.newInstance(false)
        };

        private ViewLoadListener _listener;

        /**
         * Drawable ids, not strings; getCount uses this length, so it must equal the length of
         * fragments.
         */
        final int[] _titles = {
                R.drawable.logo_classica,
                R.drawable.logo_popular
        };

        public MyFragmentPagerAdapter(FragmentManager fm, ViewLoadListener listener) {
            super(fm);
            _listener = listener;
        }

        public void onRequestRetry(int requestId) {
            for (PagerItemFragment fragment : fragments) {
                if (fragment != null && fragment.isResumed()) {
                    fragment.onRequestRetry(requestId);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // With two pages, a request for position 1 fires onViewsLoaded; it fires again each
            // time that page is requested.
            if (position == fragments.length - 1) {
                _listener.onViewsLoaded();
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return _titles.length;
        }

        @Override
        public int getResourceTitle(int position) {
            return _titles[position];
        }

        public void onPositiveDialogClick(int id, Bundle bundle) {
            for (PagerItemFragment fragment : fragments) {
                if (fragment != null && fragment.isResumed()) {
                    fragment.onPositiveDialogClick(id, bundle);
                }
            }
        }

        /**
         * Null checks guard each element, and every non-null page is reset whether or not it is
         * visible.
         */
        public void clearPages() {
            for (PagerItemFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.resetView();
                }
            }
        }
    }
}
