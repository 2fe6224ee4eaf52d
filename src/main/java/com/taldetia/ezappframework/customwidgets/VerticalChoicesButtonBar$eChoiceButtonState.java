package com.taldetia.ezappframework.customwidgets;

// State of the choices button
public enum VerticalChoicesButtonBar$eChoiceButtonState{
	/**
	 * There are four states; any switch over this enum must cover each one.
	 */
	eNormal, 
	eRightChoice, 
	eWrongChoice, 
	eDisabled
}
