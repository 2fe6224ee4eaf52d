/*
 * Draws its picture in ImageView's matrix mode, combining a base matrix that fits the drawable to
 * the view with a supplementary matrix that holds the user's zoom and pan. After every change,
 * setImageMatrix gets the product of the two. A new drawable resets both matrices, and its initial
 * supplementary matrix waits in nextMatrix until the view has a size. At that point applyLayout
 * builds the base matrix and installs both. The zoom and pan methods change only the supplementary
 * matrix, then center() pulls the picture back over the view.
 */
package com.taldetia.prism.app.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taldetia.prism.app.imageviewer.easing.CubicEasing;
import com.taldetia.prism.app.imageviewer.easing.EasingFunction;

/**
 * An ImageView that shows its picture through a matrix: a base matrix fitting the picture to the
 * view, and a supplementary matrix holding the user's zoom and pan.
 */
public class ImageViewTouchBase extends ImageView
{
	public enum DisplayType
	{
		/** The picture is shown at its own size */
		NONE,
		/** The picture is fitted to the view */
		FIT_TO_SCREEN,
		/** The picture is fitted to the view only when it is bigger */
		FIT_IF_BIGGER
	}

	public interface OnDrawableChangedListener
	{
		void onDrawableChanged(Drawable drawable);
	}

	/**
	 * Marks a min or max zoom that getMinScale and getMaxScale work out instead of taking as
	 * given.
	 */
	protected static final float ZOOM_INVALID = -1f;

	protected EasingFunction easing = new CubicEasing();
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Created with no Looper argument, so it posts the zoom frames to the thread that built the
	 * view.
	 */
	protected Handler handler = new Handler();
	protected float minZoom = ZOOM_INVALID;
	protected float maxZoom = ZOOM_INVALID;
	protected DisplayType displayType = DisplayType.FIT_TO_SCREEN;

	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	/**
	 * Initial supplementary matrix waiting for a laid-out view; applyLayout consumes it once and
	 * clears it.
	 */
	private Matrix nextMatrix = null;
	private OnDrawableChangedListener drawableChangeListener = null;
	/**
	 * Stays -1 until the first applyLayout, so the first onLayout always sees a size difference
	 * and builds the base matrix.
	 */
	private int thisWidth = -1;
	private int thisHeight = -1;

	public ImageViewTouchBase(Context context)
	{
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setOnDrawableChangedListener(OnDrawableChangedListener listener)
	{
		drawableChangeListener = listener;
	}

	public void setDisplayType(DisplayType type)
	{
		if (type != displayType)
		{
			displayType = type;
			// Before the first measure the width is 0, and onLayout builds the base matrix later
			// instead.
			if (getWidth() > 0)
			{
				applyLayout();
			}
			requestLayout();
		}
	}

	public DisplayType getDisplayType()
	{
		return displayType;
	}

	/**
	 * Shows the bitmap; the matrix is the initial zoom and pan, and a min or max zoom of -1 is
	 * worked out from the picture.
	 */
	public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom)
	{
		setImageDrawable((bitmap != null) ? new FastBitmapDrawable(bitmap) : null, matrix, minZoom, maxZoom);
	}

