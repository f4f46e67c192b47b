/*
 * Shows the earnings screen as a pager of four game pages with image tabs and no swiping, and can
 * open a chosen page from a label string passed as an argument. doObtainArguments must run before
 * doAddListeners, because the adapter reads isEuromillions once, when it is built, to pick the
 * first page's fragment. doFindViews must also run before doAddListeners, which uses _viewPager.
 * Moving to another page resets every page's view, unless the clearPages flag suppresses one
 * reset. The help button fetches back-office content and shows it in a dialog, and request retries
 * are passed on to every page.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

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
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ViewLoadListener;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.jscml.views.bethistory.ImagePagerSlidingTabStrip;
import pt.inm.webrequests.RequestManager;

public class HowMuchIEarnFragment extends MainScreenFragment {

	private static final String TAG = HowMuchIEarnFragment.class.getSimpleName();

	private ImagePagerSlidingTabStrip _pagerSlidingStrip;

	private NonSwipeViewPager _viewPager;

	private MyFragmentPagerAdapter _adapter;
	
	/**
	 * Page indices in the adapter, where 0 is the first page, either Euromillions or Som.
	 */
	public static final int SM_POSITION = 1;
	public static final int ANNUITY_POSITION = 2;
	public static final int TOTOLOTO_POSITION = 3;
	
	private static final String PREFORM_GAME_ID_KEY = "::performedGAmeClickIdKey::";
	
	private static final String PREFORM_GAME_ID_KEY_DEEPLINK = "::performedGAmeClickIdKey_Deeplink::";
	
	/**
	 * Label string that picks the page to open; when it is null, doAddListeners leaves the current
	 * page unchanged.
	 */
	private String _performedResultsClickGameId;

	/**
	 * Defaults to true, so a fragment built without arguments starts on the Euromillions page.
	 */
	private boolean isEuromillions = true;

	/**
	 * While true, every page selection resets all pages. doAddListeners may clear it for a single
	 * programmatic page change.
	 */
	private boolean clearPages = true;

	public static HowMuchIEarnFragment newInstance() {
		HowMuchIEarnFragment fragment = new HowMuchIEarnFragment();
		return fragment;
	}

	/**
	 * Also stores true under the flag key, so a fragment opened by label always uses Euromillions
	 * as page 0.
	 */
	public static HowMuchIEarnFragment newInstance(String performedResultsClickGameId) {
		HowMuchIEarnFragment fragment = new HowMuchIEarnFragment();
		Bundle args = new Bundle();
		args.putString(PREFORM_GAME_ID_KEY_DEEPLINK, performedResultsClickGameId);
		args.putBoolean(PREFORM_GAME_ID_KEY, true);
		fragment.setArguments(args);
		return fragment;
	}
	public static HowMuchIEarnFragment newInstance(boolean isEuro) {
		HowMuchIEarnFragment fragment = new HowMuchIEarnFragment();
		Bundle args = new Bundle();
		args.putBoolean(PREFORM_GAME_ID_KEY, isEuro);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	public boolean menuSwipeEnable() {
		return false;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.how_much_i_earn, null);
	}

	@Override
	protected void doObtainArguments(Bundle bundle) {
		if(bundle != null) {
			// Bundle.getBoolean returns false when the key is missing, so a non-null bundle
			// without the flag selects the Som page.
			isEuromillions = bundle.getBoolean(PREFORM_GAME_ID_KEY);
			_performedResultsClickGameId = bundle.getString(PREFORM_GAME_ID_KEY_DEEPLINK);
		}
	}

	@Override
	protected void doFindViews(ViewGroup viewContainer) {
		SantaCasaUtils.updatePaddingFor29(viewContainer);
		_pagerSlidingStrip = (ImagePagerSlidingTabStrip) viewContainer.findViewById(R.id.how_much_i_earn_pager_indicator);
		
		// On tablets, each tab gets 100dp of side padding converted to pixels, and the strip is
		// fixed to the display width.
		if(_screen.isTablet()){
			_pagerSlidingStrip.setTabPaddingLeftRight((int) DimensionsHelper.convertDpToPixel(100, _screen));
			_pagerSlidingStrip.setFixedSize(_displayWidth);
		}

		if(_screen.isTablet()){
			int textSize = 19;
			// Converts 19sp to pixels using the display metrics; for example, at a scaled density
			// of 2.0 this gives 38, and the int cast truncates any fraction.
			_pagerSlidingStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
			_pagerSlidingStrip.setDividerColor(getResources().getColor(R.color.transparent));	
		}else{
			int textSize = 17;
			_pagerSlidingStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));		
		}
		_pagerSlidingStrip.setTextColorResource(R.color.steps_bold_green);
		_pagerSlidingStrip.setUnderlineColorResource(R.color.transparent);
		_pagerSlidingStrip.setIndicatorColorResource(R.color.steps_bold_green);

		_viewPager = (NonSwipeViewPager) viewContainer.findViewById(R.id.how_much_i_earn_viewpager);
		_pagerSlidingStrip.invalidate();

		_pagerSlidingStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Resets every page, including the one just selected. After a skipped reset the
				// flag is re-armed, so the suppression covers only one event.
				if(clearPages){
					((MyFragmentPagerAdapter)_viewPager.getAdapter()).clearPages();		
				} else {
					clearPages = true;
				}

			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * Only logs; the adapter calls it when the last page is requested.
	 */
	private ViewLoadListener _viewLoadListener = new ViewLoadListener() {		
		@Override
		public void onViewsLoaded() {
			DLog.e(TAG, "Views Loaded Callback");
		}
	};

	@Override
	public void onMenuClosed() {
		super.onMenuClosed();
	}

	@Override
	public int getTitleRscId() {
		return R.string.my_earnings;
	}

	@Override
	protected void doAddListeners() {
		// Builds the adapter only once, so repeated calls reuse the same page fragments and the
		// same isEuromillions choice.
		if(_adapter == null) {
			_adapter = new MyFragmentPagerAdapter(_screen.getSupportFragmentManager(),_viewLoadListener);
			_viewPager.setAdapter(_adapter);
			// A limit of 3 lets the pager keep all three other pages around any of the four
			// positions.
			_viewPager.setOffscreenPageLimit(3);
			_pagerSlidingStrip.setViewPager(_viewPager);
		}
		if(_performedResultsClickGameId != null) {
			// Cleared before setCurrentItem, when the page will change, so the resulting
			// onPageSelected skips clearPages and then re-arms the flag.
			clearPages = getPositionByTitle(_performedResultsClickGameId) == _viewPager.getCurrentItem();
			_viewPager.setCurrentItem(getPositionByTitle(_performedResultsClickGameId));		
		}
		// ViewPager raises limits below 1 to 1, so only the pages next to the current one stay
		// alive after this.
		_viewPager.setOffscreenPageLimit(0);
	}

	/**
	 * Needs a non-null title. It compares the title exactly with localized label strings, so an
	 * unmatched or differently cased label falls back to page 0.
	 */
	private int getPositionByTitle(String title) {
		if(title.equals(getString(R.string.annuity_label))) {
			return ANNUITY_POSITION;
		}else if(title.equals(getString(R.string.totoloto_label))) {
			return TOTOLOTO_POSITION;
		}else if(title.equals(getString(R.string.sm_label))) {
			return SM_POSITION;
		} else {
			return 0;
		}
	}

	/**
	 * Provides four pages whose tab titles are drawable ids shown as images. getCount comes from
	 * _titles, so its order and length must match fragments.
	 */
	private class MyFragmentPagerAdapter extends PagerSlidingTabStrip.ResourceStatePagerAdapter {

		final int[] _titles = {
				R.drawable.logo_euromilhoes,
				R.drawable.logo_milhao,
				R.drawable.logo_annuity,
				R.drawable.logo_totoloto};
		
		private ViewLoadListener _listener;
		private PagerItemFragment[] fragments;
		public MyFragmentPagerAdapter(FragmentManager fragmentManager,ViewLoadListener listener) {
			super(fragmentManager);
			_listener=listener;

			// Page fragments are created once for each adapter and kept; slot 0 is Euromillions or
			// Som, depending on isEuromillions at this moment.
			fragments = new PagerItemFragment[]{
					isEuromillions ? EuromillionsFragment.newInstance() : SomFragment.newInstance(),
					SmFragment.newInstance(),
					AnnuityFragment.newInstance(),
					TotolotoFragment.newInstance()};		
		}

		/**
		 * Sends the retry to every non-null page, whatever its lifecycle state.
		 */
		public void onRequestRetry(int requestCode) {
			for(PagerItemFragment _fragment : fragments) {
				if(_fragment != null) {
					_fragment.onRequestRetry(requestCode);

				}
			}
		}

		@Override
		public Fragment getItem(int i) {
			
			// Fires the load callback when index 3, the last page, is requested.
			if(i==fragments.length-1)
				_listener.onViewsLoaded();
			return fragments[i];
		}
		

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public int getResourceTitle(int position) {
			return _titles[position];
		}

		public void clearPages() {
			for(PagerItemFragment _fragment : fragments) {
				if(_fragment != null) {
					_fragment.resetView();
				}
			}
		}	
	}

	/**
	 * Only id 1 is handled, and other ids are ignored. The help request and its addRequest
	 * registration share the back-office content request id, and on success the title and content
	 * fill a dialog tagged with this fragment's tag.
	 */
	@Override
	protected void doOnActionBarButtonClicked(int id) {		
		switch (id) {
		case 1: // action bar help button
			GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
			request.setContentId(BackOfficeContentId.HELP_QUANTO_GANHEI);

			RequestManager.RequestListener<BackOfficeContentDetailData> listener = new RequestManager.RequestListener<BackOfficeContentDetailData>() {

				@Override
				public void onRequestSuccess(BackOfficeContentDetailData data) {
					BackOfficeContentDialogFragment dialog = BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent());
					dialog.show(getFragmentManager(), doGetTag());
				}
			};

			addRequest(WebRequestsContainer.getInstance()
					.getContentsRequests()
					.getBackOfficeContent(_screen,
							new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
							request,
							listener),
							Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());	
			break;
		}
	}
	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}
	
	@Override
	public void onRequestRetry(int requestId) {
		// Runs the base handling first, then the pages' handling; before doAddListeners builds the
		// adapter, only the base runs.
		super.onRequestRetry(requestId);
		if(_adapter != null)
			_adapter.onRequestRetry(requestId);
	}
	
	@Override
	public int getStackLevel() {
		return 0;
	}
	
	@Override
	public boolean onUserLogin(boolean isLoggedIn) {
		return true;
	}


}
