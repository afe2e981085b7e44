/*
 * Converts between epoch milliseconds and date strings. getDateFromLong formats as yyyyMMdd in the
 * default time zone, whichever option is passed. getDateFromString parses with a pattern chosen by
 * the option. It returns the current time when the text is null, fails to parse, or the option has
 * no pattern.
 */
package com.ralnorel.wallpaper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtils {

	private final static String DATE_FORMAT_FOURSQUARE = "yyyyMMdd";
	private final static String DATE_FORMAT_CRUNCHYROLL = "EEE, d MMM yyyy HH:mm:ss";
	private final static String DATE_FORMAT_JAPANATOR = "yyyy-MM-dd'T'HH:mm:ss";

	public static String getDateFromLong(EnumUtil.optDateTime dateTime, long timeMilis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMilis);
		String sResultDate = "YYYYMMDD";
		SimpleDateFormat sdf;
		switch (dateTime) {
			case CRUNCHYROLL:
				sdf = new SimpleDateFormat(DATE_FORMAT_FOURSQUARE, Locale.US);
				sResultDate = sdf.format(cal.getTime());
				break;
			default:
				sdf = new SimpleDateFormat(DATE_FORMAT_FOURSQUARE, Locale.US);
				sResultDate = sdf.format(cal.getTime());
				break;
		}
		return sResultDate;
	}

	public static long getDateFromString(EnumUtil.optDateTime dateTime, String sDate) {
		// Neither pattern has a zone field, so a literal +0000 is stripped and the rest is read in
		// the default time zone.
		String dateText = sDate != null ? sDate.replace("+0000", "") : null;
		Calendar cal = Calendar.getInstance();
		// The result starts as now and is replaced only by a successful parse.
		long resultDate = cal.getTimeInMillis();
		if (dateText != null) {
			SimpleDateFormat sdf;
			switch (dateTime) {
				case CRUNCHYROLL:
					sdf = new SimpleDateFormat(DATE_FORMAT_CRUNCHYROLL, Locale.US);
					try {
						cal.setTime(sdf.parse(dateText));
						resultDate = cal.getTimeInMillis();
					} catch (ParseException e) {
						DebugUtils.logError("Parse Date", e.toString());
					}
					break;
				case JAPANATOR:
					sdf = new SimpleDateFormat(DATE_FORMAT_JAPANATOR, Locale.US);
					try {
						cal.setTime(sdf.parse(dateText));
						resultDate = cal.getTimeInMillis();
					} catch (ParseException e) {
						DebugUtils.logError("Parse Date", e.toString());
					}
					break;
				default:
					break;
			}
			
		}
		return resultDate;
	}

}
