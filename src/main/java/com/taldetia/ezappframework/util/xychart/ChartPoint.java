/*
 * Holds one chart point: the current x and y, which setters can move, plus the coordinates it was
 * created with, an index and optional text rows. Both constructors copy x and y into the original
 * fields once. getOriginalX and getOriginalY therefore keep the creation values after setX or
 * setY.
 */
package com.taldetia.ezappframework.util.xychart;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

public class ChartPoint {

  // For debug - class-level debugging option
  private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.PointOnChart;

  // Coordinates the point was created with; they stay when X or Y change
  private float originalX = 0;
  private float originalY = 0;

  // Text rows attached to the point
  private ArrayList <ArrayList<String>> rows = null;

  private int index = 0;

  private float x = 0;
  private float y = 0;

  /**
   * Rows stay null when the three-argument constructor is used, so getRows then returns null.
   */
  public ChartPoint(float x, float y, int index, ArrayList<ArrayList<String>> rows ) {
    this(x, y, index);
    this.rows = rows;
  }

  public ChartPoint(float x, float y, int index) {
    this.x = x;
    this.y = y;
    originalX = x;
    originalY = y;
    this.index = index;
  }

  /********************** GETTERS - PUBLIC **************************/
  public float getOriginalX() {
    return originalX;
  }

  public float getOriginalY() {
    return originalY;
  }

  public ArrayList<ArrayList<String>> getRows() {
    return rows;
  }

  public int getIndex() {
    return index;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }
  /********************** SETTERS- PUBLIC ***************************/

  public void setRows(ArrayList<ArrayList<String>> rows) {
    // Stores the given list itself rather than a copy. Passing null makes getRows return null.
    this.rows = rows;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }

}
