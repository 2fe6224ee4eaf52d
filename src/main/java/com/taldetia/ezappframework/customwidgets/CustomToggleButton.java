package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.taldetia.ezappframework.DrawableIds;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class CustomToggleButton extends ToggleButton {

	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.CustomToggleButton;
	
	/**
	 * Until setLabels or setLabelsAndBackgrounds is called, all three states share one drawable
	 * and both texts are empty.
	 */
	private CharSequence textOn = "";
	private CharSequence textOff= "";
	private int checkedBackground = DrawableIds.red_paint_bowl;
	private int uncheckedBackground = DrawableIds.red_paint_bowl;
	private int longClickBackground = DrawableIds.red_paint_bowl;
	private boolean longClicked = false;
	
	public CustomToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Set off/on texts and selected/not selected backgrounds
	 * @param textOff
	 * @param textOn
	 * @param disSelectedBackground
	 * @param selectedBackground
	 */
	public void setLabels(CharSequence textOff, CharSequence textOn, int disSelectedBackground, int selectedBackground) {
		// The long-click background falls back to the same default drawable.
		setLabelsAndBackgrounds(textOff, textOn, disSelectedBackground, selectedBackground, DrawableIds.red_paint_bowl);
	}
	
	/**
	 * Set off/on texts & respective backgrounds
	 * @param textOff
	 * @param textOn
	 * @param disSelectedBackground
	 * @param selectedBackground
	 * @param longClickBackground
	 */
	public void setLabelsAndBackgrounds(CharSequence textOff, CharSequence textOn, int disSelectedBackground, int selectedBackground, int longClickBackground) {
		this.textOff = textOff;
		this.textOn = textOn;
		this.uncheckedBackground = disSelectedBackground;
		this.checkedBackground = selectedBackground;
		this.longClickBackground = longClickBackground;
		// Shows the unchecked background at once, whatever the current checked state. The next
		// drawable state change picks the matching one.
		setBackgroundResource(disSelectedBackground);
	}

	/**
	 * Whether the button is in the long-clicked state.
	 * @return true if long clicked
	 */
	public boolean isLongClicked() {
		return(longClicked);
	}

	@Override
	public void drawableStateChanged() {
		
		// Long-clicked beats checked, which beats unchecked.
		if (longClicked) {
			setBackgroundResource(longClickBackground);
		} else if(isChecked()) {
			setBackgroundResource(checkedBackground);
		} else {
			setBackgroundResource(uncheckedBackground);
		}
		
		super.drawableStateChanged();
	}

	/**
	 * Override parent text off function.
	 */
	@Override
	public CharSequence getTextOff() {
		return(textOff);
	}

	/**
	 * Override parent text on function.
	 */
	@Override
	public CharSequence getTextOn() {
		return(textOn);
	}

	public void setLongClicked(boolean longClicked) {

		this.longClicked = longClicked;
		// Setting true does not refresh, so the long-click background only appears at the next
		// drawable state change. Clearing the state refreshes at once.
		if(!longClicked) {
			/**
			 * Refresh so the background reflects the cleared long-click state.
			 */
			refreshDrawableState();
		}
		
	}

	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
	}

	public void setTextOn(CharSequence textOn){
		this.textOn = textOn;
	}
	
} /** end of class */
