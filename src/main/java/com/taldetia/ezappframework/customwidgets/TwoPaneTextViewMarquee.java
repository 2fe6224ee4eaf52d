package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.updater.DisplayDimens;

/**
 * This is a titled scroll list of TwoPaneTextView rows. Formatting set through the setters is
 * stored and applied to each row added afterwards; rows already added keep their old formatting.
 */
public class TwoPaneTextViewMarquee extends LinearLayout {

	private LinearLayout container = null;
	/**
	 * Each flag decides whether the matching stored value is applied to new rows.
	 */
	private boolean hasPadding, hasTypefaceStyles, hasColors, hasTextSize;
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;
	private int leftTypefaceStyle, rightTypefaceStyle, leftColor, rightColor, textSizeUnit;
	private float textSize;
	private boolean textViewsCreated = false;

	private Context context;

	/**
	 * Weight of left pane
	 * If its value is greater than 0, then left and right pane width is computed according to the weight
	 */
	private float leftPaneWeight = -1f;

	/**
	 * Widths of text panes. If we create the layout on run-time, we dont have any meta information of widths
	 * So, set it manually
	 */
	private int leftWidth = -1;
	/**
	 * A width of -1 means unset.
	 */
	private int rightWidth = -1;

	/**
	 * This will create a layout with a scrollview and a title
	 */
	public TwoPaneTextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);

		// call initLayout()
		initLayout(context);

	}

	public TwoPaneTextViewMarquee(Context context) {
		super(context);

		// call initLayout()
		initLayout(context);
		
	}

	/**
	 * inflate with this view as root attaches the layout and returns this view, so container
	 * refers to this view.
	 */
	private void initLayout(Context context){
		// Store the context.
		this.context = context;

		// Inflate the layout
		container = (LinearLayout) inflate(context, LayoutIds.scroll_view_with_title_layout, this);
	}

	/**
	 * Adds a new row of text with no special formatting options
	 */
	public void addPane(String leftValue, String rightValue){		
		addPaneWithOptions(leftValue, rightValue, false, false);
	}

	/**
	 * Adds a single row of text to the linear layout in scroll view
	 */
	public void addPaneWithOptions(String leftValue, String rightValue,
			boolean setNonMarquee, boolean alignRightBorder) {		

		// Without the scroll layout no row is added, and the call returns silently.
		LinearLayout layout = (LinearLayout) container.findViewById(ViewIds.scroll_view_layout_id);
		if(null == layout){
			return;
		}

		// A new row is needed here
		TwoPaneTextView textTwoPaneView = new TwoPaneTextView(context);
		// The left pane always marquees. setMarquee(false) targets the right pane, so
		// setNonMarquee makes the right pane marquee as well.
		textTwoPaneView.setMarquee(true);

		if(setNonMarquee){
			textTwoPaneView.setMarquee(false);
		}

		// The row is attached before formatting, and its inner layout is then found by id within
		// the row.
		layout.addView(textTwoPaneView);

		// Apply the padding to the row
		if(hasPadding){
			LinearLayout twoPaneLayout = (LinearLayout) textTwoPaneView.findViewById(ViewIds.TwoPaneTextLayoutId);
			twoPaneLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);			
		}

		if(hasTypefaceStyles){
			textTwoPaneView.setPaneTypefaceStyle(true, leftTypefaceStyle);
			textTwoPaneView.setPaneTypefaceStyle(false, rightTypefaceStyle);
		}

		if(hasColors){
			textTwoPaneView.setPaneTextColor(true, leftColor);
			textTwoPaneView.setPaneTextColor(false, rightColor);
		}

		if(hasTextSize){
			textTwoPaneView.setPaneTextSize(textSize, textSizeUnit);
		}

		// Use the weight if set, else the explicit widths
		if(leftPaneWeight > 0){
			textTwoPaneView.setLeftPaneWeight(leftPaneWeight);
		}		
		else{
			if(leftWidth >=0 || rightWidth >=0){
				textTwoPaneView.setPaneWidths(leftWidth, rightWidth);
			}
		}

		// Set the text
		String[] payload = new String[]{leftValue, rightValue};
		// If either value is empty, the row stays in the list with no text.
		textTwoPaneView.setText(payload);

		if(alignRightBorder){
			// Right justify the text
			textTwoPaneView.setPaneGravity(false, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			// Right-aligned text keeps a tenDp gap from the right border.
			textTwoPaneView.setPanePadding(false, 0, 0, DisplayDimens.tenDp, 0);
		}
	}

	/**
	 * Hides the title
	 */
	public void hideTitle(){
		TextView titleTextView = (TextView) findViewById(ViewIds.titleViewId);
		titleTextView.setVisibility(View.GONE);		
	}

	/**
	 * Returns whether text views were added
	 */
	public boolean isTextViewsCreated() {
		// addPane never sets this flag; callers keep it up to date through setTextViewsCreated.
		return textViewsCreated;
	}

	/**
	 * Sets colors of left, right pane
	 */
	public void setPaneColors(int leftColor, int rightColor){
		this.hasColors = true ;
		this.leftColor = leftColor;
		this.rightColor = rightColor;
	}

	/**
	 * Sets typeface styles like bold, italics of left, right pane
	 */
	public void setPaneTypefaceStyles(int leftStyle, int rightStyle){
		this.hasTypefaceStyles = true;
		this.leftTypefaceStyle = leftStyle;
		this.rightTypefaceStyle = rightStyle;
	}

	/**
	 * Sets the widths of the panes. A negative width leaves that pane unchanged.
	 */
	public void setPaneWidths(int leftWidth, int rightWidth){
		// Negative values are ignored, so a width once set cannot be returned to -1 here.
		if(leftWidth >= 0){
			this.leftWidth = leftWidth;
		}

		if(rightWidth >= 0){
			this.rightWidth = rightWidth;
		}
	}

	/**
	 * Sets the title
	 */
	public void setTitleRes(int titleId, int titleColor){
		String title = context.getText(titleId).toString();
		setTitle(title, titleColor);
	}

	/**
	 * Sets the title
	 */
	public void setTitle(String title, int titleColor){
		TextView titleTextView = (TextView) findViewById(ViewIds.titleViewId);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14.0f);
		titleTextView.setText(title);
		titleTextView.setTextColor(titleColor);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The background goes on the inflated root child rather than on this view.
		getChildAt(0).setBackgroundResource(resid);
	}

	/**
	 * Sets the weight of left and right pane, so that the width of children panes is relative to this view
	 * @param weight Float value between 0 and 1
	 */
	public void setLeftPaneWeight(float weight){
		leftPaneWeight = weight;
	}

	/**
	 * Sets the text size of the panes of rows added afterwards; a negative unit means pixels.
	 */
	public void setTextSizes(int unit, float textSize){
		this.hasTextSize = true;
		this.textSizeUnit = (unit < 0) ? TypedValue.COMPLEX_UNIT_PX : unit;
		this.textSize = textSize;
	}

	public void setTextViewsCreated(boolean textViewsCreated) {
		this.textViewsCreated = textViewsCreated;
	}




}
