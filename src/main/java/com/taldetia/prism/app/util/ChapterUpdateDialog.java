/*
 * Shows a chapter-update prompt and passes the chosen chapter ids to a ChapterSelectionListener.
 * When the mentor network is used or there is only one chapter, a plain message dialog is shown
 * and every id is reported. Otherwise a multi-choice list, with every chapter checked at first,
 * lets the user pick. The same instance handles clicks for both dialogs, so onClick repeats the
 * branch test from showUpdateDialog to know which dialog it is answering.
 */
package com.taldetia.prism.app.util;

import android.content.Context;
import android.content.DialogInterface;

import com.taldetia.ezappframework.customwidgets.MultiChoiceAlertDialogBuilder;
import com.taldetia.ezappframework.customwidgets.StyledAlertDialogBuilder;
import com.taldetia.ezprism.scskkamkt.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ChapterUpdateDialog implements DialogInterface.OnClickListener {

    // Callback for the chapters chosen in the update dialog.
    public interface ChapterSelectionListener {

        public void onChaptersSelected(ArrayList<String> selChapters,
                boolean allChapters, boolean useMentor);
    }

    private Context context;
    private String[] chapterNames;
    private String[] chapterIds;
    private boolean useMentorNetwork = false;

    private MultiChoiceAlertDialogBuilder multiChoiceDialog = null;
    private boolean selectedChapters[] = null;
    private ChapterSelectionListener listener;

    public ChapterUpdateDialog(final Context context,
            final ChapterSelectionListener listener,
            final String[] chapterNames, final String[] chapterIds,
            final boolean useMentorNetwork) {
        this.context = context;
        this.listener = listener;
        this.chapterNames = chapterNames;
        this.chapterIds = chapterIds;

        // One flag per chapter name, all set to true below. onClick uses each index to read
        // chapterIds, so chapterIds must be at least as long as chapterNames.
        this.selectedChapters = new boolean[chapterNames.length];

        for (int i = 0; i < chapterNames.length; ++i)
            selectedChapters[i] = true;

        this.useMentorNetwork = useMentorNetwork;
    }

    public void showUpdateDialog() {
        // With the mentor network or a single chapter there is nothing to choose, so only a
        // message with buttons is shown.
        if (useMentorNetwork || chapterIds.length == 1) {
            StyledAlertDialogBuilder downloadDialog = new StyledAlertDialogBuilder(
                    context);

            downloadDialog.buildWithMessage(R.string.updateStrId,
                    useMentorNetwork ? R.string.ezAppUpdateUsingMentorNwStrId :
                            R.string.updateFromServerMenuStrId,
                    R.string.cancelLabelStrId, R.string.newChaptersStrId,
                    R.string.allChaptersStrId, this);
        } else {
            // Kept in a field so onClick can read the checked states back after the user answers.
            multiChoiceDialog = new MultiChoiceAlertDialogBuilder(context,
                    this.chapterNames, selectedChapters,
                    R.string.updateFromServerUsingInternetStrId);
            multiChoiceDialog.createMultiChoice(R.string.cancelLabelStrId,
                    R.string.newChaptersStrId, R.string.allChaptersStrId, this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only these two buttons report a selection. Any other button only closes the dialog.
        if (which == DialogInterface.BUTTON_NEGATIVE
                || which == DialogInterface.BUTTON_NEUTRAL) {
            boolean allChapters = false;
            final ArrayList<String> selChIds = new ArrayList<String>();

            // Must match the test in showUpdateDialog. In the other branch multiChoiceDialog is
            // still null, so reading it here would throw.
            if (useMentorNetwork || chapterIds.length == 1) {
                selChIds.addAll(Arrays.asList(chapterIds));
            }
            else {
                selectedChapters = multiChoiceDialog.getCheckedStates();
                for (int i = 0; i < selectedChapters.length; ++i) {
                    if (selectedChapters[i])
                        selChIds.add(chapterIds[i]);
                }
            }

            // If the user unchecked every chapter, the listener is not called at all.
            if (!selChIds.isEmpty())
            {
                // BUTTON_NEGATIVE reports allChapters as true. BUTTON_NEUTRAL leaves it false.
                if (which == DialogInterface.BUTTON_NEGATIVE)
                    allChapters = true;

                listener.onChaptersSelected(selChIds, allChapters, useMentorNetwork);
            }
        }

        // Runs for every button, including after the listener has been called.
        dialog.cancel();
    }
}
