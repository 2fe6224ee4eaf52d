package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

/**
 * Text view where text is vertically aligned
 */
public class VerticalTextView extends TextView {
	// Flag to display the text topdown or bootom up
	private boolean textTopDown = false;

	// Debugging option of this class
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.VerticalTextView;

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {		
		TextPaint textPaint = getPaint();
		// Text is always drawn black with a stroke of width DisplayDimens.zoomMax, whatever text
		// colour was set.
		textPaint.setColor(Color.BLACK);
		textPaint.setTypeface(getTypeface());
		textPaint.setTextSize(getTextSize());
		textPaint.setStrokeWidth(DisplayDimens.zoomMax);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.drawableState = getDrawableState();

		canvas.save();

		// Rotate the view to draw text vertically
		if(textTopDown){
			// Top-down shifts right by the width and rotates 90 degrees clockwise. Bottom-up
			// shifts down by the height and rotates 90 degrees counter-clockwise.
			canvas.translate(getWidth(), 0);
			canvas.rotate(90);
		}
		else{
			canvas.translate(0, getHeight());
			canvas.rotate(-90);
		}

		// Offset the text by the padding
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with swapped specs and then swapping the result makes the view's width the
		// rotated text's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth()) ;
	}

	/**
	 * Sets whether the text is to displayed in topdown manner or bootom up
	 * @param textTopDown True for top down, only applied if the gravity is vertical
	 */
	public void setTextTopDown(boolean textTopDown){		
		// Top-down is kept only for vertical gravity; otherwise text reverts to bottom-up.
		this.textTopDown = Gravity.isVertical(getGravity()) ? textTopDown : false;		
	}
}
