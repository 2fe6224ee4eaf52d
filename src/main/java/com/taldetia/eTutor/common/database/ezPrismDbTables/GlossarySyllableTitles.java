/*
 * Maps the title of each GlossarySyllablesItems constant to itself. The map is filled once during
 * class initialization, and that single instance is shared with every getTitleMap caller.
 */
package com.taldetia.eTutor.common.database.ezPrismDbTables;

import com.taldetia.eTutor.common.database.ezPrismDbTables.VocabularyDbTableConstants.GlossarySyllablesItems;

import java.util.HashMap;

//==================================================================================================
public class GlossarySyllableTitles
{

    /** Column titles, keyed by title */
    private static final HashMap<String, String> titleMap         = new HashMap<String, String>();

    static
    {
        GlossarySyllablesItems [] values = GlossarySyllablesItems.values();
        // The map can hold fewer entries than the enum has constants when titles repeat, because
        // put keeps only one entry per key.
        for( int iColumnToAdd=0; iColumnToAdd<values.length; iColumnToAdd++ )
        {
            titleMap.put( values[iColumnToAdd].getTitle(), values[iColumnToAdd].getTitle() );
        } // for iColumnToAdd
    }

    //----------------------------------------------------------------------------------------------
    public static HashMap<String, String>  getTitleMap()
    {
        // Returns the shared instance, so a caller that modifies it changes what all the others
        // read.
        return titleMap;
    }

} // public class GlossarySyllableTitles
//==================================================================================================
