/*
 * Describes a user-database table. tableName comes from the user table name list, and two column
 * names are borrowed from the user account and topic location constants. A static block fills a
 * map keyed and valued by every column name, and createSql returns fixed SQLite DDL. The map and
 * the DDL list the same seventeen columns but are kept by hand, so both must change together.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.TopicLocationDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;

import java.util.HashMap;

//==================================================================================================
public class KqTable
{
    /** The table name */
    public static final String              tableName = EzPrismUserDbTableNameList.KqDbTable.getTitle();

    /**
     * These are taken from other constant sets so that this table's column names match the ones
     * used for user accounts and topic locations; KqView reuses both.
     */
    public static final String       rollNumberColumn         = UserAccountDetailsItems.ROLL_NUMBER.getTitle();
    public static final String       topicLocationIdColumn    = TopicLocationDetailsItems.TOPICLOC_ID.getTitle();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                             titleName        = tableName + "_title";
        String                             iconName         = tableName + "_icon";

        // The map entries must match the names in createSql, where RollNumber and TopicLocationId
        // appear as literals. If either constant's value changed, the map and the DDL would
        // disagree.
        columnMap.put(                "IcSyStId"
                    ,                 "IcSyStId"                                 );
        columnMap.put(              rollNumberColumn
                    ,               rollNumberColumn                             );
        columnMap.put(                "KqId"
                    ,                 "KqId"                                     );
        columnMap.put(              topicLocationIdColumn
                    ,               topicLocationIdColumn                        );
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
        // Returns the shared map instance, so changes made through it are visible to every caller.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this table
     */
    public static String createSql()
    {
        // Every column except TestRandSeed is NOT NULL ON CONFLICT ABORT, so an insert missing any
        // other value fails and SQLite rolls back that statement. KqId is AUTOINCREMENT, so SQLite
        // never reuses a deleted row's id: after rows 1 to 3 and a delete of 3, the next insert
        // gets 4. SQLite does not enforce the 40-character length of VARCHAR( 40 ). IF NOT EXISTS
        // leaves an existing table untouched, so editing this string does not migrate it.
        String                                  sqlStr      = "CREATE TABLE   IF NOT EXISTS KqDbTable (  KqId\tINTEGER  PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT                             NOT NULL ON CONFLICT ABORT                             UNIQUE ON CONFLICT ABORT,  IcSyStId      INTEGER NOT NULL ON CONFLICT ABORT,  RollNumber\tINTEGER  NOT NULL ON CONFLICT ABORT,  TopicLocationId INTEGER NOT NULL ON CONFLICT ABORT,  TestRandSeed      INTEGER,  TestType\t      VARCHAR( 40 ) NOT NULL ON CONFLICT ABORT,  DateTime  DATETIME  NOT NULL ON CONFLICT ABORT ,  NumQuestions      INT      NOT NULL ON CONFLICT ABORT,  NumAnswers        INT      NOT NULL ON CONFLICT ABORT,  TimeTaken         INTEGER  NOT NULL ON CONFLICT ABORT,  TimeExpected      INTEGER  NOT NULL ON CONFLICT ABORT,  TimeTestDur       INTEGER  NOT NULL ON CONFLICT ABORT,  MarksObtAbs       REAL     NOT NULL ON CONFLICT ABORT,  MarksTotalAbs     REAL     NOT NULL ON CONFLICT ABORT,  HintsTaken        INTEGER  NOT NULL ON CONFLICT ABORT,  HintsAvailable    INT      NOT NULL ON CONFLICT ABORT,  KnowledgeQuotient REAL     NOT NULL ON CONFLICT ABORT ); ";
        return sqlStr;
    } // public static String createSql()

} // public class KqTable
//==================================================================================================
