/*
 * Holds a chart's visual settings: background color and bitmap, axis and title colors, title and
 * unit text, grid visibility and stroke widths. ReportChartView creates one in configure, fills it
 * through the setters and reads it while drawing.
 */
package com.taldetia.ezappframework.util.xychart;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

public class ChartAttributes {

  private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.ChartAttributes;
  
  private Bitmap backgroundBitmap;

  private boolean gridVisible = false;
  /**
   * The unit is appended after every point value that ReportChartView.drawPointValue draws.
   */
  private String title = "X", unit = "";
  private int backgroundColor = 0xFFFFFF80, axisColor = Color.BLACK, titleColor = Color.BLACK;
  /**
   * These package-private widths are read directly by ReportChartView and have no setters; they
   * are copied from the DisplayDimens static values when the object is created, so later changes
   * to DisplayDimens do not reach an existing instance.
   */
  float axisStrokeWidth = DisplayDimens.scaleStepLarge, gridStrokeWidth = DisplayDimens.scaleStepSmall,
                                          textStrokeWidth = DisplayDimens.scaleStepMedium;

  
  /**
   * @param backgroundColor the backgroundColor to set
   */
  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  
  //TODO: Modify design to remove 'set' -- avoid mutability.
  public int getAxisColor() {
    return axisColor;
  }
  
  public int getTitleColor() {
    return titleColor;
  }
  
  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
  }

  /**
   * @return the backgroundBitmap
   */
  public Bitmap getBackgroundBitmap() {
    return backgroundBitmap;
  }
  
  /**
   * @return the backgroundColor
   */
  public int getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * @return the unit
   */
  public String getUnit() {
    return unit;
  }

  /**
   * @param unit the unit to set
   */
  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title;
  }
  
  public void setGridWidth(int gridWidth) {
    // The grid width is not used.
  }
  
  /**
   * ReportChartView.onDraw draws grid lines only when this returns true.
   */
  public boolean isGridVisible() {
    return gridVisible;
  }
  
  public void setGridVisible(boolean gridVisible) {
    this.gridVisible = gridVisible;
    
  }
  
}
