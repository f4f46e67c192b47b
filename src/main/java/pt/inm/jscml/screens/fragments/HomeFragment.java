/*
 * Shows the home screen: requests dashboard info, turns each contest in the response into a sorted
 * list of game cards, and shows them in a vertical ListView on phones or a horizontal HListView on
 * tablets. Each successful response replaces the adapter and reloads the first banner's
 * device-specific image, then wires the banner's click. Most cards flip to a back face whose
 * circular progress bar and time-left text come from CountDownTimers; every timer is kept in
 * _timers and cancelled in onDestroyView. Help tooltips are placed from the first flippable card's
 * flip image and kept in static fields. doFindViews must run before any request succeeds, since
 * the callbacks use the list view it finds.
 */
package pt.inm.jscml.screens.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;

import it.sephiroth.android.library.widget.HListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.animations.FlipAnimation;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.homecards.HomeCardItemData;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.helpers.DatesHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.HomeCardsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.BannerData;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.InnerBannerData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

@TargetApi(11)
public class HomeFragment extends MainScreenFragment {

	private static final String TAG = "HomeFragment";

	/**
	 * Static, so once createTooltips builds these they outlive this fragment instance, and
	 * createTooltips will not rebuild them while this one is non-null.
	 */
	private static Tooltip gameCardCircleTooltip;
	private static DoubleArrowTooltip gameCardDoubleArrowTooltip;
	private static final int ANIMATION_DURATION = 1000;
	/**
	 * Reused list returned by getHelpTooltips; it is cleared and refilled on each call, so callers
	 * see the same instance.
	 */
	private static ArrayList<Tooltip> tooltips = new ArrayList<Tooltip>();

	private ListView _cardsListView;
	private HListView _cardsHorizontalListView;
	private HomeCardsAdapter _adapter;
	/**
	 * Position of the card whose flip image anchors the circle tooltip; createTooltips moves the
	 * phone tooltip when it is 0.
	 */
	private int _tooltipCardPosition;
	private ImageView _banner;
	private String _bannerUrl;
	/**
	 * Every CountDownTimer started by the adapter's updateProgressBar; the list lets onDestroyView
	 * cancel them all at once.
	 */
	private final List<CountDownTimer> _timers = new ArrayList<CountDownTimer>();

