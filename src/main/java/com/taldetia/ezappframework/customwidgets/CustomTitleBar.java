package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * Title bar holding a single styled text view
 */
public class CustomTitleBar extends LinearLayout {

	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomTitleBar;

	private TextView titleView = null;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupViews(context);
	}

	/**
	 * Inflates the title layout and adds it as the only child. The text is 12 pt white in the app
	 * typeface.
	 */
	private void setupViews(Context context) {

		View titleBar = View.inflate(context, LayoutIds.custom_title_bar, null);
		this.addView(titleBar);
		titleView = (TextView) titleBar.findViewById(ViewIds.textValue);
		titleView.setTypeface(EzAppFrameworkApplication.getInstance().getTypeface());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
		titleView.setTextColor(Color.WHITE);
	}

	/**
	 * Create custom title bar with with passed text id
	 * 
	 * @param context
	 * @param resourceId
	 * @return the new title bar
	 */
	public static CustomTitleBar createWithResource(Context context, int resourceId) {
		
		CustomTitleBar titleBar = new CustomTitleBar(context);
		// toString drops any styling in the string resource.
		setTitleText(titleBar, context.getText(resourceId).toString());
		return(titleBar);
	}

	/**
	 * Create custom title bar with passed text
	 * 
	 * @param context
	 * @param text
	 * @return the new title bar
	 */
	public static CustomTitleBar createWithText(Context context, String text) {
		
		CustomTitleBar titleBar = new CustomTitleBar(context);
		setTitleText(titleBar, text);
		return(titleBar);
	}
	
	/**
	 * Find a custom title bar in the passed view and set the title.
	 * 
	 * @param parent
	 * @param resourceId
	 * @return the title bar, or null if parent is null
	 */
	public static CustomTitleBar findInView(View parent, int resourceId) {
		
		CustomTitleBar titleBar = null;
		
        if( parent != null) {

        	// Looks up the fixed ViewIds.titleBar id; resourceId is the title string, not a view
        	// id. If that view is missing, the error is logged and null is returned.
        	titleBar=(CustomTitleBar) parent.findViewById(ViewIds.titleBar);
        	setTitleText(titleBar, parent.getContext().getText(resourceId).toString());
        	
        }
        
        return(titleBar);
	}

	/**
	 * Set text on the passed title bar view
	 * 
	 * @param titleBar
	 * @param text
	 */
	private static void setTitleText(CustomTitleBar titleBar, String text) {
		
        // A null bar is logged with a stack trace instead of throwing.
        if( titleBar != null ) {
            titleBar.getTitleTextView().setText(text);
        } else {
            EzAppLibraryDebugUnit.logException(debugOption, "setTitleText", "Null pointer for title bar view", new Exception());
        }
	}

	public TextView getTitleTextView(){
		return titleView;
	}
	
	/**
	 * Used by the static factories and builds the same child views as the XML constructor.
	 */
	public CustomTitleBar(Context context) {
		super(context);
		setupViews(context);
	}

} /** end of class */
