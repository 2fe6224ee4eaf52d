/*
 * Wraps common file-system chores on top of Apache Commons IO. It replaces a directory or file by
 * moving the old copy aside under a "tmp" suffixed name, deleting it and then copying. It also
 * creates, reads and writes files, deletes single or pattern-matched files, and lists files newer
 * than a cutoff date. All methods are static and share no mutable state; the extension arrays are
 * the only shared data. Several methods catch exceptions, log them through eTutorCommonDebugUnit
 * with fileManagerDebugOption and report failure as false, null or an empty list, while
 * readFileBytes and writeFileBytes pass IOException on to the caller.
 */
package com.taldetia.eTutor.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.ArrayUtils;

import com.taldetia.eTutor.commonmin.utils.DateUtils;

public class FileManagerUtils 
{
   /**
    * Passed as the first argument to each logException call in this class, so all failures logged
    * here share one debug option.
    */
   public static final eTutorCommonDebugUnit.eDebugOptionInClass fileManagerDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.FileManagerUtils;
   
   /**
    * Extensions are lower-case and carry no leading dot; of these arrays, isKnownMediaExtension
    * reads only flashExtensions.
    */
   public static final String[] imageExtensions = {"jpg", "gif" },
                                imageExtensionsWithPng = {"jpg", "gif", "png" },
                                audioExtensions = {"amr", "mp3", "wav", "3gp" },
                                animatedExtensions = {"gif", "mp4", "3gp", "swf" },
                                flashExtensions = {"gif", "swf" };

   static
   {
      String[] allExtensions = (String[]) ArrayUtils.addAll(audioExtensions, animatedExtensions);
   }
       
   
   
   /**
    * Returns true only when the source is a directory and the copy finishes; a source that is not
    * a directory returns false without logging, and any exception returns false after logging.
    */
   public static boolean copyDirectoryGuaranteed(File prmSourceDirectory, File prmTargetDirectory)
   {
      boolean result = false;
      File movedDir = null;
      try
      {
         if (prmSourceDirectory.isDirectory())
         {
            if (prmTargetDirectory.isDirectory())
            {
               // The existing target directory is moved aside and deleted before the copy.
               String directoryPathName = prmTargetDirectory.getAbsolutePath();
               // The aside name is the absolute target path with "tmp" appended, e.g. /data/book
               // becomes /data/booktmp; if that directory already exists it is deleted and
               // /data/booktmptmp is used instead.
               movedDir = new File(directoryPathName + "tmp");
               if (movedDir.isDirectory())
               {
                  FileUtils.deleteQuietly(movedDir);
                  movedDir = new File(directoryPathName + "tmptmp");
               }
               // renameTo reports failure by returning false rather than throwing, so it is turned
               // into an IOException to reach the catch block and skip the copy.
               if (!prmTargetDirectory.renameTo(movedDir))
                  throw new IOException("Could not move aside " + directoryPathName);
               FileUtils.deleteQuietly(movedDir);
            }
           
            // Commons IO creates the target directory when it does not exist, which is always the
            // case after the old one was moved aside.
            FileUtils.copyDirectory(prmSourceDirectory, prmTargetDirectory);
            result = true;
         }
      }
      catch (Exception e)
      {
         eTutorCommonDebugUnit.logException(fileManagerDebugOption, "copyDirGuaranteed", e.getMessage(), e);
         // On failure after the move-aside, the renamed copy of the old target is deleted quietly
         // as well.
         if (movedDir != null)
            FileUtils.deleteQuietly(movedDir);
      }
      return result;
   }

