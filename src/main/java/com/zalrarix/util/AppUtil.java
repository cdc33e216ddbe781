package com.zalrarix.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalrarix.R;
import com.zalrarix.controller.DaysController;

import java.util.Calendar;

/**
 * Static helpers for the connectivity check, date text and day counts; the class holds no state.
 */
public class AppUtil {
	
	/* TODO: Override public static boolean on true to write log messages */
	public static final boolean SHOW_LOGS = true;
	
	/**
	 * Method checks if internet connection is available or not
	 * @param context
	 * @return true - if internet exists, false - if no internet connection
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}

	/**
	 * Method formats a date from day, month, year numbers into date string
	 * @param context
	 * @param day
	 * @param month (1 - 12)
	 * @param year
	 * @return a formated date, for example "24 july, 2012"
	 */
	public static String formatDate(Context context, int day, int month, int year) {
		StringBuilder builder = new StringBuilder();
		
		builder.append(day).append(" ");
		
		// A month outside 1-12 leaves the name out, giving e.g. "24 , 2012".
		switch (month) {
		case 1:
			builder.append(context.getResources().getString(R.string.month_january));
			break;
		case 2:
			builder.append(context.getResources().getString(R.string.month_febriary));
			break;
		case 3:
			builder.append(context.getResources().getString(R.string.month_march));
			break;
		case 4:
			builder.append(context.getResources().getString(R.string.month_april));
			break;
		case 5:
			builder.append(context.getResources().getString(R.string.month_may));
			break;
		case 6:
			builder.append(context.getResources().getString(R.string.month_june));
			break;
		case 7:
			builder.append(context.getResources().getString(R.string.month_july));
			break;
		case 8:
			builder.append(context.getResources().getString(R.string.month_august));
			break;
		case 9:
			builder.append(context.getResources().getString(R.string.month_september));
			break;
		case 10:
			builder.append(context.getResources().getString(R.string.month_october));
			break;
		case 11:
			builder.append(context.getResources().getString(R.string.month_november));
			break;
		case 12:
			builder.append(context.getResources().getString(R.string.month_december));
			break;
		default:
			break;
		}
		builder.append(", ");
		builder.append(year);
		
		return builder.toString();
	}
	
	/**
	 * Method returns day name by specified number of day (MONDAY - SUNDAY)
	 * @param context
	 * @param dayNumber (ISO 8601 format day number)
	 * @return day name
	 */
	public static String getDayNameById(Context context, int dayNumber) {
		String dayName = "";
		
		Resources res = context.getResources();
		
		// Numbers outside 1-7 return the empty string.
		switch (dayNumber) {
		case 1:
			dayName = res.getString(R.string.day_monday);
			break;
		case 2:
			dayName = res.getString(R.string.day_tuesday);
			break;
		case 3:
			dayName = res.getString(R.string.day_wednesday);
			break;
		case 4:
			dayName = res.getString(R.string.day_thursday);
			break;
		case 5:
			dayName = res.getString(R.string.day_friday);
			break;
		case 6:
			dayName = res.getString(R.string.day_saturday);
			break;
		case 7:
			dayName = res.getString(R.string.day_sunday);
			break;
		default:
			break;
		}

		return dayName;
	}

	/**
	 * Method formats integer number into the string
	 * @param minute number
	 * @return if number is less than 10, it will format it by adding beginning zero (0),
	 * 		otherwice it will return number as string
	 */
	public static String formatMinutes(int minute){
		StringBuilder builder = new StringBuilder();
		// Pads only values below 10: 7 gives "07", 45 gives "45".
		return (minute < 10 ? builder.append("0").append(minute).toString() : builder.append(minute).toString());
	}
	
	/**
	 * Method counts the days between 2 dates.
	 * @param calendarStart - start date
	 * @param calendarEnd - end date
	 * @return days amount
	 */
	public static int daysBetweenDates(Calendar calendarStart, Calendar calendarEnd) {
		int daysAmount = 0;
		// Works on clones so the caller's calendars are not moved by the loop.
		Calendar tempStart = (Calendar) calendarStart.clone();
		Calendar tempEnd = (Calendar) calendarEnd.clone();
		// Counts one-day steps until start reaches or passes end, so a partial day counts as a
		// whole one: 09:00 Monday to 10:00 Wednesday gives 3. Start not before end gives 0.
		while (tempStart.before(tempEnd)) {
			tempStart.add(Calendar.DAY_OF_MONTH, 1);
			daysAmount++;
		}
		return daysAmount;
	}
	
	/**
	 * Method counts all days from start date to the end date and puts all days 
	 * to the days controller corresponded by day of week ISO 8601 number format
	 * @param calendarStart - start date
	 * @param calendarEnd - end date
	 * @return DaysController object
	 */
	public static DaysController getDayTypeFromPeriod(Calendar calendarStart, Calendar calendarEnd) {
		DaysController daysController = new DaysController();
		Calendar tempStart = (Calendar) calendarStart.clone();
		Calendar tempEnd = (Calendar) calendarEnd.clone();
		while (tempStart.before(tempEnd)) {
			// Steps before reading the weekday, so the start day is never counted and the last
			// stepped day always is. Monday to Wednesday at the same hour counts Tuesday and
			// Wednesday.
			tempStart.add(Calendar.DAY_OF_MONTH, 1);
			// DAY_OF_WEEK runs Sunday=1..Saturday=7; the switch takes ISO numbers, Monday=1..Sunday=7.
			int dayNumber = (tempStart.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			switch (dayNumber) {
			case 1:
				daysController.increaseMonday();
				break;
			case 2:
				daysController.increaseTuesday();
				break;
			case 3:
				daysController.increaseWednesday();
				break;
			case 4:
				daysController.increaseThursday();
				break;
			case 5:
				daysController.increaseFriday();
				break;
			case 6:
				daysController.increaseSaturday();
				break;
			case 7:
				daysController.increaseSunday();
				break;
			default:
				break;
			}
		}
		// Logging depends on SHOW_LOGS, a compile-time constant.
		if(SHOW_LOGS){
			Log.i("App Util", "Calculated day controller\n"+daysController.toString());
		}
		return daysController;
	}

}
