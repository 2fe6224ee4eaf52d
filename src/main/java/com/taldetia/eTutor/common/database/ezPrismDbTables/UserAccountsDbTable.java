package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.UserAccountDetailsItems;

import java.util.HashMap;

/**
 * UserAccountsDbTable exports the details about the user accounts table
 */
public class UserAccountsDbTable 
{
    // Choose Database table name
    public static final String tableName = EzPrismDbTableConstants.EzPrismUserDbTableNameList.UserAccountsDbTable.toString();
    
    // Column names in the above Database table
     // These are defined in an enum
    
    // This map contains the information of columns that may be queried from the database
    // Any new columns to be added, must have an entry with that column name in this map
    private static final HashMap<String, String> columnMap = new HashMap<String, String>();
    static
    {
        // DO NOT USE THE FOLLOWING SPECIAL NAMES
        String specialColNameTitle = tableName + "_title";
        String specialColNameIcon = tableName + "_icon";
        
        // Create a map of columns
        for(EzPrismDbTableConstants.UserAccountDetailsItems item: EzPrismDbTableConstants.UserAccountDetailsItems.values())
        {
            columnMap.put(item.getTitle(), item.getTitle());
        }
    }
    
    /**
     * Construct the SQL statement to create an table with the default list of columns
     * @return String SQL statement to create a table
     */
    public static String buildCreateTableSql()
    {
        // Example with items A TEXT and B INTEGER and no extra conditions: "CREATE TABLE   IF NOT
        // EXISTS T ( A TEXT , B INTEGER );".
        String sqlCreateStmt = "";
        
        // !!! REMEMBER TO LEAVE A BLANK SPACE OR TAB BEFORE AND AFTER EACH WORD 
        sqlCreateStmt += "CREATE TABLE " + "  IF NOT EXISTS " + tableName + " ( ";        
            
        // Build list of column names and their types
        for(int idxLoop=0; idxLoop<EzPrismDbTableConstants.UserAccountDetailsItems.values().length; ++idxLoop)
        {
            // The separator goes before every column except the first, so no comma trails the
            // list.
            if(idxLoop != 0)
                sqlCreateStmt += " , ";
            
            // Columns appear in enum declaration order, each written as title, a space, then its
            // type attribute.
            sqlCreateStmt += EzPrismDbTableConstants.UserAccountDetailsItems.values()[idxLoop].getTitle()
                           + " " + EzPrismDbTableConstants.UserAccountDetailsItems.values()[idxLoop].getDbTableElemAttrib();  
        }
        
        // Get additional conditions
        String additionalConditions = EzPrismDbTableConstants.UserAccountDetailsItems.getDbTableAddlConditions();
        // Null or whitespace-only conditions are skipped; otherwise they follow the last column
        // after a comma.
        if((additionalConditions != null) && (!additionalConditions.trim().isEmpty()))
            sqlCreateStmt += " , " + additionalConditions;
           
        sqlCreateStmt += " );";
        
        return sqlCreateStmt;
    }
    
    /**
     * Returns the shared map itself, not a copy; caller changes are seen by everyone.
     */
    public static HashMap<String, String> getColumnMap()
    {
        return columnMap;
    }
}
