/*
 * Date formatting and parsing through per-thread SimpleDateFormat instances, so concurrent callers
 * never share one formatter's mutable calendar state. Each ThreadLocal builds its formatter lazily
 * on a thread's first get via initialValue, which delegates to createFormat; the public methods
 * then apply a null policy and format or parse with that thread's copy. Weekday names come from a
 * fixed array rather than a formatter.
 */
package com.prileria.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ThreadLocalDateUtil {
	/**
	 * synchronized in createFormat locks this ThreadLocal object, so creations of the same pattern
	 * for different threads run one at a time; initialValue runs once per thread unless remove is
	 * called.
	 */
	private static ThreadLocal<SimpleDateFormat> isoDate = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> yearMonth = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> monthDay = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM-dd");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	/**
	 * hh is the 12-hour field and no AM/PM marker is present, so morning and afternoon times print
	 * the same.
	 */
	private static ThreadLocal<SimpleDateFormat> monthDayTime = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM-dd   hh:mm");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> cnMonthDay = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM月dd日");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> weekday = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("EEE");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> dateMinute = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> dateTime = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> cnDateMinute = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> time = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("HH:mm");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> monthDayMinute = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM-dd HH:mm");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	private static ThreadLocal<SimpleDateFormat> cnMonth = new ThreadLocal<SimpleDateFormat>() {

		protected synchronized SimpleDateFormat createFormat() {
			return new SimpleDateFormat("MM月");
		}

		@Override
		protected SimpleDateFormat initialValue() {
			return createFormat();
		}
	};
	
	/**
	 * Seven names indexed Sunday first, to line up with Calendar.DAY_OF_WEEK where SUNDAY is 1; a
	 * null date yields the empty string.
	 */
	public static String weekdayOf(Date date) {
		String[] weekDays = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六" };
		if (date == null)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs 1 to 7, so the offset spans 0 to 6: a Wednesday gives 4, offset 3, the
		// fourth name.
		int offset = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (offset < 0)
			offset = 0;
		return weekDays[offset];
	}
	
	/**
	 * A null date yields the empty string.
	 */
	public static String formatIsoDate(Date date) {
		return date == null ? "" : isoDate.get().format(date);
	}
	

	public static String formatDateTime(Date date) {
		return date == null ? "" : dateTime.get().format(date);
	}
	

	/**
	 * Null input returns null instead of throwing; text that does not start with a yyyy-MM-dd date
	 * throws ParseException, and characters after a valid date are ignored by DateFormat.parse.
	 */
	public static Date parseIsoDate(String dateStr) throws ParseException {
		return dateStr == null ? null : isoDate.get().parse(dateStr);
	}

	/**
	 * Same as formatIsoDate except a null date yields null rather than the empty string.
	 */
	public static String formatIsoDateOrNull(Date date) {
		return date == null ? null : isoDate.get().format(date);
	}

	/**
	 * No null check: a null date reaches SimpleDateFormat.format, which throws, so callers must
	 * pass a date.
	 */
	public static String formatYearMonth(Date date) {
		return yearMonth.get().format(date);
	}
}
