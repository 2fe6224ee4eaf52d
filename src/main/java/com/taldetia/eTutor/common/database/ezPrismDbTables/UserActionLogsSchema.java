package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;

import java.util.HashMap;

/*
 * DB table schema definition for "User action Logs" database only
 */

public class UserActionLogsSchema {

	// Titles of elements in the HashMap
	private static final HashMap<String, String>  actionTitles;

	static {
		// Populate the HashMap
		actionTitles = new HashMap<String, String>();
		// Keys and values are both the log item titles. HashMap keeps no column order; only
		// getCreateTableSql follows declaration order.
		UserActionDefinitions.eUserActionLogItems[] actionList =
				UserActionDefinitions.eUserActionLogItems.values();
		for( int idx=0; idx<actionList.length; idx++ ) {
			actionTitles.put( actionList[idx].getTitle(), actionList[idx].getTitle() );
		}
	}

	/*
	 * Constructor
	 */
	public UserActionLogsSchema() {
	}

	/**
	 * Get SQL statement for creating the table
	 */
	public static String getCreateTableSql() {
		// Columns appear in enum declaration order. Reordering constants affects only newly
		// created tables, since IF NOT EXISTS leaves an existing one untouched.
		UserActionDefinitions.eUserActionLogItems[] actionList =
				UserActionDefinitions.eUserActionLogItems.values();
		String sql = "CREATE TABLE   IF NOT EXISTS UserActionLogsDbTable ( ";
		for( int idx=0; idx<actionList.length; idx++ ) {
			// A comma goes before every column but the first, so the enum needs at least one
			// constant for the statement to have a column.
			if( idx != 0 ) {
				sql += " , ";
			}
			sql += actionList[idx].getTitle() + " " + actionList[idx].getDbTableElemAttrib();
		}

		// Check for additional conditions
		String sAddlConditions =
				UserActionDefinitions.eUserActionLogItems.getDbTableAddlConditions();
		// Null or whitespace-only conditions are skipped, so no trailing comma is emitted.
		if( sAddlConditions != null && !sAddlConditions.trim().isEmpty() ) {
			sql += " , " + sAddlConditions;
		}

		sql += " );";
		return sql;
	}

	/**
	 * Get list of column names, which are realized in HashMap with Title as the key and name as Value
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> getColumnMap()
	{
		// Returns the shared static map, not a copy.
		return actionTitles;
	}

}
