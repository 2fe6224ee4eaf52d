/*
 * Holds the drawing attributes for one chart path: two colours that can be set, and four sizes
 * taken from DisplayDimens text sizes that can only be read. ChartPath creates one instance per
 * path and sets both colours on it. Several getters use different names from the fields they read.
 * For example, getTextStrokeWidth returns textMarkerSize.
 */
package com.taldetia.ezappframework.util.xychart;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class ChartMarkerStyle {

  // For debug - class-level debugging option
  private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.PathAttributes;

  // Variables used for drawing the path
  private int pointColor = 255;
  /**
   * Returned by getLineColor and replaced by setColor.
   */
  private int color = 0xFF0000;
  /**
   * Returned by getLineWidth. borderWidth below is returned by getPointStrokeWidth.
   */
  private float strokeWidth = DisplayDimens.baseTextSizeSmall;
  private float borderWidth = DisplayDimens.baseTextSizeLarge;
  private float markerSize = DisplayDimens.baseTextSizeMedium;
  private float textMarkerSize;

  public ChartMarkerStyle() {
    textMarkerSize = DisplayDimens.baseTextSizeXLarge;
  }

  public int getLineColor() {
    return color;
  }

  public int getPointColor() {
    return pointColor;
  }

  public float getLineWidth() {
    return strokeWidth;
  }

  public float getTextStrokeWidth() {
    return textMarkerSize;
  }

  public float getMarkerSize() {
    return markerSize;
  }

  public float getPointStrokeWidth() {
    return borderWidth;
  }

 /*************************** Setters - public *******************************/

 public void setColor(int color) {
   this.color = color;
 }


  public void setPointColor(int pointColor) {
   this.pointColor = pointColor;
  }


}
