/*
 * Shows keys and results as a pager of nine game pages with image tabs and no swiping, and can
 * open a chosen page from a label string passed as an argument. Every page selection resets the
 * views of all pages. Request retries and positive dialog clicks reach only the pages that are
 * resumed. The help button loads back-office content into a dialog. On destroy, each page fragment
 * is removed from the fragment manager that holds it.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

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
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.MyPagerSlidingTabStrip;
import pt.inm.jscml.views.NonSwipeViewPager;
import pt.inm.webrequests.RequestManager;

public class KeysAndResultsFragment extends MainScreenFragment implements ConfirmDialogClickListener {

	private static final String TAG = KeysAndResultsFragment.class.getSimpleName();

	private MyPagerSlidingTabStrip _pagerIndicator;

	private NonSwipeViewPager _viewPager;

	private MyFragmentPagerAdapter _adapter;
	
	/**
	 * Page indices in the adapter; index 0 is Euromillions.
	 */
	public static final int SOM_POSITION = 1;
	public static final int SM_POSITION = 2;
	public static final int ANNUITY_POSITION = 3;
	public static final int TOTOLOTO_POSITION = 4;
	public static final int CLASSIC_LOTTERY_POSITION = 5;
	public static final int POPULAR_LOTTERY_POSITION = 6;
	public static final int TOTOBOLA_POSITION = 7;
	public static final int TOTOBOLA_EXTRA_POSITION = 8;
	
	private static final String PREFORM_GAME_ID_KEY = "::performedGAmeClickIdKey::";
	/**
	 * Label of the page to open, read from the arguments; null when built through the no-argument
	 * factory.
	 */
	private String _performedResultsClickGameId;


	public static KeysAndResultsFragment newInstance(String performedResultsClickGameId) {
		KeysAndResultsFragment fragment = new KeysAndResultsFragment();
		Bundle args = new Bundle();
		args.putString(PREFORM_GAME_ID_KEY, performedResultsClickGameId);
		fragment.setArguments(args);
		return fragment;
	}

	public static KeysAndResultsFragment newInstance() {
		KeysAndResultsFragment fragment = new KeysAndResultsFragment();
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
		return inflater.inflate(R.layout.keys_and_result, null);
	}

	@Override
	protected void doObtainArguments(Bundle bundle) {
		if(bundle != null) {
			_performedResultsClickGameId = bundle.getString(PREFORM_GAME_ID_KEY);
		}
	}

	@Override
	protected void doFindViews(ViewGroup viewContainer) {
		SantaCasaUtils.updatePaddingFor29(viewContainer);
		_pagerIndicator = (MyPagerSlidingTabStrip) viewContainer.findViewById(R.id.keys_and_results_pager_indicator);
		// The device type is passed to the strip, and tab titles keep their case.
		_pagerIndicator.setDeviceType(_screen.isTablet());
		_pagerIndicator.setAllCaps(false);
		
		if(_screen.isTablet()){
			int textSize = 19;
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
			_pagerIndicator.setDividerColor(getResources().getColor(R.color.transparent));	

			// On tablets each tab gets a fixed width from a dimension resource, truncated to whole
			// pixels.
			int tabWidth = (int) getResources().getDimension(R.dimen.keys_and_results_tab_list_item_width);
			_pagerIndicator.setTabWidth(tabWidth);
		}else{
			int textSize = 17;
			_pagerIndicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
		}
		_pagerIndicator.setTextColorResource(R.color.steps_bold_green);
		_pagerIndicator.setUnderlineColorResource(R.color.transparent);
		_pagerIndicator.setIndicatorColorResource(R.color.steps_bold_green);

		_viewPager = (NonSwipeViewPager) viewContainer.findViewById(R.id.keys_and_results_viewpager);
		_pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((MyFragmentPagerAdapter)_viewPager.getAdapter()).clearPages();		
			}			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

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
		return R.string.keys_and_results;
	}

	@Override
	protected void doAddListeners() {
		// Builds the adapter only once, so later calls keep the same nine page fragments.
		if(_adapter == null) {
			_adapter = new MyFragmentPagerAdapter(_screen.getSupportFragmentManager(), _viewLoadListener);
			_viewPager.setAdapter(_adapter);
			_pagerIndicator.setViewPager(_viewPager);

		}
		if(_performedResultsClickGameId != null) {
			// An unmatched label gives position 0, the Euromillions page.
			_viewPager.setCurrentItem(getPositionByTitle(_performedResultsClickGameId));			
		} 
		// ViewPager raises limits below 1 to 1, so only neighbouring pages stay alive.
		_viewPager.setOffscreenPageLimit(0);
	}

	/**
	 * Needs a non-null title and uses exact string matches. For example, a title equal to
	 * getString(R.string.classic_lottery_label) returns 5, which _titles maps to logo_classica.
	 */
	private int getPositionByTitle(String title) {
		if(title.equals(getString(R.string.annuity_label))) {
			return ANNUITY_POSITION; 
		}else if(title.equals(getString(R.string.totoloto_label))) {
			return TOTOLOTO_POSITION;
		}else if(title.equals(getString(R.string.sm_label))) {
			return SM_POSITION;
		}else if(title.equals(getString(R.string.som_label))) {
			return SOM_POSITION;
		}else if(title.equals(getString(R.string.classic_lottery_label))) {
			return CLASSIC_LOTTERY_POSITION;
		}else if(title.equals(getString(R.string.popular_lottery_label))) {
			return POPULAR_LOTTERY_POSITION;
		}else if(title.equals(getString(R.string.totobola_label))) {
			return TOTOBOLA_POSITION;
		}else if(title.equals(getString(R.string.totobola_extra_label))) {
			return TOTOBOLA_EXTRA_POSITION;
		}else {
			return 0;
		}
	}

	private class MyFragmentPagerAdapter extends PagerSlidingTabStrip.ResourceStatePagerAdapter {

		/**
		 * Tab images in page order. getCount uses this length of 9, so it must stay aligned with
		 * fragments.
		 */
		final int[] _titles = {
				R.drawable.logo_euromilhoes,
				R.drawable.logo_chuva_milionarios,
				R.drawable.logo_milhao,
				R.drawable.logo_annuity,
				R.drawable.logo_totoloto,
				R.drawable.logo_classica,
				R.drawable.logo_popular,
				R.drawable.logo_totobola,
				R.drawable.logo_totobolaextra};

		private ViewLoadListener _listener;

		public MyFragmentPagerAdapter(FragmentManager fragmentManager,ViewLoadListener listener) {
			super(fragmentManager);
			_listener=listener;
		}

		/**
		 * This initializer runs after super() and before the constructor body, creating each page
		 * once per adapter. The false and true Totobola instances fill positions 7 and 8, which
		 * match the Totobola and Totobola extra logos.
		 */
		private PagerItemFragment[] fragments = {
				EuromillionsFragment.newInstance(),
				SomFragment.newInstance(),
				SmFragment.newInstance(),
				AnnuityFragment.newInstance(),
				TotolotoFragment.newInstance(),
				ClassicLotteryFragment.newInstance(),
				PopularLotteryFragment.newInstance(),
				TotobolaFragment.newInstance(false),
				TotobolaFragment.newInstance(true)};

		@Override
		public Fragment getItem(int i) {
			// Calls the load callback, which only logs, when index 8, the last page, is requested.
			if(i==fragments.length-1)
				_listener.onViewsLoaded();

			return fragments[i];
		}

		/**
		 * Skips pages that are not resumed, so hidden pages do not start retried requests.
		 */
		public void onRequestRetry(int requestCode) {
			for(PagerItemFragment _fragment : fragments) {
				if(_fragment != null && _fragment.isResumed()) {
					_fragment.onRequestRetry(requestCode);
				}
			}
		}		

		@Override
		public int getCount() {
			return _titles.length;
		}

		@Override
		public int getResourceTitle(int position) {
			return _titles[position];
		}

		/**
		 * Only resumed pages receive the confirmation, for the same reason as the retries.
		 */
		public void onPositiveDialogClick(int requestCode, Bundle bundle) {
			for(PagerItemFragment _fragment : fragments) {
				if(_fragment != null && _fragment.isResumed()) {
					_fragment.onPositiveDialogClick(requestCode, bundle);
				}
			}
		}		

		public void clearPages() {
			for(PagerItemFragment _fragment : fragments) {
				if(_fragment != null) {
					_fragment.resetView();
				}
			}
		}
	}

	@Override
	protected void doOnActionBarButtonClicked(int id) {

		switch (id) {
		case 1: // action bar help button
			GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
			request.setContentId(BackOfficeContentId.HELP_CHAVES_E_RESULTADOS);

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
	public void onRequestRetry(int requestCode) {
		super.onRequestRetry(requestCode);
		if(_adapter != null)
			_adapter.onRequestRetry(requestCode);
	}
	
	/**
	 * Runs before super.onDestroy. Page fragments that have no fragment manager are skipped. The
	 * others are removed with commitAllowingStateLoss, so this works even after state is saved,
	 * and any exception is logged rather than thrown.
	 */
	@Override
	public void onDestroy() {

		if(_adapter != null){
			for(PagerItemFragment _fragment : _adapter.fragments) {
				FragmentManager fManager = _fragment.getFragmentManager();
				if(fManager != null){
					try {
						fManager.beginTransaction().remove(_fragment).commitAllowingStateLoss();
					} catch (Exception e) {
						DLog.e(TAG, "Cannot remove fragment!");
					}
				}
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onPositiveDialogClick(int requestCode, Bundle data) {
		// The base class handles the click first, then the resumed pages get it; nothing is
		// forwarded before the adapter exists.
		super.onPositiveDialogClick(requestCode, data);

		if(_adapter != null)
			_adapter.onPositiveDialogClick(requestCode, data);
	}
	
	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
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
