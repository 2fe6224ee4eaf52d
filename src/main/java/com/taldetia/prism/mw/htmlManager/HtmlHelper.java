package com.taldetia.prism.mw.htmlManager;

import com.taldetia.prism.mw.util.PrismMwDebugUnit;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Element;

/**
 * Html parsing helpers, and table parsing for the renderer.
 */
public class HtmlHelper
{
	// These are common across this package
	public static final PrismMwDebugUnit.eDebugOptionInClass debugOption = 
			PrismMwDebugUnit.eDebugOptionInClass.HtmlManager;
	
	// This is just to call non-static methods externally so that they can be used as if they are static
	private HtmlCleaner cleaner = null;
	private TagNode rootNode    = null;
	
    public HtmlHelper(File file, String htmlStr) 
    {
    	super();
        try
        {
        	cleaner = new HtmlCleaner();
        	CleanerProperties properties = cleaner.getProperties();
        	properties.setTranslateSpecialEntities(true);
        	properties.setTransSpecialEntitiesToNCR(true);
        	properties.setRecognizeUnicodeChars(false);
        	properties.setAdvancedXmlEscape(true);
        	properties.setTransResCharsToNCR(true);

        	cleaner = new HtmlCleaner(properties);
        	if(file != null && file.exists())
            {
            	rootNode = cleaner.clean(file);
            }
            else if(htmlStr != null)
            {
            	rootNode = cleaner.clean(htmlStr);
            }
        }
        catch (Exception e)
        {
        	PrismMwDebugUnit.logError(debugOption, "HtmlManager", 
        			"Error while parsing html file using DOM ", e);
        }
    }


    public static String normalizeText(String text) 
    {
        if (text != null)
        {
        	// Now, remove carriage returns and line feeds //
        	text = StringUtils.replace(text, "\r", "");
        	text = StringUtils.replace(text, "\n", "");

        	// Now, convert the "&nbsp" to be removed //
        	text = text.replaceAll("&nbsp;", "");
        	text = text.replaceAll("&#160;", "");

        	// Now, remove all HTML tags and convert the text to be available in simple text //
        	// needs to be performed BEFORE compressing the multiple spaces (that removes HTML line breaks)
        	// NOTE: This method is expected to be called for simple texts only (texts that does not have HTML tags in it
        	// Else, the HTML tags within the simple text will be normalised and the tags will
        	// become unavailable
        	text = htmlToText (text, true);
        	
        	// Now, collapse every whitespace sequence into a single space //
        	text = text.replaceAll("\\s+", " ");

        	// Now, trim the spaces also
        	text = text.trim();
        }
        
        return text;
    }

    public static String[] normalizeTexts(String[] originalTexts) 
    {
        String[] normTexts = null;

        if (originalTexts != null && originalTexts.length > 0) 
        {
            StringBuilder textBuilder = new StringBuilder();
            for (String text : originalTexts) 
            {
                textBuilder.append(text + "<p>~@%#!</p>");
            }

            normTexts = splitSegments(textBuilder);

            for (int ncounter = 0, length = normTexts.length; ncounter < length; ++ncounter) 
            {
                normTexts[ncounter] = normTexts[ncounter].trim();
            }
        }

        return normTexts;
    }

    private static String[] splitSegments(StringBuilder textBuilder) 
    {
        String text = normalizeText(textBuilder.toString());
        return (text.split("~@%#!"));
    }

    public static boolean getBooleanAttribute(Element element, String str) 
    {
        boolean res = false;
        try
        {
            res =  Boolean.valueOf(element.getAttribute(str));
        } catch (Exception e) {}
        
        return res;
    }

    public static TagNode[] findElementsByName(String html, String name)
    {
        TagNode rootNode = parseRoot(html);
        return rootNode.getElementsByName(name, true);
    }

    public static TagNode parseRoot (String html) 
    {
        return new HtmlHelper(null, html).getRootNode();
    }

    public static String htmlToText(String html, boolean unescape) 
    {
        TagNode rootNode = new HtmlHelper(null, html).getRootNode();
        String text      = rootNode.getText().toString();
        
        text = unescape ? StringEscapeUtils.unescapeHtml4(text) : text;        
        return text;
    }

    public static String getBodyText(String dummyHtmlString)  
    {
        String bodyOnly = null;
        TagNode[] tmpnodez = findElementsByName (dummyHtmlString, HtmlTag.BODY.toString());
        bodyOnly = tmpnodez[0].getText().toString();
        return bodyOnly;
    }
    
    public String getInnerHtml(TagNode tagNode)
    {
    	return cleaner.getInnerHtml(tagNode);
    }


	public TagNode getRootNode() 
	{
		return rootNode;
	}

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
			PrismMwDebugUnit.logError(debugOption, "parse", "Table could not be parsed", e);
			return null;
		}
	}
}
