/*
 * Describes a temporary SQLite view that joins each bookmark with its user account and topic
 * location, so one row carries the user's id and name plus the subject, chapter and topic title. A
 * static initializer fills an identity map of the view's column names once, and getColumnMap
 * returns that same map. Several titles are borrowed from BookmarkDbTableParams and
 * TopicLocationDbView so the names here stay equal to those in the sources being joined.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbViewsNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;

import java.util.HashMap;

/*
 * Bookmark DB view and column parameters
 */
public class BookmarkDbViewParams {

	// Bookmark DB view constants
	public static final String viewName =
			EzPrismDbTableConstants.EzPrismUserDbViewsNameList.BookmarkDbView.toString();

    /**
     * Reused from the table parameters rather than redefined, so the join key has one spelling in
     * both places.
     */
    public static final String rollNumberTitle =
    		BookmarkDbTableParams.rollNumberTitle;

    public static final String userIdTitle =
    		EzPrismDbTableConstants.UserAccountDetailsItems.USER_ID.getTitle();
    public static final String userNameTitle =
    		EzPrismDbTableConstants.UserAccountDetailsItems.USER_NAME.getTitle();

    public static final String topicLocationIdTitle =
    		BookmarkDbTableParams.topicLocationIdTitle;


    // Topic column titles used in the view
    public static final String topicIdTitle = TopicLocationDbView.topicIdColumn;
    /**
     * The topic id and title come from TopicLocationDbView, so these keys follow that view's
     * column names.
     */
    public static final String topicTitleTitle = TopicLocationDbView.topicTitleColumn;

    private static final HashMap<String, String> columnMap;

	// Bookmark DB view constants
    static {

    	// Columns in the Bookmark DB view
		String	tableTitle = viewName + "_title";
		String	tableIcon  = viewName + "_icon";

    	// Key and value are the same string; the HashMap keeps no insertion order, so callers
    	// cannot rely on the order of these puts.
    	columnMap = new HashMap<String, String>();

    	columnMap.put("BookmarkId",  "BookmarkId");
		columnMap.put("DateTime",  "DateTime");
    	columnMap.put(rollNumberTitle,  rollNumberTitle);
    	columnMap.put(userIdTitle,  userIdTitle);
    	columnMap.put(userNameTitle,  userNameTitle);
    	columnMap.put(topicLocationIdTitle,  topicLocationIdTitle);
		columnMap.put("IcSyStId",  "IcSyStId");
		columnMap.put("SubjectId",  "SubjectId");
		columnMap.put("ChapterId",  "ChapterId");
		columnMap.put(topicIdTitle,  topicIdTitle);
		columnMap.put("TopicIndex",  "TopicIndex");
		columnMap.put(topicTitleTitle,  topicTitleTitle);
		columnMap.put("TextOffset",  "TextOffset");
		columnMap.put("BookmarkType",  "BookmarkType");
	}


	/**
	 * Bookmark DB view columns
	 * @return HashMap<String, String>
	 */
    public static HashMap<String, String> getColumnMap() {
		// Hands back the shared static map itself, not a copy.
		return columnMap;
	}

    /**
     * Create Bookmark DB view
     */
    public static String getCreateViewSql() {
    	// A TEMP view lives only on the connection that creates it, so each new connection must
    	// run this again. The comma joins are inner joins: a bookmark with no matching user (by
    	// IcSyStId and RollNumber) or no matching topic location does not appear. Columns found in
    	// more than one source, such as RollNumber and IcSyStId, are qualified with
    	// BookmarkDbTable to keep them unambiguous.
    	String sqlText = "CREATE TEMP VIEW IF NOT EXISTS BookmarkDbView AS " +
    			" SELECT BookmarkId, " +
				" BookmarkDbTable.DateTime, " +
    			"        BookmarkDbTable.RollNumber, " +
				"\t\t  UserId, " +
				"\t\t  UserName, " +
    			"        BookmarkDbTable.TopicLocationId, " +
    			"        BookmarkDbTable.IcSyStId, " +
    			"        SubjectId, " +
    			"        ChapterId, " +
				"        TopicId, " +
				"        TopicIndex, " +
    			"        TopicTitle, " +
    			"        TextOffset, " +
				"        BookmarkType " +
				" FROM  UserAccountsDbTable, BookmarkDbTable, TopicLocationDbView " +
                "      WHERE BookmarkDbTable.TopicLocationId = TopicLocationDbView.TopicLocationId " +
                "      AND BookmarkDbTable.IcSyStId = UserAccountsDbTable.IcSyStId" + "\t" +
				"AND BookmarkDbTable.RollNumber = UserAccountsDbTable.RollNumber;";

    	return sqlText;
    }

}
