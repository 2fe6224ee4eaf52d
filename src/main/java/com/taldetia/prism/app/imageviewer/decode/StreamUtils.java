package com.taldetia.prism.app.imageviewer.decode;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Stream helpers of the image decoder.
 */
public class StreamUtils {

	/**
	 * Closes the stream, ignoring a null stream and any error on close.
	 */
	public static void closeQuietly(InputStream in) {
		IOUtils.closeQuietly(in);
	}
}