	public HomeFragment() {
	}

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	/**
	 * Inflates with a null root, so the layout is not attached here and its root layout params are
	 * not resolved against container.
	 */
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstateState) {
		View v;

		v = inflater.inflate(R.layout.home, null);

		return v;
	}

	/**
	 * Retries go through executeRequest, which only knows the dashboard request id; any other tag
	 * is retried only by the superclass.
	 */
	@Override
	public void onRequestRetry(int tag) {
		super.onRequestRetry(tag);
		executeRequest(tag);
	}

	/**
	 * Only the list view for the current device form is looked up, so the other field stays null
	 * and every later access checks isTablet first.
	 */
	@Override
	protected void doFindViews(ViewGroup view) {

		SantaCasaUtils.updatePaddingFor29(view);

		if (_screen.isTablet()) {
			_cardsHorizontalListView = (HListView) view
					.findViewById(R.id.home_cards_horizontal_listview);
			_cardsHorizontalListView.setSelector(R.color.transparent);
			// The horizontal list is registered through addIgnoreSwipeViewToMenu so its sideways
			// swipes are not handled by the menu.
			_screen.addIgnoreSwipeViewToMenu(_cardsHorizontalListView);
		} else {
			_cardsListView = (ListView) view
					.findViewById(R.id.home_cards_listview);
		}

		_banner = (ImageView) view.findViewById(R.id.home_ads_banner);

	}

	/**
	 * Refreshes the user balance and starts the dashboard request each time listeners are added.
	 */
	@Override
	protected void doAddListeners() {
		_screen.updateUserBalance();
		executeGetDashboardRequest();
	}

	/**
	 * Closes the menu and selects the first card so it is on screen before tooltips are shown. The
	 * list is empty until createTooltips has built both tooltips.
	 */
	@Override
	public ArrayList<Tooltip> getHelpTooltips() {
		if (_screen.isMenuOpen()) {
			_screen.closeMenu();
		}

		if (_screen.isTablet()) {
			_cardsHorizontalListView.setSelection(0);
		} else {
			_cardsListView.setSelection(0);
		}

		// The static list is refilled on each call from whatever the tooltip fields hold now.
		tooltips.clear();
		if (gameCardCircleTooltip != null && gameCardDoubleArrowTooltip != null) {
			tooltips.add(gameCardCircleTooltip);
			tooltips.add(gameCardDoubleArrowTooltip);
		}

		return tooltips;
	}

	/**
	 * Calls super first, then builds the tooltips, which only happens once the first flippable
	 * card has been laid out.
	 */
	protected void onHelpButtonClick() {
		super.onHelpButtonClick();
		createTooltips();
	};

	/**
	 * Reloads the dashboard every time the fragment is shown again, so the cards and banner
	 * reflect fresh data.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			executeGetDashboardRequest();
		}
	}

	/**
	 * Timers are cancelled before the views go away so no further ticks write into the card views.
	 */
	@Override
	public void onDestroyView() {
		for (CountDownTimer timer : _timers) {
			timer.cancel();
		}
		_timers.clear();
		super.onDestroyView();
	}

	@Override
	public boolean onUserLogin(boolean logged) {
		return false;
	}

	@Override
	public boolean menuSwipeEnable() {
		return true;
	}

	private void executeRequest(int requestTag) {
		if (requestTag == Constants.RequestsEnum.GET_DASHBOARD_REQUEST_ID.ordinal()) {
			executeGetDashboardRequest();
		}
	}

	/**
	 * A null value is treated like zero and shows the no-prize text; any other value goes through
	 * AmountFormatter.formatInteger.
	 */
	private String getHomeValueFormatted(BigDecimal value) {
		String homeValue = "";
		// compareTo ignores scale, so a value such as 0.00 also shows the no-prize text.
		if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
			homeValue = getString(R.string.no_prize_money);
		} else {
			homeValue = AmountFormatter.formatInteger(value);
		}
		return homeValue;
	}

	/**
	 * Returns false without adding when the contest is null or HomeCardsHelper has no card for the
	 * type id; callers ignore the result.
	 */
	private boolean tryAddHomeCardItemData(ContestData data,
			ArrayList<HomeCardItemData> gameCards, int contestType) {
		if (data == null) {
			return false;
		}
		HomeCardItemData item = HomeCardsHelper.getHomeCardItemData(contestType);
		if (item == null) {
			return false;
		}
		item.setContestData(data);
		return gameCards.add(item);
	}

	/**
	 * Each contest present in the response is added with a type id: annuity 9, Euromillions 1 and
	 * again as 2 when isSom is true, SM 6, Totoloto 3, Joker 4, instant lottery 5, classic 7 and
	 * popular 8. Insertion order does not matter, because the list is sorted with
	 * HomeCardsHelper.INDEX_COMPARATOR before it is returned.
	 */
	private ArrayList<HomeCardItemData> getGameCardsFromResponse(
			GetDashboardInfoResponseData response) {

		ArrayList<HomeCardItemData> gameCards = new ArrayList<HomeCardItemData>();
		EuromillionsContestData euroMillionResponses = response
				.getEuroMillionsContestData();

		tryAddHomeCardItemData(response.getAnnuityContestData(), gameCards, 9);
		// Multiple Euromillions Contest
		if (euroMillionResponses != null) {

			tryAddHomeCardItemData(euroMillionResponses, gameCards, 1);
			if (euroMillionResponses.isSom()) {
				tryAddHomeCardItemData(euroMillionResponses, gameCards, 2);
			}

		}

		tryAddHomeCardItemData(response.getSmContestData(), gameCards, 6);
		tryAddHomeCardItemData(response.getTotolotoContestData(), gameCards, 3);
		tryAddHomeCardItemData(response.getJokerContestData(), gameCards, 4);

		tryAddHomeCardItemData(response.getInstantLotteryContestData(),
				gameCards, 5);

		tryAddHomeCardItemData(response.getClassicLotteryContestData(),
				gameCards, 7);
		tryAddHomeCardItemData(response.getPopularLotteryContestData(),
				gameCards, 8);

		Collections.sort(gameCards, HomeCardsHelper.INDEX_COMPARATOR);

		return gameCards;
	}
	/**
	 * On success a new HomeCardsAdapter is built from the response and set on the device's list
	 * view, so card state from an earlier response is not kept. Only the first banner is used: its
	 * tablet or short smartphone variant gives a URL, with the resolution placeholder replaced by
	 * a device-specific size string. replaceAll treats that placeholder as a regular expression.
	 * If the resulting URL is null the banner keeps its current visibility and listener. An image
	 * load error is ignored.
	 */
	private void executeGetDashboardRequest() {

		SCWebRequest SCWebRequest = new SCWebRequest(TAG,
				Constants.RequestsEnum.GET_DASHBOARD_REQUEST_ID.ordinal());
		addRequest(WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(_screen,
				SCWebRequest,
				new RequestManager.RequestListener<GetDashboardInfoResponseData>() {


					@Override
					public void onRequestSuccess(
							GetDashboardInfoResponseData response) {


						_adapter = new HomeCardsAdapter(HomeFragment.this._screen,
								getGameCardsFromResponse(response));

						if (HomeFragment.this._screen.isTablet()) {
							_cardsHorizontalListView.setAdapter(_adapter);
						} else {
							_cardsListView.setAdapter(_adapter);
						}

						List<BannerData> bannersData = response.getBanners();

						if (bannersData != null && !bannersData.isEmpty()) {
							final BannerData bannerData = bannersData.get(0);
							final InnerBannerData tabletBanner = bannerData
									.getTablet();
							InnerBannerData smartPhonebanner = bannerData
									.getSmartphoneShort();


							// _bannerUrl is cleared per response. If this banner has no
							// variant for the device, no URL is loaded.
							_bannerUrl = null;
							// Tablets read only the tablet variant and phones only the short
							// smartphone variant; there is no fallback to the other.
							if (_screen.isTablet()) {
								if (tabletBanner != null) {
									_bannerUrl = tabletBanner.getImageUrlWithMask();
								}
								if (_bannerUrl != null) {
									_bannerUrl = _bannerUrl
											.replaceAll(
													_screen.getString(R.string.resolution_placeholder),
													_screen.getResources().getString(R.string.tablet_banner));
								}
							} else {
								if (smartPhonebanner != null) {
									_bannerUrl = smartPhonebanner.getImageUrlWithMask();
								}
								if (_bannerUrl != null) {
									_bannerUrl = _bannerUrl
											.replaceAll(
													_screen.getString(R.string.resolution_placeholder),
													_screen.getResources().getString(R.string.smartphone_banner_small));
								}
							}
							if (_bannerUrl != null) {

								SCApplication
										.getInstance()
										.getImageLoader().get(_bannerUrl, new ImageLoader.ImageListener() {

									@Override
									public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
										onBannerBitmapResponse(response, bannerData);
									}

									@Override
									public void onErrorResponse(VolleyError error) {
									}
								});

							}
						}else{
							// With no banners at all, the click listener is removed along with
							// hiding the view, so an old link cannot be opened from a hidden
							// banner.
							_banner.setOnClickListener(null);
							_banner.setVisibility(View.GONE);
						}

						// Runs after the adapter is set, because doScrollToTop reads the item
						// count.
						doScrollToTop();
					}
				}), Constants.RequestsEnum.GET_DASHBOARD_REQUEST_ID.ordinal());



	}

	/**
	 * Runs at most once per stored flag: Boolean.valueOf yields true only for the text "true" (any
	 * case), so a null or other value counts as not yet seen. The list jumps to its last card,
	 * then 500 ms later scrolls smoothly back to position 0 over 1000 ms. The flag is saved
	 * immediately, before the delayed scroll runs.
	 */
	private void doScrollToTop() {
		if (!Boolean.valueOf(SCApplication.getInstance().getSeenScrollToTop())){
			if(_screen.isTablet()){
				_cardsHorizontalListView.setSelection(_cardsHorizontalListView.getCount()-1);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						_cardsHorizontalListView.smoothScrollToPositionFromLeft(0,0,1000);
					}
				}, 500);
			}else{
				_cardsListView.setSelection(_cardsListView.getCount()-1);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// The phone path refreshes the adapter's views right before scrolling back
						// to the first card.
						_adapter.notifyDataSetChanged();
						_cardsListView.smoothScrollToPositionFromTop(0,0,1000);
					}
				}, 500);
			}

			SCApplication.getInstance().setSeenScrollToTop();
		}
	}

	@Override
	protected void doOnActionBarButtonClicked(int id) {
	}

	@Override
	public int getTitleRscId() {
		return 0;
	}

	@Override
	public int getStackLevel() {
		return 0;
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}

	@Override
	protected void doObtainArguments(Bundle arguments) {
	}



	/**
	 * Animates a ProgressBar's progress linearly between two values by writing it on every
	 * animation frame.
	 */
	public class ProgressBarAnimation extends Animation {
		private ProgressBar progressBar;
		private float from;
		private float  to;

		public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
			super();
			this.progressBar = progressBar;
			this.from = from;
			this.to = to;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Linear interpolation: from 0 to 750, an interpolatedTime of 0.5 gives 375, and the
			// cast to int drops the fraction.
			float value = from + (to - from) * interpolatedTime;
			DLog.d("LogTime", "to: "+to+", from:"+from+" value = "+value);
			progressBar.setProgress((int) value);
		}

	}

	/**
	 *
	 * Adapter for HomeCards, with flip animation
	 *
	 */
	private class HomeCardsAdapter extends ArrayAdapter<HomeCardItemData> {

		/**
		 * The flip image of the first flippable card this adapter fills, in getView call order
		 * rather than by position. Set once and read by createTooltips.
		 */
		private View _cardBackImage;
		/**
		 * Per-position flip state, kept across rebinds of the same position; click listeners
		 * capture the entry, so their toggles persist.
		 */
		private SparseArray<CardEntityStateInfo> _cardsStateInfoMap = new SparseArray<HomeFragment.HomeCardsAdapter.CardEntityStateInfo>();
		private static final int TYPE_FLIPPABLE_CARD = 0;
		private static final int TYPE_STATIC_CARD = 1;
		
		public HomeCardsAdapter(Context context, List<HomeCardItemData> objects) {

			// Resource id 0 is passed because getView always builds its own views and never uses
			// ArrayAdapter's inflation.
			super(context, 0, objects);
		}

		@Override
		public int getViewTypeCount() {

			// Must match the two type constants returned by getItemViewType, so the list view
			// recycles static-card views only into static positions.
			return 2;
		}
		/**
		 * Flippable cards are always inflated anew and convertView is ignored, so each flippable
		 * view keeps its own holder and timer. Static cards reuse convertView when one is passed.
		 */
		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View currentView = convertView;
			final HomeCardItemData item = getItem(position);
			int type = getItemViewType(position);

			switch (type) {
				case TYPE_FLIPPABLE_CARD: {
					View newView = getFlippableCard();

					fillFlippableCard((HomeCardsHolder)newView.getTag(), item, position, newView);

					newView.clearAnimation();
					// Any animation left on the view is cleared, and the view is re-enabled before
					// it is returned.
					newView.setEnabled(true);
					newView.setClickable(true);
					// On API 19 and later the card is drawn in a software layer.
					if (Build.VERSION.SDK_INT >= 19) {
						newView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					return newView;
				}
				case TYPE_STATIC_CARD: {
					if (convertView == null) {
						currentView = getStaticCard();
					}
					fillStaticCard((HomeStaticCardHolder)currentView.getTag(), item);
					// The listener is replaced on every bind so a recycled static view opens the
					// item now at its position.
					currentView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							item.onCardClick(_screen, HomeFragment.this);

						}
					});
					return currentView;
				}
	
				default:
					DLog.e(TAG,"Unknown data type");
					return null;
			}
		}

		/**
		 * Inflates card_item with no parent and caches all child views in a HomeCardsHolder stored
		 * as the view's tag; fillFlippableCard reads that tag.
		 */
		@SuppressLint("InflateParams")
		private View getFlippableCard() {
			View convertView;
			HomeCardsHolder holder = new HomeCardsHolder();
			
			convertView = _screen.getLayoutInflater().inflate(R.layout.card_item,null);
			holder.front = convertView.findViewById(R.id.card_layout);
			holder.back = convertView.findViewById(R.id.card_back_layout);
			holder.logo = (ImageView) convertView.findViewById(R.id.card_game_logo);
			holder.backCardFlipImage = (ImageView) convertView.findViewById(R.id.card_back_flip_image);
			holder.nextExtractionDay = (TextView) convertView.findViewById(R.id.card_next_extraction_day_text);
			holder.nextExtractionPrize = (TextView) convertView.findViewById(R.id.card_next_extraction_prize);
			holder.nextExtractionNumber = (TextView) convertView.findViewById(R.id.card_next_extraction_number);
			holder.resultsButton = (TextView) convertView.findViewById(R.id.card_results_button);
			holder.playButton = (TextView) convertView.findViewById(R.id.card_play_button);
			holder.separator = (LinearLayout) convertView.findViewById(R.id.card_buttons_separator);
			holder.holoCircularProgressBar = (ProgressBar) holder.back	.findViewById(R.id.card_back_progressbar);
			holder.cardBackTimeLeft = (TextView) holder.back.findViewById(R.id.card_back_time_left);
			holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.card_info_layout);
			holder.cardFlip = (ImageView) convertView.findViewById(R.id.card_flip_image);
			holder.nextExtractionDate = (TextView) convertView.findViewById(R.id.card_next_extration_text);
			holder.buttonsLayout = (RelativeLayout) convertView.findViewById(R.id.card_buttons_layout);
			holder.viewToHide = convertView.findViewById(R.id.dummy_view_to_hide);

			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Inflates the static card layout and stores its three views in a HomeStaticCardHolder tag
		 * for fillStaticCard.
		 */
		private View getStaticCard() {
			View convertView;
			HomeStaticCardHolder holder = new HomeStaticCardHolder();

			convertView = _screen.getLayoutInflater().inflate(R.layout.item_home_instant_lottery,null,false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_home_instant_lottery_image);
			holder.text = (CustomTextView) convertView.findViewById(R.id.item_home_instant_lottery_text);
			holder.background = (FrameLayout)convertView.findViewById(R.id.item_home_instant_lottery_freame_layout);

			convertView.setTag(holder);
			return convertView;
		}
		
		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
		private void fillFlippableCard(HomeCardsHolder holder, final HomeCardItemData item, int position,
				View convertView) {

			// Binds one contest to a freshly inflated flippable card: prize text, optional code
			// count, button visibility and handlers, theme resources, and flip handlers that share
			// this position's CardEntityStateInfo.
			final View v = convertView;

			final ContestData contest = item.getContestData();
			CardEntityStateInfo cardEntityStateInfo = _cardsStateInfoMap
					.get(position);

			if (cardEntityStateInfo == null) {
				cardEntityStateInfo = new CardEntityStateInfo();
				_cardsStateInfoMap.put(position, cardEntityStateInfo);
			}

			cardEntityStateInfo.isBackShowing = false;
			if (cardEntityStateInfo.isBackShowing) {
				holder.back.setVisibility(View.VISIBLE);
				holder.front.setVisibility(View.GONE);

				updateProgressBar(holder, contest);
			} else {
				holder.back.setVisibility(View.GONE);
				holder.front.setVisibility(View.VISIBLE);
			}

			// Game Card

			if (item.getTypeId() == 9) {
				// Type 9 shows the item's prize description text; every other type shows the
				// formatted prize amount.
				holder.nextExtractionPrize.setText(item.getPrizeMoneyDescription());
			} else {
				holder.nextExtractionPrize.setText(getHomeValueFormatted(item.getPrizeMoney()));
			}
			holder.nextExtractionDay.setText(item.getWeekDay());
			Integer nCodes = contest.getnCodes();
			// The code count is shown only for types 2 and 6 with more than one code; for example,
			// nCodes 3 fills player_card_ncode with "3", while nCodes 1 or null hides the view.
			if (nCodes != null && nCodes.intValue() > 1
					&& ((item.getTypeId() == 2)||(item.getTypeId() == 6))) {
				holder.nextExtractionNumber.setVisibility(View.VISIBLE);
				holder.nextExtractionNumber.setText(getString(
						R.string.player_card_ncode, String.valueOf(nCodes)));
			} else {
				holder.nextExtractionNumber.setVisibility(View.GONE);
			}

			// The play button and the card info area both open the item through onCardClick.
			holder.playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.onCardClick(_screen, HomeFragment.this);

				}
			});

			holder.cardLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.onCardClick(_screen, HomeFragment.this);

				}
			});

			holder.resultsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The results button passes the text of the item's result-button string
					// resource to the screen's keys and results menu.
					String menuResultName = getString(item
							.getResultButtonNameResource());
					_screen.performClickKeysAndResultsMenuOption(menuResultName);
				}
			});

			// Game Buttons

			holder.resultsButton.setVisibility(item.isResultsEnable() ? View.VISIBLE
					: View.GONE);
			// The separator is shown only when both the results and play buttons are visible.
			holder.playButton
					.setVisibility(item.isPlayEnable() ? View.VISIBLE : View.GONE);
			holder.separator.setVisibility((item.isResultsEnable() && item
					.isPlayEnable()) ? View.VISIBLE : View.GONE);

			// GameTheme Properties
			holder.cardLayout.setBackgroundResource(item
					.getColorGradientBackgroundResource());
			holder.logo.setImageResource(item.getLogoImageResource());
			holder.backCardFlipImage.setImageDrawable(getResources().getDrawable(
					item.getFlipCardImageResource()));

			holder.holoCircularProgressBar.setProgressDrawable(getResources()
					.getDrawable(item.getProgressBarResource()));
			holder.viewToHide.setBackgroundResource(item
					.getCardBackgroundResource());

			// Flip Animation

			holder.cardFlip.setOnClickListener(animationClickListener(contest,
					holder, cardEntityStateInfo, v));

			// The flip image on the front and the whole back face get separate listeners built
			// from the same shared state, so flipping either way keeps one isBackShowing value.
			holder.back.setOnClickListener(animationClickListener(contest, holder,
					cardEntityStateInfo, v));

			final View fv = holder.front;
			final View bv = holder.back;

			// The back face is sized to the front's measured height once per inflated view. The
			// listener removes itself on its first layout pass, and the flag is set at once.
			cardEntityStateInfo.backHasSize = false;
			// The listener's height copy happens only after the front has been laid out, so the
			// back face takes the front's final height rather than zero.
			if (!cardEntityStateInfo.backHasSize) {

				fv.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {

								int height = fv.getHeight();

								fv.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

								ViewGroup.LayoutParams layoutParams = bv.getLayoutParams();
								layoutParams.height = height;
								bv.setLayoutParams(layoutParams);

							}
						});
				cardEntityStateInfo.backHasSize = true;
			}

			// Only the first flippable card filled by this adapter becomes the tooltip anchor;
			// later cards leave it unchanged.
			if (_cardBackImage == null) {
				_cardBackImage = holder.cardFlip;
				_tooltipCardPosition = position;
			}
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
		private void fillStaticCard(HomeStaticCardHolder holder, HomeCardItemData item) {
					

			// Text and color follow isPlayEnable: play with green text, otherwise results with
			// gray text.
			holder.text.setText(item.isPlayEnable() ? getString(R.string.play): getString(R.string.results));
			holder.text.setTextColor(getResources()
					.getColor(item.isPlayEnable() ? R.color.green_text : R.color.home_gray));

			holder.image.setImageResource(item.getLogoImageResource());
		
			holder.background.setBackgroundResource(item
					.getColorGradientBackgroundResource());
		
		}
		
		/**
		 * Types 5 and 4 use the static layout; every other type gets a flippable card.
		 */
		@Override
		public int getItemViewType(int position) {

			HomeCardItemData item = getItem(position);
			int contestType = item.getTypeId();

			switch (contestType) {
				case 5:
				case 4:
					return TYPE_STATIC_CARD;
				default:
					return TYPE_FLIPPABLE_CARD;
			}

		}
		
		public View getFirstCardBackImage() {
			return _cardBackImage;
		}

		/**
		 * Flip state shared between one position's click listeners and fillFlippableCard.
		 */
		private class CardEntityStateInfo {

			public boolean isBackShowing;

			public boolean backHasSize;
		}

		/**
		 * View cache for one flippable card, plus the single CountDownTimer currently driving its
		 * back face.
		 */
		private class HomeCardsHolder {

			public View front;
			public View back;

			public ImageView logo;
			public TextView nextExtractionDay;
			public TextView nextExtractionPrize;
			public TextView nextExtractionNumber;
			public TextView resultsButton;
			public TextView playButton;
			public LinearLayout separator;
			public ProgressBar holoCircularProgressBar;
			public TextView cardBackTimeLeft;
			public RelativeLayout cardLayout;
			public View viewToHide;
			public RelativeLayout buttonsLayout;
			public TextView nextExtractionDate;
			public ImageView cardFlip;
			public ImageView backCardFlipImage;
			public CountDownTimer timer;
		}
		
		/**
		 * View cache for a static card.
		 */
		private class HomeStaticCardHolder {

			public ImageView image;
			public CustomTextView text;
			public FrameLayout background;
		
		}

		/**
		 *
		 * Card Flip Animation
		 */
		private View.OnClickListener animationClickListener(
				final ContestData contest, final HomeCardsHolder holder,
				CardEntityStateInfo cardEntityStateInfo, final View cardView) {

			// Each click builds a new FlipAnimation from the card's front and back layouts. It is
			// reversed when the back is showing; when flipping to the back, the progress bar is
			// refreshed first. isBackShowing is toggled when the animation starts, and the fades
			// depend on the new value: fade-ins happen at the start with 500 (ANIMATION_DURATION /
			// 2), and fade-outs of the opposite face's views happen at the end with 20
			// (ANIMATION_DURATION / 50).
			final CardEntityStateInfo cardStateInfo = cardEntityStateInfo;
			return new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					FlipAnimation anim = new FlipAnimation(
							cardView.findViewById(R.id.card_layout),
							cardView.findViewById(R.id.card_back_layout));
					if (cardStateInfo.isBackShowing) {
						anim.reverse();
					} else {
						updateProgressBar(holder, contest);
					}
					cardView.clearAnimation();
					cardView.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							cardStateInfo.isBackShowing = !cardStateInfo.isBackShowing;

							cardView.setEnabled(false);
							cardView.setClickable(false);
							if (cardStateInfo.isBackShowing) {
								AnimationFactory.fadeIn(
										holder.backCardFlipImage, 100,
										ANIMATION_DURATION / 2);
								AnimationFactory.fadeIn(holder.viewToHide, 100,
										ANIMATION_DURATION / 2);
							} else {
								AnimationFactory.fadeIn(holder.cardFlip, 100,
										100);
							}
							cardView.setEnabled(true);
							cardView.setClickable(true);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (cardStateInfo.isBackShowing) {
								AnimationFactory.fadeOut(holder.cardFlip, 100,
										ANIMATION_DURATION / 50, true);
							} else {
								AnimationFactory.fadeOut(
										holder.backCardFlipImage, 100,
										ANIMATION_DURATION / 50, true);
								AnimationFactory.fadeOut(holder.viewToHide,
										100, ANIMATION_DURATION / 50, true);
							}
						}
					});
				}
			};

		}

		/**
		 * Does nothing when the contest has no close date. The open date must also be set, since
		 * it is read without a check. Any earlier timer on this holder is cancelled and dropped
		 * from _timers, so each card runs at most one timer. The new timer lasts from now until
		 * close and ticks every minute; if the close time has already passed, the CountDownTimer
		 * finishes at once.
		 */
		private void updateProgressBar(final HomeCardsHolder holder,
				final ContestData contest) {

			if (contest.getContestCloseDate() != null) {
				if (holder.timer != null) {
					holder.timer.cancel();
					_timers.remove(holder.timer);
				}
				holder.timer = new CountDownTimer(contest.getContestCloseDate().getTime()
						- System.currentTimeMillis(),
						60000) {

					public void onTick(long millisUntilFinished) {

						// Elapsed share of the contest window in whole minutes: a 1000-minute
						// window with 250 minutes elapsed gives 0.25. Integer division by 60000
						// drops partial minutes.
						float minutesBetweenDates = (int) ((contest
								.getContestCloseDate().getTime() - contest
								.getContestOpenDate().getTime()) / 60000);
						float minutesBetweenCurrentDate = (int) (((Calendar
								.getInstance().getTime().getTime() - contest
								.getContestOpenDate().getTime()) / 60000))
								/ minutesBetweenDates;
						int actualPosition = (int) (minutesBetweenCurrentDate * 1000);

						// The bar shows the remaining share on a scale of 1000: 0.25 elapsed gives
						// 250, so progress is set to 750.
						holder.holoCircularProgressBar.setProgress(1000
								- actualPosition);

						DatesHelper.DateDiff diff = new DatesHelper.DateDiff(
								Calendar.getInstance().getTime(),
								contest.getContestCloseDate());

						// Formats days, then hours and minutes padded to two digits: 2 days, 5
						// hours and 7 minutes becomes "2|05:07".
						holder.cardBackTimeLeft
								.setText(diff.getDays()
										+ "|"
										+ (diff.getHours() >= 10 ? diff
												.getHours() : "0"
												+ diff.getHours())
										+ ":"
										+ (diff.getMinutes() >= 10 ? diff
												.getMinutes() : "0"
												+ diff.getMinutes()));
					}

					public void onFinish() {

					}
				}.start();
				_timers.add(holder.timer);
				// The same remaining share is computed here so the bar animates from 0 up to it
				// over one second, without waiting for a tick.
				float minutesBetweenDates = (int) ((contest
						.getContestCloseDate().getTime() - contest
						.getContestOpenDate().getTime()) / 60000);
				float minutesBetweenCurrentDate = (int) (((Calendar
						.getInstance().getTime().getTime() - contest
						.getContestOpenDate().getTime()) / 60000))
						/ minutesBetweenDates;
				int actualPosition = (int) (minutesBetweenCurrentDate * 1000);

				ProgressBarAnimation anim = new ProgressBarAnimation(
						holder.holoCircularProgressBar, 0,
						1000 - actualPosition);
				anim.setDuration(1000);

				holder.holoCircularProgressBar.startAnimation(anim);
			}

		}

	}

	/**
	 * With a bitmap, it becomes the banner's background (setBackground from API 16,
	 * setBackgroundDrawable before), and the image is set to transparent so the background shows
	 * through. A response without a bitmap hides the banner, and a later response carrying the
	 * bitmap shows it again.
	 */
	private void onBannerBitmapResponse(ImageLoader.ImageContainer response, BannerData bannerData){
		BitmapDrawable bitmap = response.getBitmap();
		if(bitmap != null){

			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				_banner.setBackground(bitmap);
			}else{
				_banner.setBackgroundDrawable(bitmap);
			}

			_banner.setImageResource(R.color.transparent);
			_banner.setVisibility(View.VISIBLE);

			setBannerClickListener(bannerData);
		}else{
			_banner.setVisibility(View.GONE);
		}
	}

	/**
	 * A tablet gets a listener only when its link is non-blank; otherwise it keeps any listener it
	 * already had. A phone opens its non-blank link, or else shows the large smartphone banner
	 * zoomed.
	 */
	private void setBannerClickListener(BannerData bannerData) {
		final InnerBannerData tabletBanner = bannerData.getTablet();
		InnerBannerData smartPhonebanner = bannerData.getSmartphoneShort();
		final InnerBannerData smartPhoneLargeBanner = bannerData.getSmartphoneLarge();
		if(_screen.isTablet()){
			String tabletLinkUrl = tabletBanner != null ? tabletBanner.getLinkUrl() : null;
			if (tabletLinkUrl != null) {

				if (!tabletLinkUrl.trim().isEmpty()) {
					setBannerOpenUrlListener(tabletLinkUrl);
				}
			}
		}else{
			String smartPhoneLinkUrl = smartPhonebanner != null ? smartPhonebanner.getLinkUrl() : null;
			if (smartPhoneLinkUrl != null && !smartPhoneLinkUrl.trim().isEmpty()) {
				setBannerOpenUrlListener(smartPhoneLinkUrl);
			} else {
				_banner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						_screen.showZoomedBannerImageView(smartPhoneLargeBanner);
					}
				});
			}
		}
	}

	/**
	 * Used for both tablet and phone links despite the parameter name; the click opens the URL
	 * with an ACTION_VIEW intent.
	 */
	private void setBannerOpenUrlListener(final String tabletLinkUrl) {
		_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(tabletLinkUrl));
				startActivity(i);
			}
		});
	}

	/**
	 * Returns without building anything if there is no adapter, no flippable card has been filled,
	 * its flip image has no height yet, or the circle tooltip already exists. Both tooltips are
	 * therefore built at most once while the static fields hold them.
	 */
	private void createTooltips() {

		if (_adapter == null) {
			return;
		}

		View cardBackImage = _adapter.getFirstCardBackImage();
		if (cardBackImage == null) {
			return;
		}

		if (cardBackImage.getHeight() <= 0 || gameCardCircleTooltip != null) {
			return;
		}

		Rect cardBackBounds = new Rect();
		cardBackImage.getGlobalVisibleRect(cardBackBounds);

		// At a density of 2, a diameter of 45 dp is 90 px, giving an arrow length of 60 px (90 / 3
		// * 2) and a 24 px margin.
		int circleDiameter = (int) DimensionsHelper.convertDpToPixel(45, _screen);
		int arrowLength = circleDiameter / 3 * 2;
		int margin = (int) DimensionsHelper.convertDpToPixel(12, _screen);

		Size circleSize = new Size(circleDiameter, circleDiameter);
		Point circleOrigin = null;
		Point textViewOrigin = null;
		Point arrowOrigin = null;
		// The text width defaults to four fifths of the display width; the tablet branch narrows
		// it to one third.
		int textWidth = _displayWidth / 5 * 4;
		if(_screen.isTablet()){
			circleOrigin = new Point(
					cardBackBounds.centerX() + margin,
					cardBackBounds.centerY() - circleDiameter / 2 - margin);
			textViewOrigin = new Point(
					circleOrigin.x + arrowLength + circleDiameter / 2,
					circleOrigin.y - arrowLength - circleDiameter / 2);
			arrowOrigin = new Point(- 2 * circleDiameter, (int) (- 2.5f * circleDiameter));
			textWidth = _displayWidth / 3;


		}else{
			// The circle sits right of the flip image's center by the margin and is raised by half
			// a diameter plus the margin; with 90 px and 24 px that is 69 px up. The text is
			// placed 1.5 diameters above the circle, 135 px here.
			circleOrigin = new Point(
					cardBackBounds.centerX() + margin,
					cardBackBounds.centerY() - circleDiameter / 2 - margin);
			textViewOrigin = new Point(
					circleOrigin.x,
					circleOrigin.y - (int) (1.5f * circleDiameter));
			// On a 1080 px wide display, the x offset is -864 and becomes -816 after adding two 24
			// px margins; y is -2.5 diameters, -225 px.
			arrowOrigin = new Point(_displayWidth / 5 * -4, (int) (- 2.5f * circleDiameter));

			arrowOrigin.set(arrowOrigin.x + 2 * margin, arrowOrigin.y);

			// For the card at position 0, the text moves to the flip image's vertical center and
			// the arrow's y flips sign and shrinks: -225 * -0.45 gives 101.
			if (_tooltipCardPosition == 0) {
				textViewOrigin.set(textViewOrigin.x, cardBackBounds.centerY());
				arrowOrigin.set(arrowOrigin.x, (int) (arrowOrigin.y * -0.45f));
			}
		}

		gameCardCircleTooltip = new CircleTooltip(
				circleOrigin, circleSize, getString(R.string.tooltip_home_card_back),
				textViewOrigin, arrowOrigin,
				-1, -1, textWidth);

		if(_screen.isTablet()){
			// Tablet swipe tooltip: centered horizontally at three quarters of the height. On a
			// 1920 px wide display, size width is 1280, the right arrow offset is -480, and the
			// text width is 1280 - 240 = 1040.
			Point origin = new Point(_displayWidth / 2, 3 * (_displayHeight / 4));
			Size size = new Size(2 * (_displayWidth / 3), (int) DimensionsHelper.convertDpToPixel(10, _screen));
			Point arrowLeftDisplacement = new Point(0, 0);
			Point arrowRightDisplacement = new Point(- (origin.x / 2), 20);
			gameCardDoubleArrowTooltip = new DoubleArrowTooltip(
					origin, size, getString(R.string.tooltip_home_card_swipe),
					arrowLeftDisplacement, arrowRightDisplacement,
					-1, -1, size.getWidth() - (origin.x / 4));
		}else{
			// Phone swipe tooltip: centered on the display, 10 dp wide and a quarter of the
			// display height tall; the right arrow is shifted left by two fifths of the width and
			// down by a third of origin.y.
			Point origin = new Point(_displayWidth / 2, _displayHeight / 2);
			Size size = new Size((int) DimensionsHelper.convertDpToPixel(10, _screen), _displayHeight / 4);
			Point arrowLeftDisplacement = new Point(0, 0);
			Point arrowRightDisplacement = new Point(- 2 * (_displayWidth / 5), origin.y / 3);

			gameCardDoubleArrowTooltip = new DoubleArrowTooltip(
					origin, size, getString(R.string.tooltip_home_card_swipe),
					arrowLeftDisplacement, arrowRightDisplacement,
					-1, -1, 4 * (_displayWidth / 5));
		}

	}

	/**
	 * Opens a new GameInstantLotteryFragment on the screen when clicked.
	 */
	public class InstantLotteryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MainScreenFragment instantLotteryFragment = GameInstantLotteryFragment
					.newInstance();
			_screen.addFragment(instantLotteryFragment);

		}
	}

}
