/*
 * Holds the name of a content-database table, looked up by title in the content table name list.
 * It also keeps a map of that table's column names, keyed and valued by name, which the static
 * block fills once and getTitleMap shares.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;

import java.util.HashMap;

//==================================================================================================
public class HintsInChapterTable
{
    /** The table name */
    public static final String                      tableName = EzPrismContentDatabaseTableNameList.HintsInChapterDbTable.getTitle();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String>    titleMap         = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                                      titleName        = tableName + "_title";
        String                                      iconName         = tableName + "_icon";

        // These column names are fixed literals rather than enum titles, so they change only by
        // editing these lines, and HashMap gives them no order.
        titleMap.put(            "HintEntryId"
                    ,            "HintEntryId"                                           );
        titleMap.put(            "HintID"
                    ,            "HintID"                                                );
        titleMap.put(            "HintText"
                    ,            "HintText"                                              );
        titleMap.put(            "IcSyStSubChaptId"
                    ,            "IcSyStSubChaptId"                                      );
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getTitleMap()
    {
        // Returns the single shared map, so any caller's edits are seen by every other caller.
        return titleMap;
    } // public static HashMap<String, String> getTitleMap()


} // public class HintsInChapterTable
//==================================================================================================
