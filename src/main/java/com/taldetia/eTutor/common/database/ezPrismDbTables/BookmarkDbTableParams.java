/*
 * Holds the table name, column names and SQLite CREATE statement for the bookmark table, whose
 * rows tie a user's roll number to a spot in a topic. A static initializer builds the column map
 * once, when the class is first loaded, and getColumnMap hands out that same map.
 * getCreateTableSql returns a fixed statement. The roll-number and topic-location titles are
 * public so BookmarkDbViewParams can reuse them for the view that joins this table.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.TopicLocationDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;

import java.util.HashMap;

/*
 * Bookmark DB table and column parameters
 */
public class BookmarkDbTableParams {

	// Bookmark DB table constants
	public static final String tableName =
			EzPrismDbTableConstants.EzPrismUserDbTableNameList.BookmarkDbTable.toString();

    /**
     * Taken from the shared user-account constants so that this key matches the one used by the
     * bookmark view and the accounts table.
     */
    public static final String rollNumberTitle =
    		EzPrismDbTableConstants.UserAccountDetailsItems.ROLL_NUMBER.getTitle();

    public static final String topicLocationIdTitle =
    		EzPrismDbTableConstants.TopicLocationDetailsItems.TOPICLOC_ID.getTitle();

    public static enum eBookmarkType {
    	Notes, Highlight, ReviewPoint,
    }

    private static final HashMap<String, String> columnMap;

    static {

    	// Columns in the Bookmark DB table
		String	tableTitle = tableName + "_title";
		String	tableIcon  = tableName + "_icon";

		// Each key maps to itself, so the map works as a set of column names; being a HashMap, its
		// iteration order is not the order of these puts.
		columnMap = new HashMap<String, String>();
		columnMap.put("IcSyStId",  "IcSyStId");
		columnMap.put(rollNumberTitle,  rollNumberTitle);
		columnMap.put("BookmarkId",  "BookmarkId");
		columnMap.put("DateTime",  "DateTime");
		columnMap.put(topicLocationIdTitle,  topicLocationIdTitle);
		columnMap.put("TopicIndex",  "TopicIndex");
		columnMap.put("TextOffset",  "TextOffset");
		columnMap.put("BookmarkType",  "BookmarkType");
	}


	/**
	 * Bookmark DB table columns
	 * @return HashMap<String, String>
	 */
    public static HashMap<String, String> getColumnMap() {
		// Returns the single static map itself, so any change a caller makes is seen by every
		// later caller.
		return columnMap;
	}

    /**
     * Create Bookmark DB table
     */
    public static String getCreateTableSql() {
    	// IF NOT EXISTS lets this run on every start without failing once the table exists. The
    	// composite UNIQUE key stops a user from holding two bookmarks of the same type at the
    	// same topic, index and offset; such an insert aborts.
    	String sqlText = "CREATE TABLE IF NOT EXISTS BookmarkDbTable ( " +
    			" BookmarkId      INTEGER PRIMARY KEY ASC ON CONFLICT ABORT AUTOINCREMENT" +
				"                         NOT NULL ON CONFLICT ABORT" +
				"                          UNIQUE ON CONFLICT ABORT, " +
				" DateTime  DATETIME  NOT NULL ON CONFLICT ABORT , " +
				" IcSyStId      INTEGER NOT NULL ON CONFLICT ABORT, " +
				" RollNumber      INTEGER NOT NULL ON CONFLICT ABORT, " +
				" TopicLocationId INTEGER NOT NULL ON CONFLICT ABORT, " +
				" TopicIndex      INTEGER NOT NULL ON CONFLICT ABORT, " +
				" TextOffset      INTEGER NOT NULL, " +
				" BookmarkType    INTEGER NOT NULL ON CONFLICT ABORT, " +
				" UNIQUE ( RollNumber ASC, TopicLocationId ASC, TopicIndex ASC," +
				"                      TextOffset ASC, BookmarkType ASC ) " +
				" ON CONFLICT ABORT );";

    	return sqlText;
    }

}
