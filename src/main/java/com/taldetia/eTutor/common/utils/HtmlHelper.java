/*
 * Removes whole HTML elements of one tag type from a string, including nested elements of the same
 * tag. It also maps glossary span ids to their tooltip texts.
 */
package com.taldetia.eTutor.common.utils;

public class HtmlHelper
{

	/**
	 * Strips all elements of the type specified by elemTag within the String HTML,
	 * then collapses runs of whitespace and trims the result.
	 *
     * Parameters:
     *   strHTML          - The string being replaced.
     *   elemTag         - The element type to be removed, i.e. div.
     * Return:
     *    String with elements removed
     */
    public static String stripElements(String strHTML, String elemTag) {
    	// The opening tag is left open, so an element with attributes, such as <div class="x">, is
    	// matched too.
    	String openingTag = "<" + elemTag;
    	String closingTag = "</" + elemTag + ">";
    	int currLocation = 0;
    	String newHTML = "";
    	while (currLocation < strHTML.length()) {
    		int openInd = strHTML.indexOf(openingTag, currLocation);
    		if (openInd == -1) {
    			newHTML += strHTML.substring(currLocation, strHTML.length());
    			break;
    		}
    		newHTML += strHTML.substring(currLocation, openInd);
    		int closeInd = -1;
    		int depth = 1;
    		int searchFrom = openInd + openingTag.length();
    		// Example: in "a<div>x<div>y</div>z</div>b" depth rises to 2 at the inner open, then
    		// falls to 1 and 0 at the two closes, so the outer close ends the skip and the result
    		// is "ab".
    		while (depth > 0) {
    			int nextOpen = strHTML.indexOf(openingTag, searchFrom);
    			int nextClose = strHTML.indexOf(closingTag, searchFrom);
    			// An opening tag with no closing tag ends the scan, so all text from that tag
    			// onward is dropped.
    			if (nextClose == -1) {
    				closeInd = -1;
    				break;
    			}
    			if (nextOpen != -1 && nextOpen < nextClose) {
    				depth++;
    				searchFrom = nextOpen + openingTag.length();
    			} else {
    				depth--;
    				closeInd = nextClose;
    				searchFrom = nextClose + closingTag.length();
    			}
    		}
    		if (closeInd == -1)
    			break;
    		currLocation = closeInd + closingTag.length();
    	}
    	// Runs of two or more whitespace characters become one space, e.g. "a  b" gives "a b",
    	// while a single newline stays as it is.
    	newHTML = newHTML.replaceAll("\\s{2,}", " ");
    	return newHTML.trim();
    }
    
	// Wrapper for all span classes added for glossary
	public enum eGlossarySpanType
	{
		/**
		 * Each constant holds a span id, a two-digit reserved value returned by getResSpanValue
		 * and a tooltip text.
		 */
		eGlossaryNormalSpan ("GLOSSARY_NORMAL", "01", "Glossary: Selected from predefined meanings"),
		eGlossaryIgnoreOnceSpan ("GLOSSARY_IGNORE_ONCE", "90", "Glossary: Ignore once"),
		eGlossaryIgnoreAllOccSpan ("GLOSSARY_IGNORE_ALL_OCC", "91", "Glossary: Ignore all occurrences"),
		eGlossaryAuxWordSpan ("GLOSSARY_AUX_WORD", "98", "Glossary: Aux word"),
		eGlossaryAllMeanings ("GLOSSARY_ALL_MEANINGS", "99", "Glossary: Show all meanings");
		
		private String m_strSpanId;
		private String m_strReservedValue;
		private String m_strTooltipText;
		
		// Ctor
		private eGlossarySpanType (String strSpanId, String strReservedValue, String strTooltipText)
		{
			m_strSpanId = strSpanId;
			m_strReservedValue = strReservedValue;
			m_strTooltipText = strTooltipText;
		}
		
		// Getters
		public String getResSpanValue ()
		{
			return m_strReservedValue;
		}
		public String getSpanId ()
		{
			return m_strSpanId; 
		}
		public String getTooltipText ()
		{
			return m_strTooltipText;
		}
		
		public static String getToolTipTextUsingSpanId (String strSpanId)
		{
			// The argument is compared exactly with each span id: "GLOSSARY_IGNORE_ONCE" gives
			// "Glossary: Ignore once", an unknown id gives null, and a null argument throws.
			String strRetToolTipText = null;
			if (strSpanId.equals (eGlossaryNormalSpan.getSpanId ()) == true)
			{
				strRetToolTipText = eGlossaryNormalSpan.getTooltipText ();
			}
			else if (strSpanId.equals (eGlossaryIgnoreOnceSpan.getSpanId ()) == true)
			{
				strRetToolTipText = eGlossaryIgnoreOnceSpan.getTooltipText ();
			}
			else if (strSpanId.equals (eGlossaryIgnoreAllOccSpan.getSpanId ()) == true)
			{
				strRetToolTipText = eGlossaryIgnoreAllOccSpan.getTooltipText ();
			}
			else if (strSpanId.equals (eGlossaryAuxWordSpan.getSpanId ()) == true)
			{
				strRetToolTipText = eGlossaryAuxWordSpan.getTooltipText ();
			}
			else if (strSpanId.equals (eGlossaryAllMeanings.getSpanId ()) == true)
			{
				strRetToolTipText = eGlossaryAllMeanings.getTooltipText ();
			}
			return strRetToolTipText;
		}
	}
}
