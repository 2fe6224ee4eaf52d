/*
 * Replaces the signature entry of a launcher XML config. The file is read as UTF-8 and parsed,
 * every signature element is removed, one new signature carrying the caption is added, and the
 * document is written out again. All failures are logged and not rethrown.
 */
package com.taldetia.ezappframework.util;

import com.taldetia.eTutor.common.ezprismutils.EzPrismCommonConstants;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.XmlUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

	
	public class EzLauncherConfigUpdater {
	    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzTabConfigMgmtUtils;

	    public static void updateSignatureInLauncherConfig(File launcherCfgFile, String aSigCaption)
	    {
	    	try {
	        	// Nothing happens unless the path is an existing regular file and the caption is
	        	// non-null and non-empty.
	        	if ( launcherCfgFile.isFile() && aSigCaption != null && !aSigCaption.isEmpty() )
	        	{
	        		String lEzConfigXml = FileUtils.readFileToString(launcherCfgFile, "UTF-8"); 
	        		
	    	    	Document lDoc = XmlUtils.parseXmlString(lEzConfigXml, false);

	    			if ( lDoc != null ) 
	    			{
	    				// Only the first config element gets the new node; the document must have
	    				// one, or the exception path is taken before anything is written.
	    				Element lConfigNode = (Element) lDoc.getElementsByTagName("config").item(0);
	    				
	    				// Remove any existing signature nodes
	    				XmlUtils.removeNodes(lDoc, "signature");
						Element lSignatureNode = lDoc.createElement("signature");
	    				lSignatureNode.setAttribute(EzPrismCommonConstants.eCommonAttribs.value.name(), aSigCaption);
	    				lConfigNode.appendChild(lSignatureNode);
	    					    			       	    			
	    		    	// Write the updated config back next to the original file
						FileManagerUtils.createFile(launcherCfgFile.getParentFile(), "ezLauncherConfig.xml", XmlUtils.nodeToString(lDoc).getBytes("UTF-8"));
	    			}
	        	}
	    	} catch (Exception e) {
	    		// The output is always named ezLauncherConfig.xml in the input's directory, so an
	    		// input file with another name is left as it was.
	    		EzAppLibraryDebugUnit.logException(debugOption, "updateSignatureInEzLauncherCfg", e.getMessage(), e);
	    	}
		    
		} // updateSignatureInLauncherConfig

	    
	}
