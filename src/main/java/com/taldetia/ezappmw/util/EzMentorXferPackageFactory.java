package com.taldetia.ezappmw.util;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorLinkConstants.eXferDataTypes;
import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses.EzMentorXferPackage;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Builds the xfer packages a student device sends to its mentor or server, in the shape that
 * EzFtpHelper.processReceivedXfer reads on the receiving side.
 */
public class EzMentorXferPackageFactory
{
	/**
	 * A file (or fragment file) as one package: the file's name, its bytes as the content and the
	 * given additional information.
	 */
	public static EzMentorXferPackage createFilePackage(eXferDataTypes xferDataType, File file, Object addlInfo)
			throws IOException
	{
		EzMentorXferPackage xferPkg = new EzMentorXferPackage();
		xferPkg.m_strXferDataType = xferDataType.name();
		xferPkg.m_strFilename = file.getName();
		xferPkg.m_objXferContent = FileUtils.readFileToByteArray(file);
		xferPkg.m_objAddlInfo = addlInfo;
		return xferPkg;
	}

	/**
	 * Any serializable content (progress reports, user info) as one package.
	 */
	public static EzMentorXferPackage createContentPackage(eXferDataTypes xferDataType, Object content)
	{
		EzMentorXferPackage xferPkg = new EzMentorXferPackage();
		xferPkg.m_strXferDataType = xferDataType.name();
		xferPkg.m_objXferContent = content;
		return xferPkg;
	}
}