   /**
    * prmTargetDirectory is the destination file path itself, as FileUtils.copyFile expects; an
    * existing file there is moved to a "tmp" or "tmptmp" suffixed name and deleted first, the same
    * way as in copyDirectoryGuaranteed. If moveFile fails, for instance because the "tmptmp" name
    * is also taken, the copy is skipped and false is returned.
    */
   public static boolean copyFileGuaranteed(File prmSourceFile, File prmTargetDirectory)
   {
      boolean result = false;
      try
      {
         if (prmSourceFile.isFile())
         {
            if (prmTargetDirectory.isFile())
            {
               // The existing target file is moved aside and deleted before the copy.
               String directoryPathName = prmTargetDirectory.getAbsolutePath();
               File movedFile = new File(directoryPathName + "tmp");
               if (movedFile.isFile())
               {
                  movedFile.delete();
                  movedFile = new File(directoryPathName + "tmptmp");
               }
               FileUtils.moveFile(prmTargetDirectory, movedFile);
               movedFile.delete();
            }
           
            FileUtils.copyFile(prmSourceFile, prmTargetDirectory);
            result = true;
         }
      }
      catch (Exception e)
      {
         eTutorCommonDebugUnit.logException(fileManagerDebugOption, "copyFileGuaranteed", e.getMessage(), e);
      }
      return result;
   }


   /**
    * With null contents only the File object is returned and nothing is written to disk; otherwise
    * the bytes overwrite any existing file, Commons IO creates missing parent directories, and
    * null is returned if writing throws.
    */
   public static File createFile(File prmParent, String prmChildPathName, byte[] prmBinaryContents)
   {
      File newFile;
      try
      {
      newFile = new File(prmParent, prmChildPathName);
      if (prmBinaryContents != null)
         FileUtils.writeByteArrayToFile(newFile, prmBinaryContents, false);
      }
      catch (Exception e)
      {
         newFile = null;
         eTutorCommonDebugUnit.logException(fileManagerDebugOption, "createFile", e.getMessage(), e);
      }
      return newFile;
   }
   
   /**
    * A null child name makes the parent path the result. When creation is requested, mkdir makes a
    * directory at that path, and only its last level; with the remove flag, an existing entry is
    * deleted first. The remove flag also registers the path for deletion at JVM exit, even when
    * creation was not requested.
    */
   public static File getOrCreateFile(String prmParentPathName, String prmChildPathName,
                                      boolean prmCreateFileIfDoesntExist, boolean prmRemoveIfAlreadyPresent)
   {
      File existingOrNew = (prmChildPathName != null) ? new File(prmParentPathName, prmChildPathName) :
                                                        new File(prmParentPathName);
      
      if (prmCreateFileIfDoesntExist)
      {
         if (prmRemoveIfAlreadyPresent && existingOrNew.exists())
            FileUtils.deleteQuietly(existingOrNew);
         
         existingOrNew.mkdir();
      }
      if (prmRemoveIfAlreadyPresent)
         existingOrNew.deleteOnExit();
      
      return existingOrNew;
   }

   
   /* If a file given by the path-name specified is present, this method first moves it to another name 
    * (with a timestamp suffix) and then deletes it from there.
    * @param prmObsoleteFilePathName The long pathname of the file to be deleted
    */
   public static boolean deleteFile(String prmObsoleteFilePathName)
   {
       File obsoleteFile, movedObsoleteFile;
       
       boolean result = false;
       try
       {
           obsoleteFile = new File(prmObsoleteFilePathName);
           if (obsoleteFile.isFile())
           {
               // The suffix is the current time in milliseconds, so "notes.txt" is renamed to
               // something like "notes.txt_1700000000000" before being deleted.
               String movedName = prmObsoleteFilePathName + "_" + DateUtils.currentTimeMillis();
               movedObsoleteFile = new File(movedName);
               obsoleteFile.renameTo(movedObsoleteFile);
               movedObsoleteFile.delete();
               result = true;
           }
       }
       catch (Exception e)
       {
           eTutorCommonDebugUnit.logException(fileManagerDebugOption, "deleteFile", e.getMessage(), e);
       }
       return result;
   }

   
   /**
    * Which files match is decided entirely by CustomFilenameFilter; listFiles returns null when
    * the path is not a readable directory, in which case nothing is deleted.
    */
   public static void deleteMatchingFiles(String prmDirPathName, String prmFileNameFragment, 
                                          String prmFileExtension, CustomFilenameFilter.eFileSelectionCriteria iFileCriteria)
   {
       // Construct the directory name form which the file list is to be generated
       File dir = new File(prmDirPathName); 

       // Create a filename filter to return match files
       CustomFilenameFilter ffCustomFilterObject = new  
                           CustomFilenameFilter(prmDirPathName, prmFileNameFragment, prmFileExtension, iFileCriteria);

       // Get the list of files
       File filelist[] = dir.listFiles(ffCustomFilterObject); 

       if (filelist != null)
       {
           // Delete each of them
           for (int idx = 0; idx < filelist.length; idx++)
           {
               filelist[idx].delete();
           }
       }
   }


