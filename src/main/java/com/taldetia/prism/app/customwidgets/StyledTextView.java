/*
 * A NarrationTextView subclass that adds only constructors; the constructor taking a boolean
 * ignores that flag and behaves like the context-only one.
 */
package com.taldetia.prism.app.customwidgets;

import android.content.Context;
import android.util.AttributeSet;

import com.taldetia.prism.app.util.PrismDebugUnit;

public class StyledTextView extends NarrationTextView {
	
	static {
		PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.StyledTextView;
	}
	
	public StyledTextView(Context ctx) {
		super(ctx);
	}

	public StyledTextView(Context ctx, boolean b) {
		super(ctx);
	}

	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
}
