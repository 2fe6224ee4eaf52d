package com.taldetia.eTutor.common.ezprismutils;

    /**
     * Constants are lower-case with underscores; name() returns exactly this spelling, so renaming
     * one changes its text.
     */
    public enum EzPrismCommonConstants$eAddUserListAttribs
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