   /**
    * With a null cutoff every file below the directory is returned, recursing into subdirectories
    * whatever prmScanSubDirs says.
    */
   public static ArrayList<File> getRecentFiles(String prmDirPathName, String prmRecentCutoffDate, 
                                                String prmDateFormat, boolean prmScanSubDirs)
   {
       File dir;
       IOFileFilter dirOnlyFilter = null;
       Iterator<File> fileIterator;

       ArrayList<File> result = new ArrayList<File>();
       try
       {
           dir = new File(prmDirPathName);
           if (dir.isDirectory())
           {
               if (prmRecentCutoffDate == null)
                   result = new ArrayList<File>(FileUtils.listFiles(dir, null, true));
               else
               {
                   // AgeFileFilter with acceptOlder false keeps only files modified after the
                   // parsed cutoff; an unparseable date throws and is logged, leaving the list
                   // empty.
                   AgeFileFilter dateFilter = new AgeFileFilter
                           (DateUtils.parseDate(prmRecentCutoffDate, prmDateFormat),
                                                               false /* false means "newer than given date"*/  );

                   // dirOnlyFilter is never assigned, so without subdirectory scanning a null
                   // directory filter is passed, and Commons IO then searches only the top-level
                   // directory.
                   IOFileFilter retrievalFilter = prmScanSubDirs ? TrueFileFilter.INSTANCE : dirOnlyFilter;
                   
                   fileIterator = FileUtils.iterateFiles(dir, dateFilter, retrievalFilter);
                   while (fileIterator.hasNext())
                       result.add(fileIterator.next());
               }
           }
       }
       catch (Exception e)
       {
           eTutorCommonDebugUnit.logException(fileManagerDebugOption, "getAllRecentFiles", e.getMessage(), e);
       }
       return result;
   }

   /**
    * Case-insensitive match against flashExtensions only, e.g. "SWF" gives true while "mp3" gives
    * false; a null argument gives false because equalsIgnoreCase(null) is false.
    */
   public static boolean isKnownMediaExtension(String prmFileExtension)
   {
      boolean result = false;
      for (int idx = 0; idx < flashExtensions.length; idx++)
      {
         if (flashExtensions[idx].equalsIgnoreCase(prmFileExtension))
         {
            result = true;
            break;
         }
      }
      
      return result;
   }
   
   /**
    * The stream is closed in the finally block, even when reading throws; a missing file throws
    * FileNotFoundException from the constructor.
    */
   public static byte[] readFileBytes(File prmInputFile) throws IOException
   {
      FileInputStream fileInStream = new FileInputStream(prmInputFile);
      try
      {
         byte[] fileContents = new byte[fileInStream.available()];
         fileInStream.read(fileContents);
         return fileContents;
      }
      finally
      {
         fileInStream.close();
      }
   }
   
   /**
    * Overwrites any existing file rather than appending, and Commons IO creates missing parent
    * directories.
    */
   public static void writeFileBytes(byte[] prmBinaryContents, File prmOutputFile) throws IOException
   {
      FileUtils.writeByteArrayToFile(prmOutputFile, prmBinaryContents, false);
   }
}
