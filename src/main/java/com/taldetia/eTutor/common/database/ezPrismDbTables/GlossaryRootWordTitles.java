/*
 * Gathers the title of each GlossaryRootWordItems constant into a map keyed and valued by that
 * title. The map is filled once when the class initializes and is shared through getTitleMap.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossaryRootWordItems;

import java.util.HashMap;

//==================================================================================================
public class GlossaryRootWordTitles
{

    /** Column titles, keyed by title */
    private static final HashMap<String, String> titleMap         = new HashMap<String, String>();

    static
    {
        GlossaryRootWordItems [] values = GlossaryRootWordItems.values();
        // Duplicate titles among the constants leave one entry, as put replaces the value for a
        // key already present.
        for( int iColumnToAdd=0; iColumnToAdd<values.length; iColumnToAdd++ )
        {
            titleMap.put( values[iColumnToAdd].getTitle(), values[iColumnToAdd].getTitle() );
        } // for iColumnToAdd
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String>  getTitleMap()
    {
        // The returned map is the class's own instance, so all callers share every change made to
        // it.
        return titleMap;
    }

} // public class GlossaryRootWordTitles
//==================================================================================================
