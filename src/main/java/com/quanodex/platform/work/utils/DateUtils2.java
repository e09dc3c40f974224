package com.quanodex.platform.work.utils;

import com.prileria.android.util.ThreadLocalDateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date strings the screens show and send. Dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss",
 * months "yyyy-MM"; weeks run Monday to Sunday.
 */
public class DateUtils2 {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String MONTH_PATTERN = "yyyy-MM";

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Re-formats a "yyyy-MM-dd HH:mm:ss" time into the pattern; text that is not such a time is
     * returned as given.
     */
    public static String format(String time, String pattern) {
        try {
            return format(pattern, parseDate(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public static String formatDate(Date date) {
        return format(DATE_PATTERN, date);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern, new Date());
    }

    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    public static String getCurrentTime() {
        return formatCurrentTime(TIME_PATTERN);
    }

    public static String getCurrentYear() {
        return formatCurrentTime("yyyy");
    }

    /**
     * Two digits, "01" to "12".
     */
    public static String getCurrentMonth() {
        return formatCurrentTime("MM");
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static Date parseDate(String time) throws ParseException {
        return parseDate(TIME_PATTERN, time);
    }

    public static Date parseDate(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /**
     * A calendar set to the first moment of a "yyyy-MM" month.
     */
    public static Calendar parseCalendar(String month) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(MONTH_PATTERN, month));
        return calendar;
    }

    /**
     * Negative when first is earlier than second, 0 when equal, positive when later (to the
     * millisecond).
     */
    public static int compareDate(Date first, Date second) {
        return first.compareTo(second);
    }

    public static boolean isBefore(Date first, Date second) {
        return first.before(second);
    }

    public static boolean isSameDay(Date first, Date second) {
        return formatDate(first).equals(formatDate(second));
    }

    /**
     * The "yyyy-MM-dd" date the given number of days after (or, negative, before) a date.
     */
    public static String addDays(String date, int days) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime());
    }

    /**
     * Monday of the week holding the date.
     */
    public static String getWeekStartDate(String date) {
        return addDays(date, -getWeekdayOffset(toCalendar(date)));
    }

    /**
     * Sunday of the week holding the date.
     */
    public static String getWeekEndDate(String date) {
        return addDays(date, 6 - getWeekdayOffset(toCalendar(date)));
    }

    /**
     * 0 for Sunday, 1 for Monday ... 6 for Saturday.
     */
    public static int getWeekdayIndex(String date) {
        return toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The weekday name ("星期一" ...) of a date in the given pattern, or "" when it does not parse.
     */
    public static String getWeekday(String pattern, String date) {
        try {
            return ThreadLocalDateUtil.weekdayOf(parseDate(pattern, date));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * First day of the default date range of the evaluation lists and their filters: one month
     * before today.
     */
    public static String getStartDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return formatDate(calendar.getTime());
    }

    /**
     * Last day of the default date range: today.
     */
    public static String getEndDay() {
        return getCurrentDate();
    }

    /**
     * Days since Monday: 0 for Monday ... 6 for Sunday.
     */
    private static int getWeekdayOffset(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parseDate(DATE_PATTERN, date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd date: " + date, e);
        }
        return calendar;
    }
}
