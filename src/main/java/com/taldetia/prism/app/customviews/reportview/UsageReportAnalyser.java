/*
 * A single shared analyser charts the minutes of app usage per day over the loaded date range.
 * onDataLoaded takes one of two routes. With one standard it draws a single overall series. With
 * more than one it computes each standard's daily minutes, draws paths for the standards whose
 * subject index lies between minPeriod and maxPeriod, and finishes with a summary path of daily
 * totals. The per-standard pass leaves state in pathSeries, minDates, maxDates and seriesCount.
 * addSummarySeries reads that state to build each day's details table, and it copies the same
 * table and color onto the matching points of the drawn per-standard paths.
 */
package com.taldetia.prism.app.customviews.reportview;

import android.content.Context;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.common.ezprismutils.DailyUsageCalculator;
import com.taldetia.ezappframework.ChartDataSource;
import com.taldetia.ezappframework.util.UserDataAnalyserBase;
import com.taldetia.ezappframework.util.xychart.ChartPath;
import com.taldetia.ezappframework.util.xychart.ChartPoint;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismColors;
import com.taldetia.prism.app.util.PrismDebugUnit;

import java.util.ArrayList;

public class UsageReportAnalyser extends UserDataAnalyserBase implements ChartDataSource {
    public static final PrismDebugUnit.eDebugOptionInClass debugOption26 = PrismDebugUnit.eDebugOptionInClass.PrismUsageAnalyser;

    private static UsageReportAnalyser instance = null;

    /**
     * The size of chartSeries just before the per-standard paths are added, which is the index of
     * the first of them.
     */
    private int             seriesCount = 0;
    /**
     * Daily minute arrays, one per standard in the same order as getStandardNames. This holds even
     * for standards that get no path of their own.
     */
    private ArrayList<int[]> pathSeries;
    /**
     * Per-day first and last usage times merged across every standard. A null entry means no time
     * is known for that day.
     */
    private String[]        minDates = null;
    private String[]        maxDates = null;

    /**
     * Only standards whose subject index lies in this inclusive range, 5 to 8, get their own chart
     * path.
     */
    private int minPeriod = 5;
    private int maxPeriod = 8;

    private UsageReportAnalyser(Context context) {
        super(context);

        showZeroDays = false;
        seriesName = this.context.getText(R.string.typicalUsageStrId).toString();
        yAxisMax = 120;
        chartWidth = 180;
    }

    /////////////////////////////////////////////////////

