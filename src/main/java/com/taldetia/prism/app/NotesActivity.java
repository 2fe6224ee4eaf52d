package com.taldetia.prism.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.freehanddrawing.FreehandDrawingActivity;
import com.taldetia.prism.app.customwidgets.EditStyledText;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.io.File;

/** This class implements the activity to view notes for a bookmark.
 *  Notes are formatted text - that the user can also edit.
 *
 */
public class NotesActivity extends PrismBaseActivity implements NarrationTextView.UriCallback {

    /// Debug options
    public static final PrismDebugUnit.eDebugOptionInClass debugOption
            = PrismDebugUnit.eDebugOptionInClass.NotesActivity;

    // The flag whether to launch in Edit Mode
    public static String editModeExtra = "EditMode";

    // Bookmark ID for which the notes is to be edited
    public static String bookmarkIdExtra = "BookmarkId";

    // Notes text
    public static String notesTextExtra = "NotesText";

    // Private data members
    private View titleView = null;
    /**
     * Read from the launching Intent in onCreate.
     */
    private boolean editMode;
    private int bookmarkId;
    private String notesText;

    // Color spans applied to text
    private static final int colors[] = new int[] {
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW
    };

    //
    // Internal data members
    //
    private EditStyledText editor;
    /**
     * Saved when Add media is pressed, so the media returned later is inserted at that range.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;


    /**
     * Create custom view for activity title
     *
     * @return customView.
     */
    private View createTitleView() {
        // Title view
        View titleView = View.inflate(this, R.layout.notes_activity_title_button_view, null);

        // Set button actions
        setupTitleButton(titleView, R.id.saveNotesButtonId, 1335);
        // Action ids 1335 to 1345 are shared with onClick and onActivityResult. Each button's tag
        // carries its id.
        setupTitleButton(titleView, R.id.pasteNotesButtonId, 1338);

        setupTitleButton(titleView, R.id.removeColorButtonId, 1339);
        setupTitleButton(titleView, R.id.redColorButtonId, 1340);
        setupTitleButton(titleView, R.id.greenColorButtonId, 1341);
        setupTitleButton(titleView, R.id.blueColorButtonId, 1342);
        setupTitleButton(titleView, R.id.yellowColorButtonId, 1343);

        // Shown only while configuration is pending; otherwise hidden.
        setupTitleButton(titleView, R.id.addArticleButtonId, 1344);
        setupTitleButton(titleView, R.id.deleteNotesButtonId, 1345);

        return titleView;
    }

    /**
     * Private helper to setup tool button
     *
     * @param view     Parent view.
     * @param buttonId Button ID.
     * @param actionId Action ID if it is a tool button.
     */
    private void setupTitleButton(View view, int buttonId, int actionId) {
        ImageButton actionButton = (CustomImageButton) view.findViewById(buttonId);
        if (actionButton != null) {
            actionButton.setTag(actionId);
            // Hidden buttons get no click listener. Copy (1336) and Cut (1337) have no title
            // button here.
            if ((actionId == 1344)
                    && (!prismApp.isConfigPending())) {
                actionButton.setVisibility(View.GONE);
            } else if ((actionId == 1338)
                    || (actionId == 1339)
                    || (actionId == 1340)
                    || (actionId == 1341)
                    || (actionId == 1342)
                    || (actionId == 1343)) {
                // Paste and color buttons are hidden
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setOnClickListener(this);
            }
        }
    }

    /// Save the notes in edit mode
    private void saveNotes() {
        // Notes are saved as the editor's HTML under bookmarkId. The toast reports whether the
        // save worked.
        String text = editor.getHtml();
        boolean saveStatus = prismApp.getDataListener().updateNote(bookmarkId, text);
        int strId = saveStatus ? R.string.saveCompleteStrId : R.string.saveFailedStrId;
        prismApp.showToast(strId, true);
    }

    @Override
    public void onUriSelected(Uri imageUri) {
        PrismUserActionLogs.logUserInteraction();

        // Show drawing Activity
        Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.RECORD_DRAWING");
        // The drawing screen edits the image file at this path. The result comes back as request
        // 101171.
        intent.putExtra("FILE_NAME",
                imageUri.getPath());
        intent.putExtra(FreehandDrawingActivity.USE_OWN_ACTIVITY, true);
        startActivityForResult(intent, 101171);
    }

