package com.quanodex.platform.work.utils;

import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateUtils2Test {

    private static Date at(int year, int month, int day, int hour, int minute) {
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    @Test
    public void formatsDatesAndTimes() {
        Date date = at(2019, 3, 5, 14, 7);
        assertEquals("2019-03-05", DateUtils2.formatDate(date));
        assertEquals("2019-03-05 14:07", DateUtils2.format("yyyy-MM-dd HH:mm", date));
        // A server time is re-formatted; text that is not a time is shown as given.
        assertEquals("2019-03-05 14:07", DateUtils2.format("2019-03-05 14:07:33", "yyyy-MM-dd HH:mm"));
        assertEquals("昨天", DateUtils2.format("昨天", "yyyy-MM-dd HH:mm"));
        assertEquals("星期二", DateUtils2.getWeekday("yyyy-MM-dd", "2019-03-05"));
        assertEquals("", DateUtils2.getWeekday("yyyy-MM-dd", "--"));
    }

    @Test
    public void parsesTimesDatesAndMonths() throws ParseException {
        assertEquals(at(2019, 3, 5, 14, 7), DateUtils2.parseDate("2019-03-05 14:07:00"));
        assertEquals(at(2019, 3, 5, 0, 0), DateUtils2.parseDate("yyyy-MM-dd", "2019-03-05"));
        Calendar month = DateUtils2.parseCalendar("2019-03");
        assertEquals(2019, month.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, month.get(Calendar.MONTH));
        assertEquals(1, month.get(Calendar.DAY_OF_MONTH));
    }

    @Test(expected = ParseException.class)
    public void aDateIsNotATime() throws ParseException {
        DateUtils2.parseDate("2019-03-05");
    }

    @Test
    public void addsDaysAcrossMonthsAndYears() {
        assertEquals("2019-03-01", DateUtils2.addDays("2019-02-28", 1));
        assertEquals("2020-02-29", DateUtils2.addDays("2020-02-28", 1));
        assertEquals("2018-12-29", DateUtils2.addDays("2019-01-05", -7));
    }

    @Test
    public void weeksRunMondayToSunday() {
        // 2019-03-06 is a Wednesday.
        assertEquals("2019-03-04", DateUtils2.getWeekStartDate("2019-03-06"));
        assertEquals("2019-03-10", DateUtils2.getWeekEndDate("2019-03-06"));
        // A Sunday closes its week; a Monday opens it; weeks cross month ends.
        assertEquals("2019-03-04", DateUtils2.getWeekStartDate("2019-03-10"));
        assertEquals("2019-03-10", DateUtils2.getWeekEndDate("2019-03-04"));
        assertEquals("2019-02-25", DateUtils2.getWeekStartDate("2019-03-01"));
        assertEquals("2019-03-03", DateUtils2.getWeekEndDate("2019-03-01"));
        // The weekday index counts from Sunday, matching the calendar's labels.
        assertEquals(0, DateUtils2.getWeekdayIndex("2019-03-10"));
        assertEquals(3, DateUtils2.getWeekdayIndex("2019-03-06"));
    }

    @Test
    public void comparesDates() {
        Date courseDay = at(2019, 3, 5, 0, 0);
        Date laterThatDay = at(2019, 3, 5, 9, 30);
        assertTrue(DateUtils2.compareDate(laterThatDay, courseDay) > 0);
        assertTrue(DateUtils2.compareDate(courseDay, laterThatDay) < 0);
        assertEquals(0, DateUtils2.compareDate(courseDay, at(2019, 3, 5, 0, 0)));
        assertTrue(DateUtils2.isBefore(courseDay, laterThatDay));
        assertFalse(DateUtils2.isBefore(laterThatDay, courseDay));
        assertTrue(DateUtils2.isSameDay(courseDay, laterThatDay));
        assertFalse(DateUtils2.isSameDay(courseDay, at(2019, 3, 6, 0, 0)));
    }
}
