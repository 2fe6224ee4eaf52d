/*
 * Wraps one Bitmap as a Drawable that paints it at the canvas origin at its own pixel size. A
 * single Paint carries dithering, filtering, alpha and any color filter into every draw.
 */
package com.taldetia.prism.app.imageviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.taldetia.prism.app.util.PrismDebugUnit;

public class FastBitmapDrawable extends Drawable {

    static {
        PrismDebugUnit.eDebugOptionInClass debugOption29 =
                PrismDebugUnit.eDebugOptionInClass.FastBitmapDrawable;
    }

    public Bitmap bitmap;
    public int width;
    public int height;
    public Paint paint;

    /**
     * A null bitmap gives a 0x0 size, which both the intrinsic and the minimum size getters then
     * report.
     */
    public FastBitmapDrawable(Bitmap bitmap){
        this.bitmap = bitmap;
        if(this.bitmap != null){
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing when the bitmap is null or recycled; getBounds is not consulted, so any
        // scaling or offset comes from the canvas transform alone.
        if(bitmap != null && !bitmap.isRecycled()){
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    /**
     * Reported as translucent whatever pixels the bitmap holds, so callers never treat it as
     * opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter are kept in the shared paint and take effect at the next draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

}
