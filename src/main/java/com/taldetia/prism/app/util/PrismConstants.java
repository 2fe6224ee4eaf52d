package com.taldetia.prism.app.util;

/** Holder of the nested PrismConstants types. */
public class PrismConstants
{
	/** Properties in the content update config file */
	public enum eContentUpdateConfigProperties {
	  /**
	   * Reordering constants changes their ordinal values.
	   */
	  Date,
	  FileNames
	}

	public enum eMediaType {
		/**
		 * ordinal() follows this order, so reordering changes any stored ordinals.
		 */
		MEDIA_TYPE_AUDIO, MEDIA_TYPE_PICTURE, MEDIA_TYPE_VIDEO
	}

	/**
	 * List of properties configured for the Prism application.
	 */
	public enum ePrismAppConfigProperties {
	  /**
	   * Reordering constants changes their ordinal values.
	   */
	  DefaultLocale,
	  AddUsers,
	  DeleteUsers,
	  QuizOnlySession,
	  QuizSubjects,
	  QuizDuration
	}
}
