package com.taldetia.eTutor.common.utils;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import java.util.Calendar;

/** 
 * <p>This class contains utility methods for helping in schooling, like checking if it is holiday today.
 * Sundays and the listed school holidays count as holidays.
 * 
 *
 */
public class CommonSchoolUtils {
	// -----------------------------------------------------------------------------------------------------------------------
	//  Data
	// -----------------------------------------------------------------------------------------------------------------------
	/* The school holidays, which will be in MM-dd format: month date */
	public enum eSchoolHolidayList {
		/**
		 * Dates must be zero-padded MM-dd, because isHoliday compares them as exact strings with
		 * the output of reformatDate. "8-15" would never match.
		 */
		IndependenceDay("08-15"),
		RepublicDay("01-26"),
		GandhiJayanthi("10-02"),
		MartyrsDay("10-31"),
		;
		
		
		// Private members
	    private String  m_strMonthDate;
	 
	    eSchoolHolidayList(String pStrMonthDate) {
	    	m_strMonthDate = pStrMonthDate;
	    }

	    public String getMonthDate() {
	      return m_strMonthDate;
	    }		
	 }
	
	// -----------------------------------------------------------------------------------------------------------------------
	//  Methods
	// -----------------------------------------------------------------------------------------------------------------------
	/**
	 * @return boolean true if this is out-of-school hours
	 */
	public static boolean isOutsideSchoolHours(String pStrDateNow, String pStrFormat, boolean pfIsExtended) {		
		// Is it holiday (this will consider Sundays)
		boolean	fIsWithinSchoolHours = false;
		// On a holiday the result is always true, since fIsWithinSchoolHours stays false.
		boolean fIsHoliday = isHoliday(pStrDateNow, pStrFormat);
		if (false == fIsHoliday) {
			// Set the baseline as per the given date
			long	liTimeNowInMillis = DateUtils.getTimeMillis(pStrDateNow, pStrFormat);

			//-------------------------------------------------------------------------------
			Calendar calendarStartTime = Calendar.getInstance();
			// Calendar.getInstance uses the default time zone, so the weekday and hours are read
			// in that zone.
			calendarStartTime.setTimeInMillis(liTimeNowInMillis);

			int	nDayOfWeek = calendarStartTime.get(Calendar.DAY_OF_WEEK);			
			boolean fIsSaturday = (Calendar.SATURDAY == nDayOfWeek);
			
			// For Saturdays, school-hours start at 7.30am
			int nStartTimeInHour = 7;
			if (false == fIsSaturday) {
				/* In a weekday, the start of the day is 9am */
				nStartTimeInHour = 9;
			}
			
			// Only the hour and minute are replaced. The date, seconds and milliseconds stay those
			// of the given time.
			calendarStartTime.set(Calendar.HOUR_OF_DAY, nStartTimeInHour);  // Hour; Will be 7 or 9 depending on Saturday or not
			// Set 9.00 for weekdays & 7.30 for Saturday
			calendarStartTime.set(Calendar.MINUTE, fIsSaturday ? 30 : 0); 		// Minutes
			
			//-------------------------------------------------------------------------------
			long	liTimeStartInMillis = calendarStartTime.getTimeInMillis();

			//-------------------------------------------------------------------------------
			// For Saturdays, school-hours = 7:30 - 12noon
			// Default is 17: This is 5pm hours
			int	nEndTimeInHour = fIsSaturday ? 12 : 17;
			// Extended is till 6pm in Weekdays, 2pm on Saturdays
			int nExtraHoursForUntilEvening = 0; 
			// End hours are 17 on weekdays and 12 on Saturday, or 18 and 14 when extended.
			if (pfIsExtended) {
				// For Saturdays, evening-hours = afternoon 2pm
				nExtraHoursForUntilEvening = fIsSaturday ? 2 : 1;
			}
			nEndTimeInHour += nExtraHoursForUntilEvening; 
			
			//-------------------------------------------------------------------------------
			Calendar calendarEndTime = Calendar.getInstance();			
			calendarEndTime.setTimeInMillis(liTimeNowInMillis);
			calendarEndTime.set(Calendar.HOUR_OF_DAY, nEndTimeInHour);  // Hour
			// Seconds and milliseconds are not cleared on either bound, so both carry the given
			// time's. A weekday time of 17:00:45 still equals the end bound and counts as within
			// hours.
			calendarEndTime.set(Calendar.MINUTE, 0); 					// Minutes
			
			// Both bounds are inclusive. On a weekday, 09:00 and 17:00 are inside and 08:59 is
			// outside.
			long	liTimeEndInMillis = calendarEndTime.getTimeInMillis();

			//-------------------------------------------------------------------------------
			// Finally, is the current time WITHIN or OUTSIDE school hours???
			fIsWithinSchoolHours = ((liTimeNowInMillis >= liTimeStartInMillis) && (liTimeNowInMillis <= liTimeEndInMillis));
		} 
		
		// Just reverse
		return (!fIsWithinSchoolHours);
	}
	
	/**
	 * @param pStrDateNow Today's date
	 * @param pStrFormat The input format
	 * @return boolean true if today is holiday
	 */
	public static boolean isHoliday(String pStrDateNow, String pStrFormat) {
		//-------------------------------------------------------------------------
		long	liTimeNowInMillis = DateUtils.getTimeMillis(pStrDateNow, pStrFormat);

		//-------------------------------------------------------------------------
		// Get date of week to check for sunday, which is automatically a holiday
		Calendar calendarCurrentTime = Calendar.getInstance();
		calendarCurrentTime.setTimeInMillis(liTimeNowInMillis);

		int	nDayOfWeek = calendarCurrentTime.get(Calendar.DAY_OF_WEEK);
		// Sunday is checked first, so it is a holiday whatever its date.
		if (Calendar.SUNDAY == nDayOfWeek) {
			// Well, it is a sunday!!
			return true;
		}
		
		//-------------------------------------------------------------------------
		// Current date in desired format MM-dd, to match whether the date is same as one of the holidays
		String strDateInMonthMDdd = DateUtils.reformatDate(pStrDateNow, pStrFormat, "MM-dd");
		// Only month and day are compared, so each listed holiday repeats every year.
		for( CommonSchoolUtils.eSchoolHolidayList itemHoliday :  CommonSchoolUtils.eSchoolHolidayList.values()) {
			if (strDateInMonthMDdd.equals(itemHoliday.getMonthDate())) {
				return true;
			}
		}
		
		return false;
	}
}
