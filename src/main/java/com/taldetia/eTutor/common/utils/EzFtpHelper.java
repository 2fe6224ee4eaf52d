/*
 * Moves files between two ends of a link in one of three shapes: a single whole file, a large file
 * split into numbered fragments in a per-session temp directory, or a list of small files packed
 * together with their relative paths. On the sending side prepareXfer picks the shape for the file
 * at the device context's current index. It fragments the file when it exceeds the chunk size and
 * groups it with the next files when aggregation is on. On the receiving side processReceivedXfer
 * writes a received list directly, or stores fragments in the temp directory and merges them when
 * the last one arrives. The temp directory, current file name and fragment count are shared state,
 * so fragmenting, getFragmentFile and reset serve one file at a time.
 */
package com.taldetia.eTutor.common.utils;

import com.taldetia.weblib.ezMentorLinkProtocol.EzMentorLinkPackageClasses;
import com.taldetia.weblib.ezlinkprotocol.EzLinkPacketPayload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class EzFtpHelper
{
	/** Key strings used in Map to facilitate file transfer */
	public enum EzFtpMapKey 
	{
		/**
		 * processReceivedXfer reads back the relative path that createPayload stores in the map
		 * under this key.
		 */
		eRelPathForFile ("RelPathForFile"),
		eAggregatedFile ("AggregatedFile");
		
		private String m_strKeyTitle;
		private EzFtpMapKey (String strTitle)
		{
			m_strKeyTitle = strTitle;	
		}
		public String getKeyTitle ()
		{
			return m_strKeyTitle;
		}
	}
	
	/** Debug related */
    final static public eTutorCommonDebugUnit.eDebugOptionInClass debugOption = eTutorCommonDebugUnit.eDebugOptionInClass.EzFtpHelper;
    
    // Tunables
    private boolean m_bAggregateFiles = false; // If true, small files are grouped into one transfer
    /**
     * Files larger than this are fragmented, and a group stops before its combined size exceeds
     * it; the constructor sets 500000 or 10000000 from bLargeChunks.
     */
    private int m_nMaxChunkSize = 500000;      // Max Bytes beyond which file will be fragmented
    private int m_nMaxFilesPerGroup = 100;     // Max number of files per group

    // Aggregate file name (transfer file name for aggregated files)
    static public String aggregatedFileName = "AggregatedFile";
    
    // Interface for File Path Info
    public interface EzFtpPathProvider
    {
    	/**
    	 * defragFiles uses the returned File as the parent directory of the merged file, with the
    	 * name supplied separately.
    	 */
    	File getTargetFile (EzDeviceContext objDevContext, String strRelativeDirectory, String strFileNameWithExt, int nSizeOfFile);
    	/**
    	 * The returned directory is sent with each grouped file, and the receiver passes it back
    	 * into getTargetFile.
    	 */
    	String getRelativeDirectory (EzDeviceContext objDevContext, File objFile);
    } 
    private EzFtpPathProvider m_objPathProvider;
    
	// Temp Dir and counts for fragmented files
	private File m_objTempDir = null;
	/**
	 * fragmentFileForEzFtp sets this to the number of fragments written, and reset puts it back to
	 * 1, the count for a file sent whole.
	 */
	private int m_nNumFragments;
	/**
	 * Despite the name, this holds the full file name with its extension; getFragmentFile splits
	 * it into base name and extension, and returns null while it is null.
	 */
	private String m_strCurFileNameWithoutExt = null;
	
	// Constructor
	public EzFtpHelper (String strTempDir, String strSessionId, boolean bLargeChunks, boolean bAggregateFiles, EzFtpPathProvider objPathProvider)
	{
		m_bAggregateFiles = bAggregateFiles;
		m_nMaxChunkSize = (bLargeChunks)? 10000000 : 500000;
		m_nMaxFilesPerGroup = (bLargeChunks)? 500 : 100;
		// Both outgoing and incoming fragments live in this directory, which reset deletes and
		// recreates.
		m_objTempDir = FileManagerUtils.getOrCreateFile (strTempDir, strSessionId, true, true);
		
		m_objPathProvider = objPathProvider;
	}

	// Utility to create Payload for passing to EzMentorLinkPackageClasses
	static public EzLinkPacketPayload createPayload (String strRelPath, boolean bCreateAlloc)
	{
		EzLinkPacketPayload objPayload = new EzLinkPacketPayload ();
		// When bCreateAlloc is true the plain path string becomes element 0, which
		// processReceivedXfer checks first; otherwise element 0 is the map and the path is looked
		// up by key.
		if (bCreateAlloc == true)
		{
			objPayload.addElement (strRelPath);
		}
		HashMap<String, String> objMap = new HashMap<> ();
		objMap.put (EzFtpMapKey.eRelPathForFile.getKeyTitle (), strRelPath);
		objPayload.addElement (objMap);
		return objPayload;
	}
    
	// Writes all files retrieved from object received
	private int writeAggregatedFiles (EzDeviceContext objDevContext, ArrayList objFileGroup)
	{
		// i is returned as the count, so it covers every item in the list, including skipped or
		// non-matching ones; a null list yields 0.
		int i = 0;
		if (objFileGroup != null)
		{
			// Iterate through all items in list
			int nNumItems = objFileGroup.size ();
			for (i = 0; i < nNumItems; i ++)
			{
				if (objFileGroup.get (i) instanceof EzMentorLinkPackageClasses.EzFtpAggregatedFile)
				{
					EzMentorLinkPackageClasses.EzFtpAggregatedFile objFile = (EzMentorLinkPackageClasses.EzFtpAggregatedFile) objFileGroup.get (i);
					String strRelPathFileName = FilenameUtils.separatorsToSystem (objFile.m_strRelPathFileName);
					// An entry whose path normalizes above the base or carries an absolute prefix
					// is logged and skipped, and the rest of the group is still written.
					if (isRelativePathWithinBase (strRelPathFileName) == false)
					{
						eTutorCommonDebugUnit.logMessage (debugOption, "writeAggregatedFiles", "Skipping file with invalid relative path " + strRelPathFileName);
						continue;
					}
					String strFileNameWithExt = FilenameUtils.getName (strRelPathFileName);
					// getPath keeps the directory part with its trailing separator, e.g.
					// "notes/a.txt" gives "notes/" with the name "a.txt".
					File objDestinationFile = m_objPathProvider.getTargetFile (objDevContext, FilenameUtils.getPath (strRelPathFileName), strFileNameWithExt, objFile.m_byteArrayFileContent.length);
					FileManagerUtils.createFile (objDestinationFile, strFileNameWithExt, objFile.m_byteArrayFileContent);
				}
			}
		}
		return i;
	}
	
	// Checks that a relative path does not lead outside the directory it is resolved against
	private static boolean isRelativePathWithinBase (String strRelPath)
	{
		// A null or empty path means the base directory itself and is accepted.
		if (strRelPath == null || strRelPath.isEmpty ())
		{
			return true;
		}
		// normalize returns null when ".." climbs above the start, as in "a/../../b", and a
		// nonzero prefix length marks an absolute path such as "/etc/x"; both are rejected.
		String strNormalized = FilenameUtils.normalize (strRelPath);
		return strNormalized != null && FilenameUtils.getPrefixLength (strNormalized) == 0;
	}
	
	// Merge fragments from the temp dir into a file in the destination dir
	private File defragFiles (File objDestinationFile, String strFragmentFileName)
	{
		FileInputStream objInputStream = null;
		FileOutputStream objOutputStream = null;
		try
		{
			eTutorCommonDebugUnit.logMessage (debugOption, "defragFiles", "Defrag started for file " + objDestinationFile.getName ());
			// For the fragment name "report_002.pdf" this gives base "report_002", original base
			// "report", extension "pdf" and output "report.pdf"; any fragment's name works since
			// only the part before the last underscore is kept.
			String strFragBaseName = FilenameUtils.getBaseName (strFragmentFileName);
			
			String strOrigBaseName = strFragBaseName.substring (0, strFragBaseName.lastIndexOf ("_"));
			String strExt = FilenameUtils.getExtension (strFragmentFileName);
			String strOutFileName = strOrigBaseName + ((strExt.isEmpty ()) ? "" : "." + strExt);
			File objOutFile = new File (objDestinationFile, strOutFileName);
			// The output stream opens in append mode, so an existing file is deleted first to keep
			// old contents out of the merged result.
			if (objOutFile.isFile () == true)
			{
				objOutFile.delete ();
			}
			objOutputStream = new FileOutputStream (objOutFile, true);
			int nTotalLength = 0;
			
			// Iterate through all fragments
			for (int i = 0; ; i ++)
			{
				String strInFileName = buildFragmentName (strOrigBaseName, strExt, i);
				File objInFile = new File (m_objTempDir, strInFileName);
				if (objInFile.isFile () == true)
				{
					objInputStream = new FileInputStream (objInFile);
					int nAvailableSize = (int) objInFile.length ();
					nTotalLength += nAvailableSize;
					byte [] byteDataBuf = new byte [nAvailableSize];
					
					// Copy fragment contents into file
					for (int nBytesRead = 0; nBytesRead < nAvailableSize;)
					{
						// Each read refills the buffer from offset 0 and writes only the bytes
						// just read, looping until the fragment's full length has been copied.
						int nBytesRxd = objInputStream.read (byteDataBuf, 0, nAvailableSize);
						objOutputStream.write (byteDataBuf, 0, nBytesRxd);
						
						nBytesRead += nBytesRxd;
					}
					objOutputStream.flush ();
					objInputStream.close ();
					
					// Delete source nuggets
					objInFile.delete ();
				}
				else
				{
					// File not found
					break;
				}
			}
			eTutorCommonDebugUnit.logMessage (debugOption, "defragFiles", "Defrag completed for file " + objDestinationFile.getName () 
																		+ ", size = " + nTotalLength);
			try
			{
				objOutputStream.close ();
			}
			catch (Exception e2)
			{
				// Do nothing
			}
			
			// On success the merged file is returned; any exception closes the streams and yields
			// null, which processReceivedXfer does not check.
			return objOutFile;
		}
		catch (Exception e)
		{
			eTutorCommonDebugUnit.logException (debugOption, "defragFiles", e.getMessage (), e);
			try
			{
				if (objInputStream != null)
				{
					objInputStream.close ();
				}
				if (objOutputStream != null)
				{
					objOutputStream.close ();
				}
			}
			catch (Exception e2)
			{
				// Do nothing
			}
		}
		return null;
	}
	
	// Creates file fragments for transmission
	private File fragmentFileForEzFtp (File objFile)
	{
		// reset empties the temp directory first, removing fragments of any previous file before
		// new ones are written.
		reset ();
		FileInputStream objInputStream = null;;
		FileOutputStream objOutputStream = null;
    	try
		{
			if (objFile.isFile () == true)
			{
				eTutorCommonDebugUnit.logMessage (debugOption, "fragmentFileForEzFtp", "Frag process started for file " + objFile.getName ());
				m_strCurFileNameWithoutExt = objFile.getName ();
				
				// Open and read input file
				int nTotalSize = (int) objFile.length ();
				objInputStream = new FileInputStream (objFile);
				int nFragCount = 0;
					
				// We'll split files into fragments of no more than m_nMaxChunkSize
				while (nTotalSize > 0)
				{
					int nFragSize = m_nMaxChunkSize;
					if (nTotalSize <= m_nMaxChunkSize)
					{
						nFragSize = nTotalSize;
					}
					byte byteDataBuf[] = new byte [nFragSize];
					
					// Read data from input stream
					int nBytesRxd = objInputStream.read (byteDataBuf, 0, nFragSize);
					// Subtracts the bytes actually read, so a short read leaves the remainder for
					// the next pass, which writes it as a further fragment.
					nTotalSize -= nBytesRxd;
						
					// Write into file
				    objOutputStream = new FileOutputStream (getFragmentFile (nFragCount ++));
					objOutputStream.write (byteDataBuf, 0, nBytesRxd);
					objOutputStream.flush ();
					objOutputStream.close ();
				}
				m_nNumFragments = nFragCount;
				eTutorCommonDebugUnit.logMessage (debugOption, "fragmentFileForEzFtp", "Frag process completed for file " + objFile.getName () 
					+ ", size = " + objFile.length ());
			}
		}
		catch (Exception e)
		{
			// reset clears the file name, so the final getFragmentFile(0) returns null after a
			// failure, as it also does when the argument is not a regular file.
			reset ();
			eTutorCommonDebugUnit.logException (debugOption, "fragmentFileForEzFtp", e.getMessage (), e);
		}
		finally
		{
			try
			{
				if (objOutputStream != null)
				{
					objOutputStream.close ();
				}
				if (objInputStream != null)
				{
					objInputStream.close ();
				}
			}
			catch (Exception e)
			{
				// Do nothing
			}
		}
    	return getFragmentFile (0);  // First file
	}
	
	// Create fragment file name details from this file's name
	private String buildFragmentName (String strBaseFileNameWithoutExt, String strExt, int nFragIndex)
	{
		// %03d pads the index to three digits: base "report", extension "pdf" and index 7 give
		// "report_007.pdf"; an empty extension adds no dot, and indices above 999 print four or
		// more digits.
		String strIndexExt = String.format ("%03d", nFragIndex);
		return strBaseFileNameWithoutExt + "_" + strIndexExt + ((strExt != null && ! strExt.isEmpty ())? "." + strExt : "");
	}
	
	// Create a group of files for transmission
 	private ArrayList<EzMentorLinkPackageClasses.EzFtpAggregatedFile> prepareFileGroupForEzFtp (EzDeviceContext objDevContext)
	{
 		ArrayList<EzMentorLinkPackageClasses.EzFtpAggregatedFile> objFileGroup = new ArrayList<> ();
 		try
 		{
			EzMentorLinkPackageClasses.EzFtpAggregatedFile objAggFile;
 			long nTotalCopyFileSize = 0;
			
 			// Group all files.
 			File [] objXferFileList = objDevContext.getXferFileList ();
			// Grouping starts at the device context's current index, the same file prepareXfer
			// examined.
			int nCurrIndexOfPkg = objDevContext.getCurIndexOfPkgInDataType ();
			int nIndexWithinAggrPkg = 0;
			// The loop stops at m_nMaxFilesPerGroup files or at the end of the list, whichever
			// comes first.
			for (; (nIndexWithinAggrPkg < m_nMaxFilesPerGroup && nCurrIndexOfPkg < objXferFileList.length); nIndexWithinAggrPkg ++, nCurrIndexOfPkg ++)
			{
				File targetFile = objXferFileList [nCurrIndexOfPkg];
				nTotalCopyFileSize += targetFile.length ();
				// The running total already includes this file, so the group is returned without
				// it; with a 500000 limit, files of 200000, 250000 and 100000 give a group of the
				// first two, since 550000 exceeds the limit.
				if (nTotalCopyFileSize > m_nMaxChunkSize)
				{
					return objFileGroup;
				}
			    
				// Add to group
				String strRelPathToBeAddedForFile = m_objPathProvider.getRelativeDirectory (objDevContext, targetFile);
				// Each entry joins the provider's relative directory with the file name, and
				// writeAggregatedFiles on the receiver splits them apart again.
				String strTargetRelPath = FilenameUtils.concat (strRelPathToBeAddedForFile, targetFile.getName ());
				objAggFile = new EzMentorLinkPackageClasses.EzFtpAggregatedFile (strTargetRelPath, FileManagerUtils.readFileBytes (targetFile));
				objFileGroup.add (objAggFile);
			}
 		}
 		catch (Exception e)
 		{
 			// On an exception the files added so far are still returned.
 			eTutorCommonDebugUnit.logException (debugOption, "prepareFileGroupForEzFtp", e.getMessage (), e);
 		}
		return objFileGroup;
 	}
 	
 	// Reset source names and counts
 	public void reset ()
 	{
 		m_strCurFileNameWithoutExt = null;
 		m_nNumFragments = 1; 
 		
		try
		{
			// Exceptions from deleting or recreating the temp directory are ignored.
			FileUtils.deleteDirectory (m_objTempDir);
 		 	m_objTempDir.mkdirs ();
		}
		catch (Exception ex)
		{
			// Do nothing
		}
 	}

	// Prepare file (or a group of files) for transfer. Returns null when a group was placed into the package
	public File prepareXfer (EzDeviceContext objDevContext, EzMentorLinkPackageClasses.EzMentorXferPackage objXferPkg)
	{
		File objSrcFile = null;
		int nCurIndexOfPkg = objDevContext.getCurIndexOfPkgInDataType ();
		File [] objXferFileList = objDevContext.getXferFileList ();
		// The current index must lie within the transfer list.
		objSrcFile = objXferFileList [nCurIndexOfPkg];
		
		if (objSrcFile != null)
		{
			if (objSrcFile.length () > m_nMaxChunkSize)
			{
				// The result is the first fragment in the temp directory, or null if fragmenting
				// failed; getNumFragments then reports how many fragments were written.
				objSrcFile = fragmentFileForEzFtp (objSrcFile);
			}
			else if (m_bAggregateFiles == true)
			{
				// Prepare a group of files
				ArrayList<EzMentorLinkPackageClasses.EzFtpAggregatedFile> objXferContent = prepareFileGroupForEzFtp (objDevContext);
				// A group of one file or none is not used, and the source file is returned to go
				// out whole.
				if (objXferContent != null && objXferContent.size () > 1)
				{
					objXferPkg.m_nNumFragsInXfer = 1;
					objXferPkg.m_strFilename = EzFtpHelper.aggregatedFileName;
					objXferPkg.m_objXferContent = objXferContent;
					
					// Increment index to next to-be-transferred package in device context
					objDevContext.setCurIndexOfPkgInDataType (nCurIndexOfPkg + objXferContent.size() - 1);
					
					objXferPkg.m_nXferIndexOfSameType = nCurIndexOfPkg;
					objXferPkg.m_nNumXfersOfSameTypeExp = objDevContext.getXferFileList ().length;
					// Returning null signals that the package already holds the grouped content.
					objSrcFile = null;
				}
			}
		}
		return objSrcFile;
	}
	
	// Return File object corresponding to this fragment
	public File getFragmentFile (int nFragIndex)
	{
		// For "report.pdf" these give "report" and "pdf"; with no current name, or a negative
		// index, the method returns null.
		String strBaseFileNameWithoutExt = (m_strCurFileNameWithoutExt == null)? null : FilenameUtils.getBaseName (m_strCurFileNameWithoutExt);
		String strExt = m_strCurFileNameWithoutExt == null ? null : FilenameUtils.getExtension (m_strCurFileNameWithoutExt);
		return (strBaseFileNameWithoutExt == null || strExt == null || nFragIndex < 0)? null : 
												new File (m_objTempDir, buildFragmentName (strBaseFileNameWithoutExt, strExt, nFragIndex));
	}
	
	// Get number of fragments currently cached for this source file.
	public int getNumFragments ()
	{
		return m_nNumFragments;
	}
	
	// Process a received file group, file or file fragment
	public void processReceivedXfer (EzDeviceContext objDevContext, EzMentorLinkPackageClasses.EzMentorXferPackage objRxdXferPkg)
	{
		Object objRxdXferContent = objRxdXferPkg.m_objXferContent;
		if (objRxdXferContent instanceof ArrayList)
		{
			ArrayList<EzMentorLinkPackageClasses.EzFtpAggregatedFile> objFileList = (ArrayList) objRxdXferContent;
			int nNumFileWritten = writeAggregatedFiles (objDevContext, objFileList);
			// This mirrors the sender's adjustment by adding the item count minus one, where the
			// count includes any skipped entries.
			objDevContext.setCurIndexOfPkgInDataType (objDevContext.getCurIndexOfPkgInDataType () + nNumFileWritten - 1);
		}
		else if (objRxdXferContent instanceof byte [])
		{
			// Make available at destination
			byte byteArrayFileBytes [] = (byte []) objRxdXferContent;
			String strFileName = FilenameUtils.getName (objRxdXferPkg.m_strFilename);
			
			// If this is a file fragment, write fragment into temp dir, and then aggregate.
			int nNumFragsInXfer = objRxdXferPkg.m_nNumFragsInXfer;
			// Only fragmented transfers go through the temp directory, and a file sent whole is
			// written straight to its destination below.
			if (nNumFragsInXfer > 1)
			{
				// Each fragment keeps its own indexed name, e.g. "report_001.pdf", which is the
				// name defragFiles later looks up.
				FileManagerUtils.createFile (m_objTempDir, strFileName, byteArrayFileBytes);
			}
			
			// On the last fragment, write the file or merge the fragments
			if (nNumFragsInXfer == objRxdXferPkg.m_nFragIndexInXfer + 1)
			{
				// Get the relative path
				EzLinkPacketPayload objMap = (EzLinkPacketPayload) objRxdXferPkg.m_objAddlInfo;
				Object objAllocObj = objMap.getElement (0);
				String strRelPath = "";
				// Element 0 is the plain path string when createPayload was called with
				// bCreateAlloc true, and the key map otherwise.
				if (objAllocObj instanceof String)
				{
					strRelPath = (String) objAllocObj;
				}
				else if (objAllocObj instanceof HashMap)
				{
					HashMap<String, String> objInnerPayload = (HashMap<String, String>)objAllocObj;
					strRelPath = objInnerPayload.get (EzFtpMapKey.eRelPathForFile.getKeyTitle ());
					strRelPath = FilenameUtils.separatorsToSystem (strRelPath);
				}
				strRelPath = ((strRelPath != null)? 
						FilenameUtils.separatorsToSystem (strRelPath)
						: strRelPath);
				
				// An invalid path stops the write, and any stored fragments stay in the temp
				// directory until reset.
				if (isRelativePathWithinBase (strRelPath) == false)
				{
					eTutorCommonDebugUnit.logMessage (debugOption, "processReceivedFrag", "Invalid relative path " + strRelPath + " for file " + strFileName);
					return;
				}
				
				File objDestinationFile = m_objPathProvider.getTargetFile (objDevContext, strRelPath, strFileName, byteArrayFileBytes.length);
			    if (objRxdXferPkg.m_nNumFragsInXfer == 1)
				{
					FileManagerUtils.createFile (objDestinationFile, strFileName, byteArrayFileBytes);
				}
				else
				{
					// strFileName is the last fragment's name here; defragFiles strips its index
					// suffix to rebuild the original name.
					defragFiles (objDestinationFile, strFileName);
				}
			}
		}
		else
		{
			// Content that is neither a list nor a byte array is only logged.
			eTutorCommonDebugUnit.logMessage (debugOption, "processReceivedFrag", "Unknown type of object received for file " + objRxdXferPkg.m_strFilename
					+ ", " + ((objRxdXferPkg.m_objXferContent == null)? "NULL object" : "rxd class type is " + objRxdXferPkg.m_objXferContent.getClass ()));
		}
	}
	
	public void setNumFragments (int nNumFrags)
	{
		m_nNumFragments = nNumFrags;
	}
	
}
