package com.taldetia.prism.app.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldetia.prism.app.customviews.freehanddrawing.FreehandDrawingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The media screens opened by their intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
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
	public void freehandDrawingIsSavedToTheGivenFile()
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
		Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
		assertEquals(Color.BLACK, saved.getPixel(60, 50));
		assertEquals(Color.WHITE, saved.getPixel(60, 90));
	}
}
