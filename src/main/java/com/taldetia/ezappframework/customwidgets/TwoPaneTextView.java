package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.LayoutIds;
import com.taldetia.ezappframework.ViewIds;
import com.taldetia.ezappframework.updater.DisplayDimens;

/**
 * CustomView to create left, right pane
 */
public class TwoPaneTextView extends LinearLayout{

	/**
	 * Both panes are looked up once in initViews, and every setter below uses them. The inflated
	 * layout must therefore supply both ids.
	 */
	private TextView leftPane = null;
	private TextView rightPane = null;

	public TwoPaneTextView(Context context) {
		super(context);

		// Init the controls
		initViews(context);
	}

	public TwoPaneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Init the controls
		initViews(context);
	}

	private void initViews(Context context) {

		// Inflate the layout
		inflate(context, LayoutIds.two_pane_text_view, this);

		// Retrieve the singleton instance of the application context.
		EzAppFrameworkApplication ezAppFrameworkApplication = EzAppFrameworkApplication.getInstance();

		// Get this layout's child views
		leftPane = (TextView) findViewById(ViewIds.leftTextPaneId);
		// The left pane starts bold and the right pane plain, both in the application typeface at
		// 12pt.
		leftPane.setTypeface(ezAppFrameworkApplication.getTypeface(), Typeface.BOLD);
		leftPane.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.0f);
		// No extra spacing is added; line height is scaled by the DisplayDimens.zoomMin
		// multiplier.
		leftPane.setLineSpacing(0.0f, DisplayDimens.zoomMin);

		rightPane = (TextView) findViewById(ViewIds.rightTextPaneId);
		rightPane.setTypeface(ezAppFrameworkApplication.getTypeface());
		rightPane.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12.0f);
		rightPane.setLineSpacing(0.0f, DisplayDimens.zoomMin);
	}

	/**
	 * Sets alignment of left/ right pane
	 */
	public void setPaneGravity(boolean leftPaneGravity, int gravityFactor){
		if(leftPaneGravity){
			leftPane.setGravity(gravityFactor);
		}
		else{
			rightPane.setGravity(gravityFactor);
		}
	}

	/**
	 * Sets the padding around a pane
	 */
	public void setPanePadding(boolean leftPanePadding, int left, int top, int right, int bottom){
		// true selects the left pane and false the right pane. The same rule holds for the other
		// boolean pane setters.
		TextView pane = leftPanePadding ? leftPane : rightPane;
		pane.setPadding(left, top, right, bottom);
	}

	/**
	 * Sets text color of left/ right pane
	 */
	public void setPaneTextColor(boolean leftPaneColor, int color){
		if(leftPaneColor){
			leftPane.setTextColor(color);
		}
		else{
			rightPane.setTextColor(color);
		}
	}

	/**
	 * Sets typeface style of left/ right pane
	 */
	public void setPaneTypefaceStyle(boolean leftPaneColor, int textStyle){
		// Retrieve the singleton instance of the application context.
		EzAppFrameworkApplication ezAppFrameworkApplication = EzAppFrameworkApplication.getInstance();

		if(leftPaneColor){
			leftPane.setTypeface(ezAppFrameworkApplication.getTypeface(), textStyle);
		}
		else{
			rightPane.setTypeface(ezAppFrameworkApplication.getTypeface(), textStyle);
		}
	}

	/**
	 * Sets the widths of the panes. A negative width leaves that pane unchanged.
	 */
	public void setPaneWidths(int leftWidth, int rightWidth){
		// A negative width is skipped, so passing -1 for one pane changes only the other.
		if(leftWidth >= 0){
			leftPane.getLayoutParams().width = leftWidth;
		}

		if(rightWidth >= 0){
			rightPane.getLayoutParams().width = rightWidth;
		}
	}

	/**
	 * Sets text size of left/right pane
	 */
	public void setPaneTextSize(float textSize, int unit){
		leftPane.setTextSize(unit, textSize);
		rightPane.setTextSize(unit, textSize);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// The background goes on the first child (the inflated root), not on this LinearLayout
		// itself.
		getChildAt(0).setBackgroundResource(resid);
	}

	/**
	 * Sets the weight of left and right pane, so that the width of children panes is relative to this view
	 * @param weight Float value between 0 and 1
	 */
	public void setLeftPaneWeight(float weight){
		// Adjust width of left pane
		LayoutParams lP = (LayoutParams) leftPane.getLayoutParams();
		// The two weights always sum to 1, e.g. a weight of 0.3 gives the right pane 0.7.
		lP.width = 0;
		lP.weight = weight;
		leftPane.setLayoutParams(lP);

		LayoutParams rP = (LayoutParams) rightPane.getLayoutParams();
		rP.width = 0;
		rP.weight = 1.0f - weight;
		rightPane.setLayoutParams(rP);
	}

	/**
	 * Displays the text as marquee in either left or right pane	 
	 * @param left Boolean to choose whether to display in left pane. If false, marquee is set on right pane
	 */
	public void setMarquee(boolean left){
		TextView pane = left ? leftPane : rightPane;
		pane.setSingleLine(true);
		pane.setHorizontallyScrolling(true);			
		pane.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 keeps the marquee scrolling indefinitely.
		pane.setMarqueeRepeatLimit(-1);
	}

	/**
	 * Sets text in left and right pane
	 * @param values String array containing text corresponding to left and right pane
	 */
	public void setText(String[] values){
		// If either string is empty, both panes keep their previous text.
		if(values == null || values.length< 2 || values[0].isEmpty() || values[1].isEmpty())   {
			return;
		}
		leftPane.setText(values[0]);
		rightPane.setText(values[1]);
		// A marquee only scrolls while its view is selected, and only the left pane is selected
		// here.
		leftPane.setSelected(true);
	}


}
