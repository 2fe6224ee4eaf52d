package com.taldetia.prism.app.imageviewer.decode;

import android.content.Context;
import android.net.Uri;

/**
 * Rotation of the image at a Uri. No rotation is currently reported.
 * 
 */
public class ExifRotation {

	/**
	 * Always returns 0, so decoding never rotates or swaps bounds.
	 */
	public static int getRotation(Context context, Uri uri) {
		return 0;
	}
}
