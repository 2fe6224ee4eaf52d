package com.taldetia.ezappframework.customwidgets;

/** Holder of the nested VerticalChoicesButtonBar types. */
public class VerticalChoicesButtonBar
{
	// State of the choices button
	public enum eChoiceButtonState{
		/**
		 * There are four states; any switch over this enum must cover each one.
		 */
		eNormal, 
		eRightChoice, 
		eWrongChoice, 
		eDisabled
	}
}
