package com.zalrarix.controller;

import java.util.Calendar;

/**
 * Holds a selected day, a 0-based month and a year. It starts at today's date.
 */
public class CalendarMonthController {


    /**
	 * Class saved current month, day and year.
	 */
    private int currentMonth;
    private int currentYear;
    private int currentDay;

    public CalendarMonthController(){
        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentMonth(){
        return currentMonth;
    }

    public int getCurrentYear(){
        return currentYear;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    /**
     * A new Calendar on each call. Only the date is set, so the time of day is the current time.
     * A day past the month's end, such as 31 in April, gives the month's last day.
     */
    public Calendar getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(currentYear, currentMonth, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(currentDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        return calendar;
    }

    /**
     * Copies the three fields. Later changes to the argument have no effect here.
     */
    public void setDate(Calendar calendar){
        this.currentMonth = calendar.get(Calendar.MONTH);
        this.currentYear = calendar.get(Calendar.YEAR);
        this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * currentDay is kept; getCurrentDate stops it at the end of a shorter month.
     */
    public void nextMonth(){
        /**
		 * Methods increase month number, if month is before December
		 * else increase year.
		 */

        /* when currentMonth is December - 0 is January */
        if(currentMonth >= Calendar.DECEMBER){
            currentMonth = Calendar.JANUARY;
            currentYear++;
        } else {
            currentMonth++;
        }
    }

    public void previousMonth(){
        /**
		 * Methods decreases month number, if month is greater than 0
		 * else decreases year
		 */

        /* when currentMonth is January - 11 is December */
        if(currentMonth <= Calendar.JANUARY){
            currentMonth = Calendar.DECEMBER;
            currentYear--;
        } else {
            currentMonth--;
        }
    }
}
