/*
 * Records a content table name taken from the content table name list. Once, at class
 * initialization, it builds a map from each EzPrismIcSyStDetailsItems title to itself and shares
 * it through getTitleMap.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismContentDatabaseTableNameList;
import com.taldetia.eTutor.common.database.dbutils.EzPrismDbTableConstants.EzPrismIcSyStDetailsItems;

import java.util.HashMap;

//==================================================================================================
public class IcSyStTable
{
    /** The table name */
    public static final String                      tableName = EzPrismContentDatabaseTableNameList.IcSyStDbTable.getTitle();

    /** Column titles of this table, keyed by title */
    private static final HashMap<String, String>    titleMap         = new HashMap<String, String>();

    //----------------------------------------------------------------------------------------------
    static
    {
        String                                      titleName        = tableName + "_title";
        String                                      iconName         = tableName + "_icon";

        {
            EzPrismIcSyStDetailsItems [] values = EzPrismIcSyStDetailsItems.values();
            // Each enum constant adds its title. Repeated titles collapse to one key, so the map
            // can hold fewer entries than the enum has constants.
            for( int iColumnToAdd=0; iColumnToAdd<values.length; iColumnToAdd++ )
            {
                titleMap.put( values[iColumnToAdd].getTitle(), values[iColumnToAdd].getTitle() );
            } // for iColumnToAdd
        } // Block Scoped variable values
    }

    public static HashMap<String, String> getTitleMap()
    {
        // Returns the live shared map rather than a copy, so edits made through it reach all
        // callers.
        return titleMap;
    } // public static HashMap<String, String> getTitleMap()


} // public class IcSyStTable
//==================================================================================================
