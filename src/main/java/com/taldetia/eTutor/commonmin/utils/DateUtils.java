package com.taldetia.eTutor.commonmin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers over Calendar and SimpleDateFormat in the default time zone. Each call makes its
 * own SimpleDateFormat, so no formatter is shared between threads.
 */
public class DateUtils {

	public static String formatMillis(long millis, String pattern) {
		Date date = new Date(millis);
		return formatDate(date, pattern);
	}
	
	/**
	 * @param date
	 * @param dateFormat
	 * @param numberOfDays
	 * @return the given date plus the given number of days, in the same format
	 */
	public static String addDays(String date, String dateFormat, int numberOfDays) {

		// Get a calendar with day.
		Calendar cal = parseCalendar(date, dateFormat);

		// Now add days.
		cal.add(Calendar.DAY_OF_MONTH, numberOfDays);

		// And format
		String strNewDay = formatDate(cal.getTime(), dateFormat);

		return strNewDay;
	}
	
	/**
	 * @param day
	 * @param dateFormat
	 * @param numHoursToAdd
	 * @return the given day plus the given hours, in millis
	 */
	public static long addHoursToMillis(String day, String dateFormat, int numHoursToAdd) {

		// Get the given time, or the current time if none is given.
		Calendar cal = parseCalendar(day, dateFormat);

		// Now add hours.
		cal.add(Calendar.HOUR, numHoursToAdd);
		// A null day or format starts from the current time. Hours past the day roll into
		// following days, so 25 hours lands on the next day one hour later.
		long lng = cal.getTimeInMillis();
		return lng;
	}
	
	
	/**
	 * @param date
	 * @param format
	 * @return true if the date can be parsed with the given format
	 */
	public static boolean isValidDate(String date, String format) {
		// Any failure, including a null date or format, is caught and reported as false. Parsing
		// is lenient by default, so out-of-range fields such as a 13th month roll over rather than
		// fail.
		boolean valid = false;
		try {
			reformatDate(date, format, format);
			valid = true;
		} catch (Exception exception) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Uses the default time zone, the same one formatDate's SimpleDateFormat uses, so the marker
	 * matches the formatted hour.
	 */
	private static String getAmPm(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int ampm = cal.get(Calendar.AM_PM);

		if (ampm == Calendar.AM) {
			return "AM";
		}

		return "PM";

	}

	/**
	 * @param strFirstDate
	 * @param strSecondDate
	 * @return millis between both dates, or 0 if the first one is not lexicographically less than the second
	 */
	public static long millisBetween(String strFirstDate, String strSecondDate, String dateFormat) {

		// Order is decided by comparing the strings, not the parsed times. So this is
		// chronological only for formats that sort as text, such as yyyy-MM-dd. Equal strings or a
		// later first string give 0 without parsing.
		long millis = 0;

		// 0 if this String is equal to the String argument; a value less than 0 if this
		// String is lexicographically less than the String argument; and a value
		// greater than 0 if
		// this String is lexicographically greater than the String argument.
		if (strFirstDate.compareToIgnoreCase(strSecondDate) < 0) {

			// Both are not equal, So, first one is lesser.
			Calendar calFirst = parseCalendar(strFirstDate, dateFormat);
			Calendar calSecond = parseCalendar(strSecondDate, dateFormat);

			millis = Math.abs(calSecond.getTimeInMillis() - calFirst.getTimeInMillis());

		}

		return millis;
	}

	/**
	 * Strings: Two strings, given in the format yyyy-MM-dd. This function finds the number of days between both strings. If first date is
	 * > sec date, then -ve number.
	 * 
	 * @return
	 */
	public static int daysBetween(String strFirstDate, String strSecondDate) {
		return daysBetweenWithFormat(strFirstDate, strSecondDate, "yyyy-MM-dd");
	}

	
	/**
	 * Counts both ends. The same date gives 1, and 2015-01-01 to 2015-01-03 gives 3. A first date
	 * two days after the second gives -1. TimeUnit truncates toward zero, so only whole 24-hour
	 * spans count.
	 */
	public static int daysBetweenWithFormat(String strFirstDate, String strSecondDate, String format) {

		// GEt first date calendar.
		Calendar calFirst = parseCalendar(strFirstDate, format);

		// Get second date calendar.
		Calendar calSecond = parseCalendar(strSecondDate, format);

		// And get millis difference
		long lngDiff = (calSecond.getTimeInMillis() + calSecond.get(Calendar.ZONE_OFFSET) + calSecond.get(Calendar.DST_OFFSET))
				- (calFirst.getTimeInMillis() + calFirst.get(Calendar.ZONE_OFFSET) + calFirst.get(Calendar.DST_OFFSET));

		// Now get days difference.
		int iDays = (int)TimeUnit.DAYS.convert(lngDiff, TimeUnit.MILLISECONDS);
		
		// Count both ends.
		iDays++;
		
		return iDays;
	}

	
	/**
	 * Format date time as requested.
	 * 
	 * @param years
	 * @param month
	 * @param day
	 * @param hours
	 * @param mins
	 * @param secs
	 * @param millis
	 * @return Formatted Datetime String
	 */
	public static String formatDateTime(int years, int month, int day, int hours, int mins, int secs, int millis, String format) {
		// Every field from year down to millisecond is set, so nothing of the current time
		// remains. The calendar is lenient and month is zero-based (January = 0), so month 12
		// gives January of the next year.
		Calendar calDateTime = Calendar.getInstance();

		// Set fields
		calDateTime.set(Calendar.YEAR, years);
		calDateTime.set(Calendar.MONTH, month);
		calDateTime.set(Calendar.DAY_OF_MONTH, day);
		calDateTime.set(Calendar.HOUR_OF_DAY, hours);
		calDateTime.set(Calendar.MINUTE, mins);
		calDateTime.set(Calendar.SECOND, secs);
		calDateTime.set(Calendar.MILLISECOND, millis);

		// Format and return.
		String strDateTime = formatDate(calDateTime.getTime(), format);

		return strDateTime;
	}


	/**
	 * Parse given date using given format and reformat with given outFormat.
	 * 
	 * @param strDate
	 * @param inFormat
	 * @param outFormat
	 * @return Reformated date
	 */
	public static String reformatDate(String strDate, String inFormat, String outFormat) {

		try {
			SimpleDateFormat inputFormat = new SimpleDateFormat(inFormat);
			Date date = inputFormat.parse(strDate);
			return formatDate(date, outFormat);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * @param date
	 * @param format
	 * @return the formatted date, with AM/PM appended for "dd-MM-yyyy HH:mm"
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String stringDate = sdf.format(date);

		// Only this pattern, matched ignoring case, gets the marker. It is appended with no space,
		// e.g. "05-03-2015 14:30PM".
		if(format.equalsIgnoreCase("dd-MM-yyyy HH:mm")){
			stringDate = stringDate+getAmPm(date);
		}

		return stringDate;
	}

	/**
	 * Returns array of dates from start date for 'n' days
	 * 
	 * @param startDate
	 * @param daysCount
	 * @return
	 */
	public static String[] getDateRange(String startDate, int daysCount) {

		try {
			String outFormat = "yyyy-MM-dd";

			// A negative daysCount throws NegativeArraySizeException, rethrown unchanged. Zero
			// gives an empty array.
			String[] dates = new String[daysCount];
			SimpleDateFormat format = new SimpleDateFormat(outFormat, Locale.US);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(format.parse(startDate));

			for (int index = 0; index < daysCount; index++) {
				dates[index] = formatDate(calendar.getTime(), outFormat);
				// Adding to DAY_OF_MONTH carries into the next month and year, e.g. 2015-01-31 is
				// followed by 2015-02-01.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}

			return dates;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns array of all dates from start date to end date, both inclusive
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static String[] getDatesBetween(String startDate, String endDate) {
		// Because daysBetween counts both ends, the array holds start through end inclusive. The
		// same date gives one entry and an end one day earlier gives an empty array. An earlier
		// end makes a negative size, which getDateRange throws.
		int daysBetween = daysBetween(startDate, endDate);
		return getDateRange(startDate, daysBetween);
	}
	
	/**
	 * @return a calendar set to the parsed day, or to the current time if day or format is null
	 */
	private static Calendar parseCalendar(String day, String dateFormat){
		try {
			// Get current time.
			Calendar cal = Calendar.getInstance();
			// A null day or format means the current time. Parse failures pass out unchanged
			// through sneakyThrow.
			if ((day == null) || (dateFormat == null)) {
				// No date is given. So get current time.
				cal.setTime(new Date());
			} else {
				// Do parsing;
				SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat);
				cal.setTime(inputFormat.parse(day));
			}
			return cal;
		} catch (Throwable exception) {
			throw sneakyThrow(exception);
		}
	}

	/**
	 * In current time, returns the given calendar field requested.
	 * 
	 * @param calendarField
	 * @return
	 */
	public static int getCalendarField(int calendarField) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		return calendar.get(calendarField);
	}

	/**
	 * Looks at current time and formats as per format
	 * 
	 * @param format
	 * @return Formatted current time.
	 */
	public static String formatToday(String format) {
		return formatDate(new Date(), format);
	}

	/**
	 * @return The current time in millis.
	 */
	public static long currentTimeMillis() {
		Calendar instance = Calendar.getInstance();
		instance.setTime(new Date());
		return instance.getTimeInMillis();
	}

	/**
	 * Parse with format and return date.
	 * 
	 * @param date
	 * @param format
	 * @return the Date for given input date
	 * @throws ParseException
	 */
	public static Date parseDate(String date, String format) throws ParseException {
		// Unlike the other parsers here, this one declares ParseException instead of passing it
		// through sneakyThrow.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(date);
	}

	/**
	 * Returns the month name for given index, considering current year and the 1st day of that month.
	 * 
	 * @param monthIndex
	 * @return Name of given month index
	 */
	public static String getMonthName(int monthIndex) {
		Calendar instance = Calendar.getInstance();
		instance.setTime(new Date());
		// The day is set to 1 before the month so that a current day such as the 31st cannot roll
		// a short month over, e.g. February into March.
		instance.set(Calendar.DAY_OF_MONTH, 1);
		instance.set(Calendar.MONTH, monthIndex);
		return instance.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
	}

	/**
	 * For any given date in given format, returns the month index (jan = 0) of that date
	 * 
	 * @param month
	 * @param format
	 * @return
	 */
	public static int getMonthIndex(String month, String format) {
		Calendar cal = parseCalendar(month, format);
		return cal.get(Calendar.MONTH);
	}

	/**
	 * For any given date in given format, returns the next month index (jan = 0), wrapping from december to january
	 * 
	 * @param month
	 * @param format
	 * @return
	 */
	public static int getNextMonthIndex(String month, String format) {
		int nextMonthIndex = getMonthIndex(month, format);
		// December wraps to January, and getFirstOfNextMonth relies on that value to move to the
		// next year.
		if (nextMonthIndex >= Calendar.DECEMBER)
			nextMonthIndex = Calendar.JANUARY;
		else
			nextMonthIndex++;
		return nextMonthIndex;
	}

	public static int getDaysInCurrentMonth() {
		return getDaysInMonth(null, null);
	}

	/**
	 * For any given date in given format, returns the actual maximum of the day-of-month field.<br>
	 * If date is null or dateFormat is null, considers current date.
	 * 
	 * @param date
	 * @param dateFormat
	 * @return Actual maximum of the day-of-month field
	 */
	public static int getDaysInMonth(String date, String dateFormat) {
		Calendar cal = parseCalendar(date, dateFormat);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param currentDate
	 *            date in yyyy-MM-dd
	 * @param dateFormat
	 * @return the first day of the month after the given date, in the given format
	 */
	public static String getFirstOfNextMonth(String currentDate, String dateFormat) {

		// The input is always read as yyyy-MM-dd whatever dateFormat is; dateFormat only shapes
		// the output. For 2015-12-15 the December wrap gives month 0 of 2016.
		int currentYear = getYear(currentDate, "yyyy-MM-dd");
		int nextMonthIndex = getNextMonthIndex(currentDate, "yyyy-MM-dd");

		int nextYear;
		if (nextMonthIndex == Calendar.JANUARY) {
			nextYear = currentYear + 1;
		} else {
			nextYear = currentYear;
		}

		// Hour, minute, second and millisecond are zeroed, so the result is midnight of the first
		// day.
		String date1st_next = formatDateTime(nextYear, nextMonthIndex, 1, 0, 0, 0, 0, dateFormat);

		return date1st_next;
	}

	/**
	 * For any given date in given format, returns the year of that date
	 * 
	 * @param month
	 * @param format
	 * @return
	 */
	public static int getYear(String month, String format) {
		Calendar cal = parseCalendar(month, format);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Gets the month year Label. e.g. 2015-February
	 * 
	 * @param monthIndex
	 * @param year
	 * @return
	 */
	public static String getMonthYearLabel(int monthIndex, int year) {
		// For example, monthIndex 1 and year 2015 give "2015-February".
		return year + "-" + getMonthName(monthIndex);
	}

	public static long getTimeMillis(String time, String dateFormat) {
		Calendar calendar = parseCalendar(time, dateFormat);
		long millis = calendar.getTimeInMillis();
		return millis;
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at run time, so a checked exception such as ParseException
		// reaches the caller unwrapped and undeclared. Returning RuntimeException lets callers
		// write "throw sneakyThrow(e)" so the compiler sees the branch end.
		throw (T) thrown;
	}
}
