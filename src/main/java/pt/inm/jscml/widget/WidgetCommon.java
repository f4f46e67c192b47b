/*
 * Fills Android home-screen widget layouts through RemoteViews for three draw games (Euromillions,
 * Totoloto and the SM game) from their dashboard response objects, and builds the notification
 * that widget update services run under. Each fill method writes the next-draw weekday, jackpot,
 * last draw and then switches between a countdown-plus-progress layout and a logo layout on the
 * isFinished flag. The weekday text passes through validateNextRaffleText, which reads the static
 * weekday map built when the class loads. The caller must push the RemoteViews to the widget
 * manager afterwards, since nothing here does.
 */
package pt.inm.jscml.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.DatesHelper;
import pt.inm.jscml.helpers.DatesHelper.DateDiff;
import pt.inm.jscml.http.entities.response.dashboard.GetSmSmallDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetSmallDashboardInfoResponseData;
import pt.inm.jscml.utils.AmountFormatter;

public class WidgetCommon {
	
	/**
	 * Upper bound passed to setProgressBar, so the percentage from DatesHelper is drawn on a
	 * 0..100 scale.
	 */
	public static final int MAX_PERCENTAGE = 100;

	final static int EUROMILLIONS = 0;

	final static int TOTOLOTO = 1;

	final static int SM = 2;

	final static int INSTANT_LOTTERY = 3;

	static public final String EXTRA_WIDGET_GAME_ID = "::EXTRA WIDGET GAME ID";

	static final String EXTRA_APP_WIDGET_ID = "::APP_WIDGET_ID";

	static final String EXTRA_FLAG_CHANGE_TIMER_MODE = "::CHANGE_TIMER_MODE";

	static final String WIDGET_PREFS = "WIDGET_PREFS";

	static final String EUROMILLIONS_TIMER = "EUROMILLIONS_TIMER";

	static final String TOTOLOTO_TIMER = "TOTOLOTO_TIMER";

	static final String STACK_SM_TIMER = "STACK_SM_TIMER";

	static final String STACK_EUROMILLIONS_TIMER = "STACK_EUROMILLIONS_TIMER";

	static final String STACK_TOTOLOTO_TIMER = "STACK_TOTOLOTO_TIMER";

	/**
	 * Method name given to RemoteViews.setInt, which calls View.setBackgroundResource on the
	 * target view with the int resource id.
	 */
	public static final String SET_BACKGROUND_RESOURCE = "setBackgroundResource";

	/**
	 * One shared static formatter for every widget; SimpleDateFormat keeps mutable state, so
	 * formatting from several threads at once is not synchronized here.
	 */
	private static final SimpleDateFormat LAST_RAFFLE_DATE_FORMAT = new SimpleDateFormat(
			"dd/MM/yyyy");

	/**
	 * View ids for the drawn numbers in order; each fill loop indexes this array by position, so a
	 * draw with more than five numbers would throw ArrayIndexOutOfBoundsException.
	 */
	private static final int[] numberIds = { R.id.widget_number_1,
			R.id.widget_number_2, R.id.widget_number_3, R.id.widget_number_4,
			R.id.widget_number_5 };

	/**
	 * Maps the localized full weekday label to the resource id of its concise form; only Monday to
	 * Friday are keyed, so any other label finds no entry.
	 */
	private static final Map<String, Integer> SHORT_WEEK_DAYS_MAP = new HashMap<String, Integer>();

	static {
		// Runs on first use of the class, so SCApplication.getInstance() must already return the
		// application, and the keys are fixed in the locale active at that moment.
		SCApplication application = SCApplication.getInstance();
		SHORT_WEEK_DAYS_MAP.put(application.getString(R.string.monday_label),
				R.string.monday_concise_alternative);
		SHORT_WEEK_DAYS_MAP.put(application.getString(R.string.tuesday_label),
				R.string.tuesday_concise_alternative);
		SHORT_WEEK_DAYS_MAP.put(application
				.getString(R.string.wednesday_label),
				R.string.wednesday_concise_alternative);
		SHORT_WEEK_DAYS_MAP.put(application.getString(R.string.thursday_label),
				R.string.thursday_concise_alternative);
		SHORT_WEEK_DAYS_MAP.put(application.getString(R.string.friday_label),
				R.string.friday_concise_alternative);
	}

