package com.taldetia.ezappframework;

/**
 * UserDataChartActivity's chart data source under the name the app's report analysers implement.
 */
public interface ChartDataSource extends UserDataChartActivity.ChartDataSource
{
}
