/*
 * A single shared analyser turns the current user's quiz and exercise results into one chart
 * series of score percentages over the loaded date range. getInstance creates the object once.
 * setPath stores the subject, chapter and topic that getChartTitle and the per-point detail tables
 * use, so it should be called before either is needed. onDataLoaded fetches the entries and turns
 * each one into a ChartPoint. The x value is the entry's timestamp, the y value is its percentage,
 * the color depends on the entry's kind, and the tap-detail rows come from
 * ReportUtils.buildQuizReport.
 */
package com.taldetia.prism.app.customviews.reportview;

import android.content.Context;

import com.taldetia.eTutor.common.utils.CommonSchoolUtils;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.ChartDataSource;
import com.taldetia.ezappframework.util.UserDataAnalyserBase;
import com.taldetia.ezappframework.util.xychart.ChartPath;
import com.taldetia.ezappframework.util.xychart.ChartPoint;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.kqmanager.KqReport;
import app.prism.database.UserDbHelper;

import java.util.ArrayList;

public class KqReportAnalyser extends UserDataAnalyserBase implements ChartDataSource {
    static {
        PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.PrismPerfAnalyser;
    }

    ////////////////////////////// -------------- //////////////////////////////

    private String      subject;
    /**
     * Only the first getInstance call creates this object. After that the same object is returned
     * and the Context argument is ignored, so every later resource lookup uses the first caller's
     * context.
     */
    private static KqReportAnalyser instance = null;
    private String      chapter;
    private String      topic;

    ////////////////////////////// -------------- //////////////////////////////

    private KqReportAnalyser(Context context) {
        super(context);

        // These fields are inherited from UserDataAnalyserBase. They are set after super(context)
        // because seriesName reads the inherited this.context.
        showZeroDays = true;
        seriesName = this.context.getText(R.string.kqDistinctionStrId).toString();
        yAxisMax = 70;
        chartColor = 0xFF00B753;
        chartWidth = 120;
    }

    public static KqReportAnalyser getInstance(Context context) {
        if (instance == null) {
            instance = new KqReportAnalyser(context);
        }

        return instance;
    }

    @Override
    public String getChartTitle() {
        // Java string concatenation prints unset path fields as "null". For example, subject
        // "Maths", topic "Algebra" and chapter "Ch1" give "Maths Standard :: Algebra :: Ch1", with
        // topic placed before chapter.
        String titleLine = subject + " " + ContentFileManagerUtils.eContentAttribs.Standard.name() +
                " :: " + topic + " :: " + chapter;

        return titleLine;
    }

    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDataLoaded() {
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        UserDbHelper userTable = prismApp.getDbHelper();
        int rollNo = prismApp.getCurrentUser().getRollNumber();
        String[] quizTypes = new String[] {
                eTutorCommonConstants.eDeviceKqType.Exercise.name(), eTutorCommonConstants.eDeviceKqType.Quiz.name(),
                eTutorCommonConstants.eDeviceKqType.MultiChaptQuiz.name(), eTutorCommonConstants.eDeviceKqType.ImpactEval.name()
        };
        // Entries of the four listed kinds are filtered by the startDate and endDate held by the
        // base class.
        ArrayList<KqReport> kqList = userTable.getKqEntries(quizTypes, rollNo, -1, false, false, startDate, endDate);
        int kqCount = kqList.size();

        ArrayList<ChartPoint> topicData = new ArrayList<>();

        for (int i = 0; i < kqCount; i++) {
            KqReport kqEntry = kqList.get(i);
            float yValue = kqEntry.getKqPercent();
            String dateString = kqEntry.getTitle();
            // The entry title holds the session timestamp in this pattern. The same string is
            // reused below for the school-hours test.
            long dateInMillis = DateUtils.getTimeMillis(dateString, "yyyy-MM-dd HH:mm:ss.SSS");

            // Generate list of data for each row, to be displayed on touch of data point
            ArrayList< ArrayList<String> > rows = ReportUtils.buildQuizReport(context, kqEntry, topic);

            int pointColor = 0xFF111111;
            // The checks run in order and the first match wins. The out-of-hours color is tested
            // only while the device manager is active, and it takes precedence over the quiz and
            // impact-evaluation colors. Anything else keeps the default color.
            if ((prismApp.isDeviceManagerActive()) &&
                    (CommonSchoolUtils.isOutsideSchoolHours(dateString, "yyyy-MM-dd HH:mm:ss.SSS", true))) {
                pointColor = 0xFFFF0000;
            } else if (kqEntry.isQuiz()) {
                pointColor = 0xFF0000FF;
            } else if (kqEntry.isImpactEval()) {
                pointColor = 0xFFFFFF00;
            }

            ChartPoint chartPoint = new ChartPoint(dateInMillis, (float) yValue, pointColor, rows);
            topicData.add(chartPoint);
        } // Next row of datatable

        // With no entries, no path is added, so chartSeries gains nothing from this load.
        if (topicData.size() > 0) {
            chartSeries.add(new ChartPath(topicData, 0xFF111111, 0xFFFFAF00,
                    R.string.perfDetailsStrId));

        } else {
            String noDataStr = context.getText(R.string.noReportsToShowStrId).toString();
        }
    }

    /**
     * Stores shared state read by getChartTitle and passed as the topic to buildQuizReport on the
     * next onDataLoaded.
     */
    public void setPath(String subject, String chapter, String topic) {
        this.subject = subject;
        this.chapter = chapter;
        this.topic = topic;
    }

    @Override
    public int getTitleResId() {
        return R.string.kqStrId;
    }

    @Override
    protected int getDetailsResId() {
        return R.string.perfDetailsStrId;
    }
}
