package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;

// An image span for an embedded image, optionally with explicit width and height.
public class CustomImageSpan extends HtmlImageSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.CustomImageSpan;

	private int imageId = -1;
	private int width = -1;
	private int height = -1;
	private boolean available = true;

	// Creates a span for an image resource with the given dimensions and image ID.
	public CustomImageSpan(Context context, int resourceId, int width, int height, int imageId)
	{
		// The width and height given here are used as the exact bounds, without applying the
		// display scale.
		super(context, resourceId, 1);
		this.width = width;
		this.height = height;
		this.imageId = imageId;
	}

	public CustomImageSpan(Context context, int resourceId, int width, int height)
	{
		this(context, resourceId, width, height, 0);
	}

	public CustomImageSpan(Context context, Uri uri)
	{
		// Width and height stay -1 here, so getDrawable scales the image to fit instead.
		super(context, uri, 0);
	}

	/**
	 * Inserts an object replacement character, padded with spaces, at the given position and
	 * attaches a new image span to it.
	 */
	public static CustomImageSpan insertImage(Context context, HtmlSpannable text, int end, int resourceId,
			int imageId)
	{
		 // Inserts three characters (space, object replacement character, space), and the span
		 // covers all three.
		 text.insert(end, " \uFFFC ");
		 // The image's width and height are taken from DisplayDimens.itemPadding and itemMargin.
		 CustomImageSpan imageSpan = new CustomImageSpan(context, resourceId, DisplayDimens
		 .itemPadding, DisplayDimens.itemMargin, imageId);
		
		 // Apply the image span to the character sequence.
		 text.setSpan(imageSpan, end, end + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return imageSpan;
	}
	
	@Override
	public String getLabel()
	{
		// Label made of the type, width and height attributes of this span
		StringBuilder label = new StringBuilder(256);
		label.append(HtmlAttrib.typeAttrib.toString());
		label.append("=\"");
		label.append(eTutorCommonConstants.eTutorHtmlAttribs.customimage.name());
		label.append("\" ");
		label.append(HtmlAttrib.widthAttrib.toString());
		label.append("=\"");
		label.append(width);
		label.append("\" ");
		label.append(HtmlAttrib.heightAttrib.toString());
		label.append("=\"");
		label.append(height);
		label.append("\"");
		
		return label.toString();
	}

	// Scales the drawable by the display scale and fits it within the given maximum size.
	public static Drawable scaleToFit(Drawable result, int imageWidth, int imageHeight, int maxWidth, int maxHeight)
	{

		// If image dimensions are not passed in, use
		// the default values of the underlying resource itself.
		if (imageWidth <= 0 || imageHeight <= 0)
		{
			imageWidth = result.getIntrinsicWidth();
			imageHeight = result.getIntrinsicHeight();
		}
		
		// Scale so that image is appropriately sized for device display
		EzPrismApp instance = EzPrismApp.getInstance2();
		float scale = instance.getDisplayScale();
		// The compound assignment truncates back to int.
		imageWidth *= scale;
		imageHeight *= scale;

		// If the image is wider or taller than allowed, shrink it keeping its aspect ratio.
		float aspectRatio = (float) imageWidth / (float) imageHeight;
		// Width is checked first; height is then clamped if it still does not fit. Example:
		// 200x100 at scale 1.5 gives 300x150, aspect 2.0; with maxWidth 240 it becomes 240x120.
		if (imageWidth > maxWidth)
		{
			imageWidth = maxWidth;
			imageHeight = (int) ((float) imageWidth / aspectRatio);
		}
		if (imageHeight > maxHeight)
		{
			imageHeight = maxHeight;
			imageWidth = (int) ((float) imageHeight * aspectRatio);
		}

		// Change bounds of the drawable
		
		result.setBounds(0, 0, imageWidth, imageHeight);

		return result;
	}

	@Override
	public boolean isClickable()
	{
		// Becomes false for good once getDrawable has fallen back to the default icon.
		return available;
	}

	public int getImageId()
	{
		return imageId;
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
			// A size is used as given only when both values are positive; otherwise the image is
			// scaled from its intrinsic size.
			if (width > 0 && height > 0)
			{
				drawable.setBounds(0, 0, width, height);
				return drawable;
			}
			else
			{
				scaleToFit(drawable, width, height, DisplayScale.scaledWidth, DisplayScale.scaledHeight);
			}
		}
		
		return drawable;
	}
}
