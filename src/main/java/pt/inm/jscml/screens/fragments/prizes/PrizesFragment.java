/*
 * Shows the prizes screen as a two-page pager whose tab strip is styled here and whose pages are
 * child fragments held by the inner adapter. The base fragment drives setup: doOnCreateView
 * inflates the layout, then doFindViews wires the strip, pager and adapter, so _adapter and
 * _viewPager stay null until that step runs. Action bar id 1 fetches a help content item from the
 * back office and shows it in a dialog. Positive dialog clicks and request retries are passed on
 * to the page fragments that the adapter records as it instantiates them.
 */
package pt.inm.jscml.screens.fragments.prizes;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.webrequests.RequestManager;

public class PrizesFragment extends MainScreenFragment {

    /* ********************************************************************************************
     * Privates, Protected and Private Final Fields
     * ******************************************************************************************** */

    private static final String TAG = "PrizesFragment";

    /**
     * Only assigned in doFindViews, which is why onRequestRetry checks it for null before
     * forwarding.
     */
    private TabAdapter _adapter;

    private NonSwipeViewPager _viewPager;
    private PrizesSlidingTab _pagerIndicator;

    /* ********************************************************************************************
     * Public Constructors
     * ******************************************************************************************** */

    public static PrizesFragment newInstance() {
        return new PrizesFragment();
    }

    /* ********************************************************************************************
     * Overrides
     * ******************************************************************************************** */

    /*
     * Views
     * ******************************************************************************************** */

    @Override
    protected View doOnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prizes, container, false);
    }

    @Override
    protected void doFindViews(@NonNull final ViewGroup viewGroup) {
        SantaCasaUtils.updatePaddingFor29(viewGroup);
        _pagerIndicator = (PrizesSlidingTab) viewGroup.findViewById(R.id.prizes_tabs);
        _pagerIndicator.setAllCaps(false);
        // Tablets get 19sp labels with a transparent divider; phones keep the default divider and
        // get 17sp. applyDimension turns sp into pixels and the int cast truncates, e.g. 17sp at a
        // scale of 2.625 gives 44.625, so 44px.
        if(_screen.isTablet()) {
            _pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics()));
           _pagerIndicator.setDividerColor(getResources().getColor(R.color.transparent));
        }
        else {
            _pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        }
        _pagerIndicator.setTextColorResource(R.color.steps_bold_green);
        _pagerIndicator.setUnderlineColorResource(R.color.transparent);
        _pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

        _viewPager = (NonSwipeViewPager) viewGroup.findViewById(R.id.prizes_view_pager);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        _adapter = new TabAdapter(getChildFragmentManager());
        _viewPager.setAdapter(_adapter);
        // The strip builds its tabs from the pager's adapter, so the adapter is set on the pager
        // before the strip is attached.
        _pagerIndicator.setViewPager(_viewPager);
        _pagerIndicator.notifyDataSetChanged();
        _screen.updateUserBalance();
    }

    @Override
    protected void doAddListeners() {
        // no-op
    }

    /*
     * Titlebar
     * ******************************************************************************************** */

    @Override
    protected List<ActionBarButton> doGetActionBarButtons() {
        return null;
    }

    @Override
    protected void doOnActionBarButtonClicked(final int id) {
        // 1 is the help button
        if(id == 1) {
            // The same request id ordinal tags both the web request and its registration with
            // addRequest.
            final GetBackOfficeContentRequest getBackOfficeContentRequest =
                    new GetBackOfficeContentRequest();
            getBackOfficeContentRequest.setContentId(BackOfficeContentId.HELP_PAGAMENTO_PREMIOS);
            addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
                        _screen,
                        new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                        getBackOfficeContentRequest,
                        new RequestManager.RequestListener<BackOfficeContentDetailData>() {

                            @Override
                            public void onRequestSuccess(final BackOfficeContentDetailData backOfficeContentDetailData) {
                                // On success the returned title and content go into a dialog shown
                                // on this fragment's own fragment manager, not the child one,
                                // under this fragment's TAG.
                                BackOfficeContentDialogFragment.newInstance(
                                        backOfficeContentDetailData.getTitle(),
                                        backOfficeContentDetailData.getContent())
                                        .show(getFragmentManager(), doGetTag());
                            }
                        }), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
        }
    }

    /*
     * Misc
     * ******************************************************************************************** */

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    public int getStackLevel() {
        return 0;
    }

    @Override
    protected void doObtainArguments(@NonNull final Bundle bundle) {
    }

    @Override
    public int getTitleRscId() {
        return R.string.prizes;
    }

    @Override
    public boolean menuSwipeEnable(){ return false; }

    @Override
    public void onPositiveDialogClick(final int dialogId, Bundle bundle) {
        // A transfer confirmation goes to the page currently on screen; getItem returns the
        // instance stored by instantiateItem, so that visible fragment receives it. Any other
        // dialog id starts a login instead.
        if(dialogId == Constants.DialogsEnum.TRANSFER_CONFIRMATION_DIALOG_ID.ordinal()) {
            ((PagerItemFragment) _adapter.getItem(_viewPager.getCurrentItem())).onPositiveDialogClick(dialogId, bundle);
        }
        else {
            _screen.executeLogin(true);
        }
    }

    @Override
    public void onRequestRetry(final int requestId) {
        super.onRequestRetry(requestId);
        if(_adapter != null) {
            _adapter.onRequestRetry(requestId);
        }
    }

    /* ********************************************************************************************
     * Classes
     * ******************************************************************************************** */

    /*
     * Tabs
     * ******************************************************************************************** */

    private class TabAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed page count; the _fragments array and getPageTitle both assume exactly two pages.
         */
        final int COUNT = 2;

        /**
         * Both tabs are created with the adapter, and instantiateItem replaces each entry with the
         * instance the pager actually shows, so retries and dialog clicks reach those fragments.
         */
        final PagerItemFragment[] _fragments =
                new PagerItemFragment[] {
                        PrizePaymentFragment.newInstance(),
                        PrizeAutomaticPaymentFragment.newInstance()
                };


        public TabAdapter(@NonNull final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return _fragments[i];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // super.instantiateItem returns either a fragment restored from saved state or one
            // taken from getItem, so storing it keeps _fragments in step with what the pager shows
            // after recreation.
            final Object item = super.instantiateItem(container, position);
            _fragments[position] = (PagerItemFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Position 0 gets the payment title; every other position gets the automatic receive
            // title.
            return getString(position == 0 ? R.string.prizes_payment_tab : R.string.prizes_automatic_receive);
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        public void onRequestRetry(int requestId) {
            // The retry is sent to both pages, not only to the visible one.
            for(PagerItemFragment fragment : _fragments) {
                if(fragment != null) {
                    fragment.onRequestRetry(requestId);
                }
            }
        }
    }
}
