/*
 * A list entry for one node of the performance-report tree, labelled with a multi-line summary of
 * its scores. The quiz report and the exercise numbers start empty and are filled through
 * setScores, which ReportUtils.buildOverallReport calls for subject-level reports. setDetails
 * supplies a details title and a key/value table for display. getLabel builds the text under
 * English or the user's locale, depending on the item's language, and then switches the app
 * language back. Every item shares the KqReportAnalyser singleton.
 */
package com.taldetia.prism.app.customviews.reportview;

import android.content.Context;
import android.view.View;

import com.taldetia.ezappframework.util.CustomListItem;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.kqmanager.KqReport;

import java.util.ArrayList;
import java.util.Locale;

public class PrismPerfReportListItem extends CustomListItem  {
    static {
        PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.PrismPerfReportListItem;
    }

    ////////////////////////////// -------------- //////////////////////////////

    public enum TreeItemLevel {
        SUBJECT,
        CHAPTER,
        TOPIC
    }

    ////////////////////////////////// -------------- ///////////////////////////////////

    private String      itemTitle;
    private String      detailsTitle;
    private String      language;
    private int         percent = 0;
    private int         exercisesAttempted = 0;
    private int         exercisesCompleted = 0;
    private KqReport    kqReport;
    private KqReportAnalyser   analyser;
    private ArrayList< ArrayList<String> > subItems = null;

    /** Context of the activity */
    private Context     context;

    ////////////////////////////////// -------------- ///////////////////////////////////

    public PrismPerfReportListItem(Context context, View view, int ulBattleNo, String language, String detailsTitle, String string,
                                   boolean creatingItemsForTree)
    {
        // detailsTitle serves both as the label given to the base class and as itemTitle. The
        // detailsTitle field itself stays null until setDetails is called.
        super(detailsTitle, ulBattleNo, PrismAppDataUtils.openFileStream(string, creatingItemsForTree));
        this.context = context;
        this.language = language;
        this.itemTitle = detailsTitle;

        analyser = KqReportAnalyser.getInstance(context);
    }

    ////////////////////////////////// -------------- ///////////////////////////////////


    @Override
    public String getLabel() {
        EzPrismApp prismApp = EzPrismApp.getInstance2();
        String userLang = prismApp.getLanguageCode();

        // language must be non-null. Items whose language is "English" are built under
        // Locale.ENGLISH, and all others under the user's locale. The switch happens before any
        // text is fetched.
        if (language.equals("English")) {
            prismApp.setAppLocale(Locale.ENGLISH);
        } else {
            prismApp.applyUserLocale();
        }

        String overallReport = itemTitle + "\n";

        if (kqReport != null) {
            String kqStr = context.getText(R.string.overallQuizReportStrId).toString();
            // Adding 0.5 before the int cast rounds to the nearest whole percent, so 72.5 becomes
            // 73 and 72.4 becomes 72. The quiz line is left out entirely while kqReport is null.
            kqStr = String.format(kqStr, (int) (kqReport.getKqPercent() + 0.5), kqReport.getQuestionCount()) + "\n";

            overallReport += kqStr;
        }

        // The exercise line is always present. Before setScores runs it shows the defaults, 0
        // percent with 0 attempted and 0 completed, in that argument order.
        String exercisesStr = context.getText(R.string.overallExrcReportStrId).toString();
        exercisesStr = String.format(exercisesStr, percent, exercisesAttempted, exercisesCompleted);

        overallReport += exercisesStr;

        // Restores the language read at the start of the call, so the locale switch above lasts
        // only while this label is built.
        prismApp.setAppLanguage(userLang);

        return overallReport;
    }

    public String getItemTitle() {
        return itemTitle.trim();
    }

    public KqReportAnalyser getAnalyser() {
        return analyser;
    }

    public String getDetailsTitle() {
        return detailsTitle;
    }

    public String getLanguage() {
        return language;
    }

    public ArrayList< ArrayList<String> > getSubItems() {
        return subItems;
    }

    /**
     * The kqReport may be null, as buildOverallReport passes it when no overall quiz entry exists.
     * getLabel then omits the quiz line.
     */
    public void setScores(KqReport kqReport, int percent, int exercisesAttempted, int exercisesCompleted) {
        this.kqReport = kqReport;
        this.percent = percent;
        this.exercisesAttempted = exercisesAttempted;
        this.exercisesCompleted = exercisesCompleted;
    }

    /**
     * Replaces any earlier table. subItems stays null until this is called.
     */
    public void setDetails(String detailsTitle, ArrayList< ArrayList<String> > subItems) {
        this.detailsTitle = detailsTitle;
        this.subItems = subItems;
    }
}
