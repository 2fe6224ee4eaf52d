package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDbTablesAtEzTab;

import java.util.HashMap;

/**
 * Chapters release dates DB table and column parameters
 */
public class ChaptersReleaseDatesDbTableParams {

	// Chapters release dates DB table constants
	public static final String chaptersReleaseDatesTableName =
			EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_CHAPTERS_REL_DATES_DBTBL.getActualName();

    /**
     * Both the column map and the CREATE statement are derived from the same enum, so they list
     * the same columns.
     */
    private static final HashMap<String, String> columnMap;

	// Chapters release dates DB table constants
    static {

    	// Columns in the Chapters release dates DB table
		String	tableTitle = chaptersReleaseDatesTableName + "_title";
		String	tableIcon  = chaptersReleaseDatesTableName + "_icon";

    	columnMap = new HashMap<String, String>();

		EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems[] chaptersReleaseDatesDetailsList;
		chaptersReleaseDatesDetailsList = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.values();
		for( int idx=0; idx<chaptersReleaseDatesDetailsList.length; idx++ ) {
			columnMap.put(chaptersReleaseDatesDetailsList[idx].getTitle(), chaptersReleaseDatesDetailsList[idx].getTitle());
		}
	}


     /**
     * Create Chapters release dates DB table
     */
    public static String getCreateTableSql() {
        // Get list of columns in the table
    	EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems[] chaptersReleaseDatesDetailsList;
    	// Declaration order of the enum sets the column order of a newly created table. An
    	// existing table is left as is.
    	chaptersReleaseDatesDetailsList = EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.values();

    	// Table creation statement start
        String sql = "CREATE TABLE   IF NOT EXISTS ";
        // The table name comes from the transfer table enum's actual name rather than a literal.
        sql += chaptersReleaseDatesTableName + " ( ";

    	// Append the column attributes
        for( int idx=0; idx<chaptersReleaseDatesDetailsList.length; idx++ ) {
        	// A separator goes before every column except the first.
        	sql += (idx==0)?"":" , ";
        	sql += chaptersReleaseDatesDetailsList[idx].getTitle() + " " +
            				chaptersReleaseDatesDetailsList[idx].getDbTableElemAttrib();
        }

        // Check for additional conditions
        String sAddlConditions =
        	EzPrismDbTableConstants.ChaptersReleaseDatesDetailsItems.getDbTableAddlConditions();
        // Null or blank conditions are skipped so no dangling comma is emitted.
        if( sAddlConditions != null && !sAddlConditions.trim().isEmpty() ) {
            sql += " , " + sAddlConditions;
        }

        // Table creation statement end
        sql += " );";
        // For columns A and B with condition C, this yields "CREATE TABLE   IF NOT EXISTS name ( A
        // attrA , B attrB , C );".
        return sql;
    }

	/**
	 * Chapters release dates DB table columns
	 * @return HashMap<String, String>
	 */
    public static HashMap<String, String> getColumnMap() {
		// Returns the shared static map, not a copy.
		return columnMap;
	}

}
