/*
 * Indexes standards by display name so the code, icon resource and numeric id can be looked up. It
 * is built once from {name, code} pairs. The icon comes from a static table keyed by name, and the
 * numeric id is derived from the code by ContentFileManagerUtils. An optional codes array is
 * sorted and turned into names, so getStandardNames follows ascending code order. Lookups by name
 * use the hash map. Lookups by code or id scan every entry and stop at the first match.
 */
package com.taldetia.prism.app.util;

import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.ezprism.scskkamkt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StandardDetailsMap
{
    /**
     * Log switch and tag for this class.
     */
    public static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.StandardDetailsMap;

    /**
     * Values are set only in the constructor and there are no setters.
     */
    public static class StandardInfo {
        private String name;
        private String code;
        private int iconResId;
        private int standardId;

        public StandardInfo( String name, String code, int iconResId )
        {
            this.name = name;
            this.code = code;
            this.iconResId = iconResId;
            // Computed once from the code with ContentFileManagerUtils.parseMiddleTwoDigits and
            // cached for getStandardId and getStandardNameById.
            standardId = ContentFileManagerUtils.parseMiddleTwoDigits(code);
        }

        public int getIconResId()
        {
            return iconResId;
        }

        public String getName()
        {
            return name;
        }

        public String getCode()
        {
            return code;
        }

        public int getStandardId() {
            return standardId;
        }
    }

    /**
     * Only these ten names have icons. For any other name, get returns null, and unboxing it into
     * the int constructor parameter throws NullPointerException, which the map constructor does
     * not catch.
     */
    private static HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();
    static
    {
        iconResIds.put( "First", R.drawable.one );
        iconResIds.put( "Second", R.drawable.two );
        iconResIds.put( "Third", R.drawable.three );
        iconResIds.put( "Fourth", R.drawable.four );
        iconResIds.put( "Fifth", R.drawable.five );
        iconResIds.put( "Sixth", R.drawable.six );
        iconResIds.put( "Seventh", R.drawable.seven );
        iconResIds.put( "Eighth", R.drawable.eight );
        iconResIds.put( "Ninth", R.drawable.nine );
        iconResIds.put( "Tenth", R.drawable.ten );
    }

    private HashMap<String, StandardInfo> standardsByName = null;
    private String[] standardNames = null;

    public StandardDetailsMap( ArrayList<String[]> standardList, String[] standardCodes )
    {
        standardsByName = new HashMap<String, StandardInfo>();

        // A null list leaves the map empty. A repeated name replaces the earlier entry.
        for( int index = 0;           standardList != null && index < standardList.size();        index++ )
        {
            // Element 0 is the name and element 1 is the code. An array shorter than two throws.
            String standardFields[] = standardList.get( index );    // {name, code}

            standardsByName.put(
                    standardFields[ 0 ],
                    new StandardInfo( standardFields[ 0 ], standardFields[ 1 ], iconResIds.get( standardFields[ 0 ] ) )
            );
        }

        // With null or empty codes, standardNames stays null and getStandardNames returns null.
        if( standardCodes != null && standardCodes.length > 0 )
        {
            // Sorts the caller's array in place, so the caller sees the new order too.
            Arrays.sort( standardCodes ); // Sorts lowest to highest

            standardNames = new String[ standardCodes.length ];

            for( int index = 0;           index < standardCodes.length;        index++ )
            {
                // A code with no matching entry leaves null in that slot.
                standardNames[ index ] = getStandardNameByCode( standardCodes[ index ] );
            }
        }
    }

    public String getStandardCode( String strStandardName )
    {
        String strStandardCode = null; // Default - null for an invalid standard

        try
        {
            // An unknown name gives null here, and the call below throws. The catch turns that
            // into a null result with no log.
            StandardInfo stdInfo = standardsByName.get( strStandardName );
            strStandardCode = stdInfo.getCode();
        }
        catch( Exception e )
        {
            // NOP; invalid standard
        }

        return strStandardCode;
    }

    public int getStandardIconResId( String strStandardName )
    {
        int iconResId = 0;
        try
        {
            StandardInfo stdInfo = standardsByName.get(strStandardName);

            // For an unknown name this throws, is logged, and 0 is returned.
            iconResId = stdInfo.getIconResId();
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( debugOption,
                    "getStandardIconResId",
                    "Invalid standard = " + strStandardName + " :: " + e.getMessage() ,
                    e
            );
        }

        return iconResId;   // No icon for the standard
    }

    public int getStandardId( String strStandardName )
    {
        int standardId = 0;

        try
        {
            StandardInfo stdInfo = standardsByName.get(strStandardName);
            // Same pattern as the icon lookup: an unknown name logs and returns 0, which a caller
            // cannot tell apart from a code whose parsed id is 0.
            standardId = stdInfo.getStandardId();
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( debugOption,
                    "getStandardId",
                    "Invalid standard = " + strStandardName + " :: " + e.getMessage() ,
                    e
            );
        }

        return standardId;
    }

    public String getStandardNameByCode( String strStandardCode )
    {
        String strStandardName = null;
        try
        {
            Iterator<Map.Entry<String, StandardInfo>> stdInfoEntriesIter = standardsByName.entrySet().iterator();

            // Iterate and extract
            while( stdInfoEntriesIter.hasNext() && strStandardName == null )
            {
                StandardInfo stdInfo = stdInfoEntriesIter.next().getValue();

                // A null code matches nothing, because the stored code is the receiver of equals.
                if( stdInfo.getCode().equals( strStandardCode ) )
                {
                    strStandardName = stdInfo.getName();
                }
            }
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( debugOption,
                    "getStandardUsingId",
                    "Invalid standardCode = " + strStandardCode + " :: " + e.getMessage() ,
                    e
            );
        }

        return strStandardName;
    }

    public String getStandardNameById( int iStandard )
    {
        String strStandardName = null;
        try
        {
            Iterator<Map.Entry<String, StandardInfo>> stdInfoEntriesIter = standardsByName.entrySet().iterator();

            // Iterate and extract
            while( stdInfoEntriesIter.hasNext() && strStandardName == null )
            {
                StandardInfo stdInfo = stdInfoEntriesIter.next().getValue();

                // Compares against the id cached in StandardInfo, so the order of the scan also
                // decides between entries with equal ids.
                if( stdInfo.getStandardId() == iStandard )
                {
                    strStandardName = stdInfo.getName();
                }
            }
        }
        catch( Exception e )
        {
            PrismDebugUnit.logDebugError( debugOption,
                    "getStandardUsingId",
                    "Invalid standardId = " + iStandard + " :: " + e.getMessage() ,
                    e
            );
        }

        return strStandardName;
    }

    public String[] getStandardNames()
    {
        // Returns the internal array itself, so a change made by the caller is seen by later
        // callers.
        return standardNames;
    }
}
