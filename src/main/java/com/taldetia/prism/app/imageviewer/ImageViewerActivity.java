/*
 * Shows one image, named by a Uri string in the launching intent's extras, in a zoomable touch
 * view. onCreate sets the layout, which triggers onContentChanged to look up the view and attach
 * logging listeners. Only then does loadImage decode a bitmap sized from the screen and hand it to
 * the view, or show an error toast if decoding yields null. Any exception during creation is
 * logged rather than rethrown.
 */
package com.taldetia.prism.app.imageviewer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.imageviewer.decode.BitmapDecoder;
import com.taldetia.prism.app.util.PrismDebugUnit;

public class ImageViewerActivity extends BaseActivity {

    public static final PrismDebugUnit.eDebugOptionInClass  debugOption28  =
            PrismDebugUnit.eDebugOptionInClass.ImageZoomActivity;

    /**
     * The launching intent must put the image Uri, as a string, in its extras under this key.
     */
    public static String imageUriKey = "Image_Uri";

    /* Widgets */
    ImageViewTouch imageView;

    public void loadImage(Uri imageUri){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The target is the shorter screen side divided by 0.75, used for both width and height: a
        // 1080x1920 screen gives 1080/0.75 = 1440, cast down to int.
        int imageSize = (int)(Math.min(metrics.widthPixels, metrics.heightPixels)/0.75); // derived from the screen size

        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(this, imageUri, imageSize, imageSize);

        if (bitmap != null) {
            PrismDebugUnit.logDebug(debugOption28, "loadImage", "screen size: " + metrics.widthPixels + "x" +
                    metrics.heightPixels + "bitmap size: " + bitmap.getWidth()+ "x" +  bitmap.getHeight());

            imageView.setImageBitmap(bitmap, null, -1, 8f);

            imageView.setOnDrawableChangedListener(new ImageViewTouchBase.OnDrawableChangedListener() {
                @Override
                public void onDrawableChanged(Drawable drawable) {
                    PrismDebugUnit.logDebug(debugOption28, "onDrawableChanged", "image scale: " + imageView.getScale() +
                            "/" + imageView.getMinScale() + "scale type: " + imageView.getDisplayType() + "/" + imageView.getScaleType());
                }
            });

        } else{
            // A null decode result ends here with an error toast, and no bitmap is set on the
            // view.
            EzPrismApp.getInstance2().showTypedToast(R.string.imageZoomErrorStrId, true,
                    EzAppLibraryConstants.eToastType.Error);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Runs when setContentView installs the layout, so imageView is assigned before onCreate
        // calls loadImage; the layout must hold this id as an ImageViewTouch or the cast fails.
        imageView = (ImageViewTouch) findViewById(R.id.zoomableImageViewId);
        imageView.setDisplayType( ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        imageView.setSingleTapListener(new ImageViewTouch.SingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                PrismDebugUnit.logDebug(debugOption28, "onSingleTapConfirmed", "called");
            }
        });



        imageView.setDoubleTapListener(new ImageViewTouch.DoubleTapListener() {
            @Override
            public void onDoubleTap() {
                PrismDebugUnit.logDebug(debugOption28, "onDoubleTap", "called");
            }
        });



        imageView.setOnDrawableChangedListener(new ImageViewTouchBase.OnDrawableChangedListener() {
            @Override
            public void onDrawableChanged(Drawable drawable) {
                PrismDebugUnit.logDebug(debugOption28, "onDrawableChanged", "called");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstState) {

        try {
            super.onCreate(savedInstState);
            // Must come before setContentView, since Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.zoom_image);

            // Try getting the image Uri from the intent.
            Bundle extras = getIntent().getExtras();
            // Missing extras or a missing key make this line or Uri.parse throw, and the catch
            // below logs it; no image is loaded in that case.
            String imageUriStr = extras.getString(imageUriKey);
            Uri imageUri = Uri.parse(imageUriStr);

            // Load the image
            loadImage(imageUri);


        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption28, "onCreate", "Caught this exception " + e, e);
        }
    }

}
