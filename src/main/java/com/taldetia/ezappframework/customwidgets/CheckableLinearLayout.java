/*
 * Lets a LinearLayout act as a Checkable row by handing its checked state to a CheckedTextView
 * child. After inflation, onFinishInflate scans the direct children and keeps a reference to the
 * CheckedTextView it finds, and isChecked, setChecked and toggle forward to it. Before inflation
 * finishes, or when there is no such child, isChecked returns false and the setters do nothing.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CheckableLinearLayout;

	private CheckedTextView checkedTextView;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		if( checkedTextView != null) return(checkedTextView.isChecked());
		return(false);
	}

	public void onFinishInflate() {
	    super.onFinishInflate();
	    final int childCount = getChildCount();
	    // Only direct children are scanned, and if there are several CheckedTextViews the last one
	    // wins.
	    for (int i = 0; i < childCount; ++i) {
	      final View child = getChildAt(i);
	      if (child instanceof CheckedTextView) {
	        checkedTextView = (CheckedTextView) child;
	      }
	    }
	  }

	  public void setChecked(boolean checked) {
	    if (checkedTextView != null) {
	      checkedTextView.setChecked(checked);
	    }
	  }

	  public void toggle() {
		    if (checkedTextView != null) {
		      checkedTextView.toggle();
		    }
		  }
}
