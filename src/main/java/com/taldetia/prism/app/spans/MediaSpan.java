/*
 * Image span for an audio or video item. The constructor picks a speaker icon when
 * EzPrismApp.isAudioResource reports the URI as audio, and a play-video icon otherwise.
 * getDrawable sizes that icon to the fixed media dimensions, and getSource returns the URI as a
 * string.
 */
package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;

public class MediaSpan extends HtmlImageSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.CustomMediaSpan;
	private Uri uri = null;

	public MediaSpan(Context context, Uri uri)
	{
		
		// The icon is chosen once here from the URI; the uri field is only ever set in this
		// constructor, so the icon and the source always agree.
		super(context, EzPrismApp.isAudioResource(uri) ? R.drawable.speaker : R.drawable.play_video,
					0);
		
		this.uri = uri;
	}

	@Override
	public String getLabel()
	{
		StringBuilder label = new StringBuilder(256);
		label.append(HtmlAttrib.typeAttrib.toString());
		label.append("=\"");
		label.append(eTutorCommonConstants.eTutorHtmlAttribs.media.name());
		label.append("\"");
		return label.toString();
	}

	@Override
	public Drawable getDrawable()
	{
		Drawable result = super.getDrawable();
		// Bounds ignore the icon's own size, so both icons are drawn at DisplayScale.mediaWidth by
		// mediaHeight.
		result.setBounds(0, 0, DisplayScale.mediaWidth, DisplayScale.mediaHeight);
		return result;
	}

	@Override
	public String getSource()
	{
		return uri.toString();
	}

	@Override
	public boolean isClickable()
	{
		return true;
	}
}
