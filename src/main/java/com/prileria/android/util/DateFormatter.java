/*
 * Keeps one SimpleDateFormat per pattern in static fields shared by every caller; only the ISO
 * date and minute-second formats are exposed, through wrappers that handle a null date.
 */
package com.prileria.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	static final SimpleDateFormat cnDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private static final SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss");
	/**
	 * hh is the 12-hour field with no AM/PM marker, so 14:30 and 02:30 print alike.
	 */
	private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
			"MM-dd   hh:mm");
	private static final SimpleDateFormat cnMonthDayFormat = new SimpleDateFormat("MM月dd日");
	private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
	private static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat colonDateTimeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
	private static final SimpleDateFormat cnDateMinuteFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat monthDayMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * A null date yields the empty string, while formatMinuteSecond below yields null.
	 */
	public static String formatDate(Date date) {
		return date == null ? "" : isoDateFormat.format(date);
	}
	
	/**
	 * Formats the date's minute-of-hour and second, so a time of 10:07:09 prints 07:09.
	 */
	public static String formatMinuteSecond(Date date) {
		return date == null ? null : minuteSecondFormat.format(date);
	}
}
