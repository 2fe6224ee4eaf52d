/*
 * Image button whose background is a plain color resource chosen from its current drawable state.
 * drawableStateChanged picks one of four color resource ids (pressed, disabled, selected, normal),
 * and the setters replace those ids for subclasses and callers.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class CustomImageButton extends ImageButton {

	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomImageButton;

	protected int pressedColorResId = android.R.color.holo_orange_light;
	protected int disabledColorResId = android.R.color.transparent;
	protected int normalColorResId = android.R.color.transparent;
	protected int selectedColorResId = android.R.color.holo_orange_light;

	public CustomImageButton(Context context) {
		super(context);
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void drawableStateChanged() {

		// Background color follows the pressed, enabled and selected state
		int colorResourceId = this.normalColorResId;
		// The order sets the priority: pressed beats disabled, and disabled beats selected. For
		// example, a pressed and selected button shows the pressed color, and a disabled selected
		// one shows the disabled color.
		if (isPressed()) {
			colorResourceId = this.pressedColorResId;
		} else if (!isEnabled()) {
			colorResourceId = this.disabledColorResId;

		} else if (isSelected()) {
			colorResourceId = this.selectedColorResId;

		} else {
			colorResourceId = this.normalColorResId;
		}

		// The background is reset on every state change, even when the chosen id has not changed.
		setBackgroundResource(colorResourceId);

    super.drawableStateChanged();
	}

	@SuppressWarnings("unused")
	public void setDisabledColorResourceId(int disabledColorResourceId) {
		this.disabledColorResId = disabledColorResourceId;
	}

	@SuppressWarnings("unused")
	public void setNormalColorResourceId(int normalColorResourceId) {
		this.normalColorResId = normalColorResourceId;
	}

	/**
	 * The setters only store the id, so a new color appears at the next drawable state change, for
	 * example after refreshDrawableState.
	 */
	public void setPressedColorResourceId(int pressedColorResourceId) {
		this.pressedColorResId = pressedColorResourceId;
	}

	@SuppressWarnings("unused")
	public void setSelectedColorResourceId(int selectedColorResourceId) {
		this.selectedColorResId = selectedColorResourceId;
	}

} /** end of class */
