/*
 * Plays the video whose URI string arrives in the Video_Uri extra, using a VideoView with a
 * MediaController. When playback ends the video is reloaded but not started, and the controller is
 * shown so the user can replay it. A playback error closes the activity.
 */
package com.taldetia.prism.app.customviews;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

public class CustomMediaPlayerActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final eDebugOptionInClass debugOption25 =  eDebugOptionInClass.CustomMediaPlayerActivity;

	private VideoView videoView = null;
	
	/**
	 * Key of the intent extra that holds the video URI as a String.
	 */
	public static String videoUriExtra = "Video_Uri";

	Uri videoUri = null;
	
	private MediaController mediaController;
	
	private void prepareVideo(boolean start) {
		videoView.setVideoURI(videoUri);
		if(start)
			videoView.start();
	}

	@Override
	public void onBackPressed() {
		try {
			videoView.stopPlayback();
		} catch (Exception e) {
			// Ignore
		}
		super.onBackPressed();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Resetting the finished player and setting the URI again readies the video from the start
		// without playing it.
		arg0.reset();
		prepareVideo(false);
		mediaController.show(0);
	}

	@Override
	public void onCreate(Bundle arg0) {
		// Any failure during setup, such as a missing extra, is logged and leaves the activity
		// open with no video.
		try {
			super.onCreate(arg0);
			setContentView(R.layout.video_view);
			videoView = (VideoView) findViewById(R.id.video_view);
			videoView.setVisibility(View.VISIBLE);
			
			Bundle bundle = getIntent().getExtras();
			String path = bundle.getString(videoUriExtra);
			videoUri = Uri.parse(path);
			
			mediaController = new MediaController(this);
			mediaController.setMediaPlayer(videoView);
			videoView.setMediaController(mediaController);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.requestFocus();
			prepareVideo(true);
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption25, "onCreate", "Caught this exception " + e, e);
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		PrismDebugUnit.logDebug(debugOption25, "onError", "Media could not be opened " + videoUri.getPath());
		finish();
		// Returning true marks the error as handled, so VideoView shows no error dialog of its own
		// and does not call the completion listener.
		return true;
	}

}
