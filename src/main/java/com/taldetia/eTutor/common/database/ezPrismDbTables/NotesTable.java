/*
 * Describes a user-database table. tableName comes from the user table name list, a static block
 * fills a map keyed and valued by each column name, and createSql returns fixed SQLite DDL. The
 * map repeats the DDL's column names, so the two must change together.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;

import java.util.HashMap;

//==================================================================================================
public class NotesTable
{
    /** The table name */
    public static final String                      tableName = EzPrismUserDbTableNameList.NotesDbTable.toString();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String>    columnMap        = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                                      titleName        = tableName + "_title";
        String                                      iconName         = tableName + "_icon";

        {
            // HashMap keeps no insertion order, so iterating these entries does not follow the
            // table's column order.
            columnMap.put(                "NotesId"
                        ,                 "NotesId"                                 );
            columnMap.put(                "DateTime"
                        ,                 "DateTime"                                );
            columnMap.put(                "BookmarkId"
                        ,                 "BookmarkId"                              );
            columnMap.put(                "AssocText"
                        ,                 "AssocText"                               );
        }
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the shared instance, so edits made through it are seen by every caller.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this table
     */
    public static String createSql()
    {
        // BookmarkId is UNIQUE ON CONFLICT REPLACE, so each bookmark holds one row: inserting a
        // second row for bookmark 5 deletes the earlier row and keeps the new one, which gets a
        // fresh NotesId when none is supplied. A missing DateTime or AssocText aborts the
        // statement instead. The CASCADE rules follow bookmark deletes and key changes only when
        // SQLite foreign key enforcement is on, and IF NOT EXISTS leaves an existing table as it
        // is.
        String                                  sqlStr      = "CREATE TABLE   IF NOT EXISTS NotesDbTable (  NotesId    INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT                     NOT NULL ON CONFLICT ABORT                     UNIQUE ON CONFLICT REPLACE,  DateTime  DATETIME  NOT NULL ON CONFLICT ABORT ,  BookmarkId INTEGER NOT NULL ON CONFLICT ABORT                     UNIQUE ON CONFLICT REPLACE \t\tREFERENCES BookmarkDbTable ( BookmarkId ) ON DELETE CASCADE                                                ON UPDATE CASCADE                                                MATCH FULL,  AssocText  TEXT    NOT NULL ON CONFLICT ABORT ); ";
        return sqlStr;
    } // public static String createSql()

} // public class NotesTable
//==================================================================================================
