/*
 * Fetches fortune and bad-luck numbers for three games (Euromillions, annuity and Totoloto) and
 * shows them, with one request per game sent on every onStart. On tablets each successful response
 * fills four ListViews directly. On phones each response is stored in a field and setAdapters
 * counts the arrivals; only when the third one lands does it build a three-page ViewPager with a
 * tab strip. Intent extras keyed by TOTOLOTO_KEY or ANNUITY_KEY choose the page selected first. A
 * help button opens TooltipsScreen with one text tooltip, the logo closes the screen, and onResume
 * starts a login when the application reports that authentication is needed.
 */
package pt.inm.jscml.screens;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.annuity.GetAnnuityFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFortuneNumbersResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AnnuityFortuneNumbersFragment;
import pt.inm.jscml.screens.fragments.EuromillionsFortuneNumbersFragment;
import pt.inm.jscml.screens.fragments.TotolotoFortuneNumbersFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.MyPagerSlidingTabStrip;
import pt.inm.jscml.views.tooltips.TextOnlyTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

public class FortuneGoodScreen extends ExecuteRequestScreen {

    /**
     * Request ids are passed both to SCWebRequest and to addRequest, and doOnRequestRetry maps
     * them back to the method that resends the same request.
     */
    private static final int REQUEST_EUROMILLIONS_NUMBERS = 1;
    private static final int REQUEST_TOTOLOTO_NUMBERS = 2;
    private static final int REQUEST_ANNUITY_NUMBERS = 3;

    /**
     * Only the presence of these extras is checked in onCreate; their values are never read.
     */
    public static final String TOTOLOTO_KEY = "-TOTOLOTO_KEY-";
    public static final String ANNUITY_KEY = "-ANNUITY_KEY-";

    /**
     * These must match the page order in FortuneNumbersAdapter.getItem: 0 Euromillions, 1 annuity,
     * 2 Totoloto.
     */
    public static final int TOTOLOTO_INDEX = 2;
    public static final int ANNUITY_INDEX = 1;

    private static final String TAG = FortuneGoodScreen.class.getSimpleName();

    /**
     * Phone-only holders of the latest response of each request; setAdapters hands all three to
     * the pager adapter once three responses have been counted.
     */
    private GetEuromillionsFortuneNumbersResponseData _smartFortuneEuromillions;
    private GetTotolotoFortuneNumbersResponseData _smartFortuneTotoloto;
    private GetAnnuityFortuneNumbersResponseData _smartFortuneAnnuity;

    private ViewPager _viewPager;

    private MyPagerSlidingTabStrip _pagerIndicator;


    /**
     * Each limit is passed as the last constructor argument of the list adapter for the matching
     * tablet list.
     */
    private static final int EM_MAX_NUMBERS = 5;
    private static final int EM_MAX_STARS = 2;

    private static final int TT_MAX_NUMBER_FORTUNE = 4;
    private static final int TT_MAX_LUCKY_FORTUNE = 1;

    /**
     * The Totoloto bad-luck lucky-number list gets 5 here, while its fortune counterpart gets
     * TT_MAX_LUCKY_FORTUNE, which is 1.
     */
    private static final int TT_MAX_LUCKY_BAD = 5;

    private static final int ANN_MAX_NUMBERS = 6;
    private static final int ANN_MAX_EXTRA = 1;


    /**
     * This is the inner pager adapter declared below, not the list adapter of the same simple name
     * that the tablet path builds by its full package name.
     */
    private FortuneNumbersAdapter _adapter;

    /**
     * Read from a boolean resource in onCreate; it picks which group of views is looked up, and
     * the fields of the other group stay null.
     */
    private boolean _isTablet;

    private View _helpButton, _logo;
    /**
     * Set from the intent extras in onCreate and read only in setAdapters, so they affect the
     * phone pager only.
     */
    private boolean isTotoloto;
    private boolean isAnnuity;

    @Override
    protected String doGetTag() {
        return TAG;
    }

    /**
     * Counts phone-path responses; it is never reset, so the pager is built only when the count
     * equals exactly 3, and any further responses (a later onStart or a retry) push it past 3
     * without rebuilding the pager.
     */
    private int _smartRequests = 0;

    /**
     * Handed to TooltipsScreen as a parcelable list extra; tryFillTooltips refills it on each help
     * click.
     */
    private ArrayList<Tooltip> _tooltips = new ArrayList<Tooltip>();

