/*
 * ScrollView whose interception of touch events from its children can be switched off, so a child
 * keeps receiving the gesture instead of the scroll view taking it over. Interception is on by
 * default; when it is off, onInterceptTouchEvent returns false without running the ScrollView
 * logic.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVerticalScrollView extends ScrollView {

	private boolean interceptTouchEnabled = true;

	public CustomVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		if(interceptTouchEnabled) return super.onInterceptTouchEvent(event);
		return false;
	}
	
	public void setInterceptTouchEvent(boolean status) {
		interceptTouchEnabled = status;
	}
} /** end of class */
