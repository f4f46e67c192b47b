/*
 * Shows, in a dialog, how a checked bet did in one contest: the contest label, number and date,
 * the drawn key, one chip per prize tier, the chosen tier's detail and the total won, and a pager
 * with one page per bet entry (per matched code for SM and SOM). Each constructor stores one
 * response type, and the game type constant then decides which key row findViews looks up, which
 * populate method reads which data field and which pager adapter is built. Prize chips share
 * _currentPrizeSelected, so one chip at a time is marked selected and its tier fills the quantity,
 * hits and value fields. The key row and the pages meet through _numberViews and _starViews: each
 * adapter's populateNumbers marks the drawn numbers that the current bet matched. It runs for page
 * zero on creation and again on each page change.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.JokerContestData;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.response.howmuchiwon.AnnuityBetEntryWithMatchedNumbersData;
import pt.inm.jscml.http.entities.response.howmuchiwon.AnnuityPrizeWithQuantityData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesAnnuityResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesEuromillionsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesJokerResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesSmResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesTotolotoResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.EuroMillionsPrizeWithQuantityData;
import pt.inm.jscml.http.entities.response.howmuchiwon.EuromillionsBetEntryWithMatchedNumbersData;
import pt.inm.jscml.http.entities.response.howmuchiwon.JokerBetWithMatchedNumberData;
import pt.inm.jscml.http.entities.response.howmuchiwon.TotolotoPrizeWithQuantityData;
import pt.inm.jscml.http.entities.response.howmuchiwon.TotolotoWithMatchedNumbersData;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;

public class HowMuchIEarnSearchDialogFragment extends DialogFragment {

	/**
	 * Game type constants. They are also the keys of _gameLabels and pick the layout and adapter
	 * branches in findViews and addListeners, so a new game needs a value here and a branch in
	 * each of those places.
	 */
	public static final int GAME_TYPE_EUROMILLIONS = 0;
	public static final int GAME_TYPE_TOTOLOTO = 1;
	public static final int GAME_TYPE_JOKER = 2;
	public static final int GAME_TYPE_SM = 3;
	public static final int GAME_TYPE_SOM = 4;
	public static final int GAME_TYPE_ANNUITY = 5;

	/**
	 * Character made from code 186 and appended after a prize order number in every chip label, so
	 * order 3 is shown as "3" followed by this character.
	 */
	private static final char ORDER_CHARACTER = 186;

	/**
	 * Game labels keyed by the GAME_TYPE constants and filled in findViews. The 3 is only an
	 * initial capacity; SparseArray grows to hold all six entries.
	 */
	private final SparseArray<String> _gameLabels = new SparseArray<String>(3);

	/**
	 * Header, prize detail and key row views. The key row fields are looked up per game in
	 * findViews, so _sixthNumber is set only for annuity, _secondStar only for Euromillions and
	 * Joker, and _smLabel and _smCodeLabel only for SM and SOM. Fields a game doesn't use stay
	 * null.
	 */
	private TextView _dialogGamelabel, _dialogExtractionNumber, _dialogExtractionDate, _prizeDetailQuantity, _prizeHitDescription,
		_prizeDetailValue, _prizesTotalValue, _firstNumber, _secondNumber, _thirdNumber, _fourthNumber, _fifthNumber, _sixthNumber, _smLabel, _smCodeLabel,
		_firstStar, _secondStar;
	private ViewPager _searchDialogPager;
	/**
	 * Adapter of the pager. It is created by whichever populate method runs, and addListeners
	 * calls populateNumbers on it, so it must be non-null by the time that method reaches its
	 * first call.
	 */
	private CustomPagerAdapter _adapter;
	/**
	 * Arrows, confirm and close buttons, and the key row layouts. _jokerKeyLayout holds the
	 * annuity key layout when the game is annuity and the Joker one when the game is Joker.
	 * _currentPrizeSelected is the prize chip now marked selected, or null before the first chip
	 * is built.
	 */
	private View _searchDialogContentLeft, _searchDialogContentRight, _searchDialogConfirm, _totolotoKeyLayout, _euromillionsKeyLayout,
		_jokerKeyLayout, _currentPrizeSelected, _closeDialog;
	/**
	 * Container that the populate methods fill with one prize chip per tier.
	 */
	private ViewGroup _prizesListLayout;
	private CirclePageIndicator _circlePageIndicator;
	/**
	 * Drawn number views in display order. Adapters index these in step with the sorted extraction
	 * lists, so view i must show element i of the list it is compared with. For Joker the list
	 * also holds the two star views, giving seven views, one per digit.
	 */
	private ArrayList<TextView> _numberViews;
	/**
	 * Star or extra views, indexed in step with the sorted star list. The Joker branch never
	 * builds this list.
	 */
	private ArrayList<TextView> _starViews;

	private final Screen _screen;
	private final int _currentGameType;
	/**
	 * Lucky number of the checked Totoloto bet. Only the Totoloto branch sets it, and the Totoloto
	 * adapter reads it for every page.
	 */
	private String _luckyNumber;
	/**
	 * Contest shown in the header. Only its composite number is read here.
	 */
	private ContestData _selectedContest;
	/**
	 * Exactly one of these five response fields is set, by the constructor that was used. The
	 * populate method picked by _currentGameType reads its own field, so the game type passed in
	 * must match the data type, or that method dereferences a null field.
	 */
	private CheckBetPrizesAnnuityResponseData _annuityData;
	private CheckBetPrizesEuromillionsResponseData _euromillionsData;
	private CheckBetPrizesJokerResponseData _jokerData;
	private CheckBetPrizesSmResponseData _smData;
	private CheckBetPrizesTotolotoResponseData _totolotoData;

	/**
	 * Annuity constructor. gameType is stored separately and is expected to be GAME_TYPE_ANNUITY,
	 * since only that value routes to populateAnnuityViews, which reads _annuityData.
	 */
	public HowMuchIEarnSearchDialogFragment(final Screen screen, final int gameType, final CheckBetPrizesAnnuityResponseData betPrizeData,
		final AnnuityContestData selectedContest) {
		this._screen = screen;
		this._annuityData = betPrizeData;
		this._currentGameType = gameType;
		this._selectedContest = selectedContest;
	}

	/**
	 * Euromillions constructor, expected with GAME_TYPE_EUROMILLIONS so populateEuromillionsViews
	 * reads the data stored here.
	 */
	public HowMuchIEarnSearchDialogFragment(final Screen screen, final int gameType,
		final CheckBetPrizesEuromillionsResponseData betPrizeData, final EuromillionsContestData selectedContest) {
		this._screen = screen;
		this._euromillionsData = betPrizeData;
		this._currentGameType = gameType;
		this._selectedContest = selectedContest;
	}

	/**
	 * Joker constructor, expected with GAME_TYPE_JOKER. The response holds a single bet, which
	 * becomes the only pager page.
	 */
	public HowMuchIEarnSearchDialogFragment(final Screen screen, final int gameType, final CheckBetPrizesJokerResponseData betPrizeData,
		final JokerContestData selectedContest) {
		this._screen = screen;
		this._jokerData = betPrizeData;
		this._currentGameType = gameType;
		this._selectedContest = selectedContest;
	}

	/**
	 * SM constructor. Both GAME_TYPE_SM and GAME_TYPE_SOM route to populateSmViews, so either one
	 * fits this data.
	 */
	public HowMuchIEarnSearchDialogFragment(final Screen screen, final int gameType, final CheckBetPrizesSmResponseData betPrizeData,
		final SmContestData selectedContest) {
		this._screen = screen;
		this._smData = betPrizeData;
		this._currentGameType = gameType;
		this._selectedContest = selectedContest;
	}

	/**
	 * Totoloto constructor, expected with GAME_TYPE_TOTOLOTO.
	 */
	public HowMuchIEarnSearchDialogFragment(final Screen screen, final int gameType, final CheckBetPrizesTotolotoResponseData betPrizeData,
		final TotolotoContestData selectedContest) {
		this._screen = screen;
		this._totolotoData = betPrizeData;
		this._currentGameType = gameType;
		this._selectedContest = selectedContest;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dlg = super.onCreateDialog(savedInstanceState);
		// The window feature must be requested before any content is set on the dialog, which is
		// why it is done right after the base dialog is built and before it is returned.
		dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dlg;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without attaching to the container; the dialog attaches the returned view
		// itself.
		final View view = inflater.inflate(R.layout.how_much_i_earn_search_dialog, container, false);
		// On tablets the layout's own background is kept. On other devices a margin drawable is
		// used, to pair with the transparent dimmed style chosen in onAttach.
		if (!this._screen.isTablet()) {
			view.setBackgroundResource(R.drawable.dialog_margin_transparent_black);
		}
		// Looks up the views first, since addListeners and the populate methods it calls write
		// into them.
		this.findViews(view);
		// Reset before any chip is built. The fragment is retained across recreation, so this
		// field can still point at a chip from the old view tree. A null here makes the first chip
		// built in the new tree the selected one.
		this._currentPrizeSelected = null;
		// Fills every view and wires every listener. It has to come after findViews, which sets
		// the views it uses.
		this.addListeners();
		return view;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// setStyle has to be called before the dialog is created, and onAttach runs before
		// onCreateDialog, so the style applies to the first dialog built.
		if (!this._screen.isTablet()) {
			this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Transparent_Dimmed);
		}
		// Keeps the instance and its stored response data across configuration changes. The views
		// are rebuilt in onCreateView, which is why the selected chip is reset there.
		this.setRetainInstance(true); //preserve on orientation change

	}

	private void findViews(final View view) {
		// Labels are loaded here rather than in the constructor, since getString needs the
		// fragment attached to a context. The keys 0 to 5 match the GAME_TYPE constants.
		this._gameLabels.put(0, getString(R.string.euromillions_label));
		this._gameLabels.put(1, getString(R.string.totoloto_label));
		this._gameLabels.put(2, getString(R.string.joker_label));
		this._gameLabels.put(3, getString(R.string.sm_label));
		this._gameLabels.put(4, getString(R.string.som_label));
		this._gameLabels.put(5, getString(R.string.annuity_label));
		//view pager and layout containing labels (used in all games)
		this._dialogGamelabel = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_game_label);
		// Header, prize detail, total, pager, arrow and indicator views shared by every game.
		this._dialogExtractionNumber = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_extraction_number);
		this._dialogExtractionDate = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_extration_date);
		this._prizesListLayout = (ViewGroup) view.findViewById(R.id.keys_and_results_tab_prize_list_layout);
		this._prizeDetailQuantity = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_quantity_text);
		this._prizeHitDescription = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_hits_text);
		this._prizeDetailValue = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_prize_value_text);
		this._prizesTotalValue = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_total_winnings_value);
		this._searchDialogPager = (ViewPager) view.findViewById(R.id.how_much_i_earn_search_dialog_content_pager);
		this._searchDialogContentLeft = view.findViewById(R.id.how_much_i_earn_search_dialog_content_left);
		this._searchDialogContentRight = view.findViewById(R.id.how_much_i_earn_search_dialog_content_right);
		this._searchDialogConfirm = view.findViewById(R.id.how_much_i_earn_search_dialog_confirm);
		this._closeDialog = view.findViewById(R.id.close_dialog);
		this._circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);

		//Different key layout by gameType

		if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_EUROMILLIONS) {
			// Euromillions key row: five numbers and two stars. The populate method later adds
			// these views to _numberViews and _starViews in this order.
			this._euromillionsKeyLayout = view.findViewById(R.id.search_dialog_euromillions_numbers_and_stars);
			this._euromillionsKeyLayout.setVisibility(View.VISIBLE);
			this._firstNumber = (TextView) view.findViewById(R.id.search_dialog_euromillions_numbers_first);
			this._secondNumber = (TextView) view.findViewById(R.id.search_dialog_euromillions_numbers_second);
			this._thirdNumber = (TextView) view.findViewById(R.id.search_dialog_euromillions_numbers_third);
			this._fourthNumber = (TextView) view.findViewById(R.id.search_dialog_euromillions_numbers_fourth);
			this._fifthNumber = (TextView) view.findViewById(R.id.search_dialog_euromillions_numbers_fifth);
			this._firstStar = (TextView) view.findViewById(R.id.search_dialog_euromillions_stars_first);
			this._secondStar = (TextView) view.findViewById(R.id.search_dialog_euromillions_stars_second);
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_ANNUITY) {
			// Annuity key row: six numbers and one star, stored in _jokerKeyLayout.
			this._jokerKeyLayout = view.findViewById(R.id.search_dialog_annuity_numbers_and_stars);
			this._jokerKeyLayout.setVisibility(View.VISIBLE);
			this._firstNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_first);
			this._secondNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_second);
			this._thirdNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_third);
			this._fourthNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_fourth);
			this._fifthNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_fifth);
			this._sixthNumber = (TextView) view.findViewById(R.id.search_dialog_annuity_numbers_sixth);
			this._firstStar = (TextView) view.findViewById(R.id.search_dialog_annuity_stars_first);

		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_JOKER) {
			// Joker key row: seven single-digit views. The two star fields simply hold the sixth
			// and seventh digits.
			this._jokerKeyLayout = view.findViewById(R.id.search_dialog_joker_numbers_and_stars);
			this._jokerKeyLayout.setVisibility(View.VISIBLE);
			this._firstNumber = (TextView) view.findViewById(R.id.search_dialog_joker_numbers_first);
			this._secondNumber = (TextView) view.findViewById(R.id.search_dialog_joker_numbers_second);
			this._thirdNumber = (TextView) view.findViewById(R.id.search_dialog_joker_numbers_third);
			this._fourthNumber = (TextView) view.findViewById(R.id.search_dialog_joker_numbers_fourth);
			this._fifthNumber = (TextView) view.findViewById(R.id.search_dialog_joker_numbers_fifth);
			this._firstStar = (TextView) view.findViewById(R.id.search_dialog_joker_stars_first);
			this._secondStar = (TextView) view.findViewById(R.id.search_dialog_joker_stars_second);
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_TOTOLOTO) {
			// Totoloto key row: five numbers and one lucky number. _secondStar stays unset.
			this._totolotoKeyLayout = view.findViewById(R.id.search_dialog_totoloto_numbers_and_stars);
			this._totolotoKeyLayout.setVisibility(View.VISIBLE);
			this._firstNumber = (TextView) view.findViewById(R.id.search_dialog_totoloto_numbers_first);
			this._secondNumber = (TextView) view.findViewById(R.id.search_dialog_totoloto_numbers_second);
			this._thirdNumber = (TextView) view.findViewById(R.id.search_dialog_totoloto_numbers_third);
			this._fourthNumber = (TextView) view.findViewById(R.id.search_dialog_totoloto_numbers_fourth);
			this._fifthNumber = (TextView) view.findViewById(R.id.search_dialog_totoloto_numbers_fifth);
			this._firstStar = (TextView) view.findViewById(R.id.search_dialog_totoloto_stars_first);

		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_SM
			|| this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_SOM) {
			// SM and SOM have no key row; only the two labels that populateSmViews rewrites are
			// looked up.
			this._smLabel = (TextView) view.findViewById(R.id.how_much_i_earn_search_dialog_winner_numbers_label);
			this._smCodeLabel = (TextView) view.findViewById(R.id.keys_and_results_tab_prizes_label);
		}
	}

	private void addListeners() {
		// Dispatches on the game type to the populate method that builds the adapter. A value
		// outside the six constants leaves _adapter null, so the call to populateNumbers that
		// follows would throw.
		if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_EUROMILLIONS) {
			this.populateEuromillionsViews();
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_ANNUITY) {
			this.populateAnnuityViews();
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_JOKER) {
			this.populateJokerViews();
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_TOTOLOTO) {
			this.populateTotolotoViews();
		} else if (this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_SM
			|| this._currentGameType == HowMuchIEarnSearchDialogFragment.GAME_TYPE_SOM) {
			this.populateSmViews();
		}
		// Marks the key row for the first page. This runs after the populate method has built
		// _numberViews and _starViews, which the adapter reads.
		this._adapter.populateNumbers(0);
		// The pager starts on page zero, so there is nothing to the left. The right arrow is
		// hidden too when there is only one page, or none.
		this._searchDialogContentLeft.setVisibility(View.INVISIBLE);
		if (this._searchDialogPager.getAdapter().getCount() < 2) {
			this._searchDialogContentRight.setVisibility(View.INVISIBLE);
		}
		// The indicator is bound to the pager and coloured only when the page count isn't exactly
		// one, so a lone bet shows no dots.
		if (this._adapter.getCount() != 1) {
			this._circlePageIndicator.setViewPager(this._searchDialogPager);
			this._circlePageIndicator.setFillColor(this.getResources().getColor(R.color.green_background));
			this._circlePageIndicator.setPageColor(this.getResources().getColor(R.color.dark_gray));
		}

		// Left arrow: moves back one page when not already on the first and shows the right arrow,
		// since a later page now exists. It hides itself after landing on page zero. From page 1
		// of 3, currentPosition goes to 0, page 0 is shown and the arrow hides.
		this._searchDialogContentLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				int currentPosition = HowMuchIEarnSearchDialogFragment.this._searchDialogPager.getCurrentItem();
				if (currentPosition > 0) {
					currentPosition--;
					HowMuchIEarnSearchDialogFragment.this._searchDialogPager.setCurrentItem(currentPosition);
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentRight.setVisibility(View.VISIBLE);
				}
				// Checked after the possible decrement, so a click that lands on page zero and a
				// click made while already there both hide the arrow.
				if (currentPosition == 0) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentLeft.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Right arrow, the mirror of the left one. With 3 pages, a click on page 1 moves to 2,
		// which equals getCount() - 1, so the arrow hides itself.
		this._searchDialogContentRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				int currentPosition = HowMuchIEarnSearchDialogFragment.this._searchDialogPager.getCurrentItem();
				if (currentPosition < HowMuchIEarnSearchDialogFragment.this._adapter.getCount() - 1) {
					currentPosition++;
					HowMuchIEarnSearchDialogFragment.this._searchDialogPager.setCurrentItem(currentPosition);
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentLeft.setVisibility(View.VISIBLE);
				}
				if (currentPosition == HowMuchIEarnSearchDialogFragment.this._adapter.getCount() - 1) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentRight.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Page changes arrive through the indicator's listener, so swipes and arrow clicks both
		// end up here. Arrow visibility is worked out from the page position alone: with 3 pages,
		// position 0 shows right and hides left, 1 shows both, and 2 shows left and hides right.
		this._circlePageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(final int state) {

			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(final int position) {
				if (position < HowMuchIEarnSearchDialogFragment.this._adapter.getCount() - 1) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentRight.setVisibility(View.VISIBLE);
				}
				if (position > 0) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentLeft.setVisibility(View.VISIBLE);
				}
				// The hiding checks come after the showing ones, so with a single page, position 0
				// hides both arrows.
				if (position == HowMuchIEarnSearchDialogFragment.this._adapter.getCount() - 1) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentRight.setVisibility(View.INVISIBLE);
				}
				if (position < 1) {
					HowMuchIEarnSearchDialogFragment.this._searchDialogContentLeft.setVisibility(View.INVISIBLE);
				}
				// Repaints the key row's selection for the bet on the newly selected page.
				HowMuchIEarnSearchDialogFragment.this._adapter.populateNumbers(position);
			}
		});
		// The close and confirm buttons both just dismiss the dialog.
		this._closeDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				HowMuchIEarnSearchDialogFragment.this.dismiss();
			}
		});
		this._searchDialogConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				HowMuchIEarnSearchDialogFragment.this.dismiss();
			}
		});
	}

	private void populateTotolotoViews() {
		// Fills the header from the label map, the selected contest and the response's extraction
		// date.
		this._dialogGamelabel.setText(this._gameLabels.get(this._currentGameType));
		this._dialogExtractionNumber.setText(this._selectedContest.getContestCompositeNumber());
		this._dialogExtractionDate.setText(StringsHelper.dateFormat(this._totolotoData.getExtractionDate()));
		// Adds one chip per prize tier, in the order the response lists them. The first chip built
		// becomes the selected one, because _currentPrizeSelected was reset in onCreateView.
		for (final TotolotoPrizeWithQuantityData data : this._totolotoData.getPrizes()) {
			final View running = this.getChildTotolotoNumberView(data.getPrizeOrder());
			this._prizesListLayout.addView(running);
		}
		// The total is written only when the response carries an amount; otherwise the layout's
		// own text stays.
		if (this._totolotoData.getBetPrizeAmount() != null) {
			this._prizesTotalValue.setText(AmountFormatter.format(this._totolotoData.getBetPrizeAmount()));
		}
		// Stored for the adapter, which compares it with the drawn lucky number on every page.
		this._luckyNumber = this._totolotoData.getBetData().getLuckyNumber();
		final List<TotolotoWithMatchedNumbersData> bet = this._totolotoData.getBetData().getBetEntries();
		// One pager page per bet entry.
		this._adapter = new TotolotoSearchDialogPagerAdapter(bet);
		this._searchDialogPager.setAdapter(this._adapter);
		// Sorted drawn numbers, read by position 0 to 4, so the list must hold at least five
		// entries. The adapter indexes the same sorted list, which keeps view i aligned with
		// element i.
		final List<String> list = this._totolotoData.getExtractionResult().getNumbersSorted();
		this._firstNumber.setText(list.get(0));
		this._secondNumber.setText(list.get(1));
		this._thirdNumber.setText(list.get(2));
		this._fourthNumber.setText(list.get(3));
		this._fifthNumber.setText(list.get(4));
		final String star = this._totolotoData.getExtractionResult().getLuckyNumber();
		this._firstStar.setText(star);
		// These lists give the adapter the key row views in the same order as the sorted lists it
		// compares against.
		this._numberViews = new ArrayList<TextView>();
		this._numberViews.add(this._firstNumber);
		this._numberViews.add(this._secondNumber);
		this._numberViews.add(this._thirdNumber);
		this._numberViews.add(this._fourthNumber);
		this._numberViews.add(this._fifthNumber);
		this._starViews = new ArrayList<TextView>();
		this._starViews.add(this._firstStar);
	}

	private void populateJokerViews() {
		// Joker shows one bet and one prize, so there are no tier chips and no tier lookup.
		this._dialogGamelabel.setText(this._gameLabels.get(this._currentGameType));
		this._dialogExtractionNumber.setText(this._selectedContest.getContestCompositeNumber());
		this._dialogExtractionDate.setText(StringsHelper.dateFormat(this._jokerData.getExtractionDate()));
		if (this._jokerData.getBetPrizeAmount() != null) {
			this._prizesTotalValue.setText(AmountFormatter.format(this._jokerData.getBetPrizeAmount()));
		}
		final JokerBetWithMatchedNumberData bet = this._jokerData.getBetData();
		// The drawn Joker number is a string with one digit per view, read as characters 0 to 6.
		// It must therefore be at least seven characters long.
		final String numbers = this._jokerData.getExtractionResult().getNumber();
		this._firstNumber.setText(String.valueOf(numbers.charAt(0)));
		this._secondNumber.setText(String.valueOf(numbers.charAt(1)));
		this._thirdNumber.setText(String.valueOf(numbers.charAt(2)));
		this._fourthNumber.setText(String.valueOf(numbers.charAt(3)));
		this._fifthNumber.setText(String.valueOf(numbers.charAt(4)));
		this._firstStar.setText(String.valueOf(numbers.charAt(5)));
		this._secondStar.setText(String.valueOf(numbers.charAt(6)));
		// All seven digit views go into _numberViews, including the two star fields, so the
		// adapter can address each digit by its index in the drawn string.
		this._numberViews = new ArrayList<TextView>();
		this._numberViews.add(this._firstNumber);
		this._numberViews.add(this._secondNumber);
		this._numberViews.add(this._thirdNumber);
		this._numberViews.add(this._fourthNumber);
		this._numberViews.add(this._fifthNumber);
		this._numberViews.add(this._firstStar);
		this._numberViews.add(this._secondStar);
		// The single bet is wrapped in a one-element list to fit the adapter, which gives a pager
		// of exactly one page.
		final ArrayList<JokerBetWithMatchedNumberData> data = new ArrayList<JokerBetWithMatchedNumberData>();
		data.add(bet);
		// The arrows are removed, as there is nothing to page through.
		this._searchDialogContentLeft.setVisibility(View.GONE);
		this._searchDialogContentRight.setVisibility(View.GONE);
		// The detail fields are filled straight from the single prize. A null prize shows "0" hits
		// and "€ 0".
		this._prizeDetailQuantity.setText("1");
		this._prizeHitDescription.setText(this._jokerData.getPrize() == null ? "0" : this._jokerData.getPrize().getDigits());
		this._prizeDetailValue.setText(this._jokerData.getPrize() == null ? "€ 0" : AmountFormatter.format(this._jokerData.getPrize()
			.getValue()));

		// One chip is built and selected for the bet's prize order, with no click handler, as
		// there is no other tier to switch to. A null prize gives the label "0".
		final View viewAnnuity = this._screen.getLayoutInflater().inflate(R.layout.search_dialog_number_prize_view, null);
		final CustomTextView numberViewAnnuity = (CustomTextView) viewAnnuity.findViewById(R.id.search_dialog_number_prize_view_number);
		numberViewAnnuity.setSelected(true);
		numberViewAnnuity.setText(this._jokerData.getPrize() != null ? (this._jokerData.getPrize().getPrizeOrder() + "º") : "0");
		this._prizesListLayout.addView(viewAnnuity);
		this._adapter = new JokerSearchDialogPager(data);
		this._searchDialogPager.setAdapter(this._adapter);
	}

	private void populateAnnuityViews() {
		// Same header, chips and key row flow as Totoloto, with six numbers and one extra star,
		// and a total that may be text instead of an amount.
		this._dialogGamelabel.setText(this._gameLabels.get(this._currentGameType));
		this._dialogExtractionNumber.setText(this._selectedContest.getContestCompositeNumber());
		this._dialogExtractionDate.setText(StringsHelper.dateFormat(this._annuityData.getExtractionDate()));
		// One chip per prize tier; the first becomes selected, and populateAnnuityPrize fills the
		// detail from it.
		for (final AnnuityPrizeWithQuantityData data : this._annuityData.getPrizes()) {
			final View running = this.getChildAnnuityNumberView(data.getPrizeOrder());
			this._prizesListLayout.addView(running);
		}
		// With no description, the formatted amount is shown when present. A description that is a
		// plain number, such as "1500" or "-2.5", also leads to the formatted amount. Any other
		// description, such as a line of text, is shown as it stands.
		if (this._annuityData.getBetPrizeAmountDescription() == null) {
			if (this._annuityData.getBetPrizeAmount() != null) {
				this._prizesTotalValue.setText(AmountFormatter.format(this._annuityData.getBetPrizeAmount()));
			}
		} else {
			if (this._annuityData.getBetPrizeAmountDescription().matches("[-+]?[0-9]*\\.?[0-9]+")
				|| this._annuityData.getBetPrizeAmountDescription().matches("^[0-9]*$")) {
				if (this._annuityData.getBetPrizeAmount() != null) {
					this._prizesTotalValue.setText(AmountFormatter.format(this._annuityData.getBetPrizeAmount()));
				}
			} else {
				this._prizesTotalValue.setText(this._annuityData.getBetPrizeAmountDescription());
			}
		}
		// One pager page per annuity bet entry.
		final List<AnnuityBetEntryWithMatchedNumbersData> bet = this._annuityData.getBetData();
		this._adapter = new AnnuitySearchDialogPager(bet);
		this._searchDialogPager.setAdapter(this._adapter);
		// Requires at least six sorted numbers and at least one sorted star.
		final List<String> list = this._annuityData.getExtractionResult().getNumbersSorted();
		this._firstNumber.setText(list.get(0));
		this._secondNumber.setText(list.get(1));
		this._thirdNumber.setText(list.get(2));
		this._fourthNumber.setText(list.get(3));
		this._fifthNumber.setText(list.get(4));
		this._sixthNumber.setText(list.get(5));
		final List<String> stars = this._annuityData.getExtractionResult().getStarsSorted();
		this._firstStar.setText(stars.get(0));
		this._numberViews = new ArrayList<TextView>();
		this._numberViews.add(this._firstNumber);
		this._numberViews.add(this._secondNumber);
		this._numberViews.add(this._thirdNumber);
		this._numberViews.add(this._fourthNumber);
		this._numberViews.add(this._fifthNumber);
		this._numberViews.add(this._sixthNumber);
		this._starViews = new ArrayList<TextView>();
		this._starViews.add(this._firstStar);
	}

	private void populateEuromillionsViews() {
		// Same flow as Totoloto, with five numbers and two stars, both sorted.
		this._dialogGamelabel.setText(this._gameLabels.get(this._currentGameType));
		this._dialogExtractionNumber.setText(this._selectedContest.getContestCompositeNumber());
		this._dialogExtractionDate.setText(StringsHelper.dateFormat(this._euromillionsData.getExtractionDate()));
		// One chip per tier, built by the Euromillions chip builder, which looks tiers up in
		// _euromillionsData.
		for (final EuroMillionsPrizeWithQuantityData data : this._euromillionsData.getPrizes()) {
			final View running = this.getChildNumberView(data.getPrizeOrder());
			this._prizesListLayout.addView(running);
		}
		if (this._euromillionsData.getBetPrizeAmount() != null) {
			this._prizesTotalValue.setText(AmountFormatter.format(this._euromillionsData.getBetPrizeAmount()));
		}
		// One pager page per bet entry.
		final List<EuromillionsBetEntryWithMatchedNumbersData> bet = this._euromillionsData.getBetData();

		this._adapter = new EuromillionsSearchDialogPager(bet);
		this._searchDialogPager.setAdapter(this._adapter);
		// Requires at least five sorted numbers and two sorted stars. The adapter compares against
		// the same sorted lists by index.
		final List<String> numbers = this._euromillionsData.getExtractionResult().getNumbersSorted();
		this._firstNumber.setText(numbers.get(0));
		this._secondNumber.setText(numbers.get(1));
		this._thirdNumber.setText(numbers.get(2));
		this._fourthNumber.setText(numbers.get(3));
		this._fifthNumber.setText(numbers.get(4));
		final List<String> stars = this._euromillionsData.getExtractionResult().getStarsSorted();
		this._firstStar.setText(stars.get(0));
		this._secondStar.setText(stars.get(1));
		this._numberViews = new ArrayList<TextView>();
		this._numberViews.add(this._firstNumber);
		this._numberViews.add(this._secondNumber);
		this._numberViews.add(this._thirdNumber);
		this._numberViews.add(this._fourthNumber);
		this._numberViews.add(this._fifthNumber);
		this._starViews = new ArrayList<TextView>();
		this._starViews.add(this._firstStar);
		this._starViews.add(this._secondStar);
	}

	private void populateSmViews() {
		// SM and SOM show matched codes instead of a key row, so both header labels are swapped
		// for SM wording and no number views are filled.
		this._smLabel.setText(this.getResources().getString(R.string.som_sm_extraction_header));
		this._dialogGamelabel.setText(this._gameLabels.get(this._currentGameType));
		this._dialogExtractionNumber.setText(this._selectedContest.getContestCompositeNumber());
		this._dialogExtractionDate.setText(StringsHelper.dateFormat(this._smData.getExtractionDate()));
		this._smCodeLabel.setText(this.getResources().getString(R.string.euromillions_tab_prizes_prize_label));
		// SM prizes use the Euromillions prize type, so the SM chip builder reuses the
		// Euromillions detail filler.
		for (final EuroMillionsPrizeWithQuantityData data : this._smData.getPrizes()) {
			final View running = this.getChildSmNumberView(data.getPrizeOrder());
			this._prizesListLayout.addView(running);
		}
		if (this._smData.getBetPrizeAmount() != null) {
			this._prizesTotalValue.setText(AmountFormatter.format(this._smData.getBetPrizeAmount()));
		}
		// Pages are the matched code strings, one per page. No _numberViews list is built, which
		// suits the SM adapter, whose populateNumbers does nothing.
		final List<String> bet = this._smData.getCodesMatched();

		this._adapter = new SmSearchDialogPager(bet);
		this._searchDialogPager.setAdapter(this._adapter);
	}

	/**
	 * Creates a Totoloto prize order view
	 *
	 * @param prize prize order
	 * @return view key
	 */
	private View getChildTotolotoNumberView(final int prize) {
		// Inflated without a parent; the caller adds the chip to _prizesListLayout.
		final View child = this._screen.getLayoutInflater().inflate(R.layout.search_dialog_number_prize_view, null);
		final CustomTextView number = (CustomTextView) child.findViewById(R.id.search_dialog_number_prize_view_number);

		// Order 6 is labelled "S". Any other order gets the number plus ORDER_CHARACTER, so order
		// 2 becomes "2" followed by that character.
		if (prize != 6) {
			number.setText(prize + String.valueOf(HowMuchIEarnSearchDialogFragment.ORDER_CHARACTER));
		} else {
			number.setText("S");
		}
		// Only the first chip built while the field is null becomes the selection and fills the
		// detail views. Later chips in the same pass see a non-null field and start unselected.
		if (this._currentPrizeSelected == null) {
			final TotolotoPrizeWithQuantityData data = this.getTotolotoPrizeData(prize);
			if (data != null) {
				this.populateTotolotoPrize(data);
			}
			// Style 2 with selected set marks the current chip; the click handler below turns the
			// old chip back to style 1 with selected cleared.
			number.setStyle(2);
			this._currentPrizeSelected = child;
			number.setSelected(true);
		}
		// The prize order is captured in the closure, so each click looks its tier up again by
		// order rather than holding the data object.
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Clicking the chip that is already selected does nothing. Otherwise the new chip
				// is marked, the old one is unmarked, and the field moves to the clicked view.
				if (v != HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected) {
					final CustomTextView newCurrent = (CustomTextView) v
						.findViewById(R.id.search_dialog_number_prize_view_number);
					newCurrent.setSelected(true);
					newCurrent.setStyle(2);
					if (HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected != null) {
						final CustomTextView oldCurrent = (CustomTextView) HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected
							.findViewById(R.id.search_dialog_number_prize_view_number);
						oldCurrent.setSelected(false);
						oldCurrent.setStyle(1);
					}
					// The lookup can return null when no tier has this order; the selection still
					// moves, but the detail views keep their old text.
					final TotolotoPrizeWithQuantityData data = HowMuchIEarnSearchDialogFragment.this.getTotolotoPrizeData(prize);
					HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected = v;
					if (data != null) {
						HowMuchIEarnSearchDialogFragment.this.populateTotolotoPrize(data);
					}
				}

			}
		});
		return child;
	}

	/**
	 * Populate the detailed Totoloto prize view
	 *
	 * @param data Totoloto data
	 */
	private void populateTotolotoPrize(final TotolotoPrizeWithQuantityData data) {
		// Fills the three detail fields from one tier: winner count, hit description and formatted
		// value.
		this._prizeDetailQuantity.setText(String.valueOf(data.getQuantity()));
		this._prizeHitDescription.setText(data.getDigits());
		this._prizeDetailValue.setText(AmountFormatter.format(data.getValue()));
	}

	/**
	 * Creates a Euromillions prize order view
	 *
	 * @param prize prize order
	 * @return view key
	 */
	private View getChildNumberView(final int prize) {
		// Euromillions chip: always number plus ORDER_CHARACTER, with no special label for any
		// order. The selection and click handling match the Totoloto chip.
		final View child = this._screen.getLayoutInflater().inflate(R.layout.search_dialog_number_prize_view, null);
		final CustomTextView number = (CustomTextView) child.findViewById(R.id.search_dialog_number_prize_view_number);
		number.setText(prize + String.valueOf(HowMuchIEarnSearchDialogFragment.ORDER_CHARACTER));
		// The first chip built since the last reset becomes the selected one and fills the detail
		// from its tier.
		if (this._currentPrizeSelected == null) {
			final EuroMillionsPrizeWithQuantityData data = this.getEuromillionsPrizeData(prize);
			if (data != null) {
				this.populateEuromillionsPrize(data);
			}
			this._currentPrizeSelected = child;
			number.setStyle(2);
			number.setSelected(true);
		}
		// Swaps the selection to the clicked chip and refills the detail from the Euromillions
		// tier with the captured order.
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (v != HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected) {
					final CustomTextView newCurrent = (CustomTextView) v
						.findViewById(R.id.search_dialog_number_prize_view_number);
					newCurrent.setSelected(true);
					newCurrent.setStyle(2);
					if (HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected != null) {
						final CustomTextView oldCurrent = (CustomTextView) HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected
							.findViewById(R.id.search_dialog_number_prize_view_number);
						oldCurrent.setSelected(false);
						oldCurrent.setStyle(1);
					}
					final EuroMillionsPrizeWithQuantityData data = HowMuchIEarnSearchDialogFragment.this
						.getEuromillionsPrizeData(prize);
					HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected = v;
					if (data != null) {
						HowMuchIEarnSearchDialogFragment.this.populateEuromillionsPrize(data);
					}
				}

			}
		});
		return child;
	}

	/**
	 * Creates an annuity prize order view
	 *
	 * @param prize prize order
	 * @return view key
	 */
	private View getChildAnnuityNumberView(final int prize) {
		// Annuity chip, built like the Euromillions one but looking tiers up in _annuityData and
		// filling the detail through populateAnnuityPrize.
		final View child = this._screen.getLayoutInflater().inflate(R.layout.search_dialog_number_prize_view, null);
		final CustomTextView number = (CustomTextView) child.findViewById(R.id.search_dialog_number_prize_view_number);
		number.setText(prize + String.valueOf(HowMuchIEarnSearchDialogFragment.ORDER_CHARACTER));
		if (this._currentPrizeSelected == null) {
			final AnnuityPrizeWithQuantityData data = this.getAnnuityPrizeData(prize);
			if (data != null) {
				this.populateAnnuityPrize(data);
			}
			this._currentPrizeSelected = child;
			number.setStyle(2);
			number.setSelected(true);
		}
		// Swaps the selection to the clicked chip, as in the other chip builders.
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (v != HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected) {
					final CustomTextView newCurrent = (CustomTextView) v
						.findViewById(R.id.search_dialog_number_prize_view_number);
					newCurrent.setSelected(true);
					newCurrent.setStyle(2);
					if (HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected != null) {
						final CustomTextView oldCurrent = (CustomTextView) HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected
							.findViewById(R.id.search_dialog_number_prize_view_number);
						oldCurrent.setSelected(false);
						oldCurrent.setStyle(1);
					}
					final AnnuityPrizeWithQuantityData data = HowMuchIEarnSearchDialogFragment.this
						.getAnnuityPrizeData(prize);
					HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected = v;
					if (data != null) {
						HowMuchIEarnSearchDialogFragment.this.populateAnnuityPrize(data);
					}
				}

			}
		});
		return child;
	}

	/**
	 * Populates an annuity prize
	 *
	 * @param data annuity data
	 */
	private void populateAnnuityPrize(final AnnuityPrizeWithQuantityData data) {

		// Quantity and hits are always filled from the tier; only the value field depends on the
		// tier and its winner count.
		this._prizeDetailQuantity.setText(String.valueOf(data.getQuantity()));
		this._prizeHitDescription.setText(data.getDigits());

		// Tiers 1 and 2 with at most three winners show the prize money description text; every
		// other case shows the formatted value. Order 1 with 2 winners shows the description;
		// order 1 with 4 winners, or order 3 with any count, shows the formatted amount.
		if (data.getPrizeOrder() == 1 && data.getTotalWinners() <= 3) {
			this._prizeDetailValue.setText(data.getPrizeMoneyDescription());
		} else if (data.getPrizeOrder() == 2 && data.getTotalWinners() <= 3) {
			this._prizeDetailValue.setText(data.getPrizeMoneyDescription());
		} else {
			this._prizeDetailValue.setText(AmountFormatter.format(data.getValue()));
		}

	}

	/**
	 * Populates a Euromillions prize
	 *
	 * @param data euro millions data
	 */
	private void populateEuromillionsPrize(final EuroMillionsPrizeWithQuantityData data) {
		// Used for both Euromillions and SM tiers, as they share this data type.
		this._prizeDetailQuantity.setText(String.valueOf(data.getQuantity()));
		this._prizeHitDescription.setText(data.getDigits());
		this._prizeDetailValue.setText(AmountFormatter.format(data.getValue()));
	}

	/**
	 * Returns the Totoloto prize data given the prize order
	 *
	 * @param i order of prize
	 * @return null if no prize with that order
	 */
	private TotolotoPrizeWithQuantityData getTotolotoPrizeData(final int i) {
		// Linear scan of the tiers. The first tier with a matching order wins, so a duplicated
		// order always resolves to its earlier entry; no match gives null.
		final List<TotolotoPrizeWithQuantityData> prizes = this._totolotoData.getPrizes();

		for (final TotolotoPrizeWithQuantityData p : prizes) {
			if (p.getPrizeOrder() == i) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the Euromillions prize data given the prize order
	 *
	 * @param i order of prize
	 * @return null if no prize with that order
	 */
	private EuroMillionsPrizeWithQuantityData getEuromillionsPrizeData(final int i) {
		// Same first-match scan over the Euromillions tiers.
		final List<EuroMillionsPrizeWithQuantityData> prizes = this._euromillionsData.getPrizes();
		for (final EuroMillionsPrizeWithQuantityData p : prizes) {
			if (p.getPrizeOrder() == i) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the SM prize data given the prize order
	 *
	 * @param i order of prize
	 * @return null if no prize with that order
	 */
	private EuroMillionsPrizeWithQuantityData getSmPrizeData(final int i) {
		// Same scan over the SM tiers, which share the Euromillions tier type.
		final List<EuroMillionsPrizeWithQuantityData> prizes = this._smData.getPrizes();
		for (final EuroMillionsPrizeWithQuantityData p : prizes) {
			if (p.getPrizeOrder() == i) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the annuity prize data given the prize order
	 *
	 * @param i order of prize
	 * @return null if no prize with that order
	 */
	private AnnuityPrizeWithQuantityData getAnnuityPrizeData(final int i) {
		// Same scan over the annuity tiers.
		final List<AnnuityPrizeWithQuantityData> prizes = this._annuityData.getPrizes();
		for (final AnnuityPrizeWithQuantityData p : prizes) {
			if (p.getPrizeOrder() == i) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Creates a SM key view
	 *
	 * @param prize prize order
	 * @return view key
	 */
	private View getChildSmNumberView(final int prize) {
		// SM chip, labelled number plus ORDER_CHARACTER, with its detail filled by the
		// Euromillions filler from the SM tier list.
		final View child = this._screen.getLayoutInflater().inflate(R.layout.search_dialog_number_prize_view, null);
		final CustomTextView numberSm = (CustomTextView) child.findViewById(R.id.search_dialog_number_prize_view_number);
		numberSm.setText(prize + String.valueOf(HowMuchIEarnSearchDialogFragment.ORDER_CHARACTER));
		if (this._currentPrizeSelected == null) {
			// Only the first chip built since the reset is selected and fills the detail.
			final EuroMillionsPrizeWithQuantityData data = this.getSmPrizeData(prize);
			if (data != null) {
				this.populateEuromillionsPrize(data);
			}
			this._currentPrizeSelected = child;
			numberSm.setStyle(2);
			numberSm.setSelected(true);
		}
		// Swaps the selection to the clicked chip and refills the detail from the SM tier with the
		// captured order.
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (v != HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected) {
					final CustomTextView newCurrent = (CustomTextView) v
						.findViewById(R.id.search_dialog_number_prize_view_number);
					newCurrent.setSelected(true);
					newCurrent.setStyle(2);
					if (HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected != null) {
						final CustomTextView oldCurrent = (CustomTextView) HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected
							.findViewById(R.id.search_dialog_number_prize_view_number);
						oldCurrent.setSelected(false);
						oldCurrent.setStyle(1);
					}
					final EuroMillionsPrizeWithQuantityData data = HowMuchIEarnSearchDialogFragment.this
						.getSmPrizeData(prize);
					HowMuchIEarnSearchDialogFragment.this._currentPrizeSelected = v;
					if (data != null) {
						HowMuchIEarnSearchDialogFragment.this.populateEuromillionsPrize(data);
					}
				}

			}
		});
		return child;
	}

	/**
	 * Base of every pager adapter here. getView builds one page from the item at a position, and
	 * populateNumbers marks, in the shared key row, the drawn numbers the item at that position
	 * matched. _adapter is typed to this base, so addListeners can call populateNumbers without
	 * knowing the game.
	 */
	public abstract class CustomPagerAdapter<T> extends ViewPagerAdapter<T> {

		public CustomPagerAdapter(final List<T> content) {
			super(content);
		}

		/**
		 * Takes a page position, not a number, in every subclass.
		 */
		protected abstract void populateNumbers(int number);

		@Override
		protected abstract View getView(ViewGroup parent, int position, View convertView);

	}

	/********************************************************************
	 * EUROMILHOES ADAPTER CLASS
	 *********************************************************************/
	private class EuromillionsSearchDialogPager extends
		CustomPagerAdapter<EuromillionsBetEntryWithMatchedNumbersData> {

		/**
		 * Euromillions pager: one page per bet entry, showing its numbers and stars, with the
		 * shared key row marked by that entry's matches.
		 */
		public EuromillionsSearchDialogPager(final List<EuromillionsBetEntryWithMatchedNumbersData> content) {
			super(content);

		}

		/**
		 * Holds the page's text views so a page view that is passed back in needs no fresh
		 * lookups. serieNumberLabel and betNumber are found by the same id, so both fields point
		 * at one view.
		 */
		private class EuromilhoesContentHolder {

			public TextView betNumbers, betStars, serieNumber, serieNumberLabel, betNumber;
		}

		/**
		 * Inflates and tags a new page when none is passed in; otherwise reads the holder from the
		 * tag. Either way every field is rewritten for the position, so nothing from an earlier
		 * item carries over.
		 */
		@Override
		protected View getView(final ViewGroup container, final int position, View convertView) {
			EuromilhoesContentHolder holder;
			if (convertView == null) {
				convertView = HowMuchIEarnSearchDialogFragment.this.getActivity().getLayoutInflater()
					.inflate(R.layout.search_dialog_euromillions_content, null);
				holder = new EuromilhoesContentHolder();

				holder.betNumbers = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_of_bet);
				holder.betStars = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_of_bet);
				holder.serieNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_place_and_type);
				holder.serieNumberLabel = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				holder.betNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				convertView.setTag(holder);

			} else {
				holder = (EuromilhoesContentHolder) convertView.getTag();
			}
			final EuromillionsBetEntryWithMatchedNumbersData bet = this.getItem(position);
			// Shows the 1-based page and the total, so position 1 of 5 becomes "[2/5 apostas]".
			holder.serieNumber.setText("[" + (position + 1) + "/" + this.getCount() + " apostas]");
			// Both this line and the serieNumberLabel line below write to the same view, so the
			// later "Aposta n." text is the one left showing.
			holder.betNumber.setText(String.format(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_content_bet_number_label), (position + 1)));
			// The label string, a space, then the bet's numbers formatted by StringsHelper.
			holder.betNumbers.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_numbers)
				+ " "
				+ StringsHelper.betListFormat(bet.getNumbers()));
			holder.betStars.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_stars)
				+ " "
				+ StringsHelper.betListFormat(bet.getStars()));
			holder.serieNumberLabel.setText("Aposta n." + (position + 1));

			return convertView;
		}

		/**
		 * Each drawn number view keeps its text and is marked selected only when the bet's matched
		 * list contains the drawn value at the same index. With drawn ["03","12","25","33","47"]
		 * and matched ["12","47"], views 1 and 4 are marked and the rest are cleared.
		 */
		@Override
		protected void populateNumbers(final int position) {
			final List<String> stateNumbers = HowMuchIEarnSearchDialogFragment.this._euromillionsData.getExtractionResult()
				.getNumbersSorted();
			final List<String> numbers = this.getItem(position).getNumbersMatched();
			final List<String> stateStars = HowMuchIEarnSearchDialogFragment.this._euromillionsData.getExtractionResult()
				.getStarsSorted();
			final List<String> stars = this.getItem(position).getStarsMatched();
			for (int i = 0; i < HowMuchIEarnSearchDialogFragment.this._numberViews.size(); i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._numberViews.get(i);
				view.setSelected(numbers.contains(stateNumbers.get(i)));
			}
			// Star views are given their text again and marked selected when the drawn star is
			// among the bet's matched stars.
			for (int i = 0; i < HowMuchIEarnSearchDialogFragment.this._starViews.size(); i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._starViews.get(i);
				final String star = stateStars.get(i);
				view.setText(star);
				view.setSelected(stars.contains(star));
			}
		}

	}

	/********************************************************************
	 * END EUROMILHOES ADAPTER CLASS
	 *********************************************************************/

	private class TotolotoSearchDialogPagerAdapter extends CustomPagerAdapter<TotolotoWithMatchedNumbersData> {

		/**
		 * Totoloto pager: one page per bet entry, comparing the five drawn numbers and the lucky
		 * number with that bet's matches.
		 */
		public TotolotoSearchDialogPagerAdapter(final List<TotolotoWithMatchedNumbersData> content) {
			super(content);
		}

		/**
		 * Holder for the Totoloto page. Its ids carry the Euromillions prefix but are looked up in
		 * the Totoloto page layout.
		 */
		private class TotolotoContentHolder {

			public TextView firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, firstStar, secondStar, betNumbers, betStars,
				serieNumber, serieNumberLabel, betNumber;

		}

		/**
		 * Uses the same new-or-tagged holder pattern as the Euromillions pager.
		 */
		@Override
		protected View getView(final ViewGroup container, final int position, View convertView) {
			TotolotoContentHolder holder;
			if (convertView == null) {
				convertView = HowMuchIEarnSearchDialogFragment.this.getActivity().getLayoutInflater()
					.inflate(R.layout.search_dialog_totoloto_content, null);
				holder = new TotolotoContentHolder();
				holder.firstNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_first);
				holder.secondNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_second);
				holder.thirdNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_third);
				holder.fourthNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_fourth);
				holder.fifthNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_fifth);
				holder.firstStar = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_first);
				holder.betNumbers = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_of_bet);
				holder.betStars = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_of_bet);
				holder.serieNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_place_and_type);
				holder.serieNumberLabel = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				holder.betNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				convertView.setTag(holder);

			} else {
				holder = (TotolotoContentHolder) convertView.getTag();
			}
			final TotolotoWithMatchedNumbersData bet = this.getItem(position);
			// These two lists are built on every call but are never read afterwards.
			final ArrayList<TextView> views = new ArrayList<TextView>();
			views.add(holder.firstNumber);
			views.add(holder.secondNumber);
			views.add(holder.thirdNumber);
			views.add(holder.fourthNumber);
			views.add(holder.fifthNumber);
			final ArrayList<TextView> stars = new ArrayList<TextView>();
			stars.add(holder.firstStar);
			stars.add(holder.secondStar);

			holder.betNumbers.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_numbers)
				+ " "
				+ StringsHelper.betListFormat(bet.getNumbers()));
			holder.serieNumberLabel.setText("Aposta n." + (position + 1));
			// The lucky number line shows the bet-level _luckyNumber, so every page shows the same
			// value.
			holder.betStars.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_lucky_number)
				+ " "
				+ HowMuchIEarnSearchDialogFragment.this._luckyNumber);
			// 1-based page and total, as in the other pagers.
			holder.serieNumber.setText("[" + (position + 1) + "/" + this.getCount() + " apostas]");
			holder.betNumber.setText(String.format(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_content_bet_number_label), (position + 1)));
			return convertView;
		}

		/**
		 * Drawn numbers are rewritten and marked when the bet's matched list contains them, for
		 * example the drawn "12" at index 1 is marked when matched holds "12".
		 */
		@Override
		protected void populateNumbers(final int position) {
			final List<String> stateNumbers = HowMuchIEarnSearchDialogFragment.this._totolotoData.getExtractionResult()
				.getNumbersSorted();
			final List<String> numbers = this.getItem(position).getNumbersMatched();
			final String stateStars = HowMuchIEarnSearchDialogFragment.this._totolotoData.getExtractionResult().getLuckyNumber();
			// The lucky number comes from the bet as a whole, not from the page's entry, so this
			// mark is the same on every page.
			final String stars = HowMuchIEarnSearchDialogFragment.this._luckyNumber;
			for (int i = 0; i < HowMuchIEarnSearchDialogFragment.this._numberViews.size(); i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._numberViews.get(i);
				final String number = stateNumbers.get(i);
				view.setText(number);
				view.setSelected(numbers.contains(number));
			}

			// Totoloto has a single lucky number view, taken from index 0 of _starViews.
			final TextView view = HowMuchIEarnSearchDialogFragment.this._starViews.get(0);
			view.setText(stateStars);
			// Marked only on an exact string match, so "5" and "05" don't count as equal.
			view.setSelected(stars.equals(stateStars));
		}
	}

	/********************************************************************
	 * ANNUITY ADAPTER CLASS
	 *********************************************************************/
	private class AnnuitySearchDialogPager extends CustomPagerAdapter<AnnuityBetEntryWithMatchedNumbersData> {

		/**
		 * Annuity pager: one page per bet entry, with its numbers and extras, marking the six
		 * drawn numbers and the drawn star against that entry's matches.
		 */
		public AnnuitySearchDialogPager(final List<AnnuityBetEntryWithMatchedNumbersData> content) {
			super(content);

		}

		/**
		 * As in the Euromillions holder, serieNumberLabel and betNumber point at one view.
		 */
		private class AnnuityContentHolder {

			public TextView betNumbers, betStars, serieNumber, serieNumberLabel, betNumber;
		}

		/**
		 * Same holder pattern; the page text comes from the entry's numbers and extras.
		 */
		@Override
		protected View getView(final ViewGroup container, final int position, View convertView) {
			AnnuityContentHolder holder;
			if (convertView == null) {
				convertView = HowMuchIEarnSearchDialogFragment.this.getActivity().getLayoutInflater()
					.inflate(R.layout.search_dialog_annuity_content, null);
				holder = new AnnuityContentHolder();
				holder.betNumbers = (TextView) convertView.findViewById(R.id.search_dialog_annuity_numbers_of_bet);
				holder.betStars = (TextView) convertView.findViewById(R.id.search_dialog_annuity_stars_of_bet);
				holder.serieNumber = (TextView) convertView.findViewById(R.id.search_dialog_annuity_bet_place_and_type);
				holder.serieNumberLabel = (TextView) convertView.findViewById(R.id.search_dialog_annuity_bet_number);
				holder.betNumber = (TextView) convertView.findViewById(R.id.search_dialog_annuity_bet_number);
				convertView.setTag(holder);

			} else {
				holder = (AnnuityContentHolder) convertView.getTag();
			}
			final AnnuityBetEntryWithMatchedNumbersData bet = this.getItem(position);
			holder.serieNumber.setText("[" + (position + 1) + "/" + this.getCount() + " apostas]");
			holder.betNumber.setText(String.format(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_content_bet_number_label), (position + 1)));
			holder.betNumbers.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_numbers)
				+ " "
				+ StringsHelper.betListFormat(bet.getNumbers()));
			// The star line shows the entry's extras under the extra label.
			holder.betStars.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_extra)
				+ " "
				+ StringsHelper.betListFormat(bet.getExtras()));
			holder.serieNumberLabel.setText("Aposta n." + (position + 1));
			return convertView;
		}

		/**
		 * Same marking as Euromillions, except the star side checks the entry's matched extras.
		 */
		@Override
		protected void populateNumbers(final int position) {
			final List<String> stateNumbers = HowMuchIEarnSearchDialogFragment.this._annuityData.getExtractionResult()
				.getNumbersSorted();
			final List<String> numbers = this.getItem(position).getNumbersMatched();
			final List<String> stateStars = HowMuchIEarnSearchDialogFragment.this._annuityData.getExtractionResult()
				.getStarsSorted();
			final List<String> stars = this.getItem(position).getExtrasMatched();
			// The six number views keep their text, and each is marked when the entry matched the
			// drawn value at its index.
			for (int i = 0; i < HowMuchIEarnSearchDialogFragment.this._numberViews.size(); i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._numberViews.get(i);
				view.setSelected(numbers.contains(stateNumbers.get(i)));
			}
			// The single star view is rewritten and marked when the drawn star is among the
			// matched extras.
			for (int i = 0; i < HowMuchIEarnSearchDialogFragment.this._starViews.size(); i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._starViews.get(i);
				final String star = stateStars.get(i);
				view.setText(star);
				view.setSelected(stars.contains(star));
			}
		}

	}

	/********************************************************************
	 * END ANNUITY ADAPTER CLASS
	 *********************************************************************/

	/********************************************************************
	 * JOKER ADAPTER CLASS
	 *********************************************************************/
	private class JokerSearchDialogPager extends CustomPagerAdapter<JokerBetWithMatchedNumberData> {

		/**
		 * Joker pager over the one-element list made in populateJokerViews, so it has exactly one
		 * page.
		 */
		public JokerSearchDialogPager(final List<JokerBetWithMatchedNumberData> content) {
			super(content);

		}

		/**
		 * Page holder. The digit and star fields are looked up but only the text lines are written
		 * in getView.
		 */
		private class JokerContentHolder {

			public TextView firstNumber;
			public TextView secondNumber;
			public TextView thirdNumber;
			public TextView fourthNumber;
			public TextView fifthNumber;
			public TextView firstStar;
			public TextView secondStar;
			public TextView betNumbers;
			public TextView betStars;
			public TextView serieNumber;
			public TextView serieNumberLabel;
			public TextView betNumber;
		}

		/**
		 * Same holder pattern. The bet number goes through StringsHelper.addSpaces before it is
		 * shown.
		 */
		@Override
		protected View getView(final ViewGroup container, final int position, View convertView) {
			JokerContentHolder holder;
			if (convertView == null) {
				convertView = HowMuchIEarnSearchDialogFragment.this.getActivity().getLayoutInflater()
					.inflate(R.layout.search_dialog_joker_content, null);
				holder = new JokerContentHolder();
				holder.firstNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_first);
				holder.secondNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_second);
				holder.thirdNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_third);
				holder.fourthNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_fourth);
				holder.fifthNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_fifth);
				holder.firstStar = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_first);
				holder.secondStar = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_second);
				holder.betNumbers = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_numbers_of_bet);
				holder.betStars = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_stars_of_bet);
				holder.serieNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_place_and_type);
				holder.serieNumberLabel = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				holder.betNumber = (TextView) convertView.findViewById(R.id.search_dialog_euromillions_bet_number);
				convertView.setTag(holder);

			} else {
				holder = (JokerContentHolder) convertView.getTag();
			}
			final JokerBetWithMatchedNumberData bet = this.getItem(position);
			holder.serieNumber.setText("[" + (position + 1) + "/" + this.getCount() + " apostas]");
			holder.serieNumberLabel.setText("Aposta n." + (position + 1));
			holder.betNumber.setText(String.format(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_content_bet_number_label), (position + 1)));
			holder.betNumbers.setText(HowMuchIEarnSearchDialogFragment.this
				.getString(R.string.how_much_i_earn_search_dialog_bet_numbers)
				+ " "
				+ StringsHelper.addSpaces(bet.getNumber()));

			return convertView;
		}

		/**
		 * Writes each digit of the drawn number into the view at the same index, then marks the
		 * trailing digits that the bet matched.
		 */
		@Override
		protected void populateNumbers(final int position) {
			final String stateNumbers = HowMuchIEarnSearchDialogFragment.this._jokerData.getExtractionResult().getNumber();
			final String numbers = this.getItem(position).getMatch();
			// The drawn string's length sets how many views are addressed, so it may not exceed
			// the seven views in _numberViews.
			final int numbersLength = stateNumbers.length();
			for (int i = 0; i < numbersLength; i++) {
				final TextView view = HowMuchIEarnSearchDialogFragment.this._numberViews.get(i);
				view.setText(String.valueOf(stateNumbers.charAt(i)));
			}
			// the matched digits are the trailing ones of the extracted number
			for (int i = numbersLength - numbers.length(); i < numbersLength; i++) {
				// With drawn "1234567" and match "567", i runs from 7 - 3 = 4 to 6 and marks views
				// 4, 5 and 6. An empty match marks none; this loop never clears a mark.
				final TextView view = HowMuchIEarnSearchDialogFragment.this._numberViews.get(i);
				view.setSelected(true);
			}
		}
	}

	/********************************************************************
	 * END JOKER ADAPTER CLASS
	 *********************************************************************/

	/********************************************************************
	 * SM ADAPTER CLASS
	 *********************************************************************/
	private class SmSearchDialogPager extends
		CustomPagerAdapter<String> {

		/**
		 * SM pager: each page shows one matched code string.
		 */
		public SmSearchDialogPager(final List<String> content) {
			super(content);

		}

		/**
		 * Holds the single code view of a page.
		 */
		private class SmContentHolder {

			public TextView code;

		}

		/**
		 * Same holder pattern; the page text is just the code at the position.
		 */
		@Override
		protected View getView(final ViewGroup container, final int position, View convertView) {
			SmContentHolder holder;
			if (convertView == null) {
				convertView = HowMuchIEarnSearchDialogFragment.this.getActivity().getLayoutInflater()
					.inflate(R.layout.search_dialog_sm_content, null);
				holder = new SmContentHolder();
				holder.code = (TextView) convertView.findViewById(R.id.search_dialog_sm_code);
				convertView.setTag(holder);

			} else {
				holder = (SmContentHolder) convertView.getTag();
			}
			final String code = this.getItem(position);
			holder.code.setText(code);

			return convertView;
		}

		/**
		 * Left empty because SM and SOM have no key row to mark; addListeners and the page
		 * listener still call it on every page change.
		 */
		@Override
		protected void populateNumbers(final int position) {

		}

	}

	/********************************************************************
	 * END SM ADAPTER CLASS
	 *********************************************************************/

}
