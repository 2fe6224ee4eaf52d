/*
 * Records microphone audio to the path given in the FILE_NAME intent extra and lets the user play
 * it back. Both buttons send clicks to one onClick handler, which tells them apart by their view
 * tags. The record button toggles between startRecording and stopRecording, and isRecording
 * decides which one runs. The activity result stays RESULT_CANCELED until a recording stops
 * cleanly; any recorder failure sets it back to canceled, shows an error toast and closes the
 * activity. Playback opens a CustomAudioPlayer popup placed over the button row.
 */
package com.taldetia.prism.app.customviews;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomToggleButton;
import com.taldetia.ezappframework.util.EzAppLibraryConstants.eToastType;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.PrismBaseActivity;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

public class AudioRecorderActivity extends PrismBaseActivity implements View.OnClickListener,
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	/**
	 * Debug channel tag passed to every log call in this class.
	 */
	public static final eDebugOptionInClass debugOption24 =  eDebugOptionInClass.AudioRecorderActivity;

	/**
	 * Set before startRecording runs, so it is already true if starting fails; playRecording does
	 * nothing while it is true.
	 */
	private boolean isRecording = false;

	private String fileName = null;

	private CustomToggleButton recordButton = null;

	/**
	 * Null whenever no recording is in progress; configureRecorder creates a fresh instance for
	 * each recording, and releaseRecorder or stopRecording drop it.
	 */
	private MediaRecorder recorder = null;

	private CustomImageButton playButton = null;
	
	private View recorderButtonView = null;

	/**
	 * The null check makes a second call do nothing, so onPause and error paths can both call
	 * this.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * MediaRecorder needs source, then output format, then output file and encoder, all before
	 * prepare, so this order must be kept. The music stream is also raised to its maximum, and
	 * FLAG_PLAY_SOUND plays the system volume feedback sound.
	 */
	private void configureRecorder() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setOutputFile(fileName);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOnErrorListener(this);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, AudioManager.FLAG_PLAY_SOUND);
	}

	private void stopAndFinish() {
		releaseRecorder();
		finish();
	}

	private void playRecording() {
		if (!isRecording) {
			try {
				// The popup's y offset is the button row's y in the window minus
				// DisplayScale.windowTopOffset; for example, y 900 with an offset of 75 puts the
				// popup 825 below the top.
				int[] location = new int[2];
				recorderButtonView.getLocationInWindow(location);
				// No prepared listener is passed, so the player starts itself once prepared;
				// controls are shown, the popup closes at completion, and the file is kept on
				// dismiss.
				new CustomAudioPlayer(Uri.parse(fileName), this, 
						null, true, false, recorderButtonView, false, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - DisplayScale.windowTopOffset);
			} catch (Exception e) {
				PrismDebugUnit.logDebugError(debugOption24, "onPlay", e.getMessage(), e);
				showRecorderError();
			}
		}
	}

	/**
	 * The flag changes around each call so that it always picks the branch the next tap takes.
	 */
	private void toggleRecording() {
		if (!isRecording) {
			isRecording = true;
			startRecording();
		} else {
			stopRecording(); 
			isRecording = false;
		}
	}

	private void showRecorderError() {
		// Overrides any RESULT_OK from an earlier recording, so a failed attempt does not report
		// success.
		setResult(RESULT_CANCELED);
		PrismBaseActivity.prismApp.showTypedToast(R.string.mediaRecorderErrorStrId, true, eToastType.Error);
		stopAndFinish();
	}

	private void startRecording() {
		try {
			configureRecorder();
			recorder.setOnInfoListener(this);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption24, "startRecording", e.getMessage(), e);
			showRecorderError();
		}
	}

	/**
	 * The finally block releases the recorder even if stop throws, but the exception still
	 * propagates, which skips setResult(RESULT_OK); onClick then logs it.
	 */
	private void stopRecording() {
		try {
			recorder.stop();
		} finally {
			recorder.release();
			recorder = null;
			isRecording = false;
		}
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View v) {
		// Tags are set on the record (1365) and play (1366) buttons in onCreate
		int tag = (Integer) v.getTag();
		try {
			switch(tag) {
			case 1365:
				toggleRecording();
				break;
			case 1366:
				playRecording();
				break;
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption24, "onClick", e.getMessage(), e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The result defaults to canceled until a recording is stopped successfully.
		setResult(RESULT_CANCELED);
		fileName = intent.getStringExtra("FILE_NAME");
		setContentView(R.layout.audio_recorder_activity);
		setTextById(null, R.string.audioRecorderActivityTitle);
		recorderButtonView = findViewById(R.id.recorderButtonViewId);
		recordButton = (CustomToggleButton) findViewById(R.id.recordButtonId);
		recordButton.setLabels("", "", R.drawable.record_audio, R.drawable.stop_audio_recording);
		recordButton.setTag(1365);
		recordButton.setOnClickListener(this);
		playButton = (CustomImageButton) findViewById(R.id.playButtonId);
		playButton.setTag(1366);
		playButton.setOnClickListener(this);
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		PrismDebugUnit.logDebug(debugOption24, "onError", "Error in media recorder " + what + ", " + extra);
		showRecorderError();
	}

	

	@Override
	public void onPause() {
		super.onPause();
		// Releasing the recorder here frees the microphone whenever the activity leaves the
		// foreground. Recording does not resume on return, so the next tap starts a new one.
		releaseRecorder();
		isRecording = false;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Not implemented
	}

}
