package com.taldetia.ezappframework.util;

public class EzAppLibraryConstants
{
	/**
	 * Tag used for backups; defaults to "ezBackup".
	 */
	public static String backupTag;
	
    static
    {
    	EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppLibraryConstants;
    	// backupTag is not final, so any code can overwrite this default at runtime.
    	EzAppLibraryConstants.backupTag = "ezBackup";
    }
	
	/**
	 * Types of toast messages that can be displayed.
	 *
	 */
	public enum eToastType
	{
		Info,
		Error
	}
}
