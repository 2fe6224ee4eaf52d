package com.taldetia.prism.mw.htmlManager;

/**
 * HTML attribute names, as htmlcleaner gives them (lower case). The *Attrib constants are the
 * attributes of the image label of an HtmlImageSpan.
 */
public enum HtmlAttrib
{
	ID("id"),
	TYPE("type"),
	WIDTH("width"),
	HEIGHT("height"),
	CHECKED("checked"),
	SELECTED("selected"),
	SRC("src"),
	COLOR("color"),
	typeAttrib("type"),
	widthAttrib("width"),
	heightAttrib("height");

	private final String attribName;

	private HtmlAttrib(String attribName)
	{
		this.attribName = attribName;
	}

	@Override
	public String toString()
	{
		return attribName;
	}
}
