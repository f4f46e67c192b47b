/*
 * Lets the player pick the Totoloto lucky number, either on a 13-number card or from a horizontal
 * chart of how often each number has occurred. Each pick is pushed to the owning game screen on
 * tablets, or to the GameTotolotoFragment on phones, both captured in onAttach. The charts icon
 * cross-fades the card into the chart and fills the adapter from _stats. The hand icon fades back
 * and empties the adapter after a delay. When no statistics were passed in, the fragment registers
 * itself as the statistics listener so a later onSucessRequest can supply them.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.constants.Constants.DialogsEnum;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;
import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;
import pt.inm.jscml.interfaces.ITotoStatisticsRequestListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.CardView.OnNumberClickListener;
import pt.inm.jscml.views.CardView.SelectionStyle;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

public class LuckyNumbersFragments extends BaseFragment implements ITotoStatisticsRequestListener {

	private static final String TAG = LuckyNumbersFragments.class.getName();
	/**
	 * Argument keys are prefixed with the class name so they stay distinct from other entries in
	 * the same Bundle.
	 */
	private static final String KEY_LUCKY_NUMBER = TAG + "number";
	private static final String KEY_STATS = TAG + "stats";
	private static final String KEY_IS_BLIND = TAG + "blind";

	/**
	 * Used for both cross-fades, and added together in the hand listener to time the delayed
	 * adapter clear.
	 */
	public static final int FADE_DURATION = 500;
	public static final int FADE_DELAY = 50;

	private TextView _backValues;
	private CardView _cardView;
	private View _actionBar;
	private ImageView charts;
	private ImageView hand;
	private HListView chartListView;
	private RelativeLayout starsLayout;
	private RelativeLayout chartsLayout;
	private boolean _onCharts = true;

	/**
	 * 0 means no lucky number is chosen; the label and card selection are derived from this value.
	 */
	private int _selectedNumber;
	private boolean _isBlind;

	private List<StatisticsNumberEntry> _stats;
	private TotolotoNumbersListViewAdapter _hlNumbersAdapter;
	private boolean _canViewStats;

	/**
	 * Only one of these two owners is set, chosen in onAttach by isTablet(); every selection
	 * change goes to whichever one is set.
	 */
	private GameTotolotoFragment _currentFragment;
	private PlayGameTotolotoScreen _playGameScreen;
	/**
	 * Holds the delayed clear posted by the hand listener, so the charts listener can cancel it.
	 */
	private final Handler _clearHandler = new Handler();

	/**
	 * Static, so the list built on first request is returned by every later instance, with
	 * positions measured when it was first built.
	 */
	private static ArrayList<Tooltip> statisticsTooltips;

	/**
	 * The helper is required, since onCreate reads its lucky number. The stats list may be null or
	 * empty, which leaves the charts on the retry dialog path.
	 */
	public static LuckyNumbersFragments newInstance(TotolotoBetHelper luckyNumber, boolean blind, ArrayList<StatisticsNumberEntry> stats) {

		LuckyNumbersFragments f = new LuckyNumbersFragments();
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_LUCKY_NUMBER, luckyNumber);
		bundle.putBoolean(KEY_IS_BLIND, blind);
		bundle.putParcelableArrayList(KEY_STATS, stats);
		f.setArguments(bundle);

		return f;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The phone cast assumes MainScreen's current fragment is a GameTotolotoFragment, and the
		// tablet cast assumes the host activity is a PlayGameTotolotoScreen.
		if (!_screen.isTablet()) {
			_currentFragment = (GameTotolotoFragment) ((MainScreen) _screen).getCurrentFragment();
		} else {
			_playGameScreen = (PlayGameTotolotoScreen) _screen;
		}
	}

	@Override
	public void onDetach() {
		// Unregisters from the phone fragment and drops both owners, so statistics callbacks and
		// selection updates stop reaching a detached fragment.
		super.onDetach();
		if (_currentFragment != null) {
			_currentFragment.setStatisticsListener(null);
		}
		_currentFragment = null;
		_playGameScreen = null;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.totoloto_big_luckynumbers, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read here rather than in doFindViews because the view code below depends
		// on _selectedNumber, _isBlind and _stats.
		Bundle bundle = getArguments();
		TotolotoBetHelper luckyNumber = bundle.getParcelable(KEY_LUCKY_NUMBER);
		_selectedNumber = luckyNumber.getLuckyNumber();
		_isBlind = bundle.getBoolean(KEY_IS_BLIND);
		_stats = bundle.getParcelableArrayList(KEY_STATS);
	}

	@Override
	protected void doFindViews(ViewGroup rootView) {
		_cardView = (CardView) rootView.findViewById(R.id.card_view_lucky_numbers);
		starsLayout = (RelativeLayout) rootView.findViewById(R.id.stars_layout);
		chartsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_charts);
		charts = (ImageView) rootView.findViewById(R.id.totoloto_charts_icon);
		hand = (ImageView) rootView.findViewById(R.id.totoloto_hand_icon);
		chartListView = (HListView) chartsLayout.findViewById(R.id.hlv_chart_numbers);

		List<Integer> selectedNumbers = new LinkedList<Integer>();
		selectedNumbers.add(_selectedNumber);

		// Decides whether the charts icon opens the chart directly or shows the offline dialog;
		// onSucessRequest later sets it to true.
		_canViewStats = (_stats != null && _stats.size() > 0 ? true : false);

		_actionBar = rootView.findViewById(R.id.action_bar_grid);
		_actionBar.setBackgroundResource(R.drawable.lucky_number_top_rounded_corners);

		_backValues = (TextView) rootView.findViewById(R.id.back_values);
		_backValues.setText(_screen.getString(R.string.lucky_number));
		_backValues.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		_backValues.setTextColor(getResources().getColor(R.color.white));
		_backValues.setGravity(Gravity.CENTER);

		// A positive number replaces the generic label, so a number of 0 keeps the lucky number
		// text.
		if (_selectedNumber > 0) {
			_backValues.setText(String.valueOf(_selectedNumber));
		}

		// Lays the 13 lucky-number candidates out as four columns, with the current number
		// pre-selected as a star.
		_cardView.setNumberOfColumns(4);
		_cardView.setNumberOfNumbers(13);
		_cardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
		_cardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
		_cardView.setSelectedFontColor(getResources().getColor(R.color.white));
		_cardView.setSelectionStyle(SelectionStyle.SELECTION_STYLE_STAR_TLT);
		_cardView.setSelectedNumbers(selectedNumbers);
		_cardView.setSelectedBackgroundColor(getResources().getColor(R.color.totoloto_bg_dark_color));
		// In blind mode the card numbers are hidden, and the charts and number listeners are never
		// attached.
		if (_screen.isTablet()) {
			_cardView.setHideCardNumbersTablet(_isBlind);
		} else {
			_cardView.setHideCardNumbers(_isBlind);
		}

		// show the charts, or ask to retry when no statistics are available
		if (!_isBlind) {
			charts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (_canViewStats) {
						// Cancels a pending clear from a recent hand click; otherwise the adapter
						// could be emptied after it is refilled here, up to 600 ms later.
						_clearHandler.removeCallbacksAndMessages(null);
						// The ArrayAdapter's own list sets the row count, so the rows are rebuilt
						// from _stats each time the chart opens.
						_hlNumbersAdapter.clear();
						for (StatisticsNumberEntry number : _stats) {
							_hlNumbersAdapter.add(number);
						}
						if (_selectedNumber > 0) {
							_backValues.setText(String.valueOf(_selectedNumber));
						}
						AnimationFactory.fadeBetween(starsLayout, chartsLayout, FADE_DURATION, FADE_DELAY, true, true);
						_onCharts = false;
					} else {
						// Registering first lets a statistics result that arrives after the dialog
						// reach onSucessRequest.
						if (_screen.isTablet()) {
							_playGameScreen.setStatisticsListener(LuckyNumbersFragments.this);
						} else {
							_currentFragment.setStatisticsListener(LuckyNumbersFragments.this);
						}
						_screen.showConfirmDialog(null, getString(R.string.statistics_offline), getString(R.string.continue_label),
								getString(R.string.try_again_label), DialogsEnum.STATISTICS_DIALOG_ID.ordinal());
					}
					// _onCharts is true while the card is shown and false once the charts icon
					// opens the charts; it stays true when the offline dialog is shown instead.
				}
			});
		}

		// on the charts layout
		// once clicked goes back to the card and shows
		// the selected number
		hand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// save actual selected number
				int num = _selectedNumber;
				_onCharts = true;
				// Reapplies the remembered number to the card, because selections made in the
				// chart only update _selectedNumber and the label.
				if (num > -1) {
					// show previous selected number if existing
					List<Integer> numbers = new ArrayList<Integer>();
					numbers.add(num);
					_cardView.setSelectedNumbers(numbers);
					_cardView.invalidate();
				}
				AnimationFactory.fadeBetween(chartsLayout, starsLayout, FADE_DURATION, FADE_DELAY, true, true);

				// With FADE_DURATION 500 and FADE_DELAY 50, the clear runs 600 ms later, after the
				// fade back to the card has finished.
				_clearHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// change the text also
						if (_selectedNumber > 0) {
							_backValues.setText(String.valueOf(_selectedNumber));
						} else {
							_backValues.setText(_screen.getString(R.string.lucky_number));
						}
						_hlNumbersAdapter.clear();
					}
				}, FADE_DURATION + FADE_DELAY + 50);
			}
		});
		// Starts with an empty backing list, so the chart shows no rows until the charts icon adds
		// the entries.
		chartListView.setAdapter(_hlNumbersAdapter = new TotolotoNumbersListViewAdapter(getActivity(), _stats));
	}

	/**
	 * Inverted on purpose: _onCharts is false while the chart is showing.
	 */
	public boolean isOnStatistics() {
		return !_onCharts;
	}

	/**
	 * Builds the tooltips only while the chart is visible, so the list is null if the chart has
	 * never been shown by any instance.
	 */
	public ArrayList<Tooltip> getStatisticsTip() {
		if (!_onCharts) {
			tryCreateStatisticsTooltips();
		}
		return statisticsTooltips;
	}

	/**
	 * Positions depend on the hand icon's on-screen rectangle and the display size, so the hand
	 * must already be laid out.
	 */
	private void tryCreateStatisticsTooltips() {
		if (statisticsTooltips == null) {
			statisticsTooltips = new ArrayList<Tooltip>();

			int size = 0;
			Point anchor = null;
			Point textPosition = null;
			Point offset = null;
			Size radio = null;
			Size rect = null;
			int alignAnchor = 0;

			Rect myLittleHand = new Rect();
			hand.getGlobalVisibleRect(myLittleHand);
			int shortDividerSize = (int) DimensionsHelper.convertDpToPixel(5, _screen);

			if (_screen.isTablet()) {
				size = (int) DimensionsHelper.convertDpToPixel(35, _screen);
				anchor = new Point(myLittleHand.centerX(), myLittleHand.top);
				radio = new Size(size, size);
				// position text
				textPosition = new Point(anchor.x - size, anchor.y + size);
				// With a 1200 px wide display and size 70, offset.x is -330, and alignAnchor
				// simplifies to -offset.x, which is 330.
				offset = new Point(-(_displayWidth / 3 - size), size);
				alignAnchor = anchor.x - (anchor.x + offset.x);
			} else {
				size = (int) DimensionsHelper.convertDpToPixel(35, _screen);
				anchor = new Point(myLittleHand.centerX(), myLittleHand.top - shortDividerSize - Constants.DP_5);
				radio = new Size(size, size);
				textPosition = new Point(anchor.x - size, anchor.y - size);
				// With a 1080 px wide display and size 105, the text offset is (-645, -210) from
				// the circle above the hand.
				offset = new Point(-(_displayWidth / 2 + size), -(radio.getWidth() * 2));
				alignAnchor = _displayWidth / 2;
			}
			CircleTooltip statsOffTip = new CircleTooltip(anchor, radio, _screen.getString(R.string.tooltip_game_detail_statistics_back_to_manual),
					textPosition, offset, -1, -1, alignAnchor);

			if (_screen.isTablet()) {
				size = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				// Points at the chart area right of centre, at mid-height, to explain tapping a
				// bar to pick a number.
				anchor = new Point((_displayWidth / 2) + (_displayWidth / 12), _displayHeight / 2);
				radio = new Size(size, size);
				textPosition = new Point(0, 0);
				offset = new Point(-(_displayWidth / 3), -size);
				alignAnchor = _displayWidth / 4;
			} else {
				size = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				anchor = new Point((_displayWidth / 4) * 3 + 0, _displayHeight / 2);
				radio = new Size(size, size);
				textPosition = new Point(0, 0);
				offset = new Point(-(_displayWidth / 2 + size), -size);
				alignAnchor = _displayWidth / 2;
			}
			RadioTooltip numberTip = new RadioTooltip(anchor, radio, _screen.getString(R.string.tooltip_game_detail_statistics_select_number), textPosition, offset,
					1, -1, alignAnchor);

			int size2 = (int) DimensionsHelper.convertDpToPixel(10, _screen);
			if (_screen.isTablet()) {
				// A flat double arrow, 10 dp tall, across the chart to show that it scrolls
				// sideways; it is narrower on tablets (a fifth of the width) than on phones
				// (half).
				size = _displayWidth / 5;
				anchor = new Point(_displayWidth / 2, (_displayHeight / 6) * 4);
				rect = new Size(size, size2);
				textPosition = new Point(0, 0);
				offset = new Point(-rect.getWidth(), size2 * 2);
				alignAnchor = rect.getWidth() * 2;
			} else {
				size = _displayWidth / 2;
				anchor = new Point(_displayWidth / 2, (_displayHeight / 3) * 2);
				rect = new Size(size, size2);
				textPosition = new Point(0, 0);
				offset = new Point(-((_displayWidth / 5) * 2), size2 * 2);
				alignAnchor = (_displayWidth / 5) * 4;
			}
			DoubleArrowTooltip scrollTip = new DoubleArrowTooltip(anchor, rect, _screen.getString(R.string.tooltip_game_detail_statistics_scroll_statistics),
					textPosition, offset, -1, -1, alignAnchor);

			// Added in scroll, back-to-card, select-number order.
			statisticsTooltips.add(scrollTip);
			statisticsTooltips.add(statsOffTip);
			statisticsTooltips.add(numberTip);
		}
	}

	@Override
	protected void doAddListeners() {
		// Blind bets get no card listener, so the card stays read-only.
		if (!_isBlind) {
			_cardView.setOnNumberClickListener(new OnNumberClickListener() {

				@Override
				public boolean onClick(int number) {

					// Tapping the current number deselects it: the number becomes 0, the label
					// resets, the owner is told 0, and false is returned.
					if (number == _selectedNumber) {
						_selectedNumber = 0;
						_backValues.setText(_screen.getString(R.string.lucky_number));
						_cardView.setSelectedNumbers(new LinkedList<Integer>()); // clear
						if (_screen.isTablet()) {
							_playGameScreen.updateLuckyNumber(_selectedNumber);
						} else {
							_currentFragment.setLuckyNumber(_selectedNumber);
						}
						return false;
					}

					// A new number is sent to the owner before local state changes. The card's
					// selection list is then emptied, and true is returned.
					if (_screen.isTablet()) {
						_playGameScreen.updateLuckyNumber(number);
					} else {
						_currentFragment.setLuckyNumber(number);
					}

					_selectedNumber = number;
					_backValues.setText(String.valueOf(_selectedNumber));
					_cardView.setSelectedNumbers(new LinkedList<Integer>());

					return true;
				}
			});
		}
	}

	// ######################
	// ITotoStatisticsRequestListener
	// ######################
	@Override
	public void onSucessRequest(GetStatisticsForTotolotoContainerData results) {
		// Replaces both the list and the adapter, because the adapter keeps the list it was built
		// with. The next charts click then fills the chart instead of showing the dialog.
		_stats = results.getLuckyNumbers();
		chartListView.setAdapter(_hlNumbersAdapter = new TotolotoNumbersListViewAdapter(getActivity(), _stats));
		_canViewStats = true;
		_screen.dismissLoader();
	}

	/**
	 * Row count comes from the ArrayAdapter's backing list, filled by add(), while each row's data
	 * is read by position from the separate _stats list.
	 */
	private class TotolotoNumbersListViewAdapter extends ArrayAdapter<StatisticsNumberEntry> {
		private int _max;
		private List<StatisticsNumberEntry> _stats;

		public TotolotoNumbersListViewAdapter(Context context, List<StatisticsNumberEntry> stats) {
			// The backing list passed to the superclass starts empty and is independent of stats.
			super(context, 0, new LinkedList<StatisticsNumberEntry>());
			_stats = stats;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final StatisticsNumberEntry stat = _stats.get(position);
			if (position == 0) {
				// Bars are scaled against the occurrences of the entry at position 0, captured
				// when that row is bound.
				_max = stat.getOccurrences();
			}

			TotolotoNumberListViewHolder holder;
			if (convertView == null) {
				holder = new TotolotoNumberListViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.chart_item_totoloto, null);
				holder.number = (TextView) convertView.findViewById(R.id.tv_number);
				holder.pbar = (ProgressBar) convertView.findViewById(R.id.progressbar_number);
				convertView.setTag(holder);
			} else {
				holder = (TotolotoNumberListViewHolder) convertView.getTag();
			}
			holder.pbar.setSelected(!_isBlind && stat.getNumber() == _selectedNumber);
			// With 40 occurrences at position 0, an entry with 30 fills 30*100/40 = 75 percent of
			// its bar.
			holder.pbar.setProgress((stat.getOccurrences() * 100) / _max);
			holder.number.setText(String.valueOf(stat.getNumber()));
			holder.number.setSelected(!_isBlind && stat.getNumber() == _selectedNumber);
			// select current pos
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!_isBlind) {
						// Picking from the chart only updates the stored number, the label and the
						// owner; the card is refreshed when the hand icon returns to it.
						_selectedNumber = stat.getNumber();
						_backValues.setText(String.valueOf(_selectedNumber));

						if (_screen.isTablet()) {
							_playGameScreen.updateLuckyNumber(_selectedNumber);
						} else {
							_currentFragment.setLuckyNumber(_selectedNumber);
						}
						// Rebinds all rows so the selected highlight moves to the newly picked
						// bar.
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the two child views per row so recycled rows skip findViewById.
		 */
		public class TotolotoNumberListViewHolder {
			public TextView number;
			public ProgressBar pbar;
		}
	}
}
