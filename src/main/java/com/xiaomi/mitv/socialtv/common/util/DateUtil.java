/*
 * Formats epoch milliseconds and parses date strings, creating a new SimpleDateFormat on each call
 * so that no formatter is shared between threads.
 */
package com.xiaomi.mitv.socialtv.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String formatDate(long time) {
		Date date = new Date(time);
		// Uses the default locale and time zone with a fixed Chinese year-month-day pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return sdf.format(date);
	}

	public static String formatDate(long time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(new Date(time));
	}

	public static Calendar parseDate(String dateStr) throws ParseException {
		return parseDate(dateStr, "yyyy-MM-dd HH:mm:ss");
	}

	public static Calendar parseDate(String dateStr, String pattern)
			throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern,
				Locale.getDefault());
		// The Calendar is in the default time zone. parse throws ParseException when dateStr does
		// not match the pattern; the default pattern expects year-month-day followed by hours,
		// minutes and seconds.
		Calendar c = Calendar.getInstance();
		Date d = dateFormat.parse(dateStr);
		c.setTime(d);
		return c;
	}

}
