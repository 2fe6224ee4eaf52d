/*
 * Image span that marks a narrated passage. It keeps both the spannable to be narrated and a
 * separate words string, and draws the given icon resource at the fixed narration size. It reports
 * the narrated text as its source, is always clickable, and getLabel gives a type attribute naming
 * the narration kind.
 */
package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;

public class NarrationSpan extends HtmlImageSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.CustomNarrationSpan;
	private HtmlSpannable narratedText = null;
	/**
	 * Held apart from narratedText: getNarration returns this string unchanged, while getSource is
	 * built from narratedText instead.
	 */
	private String narration = null;

	public NarrationSpan(Context context, HtmlSpannable text, int resourceId, String words)
	{
		super(context, resourceId, 0);
		this.narration = words;
		this.narratedText = text;
	}

	

	@Override
	public String getLabel()
	{
		// Label made of the type attribute naming this span's kind
		StringBuilder label = new StringBuilder(256);
		
		label.append(HtmlAttrib.typeAttrib.toString());
		label.append("=\"");
		label.append(eTutorCommonConstants.eTutorHtmlAttribs.narration.name());
		label.append("\"");
		
		return label.toString();
	}

	public String getNarration()
	{
		return narration;
	}

	public HtmlSpannable getNarratedText()
	{
		return narratedText;
	}

	

	@Override
	public Drawable getDrawable()
	{
		Drawable result = super.getDrawable();
		result.setBounds(0, 0, DisplayScale.narrationWidth, DisplayScale.narrationHeight);
		return result;
	}

	@Override
	public String getSource()
	{
		// Uses the spannable's plain string, so any spans inside the narrated text are not part of
		// the source.
		return narratedText.toString();
	}

	@Override
	public boolean isClickable()
	{
		return true;
	}
}
