/*
 * Constant sets: the app's modes, the report's components, and text view colours that each hold an
 * int value with a hex string form.
 */
package com.taldetia.prism.mw.util;

/** Holder of the nested PrismMwConstants types. */
public class PrismMwConstants
{
	public enum eMode
	{
		eStudy,
		eQuiz,
		eReport,
		eUpdate
	}

	public enum eReportComponents
	{
		ePortionsCovered,
		eKq,
		eTimeManagement
	}

	public enum s_colorsForTextView
	{
		LightBlue 		(0xFFC0FFFF),
		BrightPink 		(0xFFAE129B),
		Green 			(0xFF80FF40),
		BrightYellow 	(0xFFFFFF00),
		Cyan 			(0xFF00FFFF),
		LightYellow		(0xFFFFFFC0),
		LightGreen 		(0xFFC0FFC0);
	
	
		private int m_nColor;
		private s_colorsForTextView(int nValue)
		{
			this.m_nColor = nValue;
		}
	
		public int getColor()
		{
			return this.m_nColor;
		}
	
		/**
		 * Integer.toHexString gives lower-case hex with no padding, so LightBlue yields
		 * "ffc0ffff"; each value here starts with FF, so the result always has eight digits.
		 */
		public String getColorAsHexValue()
		{
			return Integer.toHexString(m_nColor);
		}
	}
}
