/*
 * Converts between Date values and calendar fields in the default time zone, building a date from
 * its fields and reading the year, month, day, hour and minute back out. Every method works
 * through one shared static Calendar: it first sets the time or fields, then reads from it. Calls
 * must therefore not run concurrently. Month names come from localized message keys, indexed by
 * the zero-based month number.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil
{
	private static Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	
	private static final String[] monthKeys = {"TNR_HI_JAN_SHORT_TXT", "TNR_HI_FEB_SHORT_TXT", "TNR_HI_MAR_SHORT_TXT",
		"TNR_HI_APR_SHORT_TXT", "TNR_HI_MAY_SHORT_TXT", "TNR_HI_JUN_SHORT_TXT", "TNR_HI_JUL_SHORT_TXT",
		"TNR_HI_AUG_SHORT_TXT", "TNR_HI_SEP_SHORT_TXT", "TNR_HI_OCT_SHORT_TXT", "TNR_HI_NOV_SHORT_TXT",
		"TNR_HI_DEC_SHORT_TXT"};
	
	/**
	 * The month is zero-based, as in Calendar, so makeDate(2020, 0, 15, 9, 30, 0, 0) gives 15
	 * January 2020 at 09:30:00.000.
	 */
	public static Date makeDate(int yr, int mo, int dy, int hr, int mn, int sc, int ms)
	{
		Date d;
		calendar.set(Calendar.YEAR, yr);
		calendar.set(Calendar.MONTH, mo);
		calendar.set(Calendar.DAY_OF_MONTH, dy);
		calendar.set(Calendar.HOUR_OF_DAY, hr);
		calendar.set(Calendar.MINUTE, mn);
		calendar.set(Calendar.SECOND, sc);
		calendar.set(Calendar.MILLISECOND, ms);
		d = calendar.getTime();
		return d;
	}
	
	public static String formatTime(Date dt)
	{
		int hr = getHour(dt);
		int mn = getMinute(dt);
		// Hour and minute are zero-padded to two digits, so 9:05 gives "09:05".
		return (hr < 10 ? "0" : "") + hr+ ":" + (mn<10? "0" : "") + mn;
	}
	
	public static int getYear(Date dt)
	{
		calendar.setTime(dt);
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * mo must be 0 to 11, or the array lookup throws ArrayIndexOutOfBoundsException.
	 */
	public static String getMonthName(int mo)
	{ return Localizer.getMessage(monthKeys[mo]); }

	public static String getMonthNameOf(Date dt)
	{
		calendar.setTime(dt);
		return Localizer.getMessage(monthKeys[calendar.get(Calendar.MONTH)]);
	}
	
	private static int getHour(Date dt)
	{
		calendar.setTime(dt);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	private static int getMinute(Date dt)
	{
		calendar.setTime(dt);
		return calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * Gets a date's month, as a zero-indexed month number (January is 0, June is 5, etc)
	 */
	public static int getMonth(Date dt)
	{
		calendar.setTime(dt);
		return calendar.get(Calendar.MONTH);
	}
	
	/**
	 * Gets the day of the month a date refers to, based as 1
	 */
	public static int getDayOfMonth(Date dt)
	{
		calendar.setTime(dt);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
