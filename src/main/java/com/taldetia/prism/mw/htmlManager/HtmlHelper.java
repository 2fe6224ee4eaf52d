package com.taldetia.prism.mw.htmlManager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

/**
 * Table parsing for the renderer.
 */
public class HtmlHelper
{
	/**
	 * Parses the first table of the given html document; null when there is none or it cannot be
	 * parsed.
	 */
	public static HtmlTableParser parse(String fullHtml)
	{
		try
		{
			return HtmlTableUtils.parseTable(fullHtml);
		}
		catch (Exception e)
		{
			PrismMwDebugUnit.logError(HtmlHelper2.debugOption, "parse", "Table could not be parsed", e);
			return null;
		}
	}
}