    @Override
    public void onConfirmationResult(boolean result, int resultParam1) {
        // 1 is the save prompt from onBackPressed and 2 is the delete prompt from onClick.
        switch (resultParam1) {
            case 1:
                // Save notes and then go back
                if (result) {
                    saveNotes();
                }
                // Go back to invoking activity
                super.onBackPressed();
                break;

            case 2:
                // Del notes and then go back
                if (result) {
                    // RESULT_OK tells the caller the notes are to be deleted; onCreate defaults
                    // the result to RESULT_CANCELED. If the user declines, the screen stays open.
                    setResult(RESULT_OK);
                    super.onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void refreshSearchView() {
        PrismUserActionLogs.logUserInteraction();
        actionBarController.showGlossaryMatch(searchLabel, searchText, searchFlag,
                searchSubtitle, ttsLocale, prismApp.isEnglishSubject(),
                false, prismApp.isEnglishSubject(), prismApp.isEnglishSubject());
    }

    /**
     * Receive callback from the results of other activities.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrismUserActionLogs.logUserInteraction();

        // Cancelled drawing or media results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101171:
                    // Drawing recorded - reload the Html
                    editor.setHtml(editor.getHtml());
                    break;

                case 100771:
                    // The media screen returns the file path, caption and span and drawing flags
                    // as extras.
                    boolean useSpan = data.getBooleanExtra("IMAGE_SPAN_FLAG",
                            false);
                    boolean freehandDrawing = data.getBooleanExtra("FREE_HAND_DRAWING_FLAG",
                            false);
                    String fileName = data.getStringExtra("FILE_NAME");
                    Uri fileUri = Uri.fromFile(new File(fileName));
                    String caption = data.getStringExtra("CAPTION");

                    // Set the range to insert from and insert the media
                    editor.selectRange(selectionStart, selectionEnd);
                    editor.insertMedia(fileUri, useSpan, freehandDrawing, caption, true);
                    break;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        PrismUserActionLogs.logUserInteraction();

        // Process only if popup is not shown
        if (!dismissPopup()) {
            // If notes editor is being edited - check with user before going back
            if (editMode) {
                // Request 1 leads to the save branch of onConfirmationResult.
                showConfirmationWithResId(editor, R.string.notesTitleStrId,
                        R.string.notesSaveConfirmStrId, 1);
            } else {
                // Go back to invoking Activity
                finish();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        PrismUserActionLogs.logUserInteraction();

        // The tag must be an Integer. The unboxing is outside the try, so a view with no tag
        // throws here.
        int actionId = (int) v.getTag();
        try {
            // This local shadows the field. Color actions apply to the whole word around the
            // caret.
            int selectionStart = editor.getSelectionStart();
            switch (actionId) {
                case 1335: // Save
                    saveNotes();
                    break;

                case 1336: // Copy
                    editor.performContextMenuAction(
                            EditStyledText.eContextMenuItemIds.CONTEXT_MENU_COPY);
                    break;

                case 1337: // Cut
                    editor.performContextMenuAction(
                            EditStyledText.eContextMenuItemIds.CONTEXT_MENU_CUT);
                    break;

                case 1338: // Paste
                    editor.performContextMenuAction(
                            EditStyledText.eContextMenuItemIds.CONTEXT_MENU_PASTE);
                    break;

                case 1340: // Red
                case 1341: // Green
                case 1342: // Blue
                case 1343: // Yellow
                    // Set up a new span for foreground color
                    int start = editor.getWordStart(selectionStart);
                    int end = editor.getWordEnd(selectionStart);
                    // The order of colors must match ids 1340 to 1343. For example, Blue gives
                    // 1342 - 1340 = 2, which is Color.BLUE.
                    int colorIndex = actionId - 1340;
                    ForegroundColorSpan span = new ForegroundColorSpan(colors[colorIndex]);
                    // With EXCLUSIVE_INCLUSIVE, text typed at the end of the word takes the color,
                    // but text typed before it does not.
                    editor.setSpanWithFlags(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;

                case 1339: // Remove color
                    // Remove Foreground Color Spans
                    start = editor.getWordStart(selectionStart);
                    end = editor.getWordEnd(selectionStart);
                    editor.removeSpansOfType(ForegroundColorSpan.class, start, end);
                    break;

                case 1344: // Add media
                    // Remember the selection to insert the media at
                    this.selectionStart = editor.getSelectionStart();
                    selectionEnd = editor.getSelectionEnd();

                    // Creating Intent for Insert Media Activity
                    Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.INSERT_MEDIA");
                    startActivityForResult(intent, 100771);
                    break;

                case 1345: // Delete
                    // Hide keyboard and ask user to confirm back
                    InputMethodHelper.hideKeyboard(this, editor);
                    // Request 2 leads to the delete branch of onConfirmationResult.
                    showConfirmationWithResId(editor, R.string.deleteStrId,
                            R.string.notesDeleteConfirmMessageStrId, 2);
                    break;

                default:
                    // Perform default processing
                    super.onClick(v);
                    break;
            }
        } catch (Exception e) {
            PrismDebugUnit.logDebugError(debugOption, "onClick", e.getMessage(), e);
        }
    }

    /**
     * Called with new Activity is created.
     *
     * @param savedInstanceState Bundle passed by the system.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load Activity Layout
        setContentView(R.layout.notes_activity);

        // Default result unless the notes are deleted
        setResult(RESULT_CANCELED);

        // Update the user action state for notes
        setUserAction(UserActionDefinitions.eUserActionType.Notes, UserActionDefinitions.eUserActionState.End);
        PrismUserActionLogs.logUserAction(UserActionDefinitions.eUserActionType.Notes,
                UserActionDefinitions.eUserActionState.Start);

        // Get details to Edit Notes
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra(editModeExtra, false);
        // A missing bookmark id gives -1 and closes the activity. finish() does not return early,
        // so the rest of onCreate still runs.
        bookmarkId = intent.getIntExtra(bookmarkIdExtra, -1);
        notesText = intent.getStringExtra(notesTextExtra);
        if (bookmarkId < 0) {
            finish();
        }

        // Load Title View
        if (editMode) {
            // In view mode titleView stays null and only the title string is shown.
            titleView = createTitleView();
        }
        setTitleFromResource(titleView, R.string.notesTitleStrId);

        // Get the Editor and setup for edit
        editor = (EditStyledText) findViewById(R.id.notesEditorId);
        editor.setEditorFlag(editMode);
        if (editMode) {
            editor.attachListeners(null, this, this);
        } else {
            // In view mode touches are ignored, so the text cannot be edited.
            editor.setIgnoreTouchEvents(true);
        }

        // Update the Editor
        editor.setHtml(notesText);

        // Show soft keyboard
        InputMethodHelper.showKeyboard(this, editor);
    }

}
