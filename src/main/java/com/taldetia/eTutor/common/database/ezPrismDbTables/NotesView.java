/*
 * Describes a temporary SQLite view that pairs each note row with its bookmark row from
 * BookmarkDbView. Bookmark-derived column names are copied from BookmarkDbViewParams, a static
 * block records every view column in a map keyed and valued by name, and createViewSql returns the
 * DDL. Because it is TEMP, the view lives only on the connection that ran the DDL and must be
 * created again on every new connection.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbViewsNameList;

import java.util.HashMap;

//==================================================================================================
public class NotesView
{
    /** The view name */
    public static final String                      viewName = EzPrismUserDbViewsNameList.NotesDbView.toString();

    /**
     * These are shared with the bookmark view parameters so that names match across views. They
     * are declared above the static block, which reads them after they are set.
     */
    public static final String       rollNumberColumn         = BookmarkDbViewParams.rollNumberTitle;
    public static final String       userIdColumn             = BookmarkDbViewParams.userIdTitle;
    public static final String       userNameColumn           = BookmarkDbViewParams.userNameTitle;
    public static final String       topicLocationIdColumn    = BookmarkDbViewParams.topicLocationIdTitle;
    public static final String       topicIdColumn            = BookmarkDbViewParams.topicIdTitle;
    


    /** Column titles of this view, keyed by title */
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();

    static
    {
        String                                      titleName        = viewName + "_title";
        String                                      iconName         = viewName + "_icon";

        // The entries mirror the SELECT list of createViewSql, which spells the same names as
        // literals, so a column added or renamed there needs the same change here.
        columnMap.put(                       "NotesId"
                    ,                       "NotesId"                               );
        columnMap.put(                       "DateTime"
                    ,                       "DateTime"                              );
        // Columns taken from the bookmark view
        columnMap.put(                       rollNumberColumn
                    ,                       rollNumberColumn                     );
        columnMap.put(                       userIdColumn
                    ,                       userIdColumn                                    );
        columnMap.put(                       userNameColumn
                    ,                       userNameColumn                                  );
        columnMap.put(                       "BookmarkId"
                    ,                       "BookmarkId"                            );
        columnMap.put(                       topicLocationIdColumn
                    ,                       topicLocationIdColumn                  );
        columnMap.put(                       "IcSyStId"
                    ,                       "IcSyStId"                              );
        columnMap.put(                       "SubjectId"
                    ,                       "SubjectId"                             );
        columnMap.put(                       "ChapterId"
                    ,                       "ChapterId"                             );
        columnMap.put(                       topicIdColumn
                    ,                       topicIdColumn                                   );
        columnMap.put(                       "TopicIndex"
                    ,                       "TopicIndex"                            );
        columnMap.put(                       "TextOffset"
                    ,                       "TextOffset"                            );
        columnMap.put(                       "AssocText"
                    ,                       "AssocText"                             );

    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getColumnMap()
    {
        // Returns the single shared map, so a caller's changes persist for every later caller.
        return columnMap;
    } // public static HashMap<String, String> getColumnMap()


    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this view
     */
    public static String createViewSql()
    {
        // This is an inner join on BookmarkId: a note appears only when BookmarkDbView has a row
        // with the same BookmarkId, so a note for bookmark 9 with no such row is left out.
        // DateTime and BookmarkId are taken from NotesDbTable, and TopicLocationId from
        // BookmarkDbView. The names are literals, independent of viewName.
        String                                  sqlStr      = "CREATE TEMP VIEW   IF NOT EXISTS NotesDbView AS  SELECT NotesId,         NotesDbTable.DateTime,         RollNumber,         UserId,         UserName,         NotesDbTable.BookmarkId,         BookmarkDbView.TopicLocationId,         IcSyStId,         SubjectId,         ChapterId,         TopicId,         TopicIndex,         TextOffset,         AssocText  FROM  NotesDbTable, BookmarkDbView  \t\tWHERE NotesDbTable.BookmarkId = BookmarkDbView.BookmarkId; ";

        return sqlStr;
    } // public static String createViewSql()


} // public class NotesView
//==================================================================================================
