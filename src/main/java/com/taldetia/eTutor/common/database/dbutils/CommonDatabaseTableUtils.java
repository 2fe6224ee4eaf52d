package com.taldetia.eTutor.common.database.dbutils;

import app.crypto.CryptoManager;

import com.taldetia.eTutor.common.utils.CustomFilenameFilter;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.common.utils.ZipUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.common.utils.eTutorCommonDebugUnit;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Helpers shared by the database code: format helpers, packing and unpacking of encrypted database
 * containers, and enums for app commands and user gender.
 */
public class CommonDatabaseTableUtils {

    public static final eTutorCommonDebugUnit.eDebugOptionInClass debugOption = eTutorCommonDebugUnit.eDebugOptionInClass.CommonDatabaseTableUtils;

    /**
     * For example, ("%s_tbl", "Ab", "C", "D") gives "abcd_tbl". A null argument becomes the text
     * "null". A format with more than one specifier throws MissingFormatArgumentException.
     */
    public static String formatWithLowerCase(String strFormat, String strArg1, String strArg2, String strArg3) {
        // Since format string has 1 arg, we need to build a string of all args.
        String strBldStr = (strArg1 + strArg2 + strArg3).toLowerCase();

        strFormat = String.format ( strFormat, strBldStr );

        return strFormat;
    }

    public static String formatLower(String strFormat, String strArg) {
        // strArg must not be null, or toLowerCase throws NullPointerException.
        strArg = strArg.toLowerCase();

        strFormat = String.format ( strFormat, strArg );

        return strFormat;
    }


    /*
     * Create .enc type database: the container is zipped and the zip is encrypted.
     * The intermediate zip file is deleted afterwards.
     *
     * Returns
     *      The newly created .enc database full filename
     */
    public static String packAndEncryptDatabase ( String strDatabaseDatName ,
                                                  String strDatabaseContainerDir,
                                                  String strDestDirectoryPath,
                                                  eTutorCommonConstants.eTutorDataType eDataType )
            throws IOException, InvalidKeyException, InvalidParameterSpecException, BadPaddingException,
            IllegalBlockSizeException {

        // Create the Zip file
        String strDatabaseZip = FilenameUtils.concat(strDestDirectoryPath, (strDatabaseDatName + "zip") );
        // No dot is added before "zip" or "enc", so the name must already end in one. For example,
        // "lessons." gives "lessons.zip" and "lessons.enc". Any file left at the zip path is
        // removed first.
        FileManagerUtils.deleteFile(strDatabaseZip);

        ZipUtils.zipFileTo(strDatabaseContainerDir, strDatabaseZip, false);

        // Encrypt this and make the final .enc file
        String strDatabaseEnc = FilenameUtils.concat(strDestDirectoryPath, (strDatabaseDatName + "enc"));
        FileManagerUtils.deleteFile(strDatabaseEnc);

        // unpackDatabase always passes ezPrism and the .enc filename minus "enc" for the type and
        // name arguments. If this call throws, the intermediate zip stays on disk.
        CryptoManager.encryptFile( new File(strDatabaseZip), new File(strDatabaseEnc), eDataType, strDatabaseDatName, (strDatabaseEnc + " encryption failed") );

        // Now delete the original .zip part
        FileManagerUtils.deleteFile(strDatabaseZip);

        // Return success
        return strDatabaseEnc;

    }


    /* Unpacks an Encrypted database containing multiple files into a container directory and returns
     * the first matching File in the container.
     *     Returns:
     *          null in case of failure while dis-assembling
     *          File (full path) of the first database part in case of success
     */
    public static File unpackDatabase(File fileDatabaseEnc, File destContainerDirectory) {
        // Returns null if the path is not a file, if no part file is found after unzipping, or if
        // any exception occurs. Exceptions are logged, never rethrown.
        File returnValue = null;

        try {

            if (fileDatabaseEnc.isFile()) {

                // Get the filename from the path given
                String strTemplateDatabaseDat = fileDatabaseEnc.getName();
                // Only the trailing "enc" is removed, and the dot is kept. For example,
                // "lessons.enc" gives "lessons.", the prefix of both "lessons.zip" and the part
                // files "lessons.p...".
                strTemplateDatabaseDat = StringUtils.removeEnd(strTemplateDatabaseDat, "enc");

                eTutorCommonDebugUnit.logMessage(debugOption, "unpackEncDatabase", "Started dis-assembly of " + strTemplateDatabaseDat);

                // Unpack the ENC file
                final File templateDatabaseZip = new File(destContainerDirectory, (strTemplateDatabaseDat + "zip"));
                // The decrypted zip is not deleted afterwards; it stays in the container
                // directory.
                FileManagerUtils.deleteFile(templateDatabaseZip.getAbsolutePath());
                CryptoManager.decryptFileToFile(fileDatabaseEnc, templateDatabaseZip,
                                            eTutorCommonConstants.eTutorDataType.ezPrism,
                                            strTemplateDatabaseDat, true);

                // Filenames of the database element files start with the database name followed by "p"
                CustomFilenameFilter dbPartFilesFilter =
                                new CustomFilenameFilter(destContainerDirectory.getAbsolutePath(),
                                        strTemplateDatabaseDat + "p", null, false) ;

                // First delete any existing files
                File[] existingDatabaseParts = destContainerDirectory.listFiles(dbPartFilesFilter);
                // Old parts are removed first so the listing after unzipping holds this archive's
                // parts. listFiles gives null if the directory cannot be read. A failed delete()
                // is ignored, and that part is then listed again.
                if (existingDatabaseParts != null) {
                    for (int jOuterLoop = 0; jOuterLoop < existingDatabaseParts.length; jOuterLoop++) {
                        existingDatabaseParts[jOuterLoop].delete();
                    }
                }

                // Unzip the Database and now we have the files
                ZipUtils.unzipFile( templateDatabaseZip.getAbsolutePath(), destContainerDirectory.getAbsolutePath() );

                // Load up this content
                File[] newDatabaseParts = destContainerDirectory.listFiles(dbPartFilesFilter);
                // listFiles guarantees no order, so "first" means the first one the file system
                // returned.
                if ((newDatabaseParts != null) && (newDatabaseParts.length > 0)) {
                    returnValue = newDatabaseParts[0];
                    eTutorCommonDebugUnit.logMessage(debugOption, "unpackEncDatabase", "Completed dis-assembly of " + strTemplateDatabaseDat);
                }

            }
        }
        catch (Exception excp) {
            eTutorCommonDebugUnit.logException(debugOption,  "unpackEncDatabase", excp.getMessage(), excp);
        }
        return returnValue;
    }


