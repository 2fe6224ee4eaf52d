package com.taldetia.prism.app.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import com.taldetia.eTutor.common.utils.HtmlHelper.eGlossarySpanType;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

/**
 * This class is for putting a glossary word styling as a meta-data on to a group of
 * characters in a larger text. This doesn't do any 'change' to the style.
 * 
 * Glossary, and hence glossary span is a interactive help embedded
 * inline/into the text.
 */
public class GlossarySpan extends CharacterStyle {
	
	private static final eDebugOptionInClass debugOption = eDebugOptionInClass.CustomParagraphSpan;
	
	private String text		 	 = null;
	private String alternateText = null;
	private String spanId 		 = null;
	private boolean useAlternate = false;
	
	/**
	 * The argument order is spanId, alternateText, then text, with the alternate text before the
	 * main text.
	 */
	public GlossarySpan (String spanId, String alternateText, String text, boolean useAlternate) {
		this.spanId = spanId;
		this.alternateText = alternateText;
		this.text = text;
		this.useAlternate = useAlternate;
	}

	// ************ Public Setters and Getters *****************************
	
	public String getText() { return text; }
	/**
	 * Returns alternateText when useAlternate is set, even if alternateText is null.
	 */
	public String getDisplayText() { return useAlternate ? alternateText : text; }
	public String getAlternateText() { return alternateText; }
	public boolean isAuxWordSpan() {
		// spanId must not be null here or in isAllMeanings, and the constructor does not check it.
		return spanId.equals(eGlossarySpanType.eGlossaryAuxWordSpan.getSpanId()); 
	}
	
	public boolean isAllMeanings() {
		return spanId.equals(eGlossarySpanType.eGlossaryAllMeanings.getSpanId()); 
	}
	
	// ************ The Invoked Functions on characterStyle ******************
	
	
	@Override
	public void updateDrawState(TextPaint textPaint) {
        // Do nothing. These are invisible spans; the way updateDrawState() is called, we have 
        // to define this.
    }
	
}
