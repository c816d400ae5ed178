/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, epoch seconds and short display forms, using
 * shared SimpleDateFormat instances in the default time zone. Parse failures are logged and give a
 * fallback value instead of throwing.
 */
package com.tordeto.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDate {
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
	private static SimpleDateFormat min = new SimpleDateFormat("MM/dd a hh:mm", Locale.KOREA);
	private static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
	private static SimpleDateFormat onlyHour = new SimpleDateFormat("HH", Locale.KOREA);

	private static String[] DayOfWeekList = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat",};

	/**
	 * Reformats a full timestamp string to month/day with an am/pm marker and 12-hour time;
	 * unparseable input comes back unchanged.
	 */
	public static String getDateForChat(String strDate) {
		try {
			String c = min.format(sdf.parse(strDate));

			return c;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}

	public static String getNormalDate(long ts) {
		Timestamp stamp = new Timestamp(ts);
		Date date = new Date(stamp.getTime());
		return sdf.format(date);
	}

	public static int getTimestamp(String strDate) {

		if (strDate == null || "".equals(strDate)) {
			return 0;
		}
		try {
			// Seconds past Integer.MAX_VALUE wrap negative in the cast, and those results, like
			// times before the epoch, return Integer.MAX_VALUE.
			int timestamp = (int) (sdf.parse(strDate).getTime() / 1000);

			if (timestamp < 0) {
				return (Integer.MAX_VALUE);
			}
			return timestamp;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

	}

	public static String nowStr() {

		Date currDate = new Date();

		Date nowDate = new Date(currDate.getTime());

		return sdf.format(nowDate);
	}

	public static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Seconds elapsed since strDate. Null, empty or unparseable input counts as 0, so the result
	 * is the current epoch seconds.
	 */
	public static int getDistance(String strDate) {
		return now() - getTimestamp(strDate);
	}

	public static String getMonthDay(String date) {

		String returnDate = "";
		try {
			Date d = sdfDate.parse(date);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d);

			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar months are zero-based, so a month field of 03 and a day of 05 give "3/5".
			returnDate = month + "/" + day;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return returnDate;

	}

	public static String getDayOfWeek(String date) {
		String returnDate = "";
		try {
			Date d = sdfDate.parse(date);

			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes DayOfWeekList
			// starting at "Sun".
			int dayOfWeek =  cal.get(Calendar.DAY_OF_WEEK) -1;
			
			returnDate = DayOfWeekList[dayOfWeek];
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return returnDate;

	}

	public static int getHour() {
		Date currDate = new Date();

		Date nowDate = new Date(currDate.getTime());

		// Hour of day from 0 to 23 in the default time zone.
		return Integer.parseInt(onlyHour.format(nowDate));
	}

}
