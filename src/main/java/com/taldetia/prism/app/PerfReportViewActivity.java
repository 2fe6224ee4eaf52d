package com.taldetia.prism.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import app.prism.database.UserDbHelper;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.util.AppConfigLoader;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.UserDataAnalyserBase;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.reportview.PrismPerfReportListItem;
import com.taldetia.prism.app.customviews.reportview.KqReportAnalyser;
import com.taldetia.prism.app.customviews.reportview.ReportUtils;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.util.ArrayList;
import java.util.Locale;

/** This class implements the View activity to show
 *  performance reports per subject.
 */
public class PerfReportViewActivity extends PrismBaseActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PopupWindow.OnDismissListener {

    /// Debug options
    public static final PrismDebugUnit.eDebugOptionInClass debugOption
            = PrismDebugUnit.eDebugOptionInClass.PerfReportViewActivity;

    // Pending items/views/tasks
    private ArrayList<CustomListView.ListItem> items;
    private View layoutView = null;
    private Handler uiHandler = null;
    private LoadReportsTask loadTask = null;

    /**
     * Returns two index-aligned lists: chapter titles at index 0 and their overall report text at
     * index 1. Chapters of the current semester come first, then those of the other semester.
     */
    private ArrayList<ArrayList<String>> buildReportData(UserDbHelper userDbHelper, int databaseVersion,
                                                         int subjectId, String subjectName) {
        // Chapters of the current semester first, then of the other one
        boolean firstSemester = AppConfigLoader.isWithinPeriod();

        ContentFileManagerUtils.eSemester semester = firstSemester ?
                ContentFileManagerUtils.eSemester.One : ContentFileManagerUtils.eSemester.Two;
        ArrayList<UserDbHelper.SubjectSummary> chapterList = userDbHelper.getChapters(
                subjectId, prismApp.getYearRange(semester));
        semester = firstSemester ?
                ContentFileManagerUtils.eSemester.Two : ContentFileManagerUtils.eSemester.One;
        chapterList.addAll(userDbHelper.getChapters(
                subjectId, prismApp.getYearRange(semester)));

        ArrayList<String> chapterNames = new ArrayList<>();
        ArrayList<String> overallReports = new ArrayList<>();

        // Build the report list
        for (int i = 0; (chapterList != null) && (i < chapterList.size()); i++) {
            int chapterId = chapterList.get(i).getId();

            // Add in the list
            chapterNames.add(chapterList.get(i).getTitle());
            String reportText = ReportUtils.buildOverallReport(
                    this, userDbHelper, databaseVersion, chapterId, null);
            overallReports.add(reportText);
        }

        // Build report strings
        ArrayList<ArrayList<String>> report = new ArrayList<>();
        report.add(chapterNames);
        report.add(overallReports);
        return report;
    }

