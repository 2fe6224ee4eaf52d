/*
 * Supplies the fixed choices and field rules for a user profile form and turns the entered values
 * into a UserInfo. eUserInfoItems pairs each profile field with its view ids, label, minimum input
 * length and error message. Its ordinals are also the positions of the fields in the userProfile
 * list that saveUserProfile reads. The option-list methods build picker lists from the static
 * arrays, optionally headed by a caller-supplied first entry. saveUserProfile derives a numeric
 * class code from class level and medium, builds a composite id string, and passes the UserInfo to
 * the application's validateUser.
 */
package com.taldetia.ezappframework.util;

import com.taldetia.eTutor.common.database.dbutils.CommonDatabaseTableUtils;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappmw.database.dbutils.UserInfo;

import java.util.ArrayList;

public class UserInfoHelper
{
	public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.UserInfoHelper;
	
	public enum eUserInfoItems
	{
		/**
		 * Order matters: saveUserProfile reads userProfile by these ordinals, so inserting or
		 * reordering constants shifts which list entry each field takes. The fourth argument is
		 * the minimum input length: 5 for text fields, 6 for the pincode and 10 for mobile
		 * numbers.
		 */
		eUserName	(ViewIds.userNameRowId, ViewIds.userNameTextId,
					 AppStringResourceIds.userNameLabelStrId, 5, AppStringResourceIds.inputTooShortStrId),

		eSchoolName	(ViewIds.schoolRowId, ViewIds.schoolNameTextId,
					 AppStringResourceIds.schoolNameLabelForProfileStrId, 5, AppStringResourceIds.inputTooShortStrId),

		eVillage	(ViewIds.villageRowId, ViewIds.villageTextId,
					 AppStringResourceIds.villageLabelStrId, 5, AppStringResourceIds.inputTooShortStrId),

		eTaluk		(ViewIds.talukRowId, ViewIds.talukTextId,
					AppStringResourceIds.talukLabelStrId, 5, AppStringResourceIds.inputTooShortStrId),

		eDistrict	(ViewIds.districtRowId, ViewIds.districtTextId,
					AppStringResourceIds.districtLabelStrId, 5, AppStringResourceIds.inputTooShortStrId),

		eState		(ViewIds.stateRowId, ViewIds.stateTextId,
					AppStringResourceIds.stateLabelStrId, 5, AppStringResourceIds.inputTooShortStrId),

		ePincode	(ViewIds.pincodeRowId, ViewIds.pincodeTextId,
					AppStringResourceIds.pincodeLabelStrId, 6, AppStringResourceIds.inputHasTooFewDigitsStrId),

		eMobileNum	(ViewIds.mobileNumRowId, ViewIds.mobileNumTextId,
					AppStringResourceIds.mobileNumLabelStrId, 10, AppStringResourceIds.inputHasTooFewDigitsStrId),

		/**
		 * Carries the same label, minimum length and error message as eMobileNum; only its row and
		 * text view ids differ.
		 */
		eConfirmMobileNum(ViewIds.confirmMobileNumRowId, ViewIds.confirmMobileNumTextId,
                         AppStringResourceIds.mobileNumLabelStrId, 10, AppStringResourceIds.inputHasTooFewDigitsStrId);

		private int m_nTableRowId;
		private int m_nEditTextId;
		private int m_nLabelStrId;
		private int m_nMinInputLength;
		private int m_nErrorMsgId;

		eUserInfoItems(int nTableRowId, int nEditTextId, int nLabelStrId,
					   int nMinInputLength, int nErrorMsgId)
		{
			m_nTableRowId = nTableRowId;
			m_nEditTextId = nEditTextId;
			m_nLabelStrId = nLabelStrId;
			m_nMinInputLength = nMinInputLength;
			m_nErrorMsgId = nErrorMsgId;
		}

		public int getEditTextId()
		{
			return (m_nEditTextId);
		}

		public int getErrorMsgId()
		{
			return (m_nErrorMsgId);
		}

		public int getLabelStrId()
		{
			return (m_nLabelStrId);
		}

		public int getMinInputLength()
		{
			return (m_nMinInputLength);
		}

		public int getTableRowId()
		{
			return (m_nTableRowId);
		}

	};

	/**
	 * Indexed directly by the gender argument of saveUserProfile.
	 */
	public static final String[] genderOptions = new String[]
		{
			CommonDatabaseTableUtils.eEzUserGender.USER_BOY.getGender(),
			CommonDatabaseTableUtils.eEzUserGender.USER_GIRL.getGender()
		};

	public static final String[] languageNames = new String[]
		{
			"Kannada",
			"English",
		};

	/**
	 * Parallel to languageNames: the code at each index belongs to the name at the same index.
	 */
	public static final String[] languageCodes = new String[]
		{
			"kn",
			"en",
		};
	
	public static final String[] languageNamesWithOther = new String[]
	    {
	        "Kannada",
	        "English",
	        "Other",
	    };
	
	/**
	 * getClassCode takes only the first character of the entry at the given index, so each entry
	 * must begin with its single class digit.
	 */
	public static String[] classLevels = new String[]
	    {
	        "3rd",
	        "4th",
	        "5th",
	        "6th",
	        "7th",
	        "8th",
	    };

