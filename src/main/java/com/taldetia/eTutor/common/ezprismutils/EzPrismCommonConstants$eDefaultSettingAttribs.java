package com.taldetia.eTutor.common.ezprismutils;

    /**
     * Constants are lower-case; name() returns exactly this spelling, so renaming one changes its
     * text.
     */
    public enum EzPrismCommonConstants$eDefaultSettingAttribs
    {
        locale,
        info_category,
        syllabus,
        standard,
        semester
    }
