/*
 * Turns a time-ordered list of user action log entries into usage minutes and out-of-school
 * activity times for each day, then into a summary record. buildUsageSummary takes the date range
 * from the first and last entries, calls computeDailyUsage, and totals the result into a string
 * array indexed by eProgressReportRecordUsage ordinals. computeDailyUsage walks the logs once and
 * tracks an open session by its start timestamp. UserLogin and LastVisitedTopic events open
 * sessions, while UserLogin End/Inactive and App events close them. Each closed span is added to
 * the current day through one of two capping helpers. Timestamps are parsed with the pattern
 * yyyy-MM-dd HH:mm:ss.SSS throughout.
 */
package com.taldetia.eTutor.common.ezprismutils;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eLearnerProgressReportType;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eProgressReportRecordUsage;
import com.taldetia.eTutor.common.utils.CommonSchoolUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;
import com.taldetia.eTutor.commonmin.utils.DateUtils;

import java.util.ArrayList;

/**
 * Computes daily app usage from user action logs.
 */
public class DailyUsageCalculator
{
    /**
     * Tag passed to eTutorCommonDebugUnit.logException when computeTimeUsedInSecs sees a negative
     * span or one over three hours.
     */
    public static final eTutorCommonDebugUnit.eDebugOptionInClass debugOption =
            eTutorCommonDebugUnit.eDebugOptionInClass.UserActionLogUtils;


    /**
     * Immutable holder for one log row. The timestamp must be in yyyy-MM-dd HH:mm:ss.SSS form, and
     * the type and state are matched against eUserActionType and eUserActionState constant names.
     */
    public static class UsageLogEntry
    {

        private String actionType;

        private String actionState;

        private String timestamp;


        public UsageLogEntry(final String actionType, final String actionState, final String timestamp)
        {
            this.actionType = actionType;
            this.actionState = actionState;
            this.timestamp = timestamp;
        }

        public String getActionType()
        {
            return actionType;
        }

        public String getActionState()
        {
            return actionState;
        }

        public String getTimestamp()
        {
            return timestamp;
        }
    }

    protected static class DailyUsageBase
    {

        /**
         * Rounded usage minutes per date, kept as the very array passed in; index i belongs to
         * dates[i] as given to computeDailyUsage.
         */
        private int[] minutes = null;


        public DailyUsageBase(final String[] dates, final int[] minutes)
        {
            this.minutes = minutes;
        }

        public int[] getMinutes()
        {
            return this.minutes;
        }
    }

    public static class DailyUsage extends
            DailyUsageBase
    {

        /**
         * Per-date time of day (HH.mm.ss) of the first out-of-school log, or null if there was
         * none. secondTimes holds the last later such time, so it is non-null only when firstTimes
         * is.
         */
        private String[] firstTimes = null;

        private String[] secondTimes = null;


        public DailyUsage(
                final String[] dates,
                final int[] minutes,
                final String[] firstTimes,
                final String[] secondTimes)
        {
            super(dates, minutes);
            this.firstTimes = firstTimes;
            this.secondTimes = secondTimes;
        }

        /**
         * @return the secondTimes
         */
        public String[] getSecondTimes()
        {
            return secondTimes;
        }

        /**
         * @return the firstTimes
         */
        public String[] getFirstTimes()
        {
            return firstTimes;
        }

    };

