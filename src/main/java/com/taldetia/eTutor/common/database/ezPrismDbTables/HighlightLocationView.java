/*
 * Describes a temporary SQLite view that joins each highlight row to its bookmark row.
 * Bookmark-derived column names are copied from BookmarkDbViewParams into constants, a static
 * block records every view column in a map keyed and valued by name, and createViewSql returns the
 * view DDL. Because the view is TEMP, it lasts only for the connection that runs the DDL, so each
 * new connection must run createViewSql again before querying the view.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbViewsNameList;

import java.util.HashMap;

//==================================================================================================
public class HighlightLocationView
{
    /** The view name */
    public static final String                      viewName = EzPrismUserDbViewsNameList.HighlightLocationDbView.toString();

    /**
     * These constants copy names defined for the bookmark view. They are declared above the static
     * block, so they already hold their values when the block reads them.
     */
    public static final String       rollNumberColumn         = BookmarkDbViewParams.rollNumberTitle;
    public static final String       userIdColumn             = BookmarkDbViewParams.userIdTitle;
    public static final String       userNameColumn           = BookmarkDbViewParams.userNameTitle;
    public static final String       topicIdColumn            = BookmarkDbViewParams.topicIdTitle;


    /** Column titles of this view, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    static
    {
        String                                      titleName        = viewName + "_title";
        String                                      iconName         = viewName + "_icon";

        // There is one entry for each SELECT column of createViewSql, which spells the same names
        // as literals, so the two must be edited together.
        columnMap.put(                       "HlightLocId"
                    ,                       "HlightLocId"                                   );
        columnMap.put(                       "DateTime"
                    ,                       "DateTime"                                      );
        // Columns taken from the bookmark view
        columnMap.put(                       rollNumberColumn
                    ,                       rollNumberColumn                                );
        columnMap.put(                       userIdColumn
                    ,                       userIdColumn                                    );
        columnMap.put(                       userNameColumn
                    ,                       userNameColumn                                  );
        columnMap.put(                       "BookmarkId"
                    ,                       "BookmarkId"                                    );

        columnMap.put(                       "IcSyStId"
                    ,                       "IcSyStId"                                      );
        columnMap.put(                       "SubjectId"
                    ,                       "SubjectId"                                     );
        columnMap.put(                       "ChapterId"
                    ,                       "ChapterId"                                     );
        columnMap.put(                       topicIdColumn
                    ,                       topicIdColumn                                   );
        columnMap.put(                       "TopicIndex"
                    ,                       "TopicIndex"                                    );
        columnMap.put(                       "TextOffset"
                    ,                       "TextOffset"                                    );
        columnMap.put(                       "EndTextOffset"
                    ,                       "EndTextOffset"                                 );
        columnMap.put(                       "HlColor"
                    ,                       "HlColor"                                       );

    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the shared instance rather than a copy, so a change made by one caller persists
        // for all the others.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this view
     */
    public static String createViewSql()
    {
        // The join is an inner join on BookmarkId, so a highlight whose bookmark has no row in
        // BookmarkDbView does not appear in the view. BookmarkId is qualified because both sources
        // supply it, and DateTime is qualified to take the highlight's own time; the other columns
        // come from whichever source has them. The view and table names are literals, independent
        // of viewName.
        String                                  sqlStr      = "CREATE TEMP VIEW   IF NOT EXISTS HighlightLocationDbView AS  SELECT HlightLocId,         HighlightLocationDbTable.DateTime,         RollNumber, \tUserId, \tUserName,         HighlightLocationDbTable.BookmarkId,         IcSyStId,         SubjectId,         ChapterId,         TopicId,         TopicIndex,         TextOffset,         EndTextOffset,         HlColor  FROM  HighlightLocationDbTable, BookmarkDbView  WHERE HighlightLocationDbTable.BookmarkId = BookmarkDbView.BookmarkId; ";

        return sqlStr;
    } // public static String createViewSql()


} // public class HighlightLocationView
//==================================================================================================
