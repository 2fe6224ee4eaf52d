/*
 * Describes a temporary SQLite view that combines each row of KqDbTable with its matching user
 * account row and topic location row. Column names shared with other tables and views are copied
 * from their constants, a static block records every view column in a map keyed and valued by
 * name, and createViewSql returns the view DDL. The view is TEMP, so it exists only on the
 * connection that created it and has to be created again on each new connection; it reads
 * TopicLocationDbView and UserAccountsDbTable, which must exist whenever it is queried.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbViewsNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;

import java.util.HashMap;

//==================================================================================================
public class KqView
{
    /** The view name */
    public static final String              viewName = EzPrismUserDbViewsNameList.KqDbView.toString();

    /**
     * These constants reuse names defined by ChaptersDbViewParams, KqTable, the user account
     * constants and TopicLocationDbView, so the map here uses the same names as those classes.
     * They are declared above the static block, so they are set before the block reads them.
     */
    public static final String       infoCategoryColumn        = ChaptersDbViewParams.ezTabSubjectIdTitle;
    public static final String       syllabusColumn            = ChaptersDbViewParams.subjectTitleKey;
    public static final String       standardColumn            = ChaptersDbViewParams.chapterIdTitle;
    public static final String       rollNumberColumn         = KqTable.rollNumberColumn;
    public static final String       userIdColumn             = UserAccountDetailsItems.USER_ID.getTitle();
    public static final String       userNameColumn           = UserAccountDetailsItems.USER_NAME.getTitle();
    public static final String       topicLocationIdColumn    = KqTable.topicLocationIdColumn;
    public static final String       topicIdColumn            = TopicLocationDbView.topicIdColumn;
    public static final String       topicTitleColumn         = TopicLocationDbView.topicTitleColumn;

    /** Column titles of this view, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                             titleName        = viewName + "_title";
        String                             iconName         = viewName + "_icon";

        // There is one entry for each SELECT column of createViewSql. Entries keyed by constants
        // take whatever values those constants hold, while the SQL spells its column names
        // literally, so a changed constant must be matched by an edit of the SQL.
        columnMap.put(                "KqId"
                    ,                 "KqId"                                     );
        columnMap.put(              infoCategoryColumn
                    ,               infoCategoryColumn                           );
        columnMap.put(              syllabusColumn
                    ,               syllabusColumn                               );
        columnMap.put(              standardColumn
                    ,               standardColumn                               );
        columnMap.put(              rollNumberColumn
                    ,               rollNumberColumn                             );
        columnMap.put(              userIdColumn
                    ,               userIdColumn                                 );
        columnMap.put(              userNameColumn
                    ,               userNameColumn                               );
        columnMap.put(              topicLocationIdColumn
                    ,               topicLocationIdColumn                        );
        // In the view, IcSyStId is taken from UserAccountsDbTable, and the join condition makes it
        // equal to the KqDbTable value.
        columnMap.put(                "IcSyStId"
                    ,                 "IcSyStId"                                 );
        columnMap.put(                "SubjectId"
                    ,                 "SubjectId"                                );
        columnMap.put(                "SubjectTitle"
                    ,                 "SubjectTitle"                             );
        columnMap.put(                "ChapterId"
                    ,                 "ChapterId"                                );
        columnMap.put(                "ChapterTitle"
                    ,                 "ChapterTitle"                             );
        columnMap.put(                topicIdColumn
                    ,                 topicIdColumn                              );
        columnMap.put(                topicTitleColumn
                    ,                 topicTitleColumn                           );
        columnMap.put(                "TestType"
                    ,                 "TestType"                                 );
        columnMap.put(                "TestRandSeed"
                    ,                 "TestRandSeed"                             );
        columnMap.put(                "DateTime"
                    ,                 "DateTime"                                 );
        columnMap.put(                "NumQuestions"
                    ,                 "NumQuestions"                             );
        columnMap.put(                "NumAnswers"
                    ,                 "NumAnswers"                               );
        columnMap.put(                "TimeTaken"
                    ,                 "TimeTaken"                                );
        columnMap.put(                "TimeExpected"
                    ,                 "TimeExpected"                             );
        columnMap.put(                "TimeTestDur"
                    ,                 "TimeTestDur"                              );
        columnMap.put(                "MarksObtAbs"
                    ,                 "MarksObtAbs"                              );
        columnMap.put(                "MarksTotalAbs"
                    ,                 "MarksTotalAbs"                            );
        columnMap.put(                "HintsTaken"
                    ,                 "HintsTaken"                               );
        columnMap.put(                "HintsAvailable"
                    ,                 "HintsAvailable"                           );
        columnMap.put(                "KnowledgeQuotient"
                    ,                 "KnowledgeQuotient"                        );
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the one shared map rather than a copy, so edits made through it are seen by all
        // callers.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this view
     */
    public static String createViewSql()
    {
        // The FROM list with its WHERE clause acts as an inner join. A KqDbTable row appears only
        // if its TopicLocationId matches a row of TopicLocationDbView and its IcSyStId and
        // RollNumber pair matches a user account; a result for roll number 12 with no such account
        // is left out. If that pair matched two account rows, the result row would appear twice.
        // RollNumber, TopicLocationId and DateTime are taken from KqDbTable, and IcSyStId from
        // UserAccountsDbTable.
        String                                  sqlStr       = "CREATE TEMP VIEW   IF NOT EXISTS KqDbView AS  SELECT KqId,       InfoCategory,       Syllabus,       Standard,       KqDbTable.RollNumber,       UserId,       UserName,       KqDbTable.TopicLocationId,       UserAccountsDbTable.IcSyStId,       SubjectId,       SubjectTitle,       ChapterId,       ChapterTitle,       TopicId,       TopicTitle,       TestType,       TestRandSeed,       KqDbTable.DateTime,       NumQuestions,         NumAnswers,         TimeTaken,         TimeExpected,         TimeTestDur,         MarksObtAbs,         MarksTotalAbs,         HintsTaken,         HintsAvailable,         KnowledgeQuotient  FROM  UserAccountsDbTable, KqDbTable, TopicLocationDbView  \t\tWHERE KqDbTable.TopicLocationId = TopicLocationDbView.TopicLocationId \t\t\tAND KqDbTable.IcSyStId = UserAccountsDbTable.IcSyStId\t\t\tAND KqDbTable.RollNumber = UserAccountsDbTable.RollNumber;";

        return sqlStr;
    } // public static String createViewSql()

} // public class KqView
//==================================================================================================
