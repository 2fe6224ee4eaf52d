package com.taldetia.eTutor.common.ezprismutils;

    /**
     * The single constant's name() is the text server_addr; renaming it changes that text.
     */
    public enum EzPrismCommonConstants$eOtaUpdateAttribs
    {
        server_addr
    }