    /**
     * Requires logs in ascending time order and dates in ascending yyyy-MM-dd order that contain
     * every log's date from the current position onward. If a log's date is not found, the inner
     * date search runs past the end of dates and throws ArrayIndexOutOfBoundsException. All three
     * result arrays are parallel to dates.
     */
    public static DailyUsage computeDailyUsage(
            ArrayList<UsageLogEntry> logs,
            String[] dates)
    {
        String[] firstAppTimes = new String[dates.length];
        String[] secondAppTimes = new String[dates.length];
        int[] dailyUsageTime = new int[dates.length];
        int numLogs = logs.size();
        // Seconds accumulated for dates[j]; reset to zero whenever j advances.
        long usageTime = 0;
        // Epoch milliseconds of the open session's start; read only while areLogsActive is true.
        long loginTime = 0;
        int j = 0;
        String currentDate = null;
        String curLogDate = null;
        String dbDateTimes = null;

        // Handling of various session start and end events.
        boolean areLogsActive = false;
        // Set per log when that log should start a session. It is applied after the type checks so
        // that a restart can first charge the previous session.
        boolean doActivateLogs = false;

        // Stops early once every date has been filled, even if logs remain.
        for (int i = 0; (i < numLogs) && (j < dates.length); i++)
        {

            doActivateLogs = false;

            UsageLogEntry log = logs.get(i);
            dbDateTimes = log.getTimestamp();
            curLogDate = DateUtils.reformatDate(dbDateTimes, "yyyy-MM-dd HH:mm:ss.SSS",
                    "yyyy-MM-dd");

            currentDate = dates[j];
            // Closes out each date before the log's date. An open session is charged up to 5
            // minutes, measured to this later log, to the day being closed. Rounding example: 89 s
            // gives 1.48 + 0.5, truncated to 1 minute, while 90 s gives 2.
            while (currentDate.compareTo(curLogDate) != 0)
            {
                if (areLogsActive)
                {
                    // Recalculate "used time"
                    usageTime += computeClippedTimeInSecs(dbDateTimes, loginTime);
                }
                dailyUsageTime[j] = (int) ((usageTime / 60.0f) + 0.5f);
                j++;
                // Now check if the log data belongs to the successive date,
                // i.e. no events corresponding to current date.
                currentDate = dates[j];
                areLogsActive = false;
                usageTime = 0;
            }

            // Null for timestamps inside school hours, so only out-of-school events fill the time
            // slots.
            String currAppTime = formatSchoolTime(dbDateTimes);
            if (null != currAppTime)
            {
                if (null == firstAppTimes[j])
                {
                    firstAppTimes[j] = currAppTime;
                }
                else
                {
                    //
                    // Later entries of the day overwrite the second time.
                    secondAppTimes[j] = currAppTime;
                }
            }

            String logType = log.getActionType();
            String logState = log.getActionState();
            // Start and Reactive request a new session. End and Inactive close it with up to 3
            // hours counted, whereas the other closing paths count at most 5 minutes. Other
            // states, such as Change, leave the session as it is.
            if (logType.equals(UserActionDefinitions.eUserActionType.UserLogin.name()))
            {
                if (
                        (logState.equals(UserActionDefinitions.eUserActionState.Start.name()))
                                || (logState.equals(UserActionDefinitions.eUserActionState.Reactive.name())))
                {
                    doActivateLogs = true;
                }
                else
                {
                    if (
                            (logState.equals(UserActionDefinitions.eUserActionState.End.name()))
                                    || (logState.equals(UserActionDefinitions.eUserActionState.Inactive.name()))
                            )
                    {
                        usageTime += computeTimeUsedInSecs(areLogsActive, loginTime, dbDateTimes);
                        areLogsActive = false;
                    }
                }
            }
            else
            {
                // An App event never opens a session, so time after it counts only once a
                // UserLogin or LastVisitedTopic event follows.
                if (logType.equals(UserActionDefinitions.eUserActionType.App.name()))
                {
                    // Any app event closes the current session.
                    if (areLogsActive)
                    {
                        usageTime += computeClippedTimeInSecs(dbDateTimes, loginTime);

                    }

                    areLogsActive = false;
                }
                else if (logType.equals(UserActionDefinitions.eUserActionType.LastVisitedTopic.name()))
                {
                    /// We will deal with this entry as App.Start ..
                    doActivateLogs = !areLogsActive;
                }
            }

            {
                // Opening while a session is already open first charges the old session up to 5
                // minutes, then restarts the clock at this log.
                if (doActivateLogs)
                {
                    if (areLogsActive)
                    {
                        usageTime += computeClippedTimeInSecs(dbDateTimes, loginTime);
                    }

                    loginTime = DateUtils.getTimeMillis(dbDateTimes, "yyyy-MM-dd HH:mm:ss.SSS");
                    areLogsActive = true;
                }
            }


        }

        // This iteration handles the remaining items.
        while (j < dates.length)
        {
            if (areLogsActive)
            {
                // An open session at the end counts as 5 mins.
                usageTime += 300L;
            }
            // Only the first remaining date can carry time from the loop; later dates get 0
            // because usageTime and the active flag are cleared on each pass. Example: 600 s
            // accumulated plus an open session gives 900 s, which is 15 minutes.
            dailyUsageTime[j] = (int) ((usageTime / 60.0f) + 0.5f);
            j++;
            areLogsActive = false;
            usageTime = 0;
        }

        DailyUsage dailyUsage = new DailyUsage(dates, dailyUsageTime,
                firstAppTimes, secondAppTimes);

        return dailyUsage;
    }


