package com.zalrarix.controller;

import com.zalrarix.data.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Builds the day cells for a month grid that starts on Sunday: the end of the previous month, the
 * whole month, then the start of the next month.
 */
public class CalendarDaysController {

    private final String TAG = "CalendarDayController";
    private final int DAY_OFFSET = 1;

    private final int[] DAYS_OF_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    private ArrayList<CalendarItem> dayItems;

    /**
     * month is 0-based like Calendar.MONTH (0 = January). The same list instance is cleared and
     * refilled on every call.
     */
    public ArrayList<CalendarItem> updateDays(
            int month,
            int year) {


        // Starts on the 1st of the month. Year and month are then switched to the previous month
        // for the leading cells.
        GregorianCalendar cal = new GregorianCalendar(year, month, DAY_OFFSET);
		/* clear table with days */
        if (dayItems != null) {
            dayItems.clear();
        } else {
            dayItems = new ArrayList<>();
        }

        int currentMonthDays = getDaysInMonth(month, year);
        /* if month is january, returns december from last year */
        int prevMonth = 0;

        // For January the previous month is December of the year before.
        if (month == Calendar.JANUARY) {

            prevMonth = getDaysInMonth(Calendar.DECEMBER, year - 1);
            cal.set(Calendar.YEAR, year - 1);
        } else {

            prevMonth = getDaysInMonth(month - 1, year);
            cal.set(Calendar.YEAR, year);
        }
        /* month in calendar are counted from 0 - january */
        cal.set(Calendar.MONTH, getPrevMonth(month));


        // Used only to read the weekday of the 1st of the displayed month. DAY_OF_WEEK runs from
        // Sunday = 1 to Saturday = 7.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.YEAR, year);
        today.set(Calendar.MONTH, month);
        today.set(Calendar.DAY_OF_MONTH, DAY_OFFSET);

        /* get number of days to align month */
        int leadDays = today.get(Calendar.DAY_OF_WEEK) - DAY_OFFSET;
        /**
		 * if first day of current month is e.g. thursday -
		 * we need to display 4 days from previous month
		 * SUNDAY -> leadDays = 0
		 * MONDAY -> 1 day
		 * TUESDAY -> 2 days etc
		 */
        for (int i = 0; i < leadDays; i++) {
            // The first leading cell is prevMonth - leadDays + 1. With a 31-day previous month and
            // leadDays 4, the cells are 28, 29, 30 and 31.
            cal.set(Calendar.DAY_OF_MONTH, prevMonth - leadDays + DAY_OFFSET + i);
            CalendarItem item = new CalendarItem();
            item.CURRENT_DATE = (Calendar) cal.clone();
            item.HAS_TOP_LEFT_MARK = false;
            item.HAS_TOP_RIGHT_MARK = false;
            item.NUMBER = prevMonth - leadDays + DAY_OFFSET + i;
            item.IS_TRAIL = true;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                item.IS_WEEKEND = true;
            }
            dayItems.add(item);
        }

        /* set date to this month */
        cal.set(Calendar.YEAR, year);
        // Moves back to the displayed month. The day is set again before cal is read.
        cal.set(Calendar.MONTH, month);

        /* fill days of this month */
        for (int i = 1; i <= currentMonthDays; i++) {
            cal.set(Calendar.DAY_OF_MONTH, i);
            CalendarItem item = new CalendarItem();
            item.CURRENT_DATE = (Calendar) cal.clone();
            item.HAS_TOP_LEFT_MARK = false;
            item.HAS_TOP_RIGHT_MARK = false;
            item.NUMBER = i;
            item.IS_TRAIL = false;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                item.IS_WEEKEND = true;
            }
            dayItems.add(item);
        }

        /* go to next month */
        if (month == Calendar.DECEMBER) {
            cal.set(Calendar.YEAR, year + 1);
        } else {
            cal.set(Calendar.YEAR, year);
        }
        /* January is 0 in calendar */
        cal.set(Calendar.MONTH, getNextMonth(month));


		/* fill rest days with days of next month */
        for (int i = 1; i <= dayItems.size() % 7; i++) {
            // The loop bound dayItems.size() % 7 is read again after each add. With 34 cells, i =
            // 1 passes (34 % 7 = 6), the size becomes 35, and i = 2 stops (35 % 7 = 0).
            cal.set(Calendar.DAY_OF_MONTH, i);
            CalendarItem item = new CalendarItem();
            item.CURRENT_DATE = (Calendar) cal.clone();
            item.HAS_TOP_LEFT_MARK = false;
            item.HAS_TOP_RIGHT_MARK = false;
            item.NUMBER = i;
            item.IS_TRAIL = true;
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                item.IS_WEEKEND = true;
            }
            dayItems.add(item);
        }
		/* if days is less than 42 - display additional week */
        if (dayItems.size() < 42) {
            // The extra week continues numbering after the last cell, or restarts at 1 if that
            // would pass 7. If the last cell is 3, it adds 4 to 10.
            int lastDayNumber = dayItems.get(dayItems.size() - 1).NUMBER;
            int startDay = 0;
            if (lastDayNumber + 1 > 7) {
                startDay = 1;
            } else {
                startDay = lastDayNumber + 1;
            }

            // Exactly seven cells are added.
            int daysToFill = startDay + 7;

            for (int i = startDay; i < daysToFill; i++) {
                // cal is still set to the next month, so these cells are dates in that month.
                cal.set(Calendar.DAY_OF_MONTH, i);
                CalendarItem item = new CalendarItem();
                item.CURRENT_DATE = (Calendar) cal.clone();
                item.HAS_TOP_LEFT_MARK = false;
                item.HAS_TOP_RIGHT_MARK = false;
                item.NUMBER = i;
                item.IS_TRAIL = true;
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                        || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    item.IS_WEEKEND = true;
                }

                dayItems.add(item);
            }
        }

        // Returns the internal list, the same instance on every call.
        return dayItems;
    }

    /**
	 * Returns the month after the given one; 11 (december) is followed by 0 (january).
	 * @param prev - int number of month
	 */
    public int getNextMonth(int prev){

        if(prev == Calendar.DECEMBER){
            return Calendar.JANUARY;
        } else {
            return prev + 1;
        }
    }

    /**
     * 0 (January) is preceded by 11 (December).
     */
    public int getPrevMonth(int next){

        if(next == Calendar.JANUARY) {
            return Calendar.DECEMBER;
        } else {
            return next - 1;
        }
    }

    /**
     * month must be 0-11, or the array index throws. February has 29 days in a leap year: one
     * divisible by 4, but not by 100 unless also by 400 (2024 and 2000, not 2100).
     */
    private int getDaysInMonth(int month, int year) {
        int numberOfDays = DAYS_OF_MONTH[month];


        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) && month == Calendar.FEBRUARY) {
            numberOfDays++;
        }
        return numberOfDays;
    }
}
