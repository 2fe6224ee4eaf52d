package com.taldetia.eTutor.common.ezprismutils;

    /**
     * Constants are lower-case; name() returns exactly this spelling, so renaming one changes its
     * text.
     */
    public enum EzPrismCommonConstants$eCommonAttribs
    {
        name,
        value,
        id,
        arg1,
        arg2,
        arg3
    }
