package com.taldetia.prism.app.customwidgets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.utils.FileManagerUtils;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.CustomTitleBar;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.PrismBaseActivity;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismConstants.eMediaType;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.io.File;
import java.util.Date;

/**
 * Lets the user pick a media type, asks for a file name and caption in a popup, then launches
 * capture or a file chooser. The caller gets back IMAGE_SPAN_FLAG, FREE_HAND_DRAWING_FLAG,
 * FILE_NAME and CAPTION extras, or RESULT_CANCELED.
 */
public class MediaInserterActivity extends PrismBaseActivity {

    public static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.MediaInserterActivity;

    // Tag of the media button last clicked by the user
    private int selectedButtonTag = 0;

    // The dynamically created popup
    private CustomPopupWindow popupWindow = null;

    // The media file that will be eventually created
    private File mediaFile = null;

    // The user-defined caption for the media item
    private String caption = null;

    // Type of media selected by the user
    private eMediaType mediaType = null;

    /**
     * Tags the media buttons of the activity and registers this activity as their click listener.
     *
     * @return the root view of the activity
     */
    private View initMediaButtons() {
        View root = getRootView2();
        CustomImageButton recordAudioButton = (CustomImageButton) root.findViewById(R.id.addAudioRecordButtonId);
        CustomImageButton addPictureButton = (CustomImageButton) root.findViewById(R.id.addPictureButtonId);
        CustomImageButton addVideoButton = (CustomImageButton) root.findViewById(R.id.addVideoButtonId);
        CustomImageButton addFreeHandDrawingButton = (CustomImageButton) root.findViewById(R.id.addFreeHandDrawingButtonId);

        if (null != recordAudioButton) {
            // Tags 1355 to 1358 must match the cases in onClick, which routes clicks by tag. Audio
            // and video stay wired but hidden, so only picture and drawing can be picked here.
            recordAudioButton.setTag(1355);
            recordAudioButton.setOnClickListener(this);
            // Hide the button
            recordAudioButton.setVisibility(View.GONE);
        }
        if (null != addPictureButton) {
            addPictureButton.setTag(1356);
            addPictureButton.setOnClickListener(this);
        }
        if (null != addVideoButton) {
            addVideoButton.setTag(1357);
            addVideoButton.setOnClickListener(this);
            // Hide the button
            addVideoButton.setVisibility(View.GONE);
        }
        if (null != addFreeHandDrawingButton) {
            addFreeHandDrawingButton.setTag(1358);
            addFreeHandDrawingButton.setOnClickListener(this);
        }

        return root;
    }

