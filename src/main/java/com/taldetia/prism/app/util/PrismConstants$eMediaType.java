package com.taldetia.prism.app.util;

public enum PrismConstants$eMediaType {
	/**
	 * ordinal() follows this order, so reordering changes any stored ordinals.
	 */
	MEDIA_TYPE_AUDIO, MEDIA_TYPE_PICTURE, MEDIA_TYPE_VIDEO
}
