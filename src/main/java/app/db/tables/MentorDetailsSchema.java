/*
 * Produces the CREATE TABLE statement for the mentor-details table from the EzMentorDetailsItems
 * enum, and keeps a static map of that enum's column titles. The table name is resolved once from
 * the transfer-table constants and reused by the statement builder. The statement lists the
 * columns in enum order, each followed by its own attribute text, and then any extra table-level
 * conditions.
 */
package app.db.tables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzMentorDetailsItems;
import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDbTablesAtEzTab;

import java.util.HashMap;

public class MentorDetailsSchema {
    public static final String mentorDetailsTableName          = EzMentorLinkConstants.eXferDbTablesAtEzTab.ezTAB_MENTOR_DETAILS_DBTBL.getActualName();

    // Maps each column title to itself
    private static final HashMap<String, String> titleMap;
    static {
        String titleTableName = mentorDetailsTableName + "_title";
        String iconTableName  = mentorDetailsTableName + "_icon";
        // Each title maps to itself. getTitleMap hands out this same map instance, so a change
        // made by one caller is seen by every later caller.
        titleMap = new HashMap<String, String>();
        EzPrismDbTableConstants.EzMentorDetailsItems[] titleItems = EzPrismDbTableConstants.EzMentorDetailsItems.values();
        for (int jLoopCnt = 0; jLoopCnt < titleItems.length; jLoopCnt++) {
            titleMap.put ( titleItems[jLoopCnt].getTitle(), titleItems[jLoopCnt].getTitle() );
        }
    }


    public static String createTableSql() {
        String strCreateTableSql = "CREATE TABLE " + mentorDetailsTableName + " ( ";

        // Create the columns in this table
        EzPrismDbTableConstants.EzMentorDetailsItems mentorDetailsItems[] = EzPrismDbTableConstants.EzMentorDetailsItems.values();
        for (int loopCnt = 0; loopCnt < mentorDetailsItems.length; loopCnt++) {
            // The separator is written before every column except the first, so no trailing comma
            // is left. For example, columns A and B with attributes X and Y give CREATE TABLE t (
            // A X , B Y );
            if (loopCnt != 0) {
                strCreateTableSql += " , ";
            }
            strCreateTableSql += (mentorDetailsItems[loopCnt].getTitle() + " " + mentorDetailsItems[loopCnt].getDbTableElemAttrib());
        }

        // Additional attributes that the table might have
        String strDbTableAddlConditions = EzPrismDbTableConstants.EzMentorDetailsItems.getDbTableAddlConditions();
        // Null or blank conditions add nothing. Otherwise they follow the last column after a
        // comma, inside the parentheses.
        if ( (strDbTableAddlConditions != null) && (!strDbTableAddlConditions.trim().isEmpty()) ) {
            strCreateTableSql += (" , " + strDbTableAddlConditions);
        }

        // End the table creation command
        strCreateTableSql += " );";

        return strCreateTableSql;
    }

    public static HashMap<String, String> getTitleMap() {
        return titleMap;
    }
}