    /**
     * Create the UI Handler to receive messages from the loading task.
     *
     */
    private void createHandler() {
        // Built on the UI thread in onCreate, so messages from the worker are handled there. 1032
        // means loaded, 1031 means the build failed, and 1030 closes the screen.
        uiHandler = new Handler() {
            /*
             * Method handles a message posted to this Handler.
             *
             * @param message Message object to be handled.
             */
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // Load Reports completed
                    case 1032:
                        // A null task means the screen was already closed, so a late completion is
                        // ignored.
                        if (loadTask != null) {
                            if (items.size() == 0) {
                                // Show error and go back
                                prismApp.applyUserLocale();
                                prismApp.showTypedToast(R.string.noReportsToShowStrId, true,
                                        EzAppLibraryConstants.eToastType.Error);
                                // With no subject having chapters, the screen closes 200 ms later
                                // through message 1030.
                                uiHandler.sendEmptyMessageDelayed(1030, 200);
                            } else {
                                // Restore the user locale on the UI thread before showing the list
                                prismApp.applyUserLocale();

                                // Load default content for List View
                                setContentView(R.layout.custom_listview_layout);

                                // Set the title and get the list layout
                                setTitleFromResource(null, R.string.reportViewTitleStrId);
                                // Only set once loading has finished. Items built by the task were
                                // created before this assignment.
                                layoutView = findViewById(R.id.listViewlayoutId);

                                // Get the listview parameters and link the list adapter
                                setupListView(
                                        (CustomListView) findViewById(R.id.listViewId),
                                        R.drawable.report_subject_list_bgnd,
                                        items, 3, 14, true, -1, R.drawable.subject,
                                        DisplayScale.iconWidth, DisplayScale.iconHeight,
                                        PerfReportViewActivity.this,
                                        PerfReportViewActivity.this);
                            }
                        }
                        break;

                    // Building the reports failed
                    case 1031:
                        prismApp.applyUserLocale();
                        prismApp.showTypedToast(R.string.reportCreationErrorStrId, true,
                                EzAppLibraryConstants.eToastType.Error);
                        // Clearing the task first makes a later 1032 a no-op.
                        loadTask = null;
                        finish();
                        break;

                    case 1030:
                        // Go back from the screen
                        finish();

                        // Cancel the loading task if still present
                        if (loadTask != null) {
                            // Cancelling with true interrupts a worker that is still running.
                            loadTask.cancel(true);
                            loadTask = null;
                        }
                        break;
                }

                // Perform default processing
                super.handleMessage(message);
            }
        };
    }

    /**
     * Set the locale according to the language of the report item
     *
     * @param currentViewItem Current View Item.
     */
    private void applyLanguage(PrismPerfReportListItem currentViewItem) {
        // English reports use the English locale, others the user locale
        if (currentViewItem.getLanguage().equals("English")) {
            // Only the exact, case-sensitive language name "English" switches to the English
            // locale.
            prismApp.setAppLocale(Locale.ENGLISH);
        } else {
            prismApp.applyUserLocale();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     *
     * This method is called when the back button is pressed.
     *
     */
    @Override
    public void onBackPressed() {
        // Process only if popup is not shown
        if (!dismissPopup()) {
            // Restore the user locale when going back
            prismApp.applyUserLocale();

            super.onBackPressed();
        }
    }

    /**
     * Method is called with the Activity is created.
     *
     * @param savedInstanceState Instance data passed by the System.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Update the user action state for reports
        setUserAction(UserActionDefinitions.eUserActionType.Report, UserActionDefinitions.eUserActionState.End);
        PrismUserActionLogs.logUserAction(UserActionDefinitions.eUserActionType.Report,
                UserActionDefinitions.eUserActionState.Start);

        try {
            // Create UI Handler
            createHandler();

            // Run Load Reports task
            loadTask = new LoadReportsTask();
            loadTask.execute();
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "onCreate", e.getMessage(), e);
        }
    }

    /**
     * Callback method whenever an item in the List View is short pressed.
     *
     * @param adapter  AdapterView whose item was short touched.
     * @param view     View that was short touched.
     * @param position Index of the item that was short touched.
     * @param id       Row id of the item that was short touched.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            PrismUserActionLogs.logUserInteraction();

            // Check which item Short Click is made
            PrismPerfReportListItem currentViewItem
                    = (PrismPerfReportListItem) items.get(position);

            UserDbHelper userDbHelper = prismApp.getDbHelper();

            // Apply the language locale of the item
            applyLanguage(currentViewItem);

            // Set the current DB Context in user DB helper
            String subject = currentViewItem.getLanguage();
            // The helper's user context must be set before the analyser takes its path and before
            // the chart viewer opens.
            userDbHelper.setUserContext(
                    prismApp.getStandardIndex(subject),
                    subject,
                    prismApp.getTopicCode(subject),
                    prismApp.getTopicName(subject));

            // Get the data analyser of the item
            KqReportAnalyser analyser = currentViewItem.getAnalyser();

            // Set the current database context to analyser
            analyser.setPath(userDbHelper.getStandard(),
                    prismApp.getTopicName(currentViewItem.getLanguage()),
                    prismApp.getUserPrefix());
            // Registered before starting the chart viewer below.
            prismApp.setViewCallback(analyser);

            // Launch Activity to view the chart
            Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.EZPRISM_DATA_CHART_VIEWER");
            intent.putExtra("CHART_TYPE",
                    UserDataAnalyserBase.eChartTypes.PERFORMANCE.name());
            startActivity(intent);
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "onItemClick", e.getMessage(), e);
            // Show error and go back
            prismApp.showTypedToast(R.string.noReportsToShowStrId, true,
                    EzAppLibraryConstants.eToastType.Error);
            // Any failure in opening the chart closes this screen after 200 ms.
            uiHandler.sendEmptyMessageDelayed(1030, 200);
        }
    }

    /**
     * A callback method that is called when an item is long touched
     *
     * @param adapter    Reference to AdapterView about which view was long touched.
     * @param selectView View that was long pressed by user.
     * @param position   Index of the item that was long pressed by user.
     * @param id         long integer value uniquely associated with data in all adaptors.
     * @return true     if event is consumed here, else a context menu will be built.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View selectView,
                                   int position, long id) {
        PrismUserActionLogs.logUserInteraction();

        // Check which item has been long pressed
        PrismPerfReportListItem currentViewItem
                = (PrismPerfReportListItem) items.get(position);

        // Apply the language locale of the item
        applyLanguage(currentViewItem);

        // Show the performance details of the item in a popup
        CustomPopupWindow.createWithRows(this,
                currentViewItem.getDetailsTitle(), currentViewItem.getSubItems(),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                R.drawable.about_dialog_bgnd, 0.7f, 1, 0)
                .showAtLocation(getRootView2(), Gravity.CENTER, 0, 0);
        // Returning true consumes the long press, so no context menu is built.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.PopupWindow.OnDismissListener
     * This listener will be called when the popup window is dismissed.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Internal class
     * Loads the performance reports of all subjects in the background.
     */
    class LoadReportsTask extends AsyncTask<Void, Void, Void> {
        /*
          * (non-Javadoc)
          *
          * The system calls this to perform work in a worker thread and
          * delivers it the parameters given to AsyncTask.execute()
          *
          * @see android.os.AsyncTask#doInBackground(Params[])
          */
        @Override
        public Void doInBackground(Void... params) {
            // Assume success. The finally block always posts exactly one message, either 1032 or
            // 1031.
            int messageId = 1032;
            try {
                // Get the current user DB
                UserDbHelper userDbHelper = prismApp.getDbHelper();

                // Fill the List with subjects
                ArrayList<UserDbHelper.SubjectSummary> subjectList = userDbHelper.getSubjects();
                // Filled on the worker thread and read by the UI only after message 1032 arrives.
                items = new ArrayList<>();

                // Get the database version and user prefix for the reports
                int databaseVersion = prismApp.getDatabaseVersion();
                String userProfile = prismApp.getUserPrefix();

                // Add Subject, corresponding Image ID and its attributes in the List
                int numSubject = subjectList.size();
                for (int i = 0; i < numSubject; i++) {
                    UserDbHelper.SubjectSummary subject = subjectList.get(i);
                    int subjectId = subject.getId();
                    String subjectName = subject.getTitle();
                    String topic = prismApp.getTopicName(subjectName);

                    // Get the first and second semester list
                    ArrayList<UserDbHelper.SubjectSummary> chapterList
                            = userDbHelper.queryChapters(subjectId,
                            prismApp.getYearRange(ContentFileManagerUtils.eSemester.One),
                            prismApp.getYearRange(ContentFileManagerUtils.eSemester.Two));

                    // Add list item only if chapter list is available for the subject
                    if ((chapterList != null) && (!chapterList.isEmpty())) {
                        // Create the item
                        PrismPerfReportListItem listItem = new PrismPerfReportListItem(
                                PerfReportViewActivity.this,
                                layoutView,
                                subjectId,
                                subjectName,
                                topic,
                                subject.getIcon(), true);
                        // Switches the app locale to the item's language for the report text built
                        // below.
                        applyLanguage(listItem);

                        // Set the current DB Context in user DB helper
                        userDbHelper.setUserContext(
                                subjectId,
                                subjectName,
                                prismApp.getTopicCode(subjectName),
                                prismApp.getTopicName(subjectName));

                        // Load the particular report from database
                        ReportUtils.buildOverallReport(
                                PerfReportViewActivity.this, userDbHelper,
                                databaseVersion, -1, listItem);

                        // Set their performance details
                        String title = userProfile + " :: " + topic
                                + " :: " + getText(R.string.perfDetailsStrId);
                        ArrayList<ArrayList<String>> report = buildReportData(
                                userDbHelper, databaseVersion, subjectId, subjectName);

                        // Set the report and add the item to the list
                        listItem.setDetails(title, report);
                        items.add(listItem);
                    }
                }
            } catch (Exception e) {
                // Any failure discards the partial list and closes the screen.
                messageId = 1031;
                PrismDebugUnit.logDebugError(debugOption, "doInBackground", e.getMessage(), e);
            } finally {
                uiHandler.sendEmptyMessage(messageId);
            }

            return null;
        }
    }
}
