/*
 * Parses hexadecimal text to an int, returning a caller-supplied default instead of throwing.
 */
package com.taldetia.eTutor.common.utils;

public class HexUtils 
{
	public static final eTutorCommonDebugUnit.eDebugOptionInClass hexDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.CommonStringUtils;


	public static int parseHexOrDefault(String prmHexString, int prmDefaultValue)
	{
		int retValue;

		try
		{
			// Null or empty input gives the default without logging. Casting the parsed long keeps
			// its low 32 bits, so "FFFFFFFF" becomes 4294967295L and then -1.
			retValue = (prmHexString == null || prmHexString.isEmpty() ) ? prmDefaultValue :  (int)Long.parseLong(prmHexString, 16);
		}
		catch (Exception e)
		{
			retValue = prmDefaultValue;
			eTutorCommonDebugUnit.logException(hexDebugOption, "convertHexStringToInt", "Input value = " + prmHexString + " ::: " + e.getMessage(), e);
		}
		return retValue;
	}

}
