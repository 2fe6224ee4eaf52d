/*
 * Loads an image as a Bitmap from a file path, a content Uri or an http/https URL, and shrinks it
 * toward a requested size. decodeSampledBitmap opens the source once to read only its dimensions
 * and closes that stream. It then works out a sample size and passes a fresh options object to
 * decodeWithRetry, which reopens the source, decodes it and hands the result to BitmapScaler for
 * exact scaling and rotation. The rotation from ExifRotation feeds both the sample size and the
 * scaler.
 */
package com.taldetia.prism.app.imageviewer.decode;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class BitmapDecoder {

	/**
	 * Returns the larger of the two source-to-target ratios, rounded up. Example: a 4000x3000
	 * source with target 1200x960 gives 3.33 and 3.125, so 4. Any angle other than 0 or 180 swaps
	 * the source sides, so at 90 degrees the ratios are 2.5 and 4.17, giving 5.
	 */
	private static int calculateSampleSize(int srcWidth, int srcHeight,
			int width, int height, int degreesToRotate) {
		double heightRatio;
		double widthRatio;
		if (degreesToRotate != 0 && degreesToRotate != 180) {
			// swap dimensions
			widthRatio = srcHeight;
			heightRatio = srcWidth;
		} else {
			widthRatio = srcWidth;
			heightRatio = srcHeight;
		}
		widthRatio /= width;
		heightRatio /= height;
		return (int) Math.ceil(Math.max(widthRatio, heightRatio));
	}

	/**
	 * Decodes a bitmap from a Uri and scales it down to a maximum size defined
	 * by the request.
	 * 
	 * @param context
	 *            Context used to access the Uri
	 * @param uri
	 *            Uri that gives access to the image data
	 * @param width
	 *            maximum width of the bitmap we want
	 * @param height
	 *            maximum height of the bitmap we want
	 * @return a bitmap
	 */

	public static Bitmap decodeSampledBitmap(Context context, Uri uri,
			int width, int height) {
		int sampleSize = 1;

		InputStream in = openStream(context, uri);
		if (in == null)
			return null;

		int degreesToRotate = ExifRotation.getRotation(context, uri);

		int[] bounds = new int[2];
		boolean ok = readImageBounds(in, bounds);

		StreamUtils.closeQuietly(in);

		if (!ok)
			return null;

		// A negative width or height skips sampling, so the image decodes at full resolution with
		// sample size 1.
		if (width >= 0 && height >= 0) {
			int imageWidth = bounds[0];
			int imageHeight = bounds[1];
			// Padding the targets by 20% lowers the ratios and so the sample size, which leaves
			// headroom for the exact final scale; a request of 1000x800 becomes 1200x960.
			double multiplier = 1.2;
			int targetWidth = (int) (width * multiplier);
			int targetHeight = (int) (height * multiplier);

			sampleSize = calculateSampleSize(imageWidth, imageHeight,
					targetWidth, targetHeight, degreesToRotate);
		}

		BitmapFactory.Options options = createDecodeOptions();
		options.inSampleSize = sampleSize;

		return decodeWithRetry(context, uri, options, width, height,
				degreesToRotate, 0);
	}

	/**
	 * On OutOfMemoryError this recycles any partial bitmap, raises inSampleSize by one on the same
	 * options object and recurses. The retryCount guard stops after 21 attempts (counts 0 through
	 * 20) and then yields null.
	 */
	static Bitmap decodeWithRetry(Context context, Uri uri,
			BitmapFactory.Options options, int width, int height,
			int degreesToRotate, int retryCount) {

		Bitmap bitmap = null;

		if (retryCount > 20) {
			return null;
		}

		InputStream in = openStream(context, uri);
		if (in == null)
			return null;

		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
			StreamUtils.closeQuietly(in);

			if (bitmap == null)
				return null;

			if (width > 0 && height > 0) {
				// Scale and rotate the new bitmap
				Bitmap scaledBitmap = BitmapScaler.scaleAndRotate(bitmap,
						width, height, degreesToRotate);

				// scaleAndRotate returns the same instance when nothing changes, so the source is
				// recycled only when a new bitmap replaced it.
				if (bitmap != scaledBitmap) {
					bitmap.recycle();
					bitmap = scaledBitmap;
				}
			}
		} catch (OutOfMemoryError e) {
			StreamUtils.closeQuietly(in);

			if (bitmap != null)
				bitmap.recycle();

			options.inSampleSize++;

			// Try to recover by increasing the inSampleSize
			bitmap = decodeWithRetry(context, uri, options, width, height,
					degreesToRotate, retryCount + 1);
		}

		return bitmap;
	}

	/**
	 * Runs a header-only decode and copies the width and height into bounds[0] and bounds[1].
	 * Non-positive sizes report false and leave bounds untouched. The stream is consumed, so
	 * decoding needs a new one.
	 */
	public static boolean readImageBounds(InputStream in, int[] bounds) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);

		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		if (imageHeight > 0 && imageWidth > 0) {
			bounds[0] = imageWidth;
			bounds[1] = imageHeight;
			return true;
		} else
			return false;
	}

	/**
	 * Each call builds a new options object because decodeWithRetry changes inSampleSize on it;
	 * inScaled is off so density scaling cannot alter the sampled size.
	 */
	static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;
		options.inJustDecodeBounds = false;

		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		return options;
	}

	static InputStream openContentStream(Context context, Uri uri) {
		try {
			ContentResolver cr = context.getContentResolver();
			InputStream in = cr.openInputStream(uri);
			return in;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	static InputStream openFileStream(String filePath) {
		try {
			InputStream in = new FileInputStream(filePath);
			return in;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	static InputStream openHttpStream(Uri uri) {
		return openHttpStream(uri, new HashSet<String>());
	}

	/**
	 * Follows 301, 302 and 303 redirects itself by recursion. The visited set ends the chain with
	 * null when a URL repeats, so a loop cannot run forever; any other status fetches the current
	 * URL's content.
	 */
	private static InputStream openHttpStream(Uri uri, Set<String> visited) {

		String urlStr = uri.toString();
		if (!visited.add(urlStr))
			return null;
		URL url;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
			return null;
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) url.openConnection();
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		// redirects are followed manually below
		conn.setInstanceFollowRedirects(false);
		int responseCode = 0;
		try {
			responseCode = conn.getResponseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
			conn.disconnect();
			return null;
		}
		switch (responseCode) {
		case HttpURLConnection.HTTP_MOVED_PERM:
		case HttpURLConnection.HTTP_MOVED_TEMP:
		case HttpURLConnection.HTTP_SEE_OTHER:
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			if (location == null)
				return null;
			Uri newUri = Uri.parse(location);
			return openHttpStream(newUri, visited);
		}
		conn.disconnect();
		try {
			InputStream in = (InputStream) url.getContent();
			return in;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream openStream(Context context, final Uri uri) {

		if (uri == null)
			return null;
		InputStream in = null;

		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain file path; any scheme besides file, content,
		// http and https gives null. The caller must close the stream.
		if (scheme == null || "file".equals(scheme)) {
			in = openFileStream(uri.getPath());
		} else if ("content".equals(scheme)) {
			in = openContentStream(context, uri);
		} else if ("http".equals(scheme) || "https".equals(scheme)) {
			in = openHttpStream(uri);
		}
		return in;
	}
}
