package com.taldetia.ezappframework;

import android.os.Handler;

import com.taldetia.ezappframework.util.xychart.ChartPath;

import java.util.ArrayList;

/**
 * The activity reacts to 2053 (data ready) and 2054 (error) posted to the registered handler.
 * After 2053 it reads getChartSeries, getStartTime, getEndTime and getSeriesCount.
 */
public interface ChartDataSource
{
    int getSeriesCount();
    long getStartTime();
    long getEndTime();
    ArrayList<ChartPath> getChartSeries();
    String getChartTitle();
    void registerHandler(Handler handler) ;
    boolean requestData(String fromDate, String toDate, String dateFormat);
    int getTitleResId();
}
