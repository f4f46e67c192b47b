/*
 * A lottery search dialog lets the user pick a ticket number, a series and whether to show only
 * complete tickets, or ask for random tickets instead; every action button goes through
 * buttonResponse, which hides the keyboard, passes an action code and the inputs to the listener,
 * and dismisses. newInstance sets the game type in a static field and the series and listener in
 * instance fields, so these must be in place before onCreateView runs. onCreateView looks up
 * views, wires listeners, then styles everything by game type, in that order, because the later
 * steps use the fields the earlier ones fill. The series picker is a wheel that opens and closes
 * when the series field is tapped, and whenever the wheel stops or is released its current item is
 * copied into that field.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.DialogFragment;

import antistatic.spinnerwheel.WheelScroller.ScrollingListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.interfaces.nationallottery.PlayGameNationalLotterySearchClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.views.CustomEditText;
import pt.inm.jscml.views.CustomSupportSwitch;
import pt.inm.jscml.views.CustomTextView;

public class PlayGameNationalLotterySearchDialogFragment extends DialogFragment {

	/**
	 * Log tag used only by the editor-action logging of the ticket number field.
	 */
	private static final String TAG = PlayGameNationalLotterySearchDialogFragment.class.getSimpleName();

	/**
	 * Action codes sent as the first argument of listener.onButtonClick: the search button sends
	 * 0, the random button 2 and the complete random button 3.
	 */
	public static final int SEARCH_REQUESTED_DATA = 0;
	public static final int SEARCH_REQUESTED_DATA_ONLY_COMPLETE_TICKETS = 1;
	public static final int SEARCH_OTHER_RANDOM_TICKETS = 2;
	public static final int SEARCH_OTHER_COMPLETE_RANDOM_TICKETS = 3;

	/**
	 * Static, so all instances share one value and each newInstance call overwrites it; it decides
	 * the colours, which widgets are visible and which switch the search button reads.
	 */
	private static ListGameType gameType = ListGameType.LotariaClassica;
	/**
	 * Set only by newInstance and not stored in the arguments bundle; getSeriesDataToShow calls
	 * size() on it while the view is built, so it must be non-null by then.
	 */
	private List<String> series;

	private MainScreen _screen;
	private PopupWindow _popupWindow;

	/*
	 * Main Views
	 */
	private RelativeLayout backgroundLL;
	private RelativeLayout topBarRL;

	private ImageView national_lottery_search_close;
	private ScrollView search_scrollView;
	private CustomTextView search_window_title_label;
	private CustomTextView search_ticket_tip_label;

	private CustomTextView search_ticket_number_label;
	private CustomEditText search_ticket_number_field;

	private RelativeLayout national_lottery_search_serie_elem_parent;
	private RelativeLayout national_lottery_search_serie_elem;
	private CustomTextView search_serie_number_label;
	private CustomTextView search_serie_number_field;
	private CustomTextView search_serie_ok_field;

	private RelativeLayout national_lottery_search_serie_elem_wheel_parent;
	private WheelVerticalView national_lottery_search_serie_wheel;
	/**
	 * Built in updateFixedElements from getSeriesDataToShow; selectWheelElement uses it to turn
	 * the wheel's current index back into display text.
	 */
	private ArrayWheelAdapter<String> _wheelAdapter;

	private RelativeLayout national_lottery_search_only_complete_tickets_elem_parent;
	private LinearLayout national_lottery_search_only_complete_tickets_elem;
	private CustomTextView search_only_complete_tickets_label;
	private FrameLayout search_only_complete_tickets_switch_border;
	private CustomSupportSwitch search_only_complete_tickets_switch_classic_lottery;
	private CustomSupportSwitch search_only_complete_tickets_switch_popular_lottery;

	private CustomTextView search_btn;

	private CustomTextView other_random_tickets_btn;

	private CustomTextView middle_separator;
	private CustomTextView complete_random_tickets_btn;

	/**
	 * Listener / Callback to the user action conclusion
	 */
	private PlayGameNationalLotterySearchClickListener listener;

	/**
	 * Create a new instance of National LotteryDialog Fragment
	 */
	public static PlayGameNationalLotterySearchDialogFragment newInstance(ListGameType gameT, List<String> series,
			PlayGameNationalLotterySearchClickListener listener) {
		// The bundle is left empty; series and listener travel as plain fields, which only
		// setRetainInstance keeps across recreation.
		Bundle args = new Bundle();

		PlayGameNationalLotterySearchDialogFragment f = new PlayGameNationalLotterySearchDialogFragment();

		// Writes the shared static, so an instance that is already showing also switches game
		// type.
		gameType = gameT;
		f.series = series;
		f.listener = listener;
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned bundle is discarded; nothing is read from the arguments.
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_national_lottery_play_game_search, container, false);

		// findView must run first: addListeners and updateFixedElements both dereference the view
		// fields it assigns.
		findView(view);
		addListeners();
		updateFixedElements();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// request a window without the title
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Dim the activity behind the dialog
		dialog.getWindow().setDimAmount(0.9f);

		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host activity to be a MainScreen, otherwise it throws
		// ClassCastException; _screen is later used for the keyboard and as the wheel adapter's
		// context.
		_screen = (MainScreen) activity;

		// Phones get a full-screen light theme with no title bar, while tablets keep the default
		// floating dialog; onAttach runs before the dialog is created, so the style takes effect.
		if (!_screen.isTablet()) {
			setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
		}

		// Keeps this instance across configuration changes, which is how series and listener,
		// never put in the bundle, survive.
		setRetainInstance(true);
	}

	/**
	 * Looks up every view of the inflated layout by id; each cast must match the layout's widget
	 * types or it throws ClassCastException.
	 */
	private void findView(View view) {
		// Main elements
		backgroundLL = (RelativeLayout) view.findViewById(R.id.backgroundLL);
		topBarRL = (RelativeLayout) view.findViewById(R.id.search_topBar);
		national_lottery_search_close = (ImageView) view.findViewById(R.id.national_lottery_search_close);
		search_scrollView = (ScrollView) view.findViewById(R.id.search_scrollView);
		search_window_title_label = (CustomTextView) view.findViewById(R.id.search_window_title_label);
		search_ticket_tip_label = (CustomTextView) view.findViewById(R.id.search_ticket_tip_label);

		search_ticket_number_label = (CustomTextView) view.findViewById(R.id.search_ticket_number_label);
		search_ticket_number_field = (CustomEditText) view.findViewById(R.id.search_ticket_number_field);

		national_lottery_search_serie_elem_parent = (RelativeLayout) view
				.findViewById(R.id.national_lottery_search_serie_elem_parent);
		national_lottery_search_serie_elem = (RelativeLayout) view.findViewById(R.id.national_lottery_search_serie_elem);
		search_serie_number_label = (CustomTextView) view.findViewById(R.id.search_serie_number_label);
		search_serie_number_field = (CustomTextView) view.findViewById(R.id.search_serie_number_field);
		search_serie_ok_field = (CustomTextView) view.findViewById(R.id.search_serie_ok_field);

		national_lottery_search_serie_elem_wheel_parent = (RelativeLayout) view
				.findViewById(R.id.national_lottery_search_serie_elem_wheel_parent);
		national_lottery_search_serie_wheel = (WheelVerticalView) view.findViewById(R.id.national_lottery_search_serie_wheel);

		national_lottery_search_only_complete_tickets_elem_parent = (RelativeLayout) view
				.findViewById(R.id.national_lottery_search_only_complete_tickets_elem_parent);
		national_lottery_search_only_complete_tickets_elem = (LinearLayout) view
				.findViewById(R.id.national_lottery_search_only_complete_tickets_elem);
		search_only_complete_tickets_label = (CustomTextView) view.findViewById(R.id.search_only_complete_tickets_label);
		search_only_complete_tickets_switch_border = (FrameLayout) view.findViewById(R.id.search_only_complete_tickets_switch_border);
		search_only_complete_tickets_switch_classic_lottery = (CustomSupportSwitch)
				view.findViewById(R.id.search_only_complete_tickets_switch_classic_lottery);
		search_only_complete_tickets_switch_popular_lottery = (CustomSupportSwitch)
				view.findViewById(R.id.search_only_complete_tickets_switch_popular_lottery);

		search_btn = (CustomTextView) view.findViewById(R.id.search_btn);

		other_random_tickets_btn = (CustomTextView) view.findViewById(R.id.other_random_tickets_btn);

		middle_separator = (CustomTextView) view.findViewById(R.id.middle_separator);
		complete_random_tickets_btn = (CustomTextView) view.findViewById(R.id.complete_random_tickets_btn);
	}

	private void addListeners() {
		// Closing hides the keyboard and dismisses without notifying the listener, so no search is
		// triggered.
		national_lottery_search_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				PlayGameNationalLotterySearchDialogFragment.this.dismiss();
			}
		});

		search_serie_number_field.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing ends first so the keyboard does not cover the wheel; the OK label is
				// refreshed after the toggle because it reads the new visibility.
				endEditingMode();
				boolean visible = isWheelVisible();

				updateWheelVisibility(!visible);

				updateSerieNumberFieldImage();
			}
		});

		// Both the end of a scroll and lifting the finger copy the wheel's current item into the
		// series field; the other callbacks do nothing.
		national_lottery_search_serie_wheel.setScrollerListener(new ScrollingListener() {

			@Override
			public void onStarted() {
			}

			@Override
			public void onFinished() {
				selectWheelElement();
			}

			@Override
			public void onJustify() {
			}

			@Override
			public void onTouch() {
			}

			@Override
			public void onScroll(int delta) {
			}

			@Override
			public void onTouchUp() {
				selectWheelElement();
			}
		});

		search_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				boolean onlyComplete;
				// Only the switch that matches the game type is visible, so the value is read from
				// that one.
				if (gameType == ListGameType.LotariaClassica) {
					onlyComplete = search_only_complete_tickets_switch_classic_lottery.isChecked();
				} else {
					onlyComplete = search_only_complete_tickets_switch_popular_lottery.isChecked();
				}

				// With no series chosen, the series text is the all-series label set in
				// updateFixedElements, and it is passed to the listener as is; the ticket text may
				// be empty or start with "*".
				buttonResponse(SEARCH_REQUESTED_DATA, search_ticket_number_field.getText().toString(), search_serie_number_field
						.getText().toString(), onlyComplete);
			}
		});

		search_only_complete_tickets_switch_classic_lottery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the classic switch clears the ticket field's focus and hides the
				// keyboard.
				endEditingMode();
			}
		});

		other_random_tickets_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Random tickets carry no number or series, and the complete-only flag is false.
				buttonResponse(SEARCH_OTHER_RANDOM_TICKETS, null, null, false);
			}
		});

		complete_random_tickets_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the random button, except the complete-only flag is true.
				buttonResponse(SEARCH_OTHER_COMPLETE_RANDOM_TICKETS, null, null, true);
			}
		});

		// Reverts the ticket number to its previous text when the new text is not a valid number or filter
		search_ticket_number_field.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before each edit, so afterTextChanged can put it back.
			private String startingSequence;
			// A leading "*" followed by up to four digits, e.g. "*123" passes, "*12345" fails; at
			// most five characters in all.
			private final Pattern filterPattern = Pattern.compile("^[*]{0,1}[0-9]{0,4}$");
			// Up to five digits or an empty string, e.g. "12345" passes, "123456" fails.
			private final Pattern numberPattern = Pattern.compile("^[0-9]{0,5}$");

			@Override
			public void afterTextChanged(Editable s) {
				// setText here fires this watcher again, but the restored text passed the check
				// before, so the second pass changes nothing; the cursor is then put back at the
				// end.
				if (!isValid(s)) {
					search_ticket_number_field.setText(startingSequence);
					search_ticket_number_field.setSelection(search_ticket_number_field.getText().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				startingSequence = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			private boolean isValid(CharSequence s) {
				Matcher m;

				// Only the first character selects the pattern: "*12" is checked as a filter,
				// while "12*" is checked as a number and rejected.
				if (s.length() > 0 && s.charAt(0) == ("*").charAt(0)) {
					m = filterPattern.matcher(s);
				} else {
					m = numberPattern.matcher(s);
				}

				return m.matches();
			}
		});

		search_ticket_number_field.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Log.d(TAG, "onEditorAction: Action ID: " + actionId);
				// DONE ends editing and consumes the event; SEARCH is consumed without action; any
				// other action returns false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Log.d(TAG, "onEditorAction: IME_ACTION_DONE");

					endEditingMode();
					return true;
				} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Log.d(TAG, "onEditorAction: IME_ACTION_SEARCH");
					return true;
				}

				Log.d(TAG, "onEditorAction: FALSE");
				return false;
			}
		});

		search_ticket_number_field.setFocusable(true);
		search_ticket_number_field.setFocusableInTouchMode(true);
	}

	private void updateFixedElements() {
		// This is a colour resource id, not an ARGB value, so each use resolves it through
		// getResources().getColor.
		int color = getGameMainColor();
		SCApplication app = SCApplication.getInstance();
		Context appContext = app.getBaseContext();
		boolean classicLottery = (gameType == ListGameType.LotariaClassica);

		// NATIONAL LOTTERY ELEM
		national_lottery_search_serie_elem_parent.setVisibility(classicLottery ? View.VISIBLE : View.GONE);

		national_lottery_search_only_complete_tickets_elem_parent.setVisibility(View.VISIBLE);
		// Exactly one of the two switches is shown, the one the search button reads for this game
		// type.
		search_only_complete_tickets_switch_classic_lottery.setVisibility(classicLottery ? View.VISIBLE : View.GONE);
		search_only_complete_tickets_switch_popular_lottery.setVisibility(!classicLottery ? View.VISIBLE : View.GONE);

		complete_random_tickets_btn.setVisibility(View.VISIBLE);
		middle_separator.setVisibility(View.VISIBLE);

		topBarRL.setBackgroundColor(appContext.getResources().getColor(color));
		search_window_title_label.setTextColor(Color.WHITE);
		search_window_title_label.setText(appContext.getString(R.string.national_lottery_play_game_search_window_title_text));

		// UPDATE PLAY TIP LABEL
		search_ticket_tip_label.setTextColor((appContext.getResources().getColor(color)));
		search_ticket_tip_label.setText(appContext.getString(R.string.national_lottery_play_game_search_window_tip_text));

		// -->Selecionar numero
		search_ticket_number_label.setTextColor((appContext.getResources().getColor(color)));
		search_ticket_number_label.setText(appContext.getString(R.string.national_lottery_play_game_search_ticket_number_title_text));

		search_ticket_number_field.setTextColor(appContext.getResources().getColor(color));
		search_ticket_number_field
				.setBackgroundResource(classicLottery ? R.drawable.border_classic_lottery : R.drawable.border_popular_lottery);

		// -->Selecionar serie
		search_serie_number_label.setTextColor((appContext.getResources().getColor(color)));
		search_serie_number_label.setText(appContext.getString(R.string.national_lottery_play_game_search_serie_title_text));

		search_serie_number_field.setTextColor(appContext.getResources().getColor(color));
		search_serie_number_field.setBackgroundResource(classicLottery ? R.drawable.border_classic_lottery
				: R.drawable.border_popular_lottery);
		// The wheel starts hidden, so the call to updateSerieNumberFieldImage below leaves the OK
		// label empty.
		updateWheelVisibility(false); // Wheel
		national_lottery_search_serie_wheel.setVisibleItems(3);
		national_lottery_search_serie_wheel.setCyclic(false);
		// Adapter items are the all-series label at index 0 followed by the series in list order.
		_wheelAdapter = new ArrayWheelAdapter<String>(_screen, getSeriesDataToShow());
		_wheelAdapter.setTextSize(18);
		_wheelAdapter.setTextColor(appContext.getResources().getColor(color));
		// Place default Wheel settings and data
		national_lottery_search_serie_wheel.setViewAdapter(_wheelAdapter);

		// The field starts on the all-series label, which matches the wheel's initial item at
		// index 0.
		search_serie_number_field.setText(appContext.getResources().getString(
				R.string.national_lottery_play_game_search_wheel_option_all_series_text));
		updateSerieNumberFieldImage();

		// -->Selecionar a opcao de procurar apenas por boletes completos
		search_only_complete_tickets_label.setTextColor((appContext.getResources().getColor(color)));
		search_only_complete_tickets_label.setText(appContext
				.getString(R.string.national_lottery_play_game_search_only_complete_tickets_title_text));

		// -->BUTTONS
		int backgroundInt = classicLottery ? R.drawable.classic_lottery_buy_button : R.drawable.popular_lottery_buy_button;

		search_btn.setBackgroundResource(backgroundInt);
		search_btn.setTextColor(appContext.getResources().getColor(R.color.white));
		search_btn.setText(appContext.getString(R.string.national_lottery_play_game_search_btn_title));

		other_random_tickets_btn.setBackgroundResource(backgroundInt);
		other_random_tickets_btn.setTextColor(appContext.getResources().getColor(R.color.white));
		other_random_tickets_btn.setText(appContext.getString(R.string.national_lottery_play_game_search_other_random_tickets_btn_title));

		complete_random_tickets_btn.setBackgroundResource(backgroundInt);
		complete_random_tickets_btn.setTextColor(appContext.getResources().getColor(R.color.white));
		complete_random_tickets_btn.setText(appContext.getString(R.string.national_lottery_play_game_search_random_complete_tickets_btn_title));
	}

	private void hideKeyboard() {
		_screen.hideKeyboard(getView());
	}

	private boolean checkIfAnyFieldIsBeingEdited() {
		return search_ticket_number_field.hasFocus();
	}

	private void removeFocusFromFields() {

		if (search_ticket_number_field.hasFocus()) {
			search_ticket_number_field.clearFocus();
		}
	}

	/**
	 * Removes focus from the ticket field and hides the keyboard; called before wheel toggles,
	 * switch clicks and every button response.
	 */
	private void endEditingMode() {
		removeFocusFromFields();
		hideKeyboard();
	}

	/**
	 * Calls the listener before dismissing, so it runs while the dialog is still attached;
	 * listener must be non-null here, as newInstance takes it unchecked.
	 */
	private void buttonResponse(int id, String ticketNumber, String serieNumber, boolean onlyCompleteTickets) {
		endEditingMode();
		listener.onButtonClick(id, ticketNumber, serieNumber, onlyCompleteTickets);
		dismiss();
	}

	/**
	 * Any game type other than LotariaPopular gets the classic colour.
	 */
	private int getGameMainColor() {
		if (gameType == ListGameType.LotariaPopular) {
			return R.color.popular_lottery_end_color;
		} else {
			return R.color.classic_lottery_end_color;
		}
	}

	private int convertDpToPixels(int dp) {
		Context context = getContext();
		float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dp * scale + 0.5f);

		return pixels;
	}

	/**
	 * Shows "OK" next to the series field while the wheel is open and clears it when closed,
	 * always in the game's colour.
	 */
	private void updateSerieNumberFieldImage() {
		boolean adding = isWheelVisible();
		String text = adding ? "OK" : "";

		search_serie_ok_field.setText(text);

		SCApplication app = SCApplication.getInstance();
		Context appContext = app.getBaseContext();

		search_serie_ok_field.setTextColor(appContext.getResources().getColor(getGameMainColor()));
	}

	private boolean isWheelVisible() {
		return national_lottery_search_serie_elem_wheel_parent.getVisibility() == View.VISIBLE;
	}

	private void updateWheelVisibility(boolean visible) {
		national_lottery_search_serie_elem_wheel_parent.setVisibility((visible ? View.VISIBLE : View.GONE));
	}

	/**
	 * Builds an array one longer than series: e.g. series ["A", "B"] gives [all-series label, "A",
	 * "B"]; an empty list gives only the label.
	 */
	private String[] getSeriesDataToShow() {
		// The first option stands for all series
		SCApplication app = SCApplication.getInstance();
		Context appContext = app.getBaseContext();
		String allSeriesText = appContext.getResources().getString(
				R.string.national_lottery_play_game_search_wheel_option_all_series_text);

		String dataToShow[] = new String[series.size() + 1];
		dataToShow[0] = allSeriesText;

		for (int i = 0; i < series.size(); i++) {
			dataToShow[i + 1] = series.get(i);
		}

		return dataToShow;
	}

	/**
	 * The wheel index maps straight into the adapter array, so index 0 writes the all-series label
	 * back into the field.
	 */
	private void selectWheelElement() {
		int index = national_lottery_search_serie_wheel.getCurrentItem();
		CharSequence text = _wheelAdapter.getItemText(index);

		search_serie_number_field.setText(text);
	}
}
