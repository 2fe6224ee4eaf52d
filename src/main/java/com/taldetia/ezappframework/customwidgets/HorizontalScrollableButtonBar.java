package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * <b>Layout:</b><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;horizontal scroll view;<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;linear layout (to hold the buttons);<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;buttons.<br>
 * <b>IDs:</b><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;The buttons are numbered from 1 in the order they are added (this<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;can cause issues if buttons are added/deleted later on)<br>
 * <b>Click:</b><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;If no long click listener is set, a long click will be treated as a click<br>
 *
 */
public class HorizontalScrollableButtonBar extends HorizontalScrollView implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * -1 means nothing is selected. Ids are the 1-based child positions set by addButton.
	 */
	private int selectedTag = -1;
	private int selectedId = -1;
	
	private OnButtonClickListener onButtonClickedListener = null;
	private OnButtonLongClickListener onButtonLongClickedListener = null;

	private LinearLayout buttonContainer = null;
	private LinearLayout.LayoutParams buttonParams = null;
	
	private boolean selectable = true;
	private boolean allowReselect = false;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public HorizontalScrollableButtonBar(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}

	/**
	 * Updates the selected button id and tag and calls the click listener
	 *   if the button is not selected yet or allowReselect is true. Makes the button selected if selectable.
	 */
	private void handleButtonClick(View button) {

		// The tag is the Integer set in addButton; a button without one throws here.
		int tag = (Integer) button.getTag();
		int tmpId = button.getId();
		
		/** Call onClick function only if allowReselect is true or selected a new button */
		if(allowReselect || tmpId != selectedId) {

			// The old button is cleared before the new one is set, so reselecting the same button
			// leaves it selected.
			if(selectedId != -1) {
				setButtonSelected(selectedId, false);
			}
			
			// When not selectable, no button is highlighted, but the id and tag are still stored
			// and the listener still fires.
			if(selectable) {
				setButtonSelected(tmpId, true);
			}
			
			selectedId = tmpId;
			selectedTag = tag;
				
			if (onButtonClickedListener != null) {
				onButtonClickedListener.onButtonClick(tag);
			}
		}
	}

	/** Set button selected */
	private void setButtonSelected(int id, boolean selected) {
		
		// Id n is the child at index n-1. This holds only while buttons are appended and none are
		// removed.
		ImageButton button = (CustomImageButton)buttonContainer.getChildAt(id - 1);
		
		if(button != null) {
			button.setSelected(selected);
		}
	}

	/**
	 * Clear all buttons
	 */
	public void clearButtons() {
		
		// Does nothing before initButtonBar has created the container.
		if (buttonContainer != null) {
			buttonContainer.removeAllViews();
			selectedId = -1;
			selectedTag = -1;
		}
	}
	
	/**
	 * Add a button showing the given image
	 * 
	 * @param context		Context
	 * @param resID			Resource ID of the image to be used
	 * @param ID			Tag of the button
	 * @return				The button generated
	 */
	public CustomImageButton addButton(Context context, int resID, int ID) {
		
		// initButtonBar must run first, because it creates the container and the shared button
		// params.
		CustomImageButton newBtn = new CustomImageButton(context);

		newBtn.setLayoutParams(buttonParams);
		newBtn.setPadding(0, 0, 0, 0);
		
		newBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		newBtn.setAdjustViewBounds(true);
		newBtn.setImageResource(resID);
		
		// Next 1-based position, so the third button gets id 3.
		newBtn.setId(buttonContainer.getChildCount() + 1);
		newBtn.setTag(ID);
		
		newBtn.setOnClickListener(this);
		newBtn.setLongClickable(true);
		newBtn.setOnLongClickListener(this);
		
		buttonContainer.addView(newBtn);
		
		return newBtn;
	}
	
	/**
	 * Make a button bar based on the inputs
	 * 
	 * @param context		Context
	 * @param buttonWidth	Width of each button
	 * @param buttonHeight	Height of each button
	 * @param firstMargin	Left margin of each button
	 * @param lastMargin	Right margin of each button
	 * @param gravity		Gravity of each button
	 * @param selectable	true if selectable (otherwise it is like a simple list with tag)
	 * @param reselectable	true if a selected button can be selected again
	 */
	public void initButtonBar(Context context, int buttonWidth, int buttonHeight, int firstMargin, int lastMargin, int gravity, boolean selectable, boolean reselectable) {

		// Call only once: a HorizontalScrollView holds a single child, so adding a second
		// container throws IllegalStateException.
		buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonContainer.setLayoutParams(containerLayoutParams);
		
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		
		this.selectable = selectable;
		allowReselect = reselectable;
				
		addView(buttonContainer);

		buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		// Every button gets both margins, so neighbours are firstMargin + lastMargin apart.
		buttonParams.leftMargin = firstMargin;
		buttonParams.rightMargin = lastMargin;
		buttonParams.gravity=gravity;
	}
	
	/**
	 * Set button with specific tag selected.
	 * 
	 * @param tag				tag of the button to select
	 * @param changeFocus		if true, the tag is updated. Otherwise only the button selection/background is updated.
	 */
	public void selectButtonByTag(int tag, boolean changeFocus) {

		if(buttonContainer != null) {

			ImageButton newButton =  (CustomImageButton) buttonContainer.findViewWithTag(tag);

			if(newButton != null) {

				// With changeFocus false the button is deselected and the stored id and tag are
				// left unchanged. The click listener is never called from here.
				if(changeFocus && selectedId != -1) {
					setButtonSelected(selectedId, false);
				}
				newButton.setSelected(changeFocus);

				if(changeFocus) {
					selectedTag = tag;
					selectedId = newButton.getId();
				}
			}
		}
	}
	
	public int getSelectedButtonTag() {
		return selectedTag;
	}
	
	@Override
	public void onClick(View v) {

		handleButtonClick(v);
	}

	@Override
	public boolean onLongClick(View v) {
		
		boolean consumed = false;
		
		if (onButtonLongClickedListener != null) {
			
			// The current selection is dropped, but selectedTag keeps its old value. The
			// listener's return value decides whether the press is consumed. Without a listener,
			// the long press goes through the click path and is consumed.
			int tag = (Integer) v.getTag();
			
			if (selectedId != -1) {
				setButtonSelected(selectedId, false);
				selectedId = -1;
			}
			
			consumed = onButtonLongClickedListener.onButtonLongClick(tag);

		} else {
			
			handleButtonClick(v);
			consumed = true;
		}
		
		return consumed;
	}

	/**
	 * Callback function called when a button is pressed
	 * 
	 */
	public interface OnButtonClickListener {
		void onButtonClick(int tag);
	}

	/**
	 * Callback function called when a button is long pressed
	 * 
	 */
	public interface OnButtonLongClickListener {
		boolean onButtonLongClick(int tag);
	}

	/**
	 * Sets the on button clicked listener.
	 * 
	 * @param listener
	 *            the new on button clicked listener
	 */
	public void setOnButtonClickedListener(OnButtonClickListener listener) {
		onButtonClickedListener = listener;
	}

	/**
	 * Sets the on button long clicked listener.
	 *
	 * @param listener
	 *            the new on button long clicked listener
	 */
	public void setOnButtonLongClickedListener(OnButtonLongClickListener listener) {
		onButtonLongClickedListener = listener;
	}
}
