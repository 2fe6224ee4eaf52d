/*
 * Describes one user-database table. Its name comes from the user table name list, a static block
 * fills a map keyed and valued by each column name, and createSql returns SQLite DDL for the
 * table. The map and the SQL are separate literals, so a new column must be added to both by hand.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;

import java.util.HashMap;

//==================================================================================================
public class HighlightLocationTable
{
    /** The table name */
    public static final String                      tableName = EzPrismUserDbTableNameList.HighlightLocationDbTable.toString();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String>    titleMap         = new HashMap<String, String>();

    /**
     * Returns the instance that the static block fills. The first call triggers class
     * initialization, so the map is already full when this returns.
     */
    public static HashMap<String, String> getTitleMap()
    {
        return titleMap;
    } // public static HashMap<String, String> getTitleMap()

    //----------------------------------------------------------------------------------------------
    static
    {
        String                                      titleName        = tableName + "_title";
        String                                      iconName         = tableName + "_icon";

        // HashMap keeps no insertion order, so iterating these entries does not follow the table's
        // column order.
        titleMap.put(                       "HlightLocId"
                    ,                       "HlightLocId"                                   );
        titleMap.put(                       "DateTime"
                    ,                       "DateTime"                                      );
        titleMap.put(                       "BookmarkId"
                    ,                       "BookmarkId"                                    );
        titleMap.put(                       "EndTextOffset"
                    ,                       "EndTextOffset"                                 );
        titleMap.put(                       "HlColor"
                    ,                       "HlColor"                                       );


    }

    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this table
     */
    public static String createSql()
    {
        // IF NOT EXISTS makes a rerun a no-op, so editing this string does not alter an existing
        // table, and the table names here are literals that do not depend on tableName. UNIQUE on
        // BookmarkId allows one highlight per bookmark: a second insert for bookmark 7 aborts. The
        // CASCADE rules follow bookmark deletes and key changes only when SQLite foreign key
        // enforcement is on.
        String                                  sqlStr      = "CREATE TABLE   IF NOT EXISTS HighlightLocationDbTable (  HlightLocId   INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT                        NOT NULL ON CONFLICT ABORT                        UNIQUE ON CONFLICT ABORT,  DateTime  DATETIME  NOT NULL ON CONFLICT ABORT ,  BookmarkId    INTEGER NOT NULL ON CONFLICT ABORT                        UNIQUE ON CONFLICT ABORT \t\tREFERENCES BookmarkDbTable ( BookmarkId ) ON DELETE CASCADE                                                ON UPDATE CASCADE                                                MATCH FULL,  EndTextOffset INTEGER NOT NULL ON CONFLICT ABORT,  HlColor       INTEGER NOT NULL ON CONFLICT ABORT );";
        return sqlStr;
    } // public static String createSql()



} // public class HighlightLocationTable
//==================================================================================================
