package com.taldetia.prism.mw.htmlManager;

import com.taldetia.eTutor.common.utils.HtmlHelper;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;

/**
 * HTML templates kept as static strings.
 */
public class HtmlTemplates {
	
	
	/**
	 *		Opening paragraph tag whose attribute value is 11.
	 */
	public final static String PARAGRAPH_11_OPEN = "<p " + HtmlAttrib.ID.toString() + "=\"11\"> ";


	/**
	 * Spelling-bee question: closes the font tag and adds the blank text input.
	 */
	public final static String SPELLING_QUESTION_TEMPLATE = ">The word is </font> <input ansset_indicies=\"0\" type=\"text\" "
																							+ eTutorCommonConstants.eTutorHtmlAttribs.blank_qasa.name() + "=\"true\" "
																							+ eTutorCommonConstants.eTutorHtmlAttribs.qasatypespellingbee.name() + "=\"true\"  >&#160; </p> ";

	/**
	 * Opening paragraph tag whose attribute value is 22.
	 */
	public final static String PARAGRAPH_22_OPEN = " <p " + HtmlAttrib.ID.toString() + "=\"22\"> ";
	
	/**
	 * Wraps strIn in a span tag whose id attribute is the normal glossary span id. strIn is placed
	 * between the tags unchanged, and a null strIn becomes the literal text "null" inside the
	 * span.
	 */
	public static String wrapInGlossarySpan(String strIn){
		String strRet = "<" + HtmlTag.SPAN.toString() + " " + HtmlAttrib.ID.toString()+ "=" + HtmlHelper.eGlossarySpanType.eGlossaryNormalSpan.getSpanId()  + ">" + strIn + "</" + HtmlTag.SPAN.toString()+ ">" ;
		return strRet;
	}
}
