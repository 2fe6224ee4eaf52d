package com.taldetia.prism.app.imageviewer.decode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales a Bitmap down to a maximum size defined by the request. If required,
 * rotate the bitmap.
 */
public class BitmapScaler {

	/**
	 * Fits the bitmap inside maxWidth by maxHeight, keeping its aspect ratio, then rotates it. It
	 * returns the input instance itself when neither scaling nor rotation is needed.
	 */
	public static Bitmap scaleAndRotate(final Bitmap bitmap,
			final int maxWidth, final int maxHeight, final int degreesToRotate) {

		// Get the original width and height
		final float originalWidth = bitmap.getWidth();
		final float originalHeight = bitmap.getHeight();

		float newMaxWidth = maxWidth;
		float newMaxHeight = maxHeight;
		// If we are rotating 90/270 degrees, swap the width and height bounds
		if (degreesToRotate == 90 || degreesToRotate == 270) {
			// After a 90 or 270 rotation the source height becomes the output width, so the bounds
			// are swapped to compare in source orientation.
			final float swap = newMaxWidth;
			newMaxWidth = newMaxHeight;
			newMaxHeight = swap;
		}

		// Check if we don't need to scale down
		boolean performScale = true;
		float newWidth, newHeight;
		if (originalWidth <= newMaxWidth && originalHeight <= newMaxHeight) {
			newWidth = originalWidth;
			newHeight = originalHeight;
			performScale = false;
		} else if (originalWidth / newMaxWidth >= originalHeight / newMaxHeight) {
			// In this branch width is the limiting side. Example: 2000x1000 into 1000x1000 gives
			// 1000x500.
			newHeight = (int) (originalHeight * (newMaxWidth / originalWidth));
			newWidth = newMaxWidth;
		} else {
			newWidth = (int) (originalWidth * (newMaxHeight / originalHeight));
			newHeight = newMaxHeight;
		}

		// If no scaling is required and there is 0 degrees to rotate return the
		// same bitmap
		if (!performScale && degreesToRotate == 0) {
			// Callers must compare by identity before recycling; recycling this would destroy the
			// result.
			return bitmap;
		}

		// Scale the image and rotate based on degreesToRotate
		Bitmap scaledRotatedBitmap;
		if (degreesToRotate == 0) {
			scaledRotatedBitmap = Bitmap.createScaledBitmap(bitmap,
					(int) newWidth, (int) newHeight, true);
		} else {
			// Determine the scales for the chosen width and height
			final float widthScale = newWidth / originalWidth;
			final float heightScale = newHeight / originalHeight;
			final Matrix scaleMatrix = new Matrix();

			// Scale the image
			scaleMatrix.postScale(widthScale, heightScale);

			// Rotate the image
			scaleMatrix.postRotate(degreesToRotate);

			// Create a new scaled and rotated bitmap
			scaledRotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					(int) originalWidth, (int) originalHeight, scaleMatrix,
					true);
		}
		return scaledRotatedBitmap;
	}
}