    ///
    /// Time since login in seconds, capped at 3 hours; negative values count as zero.
    private static long computeTimeUsedInSecs(boolean areLogsActive, long loginTime,
            String dbDateTimes)
    {
        // Starts at 0, so an inactive session or a negative span adds nothing.
        long clippedTimeUsage = 0;
        if (areLogsActive)
        {
            long currTime = DateUtils.getTimeMillis(dbDateTimes, "yyyy-MM-dd HH:mm:ss.SSS");
            long timeUsage = (currTime - loginTime);

            // Integer division truncates to whole seconds, e.g. 1999 ms becomes 1 s.
            timeUsage /= 1000;

            if (timeUsage < 0)
            {
                eTutorCommonDebugUnit.logException(debugOption,
                        "computeDailyUsageTime",
                        "Negative value seen at usage = " + timeUsage,
                        new Exception());
            }
            else
            {
                clippedTimeUsage = timeUsage;
            }

            // Example: a 4-hour span of 14400 s is logged and counted as 10800 s.
            if (clippedTimeUsage > 10800L)
            {
                eTutorCommonDebugUnit.logException(debugOption,
                        "computeDailyUsageTime",
                        "Unusually large value seen at usage = " + clippedTimeUsage
                        + " secs on date = " + dbDateTimes,
                        new Exception());
                return 10800L;
            }
        }
        return clippedTimeUsage;
    }



    public static String[] buildUsageSummary(ArrayList<UsageLogEntry> logs)
    {
        int computeTimeUsedInMins = 0;
        int sizeOfSchoolCount = 0;
        // Null or empty input skips the computation and yields a record with zero usage and a zero
        // count.
        if ((null == logs) || (logs.size() <= 0))
        {
        }
        else
        {

            {
                String date1Str = null;
                String date2Str = null;
                date1Str = logs.get(0).getTimestamp();
                date1Str = DateUtils.reformatDate(date1Str,
                        "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd");
                date2Str = logs.get(logs.size() - 1).getTimestamp();
                date2Str = DateUtils.reformatDate(date2Str,
                        "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd");

                // The range runs from the first entry's day to the last entry's day, so the logs
                // must be in time order.
                String[] dates = DateUtils.getDatesBetween(date1Str, date2Str);

                DailyUsage dailyUsage = DailyUsageCalculator.computeDailyUsage(
                        logs, dates);

                int[] minutes = dailyUsage.getMinutes();
                String[] firstExerciseTimes = dailyUsage.getFirstTimes();
                String[] secondExerciseTimes = dailyUsage.getSecondTimes();

                for (int i = 0, n = minutes.length; i < n; ++i)
                {
                    computeTimeUsedInMins += minutes[i];

                    // Counts the dates that have at least one out-of-school event.
                    // secondExerciseTimes is set only after firstExerciseTimes, so the first check
                    // alone decides.
                    if ((null != firstExerciseTimes[i]) || (null != secondExerciseTimes[i]))
                    {
                        sizeOfSchoolCount++;
                    }
                }



            }
        }


        ///
        /// Computation above is done ... now compile it into usagerecord entries ...
        String usageRecord[] = new String[EzMentorLinkConstants.eProgressReportRecordUsage.values().length];

        // The array is sized to all eProgressReportRecordUsage constants. Only the three slots set
        // here are filled, and any others stay null.
        usageRecord[EzMentorLinkConstants.eProgressReportRecordUsage.REPORT_TYPE.ordinal()] =
                EzMentorLinkConstants.eLearnerProgressReportType.USAGE.name();

        usageRecord[EzMentorLinkConstants.eProgressReportRecordUsage.USAGE_IN_MINS.ordinal()] =
                String.valueOf(computeTimeUsedInMins);

        usageRecord[EzMentorLinkConstants.eProgressReportRecordUsage.OUT_OF_SCHOOL_USAGE_COUNT.ordinal()] =
                String.valueOf(sizeOfSchoolCount);

        return usageRecord;
    }

    //
    // Returns the time of day if it falls outside school hours, else null.
    private static String formatSchoolTime(final String inputDateTime)
    {
        String formattedTime = null;

        final boolean isOutsideSchool = CommonSchoolUtils.isOutsideSchoolHours(inputDateTime,
                "yyyy-MM-dd HH:mm:ss.SSS", true);
        if (isOutsideSchool)
        {
            // Keeps only the time of day, e.g. 18:05:30.250 becomes 18.05.30.
            formattedTime = DateUtils.reformatDate(inputDateTime,
                    "yyyy-MM-dd HH:mm:ss.SSS", "HH.mm.ss");
        }

        return formattedTime;
    }



    ///
    /// Time since login in seconds, capped at 5 mins.
    private static long computeClippedTimeInSecs(String dbDateTimes, long loginTime)
    {
        // Example: a login at 10:00:00 and an event at 10:02:30 give 150 s. An event at 10:07:00
        // gives 420 s, which is returned as 300.
        long timeUsedInSecs = (DateUtils.getTimeMillis(dbDateTimes, "yyyy-MM-dd HH:mm:ss.SSS") - loginTime) / 1000L;
        return (timeUsedInSecs >= 300L) ? 300L : timeUsedInSecs;
    }
}
