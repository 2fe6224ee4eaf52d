/*
 * Image span shown as a fixed play icon for a math animation. getSource returns the animation file
 * name passed to the constructor, isClickable is always true, and getLabel returns an empty
 * string.
 */
package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;

public class MathAnimationSpan extends HtmlImageSpan
{
	@SuppressWarnings("unused")
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.MathAnimationSpan;
	private String source = null;

	public MathAnimationSpan(Context context, String animationFile)
	{
		super(context, R.drawable.play_math_animation, 0);
		source = animationFile;
	}

	

	@Override
	public Drawable getDrawable()
	{
		Drawable result = super.getDrawable();
		// Bounds come from the icon's own intrinsic size with no display scaling, unlike the
		// drawing and custom image spans.
		result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
		return result;
	}

	@Override
	public String getSource()
	{
		return source;
	}

	@Override
	public String getLabel()
	{
		return "";
	}

	@Override
	public boolean isClickable()
	{
		return true;
	}
}
