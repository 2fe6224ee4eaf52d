package com.taldetia.eTutor.common.ezprismutils;

    /**
     * Constants are lower-case with underscores; name() returns exactly this spelling, so renaming
     * one changes its text.
     */
    public enum EzPrismCommonConstants$eConfigNodes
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
