/*
 * LinearLayout that lowers the width its parent offers to maxWidth before the normal measure pass;
 * the cap starts from DisplayDimens.maxLayoutWidth.
 */
package com.taldetia.prism.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldetia.ezappframework.updater.DisplayDimens;

/**
 * A LinearLayout whose width is limited to a maximum width.
 */
public class MaxWidthLinearLayout extends LinearLayout {
  static {
    PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.MaxWidthLinearLayout;
  }
  
  
  private int maxWidth;

  public MaxWidthLinearLayout(Context context, AttributeSet params) {
    super(context, params);
    maxWidth = DisplayDimens.maxLayoutWidth;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
    // A cap of zero or less turns clamping off, and the parent's measure mode is kept, so an offer
    // of 1200 under a cap of 800 measures at 800.
    if (maxWidth > 0 && maxWidth < oldWidth) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
          MeasureSpec.getMode(widthMeasureSpec));
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Sets the maximum width of the linear layout.
   * 
   * @param width
   */
  public void setMaxWidth(int width) {
    maxWidth = width;
  }
}
