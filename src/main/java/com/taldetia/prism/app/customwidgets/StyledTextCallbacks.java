package com.taldetia.prism.app.customwidgets;

/**
 * Callbacks of a styled text view to the screen that holds it.
 */
public interface StyledTextCallbacks
{
	/**
	 * The touch listener of {@link NarrationTextView}, under the name the reading screen uses.
	 */
	public interface TouchListener extends NarrationTextView.TouchListener
	{
	}

	/**
	 * Told when audio started from a media icon in the text starts and ends.
	 */
	public interface AudioCallback
	{
		boolean isAudioPlaying();

		void onAudioStart();

		void onAudioDone(boolean completed);
	}
}
