/*
 * A horizontal row that pairs a Button acting as the check mark with a StyledTextView label, both
 * built in code. The checked flag lives here and is shown by giving the button one of two stored
 * background resources. Clicks on the button toggle the flag, while setChecked and
 * setBackgroundDrawables set state and repaint through updateBackground. setCheckedAndDrawable and
 * setButtonDrawable paint an arbitrary resource instead, which lasts until the next toggle or
 * repaint.
 */
package com.taldetia.prism.app.customwidgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;

public class CustomCheckBox extends LinearLayout implements View.OnClickListener {

	static {
		PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.CustomCheckBox;
	}
	
	private Context context;
	private StyledTextView text;
	private Button button;
	private boolean checked = false;
	private int checkedBackground;
	private int uncheckedBackground;
	
	public CustomCheckBox(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context ) {		
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		button = new Button(this.context);
		addView(button);
		button.setId(100);
		button.setOnClickListener(this);
		
		// addView has already given the button the LinearLayout default params, so this cast
		// normally succeeds and the else branch is only a fallback.
		LayoutParams layoutParams = (LayoutParams)button.getLayoutParams();
		if ( layoutParams!=null ) {
			layoutParams.width = DisplayDimens.itemPadding;
			layoutParams.height = DisplayDimens.itemMargin;
		} else {
			layoutParams = new LayoutParams(DisplayDimens.itemPadding, DisplayDimens.itemMargin);
		}
		button.setLayoutParams(layoutParams);
		
		text = new StyledTextView(this.context,false);
		addView(text);
		text.setId(101);
		// Set text properties here like width, height, margin etc.
		layoutParams = (LayoutParams)text.getLayoutParams();
		if ( layoutParams!=null ) {
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// The margins offset the label from the button by the scaled display amounts.
		layoutParams.leftMargin = DisplayScale.x;
		layoutParams.topMargin = DisplayScale.y;
		text.setLayoutParams(layoutParams);
	}
	
	private void updateBackground() {		
		if(checked) {
			this.button.setBackgroundResource(checkedBackground);
		} else {
			this.button.setBackgroundResource(uncheckedBackground);
		}
	}

	/**
	 * The first argument to attachListeners is always passed as null; only the action and
	 * selection listeners come from the caller.
	 */
	public void setLabel(NarrationTextView.ActionListener onActionClickListener, NarrationTextView.SelectionListener onSelectionClickListener) {
		text.attachListeners(null, onActionClickListener, onSelectionClickListener);
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setBackgroundDrawables(int resIdUnchecked, int resIdChecked) {
		uncheckedBackground = resIdUnchecked;
		checkedBackground = resIdChecked;
		updateBackground();
	}
	
	/**
	 * updateBackground is not called here, so the shown resource may not match the checked flag
	 * until the next click or setChecked call.
	 */
	public void setCheckedAndDrawable(boolean checked, int resId) {
		this.checked = checked;
		setButtonDrawable(resId);		
	}
	
	public void setLabelHtml(String htmlText, boolean forNarration) {
		if( forNarration ) {
			text.setHtmlForNarration(htmlText);
		} else {
			text.setHtmlPlain(htmlText, true);	
		}		
	}
	
	@Override
	public void onClick(View v) {		
		// Toggles the flag and repaints directly, for example checked true becomes false with the
		// unchecked background.
		if( checked ) {
			this.checked = false;
			// Uncheck the button
			this.button.setBackgroundResource(uncheckedBackground);
		} else { // Not checked
			this.checked = true;
			// check the button
			this.button.setBackgroundResource(checkedBackground);
		}
	}

	public void setAllowNarration(boolean allowNarration)
	{
		this.text.setAllowNarration(allowNarration);
	}
	
	public void setButtonDrawable(int resId) {
		this.button.setBackgroundResource(resId);
	}
	
	public void setChecked( boolean checked ) {
		this.checked = checked;
		updateBackground();
	}

	/**
	 * Only the button's clickability changes, so a non-clickable box keeps its label's listeners
	 * working but can no longer toggle.
	 */
	@Override
	public void setClickable(boolean clickable) {

		this.button.setClickable(clickable);
	}		
	
    public void setTextIsSelectable(boolean selectable) {
    	text.setTextIsSelectable(selectable);
    }


}
