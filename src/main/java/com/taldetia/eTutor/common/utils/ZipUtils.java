package com.taldetia.eTutor.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * This class unzips archives into a folder and zips single files. It logs under the ZipUnzipUtils
 * option.
 */
public class ZipUtils {

	public static final eTutorCommonDebugUnit.eDebugOptionInClass LOG_OPTION = 
			eTutorCommonDebugUnit.eDebugOptionInClass.ZipUnzipUtils;

	/**
	 * Unzips the given zip file in to the destination directory
	 * @param srcZipFile
	 * @param destDir
	 */
	public static void unzipFile(String srcZipFile, String destDir)	throws IOException{
		// extractAll closes this stream after the last entry; the finally closes it on failure too.
		InputStream bufferedIn = new FileInputStream(srcZipFile);
		ZipInputStream inStream = new ZipInputStream(bufferedIn);
		try {
			extractAll(inStream, destDir);
		} finally {
			inStream.close();
		}
	}

	/**
	 * Extracts files & directories from the given stream in to the destination
	 * directory
	 * 
	 * @param inStream
	 * @param destDir
	 * @throws IOException
	 */
	public static void extractAll(ZipInputStream inStream, String destDir)
			throws IOException {

		File destDirFile = new File(destDir);
		if (!destDirFile.exists()) {
			// mkdir creates only the last level, so the parent of destDir must already exist.
			destDirFile.mkdir();
		}
		// The trailing separator stops "/data/out" from matching "/data/outside/x" in the prefix
		// check below.
		String destDirPrefix = destDirFile.getCanonicalPath() + File.separator;

		ZipEntry zipEntry = inStream.getNextEntry();
		while (zipEntry != null) {
			// for each entry to be extracted
			String entryName = FilenameUtils.separatorsToSystem(zipEntry
					.getName());
			// concat returns null when the entry name cannot be resolved against destDir; such
			// entries are skipped.
			String fullEntryPath = FilenameUtils.concat(destDir, entryName);

			// skip entries that would be written outside the destination directory
			if (fullEntryPath == null
					|| !new File(fullEntryPath).getCanonicalPath().startsWith(destDirPrefix)) {
				// Skipped entries are passed over without any log message.
				inStream.closeEntry();
				zipEntry = inStream.getNextEntry();
				continue;
			}

			// make sure all directory is available
			File subFolder = new File(FilenameUtils.getFullPathNoEndSeparator(fullEntryPath));
			// Parent folders are created here because an archive may list files without separate
			// directory entries.
			subFolder.mkdirs();

			if (zipEntry.isDirectory()) {
				new File(fullEntryPath).mkdirs();
			} else {

				// An existing file at this path is overwritten.
				extractEntry(inStream, fullEntryPath);
			}

			inStream.closeEntry();
			zipEntry = inStream.getNextEntry();
		}

		// This also closes a stream the caller passed in.
		inStream.close();

	}

	/**
	 * Extracts the given stream in to the destination file.
	 * 
	 * @param inStream
	 * @param destFilePath
	 * @throws IOException
	 */
	private static void extractEntry(final ZipInputStream inStream,
			String destFilePath) throws IOException {

		FileOutputStream fos = new FileOutputStream(destFilePath);
		BufferedOutputStream bufferedOutStream = new BufferedOutputStream(fos);
		byte[] bytesIn = new byte[1024];
		int read = 0;
		try {
			// read returns -1 at the end of the current entry, not at the end of the archive.
			while ((read = inStream.read(bytesIn)) != -1) {
				bufferedOutStream.write(bytesIn, 0, read);
			}
		} finally {
			bufferedOutStream.close();
		}
	}
	
	
	   // Adds the given file as an entry to the given zip output stream
	   public static void zipFileEntry(File file, String filename, String basePath, ZipOutputStream myZipOutputStream) throws IOException 
	   {
		   // Both checks only log, and the file is opened anyway. A missing path or a directory
		   // therefore surfaces as the exception from FileInputStream.
		   if (!file.exists()) {
				eTutorCommonDebugUnit.logMessage(LOG_OPTION, "zipFile",
						"Error: File not found: " + file.getCanonicalPath());
					}
	        if (file.isDirectory()) {
	        	eTutorCommonDebugUnit.logMessage(LOG_OPTION, "zipFile",
	        			"Error: A Dir " + file.getCanonicalPath() + " is provided instead of a single file to zip");
	        } 
			{
		        FileInputStream myInputStream = new FileInputStream(file);

		        try {
		        	addStreamToZip(myInputStream, filename, basePath, myZipOutputStream);
	    
		        } finally {
		        	// close the FileInputStream of this file
		        	myInputStream.close();
		        }
	    		}
	      } 

	 	   // Compresses a file with zip and saves the compressed file to dest
		   public static void zipFileTo(String source, String dest, boolean retainDirStructure) throws IOException 
		   {
		        // Open the ZIP file
			   String basePath = null;
			   if (retainDirStructure) {
				   // getPath drops the prefix. Example: "/data/in/a.txt" gives "data/in/" and the
				   // entry "data/in/a.txt"; without this option the entry is "a.txt".
				   basePath = FilenameUtils.getPath(source);
			   }
			   // An existing file at dest is replaced.
			   ZipOutputStream myZipOutputStream = new ZipOutputStream(new FileOutputStream(new File(dest)));
		       try {
		    	   zipFileEntry(new File (source), FilenameUtils.getName(source), basePath, myZipOutputStream);
		       } finally {
		    	   // close the ZipOutputStream
		    	   myZipOutputStream.close();
		       }
		      } 

		   
		   /**
		    * Adds a new input stream identified by filename and basepath, to 
		    * the given Zip Output Stream
		    * @param sourceStream
		    * @param sourceFilename
		    * @param baseDirPath
		    * @param parentZipOutputStream
		    * @throws IOException
		    */
		   public static void addStreamToZip(InputStream sourceStream, String sourceFilename, String baseDirPath, ZipOutputStream parentZipOutputStream) 
		   		throws IOException
		   {
		        String filename = null;
		        
		        if ( baseDirPath != null && !baseDirPath.isEmpty() ) {
		        	// concat uses the platform separator, so the entry name follows the OS that
		        	// builds the archive.
		        	filename = FilenameUtils.concat(baseDirPath, FilenameUtils.getName(sourceFilename));
		        } else {
	                filename = FilenameUtils.getName(sourceFilename);
						}

		        // Add ZIP entry to output stream.
		        parentZipOutputStream.putNextEntry(new ZipEntry(filename));

			// Transfer bytes from the file to the ZIP file
			byte[] bytes = new byte[1024];

		        int length = sourceStream.read(bytes);
		        // The loop ends at -1 (end of stream). With this non-empty buffer, a read of 0
		        // does not occur.
		        while (length > 0) {
		            parentZipOutputStream.write(bytes, 0, length);
		            length = sourceStream.read(bytes);
							}
		        // Complete the entry
		        parentZipOutputStream.closeEntry();
		      } 


}
