/*
 * Holds the value of one table cell whose kind is picked at construction: plain text, a list of
 * choices with its text, or a check state.
 */
package com.taldetia.eTutor.common.utils;

public class DataModelForCell {
	//------------------------------------------------------------------------------------------------
	//  Debug
	//------------------------------------------------------------------------------------------------
	private static eTutorCommonDebugUnit.eDebugOptionInClass	s_eDebugOption = eTutorCommonDebugUnit.eDebugOptionInClass.DataModelForCell;


	public enum TableCellTypeEnum {
		Text,
		Choices,
		CheckBox;
	}
	private String text = "";
	private Boolean checked = Boolean.FALSE;
	private String choiceText;
	private String[] choices;

	public DataModelForCell() {
	}

	public DataModelForCell(TableCellTypeEnum tableCellType, Boolean includeLink, String text, 
				String[] choices) {
		// Only the fields for the chosen kind are set; the others keep their defaults, so a
		// Choices cell has text "" and checked false, and a Text cell has null choices.
		switch(tableCellType){
		case Text:
			this.text = text;
			break;
		case Choices:
			this.choiceText = text;
			this.choices = choices;
			break;
		case CheckBox:
			// For a check box, the includeLink argument becomes the checked state.
			this.checked = includeLink;
			break;
		default:
			throw new IllegalArgumentException("Invalid params provided for table cell creation");
		}
	}

	public String getText() {
		return text;
	}

	public boolean isChecked() {
		return checked;
	}

	public String[] getChoices() {
		return choices;
	}

	public String getChoiceText() {
		return choiceText;
	} 
 }
