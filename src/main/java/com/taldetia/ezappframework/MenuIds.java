package com.taldetia.ezappframework;

/**
 * Resource ids of the framework's menus.
 */
public final class MenuIds {
    /**
     * This is the only menu id, and it sits above every layout id.
     */
    public static final int options_menu = 2131427328;
}
