/*
 * Robolectric tests that open the media screens through their intents and check what each one does
 * with the file it is given. The freehand drawing is saved as an image, and a picture is shown at
 * scale 1 for zooming. In one longer test, a GIF, a video and a sound are routed by
 * EzPrismApp.handleResource, the recorder writes to the named path, and the file browser returns
 * the tapped file. The tests prepare files or paths under the app's storage, then drive each
 * screen through shadows, so no device media service is involved. The touch helper feeds synthetic
 * events straight into a view's dispatch path.
 */
package com.taldetia.prism.app.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.taldetia.eTutor.common.utils.FileManagerUtils;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.AppStart;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.customviews.freehanddrawing.FreehandDrawingActivity;
import com.taldetia.prism.app.imageviewer.ImageViewTouch;
import com.taldetia.prism.app.imageviewer.ImageViewerActivity;
import com.taldetia.prism.app.util.PrismAppDataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.commons.lang3.reflect.FieldUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The media screens opened by their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreensTest
{
	/**
	 * Sends one synthetic touch whose down time and event time are the same instant; the event is
	 * recycled after dispatch because MotionEvent.obtain takes it from a shared pool.
	 */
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
		// The target goes in FILE_NAME as an absolute path, and the drawing screen must write its
		// PNG there when it is left.
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "sketch.png");
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.RECORD_DRAWING").putExtra("FILE_NAME", file.getAbsolutePath());
		Activity activity = Robolectric.buildActivity(FreehandDrawingActivity.class, intent).setup().get();

		// The first child of the content frame is the drawing surface, and touches are dispatched
		// to it directly.
		View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A horizontal stroke along y = 50 from x = 10 to x = 110, so its midpoint (60, 50) must
		// be inked.
		touch(page, MotionEvent.ACTION_DOWN, 10, 50);
		touch(page, MotionEvent.ACTION_MOVE, 60, 50);
		touch(page, MotionEvent.ACTION_UP, 110, 50);
		// Pressing back ends the screen, so the result code and the file are checked only after
		// it.
		activity.onBackPressed();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(file.isFile());
		Bitmap saved;
		try (FileInputStream in = new FileInputStream(file))
		{
			saved = BitmapFactory.decodeStream(in);
		}
		// (60, 50) lies on the stroke, while (60, 90) is 40 pixels below it and must still be the
		// white background.
		assertEquals(Color.BLACK, saved.getPixel(60, 50));
		assertEquals(Color.WHITE, saved.getPixel(60, 90));
	}

	@Test
	public void imageViewerShowsThePictureToZoom() throws Exception
	{
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "leaf.png");
		// A solid 400 × 300 picture, so the drawable's intrinsic width can be compared with a
		// known number.
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The image travels as a file URI string under the viewer's own key.
		Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.VIEW_IMAGE").putExtra(ImageViewerActivity.imageUriKey,
				Uri.fromFile(file).toString());
		Activity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();

		ImageViewTouch image = (ImageViewTouch) activity.findViewById(R.id.zoomableImageViewId);
		assertEquals(400, image.getDrawable().getIntrinsicWidth());
		// Scale 1 means the viewer opens unzoomed.
		assertEquals(1f, image.getScale(), 0.001f);
	}

	/**
	 * A GIF, a video and a sound in the content open as the app sends them (by file type); the recorder records to the file
	 * the media inserter names; the file browser lists the pictures of the folder it is given and returns the one tapped.
	 */
	@Test
	public void mediaScreensOpenTheirFiles() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// All files go in the user icon directory, which the file browser is pointed at later, so
		// all three files are candidates for its filter.
		File dir = new File(PrismAppDataUtils.getUserIconDir());
		dir.mkdirs();
		File gif = new File(dir, "wave.gif"), video = new File(dir, "clip.3gp"), sound = new File(dir, "bell.wav");
		// Each file gets fixed bytes written as they are; the checks below look at URIs and player
		// states, not at decoded content.
		Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///ywAAAAAAQABAAACAUwAOw=="));
		Files.write(video.toPath(), new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p', '3', 'g', 'p', '4', 0, 0, 0, 0, '3', 'g', 'p', '4'});
		Files.write(sound.toPath(), "RIFF$\0\0\0WAVEfmt \20\0\0\0\1\0\1\0@\37\0\0@\37\0\0\1\0\10\0data\0\0\0\0".getBytes(StandardCharsets.ISO_8859_1));
		// The shadow player plays only sources registered here; MediaInfo gives a 500 ms duration
		// and no preparation delay, so preparation can complete on the next idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(sound)), new ShadowMediaPlayer.MediaInfo(500, 0));
		// A bare host activity whose started intents its shadow records; each handleResource call
		// is followed by launching the next intent it started.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();

		// The GIF and the video open as activities and get no view; the sound call gets the decor
		// view and returns a player instead.
		EzPrismApp.handleResource(Uri.fromFile(gif), host, null);
		Activity animation = AppStart.launch(shadowOf(host).getNextStartedActivity()).get();
		WebView web = (WebView) animation.findViewById(R.id.webview_for_animation_id);
		// The animation is shown by loading the file URI into the WebView.
		assertEquals(Uri.fromFile(gif).toString(), shadowOf(web).getLastLoadedUrl());

		EzPrismApp.handleResource(Uri.fromFile(video), host, null);
		Activity player = AppStart.launch(shadowOf(host).getNextStartedActivity()).get();
		ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals(Uri.fromFile(video).toString(), videoView.getVideoURIString());
		// START shows that playback was begun when the screen opened, not merely that the URI was
		// set.
		assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

		CustomAudioPlayer audio = EzPrismApp.handleResource(Uri.fromFile(sound), host, host.getWindow().getDecorView());
		// Idling the main looper lets the shadow player finish preparing before isPlaying is read.
		ShadowLooper.idleMainLooper();
		assertTrue(audio.isPlaying());

		File recording = new File(dir, "voice.amr");
		// The recorder is launched directly with its action and target path rather than through
		// handleResource.
		Activity recorder = AppStart.launch(new Intent("com.taldetia.ezprism.scskkamkt.RECORD_AUDIO").putExtra("FILE_NAME", recording.getAbsolutePath())).get();
		recorder.findViewById(R.id.recordButtonId).performClick();
		// The MediaRecorder is read from the activity's private field named recorder by
		// reflection.
		ShadowMediaRecorder mic = shadowOf((MediaRecorder) FieldUtils.readField(recorder, "recorder", true));
		assertEquals(recording.getAbsolutePath(), mic.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
		// A second click on the same button stops recording and finishes with RESULT_OK.
		recorder.findViewById(R.id.recordButtonId).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

		// Directories cannot be chosen and only image extensions pass the filter, so of the three
		// files only the GIF is listed, which is why the count is 1.
		Activity browser = AppStart.launch(new Intent("com.taldetia.ezprism.scskkamkt.SELECT_FILE").putExtra("CAN_SELECT_DIR", false)
				.putExtra("FORMAT_FILTER", FileManagerUtils.imageExtensionsWithPng).putExtra("START_PATH", dir.getPath())).get();
		ListView files = ((ListActivity) browser).getListView();
		assertEquals(1, files.getCount());
		// Tapping row 0 selects the GIF, and the open button then returns its absolute path in
		// RESULT_PATH.
		shadowOf(files).performItemClick(0);
		browser.findViewById(R.id.openButtonId).performClick();
		assertEquals(gif.getAbsolutePath(), shadowOf(browser).getResultIntent().getStringExtra("RESULT_PATH"));
	}
}
