package com.taldetia.prism.mw.htmlManager;

import android.text.SpannableStringBuilder;

/**
 * The mutable span buffer made by {@link HtmlSpannable.HtmlSpannableFactory}: text can be inserted,
 * deleted and replaced while the spans stay attached.
 */
public class HtmlSpannableString extends SpannableStringBuilder implements HtmlSpannable
{
	public HtmlSpannableString()
	{
		super();
	}

	public HtmlSpannableString(CharSequence source)
	{
		super(source);
	}

	@Override
	public HtmlSpannableString delete(int where, int end)
	{
		super.delete(where, end);
		return this;
	}

	@Override
	public HtmlSpannableString insert(int where, CharSequence text)
	{
		super.insert(where, text);
		return this;
	}

	@Override
	public HtmlSpannableString replace(int start, int end, CharSequence tb)
	{
		super.replace(start, end, tb);
		return this;
	}
}
