/*
 * Loads the picture at the FILE_NAME extra into a mutable bitmap, or makes a white one the size of
 * the screen. It shows the bitmap in a DrawingView, which commits each finished finger stroke into
 * that bitmap. On back the bitmap is compressed back to the same path, and the activity result
 * says whether the write succeeded. The activity and the view share only that bitmap, which the
 * activity reaches through getPicture.
 */
package com.taldetia.prism.app.customviews.freehanddrawing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.taldetia.prism.app.util.PrismDebugUnit;

/**
 * Draws with a finger on a white page (or over the picture already in the file) and saves the
 * picture to the FILE_NAME extra when the user goes back.
 */
public class FreehandDrawingActivity extends Activity
{
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.FreehandDrawingActivity;

	/** Extra set by the notes editor when it opens a drawing of its own */
	public static final String USE_OWN_ACTIVITY = "USE_OWN_ACTIVITY";

	/**
	 * Null when the caller gave no FILE_NAME extra. A blank page is then shown, nothing is saved,
	 * and back returns RESULT_CANCELED.
	 */
	private String fileName = null;
	private DrawingView drawingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		fileName = getIntent().getStringExtra("FILE_NAME");

		Bitmap picture = null;
		if (fileName != null && new File(fileName).isFile())
		{
			Bitmap saved = BitmapFactory.decodeFile(fileName);
			if (saved != null)
			{
				// BitmapFactory returns an immutable bitmap and a Canvas can only draw into a
				// mutable one, so strokes need this ARGB_8888 copy.
				picture = saved.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		if (picture == null)
		{
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// createBitmap throws on a zero width or height, hence the floor of one pixel.
			picture = Bitmap.createBitmap(Math.max(1, metrics.widthPixels), Math.max(1, metrics.heightPixels),
					Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.WHITE);
		}

		drawingView = new DrawingView(this, picture);
		setContentView(drawingView);
	}

	@Override
	public void onBackPressed()
	{
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		setResult(savePicture() ? RESULT_OK : RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Writes the picture to the file: JPEG for .jpg/.jpeg names, PNG otherwise.
	 */
	boolean savePicture()
	{
		if (fileName == null)
		{
			return false;
		}
		String lower = fileName.toLowerCase();
		Bitmap.CompressFormat format = (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) ? Bitmap.CompressFormat.JPEG
				: Bitmap.CompressFormat.PNG;
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(fileName);
			// Quality 90 only affects JPEG; PNG is lossless and ignores it.
			return drawingView.getPicture().compress(format, 90, out);
		}
		catch (Exception e)
		{
			PrismDebugUnit.logDebugError(debugOption, "savePicture", e.getMessage(), e);
			return false;
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				PrismDebugUnit.logDebugError(debugOption, "savePicture", e.getMessage(), e);
			}
		}
	}

	/**
	 * Each stroke of the finger is drawn into the picture.
	 */
	static class DrawingView extends View
	{
		/**
		 * Holds the committed strokes. The stroke still under the finger lives only in path until
		 * ACTION_UP draws it in through pictureCanvas.
		 */
		private final Bitmap picture;
		private final Canvas pictureCanvas;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		DrawingView(Context context, Bitmap picture)
		{
			super(context);
			this.picture = picture;
			this.pictureCanvas = new Canvas(picture);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(6f);
		}

		Bitmap getPicture()
		{
			return picture;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Drawn in layers: white, then the picture, then the live stroke on top, so a stroke
			// shows while it is being drawn, before it is committed.
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(picture, 0, 0, null);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			float x = event.getX();
			float y = event.getY();
			// The view and the bitmap share unscaled coordinates from the top-left corner, so a
			// touch at (40, 60) draws at pixel (40, 60). Returning true for ACTION_DOWN keeps the
			// MOVE and UP events coming. Any other action value, such as a second pointer going
			// down, falls to default and is not consumed.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					path.reset();
					path.moveTo(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					path.lineTo(x, y);
					break;
				case MotionEvent.ACTION_UP:
					path.lineTo(x, y);
					pictureCanvas.drawPath(path, paint);
					path.reset();
					break;
				default:
					return false;
			}
			invalidate();
			return true;
		}
	}
}
