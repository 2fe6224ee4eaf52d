/*
 * A SpannableStringBuilder whose delete, insert and replace each call the inherited edit and
 * return this under the subclass type. Chained edits therefore keep an HtmlSpannableStringBuilder
 * that still implements HtmlEditable.
 */
package com.taldetia.prism.mw.htmlManager;

import android.text.SpannableStringBuilder;

/**
 * The editable span buffer made by {@link HtmlEditable.HtmlEditableFactory}.
 */
public class HtmlSpannableStringBuilder extends SpannableStringBuilder implements HtmlEditable
{
	public HtmlSpannableStringBuilder()
	{
		super();
	}

	public HtmlSpannableStringBuilder(CharSequence source)
	{
		super(source);
	}

	@Override
	public HtmlSpannableStringBuilder delete(int where, int end)
	{
		super.delete(where, end);
		return this;
	}

	@Override
	public HtmlSpannableStringBuilder insert(int where, CharSequence text)
	{
		super.insert(where, text);
		return this;
	}

	@Override
	public HtmlSpannableStringBuilder replace(int start, int end, CharSequence tb)
	{
		super.replace(start, end, tb);
		return this;
	}
}
