package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eOverbarType;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;

/**
 * This class draws a text with an overbar on it, optionally with a left,
 * right or double arrow head, as an image span.
 */
public class OverbarSpan extends HtmlImageSpan {

	// Debug options
	public static final eDebugOptionInClass debugOption = eDebugOptionInClass.OverbarSpan;
	
	private Context		context			= null;
	private String		overbarText		= null;
	private eOverbarType overbarType;
	
	private Drawable	 cachedDrawable = null;
	
	/**
	 * The transparent drawable passed to the base class is the fallback image when building the
	 * overbar bitmap fails. If the type string can't be resolved, it defaults to a plain overline.
	 */
	public OverbarSpan (Context context, String type, String text) {
		super(context, R.drawable.transparent_bgnd, 1);
		this.context = context;
		this.overbarText = text;
		
		try {
		overbarType = eOverbarType.getEnum(type);
		}
		catch (Exception ex) {
			// Any failure from getEnum, including an unknown or null type, falls back to a plain
			// overline with no arrow heads.
			overbarType = eOverbarType.Overline;
		}		
	}
	
	/**
	 * Joins the first `total` points in order, then returns to the first point and closes the
	 * shape. Both arrays need at least `total` entries, and at least one entry, since index 0 is
	 * always read.
	 */
	private Path makePath(int [] xValues, int [] yValues, int total) {
	    Path path = new Path();
	    path.setFillType(Path.FillType.EVEN_ODD);
	    Point p;
	    for (int i = 0; i < total; i++) {
	        p = new Point(xValues[i], yValues[i]);
	        if(i == 0) {
	            path.moveTo(p.x, p.y);
	        } else {

	            path.lineTo(p.x, p.y);
	        }
	    }
	    p = new Point(xValues[0], yValues[0]);
	    path.lineTo(p.x, p.y);
	    path.close();

	    return path;
	}		

	@Override
	public Drawable getDrawable() {
		
		// The bitmap is built on the first call only. Later calls return the same drawable,
		// including the fallback one after a failure.
		if (cachedDrawable == null) {
			
			try {
				// The overbarred text is displayed as an image, created once and cached.
				String wordBeingBuilt = overbarText;
				
				// 1. Create text paint
				Paint textPaint	 = new Paint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setStrokeWidth(2);
				textPaint.setColor(Color.MAGENTA);
				textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			    textPaint.setAntiAlias(true);
			    textPaint.setTypeface(EzPrismApp.getInstance2().getTypeface());
			    
				textPaint.setTextSize(DisplayDimens.baseIconSize);
				textPaint.setTextAlign(Paint.Align.LEFT);
	
				// 2. Get bounds that will be consumed by the text to be drawn.
				// Then we will use this information while reserving image space,
				// and while actually drawing text into the reserved space.
				// --------------------------------------------------------------
		
				// Get text bounds 
				Rect textBound = new Rect();
				// A null overbarText throws here, and the catch below falls back to the base
				// drawable.
				textPaint.getTextBounds(wordBeingBuilt, 0, wordBeingBuilt.length(), textBound);
				
				// 3. Create a bitmap of the bounds of the text 
				// ----------------------------------------------------------
		
		        int bitmapHeight = 15+textBound.height();  // for word and line
		        // 5 px on the left makes room for a left arrow head and 10 px on the right for a
		        // right one. For example, text 40 px wide gives a 55 px bitmap.
		        int bitmapWidth = 5 + textBound.width() + 10;
				Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight + 0, bitmapConfig); // for padding
				Canvas canvas = new Canvas(bitmap);
				
				// Paint text on the bitmap
				textPaint.setColor(Color.YELLOW);
				// The text's top sits 15 px down, leaving the top 15 px for the bar
				// and the arrow heads.
				canvas.drawText(wordBeingBuilt, 5, 15 - textBound.top, 	textPaint);
				
				textPaint.setColor(Color.MAGENTA);
		    	    		
				// The bar is a rectangle from x=5 to width-10, between y=5 and y=8, stroked 2 px
				// wide in magenta.
				canvas.drawPath(makePath(new int [] { 5, bitmapWidth - 10, bitmapWidth - 10, 5 }, new int[] { 5, 5, 8, 8}, 4) , textPaint);
				
				if (overbarType.equals(eOverbarType.LeftArrow) || overbarType.equals(eOverbarType.DoubleArrow)) {
			    	// Left arrow head: the tip is at (0,5) and the base runs along x=5 from y=0 to
			    	// y=13.
			    	canvas.drawPath(makePath(new int [] { 0, 5, 5 }, new int[] { 5, 0, 13}, 3) , textPaint);
				}
				
				if (overbarType.equals(eOverbarType.RightArrow) || overbarType.equals(eOverbarType.DoubleArrow)) {
			    	// Right arrow head, mirrored: the tip is on the right edge at y=5 and the base
			    	// runs along x=width-10.
			    	canvas.drawPath(makePath(new int [] { bitmapWidth, bitmapWidth - 10, bitmapWidth - 10 }, new int[] { 5, 0, 13}, 3) , textPaint);
				}
		    	    		
				// 4. The generated bitmap is set as a drawable image
				// --------------------------------------------------
		
				cachedDrawable =  new BitmapDrawable(context.getResources(), bitmap);
				// The span is measured from these bounds, so they must match the bitmap size.
				cachedDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			}
			catch (Exception ex) {
				PrismDebugUnit.logDebugError(debugOption, "getDrawable", ex.getMessage(), ex);
				// The fallback is cached too, so a failed build is not retried.
				cachedDrawable = super.getDrawable();
			}
		}
		
		return cachedDrawable;
	}
	
	@Override
	public String getLabel() { return ""; }
	
	@Override
	public boolean isClickable() { return true; }
}
