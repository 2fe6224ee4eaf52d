/*
 * Shows a monthly chart of the user's data. onCreate reads the chart type from the intent,
 * configures the chart view and a month navigation bar, obtains a ChartDataSource from the app and
 * registers a handler with it. A month change in the navigation bar asks the source for that
 * month's range. The source answers through the handler: 2053 when data is ready, which redraws
 * the chart and re-enables navigation, or 2054 on failure, which shows an error toast and closes
 * the screen. Exceptions caught in the activity go through onError, which also ends in 2054.
 */
package com.taldetia.ezappframework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.widget.TextView;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezappframework.customwidgets.MonthlyReportNavigationBar;
import com.taldetia.ezappframework.customwidgets.VerticalTextView;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.UserDataAnalyserBase;
import com.taldetia.ezappframework.util.xychart.ChartPath;
import com.taldetia.ezappframework.util.xychart.ReportChartView;

import java.util.ArrayList;

public class UserDataChartActivity extends EzAppUpdateActivity implements MonthlyReportNavigationBar.MonthlyReportListener
{
    //Debug
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption7 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppUserDataChartActivity;

    /**
     * Bound to the looper of the thread that runs createMessageHandler, normally the UI thread
     * from onCreate, so data events from the source are handled there.
     */
    private Handler messageHandler = null;
    private MonthlyReportNavigationBar chartNavigator;
    private ChartDataSource dataSource = null ;
    private ReportChartView chartView = null ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            EzAppLibraryDebugUnit.logMessage(debugOption7, "onCreate", "onCreate");

            super.onCreate(savedInstanceState);

            //Parse the extra
            Intent intent = getIntent();
            String reportType = intent.getStringExtra("CHART_TYPE");
            // Usage details are shown unless the extra names the PERFORMANCE chart, compared
            // ignoring case; a missing extra also shows usage details.
            boolean showUsageDetails = (reportType != null && reportType.equalsIgnoreCase(UserDataAnalyserBase.eChartTypes.PERFORMANCE.name())) ? false : true;

            setContentView(LayoutIds.report_chart_layout);
            chartView = (ReportChartView) findViewById(ViewIds.reportChart);
            // The chart gets the full screen height minus one list item height.
            chartView.setDisplayHeight(DisplayDimens.screenHeight - DisplayDimens.listItemHeight);
            chartView.setDisplayWidth(DisplayDimens.screenWidth);
            chartView.configure(true, getRootView2(), DisplayDimens.tabBarHeight,
                    0xFF808080,
                    Color.BLUE,
                    getText(AppStringResourceIds.dateStrId).toString(), "",
                    true, false, false, false);

            if (showUsageDetails)
            {
                int usageDetailsWidth = -1;
                // One app code keeps the popup width at -1; every other app gets the fixed width
                // fiveHundredAndSixtyDp.
                if (!app.getAppCode().name().equals(eEzAppCodes.EzMentor.name()))
                {
                    usageDetailsWidth = DisplayDimens.fiveHundredAndSixtyDp;
                }
                chartView.setPopupOptions(usageDetailsWidth, -2, DrawableIds.about_dialog_bgnd, 0.3f);
            }
            else
            {
                chartView.setPopupOptions(-1, -1, DrawableIds.details_view_bgnd, 0.5f);
            }

            TextView reportYaxisTitle = (VerticalTextView) findViewById(ViewIds.reportChartYaxisTitle);
            reportYaxisTitle.setTypeface(this.app.getTypeface());
            reportYaxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);

            TextView reportXaxisTitle = (TextView) findViewById(ViewIds.reportChartXaxisTitle);
            reportXaxisTitle.setTypeface(this.app.getTypeface());
            reportXaxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PT, 18);
            reportXaxisTitle.setTextColor(Color.BLUE);

            // This activity is passed in as the MonthlyReportListener whose onMonthChanged turns
            // month changes into data requests.
            this.chartNavigator = new MonthlyReportNavigationBar(this, findViewById(ViewIds.reportNavBar), null, this, reportXaxisTitle, this.app.getTypeface(), false, app.getSessionId());

            dataSource = app.getSettings(showUsageDetails);
            // Without a data source, no handler is registered and no data is requested, so the
            // chart stays empty.
            if (dataSource != null)
            {
                setupTitleBar(null, dataSource.getChartTitle());
                reportYaxisTitle.setText(dataSource.getTitleResId());

                // The handler is created and registered before refresh, so any data event raised
                // after refresh has somewhere to go.
                createMessageHandler();
                dataSource.registerHandler(messageHandler);

                this.chartNavigator.refresh();
            }
        }
        catch (Exception e)
        {
            onError("onCreate", null, e);
        }

        return ;
    }

    @Override
    protected boolean showOptionsButton()
    {
        return false ;
    }

    private void createMessageHandler()
    {
        //Create a handler for the chart data events (2053 - data ready, 2054 - error)
        this.messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    switch (msg.what)
                    {
                    // Data ready: draw the new series, then re-enable the navigation buttons and
                    // update the month label.
                    case 2053:
                        refreshChart();

                        chartNavigator.setButtonsEnabled(true) ;
                        chartNavigator.updateLabel();
                        break;

                    case 2054:
                        app.showTypedToast(AppStringResourceIds.ezAppUserDataChartErrorStrId, true, EzAppLibraryConstants.eToastType.Error);
                        finish();
                        break;

                    default:
                        break;
                    }
                    super.handleMessage(msg);
                }
                catch (Exception e)
                {
                    onError("createUsageEventHandler", "handleMessage :: Message=" + msg.what + " ", e);
                }
            }
        };

        return;
    }

    private void refreshChart()
    {
        ArrayList<ChartPath> chartSeries = dataSource.getChartSeries() ;

        chartView.setData(chartSeries, dataSource.getStartTime(), dataSource.getEndTime(), dataSource.getSeriesCount(), 0);
        // postInvalidate schedules a redraw through the view's message queue and may be called
        // from any thread.
        chartView.postInvalidate();

        return ;
    }

    @Override
    public void onError(String title, String message, Exception e)
    {
        // A message, when given, is placed on its own line ahead of the exception text.
        EzAppLibraryDebugUnit.logException(debugOption7, title, (message != null ? message + "\n" : "") + e.getMessage(), e);
        // An error can occur before onCreate reaches createMessageHandler, so the handler is made
        // here on demand, which still lets 2054 close the screen.
        if (messageHandler == null)
        {
            createMessageHandler();
        }
        messageHandler.sendEmptyMessage(2054);

        return ;
    }

    @Override
    public void onMonthChanged(int month, int year)
    {
        try
        {
            final String DATE_FORMAT = "yyyy-MM-dd";

            //From date - first day of the selected month
            String dateInMillis = DateUtils.formatDateTime(year, month, 1, 0, 0, 0, 0, DATE_FORMAT);
            // The range runs from the first day of the chosen month to the first day of the next,
            // both formatted as yyyy-MM-dd.
            String toDate = DateUtils.getFirstOfNextMonth(dateInMillis, DATE_FORMAT);
            this.dataSource.requestData(dateInMillis, toDate, DATE_FORMAT);
        }
        catch (Exception e)
        {
            onError("displayMonthlyReport", null, e);
        }
    }

    /**
     * Supplier of chart data: requestData starts loading a date range, and refreshChart reads the
     * series, time bounds and series count once the registered handler receives the ready message.
     */
    public static interface ChartDataSource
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
}
