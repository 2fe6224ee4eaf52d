/*
 * Re-exports drawable ids from the generated R class under a framework class, so framework code
 * can name these images without importing the app package's R. Each field is an id to pass to an
 * API such as setImageResource, not the image itself.
 */
package com.taldetia.ezappframework;

import com.taldetia.ezprism.scskkamkt.R;

/**
 * Resource ids of the framework's drawables, the R.drawable counterpart of LayoutIds and ViewIds.
 */
public final class DrawableIds {
    public static final int about_dialog_bgnd = R.drawable.about_dialog_bgnd;
    public static final int collapse_nav_bar = R.drawable.collapse_nav_bar;
    public static final int details_view_bgnd = R.drawable.details_view_bgnd;
    public static final int expand_nav_bar_bkwd = R.drawable.expand_nav_bar_bkwd;
    public static final int expand_nav_bar_fwd = R.drawable.expand_nav_bar_fwd;
    public static final int red_paint_bowl = R.drawable.red_paint_bowl;
    public static final int tab_update_connected = R.drawable.tab_update_connected;
    public static final int tab_update_not_connected = R.drawable.tab_update_not_connected;
    public static final int taldetia_logo = R.drawable.taldetia_logo;

    private DrawableIds() {}
}
