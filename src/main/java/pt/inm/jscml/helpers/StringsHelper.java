package pt.inm.jscml.helpers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.inm.jscml.utils.AmountFormatter;

/**
 * Text formats shared by the bet, result and prize screens.
 */
public final class StringsHelper {

	public static final String EURO_CURRENCY = "\u20AC";

	private static final String SPACE = " ";

	private static final String HEADER_SEPARATOR = " - ";

	private static final String BET_LIST_SEPARATOR = ", ";

	private static final String SEQUENCE_SEPARATOR = "   ";

	private static final String DATE_PATTERN = "dd/MM/yyyy";

	private StringsHelper() {
	}

	/**
	 * Contest header: composite number and week day, e.g. "045/2015 - Sex".
	 */
	public static String headerFormat(String compositeNumber, String weekDay) {
		return compositeNumber + HEADER_SEPARATOR + weekDay;
	}

	/**
	 * dd/MM/yyyy, e.g. 03/02/2015.
	 */
	public static String dateFormat(Date date) {
		// SimpleDateFormat is not thread-safe, so each call gets its own.
		return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
	}

	/**
	 * Whole count with pt-PT grouping: 1234567 gives 1.234.567.
	 */
	public static String ammountValueFormat(int value) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("pt", "PT"));
		symbols.setGroupingSeparator('.');
		return new DecimalFormat("#,##0", symbols).format(value);
	}

	/**
	 * Price with the euro sign first, e.g. "€ 1.234,50", the same format as AmountFormatter.
	 */
	public static String moneyValueFormatEuroStart(BigDecimal value) {
		return AmountFormatter.format(value);
	}

	/**
	 * Puts a space between every character: "1234567" gives "1 2 3 4 5 6 7".
	 */
	public static String addSpaces(String value) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			if (i > 0) {
				builder.append(SPACE);
			}
			builder.append(value.charAt(i));
		}
		return builder.toString();
	}

	/**
	 * Played numbers separated by single spaces: [5, 12, 23] gives "5 12 23".
	 */
	public static String toSpacedString(List<String> values) {
		return join(values, SPACE);
	}

	/**
	 * Numbers of a bet in a sentence: [5, 12, 23] gives "5, 12, 23".
	 */
	public static String betListFormat(List<String> values) {
		return join(values, BET_LIST_SEPARATOR);
	}

	/**
	 * Winning sequences of a lottery draw, three spaces apart.
	 */
	public static String sequenceFormat(List<String> sequences) {
		return join(sequences, SEQUENCE_SEPARATOR);
	}

	/**
	 * The values in list order with separator between them; an empty list gives "".
	 */
	public static String join(List<String> values, String separator) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				builder.append(separator);
			}
			builder.append(values.get(i));
		}
		return builder.toString();
	}
}
