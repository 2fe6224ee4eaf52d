/*
 * Provides an image span for a drawing loaded from a URI. getDrawable scales the superclass
 * drawable to the display limits, or falls back to the app's default icon when nothing loads.
 * After that fallback, isClickable reports false.
 */
package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;

public class DrawingSpan extends HtmlImageSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass
	debugOption = PrismDebugUnit.eDebugOptionInClass.CustomDrawingSpan;

	/**
	 * Starts true and is set false only when getDrawable finds no drawable; nothing sets it back
	 * to true.
	 */
	private boolean available = true;

    public DrawingSpan(Context context, Uri uri)
    {
    	super(context, uri, 0);
    }
    
	@Override
	public String getLabel()
	{
		// Label made of the type attribute naming this span's kind
		StringBuilder label = new StringBuilder(256);
		label.append(HtmlAttrib.typeAttrib.toString());
		label.append("=\"");
		label.append(eTutorCommonConstants.eTutorHtmlAttribs.drawing.name());
		label.append("\"");
		return label.toString();
	}

	@Override
	public Drawable getDrawable()
	{
		Drawable drawable = super.getDrawable();
		if (drawable == null)
		{
			EzPrismApp app = EzPrismApp.getInstance2();
			drawable = app.getDefaultIcon();
			available = false;
		}
		else
		{
			// Passing -1 for both sizes makes scaleToFit start from the drawable's intrinsic size
			// before it applies the display scale and clamps to the maximums.
			CustomImageSpan.scaleToFit(drawable, -1, -1, DisplayScale.scaledWidth, DisplayScale.scaledHeight);
		}

		return drawable;
	}

	@Override
	public boolean isClickable()
	{
		return available;
	}

}
