/*
 * Extends Properties with a reverse lookup that returns a key whose value equals a given string.
 */
package com.taldetia.eTutor.common.utils;

import java.util.Properties;
import java.util.Set;

public class PropertiesExt extends Properties
{
	// Static var
	final static public eTutorCommonDebugUnit.eDebugOptionInClass eClassName = eTutorCommonDebugUnit.eDebugOptionInClass.PropertiesExt;
	
	// Get first key matching value
	public Object getKey (String strValue)
	{
		// Keys come in hash-table order, so when several keys share the value, which one is
		// returned is not fixed; no match returns null.
		Set<Object> objKeys = keySet ();
		for (Object objKey : objKeys)
		{
			String strTstValue = getProperty (String.valueOf (objKey)).toString ();
			if (strTstValue.equals (strValue) == true)
			{
				return objKey;
			}
		}
		return null;
	}
	

}
