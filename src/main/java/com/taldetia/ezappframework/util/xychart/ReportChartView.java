/*
 * Custom view that draws one or more series of ChartPoints as lines or bars, with a baseline, an
 * optional grid, point markers, value labels, end-of-axis dates and a title, and opens a popup
 * listing a point's rows when that point is touched. configure must run first, because it creates
 * the Paint and ChartAttributes, sets the bottom padding and registers the touch listener, and
 * onDraw draws nothing while the Paint is null. setData then rewrites every point in place from
 * data units to pixels and stores the spans and scales that onDraw, onMeasure and onTouch reuse.
 * The scales are computed from displayWidth and displayHeight at that moment, so the setters for
 * these must be called before setData.
 */
package com.taldetia.ezappframework.util.xychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.AppStringResourceIds;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.TwoPaneTextViewMarquee;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

public class ReportChartView extends View implements View.OnTouchListener {

	  public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.ReportChartView;
	  
	  private boolean drawLines = true;
	  private boolean showTitle = false;
	  
	  private ChartAttributes chartAttributes;
	  private CustomPopupWindow popup = null;
	  private boolean popupShowing = false;
	  private int popupType = 1;
	  private int popupStyle = 0;
	  /**
	   * After setData, each point's X is a pixel offset from originX and its Y is an absolute
	   * pixel row.
	   */
	  private ArrayList<ChartPath> series;
	  private float originX, xLabelX, xAxisY, plotRight, plotLeft, plotBottomY, plotBottom, plotTop;
	  private float paddingBottom, paddingTop, plotHeight, plotWidth;
	  
	  /**
	   * X spans in data units to the left and right of xOrigin, and Y spans below and above zero,
	   * all stored as magnitudes by setData.
	   */
	  private float positiveSpan = 0;
	  private float negativeSpan = 0;
	  private float yPositiveSpan = 0;
	  private float yNegativeSpan = 0;
	  
	  private static float epsilon = 9.259259e-08F;
	  /**
	   * setData recomputes xScale whenever the plot width it gives plus the margins does not equal
	   * displayWidth.
	   */
	  private float xScale = ReportChartView.epsilon;
	  private float yScale = 0;
	  
	  /**
	   * These -1 values are passed straight to CustomPopupWindow.createWithRows until
	   * setPopupOptions replaces them.
	   */
	  private int popupHeight = -1;
	  private int popupWidth = -1;
	  private int popupPadding = -1;
	  
	  private float leftMargin, rightMargin;
	  private Paint paint = null;
	  private int displayHeight = 0, displayWidth = 0;
	  private boolean showXAxisValues = false;
	  private boolean showPointValues = false;
	  
	  private int marqueeOffsetX = -1;
	  private int marqueeOffsetY = -1;
	  private float popupOffset = 0;
	  
	  public ReportChartView(Context context, AttributeSet attrs) {
		    super(context, attrs);
		    
		    // The default display size comes from the display dimensions and can be changed through the setters
		    displayHeight = DisplayDimens.dialogHeight;
		    displayWidth = DisplayDimens.dialogWidth;
		    // The chained assignment sets every margin, padding and plot bound to 0 until
		    // configure and setData fill them in.
		    leftMargin = paddingTop = paddingBottom = rightMargin = plotLeft = plotTop = plotRight = plotBottom = plotHeight = plotWidth = 0;
	  }