    private void addOverallSeries() {
        // Draws a single path covering all usage, with a details table on every point. Any failure
        // is logged and rethrown.
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        String[] dateRanges = DateUtils.getDateRange(startDate, dayCount);

        try {
            DailyUsageCalculator.DailyUsage overallUsage = DailyUsageCalculator.computeDailyUsage(
                    prismApp.getChapterList(null, startDate, endDate), dateRanges);

            ArrayList<ChartPoint> overallData =
                    buildSeriesData(overallUsage.getMinutes(), dateRanges, 0xFF111111, true);

            ChartPath path = new ChartPath(overallData, 0xFF111111, 0xFFFFFFFF, R.string.usageDetailsStrId);
            chartSeries.add(path);
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption26, "createOverallDataPathOnChart", e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Must run before addSummarySeries, which it calls at the end, because it fills pathSeries,
     * the date bounds and seriesCount.
     */
    private void addStandardSeries() {
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        String[] dateRanges = DateUtils.getDateRange(startDate, dayCount);

        // Clears the bounds left by an earlier load, so each run merges times only from the
        // current standards.
        minDates = null;
        maxDates = null;
        seriesCount = chartSeries.size();
        pathSeries = new ArrayList<>();

        String[] standardNames = prismApp.getStandardNames();
        int pathCount = (standardNames != null) ? standardNames.length : 0;

        for (int index = 0; index < pathCount; index++) {
            // Fetch standard details
            String currentStandard = standardNames[index];

            try {
                DailyUsageCalculator.DailyUsage chapterUsage = DailyUsageCalculator.computeDailyUsage(
                        prismApp.getChapterList(currentStandard, startDate, endDate), dateRanges);
                int[] chapterMinutes = chapterUsage.getMinutes();
                // The minutes are stored and the bounds merged before the range check below. This
                // way every standard counts toward the daily totals, and pathSeries stays
                // index-aligned with standardNames.
                pathSeries.add(chapterMinutes);
                updateBounds(dateRanges, chapterUsage);

                // Now, build the Full chart series
                int subjectId = prismApp.getSubjectIndex(currentStandard);
                if ((subjectId < minPeriod) || (subjectId > maxPeriod)) { continue; }
                ArrayList<ChartPoint> currStandardData =
                        buildSeriesData(chapterMinutes, dateRanges, 0xFF111111, false);

                // The palette is indexed by subjectId, which is between 5 and 8 here, so
                // PrismColors.colorPalette needs at least 9 entries.
                ChartPath path = new ChartPath(currStandardData, 0xFF111111,
                        PrismColors.colorPalette[subjectId], R.string.usageDetailsStrId);
                chartSeries.add(path);
            } catch (Exception e) {
                PrismDebugUnit.logDebugError(debugOption26, "createAllStandardsDataPathsOnChart",
                        (e.getMessage() + " for " + currentStandard), e);
                throw e;
            }
        } // Next row of datatable

        addSummarySeries(dateRanges, standardNames);
    }

    /**
     * Creates one point per day. usage must have at least as many entries as dates. A detailed
     * point carries a table with the date and its formatted minutes. Other points get null rows,
     * which addSummarySeries fills in later for per-standard paths.
     */
    private ArrayList<ChartPoint> buildSeriesData(int[] usage, String[] dates, int color, boolean detailed) {
        ArrayList<ChartPoint> pathDateList = new ArrayList<>();
        float yValue = 0;
        int count = dates.length;

        for (int index = 0; index < count; index++) {
            long xValue = 0;
            try {
                // The x value is the day's start plus one hour. A date that cannot be parsed
                // leaves x at 0 instead of failing the series.
                xValue = DateUtils.addHoursToMillis(dates[index], "yyyy-MM-dd", 1);
            } catch (Exception e) {}

            ArrayList<ArrayList<String>> rows = null;
            if (detailed) {
                ArrayList<String> keys = new ArrayList<>();
                keys.add(dates[index]);
                ArrayList<String> values = new ArrayList<>();
                values.add(formatMinutes(usage[index]));

                rows = new ArrayList<>();
                rows.add(keys);
                rows.add(values);
            }

            yValue = usage[index];
            ChartPoint pathData = new ChartPoint(xValue, (float) yValue, color, rows);
            pathDateList.add(pathData);
        }

        return pathDateList;
    }

    /**
     * Examples: 135 gives "2 Hrs 15 Mins", 120 gives "2 Hrs 0 Mins", 45 gives "45 Mins" and 0
     * gives "0 Mins". The hours part appears only from 60 minutes up.
     */
    private String formatMinutes(int yValue) {
        String timeFormatted = "";

        int timeValue = yValue;
        if (timeValue >= 60) {
            int hrs = yValue / 60;
            timeFormatted = String.valueOf(hrs) + " Hrs ";
            timeValue -= (hrs * 60);
        }
        if ((timeFormatted.isEmpty()) || (yValue > 0)) {
            timeFormatted += String.valueOf(timeValue) + " Mins";
        }

        return timeFormatted;
    }

    /**
     * The first Context passed in is kept. Later calls return the same object and ignore their
     * argument.
     */
    public static UsageReportAnalyser getInstance(Context context) {
        if (instance == null) {
            instance = new UsageReportAnalyser(context);
        }

        return instance;
    }

    private void updateBounds(String[] dateRanges, DailyUsageCalculator.DailyUsage chapterUsage) {
        String[] currentMinDates = chapterUsage.getFirstTimes();
        String[] currentMaxDates = chapterUsage.getSecondTimes();

        // On the first call the stored arrays are the first standard's own arrays, not copies, and
        // later merges write into them.
        if (minDates == null) {
            minDates = currentMinDates;
        }
        if (maxDates == null) {
            maxDates = currentMaxDates;
        }

        for (int index = 0; index < dateRanges.length; index++) {
            try {
                // Keeps the smallest first time and the largest second time per day, compared as
                // strings without regard to case. A day with no stored time takes the new one; a
                // null new time throws and is skipped, which leaves the stored value unchanged.
                if (minDates[index] == null || minDates[index].compareToIgnoreCase(currentMinDates[index]) > 0) {
                    minDates[index] = currentMinDates[index];
                }
            } catch (Exception e) {}

            try {
                if (maxDates[index] == null || maxDates[index].compareToIgnoreCase(currentMaxDates[index]) < 0) {
                    maxDates[index] = currentMaxDates[index];
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Must run after the per-standard loop, because it reads pathSeries, minDates, maxDates and
     * seriesCount. Its total path is added after every per-standard path.
     */
    private void addSummarySeries(String[] dateRanges, String[] standardNames) {
        EzPrismApp prismApp = EzPrismApp.getInstance2();

        ArrayList<ChartPoint> allSeries = new ArrayList<>();

        // Summary for each day
        int index, index2;
        for (index = 0; index < dateRanges.length; index++) {
            try {
                // Start with first row for a date
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                int currDateMinutes = 0;
                for (index2 = 0; index2 < standardNames.length; index2++) {
                    // Series for each class
                    int[] chapterMinutes = pathSeries.get(index2);
                    int standardTotal = chapterMinutes[index];
                    currDateMinutes += standardTotal;

                    keys.add(standardNames[index2] + " " + ContentFileManagerUtils.eContentAttribs.Standard.name());
                    String timeFormatted = formatMinutes(standardTotal);
                    values.add(timeFormatted);
                }

                // Add rows for 'Overall' summary
                keys.add(0, dateRanges[index]);
                // The day's total is inserted at index 0, in front of the per-standard values. For
                // example, 30 and 45 minutes give "1 Hrs 15 Mins" beside the date.
                String timeFormatted = formatMinutes(currDateMinutes);
                values.add(0, timeFormatted);

                int pointColor = 0xFF111111;
                // If a first time exists for the day, the point is flagged out of school hours. It
                // shows "From"/"To" when a last time also exists, and "At" otherwise. A day with
                // only a last time shows "At" with that time.
                if ((minDates != null) && (minDates[index] != null)) {
                    keys.add("Out of school hours");
                    values.add("- - - -");
                    pointColor = 0xFFFF0000;

                    if ((maxDates != null) && (maxDates[index] != null)) {
                        keys.add("From");
                        values.add(minDates[index]);

                        keys.add("To");
                        values.add(maxDates[index]);
                    } else {
                        keys.add("At");
                        values.add(minDates[index]);
                    }
                } else if ((maxDates != null) && (maxDates[index] != null)) {
                    keys.add("Out of school hours");
                    values.add("");
                    pointColor = 0xFFFF0000;

                    keys.add("At");
                    values.add(maxDates[index]);
                }

                ArrayList<ArrayList<String>> rows = new ArrayList<>();
                rows.add(keys);
                rows.add(values);

                // First, add data to full series. Summary points take the x value that
                // buildSeriesData gives each per-standard point, so the paths line up day by day
                // even when no standard has a path of its own.
                float xValue = DateUtils.addHoursToMillis(dateRanges[index], "yyyy-MM-dd", 1);
                ChartPoint pointData = new ChartPoint(xValue,
                        (float) currDateMinutes, pointColor, rows);
                allSeries.add(pointData);

                // --------------------------------

                // Add data to all other paths
                int subjectIndex = 0;

                // Only in-range standards are counted, in the same order addStandardSeries added
                // their paths. That lets seriesCount plus subjectIndex find each standard's path,
                // whose point at this day index then gets the day's table and color passed to
                // setIndex.
                for (index2 = 0; index2 < standardNames.length; index2++) {
                    // Series for each class
                    String currentStandard = standardNames[index2];

                    int subjectId = prismApp.getSubjectIndex(currentStandard);
                    if ((subjectId < minPeriod) || (subjectId > maxPeriod)) { continue; }

                    ChartPath summaryChartPath2 = chartSeries.get(seriesCount + subjectIndex);
                    ((ChartPoint) summaryChartPath2.getPoints().get(index)).setRows(rows);
                    ((ChartPoint) summaryChartPath2.getPoints().get(index)).setIndex(pointColor);
                    ++subjectIndex;
                }
            } catch (Exception e) {
                PrismDebugUnit.logDebugError(debugOption26, "createAllDataPathsOnChart", e.getMessage(), e);
                throw e;
            }
        } // Next row of datatable

        ChartPath path = new ChartPath(allSeries, 0xFF111111, 0xFFFFFFFF, R.string.usageDetailsStrId);
        chartSeries.add(path);
    }

    @Override
    public String getChartTitle() {
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        String titleLine = prismApp.getDeviceTitle();
        return titleLine;
    }

    /**
     * More than one standard name selects the per-standard and summary charts. Otherwise one
     * overall series is drawn.
     */
    @Override
    protected void onDataLoaded() {
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        if (prismApp.getStandardNames().length > 1) {
            addStandardSeries();
        } else {
            addOverallSeries();
        }
    }
}
