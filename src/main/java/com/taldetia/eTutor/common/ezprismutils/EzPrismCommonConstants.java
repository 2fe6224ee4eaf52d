/*
 * Lists fixed sets of names for config nodes and user, default-setting, common and OTA attributes.
 * None of these enums has fields or methods, so each constant gives only its name() and its
 * ordinal().
 */
package com.taldetia.eTutor.common.ezprismutils;

/** Holder of the nested EzPrismCommonConstants types. */
public class EzPrismCommonConstants
{
	    /**
	     * info_category, syllabus and standard also appear in eDefaultSettingAttribs. Those are
	     * separate enum types, so their constants are not equal to each other.
	     */
	    public enum eAddUserListAttribs
	    {
	        info_category,
	        syllabus,
	        standard,
	        user_type,
	        user_gender,
	        first_name,
	        first_name_english,
	        last_name,
	        last_name_english,
	        roll_number,
	        user_id,
	        enabled
	    }

	    public enum eCommonAttribs
	    {
	        name,
	        value,
	        id,
	        arg1,
	        arg2,
	        arg3
	    }

	    /**
	     * The constants are declared in this order, which sets each one's ordinal().
	     */
	    public enum eConfigNodes
	    {
	        default_setting,
	        feature_control,
	        start_activity,
	        standards_supported,
	        chapter_id_ranges,
	        semester_one,
	        semester_two,
	        test_selector,
	        tts,
	        ota_update
	    }

	    public enum eDefaultSettingAttribs
	    {
	        locale,
	        info_category,
	        syllabus,
	        standard,
	        semester
	    }

	    public enum eOtaUpdateAttribs
	    {
	        server_addr
	    }
}