	  /**
	   * show the popup
	   * @param chartPoint
	   * @param popupTitleId - Its text will show as the first row of text
	   */
	  private void showPointPopup(ChartPoint chartPoint, int popupTitleId) {
		  
		  Context context = this.getContext();
		  // A title id of zero or less gives a popup without a title row.
		  String popupTitle = popupTitleId > 0 ? context.getText(popupTitleId).toString() : null;
		  popup = CustomPopupWindow.createWithRows(context, popupTitle, chartPoint.getRows(),
				  popupWidth, popupHeight, popupPadding, popupOffset,
				  popupType,  popupStyle);
          if (popup != null) {
        	  View contentView = popup.getContentView();
        	  View twpMarquee = contentView.findViewById(90001);
        	  if ( twpMarquee instanceof TwoPaneTextViewMarquee){
            	  TwoPaneTextViewMarquee marquee  = (TwoPaneTextViewMarquee)twpMarquee;
        		  // The stored marquee pane widths are applied only when the popup offset is
        		  // negative and at least one of the widths is positive.
        		  if (popupOffset < 0 &&
        			  (this.marqueeOffsetX > 0 || this.marqueeOffsetY > 0)){
        			  marquee.setPaneWidths(this.marqueeOffsetX, this.marqueeOffsetY);
        		  }
        	  }
              // While popupShowing is true, onTouch refuses new touches; the dismiss listener
              // clears the flag and drops the popup reference.
              popupShowing = true;
              popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public void onDismiss() {
                      popupShowing = false;
                      popup = null;
                  }
              });
              popup.showAtLocation(this, Gravity.CENTER, 0, 0);
          }
	  } //private void showPointPopup

	  private void drawBarSeries(Canvas canvas) {
		    for (ChartPath path : series) {
		      paint.setColor(path.getStyle().getLineColor());
		      paint.setStrokeWidth(path.getStyle().getLineWidth());
		      paint.setStyle(Paint.Style.FILL);
		      // yLimit is the pixel row of the baseline, the same value drawBaseline stores in
		      // xAxisY; for example, plotTop 20, yPositiveSpan 80 and yScale 4.4 give 372.
		      float yLimit = plotTop + (yPositiveSpan * yScale);
		      
		      for (ChartPoint point : path.getPoints()) {
			    Path bar = new Path();
			        
			    float rectX = point.getX() + originX;
			    // Screen Y grows downward, so a point with a smaller Y sits above the baseline and
			    // its rectangle runs down from the point to the baseline; otherwise it runs from
			    // the baseline down to the point.
			    boolean isRectBelowYAxis = point.getY() < yLimit;
			    // Each bar is a fixed dialogPadding wide and starts at the point's X; drawPoints
			    // centers its circles on this same width.
			    float rectLen = DisplayDimens.dialogPadding; 
			    RectF rect = isRectBelowYAxis ? new RectF(rectX,            point.getY(), rectX + rectLen, yLimit) :
	                 										new RectF(rectX,            yLimit, rectX + rectLen, point.getY());
			    bar.addRect(rect, Path.Direction.CCW);
			    canvas.drawPath(bar, paint);
			  }
		    }
          } //private void drawBarSeries(Canvas canvas)
	  
	  private void drawGridLines(Canvas canvas) {
		    // xAxisY is written by drawBaseline, which onDraw calls first; a baseline at or above
		    // the top edge skips the grid.
		    if (xAxisY > 0) {
		      float d = yNegativeSpan + yPositiveSpan;
		      paint.setTextSize(DisplayDimens.tabMargin);
		      // Splits the total Y span into six integer steps. For example, span 600 and yScale
		      // 0.5 give step 100, 50 px apart, labelled 100 to 600 upward from one step above the
		      // baseline. A span under 6 gives step 0, so all six lines are drawn on the baseline.
		      int step = (int) (d / 6);	      
		      int nStepInPixels = (int) (step * yScale);
		      float ch = xAxisY - nStepInPixels;
		      int gridValue = step;
		      
		      for (int i = 0; i < 6; i++) {
		        paint.setColor(Color.WHITE);// 0xffffffff
		        paint.setStrokeWidth(chartAttributes.gridStrokeWidth);
		        canvas.drawLine(originX, ch, plotRight , ch, paint);
		        paint.setColor(Color.BLACK);// 0xff000000
		        paint.setStrokeWidth(chartAttributes.textStrokeWidth);
		        canvas.drawText(String.valueOf(gridValue), originX, ch, paint);
		        ch -= nStepInPixels;
		        gridValue += step;
		      }
		      
		    }
	  } //private void drawGridLines(Canvas canvas)
	  
	  
	  private void drawLineSeries(Canvas canvas) {
		    for (ChartPath path : series) {
		      paint.setColor(path.getStyle().getLineColor());
		      paint.setStrokeWidth(path.getStyle().getLineWidth());
		      paint.setStyle(Paint.Style.STROKE);
		      Path line = new Path();
		      // The first point is read without a check, so every series needs at least one point.
		      ChartPoint point1 = path.getPoints().get(0);
		      line.moveTo(point1.getX() + originX, point1.getY());
		      
		      for (ChartPoint point2 : path.getPoints()) {
		        // On the first pass the point is joined to itself. Because the control point
		        // equals the segment's start, each quadTo is a straight segment, and lineTo then
		        // ends at the same point.
		        line.quadTo(point1.getX() + originX, point1.getY(), point2.getX() + originX, point2.getY());
		        line.lineTo(point2.getX() + originX, point2.getY());
		        // The growing path is stroked once per point, so earlier segments are drawn again
		        // on each pass.
		        canvas.drawPath(line, paint);
		        point1 = point2;
		      }
		      
		    }
	  } //private void drawLineSeries(Canvas canvas)

	  /**
	   * draw circles and values (optional) at points
	   * @param canvas
	   */
	  private void drawPoints(Canvas canvas) {
		    // Only the series with seriesNum 1, the first in the list, gets point value labels and
		    // axis dates.
		    int seriesNum = 1;
		    
		    for (ChartPath path : series) {
		      paint.setColor(path.getStyle().getPointColor());
		      ArrayList<ChartPoint> points = path.getPoints();
		      int nPoints = points.size();
		      
		      for (int i = 0; i < nPoints; i++) {
		        ChartPoint point = points.get(i);
		        // A non-zero point index is used directly as the circle's color; zero falls back
		        // to the series point color.
		        int pointIndex = point.getIndex();
		        if (pointIndex == 0) {
		          pointIndex = path.getStyle().getPointColor();
		        }
		        
		        paint.setColor(pointIndex);
		        float fCenterX = point.getX() + originX,  fCenterY = point.getY(); 
		        paint.setStrokeWidth(path.getStyle().getPointStrokeWidth());
		        // The circle center is shifted half a dialogPadding to the right, which places it
		        // in the middle of a bar drawn by drawBarSeries.
		        canvas.drawCircle(fCenterX + DisplayDimens.dialogPadding/2, fCenterY, DisplayDimens.dialogPadding/2, paint);
		        paint.setStrokeWidth(path.getStyle().getTextStrokeWidth());
		        if ((seriesNum == 1) && (this.showPointValues)) {
		          drawPointValue(point, canvas, fCenterX);
		        }
		        
		        if ((seriesNum == 1) && (this.showXAxisValues)) {
		          // Only the first and last points label the axis, on the left and right ends.
		          if ((i == 0) || (i == nPoints - 1))
		            drawXAxisValue(point, canvas, path.getStyle().getPointColor(), i == 0);
		        }
		       
		      }
		      
		      seriesNum++;
		    }
	  } //private void drawPoints(Canvas canvas)
	  
	  /**
	   * draw dates at left and right end of the X axis.
	   */
	  private void drawXAxisValue(ChartPoint point, Canvas canvas, int lineColor, boolean isLeft) {
		  String yValue;
		  float x;
		  // The left label starts at xLabelX, which drawBaseline sets to originX; the right label
		  // starts baseButtonSize short of plotWidth.
		  if (isLeft) {
			  x = xLabelX;
		  }
		  else {
			  x = plotWidth - DisplayDimens.baseButtonSize;
		  }

		  try{
			  // The original X is formatted as epoch milliseconds; if formatting fails, the
			  // failure is logged and the label falls back to "0".
			  yValue = DateUtils.formatMillis((long)point.getOriginalX(), "dd-MM-yyyy");
		  } catch (Exception ex){
			  EzAppLibraryDebugUnit.logException(debugOption, "drawXAxisValues",
					  "Failed to draw axis values for point: " + point.getOriginalX(), ex);
			  yValue = "0";
		  }
		  // The text is drawn below the baseline, offset by tabMargin plus tabPadding.
		  paint.setColor(lineColor);
		  //xAxisY is top edge of X axis.
		  canvas.drawText(yValue, x, (int)xAxisY + DisplayDimens.tabMargin + DisplayDimens.tabPadding, paint);
    } //drawXAxisValue()
	  
	  private void drawBaseline(Canvas canvas) {
		    paint.setColor(chartAttributes.getAxisColor());
		    paint.setStrokeWidth(chartAttributes.axisStrokeWidth);
		    
		    // These two values are read by drawXAxisValue and drawGridLines, so drawBaseline must
		    // run before them in onDraw.
		    xLabelX = originX;
		    xAxisY = plotTop + yPositiveSpan * yScale;
		    
		    canvas.drawLine(plotLeft, xAxisY, plotRight, xAxisY, paint);
	  } //private void drawBaseline(Canvas canvas)

	  private void drawTitle(Canvas canvas) {
	    paint.setColor(chartAttributes.getTitleColor());
	    paint.setTextSize(50f);
	    // The title's baseline is 60% of the way down the bottom padding; for example,
	    // displayHeight 500 and paddingBottom 40 put it at y 484, starting half a left margin to
	    // the left of plotLeft.
	    canvas.drawText(chartAttributes.getTitle(), plotLeft - leftMargin * 0.5f, plotBottom + paddingBottom * 0.6F, paint);
	  } //private void drawTitle(Canvas canvas)
	  
	  /**
	   * draw value above each point
	   * @param point
	   * @param canvas
	   * @param fCenterX
	   */
	  private void drawPointValue(ChartPoint point, Canvas canvas, float fCenterX) {
		  // Values are drawn in one fixed row at toolbarMargin from the top, not at the point's
		  // own height; negative values are moved down by one text line.
		  float fCenterY = DisplayDimens.toolbarMargin;
		  if(point.getOriginalY() < 0 ) {
			  fCenterY += DisplayDimens.tabMargin; //Move one line down.
		  }
		  paint.setTextSize(DisplayDimens.tabMargin);
		  // The value is cut to an int before the unit is appended, so 42.7 with unit "%" is shown
		  // as 42%.
		  canvas.drawText(String.valueOf((int)point.getOriginalY()) + chartAttributes.getUnit(),
				          fCenterX - DisplayDimens.toolbarPadding, fCenterY, paint);
	  } 
	  
	  /**
	   * get the width of all the x data points. Minimum is the screen width
	   * @return
	   */
	  private int computeWidth() {
	    // Returns displayWidth or the plot width plus both margins, whichever is larger; before
	    // setData, plotWidth is 0 and the result is displayWidth.
	    int ret = displayWidth;
	    int temp;
	    
	    if (plotWidth > 0) {
	      temp = (int) (plotWidth + leftMargin + rightMargin);
	      if (temp < ret) {
	        ret = displayWidth;
	      } else {
		      ret = temp;
	      }
	      
	    }
	    
	    return ret;
	}

	  /**
	   * @param series
	   * @param xMax
	   * @param xMin
	   * @param yMax
	   * @param yMin
	   */
	  public void setData(ArrayList<ChartPath> series, long xMax, long xMin, int yMax, int yMin) {
		    //indicate whether the given ranges are used for the X and Y axes, instead of the ranges of the points.
		    boolean basic = xMax > xMin;
		    // With a valid X range, positive is that range's width; otherwise it starts at 0 and
		    // grows to the largest offset found.
		    double positive = basic ? xMax - xMin : 0.0;
		    boolean basicY = yMax > yMin;
		    double yNegative;
		    double yPositive;
		    
		    if (basicY) {
		      yNegative = yMin;
		      yPositive = yMax;
		    } else {
		      yPositive = 0.0;
		      yNegative = 0.0;
		    }
		    
		    //if xMax > xMin is not true, set originX as the X of the first point.
		    float xOrigin = xMin;
		    if (!basic) {
		      // With no X range given, the first point of the first series becomes the origin, so
		      // the series list and its first path must not be empty.
		      xOrigin = series.get(0).getPoints().get(0).getX();
		    }
		    
		    double negative = 0.0;
		    for (ChartPath path : series) {
		      for (ChartPoint point : path.getPoints()) {
		        // Each X becomes an offset from xOrigin. With a range given it is clamped to
		        // 0..xMax-xMin; for example, xMin 1000, xMax 5000 and a point at 6000 give 4000.
		        double x = point.getX() - xOrigin;
		        
		        if (basic) {
		          // Keep the point within the given range
		          if (x < negative) {
		            x = negative;
		          } else if (x > positive) {
		            x = positive;
		          }
		          
		        } else if (x < negative) {
		          // Without a range, negative and positive widen to the extreme offsets; a point
		          // before the first point makes negative less than 0.
		          negative = x;
		        } else if (x > positive) {
		          positive = x;
		        }
		        
		        point.setX((float) x);
		        
		        double y = point.getY();
		        // Y is clamped to yMin..yMax when a range is given. Otherwise both extremes start
		        // at 0 and widen, so the tracked range always includes 0.
		        if (basicY) {
		          if (y < yNegative) {
		            y = yNegative;
		          } else if (y > yPositive) {
		            y = yPositive;
		          }
		          
		        } else if (y < yNegative) {
		          yNegative = y;
		        } else if (y > yPositive) {
		          yPositive = y;
		        }
		        
		        point.setY((float) y);
		      }
		      
		    }
		    
		    negativeSpan = (float) Math.abs(negative);
		    positiveSpan = (float) Math.abs(positive);
		    // With a Y range, the spans are the magnitudes of the bounds; for example, yMin -20
		    // and yMax 80 give 20 and 80.
		    yNegativeSpan = (float) Math.abs(basicY ? yMin : yNegative);
		    yPositiveSpan = (float) Math.abs(basicY ? yMax : yPositive);
		    
		    // A total span of zero would divide by zero when the scale is computed, so an all-zero
		    // range is widened to 0..1.
		    if ((negativeSpan == 0) && (positiveSpan == 0)) {
		      negativeSpan = 0;
		      positiveSpan = 1;
		    }
		    
		    if ((yNegativeSpan == 0) && (yPositiveSpan == 0)) {
		      yNegativeSpan = 0;
		      yPositiveSpan = 1;
		    }
		    
		    leftMargin = DisplayDimens.buttonHeight;
		    paddingTop = DisplayDimens.cardPadding;
		    rightMargin = DisplayDimens.cardMargin;
		    plotWidth = (negativeSpan + positiveSpan) * xScale;
		    
		    //adjust xScale to expand to the whole screen
		    if (plotWidth + rightMargin + leftMargin != displayWidth) {
		      // Fits the plot between the margins; for example, displayWidth 1000, margins 100 and
		      // 50 and a total span of 4000 give xScale 850/4000 = 0.2125 and plotWidth 850.
		      xScale = (displayWidth - rightMargin - leftMargin) / (negativeSpan + positiveSpan);
		      plotWidth = (negativeSpan + positiveSpan) * xScale;
		    }

		    plotHeight = displayHeight - paddingTop - paddingBottom;
		    plotTop = paddingTop;
		    plotBottom = (displayHeight - paddingBottom);
		    
		    // paddingBottom comes from configure's capY, so configure must run before setData for
		    // the height to be right.
		    yScale = plotHeight / (yPositiveSpan + yNegativeSpan);
		    plotBottomY = (displayHeight - paddingBottom);
		    // plotBottomY is the pixel row of value 0, with the negative span kept below it. For
		    // example, height 500, paddings 20 and 40 and spans 20 and 80 give yScale 4.4 and a
		    // row of 372, matching the xAxisY that drawBaseline computes.
		    plotBottomY = displayHeight - yNegativeSpan * yScale - paddingBottom;
		    
		    for (ChartPath path : series) {
		      for (ChartPoint point : path.getPoints()) {
		        point.setX(point.getX() * xScale);
		        // Points are rewritten in place: X becomes an offset times xScale, with originX
		        // added at draw time, and Y is flipped so larger values sit higher. Passing the
		        // same list to setData again scales points that are already in pixels.
		        point.setY(plotBottomY - point.getY() * yScale);
		      }
		    }
		    
		    this.series = series;
	  } //public void setData(ArrayList<ChartPath> series, long xMax, long xMin, int yMax, int yMin) 
	  
	  public int getDisplayHeight() {
		    return this.displayHeight;
	  }

	  public int getDisplayWidth() {
		    return this.displayWidth;
	  }
	  
	  public void setDisplayHeight(int displayHeight) {
		    this.displayHeight = displayHeight;
	  }

	  public void setDisplayWidth(int displayWidth) {
		    this.displayWidth = displayWidth;
	  }
	  
	  public void configure(boolean drawLines, View parent, int capY,/*paddingBottom*/
	      int chartAttributesAndGridWith, int attributesTitleColor, String chartAttributesTitle,
	      String chartAttributesUnit, boolean gridVisible, boolean showTitle, boolean showXAxisValues,
		  boolean showPointValues) {
	    this.drawLines = drawLines;
	    this.showTitle = showTitle;
	    this.showXAxisValues = showXAxisValues;
	    this.showPointValues = showPointValues;
	    // Each call replaces the attributes and the Paint. The one int argument sets the
	    // background color and is also passed to setGridWidth.
	    chartAttributes = new ChartAttributes();
	    chartAttributes.setBackgroundColor(chartAttributesAndGridWith);
	    chartAttributes.setTitle(chartAttributesTitle);
	    chartAttributes.setGridVisible(gridVisible);
	    chartAttributes.setTitleColor(attributesTitleColor);
	    chartAttributes.setGridWidth(chartAttributesAndGridWith);
	    chartAttributes.setUnit(chartAttributesUnit);
	    // capY becomes the bottom padding that setData and drawTitle use.
	    paddingBottom = capY;
	    paint = new Paint();
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    paint.setAntiAlias(true);
	    paint.setDither(true);
	    setOnTouchListener(this);
	  }
	  
	  public void setPopupOptions(int width, int height, int padding, float popupOffsetValue) {
		  popupWidth = width;
		  popupHeight = height;
		  popupPadding = padding;
		  // These values are used when the next touch opens a popup; a negative offset also
		  // enables the marquee pane widths.
		  popupOffset = popupOffsetValue;
	  }
	  
	  @Override
	  public void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // Nothing is drawn until configure has created the Paint and setData has supplied the
	    // series.
	    if (this.paint != null)
	    {
		    if (series != null) {
		      canvas.drawColor(chartAttributes.getBackgroundColor());
		      
		      if(null != chartAttributes.getBackgroundBitmap()){
			      canvas.drawBitmap(chartAttributes.getBackgroundBitmap(), 0, 0, paint);
		      }
		      
		      // originX is placed past the left margin and the negative X span, so a point at
		      // offset 0 from xOrigin is drawn there and points at negative offsets fall to its
		      // left.
		      originX = leftMargin + (negativeSpan * xScale);
		      plotRight = computeWidth() - rightMargin;
		      plotLeft = originX;
		      // The baseline is drawn first because the grid and axis labels read the xAxisY and
		      // xLabelX values it sets. The points are drawn after the lines or bars, so their
		      // markers sit on top.
		      drawBaseline(canvas);
		      
		      if (chartAttributes.isGridVisible()) {
		        drawGridLines(canvas);
		      }
		      
		      if (drawLines) {
		        drawLineSeries(canvas);
		      } else {
		        drawBarSeries(canvas);
		      }
		      
		      drawPoints(canvas);
		      
		      if(this.showTitle){
		    	  drawTitle(canvas);
		      }
          }
	    }

	  }//public void onDraw(Canvas canvas)
	  
	  //TODO: Use height and width information correctly.
	  @Override
	  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  // The measure specs are ignored; the width comes from computeWidth and the height is
		  // displayHeight.
		  setMeasuredDimension(computeWidth(), displayHeight);
	  }
	  
	  /**
	   * this function is used to show point values when touching
	   * in case there're multiple series layer. 
	   */
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
	    // get touched point
		  try {
		    // Touch X is made relative to originX to match the stored point X; touch Y is already
		    // an absolute row.
		    float touchedX = event.getX() - originX, touchedY = event.getY();

		    // While a popup is open, touches are left unconsumed.
		    if (popupShowing) {
		    	return false;
		    }
		    
		    ChartPoint nearestPoint = null;
		    float nearestX, nearestY, candidateTouchX, candidateTouchY;
		    int titleId = AppStringResourceIds.usageDetailsStrId;
		    // Searches the series from last to first and stops at the first series that has a
		    // point within toolbarHeight of the touch on both axes.
		    for (int i = series.size(); i > 0 && nearestPoint == null; i--) {
		    	ChartPath path = series.get(i-1);
		        ArrayList<ChartPoint> points = path.getPoints();
		        paint.setColor(path.getStyle().getPointColor());
		        // titleId is overwritten for each series searched, so the popup title comes from
		        // the series where the point was found.
		        titleId = path.getPathId();
		        nearestX = nearestY = DisplayDimens.toolbarHeight;
		        int nPoints = points.size();
		        
		        for (int j = 0; j < nPoints; j++) {
		        	ChartPoint point = points.get(j);	            
				    float pointX = point.getX();
				    float pointY = point.getY();

			        candidateTouchX  = Math.abs(touchedX - pointX);
			        candidateTouchY = Math.abs(touchedY - pointY);
			        // A candidate replaces the current nearest point only if it is no farther on
			        // either axis and strictly closer on at least one; for example, from distances
			        // (5,5), a candidate at (3,7) is not taken.
			        if( (candidateTouchX < nearestX && candidateTouchY <= nearestY)
			        	|| (candidateTouchY < nearestY && candidateTouchX <= nearestX)){
			        	nearestPoint = point;
			        	nearestX = candidateTouchX;
			        	nearestY = candidateTouchY;
			        }
		        } //for j
		      }
		    
		    // A found point without rows opens no popup, and the touch is not consumed.
		    if (nearestPoint != null && nearestPoint.getRows() != null) {
			    // Cancelling the pending long press keeps it from firing on top of the popup.
			    cancelLongPress();
			    showPointPopup(nearestPoint, titleId);
			    return true;
		    }
		  } catch (Exception ex) {
			// Any exception, such as series still being null because setData has not run, is
			// logged by class name, and the touch is returned as unconsumed.
			EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "onTouch", "Exception " + ex.getClass().getName(), true);
		  }
	    return false;
    } //public boolean onTouch(View v, MotionEvent event)

}//public class ReportChartView extends View implements View.OnTouchListener
