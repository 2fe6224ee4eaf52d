package com.taldetia.prism.mw.htmlManager;

import org.htmlcleaner.TagNode;

/**
 * Builds table parsers from the table HTML of questions and topics.
 */
public class HtmlTableUtils
{
	/**
	 * All table nodes in the given html, at any depth, in document order.
	 */
	public static TagNode[] parseTableNodes(String html)
	{
		return HtmlHelper.findElementsByName(html, HtmlTag.TABLE.toString());
	}

	/**
	 * Parser of the first table in the given html, with its cells parsed. Throws when the html has
	 * no table or the table lacks its table attributes.
	 */
	public static HtmlTableParser parseTable(String html)
	{
		return parseTable(parseTableNodes(html)[0]);
	}

	/**
	 * Parser of the given table node, with its cells parsed.
	 */
	public static HtmlTableParser parseTable(TagNode tableNode)
	{
		HtmlTableParser parser = new HtmlTableParser(tableNode);
		parser.parseRows(tableNode);
		return parser;
	}
}
