package com.taldetia.prism.mw.htmlManager;

import java.util.Locale;

/**
 * HTML tags the html manager looks for. toString() gives the tag name in lower case, the form
 * htmlcleaner gives for TagNode.getName(); name() stays upper case.
 */
public enum HtmlTag
{
	HEAD,
	BODY,
	P,
	BR,
	DIV,
	SPAN,
	FONT,
	IMG,
	B,
	I,
	U,
	SUB,
	SUP,
	TABLE,
	TR,
	TH,
	TD,
	INPUT,
	SELECT,
	OPTION;

	@Override
	public String toString()
	{
		return name().toLowerCase(Locale.ENGLISH);
	}
}
