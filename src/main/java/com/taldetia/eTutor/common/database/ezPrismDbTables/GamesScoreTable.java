package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzGamesScoreDetailsItems;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismUserDbTableNameList;

import java.util.HashMap;

//==================================================================================================
public class GamesScoreTable
{
    /** The table name */
    public static final String                      tableName = EzPrismUserDbTableNameList.EzGamesScoreDbTable.toString();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String>    titleMap         = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                                      titleName        = tableName + "_title";
        String                                      iconName         = tableName + "_icon";

        {
            // Runs once, when the class is first used. The map gets one entry per
            // EzGamesScoreDetailsItems value, taken in declaration order.
            EzGamesScoreDetailsItems [] values = EzGamesScoreDetailsItems.values();
            for( int iColumnToAdd=0; iColumnToAdd<values.length; iColumnToAdd++ )
            {
                // Key and value are both the title. Two items with the same title leave a single
                // entry.
                titleMap.put( values[iColumnToAdd].getTitle(), values[iColumnToAdd].getTitle() );
            } // for iColumnToAdd
        } // Block Scoped variable values
    }

    //----------------------------------------------------------------------------------------------
    /**
     * @return the SQL statement that creates this table
     */
    public static String createSql()
    {
        // Adds one column per item, in enum declaration order, each as "title attribute". For
        // items A INTEGER and B TEXT with no extra conditions, the result is "CREATE TABLE   IF
        // NOT EXISTS <tableName> ( A INTEGER , B TEXT );". If the table already exists, it is left
        // as it is, even when its columns differ from the enum.
        String                                  sqlStr      = "CREATE TABLE   IF NOT EXISTS " + tableName + " ( ";

        EzGamesScoreDetailsItems [] values = EzGamesScoreDetailsItems.values();
        for( int iColumnToAdd=0; iColumnToAdd<values.length; iColumnToAdd++ )
        {
            // The separator goes before every item except the first, so no comma trails the last
            // column.
            if( iColumnToAdd != 0 )
            {
                sqlStr = sqlStr + " , ";
            } // if( iColumnToAdd != 0 )
            sqlStr = sqlStr + values[iColumnToAdd].getTitle() + " " + values[iColumnToAdd].getDbTableElemAttrib();
        } // for iColumnToAdd


        // Append any additional table conditions
        {
            String  sqlToAdd = EzGamesScoreDetailsItems.getDbTableAddlConditions();
            // Null or blank conditions are skipped so that no dangling comma is appended.
            if( (sqlToAdd != null) &&
                !sqlToAdd.trim().isEmpty() )
            {
                sqlStr += " , " + sqlToAdd;
            } // if( (sqlToAdd != null) &&
        } // Block to add extra SQL if available

        // Now add the bottom part of the SQL
        sqlStr += " );";

        return sqlStr;
    } // public static String createSql()

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String> getTitleMap()
    {
        // Returns the shared static map itself, so a change made by one caller is seen by every
        // other.
        return titleMap;
    } // public static HashMap<String, String> getTitleMap()


} // public class GamesScoreTable
//==================================================================================================
