package com.taldetia.prism.mw.htmlManager;

import android.content.Context;
import android.net.Uri;
import android.text.style.ImageSpan;

/**
 * Base image span of the html manager. Derived classes supply the label and whether the image is clickable.
 */
public abstract class HtmlImageSpan extends ImageSpan
{
    // Constructor
    public HtmlImageSpan(Context con, int resId, int alignment)
    {
        // alignment is ALIGN_BOTTOM or ALIGN_BASELINE from DynamicDrawableSpan, and it is passed
        // straight to ImageSpan.
        super(con, resId, alignment);
    }

    // Constructor
    public HtmlImageSpan(Context con, Uri uri, int alignment)
    {
        super(con, uri, alignment);
    }

    public abstract String getLabel();

    public abstract boolean isClickable();
}
