/*
 * Plays an audio URI with a MediaPlayer, optionally inside a popup that hosts a MediaController.
 * The constructor only sets the source and calls prepareAsync. When preparation finishes,
 * onPrepared builds the controller and popup (if controls are wanted and an anchor view exists)
 * and sets prepared. It then either hands off to the caller's prepared listener or calls showPopup
 * itself. The class acts as the controller's MediaPlayerControl by forwarding to the player.
 * Closing the popup, calling dismissPopup, or finishing playback with dismissOnCompletion all end
 * in onDismiss, which releases the player and may delete the file.
 */
package com.taldetia.prism.app.customviews;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.PopupWindow;

import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

import java.io.IOException;

public class CustomAudioPlayer implements MediaPlayer.OnPreparedListener, 
  MediaController.MediaPlayerControl, 
	View.OnTouchListener, 
	MediaPlayer.OnCompletionListener,
	PopupWindow.OnDismissListener {

	public static final eDebugOptionInClass debugOption =  eDebugOptionInClass.CustomAudioPlayer;

	/**
	 * Forced to false when no anchor view is given, because showAtLocation needs a parent view.
	 */
	private boolean showControls;

	private boolean dismissOnCompletion;

	private Context context = null;

	private View anchorView = null;

	private MediaController controller = null;

	private CustomPopupWindow popup = null;

	/**
	 * Set only in onPrepared; until then showPopup does nothing.
	 */
	private boolean prepared = false;

	private Uri audioUri;

	/**
	 * When set, this listener replaces the automatic showPopup call, so the caller must call
	 * showPopup to start playback.
	 */
	private MediaPlayer.OnPreparedListener preparedListener = null;

	private MediaPlayer.OnCompletionListener completionListener = null;

	private MediaPlayer mediaPlayer;

	/**
	 * When true, onDismiss deletes the file at the URI's path after releasing the player.
	 */
	private boolean deleteFileOnDismiss = false;

	private int gravity;

	private int xOffset;

	private int yOffset;

	/**
	 * Uses centered gravity and zero offsets, and rewinds at completion instead of dismissing.
	 */
	public CustomAudioPlayer(Uri audioUri, Context context, MediaPlayer.OnPreparedListener preparedListener, 
			boolean showControls, View anchorView, boolean deleteFileOnDismiss) 
					throws IOException {
		this(audioUri, context, preparedListener, showControls, false, anchorView, 
				deleteFileOnDismiss, Gravity.CENTER, 0, 0);
	}

	public CustomAudioPlayer(Uri audioUri, Context context, MediaPlayer.OnPreparedListener preparedListener, 
			boolean showControls, boolean dismissOnCompletion, View anchorView, 
			boolean deleteFileOnDismiss) 
					throws IOException {
		this(audioUri, context, preparedListener, showControls, dismissOnCompletion, anchorView, 
				deleteFileOnDismiss, Gravity.CENTER, 0, 0);
	}

	public CustomAudioPlayer(Uri audioUri, Context context, MediaPlayer.OnPreparedListener preparedListener, 
			boolean showControls, boolean dismissOnCompletion, View anchorView, 
			boolean deleteFileOnDismiss, int gravity, int xOffset, int yOffset) 
					throws IOException {
		this.context = context;
		this.preparedListener = preparedListener;
		this.showControls = showControls;
		this.dismissOnCompletion = dismissOnCompletion;
		this.anchorView = anchorView;
		if (anchorView == null) {
			this.showControls = false;
		}
		this.deleteFileOnDismiss = deleteFileOnDismiss;
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// If the source cannot be set, the player is released before the exception is rethrown, so
		// a failed constructor leaves no open player.
		try {
			setSource(audioUri);
		} catch (IOException | RuntimeException e) {
			mediaPlayer.release();
			throw e;
		}
		PrismDebugUnit.logDebug(debugOption, "CustomAudioPlayer", 
				"CustomAudioPlayer started for " + audioUri.toString());
	}

	private void setSource(Uri audioUri) throws IOException {
		this.audioUri = audioUri;
		mediaPlayer.setDataSource(context, audioUri);
		// Preparation runs in the background, and onPrepared is called when it finishes, possibly
		// after the constructor has returned.
		mediaPlayer.prepareAsync();
	}

	private void releasePlayer() {
		try {
			// stop is called only while playing, release follows in any state, and errors are only
			// logged because this runs during dismissal.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "stopPlayer", e.getMessage(), e);
		}
	}

	/**
	 * Without a popup, onDismiss is called directly so the player is still released; with one, the
	 * popup's dismiss listener calls onDismiss.
	 */
	public void dismissPopup() {
		if (popup != null) {
			popup.dismiss();
		} else {
			onDismiss();
		}
	}

	public void showPopup() {
		if (prepared) {
			// show(0) keeps the controller visible until it is hidden explicitly.
			if (showControls) {
				popup.showAtLocation(anchorView, gravity, xOffset, yOffset);
				controller.setEnabled(true);
				controller.show(0);
			}
			start();
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		// Any exception from the player, such as after release, is logged and reported as not
		// playing.
		boolean isPlaying = false;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "isPlaying", e.getMessage(), e);
		}
		return isPlaying;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A showing popup is dismissed, and its listener then runs onDismiss; otherwise onDismiss
		// runs directly. The completion listener is notified only in this branch; otherwise the
		// player rewinds to the start and stays open.
		if (dismissOnCompletion) {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			} else {
				onDismiss();
			}
			if (completionListener != null) {
				completionListener.onCompletion(mp);
			}
		} else {
			mediaPlayer.seekTo(0);
		}
	}

	@Override
	public void onDismiss() {
		if (showControls && controller != null) {
			controller.hide();
		}
		releasePlayer();
		if (deleteFileOnDismiss) {
			PrismAppDataUtils.deleteAppFile(audioUri.getPath());
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			if (showControls && anchorView != null) {
				controller = new MediaController(context);
				controller.setMediaPlayer(this);
				// The controller anchors to a view inside the inflated layout, while anchorView
				// only positions the popup.
				View view = View.inflate(context, R.layout.audio_view, null);
				if (view != null) {
					view.setOnTouchListener(this);
					View anchor = view.findViewById(R.id.anchorViewId);
					controller.setAnchorView(anchor);
					popup = new CustomPopupWindow(context, view, ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT, false, true);
					popup.setOutsideTouchable(true);
					popup.setOnDismissListener(this);
					popup.setAnimationStyle(android.R.anim.fade_in);
				}
			}
			prepared = true;
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			} else {
				showPopup();
			}
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption, "onPrepared", e.getMessage(), e);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Touching the popup shows the controller again after it has hidden itself.
		if (!controller.isShowing()) {
			controller.show(0);
		}
		return true;
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

}