	public void setImageDrawable(Drawable drawable, Matrix matrix, float minZoom, float maxZoom)
	{
		super.setImageDrawable(drawable);
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		// Copied so later changes to the caller's matrix do not move the picture.
		nextMatrix = (matrix != null) ? new Matrix(matrix) : null;
		baseMatrix.reset();
		suppMatrix.reset();
		if (getWidth() > 0)
		{
			applyLayout();
		}
		if (drawableChangeListener != null)
		{
			drawableChangeListener.onDrawableChanged(drawable);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Rebuilds when layout reports a change or the size differs from the one applyLayout last
		// recorded.
		if (changed || thisWidth != right - left || thisHeight != bottom - top)
		{
			applyLayout();
		}
	}

	private void applyLayout()
	{
		thisWidth = getWidth();
		thisHeight = getHeight();
		Drawable drawable = getDrawable();
		if (drawable == null || thisWidth <= 0 || thisHeight <= 0)
		{
			return;
		}
		getProperBaseMatrix(drawable, baseMatrix);
		if (nextMatrix != null)
		{
			suppMatrix.set(nextMatrix);
			nextMatrix = null;
		}
		setImageMatrix(getImageViewMatrix());
	}

	private void getProperBaseMatrix(Drawable drawable, Matrix matrix)
	{
		float viewWidth = thisWidth;
		float viewHeight = thisHeight;
		float w = drawable.getIntrinsicWidth();
		float h = drawable.getIntrinsicHeight();
		matrix.reset();
		float scale = 1f;
		// A 2000x1000 drawable in a 1000x1000 view gets scale min(0.5, 1) = 0.5. It shows as
		// 1000x500 and moves down by (1000 - 500) / 2 = 250. FIT_IF_BIGGER keeps scale 1 when both
		// sides fit, and NONE always keeps 1, so a larger picture is centred with negative
		// offsets.
		if (displayType == DisplayType.FIT_TO_SCREEN || (displayType == DisplayType.FIT_IF_BIGGER && (w > viewWidth || h > viewHeight)))
		{
			scale = Math.min(viewWidth / w, viewHeight / h);
		}
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
	}

	public Matrix getImageViewMatrix()
	{
		displayMatrix.set(baseMatrix);
		// postConcat applies the supplementary matrix after the base one, so zoom and pan work in
		// view pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	protected float getValue(Matrix matrix, int whichValue)
	{
		// Reuses one array across calls; the float is copied out before returning.
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	/**
	 * The user's zoom: 1 is the fitted picture.
	 */
	public float getScale()
	{
		// Reads only the x scale; the zoom code here always scales x and y by the same factor.
		return getValue(suppMatrix, Matrix.MSCALE_X);
	}

	public float getMinScale()
	{
		return (minZoom == ZOOM_INVALID) ? 1f : minZoom;
	}

	public float getMaxScale()
	{
		if (maxZoom == ZOOM_INVALID)
		{
			Drawable drawable = getDrawable();
			if (drawable == null || thisWidth <= 0)
			{
				return 1f;
			}
			float fw = (float) drawable.getIntrinsicWidth() / thisWidth;
			float fh = (float) drawable.getIntrinsicHeight() / thisHeight;
			// A 2000x1000 drawable in a 1000x1000 view gives max(2, 1) * 8 = 16.
			return Math.max(fw, fh) * 8;
		}
		return maxZoom;
	}

	protected RectF getBitmapRect()
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
		{
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Maps the drawable's own bounds through the base and supplementary matrices into view
		// pixels.
		getImageViewMatrix().mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture over the view: centred when smaller, edges at the view's edges otherwise.
	 */
	protected void center()
	{
		RectF rect = getBitmapRect();
		if (rect == null)
		{
			return;
		}
		float deltaX = 0, deltaY = 0;
		if (rect.height() <= thisHeight)
		{
			// In a view 1000 high, a picture 500 high with top 100 moves by 250 - 100 = 150 to sit
			// centred. One 1500 high with top 50 moves by -50 so its top meets the view's.
			deltaY = (thisHeight - rect.height()) / 2 - rect.top;
		}
		else if (rect.top > 0)
		{
			deltaY = -rect.top;
		}
		else if (rect.bottom < thisHeight)
		{
			deltaY = thisHeight - rect.bottom;
		}
		if (rect.width() <= thisWidth)
		{
			deltaX = (thisWidth - rect.width()) / 2 - rect.left;
		}
		else if (rect.left > 0)
		{
			deltaX = -rect.left;
		}
		else if (rect.right < thisWidth)
		{
			deltaX = thisWidth - rect.right;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void panBy(float dx, float dy)
	{
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	protected void zoomTo(float scale, float centerX, float centerY)
	{
		// Clamps first, then turns the absolute target into a factor on the current scale: at
		// scale 2, a target of 6 gives postScale 3 around the focus point.
		scale = Math.max(getMinScale(), Math.min(scale, getMaxScale()));
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	/**
	 * Zooms to the scale over the given time, easing in and out.
	 */
	protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs)
	{
		final long startTime = SystemClock.uptimeMillis();
		final float oldScale = getScale();
		// The clamped change is fixed at the start, so every frame eases from oldScale toward the
		// same end.
		final float deltaScale = Math.max(getMinScale(), Math.min(scale, getMaxScale())) - oldScale;
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				long now = SystemClock.uptimeMillis();
				// Elapsed time is capped at the duration, so the last frame runs with currentMs
				// equal to durationMs and then stops reposting.
				float currentMs = Math.min(durationMs, now - startTime);
				float newScale = (float) easing.easeInOut(currentMs, oldScale, deltaScale, durationMs);
				zoomTo(newScale, centerX, centerY);
				if (currentMs < durationMs)
				{
					// Reposted with no delay, so frames run as often as the handler's queue
					// reaches them until the duration has passed.
					handler.post(this);
				}
			}
		});
	}
}