	/**
	 * The first option is added only when it is non-null and non-empty. When one is given, the
	 * real options start at index 1, followed by the two gender values.
	 */
	public static ArrayList<String> getGenderOptions(String firstOption)
	{
	    ArrayList<String> options = new ArrayList<String>();
	    if ((firstOption != null) && (!firstOption.isEmpty()))
	    {
	        options.add(firstOption);
	    }
	    for (int i = 0; i < genderOptions.length; i++)
	    {
	        options.add(genderOptions[i]);
	    }
	    
	    return options;
	}

	
	public static UserInfo saveUserProfile(EzAppFrameworkApplication ezAppApplication,
	                                       int userId, boolean hasDetails,
	                                       int schoolClass, int medium,
	                                       int language, int gender,
	                                       ArrayList<String> userProfile)
    {
	    UserInfo user = null;
	    
	    try
	    {
	        int classCode = getClassCode(schoolClass, medium);
	        
	        String currentTime = DateUtils.formatToday("yyyy-MM-dd HH:mm:ss");
	        
            // Worked example: classCode 10305, userId 7 and name "Test User" give
            // "10305_07_Test_User". %02d pads single-digit ids to two digits.
            String userId2 = classCode + "_" + String.format("%02d", userId) + "_" +
                             userProfile.get(eUserInfoItems.eUserName.ordinal()).replace(" ", "_");

            // Without details, the gender is USER_UNKNOWN and every address and contact field is
            // an empty string; with details, they come from userProfile by ordinal.
            if(hasDetails)
            {
                // gender and language index straight into genderOptions and languageCodes, so they
                // count from the first real option, not from any leading first entry. A negative
                // language falls back to index 0; an index past the end throws, which ends in the
                // catch and a null result.
                user = new UserInfo(currentTime, classCode, userId,
                                    userProfile.get(eUserInfoItems.eUserName.ordinal()),
                                    genderOptions[gender], eTutorCommonConstants.eDeviceUserType.Learner.name(),
                                    userId2, languageCodes[(language >= 0 ? language : 0)], true,
                                    userProfile.get(eUserInfoItems.eSchoolName.ordinal()),
                                    userProfile.get(eUserInfoItems.eVillage.ordinal()),
                                    userProfile.get(eUserInfoItems.eTaluk.ordinal()),
                                    userProfile.get(eUserInfoItems.eDistrict.ordinal()),
                                    userProfile.get(eUserInfoItems.eState.ordinal()),
                                    userProfile.get(eUserInfoItems.ePincode.ordinal()),
                                    userProfile.get(eUserInfoItems.eMobileNum.ordinal()),
                                    null, null, 0);
            }
            else
            {
                user = new UserInfo(currentTime, classCode, userId,
                                    userProfile.get(eUserInfoItems.eUserName.ordinal()),
                                    CommonDatabaseTableUtils.eEzUserGender.USER_UNKNOWN.getGender(), eTutorCommonConstants.eDeviceUserType.Learner.name(),
                                    userId2, languageCodes[(language >= 0 ? language : 0)], true,
                                    "", "", "", "", "", "", "", null, null, 0);
            }
            
            // The returned user is whatever validateUser gives back, in place of the one built
            // here.
            user = ezAppApplication.validateUser(user);
	    }
	    catch (Exception ex)
	    {
	        // Any failure, including an out-of-range index or a userProfile list too short for the
	        // ordinals read, is logged and yields null instead of propagating.
	        EzAppLibraryDebugUnit.logException(debugOption, "saveProfile", ex.getMessage(), ex);
	        user = null;
	    }
	    
	    return user;
    }
	

	

	/**
	 * The names follow languageNames order, so with no first option the position picked equals the
	 * index into languageCodes that saveUserProfile uses.
	 */
	public static ArrayList<String> getLanguageOptions(String firstOption)
	{
	    ArrayList<String> options = new ArrayList<String>();
	    if ((firstOption != null) && (!firstOption.isEmpty()))
	    {
	        options.add(firstOption);
	    }
	    for (int i = 0; i < languageNames.length; i++)
	    {
	        options.add(languageNames[i]);
	    }
	    
	    return options;
	}
	

    /**
     * Same as getLanguageOptions but built from languageNamesWithOther, whose third entry "Other"
     * has no matching entry in languageCodes.
     */
    public static ArrayList<String> getLanguageOptionsWithOther(String firstOption)
    {
        ArrayList<String> options = new ArrayList<String>();
        if ((firstOption != null) && (!firstOption.isEmpty()))
        {
            options.add(firstOption);
        }
        for (int i = 0; i < languageNamesWithOther.length; i++)
        {
            options.add(languageNamesWithOther[i]);
        }
        
        return options;
    }

	/**
	 * Entries follow classLevels order, which is the index getClassCode expects when no first
	 * option is added.
	 */
	public static ArrayList<String> getClassLevelOptions(String firstOption)
	{
	    ArrayList<String> options = new ArrayList<String>();
	    if ((firstOption != null) && (!firstOption.isEmpty()))
	    {
	        options.add(firstOption);
	    }
	    for (int i = 0; i < classLevels.length; i++)
	    {
	        options.add(classLevels[i]);
	    }
	    
	    return options;
	}
	
    /**
     * medium 1 gives the prefix "103", medium 2 gives "100", and anything else gives "102"; then
     * "0" and the class digit are appended and the string is parsed. Example: classLevel 2 ("5th")
     * with medium 1 gives "10305", so 10305. A classLevel outside 0..5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int getClassCode(int classLevel, int medium)
    {
        String classCode = ((medium == 1) ? "103" : ((medium == 2) ? "100" : "102"));
        classCode = classCode + "0" + classLevels[classLevel].substring(0, 1);
        return (Integer.parseInt(classCode));
    }
}
