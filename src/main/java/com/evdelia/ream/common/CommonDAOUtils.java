/*
 * Date helpers that turn a date into a day, week or month number from Calendar and convert between
 * epoch milliseconds, strings and java.sql.Date. Each call makes its own Calendar or
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package com.evdelia.ream.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonDAOUtils {

	public static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

	/**
	 * A null date falls back to the current time; the result is 1 to 366, taken in the default
	 * time zone.
	 */
	public static int getDailyPartitionNumber(Date dateOfUsage) {
		Calendar cal = Calendar.getInstance();
		if (dateOfUsage != null) {
			cal.setTime(dateOfUsage);
		}
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	public static int getWeeklyPartitionNumber(Date dateOfUsage) {
		Calendar cal = Calendar.getInstance();
		if (dateOfUsage != null) {
			cal.setTime(dateOfUsage);
		}
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	public static int getMonthlyPartitionNumber(Date dateOfUsage) {
		Calendar cal = Calendar.getInstance();
		if (dateOfUsage != null) {
			cal.setTime(dateOfUsage);
		}
		// Calendar.MONTH is zero-based, so January gives 0 and December 11.
		return cal.get(Calendar.MONTH);
	}

	public static String getDateTime(long time) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.sql.Date date = new java.sql.Date(time);
		return dateFormat.format(date);
	}

	public static java.sql.Date getSQLDate(String dateString) {
		java.sql.Date date = null;
		if (dateString != null && dateString.trim().length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range day rolls into the
				// next month; unparseable text prints a stack trace and returns null, as blank or
				// null input does.
				date = new java.sql.Date(sdf.parse(dateString.trim()).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}
		return date;
	}

}
