package com.taldetia.prism.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.taldetia.eTutor.common.database.ezPrismDbTables.BookmarkDbTableParams;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions;
import com.taldetia.eTutor.common.unobfclasses.QuestionBase;
import com.taldetia.eTutor.common.utils.ContentFileManagerUtils;
import com.taldetia.eTutor.common.utils.HtmlHelper;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.CustomToggleButton;
import com.taldetia.ezappframework.customwidgets.CustomVerticalScrollView;
import com.taldetia.ezappframework.customwidgets.ListAlertDialogBuilder;
import com.taldetia.ezappframework.customwidgets.NavigationBarController;
import com.taldetia.ezappframework.util.ColorConstants;
import com.taldetia.ezappframework.util.EzAppLibraryConstants;
import com.taldetia.ezappframework.util.InputMethodHelper;
import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customwidgets.StyledTextCallbacks;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.spans.HighlightSpan;
import com.taldetia.prism.app.spans.UserMarkSpan;
import com.taldetia.prism.app.usermarks.UserMarkingsManager;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlTag;
import com.taldetia.prism.mw.util.Bookmark;
import com.taldetia.prism.mw.util.PrismUserActionLogs;
import com.taldetia.prism.mw.xmlmanager.TopicHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity is responsible for showing topics of studies
 * 
 */
