/*
 * Defines the columns of a training-details record and appends one test result at a time to a
 * per-user properties file. The enum gives each column's title and SQLite attribute text, and a
 * constant's ordinal fixes its position in the stored record. storeTestResults fills an array by
 * those ordinals and joins it into one delimited line. It then loads any existing file, adds the
 * line and writes everything to a temporary file that replaces the original.
 */
package com.taldetia.eTutor.common.database.dbutils;

import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;
import com.taldetia.eTutor.commonmin.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Properties;

public class CommonTrainingUtils {

    /**
     * Columns of the training details record: title and SQLite column attributes
     */
    public enum TrainingDetailsItems {
        /**
         * Enum order is the column order. Because ordinal() is the array index in
         * storeTestResults, reordering or inserting constants changes where each value lands in
         * the stored line.
         */
        REPORT_ID       ("ReportId", " INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
        DATE_TIME       ("DateTime", " DATETIME  NOT NULL ON CONFLICT ABORT  UNIQUE ON CONFLICT ABORT "),
        GPS_LATITUDE    ("GpsLatitude",  " DOUBLE  "),
        GPS_LONGITUDE   ("GpsLongitude", " DOUBLE  "),
        GPS_ALTITUDE    ("GpsAltitude",  " DOUBLE "),
        GPS_ACCURACY    ("GpsAccuracy", " FLOAT "),

        CHAPTER_ID      ("ChapterId", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        CHAPTER_TITLE   ("ChapterTitle",  " VARCHAR (250)  NOT NULL ON CONFLICT ABORT "),

        TOPIC_ID        ("TopicId", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        TOPIC_TITLE     ("TopicTitle",  " VARCHAR (250)  NOT NULL ON CONFLICT ABORT "),

        KNOWLEDGE_QUOTIENT  ("KnowledgeQuotient", " INTEGER  NOT NULL ON CONFLICT ABORT "),
        ;

        private String m_strTitle;
        private String m_strDbTableElemAttrib;

        // Constructor
        TrainingDetailsItems(String strTitle, String strDbTableAttrib) {
            m_strTitle             = strTitle;
            m_strDbTableElemAttrib = strDbTableAttrib;
        }

        // Non-default accessor functions
        public String getTitle() { return m_strTitle; }
        public String getDbTableElemAttrib() { return m_strDbTableElemAttrib; }
        /**
         * Each call returns a new list of titles in declaration order, with ReportId first and
         * KnowledgeQuotient last.
         */
        public static ArrayList<String> getAllColumnTitles() {
            ArrayList<String> arrFinal = new ArrayList<String>();
            TrainingDetailsItems eTrainingDetailsItemsLocal[] = TrainingDetailsItems.values();
            for (int loopCnt = 0; loopCnt < eTrainingDetailsItemsLocal.length; loopCnt++) {
                arrFinal.add(eTrainingDetailsItemsLocal[loopCnt].getTitle());
            }
            return arrFinal;
        }
        /**
         * Always empty, so no table-level conditions follow the columns for this record.
         */
        public static String getDbTableAddlConditions() { return ""; }
    };

    public static final eTutorCommonDebugUnit.eDebugOptionInClass debugOption = eTutorCommonDebugUnit.eDebugOptionInClass.CommonTrainingUtils;

    /*
     * Joins the record values into one line and adds it as a property to the given file
     */
    public static void storeTestResults(String strUserContainerDirName,
                                        String strTrainingOutputFile,
                                        double dGpsLatitude, double dGpsLongitude, double dGpsAltitude, float deGpsAccuracy,
                                        int nChapterId, String nChapterTitle,
                                        int nTopicId, String strTopicTitle,
                                        int nKnowledgeQuotient) {
        try {
            // Create the values to be stored in the string
            int strUserResultsDbRecord_Length = CommonTrainingUtils.TrainingDetailsItems.values().length;
            String[] strUserResultsDbRecord = new String[strUserResultsDbRecord_Length];
            // ReportId is always written as 0 in the stored line.
            strUserResultsDbRecord[TrainingDetailsItems.REPORT_ID.ordinal()] = "0";
            strUserResultsDbRecord[TrainingDetailsItems.DATE_TIME.ordinal()] = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss.SSS");
            strUserResultsDbRecord[TrainingDetailsItems.GPS_LATITUDE.ordinal()] = String.valueOf(dGpsLatitude);
            strUserResultsDbRecord[TrainingDetailsItems.GPS_LONGITUDE.ordinal()] = String.valueOf(dGpsLongitude);
            strUserResultsDbRecord[TrainingDetailsItems.GPS_ALTITUDE.ordinal()] = String.valueOf(dGpsAltitude);
            strUserResultsDbRecord[TrainingDetailsItems.GPS_ACCURACY.ordinal()] = String.valueOf(deGpsAccuracy);

            strUserResultsDbRecord[TrainingDetailsItems.CHAPTER_ID.ordinal()] = String.valueOf(nChapterId);
            strUserResultsDbRecord[TrainingDetailsItems.CHAPTER_TITLE.ordinal()] = nChapterTitle;
            strUserResultsDbRecord[TrainingDetailsItems.TOPIC_ID.ordinal()] = String.valueOf(nTopicId);
            strUserResultsDbRecord[TrainingDetailsItems.TOPIC_TITLE.ordinal()] = strTopicTitle;
            strUserResultsDbRecord[TrainingDetailsItems.KNOWLEDGE_QUOTIENT.ordinal()] = String.valueOf(nKnowledgeQuotient);

            String strTrainingDetailsItemsInsertValuesTmpLocal = "";

            // Join the values with the field separator
            for (int nLoopCount = 0; nLoopCount < strUserResultsDbRecord_Length; nLoopCount++) {
                // No separator goes before the first value, so the eleven values give ten ~@%#!
                // separators, as in 0~@%#!<time>~@%#!...
                strTrainingDetailsItemsInsertValuesTmpLocal += ( ((nLoopCount == 0) ? "" : "~@%#!") + strUserResultsDbRecord[nLoopCount] );
            }


            File entryFile = new File(strUserContainerDirName, strTrainingOutputFile);
            Properties props = new Properties();

            // Earlier entries are loaded, and the file is rewritten with the new line added. The
            // new content is written to a temporary file first, which then replaces the old file.
            if (entryFile.isFile()) {
                // The file is read as UTF-8, matching how it is written below. Without this load,
                // the store would leave only the new line in the file.
                InputStreamReader in = new InputStreamReader(new FileInputStream(entryFile), "UTF-8");
                props.load(in);
                in.close();
            }

            // The line is both key and value, so storing an identical line again replaces the old
            // entry instead of adding a second one. Properties keeps no order, so lines may be
            // written in any order.
            props.put(strTrainingDetailsItemsInsertValuesTmpLocal,
                    strTrainingDetailsItemsInsertValuesTmpLocal);

            File tmpFile = new File(strUserContainerDirName, strTrainingOutputFile + ".tmp");
            OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8");
            // store writes a timestamp comment line first and escapes characters such as # and !
            // in keys. The separator therefore appears backslash-escaped in the file, and load
            // restores it.
            props.store(out, null);
            out.flush();
            out.close();

            // Delete the existing file
            entryFile.delete();
            // The delete comes first because File.renameTo onto an existing file fails on some
            // platforms.
            tmpFile.renameTo(entryFile);
        }
        catch (Exception excp) {
            // Any exception is logged and swallowed, so callers cannot tell whether the record was
            // stored.
            eTutorCommonDebugUnit.logException(debugOption, "storeTestResults", excp.getMessage(), excp);
        }
    }

}
