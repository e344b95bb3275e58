package ch.w4.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Helper class designed to hold functions that save time :)
 * 
 */
public class DateHelper {
	
	// helper member static strings
	public static final String DateFormat_short = "dd.MM.yyyy";
	public static final String DateFormat_long = "EEEE, dd.MM.yyyy";
	public static final String DateFormat_monthAndYear = "LLLL yyyy";
	
	// timezones
	private static final TimeZone UTCTimeZone = TimeZone.getTimeZone("GMT");
    /**
     * Captured once at class load, so later changes to the device's default zone are not seen by
     * any method here.
     */
    private static final TimeZone LocaleTimeZone = TimeZone.getDefault();

    private enum DateHelperTimeZone {
        UTC,
        LocaleTime;
    }

	/**
	 * returns a Long object containing a timestamp from a Date object
	 * @param date
	 * @return
	 */
	public static Long TIMESTAMP(Date date) {
		// A null date throws NullPointerException.
		return date.getTime();
	}
	
	/**
	 * returns a Date object from a Long object containing a timestamp
	 * @param timestamp
	 * @return
	 */
	public static Date NSDATE(Long timestamp) {
		// A null timestamp throws NullPointerException when unboxed.
		return new Date(timestamp);
	}
	
	/**
	 * return date object for now in locale time
	 * @return
	 */
	public static Date dateNowLT() {
		GregorianCalendar cal = new GregorianCalendar(LocaleTimeZone);
		cal.setTime(new Date());
		return cal.getTime();
	}
	
	/**
	 * return Long containing a timestamp for now in locale time
	 * @return
	 */
	public static Long timestampNowLT() {		
		// Whole seconds, truncated: 1700000000999 ms gives 1700000000.
		return DateHelper.dateNowLT().getTime() / 1000;
	}
	
	/**
	 * return Long containing a timestamp in millis for now in locale time
	 * @return
	 */
	public static Long timestampNowLTMillis() {		
		return DateHelper.dateNowLT().getTime();
	}

	/**
	 * return Long containing a timestamp for now in UTC
	 * @return
	 */
	public static Long timestampNowUTC() {
		return new Date().getTime() / 1000;
	}
	
	/**
	 * return Long containing a timestamp in millis for now in UTC
	 * @return
	 */
	public static Long timestampNowUTCMillis() {
		return new Date().getTime();
	}
	
	/**
	 * helper method grants you a SimpleDataFormatter in UTC
	 * @param format
	 * @return
	 */
	private static SimpleDateFormat formatterUTC(String format) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Day and month
        // names (EEEE, LLLL) come from the default locale.
        SimpleDateFormat ret = new SimpleDateFormat(format);
        ret.setTimeZone(UTCTimeZone);
		return ret;
	}
	
	/**
	 * helper method grants you a SimpleDataFormatter in LocaleTime
	 * @param format
	 * @return
	 */
	private static SimpleDateFormat formatterLT(String format) {
        SimpleDateFormat ret = new SimpleDateFormat(format);
        ret.setTimeZone(LocaleTimeZone);
		return ret;
	}
	
	/**
	 * returns a given date object as string with a given format for locale time
	 * @param date
	 * @param format
	 * @return
	 */
	public static String stringFromDate(Date date, String format) {
        SimpleDateFormat sdf = formatterLT(format);
		return sdf.format(date);
	}
	
	/**
	 * converts a string with a date into a date object for a given format in UTC
	 * @param string
	 * @param format
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Date dateFromString(String string, String format){
		// Stays null when parsing fails, so callers must check. A null string throws
		// NullPointerException, which is not caught.
		Date result = null;
		
		try {
            // Parsed in UTC, so "dd.MM.yyyy" input yields midnight UTC of that day.
            SimpleDateFormat sdf = formatterUTC(format);
			result = sdf.parse(string);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

        return result;
	}
	
	private static Date beginOfDayFromDate(Date date) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
	
	/**
	 * returns a date object for the beginning of today in UTC
	 * @return
	 */
	public static Date dateBeginningOfTodayUTC() {
		return dateBeginningOfDay(new Date(), DateHelperTimeZone.UTC);
	}
	
	/**
	 * returns a date object for the beginning of today in locale time
	 * @return
	 */
	public static Date dateBeginningOfTodayLT() {
		return dateBeginningOfDay(new Date(), DateHelperTimeZone.LocaleTime);
	}
	
	/**
	 * returns a long object containing a timestamp for the beginning of today in UTC
	 * @return
	 */
	public static Long timestampBeginningOfTodayUTC() {
		// Milliseconds, unlike timestampNowUTC, which returns seconds.
		return TIMESTAMP(DateHelper.dateBeginningOfTodayUTC());
	}

	/**
	 * get date object for the beginning of the passed day
	 * @param date
	 * @return
	 */
	private static Date dateBeginningOfDay(Date date, DateHelperTimeZone timezone) {
        // Any value other than UTC, including null, selects the locale zone.
        TimeZone target = DateHelperTimeZone.UTC == timezone ? UTCTimeZone : LocaleTimeZone;
        // Midnight in the chosen zone. In a UTC+1 zone, local midnight is 23:00 UTC of the
        // previous day.
        GregorianCalendar cal = new GregorianCalendar(target);
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

    public static Date dateByAddingTimeInterval(Date date, int seconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Uses the default zone. Adding seconds moves by exact elapsed time, even across a DST
        // change, and negative values move backwards.
        cal.add(Calendar.SECOND, seconds);
        return cal.getTime();
    }

}
