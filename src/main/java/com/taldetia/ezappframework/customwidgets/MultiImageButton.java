/*
 * Image button that cycles through a list of image resources on a timer. addImage collects frames
 * and shows the first one at once. startAnimationDelayed sets the animating flag and posts a
 * delayed handler message; each message advances the index, wraps to the first frame after the
 * last, shows that frame and posts the next message. Pending messages are removed before every
 * post and on detach, so one chain of messages runs at a time, and it is restarted on attach while
 * animating.
 */
package com.taldetia.ezappframework.customwidgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.util.ArrayList;

/**
 * This widget animates through a series of images
 */
public class MultiImageButton extends CustomImageButton {

	static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.MultiImageButton;

	/**
	 * Ordered frame resource ids; imageIndex points at the frame currently shown.
	 */
	private ArrayList<Integer> images = new ArrayList<Integer>();
	private int imageIndex = 0;
	
	private boolean animating = false;
	/**
	 * Milliseconds between frames: 1000 plus any extra delay given to startAnimationDelayed.
	 */
	private int frameDelay = 1000;
	
	private Handler animationHandler = null;

	public MultiImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupHandler();
	}

	/**
	 * Setup handler for animation
	 */
	private void setupHandler() {

		animationHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// 2041 is the animation frame message
				if(msg.what==2041 && animating) {
				
					// With three images, the index runs 1, 2, 0, 1 and so on.
					if(imageIndex < images.size() - 1) {
						imageIndex++;
					} else {
						imageIndex = 0;
					}

					setImageResource(images.get(imageIndex));
					sendEmptyMessageDelayed(2041, frameDelay);
				}
				
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Set the next image
	 * @param resourceId
	 */
	public void addImage(int resourceId) {

		images.add(resourceId);
		
		// Only the first added image is shown immediately; later ones appear only through the
		// animation.
		if(images.size() == 1) {
			setImageResource(resourceId);
		}
	}

	/**
	 * Start animations
	 */
	public void startAnimation() {

		startAnimationDelayed(0);
	}
	
	/**
	 * Start animations with the frame delay extended by the given milliseconds
	 * @param delay
	 */
	public void startAnimationDelayed(int delay) {

		animating = true;
		// The extra delay stretches every frame interval, not just the first. For example, a delay
		// of 500 gives 1500 ms per frame.
		frameDelay = 1000 + delay;
		// Clearing pending messages keeps repeated start calls from running parallel chains that
		// would advance frames faster.
		animationHandler.removeMessages(2041);
		animationHandler.sendEmptyMessageDelayed(2041, frameDelay);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching posts a fresh message only while animating, without doubling an existing
		// chain.
		animationHandler.removeMessages(2041);
		if(animating) {
			animationHandler.sendEmptyMessageDelayed(2041, frameDelay);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		animationHandler.removeMessages(2041);
		super.onDetachedFromWindow();
	}
} /** end of class */
