/*
 * Shows two Totobola cast pages behind a tab strip on a view pager that does not swipe, with a
 * regular page and an extra page. doFindViews styles the tab strip for tablet or phone and finds
 * the pager. doAddListeners then creates the adapter once and binds the pager and the strip to it.
 * The page fragments come from TotobolaCastFragment, which loads its own data. Action bar button 1
 * fetches a back-office info text and shows it in a dialog.
 */
package pt.inm.jscml.screens.fragments.cast;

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
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.views.MyPagerSlidingTabStrip;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.webrequests.RequestManager;

public class CastFragment extends MainScreenFragment{
	private static final String TAG = CastFragment.class.getSimpleName();
	public static CastFragment newInstance() {
		return new CastFragment();
	}

	private NonSwipeViewPager _viewPager;
	private MyFragmentPagerAdapter _adapter;
	private MyPagerSlidingTabStrip _pagerIndicator;


	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected void doObtainArguments(Bundle args) {}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {		
		// The layout is inflated with no parent, so the container's layout parameters are not
		// applied to its root.
		return inflater.inflate(R.layout.model_fragment, null);
	}

	@Override
	public int getStackLevel() {
		return 0;
	}


	@Override
	protected void doFindViews(ViewGroup group) {
		_pagerIndicator = (MyPagerSlidingTabStrip) group.findViewById(R.id.model_fragment_pager_indicator);
		// The strip gets the device type before styling, and the tablet branch below also depends
		// on it.
		_pagerIndicator.setDeviceType(_screen.isTablet());

		_pagerIndicator.setAllCaps(false);

		if(_screen.isTablet()) {
			// applyDimension turns 19sp into pixels with the screen's scaled density, and the cast
			// drops the fraction. For example, 19sp at a scaled density of 2.0 gives 38 px.
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 19,
					getResources().getDisplayMetrics()));
			_pagerIndicator.setDividerColor(getResources().getColor(R.color.transparent));
			// On tablets each tab gets a fixed width from a dimension resource and no visible
			// divider.
			_pagerIndicator.setTabWidth((int)getResources().getDimension(R.dimen.keys_and_results_tab_list_item_width));
		} else {
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 17,
					getResources().getDisplayMetrics()));
		}
		_pagerIndicator.setTextColorResource(R.color.steps_bold_green);
		_pagerIndicator.setUnderlineColorResource(R.color.transparent);
		_pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

		_viewPager = (NonSwipeViewPager)group.findViewById(R.id.model_fragment_viewpager);		
		// Every callback is empty, so changing pages starts no work here.
		_pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageScrollStateChanged(int state) {}
			@Override public void onPageSelected(int position) {}
		});	
	}

	@Override
	protected void doAddListeners() {
		// The guard keeps the first adapter if this hook runs again, and a recreated view pager is
		// bound to it. Without it, a second call would build new page fragments.
		if(_adapter == null) {
			_adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
		}
		// The identity check rebinds the pager and strip only when this pager does not already
		// hold the kept adapter, for example after the view is recreated.
		if(_viewPager.getAdapter() != _adapter) {
			_viewPager.setAdapter(_adapter);			
			_pagerIndicator.setViewPager(_viewPager);
		}
		// ViewPager raises any limit below one to one and logs a warning. With two pages, both
		// stay attached.
		_viewPager.setOffscreenPageLimit(0);
	}

	/**
	 * Tab labels are drawable ids that the strip reads through getResourceTitle, so the tabs show
	 * logos instead of text.
	 */
	private class MyFragmentPagerAdapter extends PagerSlidingTabStrip.ResourceStatePagerAdapter {
		/**
		 * Position 0 is the regular game and position 1 the extra game. This order must match the
		 * fragments array, because getCount uses this array's length.
		 */
		final int[] _titles = {R.drawable.logo_totobola, R.drawable.logo_totobolaextra};

		/**
		 * The pages are built once per adapter, and getItem returns the same instance for a
		 * position every time.
		 */
		private PagerItemFragment[] fragments;
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new PagerItemFragment[] { 
					TotobolaCastFragment.newInstance(false),
					TotobolaCastFragment.newInstance(true)
			};
		}

		@Override
		public Fragment getItem(int position) {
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
	}

	@Override
	protected void doOnActionBarButtonClicked(int buttonId) {		
		// Only button id 1 is handled, and other ids do nothing.
		if(buttonId == 1) {
			GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
			request.setContentId(BackOfficeContentId.TOTOBOLA_CAST_INFO);
			// The same request-id ordinal tags the SCWebRequest and is passed to addRequest. On
			// success the returned title and content fill a dialog, which is shown under this
			// fragment's tag.
			addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<BackOfficeContentDetailData>() {
				@Override
				public void onRequestSuccess(BackOfficeContentDetailData result) {
					BackOfficeContentDialogFragment.newInstance(result.getTitle(), result.getContent()).show(getFragmentManager(), doGetTag());
				}
			}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
		}
	}

	/**
	 * No button list is supplied from this fragment.
	 */
	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}
	@Override
	public int getTitleRscId() {
		return 0;
	}

}
