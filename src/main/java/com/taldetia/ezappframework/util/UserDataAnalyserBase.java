/*
 * Loads chart data for a date range on a background AsyncTask and reports completion through a
 * registered Handler. requestData stores the range and sets the loading flag, which blocks further
 * requests until the task's finally block clears it. The task builds one ChartPath from
 * buildChartPoints, with one point per listed date, then calls onDataLoaded, which subclasses
 * override. It sends message 2053 on success or 2054 on any exception. Callers read the result
 * through getChartSeries.
 */
package com.taldetia.ezappframework.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.taldetia.eTutor.common.utils.CommonSchoolUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.util.xychart.ChartPath;
import com.taldetia.ezappframework.util.xychart.ChartPoint;

import java.util.ArrayList;

public class UserDataAnalyserBase
{
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.UserDataAnalyserBase;

    protected Context context;
    protected Handler handler;
    protected int chartColor = -32985;
    protected String startDate = null;
    protected String endDate = null;
    protected boolean showZeroDays = false;
    protected boolean loading = false;
    protected int dayCount;
    protected int yAxisMax = 360;
    protected int chartWidth = 480;
    protected String seriesName;
    
    protected ArrayList<ChartPath> chartSeries = null;

    protected UserDataAnalyserBase(Context context)
    {
      this.context = context;
    }

    /**
     * Parses endDate as yyyy-MM-dd into milliseconds; if parsing throws, the exception is logged
     * and 0 is returned.
     */
    public long getStartTime()
    {
        long time = 0L;

        try
        {
          time = DateUtils.getTimeMillis(endDate, "yyyy-MM-dd");
        }
        catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "getMaxXaxisValueDisplayed",
                                               "End date plus one = " + endDate + "::::" + ex.getMessage(), ex);
        }
        return time;
    }

    /**
     * Parses startDate the same way, returning 0 on failure.
     */
    public long getEndTime()
    {
        long time = 0L;
        try
        {
          time = DateUtils.getTimeMillis(startDate, "yyyy-MM-dd");
        }
        catch (Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "getMinXaxisValueDisplayed",
                                               "Start date = " + startDate + "::::" + ex.getMessage(), ex);
        }
        return time;
    }

    public int getSeriesCount()
    {
      return chartWidth;
    }

    public ArrayList<ChartPath> getChartSeries()
    {
      return chartSeries;
    }

    public int getTitleResId()
    {
      return AppStringResourceIds.timeUsageStrId;
    }

    protected int getDetailsResId()
    {
      return AppStringResourceIds.usageDetailsStrId;
    }

    /**
     * Subclasses must override this. The base body throws a NullPointerException, which the load
     * task catches, so the load reports message 2054.
     */
    protected void onDataLoaded()
    {
      // Look for the implementation in sub-class
      throw null;
    }

    /**
     * Without a registered handler the load still runs, but no completion message is sent.
     */
    public void registerHandler(Handler handler)
    {
      this.handler = handler;
    }

    /**
     * Accepted only while no load is in progress; otherwise it returns false and leaves the stored
     * range untouched. dayCount is one less than DateUtils.daysBetween for the two dates.
     */
    public boolean requestData(String dataLow, String dataHigh, String insertText)
    {
        boolean bRequestAccepted = false;

        if (!loading)
        {
          startDate = dataLow;
          endDate = dataHigh;
          dayCount = (DateUtils.daysBetween(dataLow, dataHigh) - 1);

          loading = true;
          new UserDataLoadTask().execute(new Void[0]);
          bRequestAccepted = true;
        }
      return bRequestAccepted;
    }

    private ArrayList<ChartPoint> buildChartPoints()
    {
        // getDatesBetween is given the day before endDate as its upper bound, not endDate itself.
        String endDateVal = DateUtils.addDays(endDate, "yyyy-MM-dd", -1);
        String[] dateList = DateUtils.getDatesBetween(startDate, endDateVal);

        ArrayList<ChartPoint> chartPoints = new ArrayList<ChartPoint>();

        for (String date : dateList)
        {
            long timeVal = DateUtils.addHoursToMillis(date, "yyyy-MM-dd", 1);
       
            float timeOut = 0L;

            // A date gets height yAxisMax unless it is a holiday and showZeroDays is false, in
            // which case it stays 0. With the default yAxisMax of 360, a holiday gives 0 and any
            // other day gives 360.
            if ((showZeroDays) || (!CommonSchoolUtils.isHoliday(date, "yyyy-MM-dd")))
            {
              timeOut = yAxisMax;
            }

            // Two text lines are attached to each point: the series name followed by " :: ", then
            // yAxisMax as text.
            ArrayList<String> line1 = new ArrayList<String>();
            line1.add("" + seriesName + " :: ");
            ArrayList<String> line2 = new ArrayList<String>();
            line2.add("" + yAxisMax);

            ArrayList<ArrayList<String>> ntcLines = new ArrayList<ArrayList<String>>();
            ntcLines.add(line1);
            ntcLines.add(line2);

            ChartPoint chartPoint = new ChartPoint(timeVal, timeOut, 0, ntcLines);
            chartPoints.add(chartPoint);
        }
        return chartPoints;
    }

    public static enum eChartTypes
    {
      USAGE, LOCATION, PERFORMANCE;
    }

    class UserDataLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... params)
        {
            // 2053 on success, 2054 on failure
            int messageId = 2053;
            // chartSeries is replaced with a new list before building, so a reader during the load
            // sees the new, still-empty list.
            try
            {
                // Initialize chart series
                chartSeries = new ArrayList<ChartPath>();

                // Add series to chart series
                chartSeries.add(new ChartPath(buildChartPoints(), 0, chartColor, getDetailsResId()));

                onDataLoaded();
            }
            catch (Exception ex)
            {
                messageId = 2054;
                EzAppLibraryDebugUnit.logException(debugOption, "UserDataAnalysisThread::doInBackground", ex.getMessage(), ex);
            }
            finally
            {
                // The finally block runs on both success and failure, so a registered handler gets
                // a message either way. loading is cleared after the send, which lets requestData
                // accept the next request.
                if (handler != null)
                {
                    // Send message on completion
                    handler.sendEmptyMessage(messageId);
                }
                loading = false;
            }
            return null;
        }
    }
}
