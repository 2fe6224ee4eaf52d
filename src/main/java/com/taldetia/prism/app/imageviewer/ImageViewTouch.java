/*
 * Turns touch input into zoom and pan calls on ImageViewTouchBase. Each event goes first to a
 * scale detector, whose pinch steps call the immediate zoomTo around the pinch focus. Only while
 * no pinch is in progress does the event also reach a gesture detector, which runs the animated
 * zoom on a double tap and panBy on a drag. Both zoomTo and panBy re-centre the picture
 * afterwards.
 */
package com.taldetia.prism.app.imageviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoomable picture of the image viewer: pinch to zoom, double tap to zoom in or back out,
 * drag to pan.
 */
public class ImageViewTouch extends ImageViewTouchBase
{
	public interface SingleTapListener
	{
		void onSingleTapConfirmed();
	}

	public interface DoubleTapListener
	{
		void onDoubleTap();
	}

	/**
	 * Length in milliseconds of the animated double-tap zoom.
	 */
	private static final float DOUBLE_TAP_DURATION = 200f;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private SingleTapListener singleTapListener = null;
	private DoubleTapListener doubleTapListener = null;

	public ImageViewTouch(Context context)
	{
		super(context);
		init(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// The detector's factor is relative to the previous step, so multiplying by the
				// current scale gives an absolute target, which zoomTo clamps to the min and max.
				zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if (singleTapListener != null)
				{
					singleTapListener.onSingleTapConfirmed();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// Zoom in by steps of 3 up to the maximum, then back to the fitted picture
				float target = getScale() * 3f;
				// The 0.01 margin catches a scale that reached the maximum only approximately.
				// With min 1 and max 8: 1 goes to 3, 3 asks for 9 and is clamped to 8, and 8 goes
				// back to 1.
				if (getScale() >= getMaxScale() - 0.01f)
				{
					target = getMinScale();
				}
				zoomTo(target, e.getX(), e.getY(), DOUBLE_TAP_DURATION);
				if (doubleTapListener != null)
				{
					doubleTapListener.onDoubleTap();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// Drags pan only when zoomed past 1 and not during a pinch; otherwise the event is
				// left unhandled.
				if (scaleDetector.isInProgress() || getScale() <= 1f)
				{
					return false;
				}
				// GestureDetector reports distance as previous minus current position, so it is
				// negated to move the picture with the finger.
				panBy(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}
		});
	}

	public void setSingleTapListener(SingleTapListener listener)
	{
		singleTapListener = listener;
	}

	public void setDoubleTapListener(DoubleTapListener listener)
	{
		doubleTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress())
		{
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}
