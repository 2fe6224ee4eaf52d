/*
 * TextView that builds its text from pieces, each in its own foreground color. The pieces are held
 * in one SpannableStringBuilder, created empty at construction, and appendColoredText adds text
 * plus a color span and optionally pushes the builder back into the view.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * Extended text view allowing text with multiple colors.
 */
public class MultiColorTextView extends TextView {
	
	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.MultiColorTextView;

	private SpannableStringBuilder builder;

	public MultiColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	/**
	 * Set an empty spannable text on the text view
	 */
	private void initText() {
		builder = new SpannableStringBuilder();

		setText(builder, BufferType.SPANNABLE);
	}

	public void appendColoredText(String text, int foreGroundColor, boolean update) {

		// Null or empty text is ignored, so no zero-length span is ever added.
		if(text != null && !text.isEmpty()) {

			int lengthBefore = builder.length();
			builder.append(text);
			int lengthAfter = builder.length();
			// The span covers exactly the appended range. For example, appending "cde" to "ab"
			// colors positions 2 to 5, and the exclusive flags keep text inserted later at either
			// edge from taking this color.
			builder.setSpan(new ForegroundColorSpan(foreGroundColor), lengthBefore, lengthAfter, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The view is re-set from the builder only when update is true, so several pieces can
			// be appended with false and shown together by a final call with true.
			if(update) {
				setText(builder, BufferType.SPANNABLE);
			}
		}
	}
} /** end of class */