    /**
     * Tablet-only lists; they stay null on phones, where the ViewPager is used instead.
     */
    private ListView _lvEuromillionsNumbersBad;
    private ListView _lvEuromillionsNumbersLuck;
    private ListView _lvEuromillionsStarsBad;
    private ListView _lvEuromillionsStarsLuck;

    private ListView _lvTotolotoNumbersFortune;
    private ListView _lvTotolotoNumbersBad;
    private ListView _lvTotolotoLuckyFortune;
    private ListView _lvTotolotoLuckBad;

    private ListView _lvAnnuityNumbersLuck;
    private ListView _lvAnnuityNumbersBad;
    private ListView _lvAnnuityExtraLuck;
    private ListView _lvAnnuityExtraBad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.good_and_bad_luck);

        _isTablet = getResources().getBoolean(R.bool.is_tablet);


        // If both extras are present, setAdapters tests isTotoloto first, so the Totoloto page
        // wins.
        if (getIntent().hasExtra(TOTOLOTO_KEY)) {
            isTotoloto = true;
        }
        if (getIntent().hasExtra(ANNUITY_KEY)) {
            isAnnuity = true;
        }

        // Phone layout: styles the tab strip and keeps the pager, which gets its adapter only
        // later in setAdapters.
        if (!_isTablet) {

            _pagerIndicator = (MyPagerSlidingTabStrip) findViewById(R.id.fortune_pager_indicator);
            _pagerIndicator.setDeviceType(_isTablet);
            _pagerIndicator.setAllCaps(false);
            // The text size is 13 sp turned into pixels; with a scaled density of 2.0 the result
            // is 26, and the cast drops any fraction.
            _pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
            _pagerIndicator.setTextColorResource(R.color.steps_bold_green);
            _pagerIndicator.setUnderlineColorResource(R.color.transparent);
            _pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

            _viewPager = (ViewPager) findViewById(R.id.fortune_viewpager);
        } else {

            // Tablet layout: twelve lists, four per game (fortune and bad luck, each for main
            // numbers and for stars, extras or the lucky number).
            _lvEuromillionsNumbersLuck = (ListView) findViewById(R.id.lv_euro_number_fortune);
            _lvEuromillionsNumbersBad = (ListView) findViewById(R.id.lv_euro_number_bad);
            _lvEuromillionsStarsLuck = (ListView) findViewById(R.id.lv_euro_star_fortune);
            _lvEuromillionsStarsBad = (ListView) findViewById(R.id.lv_euro_star_bad);

            _lvTotolotoNumbersFortune = (ListView) findViewById(R.id.lv_totoloto_numbers_fortune);
            _lvTotolotoNumbersBad = (ListView) findViewById(R.id.lv_totoloto_numbers_bad);
            _lvTotolotoLuckyFortune = (ListView) findViewById(R.id.lv_totoloto_lucky_fortune);
            _lvTotolotoLuckBad = (ListView) findViewById(R.id.lv_totoloto_lucky_bad);

            _lvAnnuityNumbersLuck = (ListView) findViewById(R.id.lv_ann_number_fortune);
            _lvAnnuityNumbersBad = (ListView) findViewById(R.id.lv_ann_number_bad);
            _lvAnnuityExtraLuck = (ListView) findViewById(R.id.lv_ann_star_fortune);
            _lvAnnuityExtraBad = (ListView) findViewById(R.id.lv_ann_star_bad);

            // The same listener is shared by all twelve lists, so a tap on any row behaves the
            // same way.
            _lvEuromillionsNumbersLuck.setOnItemClickListener(onItemListener);
            _lvEuromillionsNumbersBad.setOnItemClickListener(onItemListener);
            _lvEuromillionsStarsLuck.setOnItemClickListener(onItemListener);
            _lvEuromillionsStarsBad.setOnItemClickListener(onItemListener);

            _lvTotolotoNumbersFortune.setOnItemClickListener(onItemListener);
            _lvTotolotoNumbersBad.setOnItemClickListener(onItemListener);
            _lvTotolotoLuckyFortune.setOnItemClickListener(onItemListener);
            _lvTotolotoLuckBad.setOnItemClickListener(onItemListener);

            _lvAnnuityNumbersLuck.setOnItemClickListener(onItemListener);
            _lvAnnuityNumbersBad.setOnItemClickListener(onItemListener);
            _lvAnnuityExtraLuck.setOnItemClickListener(onItemListener);
            _lvAnnuityExtraBad.setOnItemClickListener(onItemListener);

            SantaCasaUtils.updatePaddingFor29((ViewGroup) findViewById(R.id.good_and_bad_luck_tablet));
        }

        _helpButton = findViewById(R.id.good_and_bad_luck_info_image);
        _helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The tooltip is rebuilt at click time so that it uses the current display width
                // and height.
                tryFillTooltips();

                Intent i = new Intent(FortuneGoodScreen.this, TooltipsScreen.class);
                i.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, _tooltips);

                startActivity(i);
            }
        });

        // The action-bar menu button closes this screen instead of opening a menu.
        _logo = findViewById(R.id.main_action_bar_menu_button);
        _logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                finish();
            }
        });
    }

    /**
     * Replaces the contents of _tooltips with one text tooltip each time it runs.
     */
    private void tryFillTooltips() {

        // Position and width come from integer division. On a phone 1080 wide and 1920 high: x =
        // 540 - 360 = 180, y = 384 * 2 = 768, width = 360 * 2 = 720. On a tablet 1600 wide: x =
        // 800 - 400 = 400 and width = 800.
        final TextOnlyTooltip tooltip = new TextOnlyTooltip(
                new Point(_displayWidth / 2 - (isTablet() ? _displayWidth / 4 : _displayWidth / 3), _displayHeight / 5 * 2),
                new Size(0, 0), getString(R.string.tooltip_fortune_good_screen), new Point(0, 0), new Point(0, 0),
                -1, -1, isTablet() ? _displayWidth / 2 : _displayWidth / 3 * 2);

        // Without the clear, each help click would add another copy of the tooltip to the list
        // sent to TooltipsScreen.
        _tooltips.clear();
        _tooltips.add(tooltip);
    }

    @Override
    public void onStart() {
        super.onStart();

        // All three requests are sent on every onStart, so returning to the screen fetches the
        // data again.
        executeGetEuromillionsNumbers();
        executeGetTotolotoNumbers();
        executeGetAnnuityNumbers();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The _isOnLogin check keeps a second login from starting while one is already running.
        if (SCApplication.getInstance().authenticationIsNeeded() && !_isOnLogin) {
            executeLogin();
        }
    }

    @Override
    protected void doOnRequestRetry(final int requestId) {
        // Ids other than the three handled here are ignored.
        switch (requestId) {
            case REQUEST_TOTOLOTO_NUMBERS: {
                executeGetTotolotoNumbers();
                break;
            }
            case REQUEST_EUROMILLIONS_NUMBERS: {
                executeGetEuromillionsNumbers();
                break;
            }
            case REQUEST_ANNUITY_NUMBERS: {
                executeGetAnnuityNumbers();
                break;
            }
        }
    }

    @Override
    protected void doAfterLogin(final UserSessionData userSessionData, final boolean shouldFinishScreen,
                                final boolean shouldNotifyListeners, final boolean isImportant) {

        // A null session clears the stored user info and closes the screen. With a session, the
        // screen closes only when shouldFinishScreen is false; when it is true, this method leaves
        // the screen open.
        if (userSessionData == null) {
            SCApplication.getInstance().cleanUserInfo();
            finish();
        } else {
            if (!shouldFinishScreen) {
                finish();
            }
        }
    }

    private void executeGetEuromillionsNumbers() {
        // The request is registered under its id, which doOnRequestRetry later uses to resend it.
        addRequest(WebRequestsContainer.getInstance()
                        .getEuromillionsRequests()
                        .getEuromillionsFortuneNumbers(this,
                                new SCWebRequest(TAG, REQUEST_EUROMILLIONS_NUMBERS),
                                new RequestManager.RequestListener<GetEuromillionsFortuneNumbersResponseData>() {

                                    @Override
                                    public void onRequestSuccess(GetEuromillionsFortuneNumbersResponseData result) {

                                        // The tablet path builds fresh lists on every success
                                        // instead of keeping the response.
                                        if (_isTablet) {
                                            //Numbers
                                            List<String> numeroSorteLuck = new LinkedList<String>();
                                            List<String> numeroAzarLuck = new LinkedList<String>();

                                            List<String> numeroSorteBad = new LinkedList<String>();
                                            List<String> numeroAzarBad = new LinkedList<String>();

                                            // A null result, or a null numbers or stars section,
                                            // leaves the matching lists empty; adapters are still
                                            // set, so the views are replaced with empty lists.
                                            if (result != null) {
                                                if (result.getNumbers() != null) {
                                                    numeroSorteLuck.addAll(result.getNumbers().getFortune()); // FORTUNE
                                                    numeroSorteBad.addAll(result.getNumbers().getBadluck());
                                                }
                                                if (result.getStars() != null) {
                                                    numeroAzarLuck.addAll(result.getStars().getFortune()); // FORTUNE
                                                    numeroAzarBad.addAll(result.getStars().getBadluck());
                                                }
                                            }

                                            // The third argument is false for the number lists and
                                            // true for the star lists below.
                                            _lvEuromillionsNumbersLuck.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroSorteLuck, false, EM_MAX_NUMBERS));
                                            _lvEuromillionsNumbersBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroSorteBad, false, EM_MAX_NUMBERS));

                                            _lvEuromillionsStarsLuck.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroAzarLuck, true, EM_MAX_STARS));
                                            _lvEuromillionsStarsBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroAzarBad, true, EM_MAX_STARS));

                                        } else {
                                            // Phone path: the response is kept (it may be null)
                                            // and setAdapters counts it toward the three needed.
                                            _smartFortuneEuromillions = result;
                                            setAdapters();
                                        }
                                    }
                                }
                        )
                , REQUEST_EUROMILLIONS_NUMBERS);
    }

    private void executeGetAnnuityNumbers() {

        addRequest(WebRequestsContainer.getInstance()
                        .getAnnuityRequests()
                        .getAnnuityFortuneNumbers(this,
                                new SCWebRequest(TAG, REQUEST_ANNUITY_NUMBERS),
                                new RequestManager.RequestListener<GetAnnuityFortuneNumbersResponseData>() {

                                    @Override
                                    public void onRequestSuccess(GetAnnuityFortuneNumbersResponseData result) {

                                        if (_isTablet) {
                                            //Numbers
                                            List<String> numeroSorteLuck = new LinkedList<String>();
                                            List<String> numeroAzarLuck = new LinkedList<String>();

                                            List<String> numeroSorteBad = new LinkedList<String>();
                                            List<String> numeroAzarBad = new LinkedList<String>();

                                            // As with Euromillions, a null result or section
                                            // yields empty lists rather than skipping the
                                            // adapters.
                                            if (result != null) {
                                                if (result.getNumbers() != null) {
                                                    numeroSorteLuck.addAll(result.getNumbers().getFortune()); // FORTUNE
                                                    numeroSorteBad.addAll(result.getNumbers().getBadluck());
                                                }
                                                if (result.getExtras() != null) {
                                                    numeroAzarLuck.addAll(result.getExtras().getFortune()); // FORTUNE
                                                    numeroAzarBad.addAll(result.getExtras().getBadluck());
                                                }
                                            }

                                            _lvAnnuityNumbersLuck.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroSorteLuck, false, ANN_MAX_NUMBERS));
                                            _lvAnnuityNumbersBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroSorteBad, false, ANN_MAX_NUMBERS));

                                            // Unlike the Euromillions star lists, the annuity
                                            // extra lists pass false as the third argument.
                                            _lvAnnuityExtraLuck.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroAzarLuck, false, ANN_MAX_EXTRA));
                                            _lvAnnuityExtraBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, numeroAzarBad, false, ANN_MAX_EXTRA));

                                        } else {
                                            // The annuity response is stored for the pager and
                                            // counted the same way as the other two.
                                            _smartFortuneAnnuity = result;
                                            setAdapters();
                                        }
                                    }
                                }
                        )
                , REQUEST_ANNUITY_NUMBERS);
    }

    private void executeGetTotolotoNumbers() {
        addRequest(WebRequestsContainer.getInstance()
                        .getTotolotoRequests()
                        .getTotolotoFortuneNumbers(this,
                                new SCWebRequest(TAG, REQUEST_TOTOLOTO_NUMBERS),
                                new RequestManager.RequestListener<GetTotolotoFortuneNumbersResponseData>() {

                                    @Override
                                    public void onRequestSuccess(GetTotolotoFortuneNumbersResponseData result) {

                                        if (_isTablet) {
                                            //Numbers
                                            List<String> listToto = new LinkedList<String>();
                                            List<String> listTotoFortune = new LinkedList<String>();

                                            List<String> listToto2 = new LinkedList<String>();
                                            List<String> listTotoFortune2 = new LinkedList<String>();

                                            // Main numbers go to listToto and listToto2; the lucky
                                            // number's fortune and bad-luck values go to
                                            // listTotoFortune and listTotoFortune2.
                                            if (result != null) {
                                                if (result.getNumbers() != null) {
                                                    listToto.addAll(result.getNumbers().getFortune()); // FORTUNE
                                                    listToto2.addAll(result.getNumbers().getBadluck());
                                                }
                                                if (result.getLuckyNumber() != null) {                    //NUMERO DA SORTE
                                                    listTotoFortune.addAll(result.getLuckyNumber().getFortune()); // FORTUNE
                                                    listTotoFortune2.addAll(result.getLuckyNumber().getBadluck());
                                                }
                                            }

                                            _lvTotolotoNumbersFortune.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, listToto, false, TT_MAX_NUMBER_FORTUNE));
                                            _lvTotolotoNumbersBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, listToto2, false, TT_MAX_NUMBER_FORTUNE));

                                            _lvTotolotoLuckyFortune.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, listTotoFortune, false, TT_MAX_LUCKY_FORTUNE));
                                            // The bad-luck lucky-number list uses TT_MAX_LUCKY_BAD
                                            // (5), while the fortune list above uses
                                            // TT_MAX_LUCKY_FORTUNE (1).
                                            _lvTotolotoLuckBad.setAdapter(new pt.inm.jscml.adapters.FortuneNumbersAdapter(FortuneGoodScreen.this, listTotoFortune2, false, TT_MAX_LUCKY_BAD));

                                        } else {
                                            // The Totoloto response is stored for the pager and
                                            // counted toward the three needed.
                                            _smartFortuneTotoloto = result;
                                            setAdapters();
                                        }
                                    }
                                }
                        )
                , REQUEST_TOTOLOTO_NUMBERS);
    }

    /**
     * The three requests can answer in any order, so the pager is built only after all three phone
     * callbacks have run and every stored response field has been set.
     */
    private void setAdapters() {

        _smartRequests++;

        // The test is equality, not at-least, so this block runs once for the lifetime of the
        // activity.
        if (_smartRequests == 3) {
            _adapter = new FortuneNumbersAdapter(getSupportFragmentManager(), _smartFortuneEuromillions, _smartFortuneAnnuity, _smartFortuneTotoloto);
            _viewPager.setAdapter(_adapter);
            // With three pages and a limit of 3, every page stays within the offscreen limit once
            // loaded.
            _viewPager.setOffscreenPageLimit(3);

            _pagerIndicator.setShouldExpand(true);
            // The tab strip reads its titles from the adapter's getPageTitle, so it is bound after
            // the adapter is set.
            _pagerIndicator.setViewPager(_viewPager);

            // Without either extra, the pager stays on page 0, the Euromillions page.
            if (isTotoloto) {
                _viewPager.setCurrentItem(TOTOLOTO_INDEX);
            } else if (isAnnuity) {
                _viewPager.setCurrentItem(ANNUITY_INDEX);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from doAfterLogin and the logo button, plays the
        // slide-out-right exit animation.
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    /**
     * Builds one fragment per game from the responses captured when the adapter was constructed; a
     * new response needs a new adapter to appear.
     */
    private class FortuneNumbersAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles are resolved through the outer activity when the adapter is created, and
         * their count sets the number of pages.
         */
        private final String[] TITLES = {
                getString(R.string.euromillions_label),
                getString(R.string.annuity_label),
                getString(R.string.totoloto_label)
        };
        private GetEuromillionsFortuneNumbersResponseData _euro;
        private GetAnnuityFortuneNumbersResponseData _ann;
        private GetTotolotoFortuneNumbersResponseData _toto;

        public FortuneNumbersAdapter(FragmentManager fm, GetEuromillionsFortuneNumbersResponseData euro, GetAnnuityFortuneNumbersResponseData ann, GetTotolotoFortuneNumbersResponseData toto) {
            super(fm);
            this._euro = euro;
            this._ann = ann;
            this._toto = toto;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return EuromillionsFortuneNumbersFragment.newInstance(_euro);
                case 1:
                    return AnnuityFortuneNumbersFragment.newInstance(_ann);
                case 2:
                    return TotolotoFortuneNumbersFragment.newInstance(_toto);
                // Any position outside 0 to 2 falls back to the Totoloto page.
                default:
                    return TotolotoFortuneNumbersFragment.newInstance(_toto);
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from the pager, which asks only for 0 up to getCount() - 1, so
            // indexing TITLES stays in range.
            return TITLES[position];
        }
    }

    /**
     * Shared by every tablet list: a tap on any row ignores the position and only shows the same
     * alert.
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showAlertDialog(null, getString(R.string.please_edit_in_portal), 0);
        }
    };
}
