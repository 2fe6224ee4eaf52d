package com.taldetia.prism.app.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.freehanddrawing.FreehandDrawingActivity;
import com.taldetia.prism.app.imageviewer.ImageViewTouch;
import com.taldetia.prism.app.imageviewer.ImageViewerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The media screens opened by their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreensTest
{
	private static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void freehandDrawingIsSavedToTheGivenFile() throws Exception
	{
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "sketch.png");
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.RECORD_DRAWING").putExtra("FILE_NAME", file.getAbsolutePath());
		Activity activity = Robolectric.buildActivity(FreehandDrawingActivity.class, intent).setup().get();

		View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		touch(page, MotionEvent.ACTION_DOWN, 10, 50);
		touch(page, MotionEvent.ACTION_MOVE, 60, 50);
		touch(page, MotionEvent.ACTION_UP, 110, 50);
		activity.onBackPressed();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(file.isFile());
		Bitmap saved;
		try (FileInputStream in = new FileInputStream(file))
		{
			saved = BitmapFactory.decodeStream(in);
		}
		assertEquals(Color.BLACK, saved.getPixel(60, 50));
		assertEquals(Color.WHITE, saved.getPixel(60, 90));
	}

	@Test
	public void imageViewerShowsThePictureToZoom() throws Exception
	{
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "leaf.png");
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.VIEW_IMAGE").putExtra(ImageViewerActivity.imageUriKey,
				Uri.fromFile(file).toString());
		Activity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

		ImageViewTouch image = (ImageViewTouch) activity.findViewById(R.id.zoomableImageViewId);
		assertEquals(400, image.getDrawable().getIntrinsicWidth());
		assertEquals(1f, image.getScale(), 0.001f);
	}
}
