package pt.inm.jscml.helpers;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic for the contest countdowns on the home cards and the widgets.
 */
public final class DatesHelper {

	private DatesHelper() {
	}

	/**
	 * Share of the span from start to end that has passed at current, as a whole percentage. It is
	 * 0 at start and 100 at end; a current date outside the span gives a value outside 0 to 100.
	 * start and end must differ.
	 */
	public static int calculatePercentage(Date start, Date current, Date end) {
		long total = end.getTime() - start.getTime();
		long elapsed = current.getTime() - start.getTime();
		return (int) (elapsed * 100 / total);
	}

	/**
	 * Time from one date to a later one, split into whole days, hours (0 to 23) and minutes (0 to
	 * 59). Seconds are dropped. For example 2 days, 5 hours, 7 minutes and 30 seconds gives 2, 5
	 * and 7. When to is before from, every part is 0 or negative.
	 */
	public static class DateDiff {

		private final int _days;
		private final int _hours;
		private final int _minutes;

		public DateDiff(Date from, Date to) {
			long millis = to.getTime() - from.getTime();

			_days = (int) TimeUnit.MILLISECONDS.toDays(millis);
			_hours = (int) (TimeUnit.MILLISECONDS.toHours(millis) % 24);
			_minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millis) % 60);
		}

		public int getDays() {
			return _days;
		}

		public int getHours() {
			return _hours;
		}

		public int getMinutes() {
			return _minutes;
		}
	}
}