    /**
     * Shows the popup asking for the file name and caption of the media item.
     *
     * @param isFreeHandDrawing
     * @param filterExtensions
     * @param title
     * @return the default file name (current date-time stamp)
     */
    private String showInsertionPopup(boolean isFreeHandDrawing, String[] filterExtensions, int title) {
        // Fourteen digits, year down to the second, so two names made in the same second are
        // equal. The value is returned even if building the popup fails.
        String defaultFileNameWithoutExt = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");

        try {
            EzPrismApp myApp = EzPrismApp.getInstance2();
            Typeface typeFace = myApp.getTypeface();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View popupView = layoutInflater.inflate(R.layout.media_insertion_popup, null);

            CustomTitleBar.findInView(popupView, title);

            // Label
            TextView fileNameLabel = (TextView) popupView.findViewById(R.id.fileNameLabelId);
            fileNameLabel.setTypeface(typeFace);

            // Default name for the file (Current date-time stamp)
            EditText fileNameTextBox = (EditText) popupView.findViewById(R.id.fileNameTextId);
            fileNameTextBox.setVisibility(View.VISIBLE);
            fileNameTextBox.setText(defaultFileNameWithoutExt);
            fileNameTextBox.setTypeface(typeFace);

            // Label
            TextView captionLabel = (TextView) popupView.findViewById(R.id.captionLabelId);
            captionLabel.setTypeface(typeFace);

            // Default caption (the media title)
            EditText captionTextBox = (EditText) popupView.findViewById(R.id.captionTextId);
            captionTextBox.setVisibility(View.VISIBLE);
            // setText(int) looks up a string resource, so the default caption is the localized
            // title of the chosen media.
            captionTextBox.setText(title);
            captionTextBox.setTypeface(typeFace);

            Button addCapturedButton = (Button) popupView.findViewById(R.id.captureButton);
            addCapturedButton.setTag(1359);
            addCapturedButton.setOnClickListener(this);
            addCapturedButton.setTypeface(typeFace);

            Button browseForExistingContentButton = (Button) popupView.findViewById(R.id.browseButton);
            // A drawing can only be captured, and every other type can only be browsed.
            if (isFreeHandDrawing) {
                browseForExistingContentButton.setVisibility(View.GONE);
            } else {
                addCapturedButton.setVisibility(View.GONE);
                browseForExistingContentButton.setTag(1360);
                browseForExistingContentButton.setOnClickListener(this);
                browseForExistingContentButton.setTypeface(typeFace);
            }

            // Kept in a field because getPopupText and the capture and browse handlers read and
            // dismiss this popup after the click that opened it.
            popupWindow = new CustomPopupWindow(this, popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true, true);
            popupWindow.showAtLocation(getRootView2(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

        } catch (Exception excep) {
            PrismDebugUnit.logDebugError(debugOption, "displayPrompt", excep.getMessage(), excep);
        }

        return defaultFileNameWithoutExt;
    }

    /**
     * Opens the file chooser for an existing media file of the selected type.
     */
    private void browseForMediaFile() {
        String[] filterExtensions = null;
        String defaultDirectory = null;

        // An empty caption launches nothing and only dismisses the popup.
        caption = getPopupText(R.id.captionTextId, false);
        if (caption.length() > 0) {

            switch (mediaType) {
            case MEDIA_TYPE_AUDIO:
                filterExtensions = FileManagerUtils.audioExtensions;
                break;
            case MEDIA_TYPE_PICTURE:
                filterExtensions = FileManagerUtils.imageExtensionsWithPng;
                // Pictures open the chooser in the user icon directory. Other types use the
                // chooser's own start path.
                defaultDirectory = PrismAppDataUtils.getUserIconDir();
                break;
            case MEDIA_TYPE_VIDEO:
                filterExtensions = FileManagerUtils.animatedExtensions;
                break;
            default:
                // Do nothing
                break;
            }

            // Types without a case here leave the filter null, so no chooser is started.
            if (null != filterExtensions) {
                Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.SELECT_FILE");
                intent.putExtra("CAN_SELECT_DIR", false);
                intent.putExtra("FORMAT_FILTER", filterExtensions);
                // If the default directory is not null, pass on argument - else it will use the default one provided
                // by the CustomFileChooser
                if (null != defaultDirectory) {
                    intent.putExtra("START_PATH", defaultDirectory);
                }
                // 101271 is the only request code whose result path is read from the returned
                // intent rather than from mediaFile.
                startActivityForResult(intent, 101271);
            }

        }

        // Dismiss the popup
        popupWindow.dismiss();
    }

    private void captureMedia() {
        // Spaces become underscores, so "my pic" is stored as "my_pic". Both name and caption must
        // be non-empty, or nothing is launched.
        String userFileName = getPopupText(R.id.fileNameTextId, true);
        caption = getPopupText(R.id.captionTextId, false);

        if (userFileName.length() > 0 && caption.length() > 0) {

            // Stored in a field because onActivityResult reports this path for every capture
            // request code.
            mediaFile = PrismAppDataUtils.buildUserArtFile(mediaType, userFileName);

            if (null != mediaFile) {
                switch (mediaType) {
                case MEDIA_TYPE_AUDIO:
                    Intent recordAudioIntent = new Intent("com.taldetia.ezprism.scskkamkt.RECORD_AUDIO");
                    recordAudioIntent.putExtra("FILE_NAME", mediaFile.getAbsolutePath());
                    startActivityForResult(recordAudioIntent, 100871);
                    break;
                case MEDIA_TYPE_PICTURE:
                    Intent intent;
                    // Drawing and picture share MEDIA_TYPE_PICTURE. Only the remembered button tag
                    // tells them apart.
                    if (selectedButtonTag == 1358) {
                        intent = new Intent("com.taldetia.ezprism.scskkamkt.RECORD_DRAWING");
                        intent.putExtra("FILE_NAME", mediaFile.getAbsolutePath());
                        startActivityForResult(intent, 101171);
                    } else {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
                        startActivityForResult(intent, 100971);
                    }
                    break;
                case MEDIA_TYPE_VIDEO:
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
                    // MediaStore quality 1 asks for high quality, and 0 would ask for low.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(takeVideoIntent, 101071);
                    break;
                default:
                    // Do nothing...
                    break;
                }
            }
            else {
                // Gracefully handle the error
                prismApp.showTypedToast(R.string.mediaFileNotCreatedErrorStrId, true, EzAppLibraryConstants.eToastType.Error);
            }

        }

        // Dismiss the popup
        popupWindow.dismiss();
    }

    /**
     * Reads the text of an edit box of the popup.
     *
     * @param editTextId
     * @param keepUnderscoreForSpace when set, spaces are replaced by underscores
     * @return
     */
    private String getPopupText(int editTextId, boolean keepUnderscoreForSpace) {
        String editText;

        // Reads from the current popup, so it must run while popupWindow refers to the one holding
        // this field.
        View popupContent = popupWindow.getContentView();
        EditText editTextObj = (EditText) popupContent.findViewById(editTextId);
        editText = editTextObj.getText().toString();

        if (keepUnderscoreForSpace) {
            // replaceAll takes a regex. Here it matches literal spaces only, and tabs or other
            // whitespace are kept.
            editText = editText.replaceAll(" ", "_");
        }

        return editText;
    }

    /**
     * The activity always finishes here. On any result other than OK, the RESULT_CANCELED set in
     * onCreate is what the caller receives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NOTE: Do not call super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // True for drawings as well, since they also use MEDIA_TYPE_PICTURE.
            // FREE_HAND_DRAWING_FLAG separates them by request code.
            boolean isPicture = mediaType == eMediaType.MEDIA_TYPE_PICTURE;
            boolean isFreeHandDrawing = requestCode == 101171;
            String fileName;
            if (requestCode == 101271) {
                fileName = data.getStringExtra("RESULT_PATH");
            } else {
                // The success toast is shown only for captures. A browse result takes the path
                // chosen in the file chooser.
                prismApp.showToast(R.string.mediaCaptureSuccessStrId, true);
                fileName = mediaFile.getAbsolutePath();
            }

            // The result reuses the launching intent, so the caller's own extras come back
            // alongside the added ones.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("IMAGE_SPAN_FLAG", isPicture);
            returnIntent.putExtra("FREE_HAND_DRAWING_FLAG", isFreeHandDrawing);
            returnIntent.putExtra("FILE_NAME", fileName);
            returnIntent.putExtra("CAPTION", caption);
            setResult(Activity.RESULT_OK, returnIntent);
        } else {
            prismApp.showToast(R.string.mediaCaptureFailureStrId, true);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Action based on the button clicked by the user
        try {
            // A null or non-Integer tag throws here, and the catch below logs it.
            Integer tagValue = (Integer) view.getTag();
            switch (tagValue) {
            case 1355: // Audio record button
                // Remember the ID of the button clicked by the user
                selectedButtonTag = tagValue;
                mediaType = eMediaType.MEDIA_TYPE_AUDIO;
                showInsertionPopup(false, FileManagerUtils.audioExtensions, R.string.audioStrId);
                break;
            case 1356: // Picture button
                // Remember the ID of the button clicked by the user
                selectedButtonTag = tagValue;
                mediaType = eMediaType.MEDIA_TYPE_PICTURE;
                showInsertionPopup(false, FileManagerUtils.imageExtensions, R.string.pictureStrId);
                break;
            case 1357: // Video button
                // Remember the ID of the button clicked by the user
                selectedButtonTag = tagValue;
                mediaType = eMediaType.MEDIA_TYPE_VIDEO;
                showInsertionPopup(false, FileManagerUtils.animatedExtensions, R.string.videoStrId);
                break;
            case 1358: // Free hand drawing button
                // Remember the ID of the button clicked by the user
                selectedButtonTag = tagValue;
                mediaType = eMediaType.MEDIA_TYPE_PICTURE;
                showInsertionPopup(true, null, R.string.drawingStrId);
                break;
            case 1359: // Capture button of the popup
                captureMedia();
                break;
            case 1360: // Browse button of the popup
                // Dismiss the popup
                popupWindow.dismiss();
                browseForMediaFile();
                break;
            default:
                // Tags not handled here go to the base activity.
                super.onClick(view);
                break;
            }
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "onClick", "caught this exception" + e, e);
        }
    }

    /**
     * The Media action that opened this screen is ended before a new Media start is recorded. The
     * result defaults to canceled, so backing out reports no media.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.media_inserter_activity);

        // Shutdown the user action that triggered the media activity
        setUserAction(UserActionDefinitions.eUserActionType.Media, UserActionDefinitions.eUserActionState.End);

        // Record start of the media insertion user action
        PrismUserActionLogs.recordUserAction(UserActionDefinitions.eUserActionType.Media, UserActionDefinitions.eUserActionState.Start);
        initMediaButtons();

        setTextById(null, R.string.mediaInserterActivityTitle);

        // Set default result
        setResult(RESULT_CANCELED);

    }

}