	/**
	 * Needs a last extraction with at least two stars, and its extraction date must be non-null
	 * for the formatter.
	 */
	public static void fillEuromillionsWidgetData(
			GetSmallDashboardInfoResponseData data, Context context,
			RemoteViews remoteViews, boolean isFinished) {
		String widgetNextRaffleText = context.getString(
				R.string.widget_next_raffle_format,
				validateNextRaffleText(context, data.getWeekDay()));
		String widgetLastRaffleText = context
				.getString(
						R.string.widget_last_raffle_format,
						LAST_RAFFLE_DATE_FORMAT
								.format(data.getLastExtraction()
										.getExtractionDate()).toUpperCase());

		remoteViews.setTextViewText(R.id.widget_next_raffle_description,
				widgetNextRaffleText);

		// A null prize is shown as zero rather than failing in the formatter.
		BigDecimal prizeMoney = data.getPrizeMoney();

		remoteViews
				.setTextViewText(
						R.id.widget_prize_amount,
						AmountFormatter
								.formatInteger(prizeMoney == null ? BigDecimal.ZERO
										: prizeMoney));

		remoteViews.setTextViewText(R.id.widget_last_raffle_description,
				widgetLastRaffleText);

		// Both branches set the same five view properties, so a widget moving from countdown to
		// finished, or back, has nothing left over from its previous state.
		if (isFinished) { // Show game logo instead of timer
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.VISIBLE);
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.transparent);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_stroke_white_to_white_pressed_selector);
		}else{
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.INVISIBLE);
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.widget_shadowy);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_euromillions_gradient_to_blue_shadowy_pressed_selector);
			
			//** Time to close
			DateDiff diff = new DateDiff(new Date(), data.getContestCloseDate());
			// The remaining time to contest close is split into days, hours and minutes and fed to
			// the timer format string in that order.
			remoteViews.setTextViewText(R.id.widget_timer, context.getString(R.string.widget_timer_format, diff.getDays(), diff.getHours(), diff.getMinutes()));
			
			// Elapsed share of the open-to-close window at the current time, drawn as a
			// determinate bar.
			remoteViews.setProgressBar(
					R.id.widget_progress_bar,
					MAX_PERCENTAGE,
					DatesHelper.calculatePercentage(
							data.getContestOpenDate(), new Date(),
							data.getContestCloseDate()), false);
		}
		
		List<String> numbers = data.getLastExtraction().getNumbersSorted();

		for (int i = 0; i < numbers.size(); i++) {
			String number = numbers.get(i);
			remoteViews.setTextViewText(numberIds[i], number);
		}

		List<String> stars = data.getLastExtraction().getStarsSorted();
		// Only the first two sorted stars are shown; a list with fewer than two throws
		// IndexOutOfBoundsException.
		remoteViews.setTextViewText(R.id.euromillions_widget_star_1, stars.get(0));
		remoteViews.setTextViewText(R.id.euromillions_widget_star_2, stars.get(1));

		// Show som stats
		if (data.getSomTotal() != null && !data.getSomTotal().equals("0")) {
			// When the total is null or the string "0" the layout's own visibility for som_layout
			// is left untouched, as nothing here hides it.
			remoteViews.setViewVisibility(R.id.som_layout, View.VISIBLE);
			remoteViews.setTextViewText(R.id.widget_text,
				data.getSomText() + " " + data.getSomTotal());
		}
	}

	/**
	 * Same flow as the Euromillions fill, but with the Totoloto response type, its own play-button
	 * selector, and a lucky number in place of stars.
	 */
	public static void fillTotolotoWidgetData(
			pt.inm.jscml.http.entities.response.totoloto.GetSmallDashboardInfoResponseData data, Context context,
			RemoteViews remoteViews, boolean isFinished) {
		String widgetNextRaffleText = context.getString(
				R.string.widget_next_raffle_format,
				validateNextRaffleText(context, data.getWeekDay()));
		String widgetLastRaffleText = context
				.getString(
						R.string.widget_last_raffle_format,
						LAST_RAFFLE_DATE_FORMAT
								.format(data.getLastExtraction()
										.getExtractionDate()).toUpperCase());

		remoteViews.setTextViewText(R.id.widget_next_raffle_description,
				widgetNextRaffleText);

		BigDecimal prizeMoney = data.getPrizeMoney();

		remoteViews
				.setTextViewText(
						R.id.widget_prize_amount,
						AmountFormatter
								.formatInteger(prizeMoney == null ? BigDecimal.ZERO
										: prizeMoney));

		remoteViews.setTextViewText(R.id.widget_last_raffle_description,
				widgetLastRaffleText);

		if (isFinished) { // Show game logo instead of timer
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.VISIBLE);
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.transparent);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_stroke_white_to_white_pressed_selector);
		}else{
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.INVISIBLE);
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.widget_shadowy);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_totoloto_gradient_to_blue_shadowy_pressed_selector);
			
			//** Time to close
			DateDiff diff = new DateDiff(new Date(), data.getContestCloseDate());
			remoteViews.setTextViewText(R.id.widget_timer, context.getString(R.string.widget_timer_format, diff.getDays(), diff.getHours(), diff.getMinutes()));
			
			remoteViews.setProgressBar(
					R.id.widget_progress_bar,
					MAX_PERCENTAGE,
					DatesHelper.calculatePercentage(
							data.getContestOpenDate(), new Date(),
							data.getContestCloseDate()), false);
		}
		
		List<String> numbers = data.getLastExtraction().getNumbersSorted();
		for (int i = 0; i < numbers.size(); i++) {
			String number = numbers.get(i);
			remoteViews.setTextViewText(numberIds[i], number);
		}

		// The lucky number string goes straight into its view.
		remoteViews.setTextViewText(R.id.totoloto_widget_lucky_number, data.getLastExtraction().getLuckyNumber() );
	}

	/**
	 * Unlike the other two fills, the last-draw line here depends on whether the SM total is "0".
	 */
	public static void fillSmWidgetData(
			GetSmSmallDashboardInfoResponseData data, Context context,
			RemoteViews remoteViews, boolean isFinished) {
		// ** Next raffle
		String widgetNextRaffleText = context.getString(
				R.string.widget_next_raffle_format,
				validateNextRaffleText(context, data.getWeekDay()));

		remoteViews.setTextViewText(R.id.widget_next_raffle_description,
				widgetNextRaffleText);

		BigDecimal prizeMoney = data.getPrizeMoney();

		remoteViews
				.setTextViewText(
						R.id.widget_prize_amount,
						AmountFormatter
								.formatInteger(prizeMoney == null ? BigDecimal.ZERO
										: prizeMoney));

		//** Ncodes
		if (data.getnCodes() != null && Integer.valueOf(data.getnCodes()) > 1){
			// Integer.valueOf parses the code count, so a non-numeric string throws
			// NumberFormatException; for example "3" shows the text while "1" or "0" hides the
			// view with GONE, freeing its space.
			remoteViews.setTextViewText(R.id.widget_ncodes, context.getString(R.string.player_card_ncode, data.getnCodes()));
			remoteViews.setViewVisibility(R.id.widget_ncodes, View.VISIBLE);
		}else
			remoteViews.setViewVisibility(R.id.widget_ncodes, View.GONE);
		
		if (isFinished) { // Show game logo instead of timer
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.VISIBLE);
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.transparent);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_stroke_white_to_white_pressed_selector);
		}else{	// Show timer and progress bar
			remoteViews.setViewVisibility(R.id.widget_progress_bar, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_ll_timer, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.widget_game_logo, View.INVISIBLE);
			// The SM countdown state uses its own light background and button selector instead of
			// the shadowy gradient of the other games.
			remoteViews.setInt(R.id.widget_rl_left_container, SET_BACKGROUND_RESOURCE, R.color.sm_light_background);
			remoteViews.setInt(R.id.widget_play_btn, SET_BACKGROUND_RESOURCE, R.drawable.rectangle_sm_pressed_selector);
			
			//** Time to close
			DateDiff diff = new DateDiff(new Date(), data.getContestCloseDate());
			remoteViews.setTextViewText(R.id.widget_timer, context.getString(R.string.widget_timer_format, diff.getDays(), diff.getHours(), diff.getMinutes()));
			
			//** Bar progress
			remoteViews.setProgressBar(
					R.id.widget_progress_bar,
					MAX_PERCENTAGE,
					DatesHelper.calculatePercentage(
							data.getContestOpenDate(), new Date(),
							data.getContestCloseDate()), false);
		}
		

		// Show som sm
		if (data.getSmTotal().equals("0")) {
			// With a zero total there is no last extraction to format, so the last-draw format
			// gets an empty argument; getSmTotal must not be null or equals throws.
			remoteViews.setTextViewText(R.id.widget_text,
					context.getString(R.string.som_som_dialog_no_data));

			String widgetLastRaffleText = context
					.getString(R.string.widget_last_raffle_format, "");
			remoteViews.setTextViewText(R.id.widget_last_raffle_description,
					widgetLastRaffleText);
		} else {
			String widgetLastRaffleText = context.getString(
					R.string.widget_last_raffle_format,
					LAST_RAFFLE_DATE_FORMAT.format(
							data.getLastExtraction().getExtractionDate())
							.toUpperCase());

			remoteViews.setTextViewText(R.id.widget_last_raffle_description,
					widgetLastRaffleText);

			// A single code is shown on its own line under the text; zero or several codes, or a
			// null list, fall back to the text followed by the total.
			if ((data.getSmCodes() != null) && (data.getSmCodes().size() == 1)) {
				remoteViews.setTextViewText(R.id.widget_text,
						data.getSmText() + "\n"
								+ data.getSmCodes().get(0));
			} else {
				remoteViews.setTextViewText(R.id.widget_text,
						data.getSmText() + " " + data.getSmTotal());
			}
		}
	}

	/**
	 * Returns the upper-cased weekday, shortened on tablet-portrait layouts when the label is in
	 * the map; a null weekday yields the fixed literal "Erro".
	 */
	private static String validateNextRaffleText(Context context, String weekDay) {
		if (weekDay != null) {
			// The boolean resource is picked by Android from the resource qualifiers, so only
			// devices whose resources set it true use the short form.
			if (context.getResources().getBoolean(R.bool.is_tablet_portrait)) {
				Integer shortWeekRes = SHORT_WEEK_DAYS_MAP.get(weekDay);

				if (shortWeekRes != null) {
					// For example, a weekDay equal to the monday_label string becomes the
					// monday_concise_alternative string; labels with no map entry keep their full
					// text.
					weekDay = context.getString(shortWeekRes);
				}
			}

			// Applied to both the full and the short form.
			weekDay = weekDay.toUpperCase();
		} else {
			weekDay = "Erro";
		}

		return weekDay;
	}

	

	/**
	 * What the widget update services show while they run: started with startForegroundService
	 * from Android 8 on, a service must call startForeground with a notification.
	 */
	public static Notification foregroundNotification(Context context) {
		// Notification channels exist only from Android 8 on; creating a channel whose id is
		// already registered does not make a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("widget_updates", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
		}
		// The channel id is ignored below Android 8, and the small icon is required for the
		// notification to be valid when posted.
		return new NotificationCompat.Builder(context, "widget_updates").setSmallIcon(R.drawable.symbol_notificationbar).build();
	}
}
