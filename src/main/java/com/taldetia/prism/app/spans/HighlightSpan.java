/*
 * Background-colour span for a highlighted range that also holds a Bookmark and a
 * ForegroundColorSpan supplied by the caller. It only stores and returns them, so attaching or
 * removing the foreground span is up to the caller.
 */
package com.taldetia.prism.app.spans;

import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.Bookmark;

public class HighlightSpan extends BackgroundColorSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.HighlightSpan;

	private Bookmark marker = null;
	// Foreground span paired with this highlight
	private ForegroundColorSpan foregroundSpan = null;

	public HighlightSpan(int color, Bookmark marker, ForegroundColorSpan foregroundSpan)
	{
		super(color);
		this.marker = marker;
		this.foregroundSpan = foregroundSpan;
	}

	public ForegroundColorSpan getForegroundSpan()
	{
		return foregroundSpan;
	}

	public Bookmark getMarker()
	{
		return marker;
	}
}