    /** Commands supported by EzApp **/
    public enum eEzAppCommands {
        APP_CODE           ("AppCode"),
        GPS_COORDINATES    ("GpsCoordinates"),

        CRITICAL_INFO      ("CriticalInfo"),
        MARKET_DEV_INFO    ("MarketDeviceInfo"),

        ALLOW_DATE_CHANGE  ("AllowDateChange"),
        INCR_UPDATE        ("IncrUpdate"),
        DELETE_CONTENT     ("DeleteContent"),

        EZTAB_USER_DB_RESET ("EzTabUserDbReset"),
        EZTAB_UNLOCK_DEVICE ("EzTabUnlockDevice"),

        ;

        private String m_strCommand;


        // Constructor
        eEzAppCommands(String strDbCommand) {
            m_strCommand = strDbCommand;
        }

        // Return the command
        public String getCommand() {
            return m_strCommand;
        }

        /*
         * Given a command in the form of string, returns the corresponding command enum
         * (compared ignoring case), or null if none matches
         */
        public static eEzAppCommands getEzAppCommand(String strCommand) {
            // The loop checks every value without stopping, so if two commands matched ignoring
            // case, the last one would win. A null argument matches nothing and gives null.
            eEzAppCommands enReplyCommand = null;
            eEzAppCommands eEzAppCommandLocal[] = eEzAppCommands.values();
            for (eEzAppCommands eTrainingDetailsItemsTmp : eEzAppCommandLocal) {
                if ( eTrainingDetailsItemsTmp.getCommand().equalsIgnoreCase(strCommand) ) {
                    enReplyCommand = eTrainingDetailsItemsTmp;
                }
            }

            return enReplyCommand;
        }
    }


    /**
     * User gender as BOY, GIRL or UNKNOWN
     */
    public enum  eEzUserGender {
        USER_BOY            ("Boy",  "He",   "His",   "ವಿದ್ಯಾರ್ಥಿ"),
        USER_GIRL           ("Girl", "She",  "Her",   "ವಿದ್ಯಾರ್ಥಿನಿ"),
        /**
         * UNKNOWN uses the same English and Kannada words as GIRL, in line with the female default
         * used below.
         */
        USER_UNKNOWN        ("Unknown", "She",  "Her",   "ವಿದ್ಯಾರ್ಥಿನಿ"),


        ;

        // User Gender as BOY, GIRL or UNKNOWN
        private String m_strGender ;

        // He/She, His/Her
        private String m_strPronounStrEng ;
        private String m_strPossessiveStrEng ;

        // Student/Student - for use in Sentences
        private String m_strStudentStrKn ;

        // Constructor to set the appropriate strings to be placed at correct place in apt sentences
        eEzUserGender(String strGender, String strPronounStr, String strPossessiveStr, String strStudentStr) {
            m_strGender = strGender ;

            m_strPronounStrEng = strPronounStr ;
            m_strPossessiveStrEng = strPossessiveStr ;

            m_strStudentStrKn = strStudentStr ;
        }

        // Gender of the Student (is User) as "Boy", "Girl" or "Unknown"
        public String getGender() { return m_strGender; }


        // Return the Kannada student word or the English possessive depending on the gender
        // Default is Female
        public static String getPossessiveStr(String strGender, boolean bGetKannada) {
            String returnString = eEzUserGender.USER_GIRL.getPossessiveStrEng();
            if (bGetKannada == true) {
                returnString = eEzUserGender.USER_GIRL.getStudentStrKn();
            }

            // The comparison with "Boy" is case-sensitive. Any other value, including "Unknown" or
            // "boy", gives the GIRL strings, and a null strGender throws NullPointerException.
            // With bGetKannada the student word is returned, not a possessive.
            if ( strGender.equals( eEzUserGender.USER_BOY.getGender()) ) {
                returnString = eEzUserGender.USER_BOY.getPossessiveStrEng();
                if (bGetKannada == true) {
                    returnString = eEzUserGender.USER_BOY.getStudentStrKn();
                }
            }

            return returnString;
        }

        // String of pronoun (he/she) based on the gender
        // Default is Female
        public static String getPronounEngStr(String strGender) {
            String returnString = eEzUserGender.USER_GIRL.getPronounStrEng();

            // Same case-sensitive match with "Boy" as in getPossessiveStr. A null strGender throws
            // NullPointerException.
            if ( strGender.equals( eEzUserGender.USER_BOY.getGender()) ) {
                returnString = eEzUserGender.USER_BOY.getPronounStrEng();
            }

            return returnString;
        }


        public String getPronounStrEng() { return m_strPronounStrEng; }

        public String getPossessiveStrEng() {
            return m_strPossessiveStrEng;
        }

        public String getStudentStrKn() {
            return m_strStudentStrKn;
        }
    }

}
