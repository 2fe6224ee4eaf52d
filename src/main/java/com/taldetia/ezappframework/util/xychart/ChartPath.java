/*
 * Groups a list of chart points with an id and a ChartMarkerStyle built from the given colours.
 * Only the constructor sets style, points and id.
 */
package com.taldetia.ezappframework.util.xychart;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

public class ChartPath {

  // For debug - class-level debugging option
  private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.PathOnChart;
  
  private ChartMarkerStyle style;
  private ArrayList<ChartPoint> points;

  // ID assigned to the path
  private int pathId = -1;

  public ChartPath(ArrayList<ChartPoint> chartPathPoints, int color, int pointColor, int pathId) {
    ChartMarkerStyle style = new ChartMarkerStyle();
    
    style.setColor(color);
    style.setPointColor(pointColor);  

    this.style = style;
    // The caller's list is stored, not copied. Changes made through that reference or through
    // getPoints therefore show in this path.
    points = chartPathPoints;
    this.pathId = pathId;
  }

  public ChartMarkerStyle getStyle() {
    return style;
  }

  public int getPathId() {
    return pathId;
  }

  public ArrayList<ChartPoint> getPoints() {
    return points;
  }

}