public class TopicActivity extends PrismBaseActivity
        implements StyledTextCallbacks.TouchListener, View.OnLongClickListener,
        StyledTextCallbacks.AudioCallback, TextToSpeechWrapper.UtteranceListener {
    // Constants
    // The debug options
    public static final PrismDebugUnit.eDebugOptionInClass DEBUG_OPTION =
          PrismDebugUnit.eDebugOptionInClass.TopicActivity;
    // The colors of highlighting in the text: red, green, blue and yellow
    private static final int[] HIGHLIGHT_COLORS =
          { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };

    // Text of the topic
    private StyledTextView textView;
    // Scroll view, for turning off scrolling
    private CustomVerticalScrollView scrollView = null;
    /** The asynchronous task for the chapter loader */
    private ChapterLoaderTask loaderTask;
    /**
     * Topic currently shown, or the exercise topic whose start prompt is open. Set only by
     * loadTopic and read by startExercise.
     */
    private TopicHandler.Topic currentTopic = null;
    // The id of the topic
    private int topicId;
    // The position of the topic
    private int topicIndex;
    // The navigation bar buttons
    private NavigationBarController navigationBar;
    // Handler for handling the messages from other threads
    private Handler guiHandler = null;
    // Topic handler, which deals with all the data structures for reading and accessing the content
    // of topic details
    private TopicHandler topicHandler;
    // User markings and notes
    private UserMarkingsManager userMarks = null;
    // Topic positions of the user marks found by the search
    private ArrayList<Integer> searchPositions = null;
    // Text offsets of the user marks found by the search
    private ArrayList<Integer> searchOffsets = null;
    // Direction in which topics are navigated
    private boolean searchForward = true;
    // The span that highlights the search result
    private BackgroundColorSpan searchHighlightSpan = null;
    // The UserMark text span
    private UserMarkSpan selectedUserMarkSpan = null;
    // The view holding the title bar buttons
    private View titleBarView = null;

    // Flags indicating whether we are waiting for target of button press
    private boolean awaitingTouchTarget = false;
    // The waiting button
    private int pendingButtonId = -1;

    // Type of the bookmark being searched
    private BookmarkDbTableParams.eBookmarkType searchMarkType = null;

    // State of the ongoing narration
    private UserActionDefinitions.eNarrationState narrationState =
          UserActionDefinitions.eNarrationState.noOngoingNarration;

    /**
     * Stop button for narration and other audio. While it is visible, title bar clicks other than
     * its own tag 1258 are ignored and a single tap does not start one-word narration.
     */
    private CustomImageButton stopAudioButton = null;
    /**
     * Either the simple image button (tag 1256) or the toggle button (tag 1257), chosen in
     * setupTitleBar. It stays null when narration is disabled, so every use checks
     * isNarrationEnabled first.
     */
    private View playNarrationButton = null;

    // The span that highlights the text to be narrated
    private BackgroundColorSpan narrationSpan = null;
    /**
     * Black text colour paired with narrationSpan. Both are set to null at the start and end of
     * each narration, so highlightSpokenRange creates a fresh pair on the first spoken word.
     */
    private ForegroundColorSpan narrationTextSpan = null;

    // Array of positions, indexed by the index into the string. Each index of the string containing
    // the start of word has an entry in the array that gives the start position of the string being
    // narrated
    private HashMap<Integer, Integer> narrationWordMap = null;

    // Last position of the ongoing narration
    private int narrationIndex = -1;

    // The dialog containing the topic titles
    private AlertDialog topicListDialog = null;

    // Load the data in a separate thread
    class ChapterLoaderTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on a worker thread and reports through guiHandler, so onCreate must create the
         * handler before calling execute. A message with what 1021 means the topics were read;
         * 1022 means they were not.
         */
        @Override
        public Void doInBackground(Void... params) {
            Message msg;

            try {
                PrismDebugUnit.logDebug(DEBUG_OPTION, "ChapterLoaderThread", "started");
                // Mark the chapter loader as a blocking thread
                PrismUserActionLogs
                      .startBlockingThread(PrismUserActionLogs.eBlockingThreadId.chapterLoaderThread);

                // Initialise the topic handler, which deals with topic data
                topicHandler = new TopicHandler();

                // topicHandler is assigned on this thread and is read on the GUI thread only after
                // the message below arrives.
                msg = new Message();
                if (topicHandler.readTopics(prismApp.getSubjectName(), prismApp.getChapterName(),
                      prismApp.getDbHelper().getCurrentChapterContent())) {
                    msg.what = 1021;
                } else {
                    msg.what = 1022;
                }

                // If readTopics throws, message 1022 is sent from the catch block instead.
                guiHandler.sendMessage(msg);
            } catch (Exception excp) {
                PrismDebugUnit.logDebugError(DEBUG_OPTION, "doInBackground",
                      excp.getMessage(), excp);
                guiHandler.sendEmptyMessage(1022);
            } finally {
                // Done in finally so the blocking thread is ended even when reading throws.
                PrismUserActionLogs
                      .endBlockingThread(PrismUserActionLogs.eBlockingThreadId.chapterLoaderThread);
            }

            PrismDebugUnit.logDebug(DEBUG_OPTION, "ChapterLoaderThread", "completed");
            return null;
        }
    }

    // Reads the chapter again; the result arrives as message 1021 or 1022
    private void onContentRefreshRequested() {
        loaderTask = new ChapterLoaderTask();
        loaderTask.execute();
    }

    /**
     * Initialise the message handler in the GUI thread, so that other threads can communicate with
     * this thread.
     */
    private void createGuiHandler() {

        // Created in onCreate, so the Handler is bound to the main thread's looper. Every message
        // sent from other threads is handled here, on the GUI thread.
        guiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int index;

                try {
                    // Wait so that the chapter loader has finished before its results are used.
                    PrismUserActionLogs.waitForBlockingThreads();

                    switch (msg.what) {
                    case 1021:
                        TopicHandler.Topic firstTopic = null;
                        PrismDebugUnit.logDebug(DEBUG_OPTION, "HANDLE_FIRST_TOPIC",
                              "started");
                        // The restore flag is cleared before it is used, so only the first chapter
                        // load after it is set tries the saved topic. If that id is no longer
                        // found, the first topic is used instead.
                        if (prismApp.isOpenLastVisitedTopic()) {
                            prismApp.setOpenLastVisitedTopic(false);
                            if (topicHandler
                                  .selectById(prismApp.getTopicId())) {
                                firstTopic = topicHandler.getCurrentTopic();
                            }
                        }

                        if (firstTopic == null) {
                            // Get the first topic as the first topic to show when entering
                            // chapter
                            firstTopic = topicHandler.getFirstTopic();
                        }

                        // Show the first topic, preferably where the user left last
                        // time
                        loadTopic(firstTopic, false);

                        // Initialise controls for controlling paged loading
                        setupNavigationBar();
                        // The navigation bar is set up only after the first topic is shown. It
                        // does not exist before the chapter has loaded.
                        PrismDebugUnit.logDebug(DEBUG_OPTION, "HANDLE_FIRST_TOPIC",
                              "completed");
                        break;

                    case 1022:
                        // Tell user that the chapter could not be read
                        prismApp.showToast(R.string.chapterCouldNotBeReadStrId,
                              true);
                        // Nothing can be shown without the chapter's topics, so the activity is
                        // closed.
                        finish();
                        break;

                    case 1025:
                        onContentRefreshRequested();
                        break;

                    case 1026:
                        loadAppropriateTopic(false);
                        break;

                    // Sent delayed from the user mark list dialog after the chosen topic is
                    // loaded. arg1 holds the saved text offset, and the next mark is searched
                    // forward from it.
                    case 1028:
                        // Scroll to the user mark position and point to it
                        index = userMarks
                              .getNextMarkPosition(searchMarkType,
                                    msg.arg1, true);
                        highlightSearchResult(index);
                        // Cleared here because it only carries the mark type from
                        // showUserMarkListDialog to this message.
                        searchMarkType = null;
                        break;

                    case 2009:
                        showStopAudioButton();
                        break;

                    case 2010:
                        hideStopAudioButton();
                        break;

                    // arg1 is the word start in the shown text. arg2 is its narrationWordMap
                    // entry, or -1 when the word is not mapped.
                    case 1035:
                        // Only highlight the word being spoken
                        if (msg.arg2 != -1) {
                            highlightSpokenRange(msg.arg1, msg.arg2);
                        }
                        break;

                    case 1036:
                        stopNarration();
                        break;

                    case 1037:
                        onNarrationWordDone(msg.arg1, msg.arg2);
                        break;

                    default:
                        break;
                    }
                    super.handleMessage(msg);
                } catch (Exception excp) {
                    // Any exception is logged and shown as an internal error code. For example,
                    // message 1026 gives 1026 + 100000 - 1010 = 100016.
                    PrismDebugUnit.logDebugError(DEBUG_OPTION,
                          "createGuiHandler::handleMessage",
                          "Message=" + msg.what + excp.getMessage(), excp);
                    EzPrismApp application = prismApp;
                    application.showToastText(
                          String.format(
                                application.getResources().getText(R.string.InternalErrorStrId)
                                      .toString(),
                                (msg.what + 100000 - 1010)),
                          true);
                }
            }
        };

        // Inform the application of the handler, so that other threads can message
        prismApp.attachHandler(guiHandler);
    }

    /**
     * Setup the navigation bar
     */
    private void setupNavigationBar() {
        // The notes button exists only in this inflated layout, so it is looked up here and not in
        // the activity view.
        final View navBarComps = View.inflate(this,
              R.layout.nav_bar_comps_topic_activity, null);

        navigationBar = new NavigationBarController(
              findViewById(R.id.topic_nav_bar), navBarComps, this, this);

        ImageButton bookmarkButton = (ImageButton) navBarComps
              .findViewById(R.id.bookmarkIconId);
        // Bookmarks are never offered from the navigation bar.
        bookmarkButton.setVisibility(View.GONE);

        ImageButton notesButton = (ImageButton) navBarComps
              .findViewById(R.id.notesIconId);
        // Tag 1255 links the button to onNavigationBarButton (click: next note) and onLongClick
        // (long click: list of notes).
        if (prismApp.isNotesEnabled() || prismApp.isNotesListEnabled()) {
            notesButton.setTag(1255);
            notesButton.setOnClickListener(this);
            notesButton.setOnLongClickListener(this);
        } else {
            notesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Setup the buttons on the sub title bar
     */
    private void setupTitleBar() {

        // Each tag set below selects a case in onTitleBarButton. The four colour tags 1260 to 1263
        // must stay consecutive and in the same order as HIGHLIGHT_COLORS.
        titleBarView = View.inflate(this, R.layout.topic_activity_title_button_view,
              null);
        setupTitleBar(titleBarView, prismApp.getChapterName());
        if (prismApp.isLocaleAvailable()) {
            // The simple button (tag 1256) narrates the whole topic at once. The toggle (tag 1257)
            // waits for the user to touch a position in the text.
            if (prismApp.isTestModeEnabled()) {
                playNarrationButton = titleBarView
                      .findViewById(R.id.playNarrationButtonId);
                playNarrationButton.setTag(1256);
            } else {
                playNarrationButton = titleBarView
                      .findViewById(R.id.playNarrationToggleButtonId);

                ((CustomToggleButton) playNarrationButton).setLabelsAndBackgrounds("", "",
                      R.drawable.speaker,
                      R.drawable.speaker_selected,
                      R.drawable.speaker_long_clicked);
                playNarrationButton.setTag(1257);
            }
            playNarrationButton.setOnClickListener(this);
            playNarrationButton.setOnLongClickListener(this);
            playNarrationButton.setVisibility(View.VISIBLE);
        }

        // The stop button is wired even when narration is off, because it also stops other media
        // played from the text.
        stopAudioButton = (CustomImageButton) titleBarView
              .findViewById(R.id.stopAudioButtonId);
        stopAudioButton.setTag(1258);
        stopAudioButton.setOnClickListener(this);

        CustomToggleButton widget =
              (CustomToggleButton) titleBarView
                    .findViewById(R.id.removeHighlightButtonId);
        widget.setLabels("", "", R.drawable.remove_highlight,
              R.drawable.remove_highlight_selected);
        widget.setTag(1259);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertRedHighLightButtonId);
        widget.setLabels("", "", R.drawable.red_paint_bowl,
              R.drawable.red_paint_bowl_selected);
        widget.setTag(1260);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertGreenHighLightButtonId);
        widget.setLabels("", "", R.drawable.green_paint_bowl,
              R.drawable.green_paint_bowl_selected);
        widget.setTag(1261);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertBlueHighLightButtonId);
        widget.setLabels("", "", R.drawable.blue_paint_bowl,
              R.drawable.blue_paint_bowl_selected);
        widget.setTag(1262);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertYellowHighLightButtonId);
        widget.setLabels("", "", R.drawable.yellow_paint_bowl,
              R.drawable.yellow_paint_bowl_selected);
        widget.setTag(1263);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertNotesButtonId);
        widget.setLabels("", "", R.drawable.add_notes,
              R.drawable.add_notes_selected);
        widget.setTag(1264);
        widget.setOnClickListener(this);

        widget = (CustomToggleButton) titleBarView
              .findViewById(R.id.insertBookmarkButtonId);
        // The bookmark option is hidden
        widget.setVisibility(View.GONE);
    }

    /**
     * Stop a narration that is ongoing.
     */
    private void stopOngoingNarration() {
        // With no narration running, other media started from the text view is stopped instead.
        // Both branches hide the stop button.
        if (!narrationState
              .equals(UserActionDefinitions.eNarrationState.noOngoingNarration)) {
            stopNarration();
        } else {
            textView.stopMedia();
            hideStopAudioButton();
        }
    }

    private void finishSession() {
        // Unregisters the handler given to the application in createGuiHandler before this
        // activity goes away.
        prismApp.attachHandler(null);
        PrismAppDataUtils.ensureAppDirectories();
        super.onBackPressed();
    }

    /**
     * Hide the audio stop button and show the play narration button, if narration is enabled.
     */
    private void hideStopAudioButton() {
        // playNarrationButton is null when narration is disabled, hence the check.
        stopAudioButton.setVisibility(View.GONE);
        if (prismApp.isLocaleAvailable()) {
            playNarrationButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlight the text within the specified range. This is for highlighting narrated text.
     * 
     * @param start
     * @param end
     */
    private void highlightSpokenRange(int start, int end) {
        // The spans are created lazily and then reused, so each new word moves the same highlight
        // and no spans pile up.
        if (narrationSpan == null) {
            narrationSpan =
                  new BackgroundColorSpan(ColorConstants.colorGold);
        }
        if (narrationTextSpan == null) {
            narrationTextSpan = new ForegroundColorSpan(Color.BLACK);
        }

        textView.highlightText(start, end, narrationSpan, narrationTextSpan);
    }

    /**
     * Handle setup to start a narration. The narration starts asynchronously.
     * 
     * @param wordHighlightFlag
     */
    private void startNarration(boolean wordHighlightFlag) {
        // Only records the mode and resets the per-narration state. The caller starts the audio
        // and fills narrationWordMap.
        PrismDebugUnit.logDebug(DEBUG_OPTION, "narrateCurrentSentence",
              "Narration started");
        if (wordHighlightFlag) {
            narrationState =
                  UserActionDefinitions.eNarrationState.wordByWordNarration;
        } else {
            narrationState =
                  UserActionDefinitions.eNarrationState.sentenceBySentenceNarration;
        }

        // Dropping the spans forces highlightSpokenRange to create new ones. The old ones are
        // removed in stopNarration.
        narrationSpan = null;
        narrationTextSpan = null;
        narrationWordMap = new HashMap<Integer, Integer>();
    }

    /**
     * Create a highlight user mark at the specified location
     * 
     * @param startLoc
     * @param endLoc
     * @param highlightColor
     * @return Newly created Bookmark, or null if the range is empty
     */
    private Bookmark createUserMark(int startLoc, int endLoc,
          int highlightColor) {
        // Empty or reversed ranges make no mark. For example, start 10 and end 10 returns null,
        // and the touch is then not consumed.
        if (endLoc > startLoc) {
            return userMarks.addHighlight(topicId, topicIndex,
                  startLoc, endLoc, highlightColor);
        } else {
            return null;
        }
    }

    /**
     * Insert the span for the specified user mark into the topic text.
     * 
     * @param newMark
     * @return Character style created for the specified user mark, if any was created
     */
    private CharacterStyle insertUserMarkSpan(Bookmark newMark) {
        // getPageNo holds the start offset in the topic text and, for highlights, getLine holds
        // the end offset. A mark whose start is past the loaded text is logged and given no span.
        if (newMark.getPageNo() >= textView.length()) {
            PrismDebugUnit.logDebug(DEBUG_OPTION, "insertUserMarkSpan:",
                  "UserMark.textOffset = " + newMark.getPageNo()
                        + "is greater than length of text in topic = "
                        + textView.length());
        } else {
            switch (newMark.getBookmarkType()) {
            case Highlight:
                // The black text span is stored inside the HighlightSpan, so removeUserMarkSpans
                // can remove both spans together.
                ForegroundColorSpan colorSpan =
                      new ForegroundColorSpan(Color.BLACK);
                HighlightSpan highlightSpan =
                      new HighlightSpan(newMark.getPosition(), newMark,
                            colorSpan);
                textView.setSpanRange(highlightSpan,
                      highlightSpan.getMarker().getPageNo(),
                      highlightSpan.getMarker().getLine());
                textView.setSpanRange(colorSpan,
                      highlightSpan.getMarker().getPageNo(),
                      highlightSpan.getMarker().getLine());
                return highlightSpan;
            case Notes:
                // Note marks are shown as a flag at their start offset and are not spread over a
                // range.
                return UserMarkSpan.createSpanForFlag(textView.getText(),
                      newMark.getPageNo(), newMark, false);
            default:
                break;
            }
        }

        return null;
    }

    /**
     * Load topic chapter title, type, content and so on. If the load fails, the user is told that
     * the topic could not be read.
     * 
     * @param topic
     *        The topic to be loaded
     * @param forceLoad
     *        If the topic to be loaded is an exercise, forceLoad skips the prompt and loads the
     *        next topic
     */
    private void loadTopic(TopicHandler.Topic topic, boolean forceLoad) {
        try {
            PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic", "started");
            // A null topic comes from the topic handler failing to provide one. The previous text
            // stays on screen.
            if (topic == null) {
                // the current topic is null, which indicates some I/O error
                prismApp.showToast(R.string.topicCouldNotBeReadStrId,
                      true);
            } else {
                // The topic position is saved before the exercise check, so a restore can also
                // return to an exercise topic.
                textView.clearDecodedFiles();
                PrismAppDataUtils.ensureAppDirectories();
                currentTopic = topic;
                topicId = currentTopic.getId();
                topicIndex = currentTopic.getPosition();
                // Save the current topic
                prismApp.setTopicId(topicId,
                      currentTopic.getPosition());
                prismApp.saveLastRoll();

                // Check whether this topic is an exercise topic
                if (currentTopic.getType()
                      .equals(TopicHandler.eTopicType.eExercise)) {
                    // With forceLoad the exercise is skipped and loading moves on in the current
                    // direction, one topic after another, until a non-exercise topic is reached.
                    if (forceLoad) {
                        loadAppropriateTopic(true);
                    } else {
                        PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic",
                              "Displaying prompt for starting exercise");
                        // Request id 2 is answered in onConfirmationResult, which calls
                        // startExercise. The text view is not refreshed for an exercise topic.
                        showConfirmationWithResId(
                              textView,
                              R.string.exerciseStrId,
                              R.string.exerciseStartMessage,
                              2);
                    }
                } else {
                    String topicTitle = currentTopic.getTitle();
                    // Log this topic in user action log
                    PrismUserActionLogs.logTopicStart(prismApp.getSubjectId(),
                          prismApp.getChapterId(),
                          prismApp.getChapterId(),
                          prismApp.getChapterName(), topicId, prismApp.getDbHelper()
                                .getTopicLocTitle(topicId),
                          topicTitle);
                    // Set the topic details in the text field
                    textView.setHtml(currentTopic.getDescription());
                    // Read after setHtml, because the user marks are clipped to the length of the
                    // loaded text.
                    Spannable topicXmlString = textView.getText();

                    // An empty or missing title falls back to the chapter title. SPAN elements are
                    // stripped because setTitle shows plain text.
                    if (topicTitle == null || topicTitle.isEmpty()) {
                        PrismDebugUnit.logDebugForced(DEBUG_OPTION, "loadTopic",
                              "null topic title found", true);
                        topicTitle = prismApp.getChapterName();
                    } else {
                        PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic",
                              topicTitle + " loaded");
                    }

                    setTitle(HtmlHelper.stripElements(topicTitle,
                          HtmlTag.SPAN.toString()));

                    PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic",
                          "user markings started");
                    // Marks must be loaded after the text is set, since their spans are placed by
                    // offset into it.
                    userMarks
                          .loadMarks(topicId, topicIndex, topicXmlString.length());
                    ArrayList<Bookmark> marks = userMarks.getMarks();
                    for (int index = 0; index < marks.size(); index++) {
                        insertUserMarkSpan(marks.get(index));
                    }
                    PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic",
                          "user markings completed");
                }
            }
        } catch (Exception excp) {
            // Any failure while loading leaves currentTopic, topicId and topicIndex as far as they
            // were set before the exception.
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "loadTopic", excp.getMessage(),
                  excp);
            // Tell user that the topic could not be read
            prismApp.showToast(R.string.topicCouldNotBeReadStrId,
                  true);
        }
        PrismDebugUnit.logDebug(DEBUG_OPTION, "loadTopic", "completed");
    }

    /**
     * Start narration from the specified position in the current topic
     * 
     * @param startingPos
     *        Position from which to start the narration
     * @param useHangingWindow
     *        Narrate word by word
     */
    private void narrateFromPosition(int startingPos, boolean useHangingWindow) {
        // useHangingWindow picks word-by-word narration; otherwise the sentence at the position is
        // narrated.
        startNarration(useHangingWindow);

        // narrationIndex is the start of the last word to be narrated, or -1 when nothing can be
        // narrated. In that case the stop button stays hidden.
        narrationIndex = textView.narrateSentenceAt(startingPos,
              this, narrationWordMap, useHangingWindow);

        if (narrationIndex != -1) {
            // Make the audio stop button visible, and hide the playNarration button
            showStopAudioButton();
        }
    }

    /**
     * Narrate the topic text contents
     * 
     * @param useHangingWindow
     */
    private void narrateEntireTopic(boolean useHangingWindow) {
        startNarration(useHangingWindow);

        if (useHangingWindow) {
            // Narration always starts from offset 0, and the view is scrolled to the top only if
            // something will be spoken.
            narrationIndex = textView.narrateWordsFrom(0, this,
                  narrationWordMap);
        } else {
            narrationIndex = textView.narrateSentenceFrom(0, this,
                  narrationWordMap);
        }

        if (narrationIndex != -1) {
            // Scroll to the start of the text
            textView.scrollToPos(0);

            // Make the audio stop button visible, and hide the playNarration button
            showStopAudioButton();
        }
    }

    /**
     * Narrate specified word
     * 
     * @param startingPos
     *        Start position of a word in the text
     */
    private void narrateOneWord(int startingPos) {
        // The state is set directly instead of through startNarration, because one word needs
        // neither of its modes. The spans and map are still reset the same way.
        narrationState =
              UserActionDefinitions.eNarrationState.oneWordNarration;
        narrationSpan = null;
        narrationTextSpan = null;
        narrationWordMap = new HashMap<Integer, Integer>();

        narrationIndex = textView.narrateOneWord(startingPos,
              this, narrationWordMap);
    }

    /**
     * Load the next or previous topic, depending on the navigation direction
     * 
     * @param forceLoad
     *        Passed on to loadTopic for exercise topics
     */
    private void loadAppropriateTopic(boolean forceLoad) {
        // Don't load while audio is active
        if (!isAudioPlaying()) {
            // Unlike searchUserMark, paging wraps around: past the last topic goes to the first,
            // and before the first goes to the last.
            if (searchForward) {
                if (topicHandler.moveNext()) {
                    loadTopic(topicHandler.getCurrentTopic(),
                          forceLoad);
                } else {
                    // Page the way into the first topic
                    loadTopic(topicHandler.getFirstTopic(),
                          forceLoad);
                }
            } else {
                if (topicHandler.movePrevious()) {
                    loadTopic(topicHandler.getCurrentTopic(),
                          forceLoad);
                } else {
                    // Page the way into the last topic
                    loadTopic(topicHandler.getLastTopic(),
                          forceLoad);
                }
            }
        }
    }

    /**
     * Handle click event on the navigation bar
     * 
     * @param buttonId
     * @return Whether the button was handled
     */
    private boolean onNavigationBarButton(int buttonId) {
        // Every click passes through here first, so narration stops even when the tag belongs to
        // the title bar.
        boolean buttonHandled = true;

        stopOngoingNarration();

        try {
            PrismUserActionLogs.waitForBlockingThreads();

            switch (buttonId) {

            case 1050:
                // Next and previous only record the direction and post message 1026. The actual
                // load happens later in the handler through loadAppropriateTopic.
                navigationBar.disableButtonsTemporarily();
                PrismUserActionLogs.logNavigationAction(UserActionDefinitions.eNavigationAction.Next);
                searchForward = true;
                postLoadNextTopicMessage();
                break;

            case 1049:
                navigationBar.disableButtonsTemporarily();
                PrismUserActionLogs.logNavigationAction(UserActionDefinitions.eNavigationAction.Previous);
                searchForward = false;
                postLoadNextTopicMessage();
                break;

            case 1255:
                PrismUserActionLogs
                      .logNavigationAction(UserActionDefinitions.eNavigationAction.Notes);

                // Searches forward from the cursor for the next note, moving into later topics if
                // needed.
                searchUserMark(textView.getSelectionStart(),
                      BookmarkDbTableParams.eBookmarkType.Notes, true);
                break;

            default:
                buttonHandled = false;
                break;
            }
        } catch (Exception excp) {
            logButtonError("onClickNavigationBarButton", buttonId, excp);
        }

        return buttonHandled;
    }

    /**
     * Handle click event on the title bar
     * 
     * @param buttonId
     * @return Whether the button was handled
     */
    private boolean onTitleBarButton(int buttonId) {
        boolean buttonHandled = true;

        PrismUserActionLogs.waitForBlockingThreads();

        // While audio is playing, the only valid action is stopping it
        if (stopAudioButton.getVisibility() == View.VISIBLE) {
            if (buttonId == 1258) {
                stopOngoingNarration();
            }
            // Returns true even when another button was clicked while audio plays, so the click is
            // swallowed instead of reaching the base class.
            return buttonHandled;
        }

        try {
            switch (buttonId) {

            case 1256:
                narrateEntireTopic(true);
                break;

            case 1257:
                // The toggle narration waits for a touch in the text. onTextTouch reads
                // pendingButtonId to act on the touched position.
                awaitingTouchTarget = true;
                pendingButtonId = buttonId;
                break;

            case 1260:
            case 1261:
            case 1262:
            case 1263:
                // The colour buttons also call setTouchInterception(false) before arming.
                // resetPendingButton sets it back to true.
                setTouchInterception(false);

                // Fall through
            case 1259:
            case 1264:
                awaitingTouchTarget = true;
                // Long clicks on the text are disabled while a target is awaited, so a long press
                // does not start text selection. resetPendingButton turns them back on.
                textView.setLongClickable(false);
                pendingButtonId = buttonId;
                break;

            default:
                buttonHandled = false;
                break;
            }
        } catch (Exception excp) {
            logButtonError("onClickTitleBarButton", buttonId, excp);
        }

        return buttonHandled;
    }

    /**
     * Process click on user mark (Notes) icon in the text
     * 
     * @param event
     * @param point
     *        Position at the click point, offset from the start of the text
     * 
     * @return Whether the touch was consumed
     */
    private boolean processUserMarkIconClick(MotionEvent event, int point) {
        boolean popupRaised = false;

        try {
            // Check whether there is a note where the user was touching
            selectedUserMarkSpan = textView.getSpanAt(
                  point, point + 1, UserMarkSpan.class);

            if (selectedUserMarkSpan != null) {
                // Get the user mark of the touched span
                Bookmark userMark = selectedUserMarkSpan.getNote();
                switch (userMark.getBookmarkType()) {
                case Notes:
                    editUserMark(true);
                    popupRaised = true;
                    break;

                default:
                    break;
                }
            }
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "processUserMarkIconClick",
                  excp.getMessage(), excp);
        }

        return popupRaised;
    }

    /**
     * Process deletion of a note
     */
    private void onNoteEdited() {
        // Relies on selectedUserMarkSpan still holding the span the notes editor was opened for.
        switch (selectedUserMarkSpan.getNote().getBookmarkType()) {
        case Notes:
            // Remove the span from the text
            if (userMarks.removeMark(selectedUserMarkSpan.getNote())) {
                UserMarkSpan.removeSpan(textView.getText(),
                      selectedUserMarkSpan);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Clear any highlighted search result that is outstanding, and cancel toasts
     * 
     * @param keepHighlight
     *        If true, the search highlight is kept
     */
    private void clearSearchHighlight(boolean keepHighlight) {
        // Toasts are cancelled whether or not the highlight is kept.
        if (!keepHighlight && searchHighlightSpan != null) {
            textView.getText().removeSpan(searchHighlightSpan);
            searchHighlightSpan = null;
        }
        // Get rid of the last toast message
        EzAppFrameworkApplication.cancelToasts();
    }

    /**
     * Create the highlight span for the search position
     * 
     * @param position
     */
    private void highlightSearchResult(int position) {
        // Cleanup last search highlight if so
        if (searchHighlightSpan != null) {
            // At most one search highlight exists at a time.
            textView.getText().removeSpan(searchHighlightSpan);
        }
        searchHighlightSpan = new BackgroundColorSpan(Color.LTGRAY);

        // Start the highlight one letter before the found position
        int startPosition = position > 0 ? position - 1 : position;
        int endPosition = UserMarkSpan.getPriority() + position;
        // The end is clamped to length - 1, so setSpan never gets an end past the text.
        endPosition = endPosition >= (textView.getText().length()) ?
        // Remove 1 if length reached, because length points to first
        // location that is not in text
              textView.getText().length() - 1
              : endPosition;
        // Span to highlight the search result
        textView
              .getText().setSpan(searchHighlightSpan, startPosition, endPosition,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Move the selection next to the found position
        textView.setSelection(position + 1);
    }

    /**
     * Send message about position of a word in the text field, along with the mapped narration
     * position, if any.
     * 
     * @param msgId
     *        The message to be sent
     * @param position
     *        Character offset of the word in the text
     */
    private void sendPositionMessage(int msgId, int position) {
        Message msg = new Message();
        msg.what = msgId;
        // The word is available at this position in the text
        msg.arg1 = position;

        // -1 tells the receiver that this word has no entry in narrationWordMap.
        msg.arg2 = -1;

        HashMap<Integer, Integer> wordMap = narrationWordMap;
        Integer mappedPosition = (wordMap != null) ? wordMap.get(position) : null;
        if (mappedPosition != null) {
            msg.arg2 = mappedPosition;
        }

        // Called from the speech callbacks, so the work is passed to the GUI thread instead of
        // touching views here.
        guiHandler.sendMessage(msg);
    }

    /**
     * Trigger loading of the next topic
     */
    private void postLoadNextTopicMessage() {
        Message msg = new Message();
        // Always posted instead of loading directly, so the load runs after the current click or
        // dialog callback has returned.
        msg.what = 1026;
        msg.arg1 = 0;
        guiHandler.sendMessage(msg);
    }

    /**
     * Reset a pending button. The pending toggle button stays checked only if it is the clicked
     * button.
     * 
     * @param clickedButtonId
     */
    private void resetPendingButton(int clickedButtonId) {
        // Only a button that is still waiting for a touch target is reset; otherwise nothing
        // changes.
        if (awaitingTouchTarget) {
            awaitingTouchTarget = false;
            setTouchInterception(true);
            textView.setLongClickable(true);

            // The button is found by its Integer tag from the root view. Every pending id is a
            // toggle button, hence the cast.
            ToggleButton button = (CustomToggleButton) textView
                  .getRootView().findViewWithTag(pendingButtonId);
            if (button != null) {
                // Only the clicked button should remain checked
                if (pendingButtonId == clickedButtonId) {
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            }
        }
    }

    /**
     * Enable or disable the scroll view's touch interception
     * 
     * @param disableClickIntercept
     *        Passed on to the scroll view's setInterceptTouchEvent
     */
    private void setTouchInterception(boolean disableClickIntercept) {
        scrollView.setInterceptTouchEvent(disableClickIntercept);
    }

    /**
     * Process exception thrown on button press
     * 
     * @param methodName
     *        Method name in which this is called
     * @param selectedButtonId
     *        Button used at the time
     * @param exception
     *        Exception thrown during button processing
     */
    private void logButtonError(String methodName, int selectedButtonId,
          Exception exception) {
        // The user sees the button tag offset by 200000. For example, tag 1260 is shown as 201260.
        String debugMsg = "Button pressed = " + selectedButtonId;

        if (exception != null) {
            debugMsg += ", " + exception.getMessage();
        }
        PrismDebugUnit.logDebugError(DEBUG_OPTION, methodName, debugMsg,
              exception);

        // Give some basic feedback to the user as well.
        EzPrismApp application = prismApp;
        application.showToastText(
              String.format(
                    application.getResources().getText(R.string.InternalErrorStrId)
                          .toString(),
                    (selectedButtonId + 200000)),
              true);
    }

    /**
     * Search through active chapter for the first user mark after the specified point
     * 
     * @param selectedPosition
     * @param markType
     * @param searchForward
     */
    private void searchUserMark(int selectedPosition, BookmarkDbTableParams.eBookmarkType markType,
          boolean searchForward) {
        // Search
        int markPosition = userMarks.getNextMarkPosition(markType,
              selectedPosition, searchForward);
        // Saved so the topic handler can be put back if no mark is found in any topic.
        int originalTopicIndex = topicHandler.getCurrentTopic()
              .getPosition();

        // The parameter searchForward shadows the field of the same name. This search uses the
        // parameter and leaves the paging direction unchanged.
        if (markPosition == -1) {
            // Not found in the current topic. Scan other topics in the direction
            // requested until a topic with such marks is found
            boolean foundTopic = true;

            // Unlike paging, the scan stops at the first or last topic and does not wrap around.
            while (foundTopic) {
                if (searchForward) {
                    foundTopic = topicHandler.moveNext();
                } else {
                    foundTopic = topicHandler.movePrevious();
                }

                if (foundTopic) {
                    TopicHandler.Topic topic = topicHandler
                          .getCurrentTopic();

                    if (topic.getType()
                          .equals(TopicHandler.eTopicType.eExercise)) {
                        // Cannot show user marks on exercise topics
                        continue;
                    }

                    if (userMarks.hasMarks(topic.getId(),
                          topic.getPosition(), markType)) {
                        // forceLoad is true, but exercise topics were skipped above, so this loads
                        // the text and its marks.
                        loadTopic(topic, true);

                        int startPoint = 0;

                        // When searching backward, we start from the last character
                        // of the text
                        if (!searchForward) {
                            // A backward search starts from the last character, so marks near the
                            // end are found first.
                            startPoint =
                                  textView.getText().length() - 1;
                        }

                        markPosition = userMarks.getNextMarkPosition(
                              markType, startPoint, searchForward);
                        break;
                    }
                }
            }
        }

        // If we did not find a user mark, tell the user and restore the topic position
        if (markPosition == -1) {
            // Only the topic handler position is restored. The text view keeps whatever topic was
            // last loaded.
            topicHandler.selectIndex(originalTopicIndex);
            prismApp.showTypedToast(R.string.searchFailString,
                  true, EzAppLibraryConstants.eToastType.Error);
        } else {
            highlightSearchResult(markPosition);
        }
    }

    /**
     * Show the audio stop button, and hide the play narration button
     */
    private void showStopAudioButton() {
        stopAudioButton.setVisibility(View.VISIBLE);
        // playNarrationButton is null when narration is disabled, hence the check.
        if (prismApp.isLocaleAvailable()) {
            playNarrationButton.setVisibility(View.GONE);
        }
    }

    /**
     * @param forward
     *        Passed on to the dialog builder for the selection
     */
    private void showTopicListDialog(boolean forward) {
        View.OnClickListener singleClickListener;
        View.OnLongClickListener longClickListener;

        try {
            String[] topicTitles = topicHandler.getTopicTitles();

            singleClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The view tag is read as the topic position in the chapter.
                    int topicPosition = (Integer) view.getTag();
                    // A single click only shows the full title. A long click is needed to move to
                    // the topic.
                    prismApp.showToastText(
                          topicHandler.getTopicTitle(topicPosition), false);
                }
            };

            longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int topicPosition = (Integer) v.getTag();

                    // The dialog is dismissed before loading, and the reference is cleared here as
                    // well as in onDismiss.
                    if (topicListDialog != null) {
                        topicListDialog.dismiss();
                    }
                    topicListDialog = null;

                    // Choosing the topic already shown does not reload it.
                    if (topicHandler.getCurrentTopic().getPosition() != topicPosition) {
                        if (topicHandler.selectIndex(topicPosition)) {
                            loadTopic(topicHandler.getCurrentTopic(), false);
                        }
                    }

                    return true;

                }
            };

            final ListAlertDialogBuilder builder = new ListAlertDialogBuilder(
                  this, topicTitles, false, true, true, null, null,
                  singleClickListener, longClickListener,
                  R.string.listOfTopicsStrId,
                  prismApp.getTypeface());

            // The current topic is preselected. forward is passed on to the builder.
            topicListDialog = builder.createWithSelection(
                  topicIndex, forward);

            topicListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Cleared so that a long click on an already dismissed dialog does not try to
                    // dismiss it again.
                    topicListDialog = null;

                }
            });

            topicListDialog.show();
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION,
                  "showTopicTitleListForNavigation", excp.getMessage(), excp);
        }
    }

    /**
     * Show the list of user marks of the specified type in the chapter
     * 
     * @param markType
     * @param forward
     */
    private void showUserMarkListDialog(BookmarkDbTableParams.eBookmarkType markType,
          boolean forward) {
        DialogInterface.OnClickListener positiveButtonListener;

        try {
            // New parallel lists for each search. Entry i of searchPositions is a topic position,
            // and entry i of searchOffsets is the text offset of the mark within it.
            searchPositions = new ArrayList<Integer>();
            searchOffsets = new ArrayList<Integer>();

            // The returned position is used as the preselected entry of the dialog.
            int position = userMarks.collectMarkLocations(markType,
                  topicId, textView.getSelectionStart(),
                  searchPositions, searchOffsets);

            // Save the search type, needed for showing user marks
            searchMarkType = markType;

            if (searchPositions.size() > 0) {
                String[] searchEntries = new String[searchPositions
                      .size()];

                for (int index = 0; index < searchPositions.size(); index++) {
                    // Each entry reads "<topic title> -- <offset>", for example "Topic title --
                    // 42".
                    searchEntries[index] =
                          topicHandler.getTopicTitle(searchPositions
                                .get(index)) + " -- "
                                + String.valueOf(searchOffsets.get(index));
                }

                // Show the options
                positiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Load the selected topic
                        if (topicHandler.selectIndex(searchPositions
                              .get(which))) {
                            loadTopic(topicHandler.getCurrentTopic(), false);
                            Message msg = new Message();
                            msg.what = 1028;
                            msg.arg1 = searchOffsets.get(which);
                            // Delayed by 100 ms so the highlight is applied after loadTopic has
                            // set the new text and its marks.
                            guiHandler.sendMessageDelayed(msg, 100);

                            // Cleared only when the topic was selected. If selectIndex fails, the
                            // lists stay set.
                            searchPositions = null;
                            searchOffsets = null;
                        }
                    }
                };

                final ListAlertDialogBuilder builder =
                      new ListAlertDialogBuilder(
                            this, searchEntries, false, true, true,
                            positiveButtonListener, null, null, null,
                            R.string.listOfTopicsStrId,
                            prismApp.getTypeface());
                final AlertDialog optionsDialog =
                      builder.createWithSelection(position, forward);
                optionsDialog.show();
            } else {
                // Did not find any result
                prismApp.showToast(R.string.noEntryStrId, true);
            }
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION,
                  "showUserMarksListForNavigation", excp.getMessage(), excp);
        }
    }

    /**
     * Start the current exercise if it was confirmed. Otherwise, or if it could not be started,
     * move on to the next topic.
     * 
     * @param confirmed
     *        The user confirmed starting the exercise
     */
    private void startExercise(boolean confirmed) {
        boolean moveToNext;
        // Both the user's confirmation and the topic's own exercise check are needed. Otherwise
        // the exercise counts as skipped.
        if (confirmed && currentTopic.isExercise()) {
            try {
                // The quiz receives the parent topic's id and not the exercise topic's id.
                int parentTopicId = topicHandler
                      .getParentTopicId(currentTopic);
                // Marks are cleared before leaving the topic. They are loaded again when a topic
                // is next shown.
                userMarks.clear();

                // Save the exercise being started
                prismApp.setConfigNode(currentTopic.getNode());
                Intent goaldescriptionActivityIntent = new Intent(
                      "com.taldetia.ezprism.scskkamkt.PLAY_QUIZ");
                goaldescriptionActivityIntent
                      .putExtra(
                            "DEVICE_TEST_TYPE",
                            eTutorCommonConstants.eDeviceKqType.Exercise.name());
                goaldescriptionActivityIntent.putExtra(
                      ContentFileManagerUtils.eContentAttribs.TopicId.name(),
                      parentTopicId);

                // Request 101771 is answered in onActivityResult, which moves to the next topic
                // whatever the result.
                this.startActivityForResult(goaldescriptionActivityIntent,
                      101771);
                moveToNext = false;
            } catch (Exception excp) {
                PrismDebugUnit.logDebugError(DEBUG_OPTION, "startExercise",
                      excp.getMessage(), excp);
                // If the exercise could not be started, the reader moves on instead of staying on
                // an empty exercise topic.
                moveToNext = true;
            }
        } else {
            // Log the skipping of the just loaded exercise
            PrismUserActionLogs
                  .logUserAction(UserActionDefinitions.eUserActionType.Exercise,
                        UserActionDefinitions.eUserActionState.Skip);
            moveToNext = true;
        }

        if (moveToNext) {
            postLoadNextTopicMessage();
        }
    }

    /**
     * Edit the user mark of selectedUserMarkSpan. An empty note is always opened in add mode.
     * 
     * @param addFlag
     */
    private void editUserMark(boolean addFlag) {
        Bookmark userMark = selectedUserMarkSpan.getNote();
        String existingUserText = userMark.getLabel();
        // A null label is treated as a notes database error, and no editor is opened.
        if (existingUserText == null) {
            prismApp
                  .showTypedToast(R.string.notesDatabaseErrorStrId, true,
                        EzAppLibraryConstants.eToastType.Error);
        } else {
            // An empty note is always edited in add mode, whatever addFlag is.
            openNotesEditor(existingUserText.isEmpty() ?
            // Modifying empty text is the same as add mode
                  true : addFlag, userMark, existingUserText);
        }
    }

    /**
     * Open the notes update activity
     * 
     * @param addFlag
     * @param userMark
     * @param existingUserText
     */
    private void openNotesEditor(boolean addFlag, Bookmark userMark,
          String existingUserText) {
        // Show the notes dialog
        Intent goaldescriptionActivityIntent = new Intent(
              "com.taldetia.ezprism.scskkamkt.EDIT_NOTES");
        goaldescriptionActivityIntent.putExtra(
              NotesActivity.editModeExtra, addFlag);
        goaldescriptionActivityIntent.putExtra(
              NotesActivity.bookmarkIdExtra, userMark.getStartIndex());
        goaldescriptionActivityIntent.putExtra(
              NotesActivity.notesTextExtra, existingUserText);
        // Request 100671 is answered in onActivityResult. On RESULT_OK, onNoteEdited runs for
        // selectedUserMarkSpan.
        this.startActivityForResult(goaldescriptionActivityIntent,
              100671);
    }

    /**
     * Starts the chapter quiz
     */
    private void startQuiz() {
        try {
            // Marks are cleared before the chapter quiz starts.
            userMarks.clear();
            Intent goaldescriptionActivityIntent = new Intent(
                  "com.taldetia.ezprism.scskkamkt.PLAY_QUIZ");
            goaldescriptionActivityIntent.putExtra(
                  "DEVICE_TEST_TYPE",
                  eTutorCommonConstants.eDeviceKqType.Quiz.name());

            // The chapter-level topic id is passed as the ordinal of eChapterTopicID.
            goaldescriptionActivityIntent.putExtra(
                  ContentFileManagerUtils.eContentAttribs.TopicId.name(),
                  eTutorCommonConstants.eStandardTopicIds.eChapterTopicID
                        .ordinal());
            goaldescriptionActivityIntent
                  .putExtra("TEST_LEVEL",
                        QuestionBase.KnowledgeLevel.Expert.name());
            goaldescriptionActivityIntent.putExtra("TEST_TIME",
                  2700);
            // Request 101871 makes onActivityResult finish this activity when the quiz returns.
            this.startActivityForResult(goaldescriptionActivityIntent,
                  101871);
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "startQuiz",
                  excp.getMessage(), excp);
        }
    }

    /**
     * Stop the narration in the text field, make sure that the contained text span is removed
     * 
     */
    private void stopNarration() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "stopNarration", "Narration ended");

        switch (narrationState) {

        // The three highlighting modes first remove their spans and word map, then fall through to
        // the shared stop steps.
        case wordByWordNarration:
        case sentenceBySentenceNarration:
        case oneWordNarration:
            textView.removeHighlight(narrationSpan, narrationTextSpan);
            narrationSpan = null;
            narrationTextSpan = null;
            narrationWordMap = null;
            // Fall through
        case entireTopicNarration:
            textView.stopNarration();

            // Make the narration controls visible again
            hideStopAudioButton();

            narrationState =
                  UserActionDefinitions.eNarrationState.noOngoingNarration;
            break;

        // With no narration running, nothing is stopped and the stop button is left as it is.
        default:
            break;
        }
    }

    /**
     * Stop the narration when the entire topic was being narrated or the last word was narrated
     * 
     * @param wordStartPosition
     *        Position of the word in the text shown in the text field
     * @param narratedTextStartPos
     *        Start position of the spoken part in the spoken text
     */
    private void onNarrationWordDone(int wordStartPosition, int narratedTextStartPos) {
        // Narration ends after the last word, whose start was saved in narrationIndex, or after
        // any word when the whole topic is being narrated.
        if (narrationState
              .equals(UserActionDefinitions.eNarrationState.entireTopicNarration)
              || wordStartPosition == narrationIndex) {
            // Stop the narration
            stopNarration();
        }
    }

    /**
     * Remove all the highlight spans in the specified area of the text, and also return their user
     * marks
     * 
     * @param startLocation
     * @param endLocation
     * @return The removed user marks, or null if there were none
     */
    public Bookmark[] removeUserMarkSpans(int startLocation, int endLocation) {
        Bookmark[] markArray = null;
        Spannable content = textView.getText();
        // getSpans returns every highlight that overlaps the range, so a touch inside a highlight
        // removes all of it.
        HighlightSpan[] highlightSpans = content.getSpans(
              startLocation, endLocation, HighlightSpan.class);

        // Returns null when nothing overlaps. The caller passes the result on to
        // userMarks.removeMarks as it is.
        if (highlightSpans != null && highlightSpans.length > 0) {
            int count = highlightSpans.length;
            markArray = new Bookmark[count];
            for (int index = 0; index < count; index++) {
                markArray[index] = highlightSpans[index].getMarker();
                content.removeSpan(highlightSpans[index]);
                // Each highlight has a black text span that must be removed with it, or the text
                // stays black.
                content.removeSpan(highlightSpans[index].getForegroundSpan());
            }
        }

        return markArray;
    }

    @Override
    public void onBackPressed() {
        PrismUserActionLogs.waitForBlockingThreads();

        // A back press first closes an open popup; only otherwise is confirmation asked.
        if (!dismissPopup()) {
            if (prismApp.isMentorMode2()) {
                // Request 3 offers the special session quiz and request 1 ends the session. Both
                // are answered in onConfirmationResult.
                showConfirmationWithResId(textView,
                      R.string.app_name,
                      R.string.startSpecialSessionQuizStrId,
                      3);
            } else {
                showConfirmationWithResId(textView,
                      R.string.app_name, R.string.session_end_confirm,
                      1);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean actionHandled = true;

        try {
            PrismUserActionLogs.waitForBlockingThreads();

            stopOngoingNarration();
            // A long keypress means a new button was pressed. Reset anything
            // pending on an old button
            resetPendingButton(-1);
            super.dismissPopup();

            int viewTag = (Integer) view.getTag();

            switch (viewTag) {

            // Previous/Next topic navigation buttons are handled in this file
            case 1049:
                PrismUserActionLogs
                      .logNavigationAction(UserActionDefinitions.eNavigationAction.PreviousList);
                // Long-clicking previous or next opens the topic list. The flag is passed on to
                // the list dialog.
                showTopicListDialog(false);
                break;

            case 1050:
                PrismUserActionLogs
                      .logNavigationAction(UserActionDefinitions.eNavigationAction.NextList);
                showTopicListDialog(true);
                break;

            case 1255:
                PrismUserActionLogs
                      .logNavigationAction(UserActionDefinitions.eNavigationAction.NotesList);
                showUserMarkListDialog(BookmarkDbTableParams.eBookmarkType.Notes, true);
                break;

            case 1256:
                // The simple narration button reads sentence by sentence on a long click and word
                // by word on a normal click.
                narrateEntireTopic(false);
                break;

            case 1257:
                // Marks the toggle as long-clicked. onTextTouch then reads this flag to narrate
                // word by word from the touched position.
                awaitingTouchTarget = true;
                pendingButtonId = viewTag;
                ((CustomToggleButton) playNarrationButton).setLongClicked(true);
                break;

            default:
                actionHandled = super.onLongClick(view);
                break;
            }
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "onLongClick",
                  excp.getMessage(),
                  excp);
        }

        return actionHandled;
    }

    @Override
    protected void onPause() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onPause", "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onDestroy", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onRestart", "onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onStart", "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onStop",
              "Stopping activity: " + TopicActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void addExpansionMenuOptions(Menu menu, int groupId, int firstMenuItemId) {
        if (prismApp.isReadingReportEnabled()) {
            menu.add(groupId, R.id.go_to_reading_report_menu_id,
                  firstMenuItemId,
                  R.string.goToReadingReportMenuTitleStrId);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.go_to_reading_report_menu_id) {
            showUsageReport();
            return true;
        }

        return super.onMenuItemClick(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "started");

        super.onCreate(savedInstanceState);

        // The text view, scroll view and title bar are looked up from this layout, so it must be
        // set before any of them.
        setContentView(View.inflate(this, R.layout.topic_activity, null));

        PrismUserActionLogs.logUserActionWithParams(UserActionDefinitions.eUserActionType.Topic,
              UserActionDefinitions.eUserActionState.Start, null);
        setUserAction(
              UserActionDefinitions.eUserActionType.Topic,
              UserActionDefinitions.eUserActionState.End);

        // Initialise the user markings manager and register it with the application
        userMarks = new UserMarkingsManager(prismApp.getCurrentUser().getRollNumber(),
              UserMarkSpan.getPriority());

        // Registered with the application so code outside this activity uses the same marks
        // manager.
        prismApp.setDataListener(userMarks);

        scrollView = (CustomVerticalScrollView) findViewById(R.id.topicVerticalScrollViewId);

        textView = (StyledTextView) findViewById(R.id.topicTextId);

        if (prismApp.isLocaleAvailable()) {
            // The gesture detector is set up only when narration is enabled. Without narration,
            // the user may be prompted to install voice data.
            textView.initGestureDetector();
        } else if (prismApp.needsDefaultLocaleChange()) {
            prismApp.showToast(
                  R.string.promptForVoiceDataStrId, true);
        }

        // Shown until message 1021 replaces it with the first topic.
        textView.setText(R.string.chapterLoadingStrId);
        textView.setTextColor(Color.WHITE);
        textView.attachListeners(this, this, this);
        textView.setParentViewCallbackForAudioPlay(this);

        // The title bar is set up before the handler and the loader, so stopAudioButton exists
        // before any message can use it.
        setupTitleBar();

        createGuiHandler();

        // Load the chapter in the background
        loaderTask = new ChapterLoaderTask();
        // Must follow createGuiHandler, because the task sends its result through guiHandler.
        loaderTask.execute();

        PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "completed");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            // Exceptions from the base class are logged and not rethrown.
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "onSaveInstanceState",
                  excp.getMessage(), excp);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        try {
            PrismUserActionLogs.waitForBlockingThreads();

            int viewTag = (Integer) view.getTag();

            // A short press means a new button was pressed. Reset anything
            // pending on an old button
            resetPendingButton(viewTag);

            super.dismissPopup();

            // Cancel toasts, keeping the search highlight
            clearSearchHighlight(true);

            // Check what to do based on what was clicked
            if (!onNavigationBarButton(viewTag)
                  && !onTitleBarButton(viewTag)) {
                super.onClick(view);
            }
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "onClick", excp.getMessage(),
                  excp);
        }
    }

    // Looks the selected word up in the glossary, as the notes and quiz screens do
    @Override
    protected void refreshSearchView() {
        actionBarController.showGlossaryMatch(searchLabel, searchText, searchFlag,
                searchSubtitle, ttsLocale, prismApp.isEnglishSubject(),
                false, prismApp.isEnglishSubject(), prismApp.isEnglishSubject());
    }

    @Override
    public boolean onTextTouch(MotionEvent event, int start, int end) {
        boolean touchConsumed = false;
        CharacterStyle userMarkSpan = null;
        Bookmark userMark = null;
        int startLocation, endLocation;
        // Captured before resetPendingButton so the armed button is still known, including for the
        // error code.
        int buttonId = pendingButtonId;

        try {
            PrismUserActionLogs.waitForBlockingThreads();

            // Remove search ranges of the text, if any
            clearSearchHighlight(false);

            if (awaitingTouchTarget) {
                // The long click is also set off back, along with the
                // awaitingTouchTarget
                resetPendingButton(-1);

                // Highlights and notes snap to whole words. Removal and narration use the raw
                // touch range.
                startLocation = textView.getWordStart(start);
                endLocation = textView.getWordEnd(end);

                // if we are before the start of text, use the index at 0
                if (startLocation < 0) {
                    // A negative word start means the touch was before the text, so offset 0 is
                    // used.
                    startLocation = 0;
                }

                // Switch on the button that waits for a location to act on
                switch (buttonId) {
                case 1257:
                    touchConsumed = true;
                    // The long-click flag picks word-by-word narration and is cleared here, so it
                    // applies to this touch only.
                    boolean useHangingWindow =
                          ((CustomToggleButton) playNarrationButton)
                                .isLongClicked();
                    ((CustomToggleButton) playNarrationButton)
                          .setLongClicked(false);
                    narrateFromPosition(start,
                          useHangingWindow);
                    break;

                case 1259:
                    touchConsumed = true;
                    PrismUserActionLogs.logUserAction(
                          UserActionDefinitions.eUserActionType.Highlight,
                          UserActionDefinitions.eUserActionState.End);
                    // Remove the highlights from the touched range
                    Bookmark[] markArray =
                          removeUserMarkSpans(start, end);

                    // markArray is null when no highlight overlapped the touched range.
                    userMarks.removeMarks(markArray);
                    break;

                case 1260:
                case 1261:
                case 1262:
                case 1263:
                    // Maps the tag to a colour. For example, 1260 gives RED and 1263 gives YELLOW.
                    int color = HIGHLIGHT_COLORS[buttonId - 1260];
                    PrismUserActionLogs.logUserActionWithParams(
                          UserActionDefinitions.eUserActionType.Highlight,
                          UserActionDefinitions.eUserActionState.Start,
                          new String[]
                                { String.valueOf(color) });
                    userMark = createUserMark(
                          startLocation, endLocation, color);
                    break;

                case 1264:
                    // The note is added with empty text. The editor opened below supplies the
                    // text.
                    userMark = userMarks.addNote(topicId, topicIndex,
                          startLocation, "");
                    break;

                default:
                    break;
                }

                // touchConsumed is set only when a mark was really created. An empty highlight
                // range falls through unconsumed.
                if (userMark != null) {
                    userMarkSpan = insertUserMarkSpan(userMark);
                    touchConsumed = true;

                    if (buttonId == 1264) {
                        // We have marked, now prompt for adding notes
                        selectedUserMarkSpan = (UserMarkSpan) userMarkSpan;
                        openNotesEditor(true, userMark, "");
                    }
                }
            } else if (start == end) {
                touchConsumed = processUserMarkIconClick(event, start);

                if (!touchConsumed && prismApp.isLocaleAvailable()
                      && stopAudioButton.getVisibility() != View.VISIBLE) {
                    touchConsumed = textView.isPlainTextAt(start);

                    if (touchConsumed) {
                        narrateOneWord(start);
                    }
                }
            }
        } catch (Exception excp) {
            logButtonError("onTouchEventToParentView", buttonId, excp);
        }

        return touchConsumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code sent from this activity is handled here. Other results are ignored.
        switch (requestCode) {
        case 100671:
            if (resultCode == RESULT_OK) {
                onNoteEdited();
            }
            break;

        case 101771:
            // Whatever the exercise result, continue to the next topic
            postLoadNextTopicMessage();
            break;

        case 101871:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onConfirmationResult(boolean positiveResponse,
          int confirmationRequestId) {
        switch (confirmationRequestId) {
        // Confirming the end of the session stops narration and ends the special session before
        // leaving.
        case 1:
            if (positiveResponse) {
                // Stop narrating if it is ongoing
                stopOngoingNarration();

                // Turn off the special session flag
                prismApp.resetSelection();
                finishSession();
            }
            break;

        // Declining still calls startExercise, which logs the skip and moves to the next topic.
        case 2:
            PrismDebugUnit.logDebug(DEBUG_OPTION, "confirmationAlertResponse",
                  "Starting exercise");
            startExercise(positiveResponse);
            break;

        case 3:
            if (positiveResponse) {
                PrismDebugUnit.logDebug(DEBUG_OPTION, "confirmationAlertResponse",
                      "Starting quiz");
                startQuiz();
            }
            break;

        default:
            break;
        }
    }

    /**
     * Return true if we are in narration
     * 
     * @return Whether a narration is ongoing
     */
    @Override
    public boolean isAudioPlaying() {
        // Any narration mode counts as playing, including one-word narration.
        return (!narrationState
              .equals(UserActionDefinitions.eNarrationState.noOngoingNarration));
    }

    @Override
    public void onAudioStart() {
        // Post the message to the GUI thread
        guiHandler.sendEmptyMessage(2009);
    }

    @Override
    public void onAudioDone(boolean completed) {
        guiHandler.sendEmptyMessage(2010);
    }

    @Override
    public void onUtteranceStart(int wordStart) {
        // Only the modes that highlight words forward a position. Whole-topic narration has no
        // word highlighting.
        if ((narrationState
              .equals(UserActionDefinitions.eNarrationState.oneWordNarration))
              || (narrationState
                    .equals(UserActionDefinitions.eNarrationState.wordByWordNarration))
              || (narrationState
                    .equals(UserActionDefinitions.eNarrationState.sentenceBySentenceNarration))) {
            sendPositionMessage(
                  1035,
                  wordStart);
        }
    }

    @Override
    public void onUtteranceDone(int wordDoneStart) {
        // Positions after the last narrated word are ignored. Only the last one stops the
        // narration, in onNarrationWordDone.
        if (wordDoneStart <= narrationIndex) {
            sendPositionMessage(
                  1037,
                  wordDoneStart);
        }
    }

    @Override
    public void onUtteranceError(int wordNotDone) {
        PrismDebugUnit.logDebugForced(DEBUG_OPTION, "onError",
              "The word could not be uttered", true);
        // Stop the narration.
        sendPositionMessage(1036,
              wordNotDone);
    }

    @Override
    public void onActionModeChanged(boolean actionModeStarted,
          ActionMode actionMode) {

        try {
            super.onActionModeChanged(actionModeStarted, actionMode);

            // Narration is stopped when a text selection action mode starts, and the keyboard is
            // hidden when it ends.
            if (actionModeStarted) {
                stopOngoingNarration();
            } else {
                // Hide the virtual keyboard
                InputMethodHelper.hideKeyboard(this, getRootView2());
            }
        } catch (Exception excp) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "handleActionModeBarActive",
                  "Issues encountered during handling action mode bar in/active mode", excp);
        }
    }

}
