/*
 * Shows a glossary panel inside an anchor view: showGlossaryMatch looks up a term through
 * GlossaryUtils, writes the word and its meanings into the panel, and shows or hides the spelling,
 * phrases and related-words buttons according to what the database returns. Clicks on those
 * buttons and on the meaning layout reach the View onClick, which picks an action by the view's
 * integer tag and opens list dialogs from labels computed during the match. Clicks on dialog items
 * reach the DialogInterface onClick, which narrates the chosen entry. The click handlers read
 * state left by showGlossaryMatch (term, meanings, labels, entries, syllables), so a match must be
 * shown first. showPhrases opens the phrases dialog directly.
 */
package com.taldetia.prism.app.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eGlossaryAction;
import com.taldetia.eTutor.common.utils.HtmlHelper.eGlossarySpanType;
import com.taldetia.ezappframework.customwidgets.CustomImageButton;
import com.taldetia.ezappframework.customwidgets.ListAlertDialogBuilder;
import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.spans.GlossarySpan;
import com.taldetia.prism.app.customanimation.SpellingAnimationActivity;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;
import com.taldetia.prism.mw.util.GlossaryUtils;
import com.taldetia.prism.mw.util.GlossaryUtils.GlossaryResult;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import app.prism.database.UserDbHelper;
import app.prism.database.UserDbHelper.GlossaryEntry;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Class which implements Glossary related options for the ActionMode
 *
 */
public class GlossaryActionHandler implements View.OnClickListener,
DialogInterface.OnClickListener
{
    public static final eDebugOptionInClass DEBUG_OPTION =
                                          eDebugOptionInClass.GlossaryHandlerForActionMode;
    
    /**
     * phraseEntries and relatedEntries line up index by index with phraseLabels and relatedLabels;
     * dialogEntries is whichever list backs the open dialog, so an item position maps straight to
     * its entry.
     */
    private ArrayList<GlossaryEntry>
        phraseEntries = null, relatedEntries = null, dialogEntries = null;
    /**
     * splitTerms holds the trimmed syllables handed to the spelling animation.
     */
    private String[] phraseLabels = null, relatedLabels = null, splitTerms = null;
    
    /**
     * Passed to speakText as its second argument when a dialog item is narrated.
     */
    private boolean isRelatedWordsDialog = false;
    /**
     * Fixed once at construction; when false, dialog item clicks do nothing.
     */
    private boolean narrationEnabled;
    private ArrayList<String> meanings = null;
    private Context context;
    private String currentTerm = null, lastQuery = null;
    private TextView meaningTextView;
    private LinearLayout textLayout;
    private View anchorView;
    
    private CustomImageButton
        spellingAnimationButton, phrasesButton, relatedWordsButton;

    /**
     * Returns null rather than an empty array for a null or empty list, which callers treat as
     * "hide the button". For example, word "cell" with definition " unit of life " gives "cell -->
     * unit of life"; a null definition gives "cell --> ".
     */
    private String[] buildLabels(ArrayList<GlossaryEntry> entries) {
        String[] labels = null;
        int glossarySize = entries == null ? 0 : entries.size();
        if (glossarySize > 0) {
            labels = new String[glossarySize];
            GlossaryEntry glossaryEntry = null;
            for (int glossaryIndex = 0; glossaryIndex < glossarySize; ++glossaryIndex) {
                glossaryEntry = entries.get(glossaryIndex);
                labels[glossaryIndex] = glossaryEntry.getWord() + " --> " +
                        StringUtils.trimToEmpty(glossaryEntry.getDefinition());
            }
        }

        return labels;
    }

    /**
     * When isContextual is set, this removes from the caller's list, in place, each entry whose
     * word is not a substring of lastQuery. The query is lowercased and its digits are stripped
     * first, but words are compared as stored. Example: query "The Cell2 divides" becomes "the
     * cell divides"; "cell" is kept and "cell wall" is dropped. lastQuery must be non-null in that
     * case.
     */
    private String[] filterByQuery(ArrayList<GlossaryEntry> entries, boolean isContextual) {
        int numEntries = entries == null ? 0 : entries.size();
        if (numEntries > 0 && isContextual) {
            int iter;
            String lowerCaseText = lastQuery.toLowerCase(Locale.ENGLISH)
                    .replaceAll("[0-9]", "");
            for (iter = 0; iter < entries.size(); ++iter)
            {
                if (!lowerCaseText.contains(entries.get(iter).getWord()))
                {
                    entries.remove(iter);
                    // Stepping back after a removal makes the loop re-examine the element that
                    // shifted into this index.
                    iter--;
                }
            }
        }

        return buildLabels(entries);
    }

    private void showGlossaryDialog(eGlossaryAction act, String[] meanings,
            ArrayList<GlossaryEntry> entries, boolean isWordsSet) {
        // The action is logged even when no dialog opens because there are no labels.
        PrismUserActionLogs.logGlossaryAction(act, null);
        if (meanings != null && meanings.length > 0) {
            // The item listener is attached only when entries are supplied, so the meanings dialog
            // gets no narration on item clicks.
            ListAlertDialogBuilder dialogBuilder = new ListAlertDialogBuilder(context, meanings, false,
                    false, true, entries == null ? null : this, null, null,
                    null, currentTerm, null);
            // Set before show so the item callback reads the list and flag belonging to this
            // dialog.
            dialogEntries = entries;
            isRelatedWordsDialog = isWordsSet;
            dialogBuilder.create(-1).show();
        }
    }

    private void setupButtons(boolean showPhrases, boolean isContextual,
            boolean showRelatedWords, boolean showSpelling,
            UserDbHelper helper) {
        ArrayList<GlossaryEntry> helperEntries = null;
        spellingAnimationButton.setVisibility(showSpelling ? View.VISIBLE : View.GONE);
        if (showSpelling) {
            String splits = helper.getGlossarySyllables(currentTerm);
            // A null or empty result, or the literal text "null", falls back to the whole term as
            // a single syllable; otherwise "pho;to;syn" becomes {"pho","to","syn"} after the trims
            // below.
            splits = splits == null || splits.isEmpty() ||
                    splits.compareToIgnoreCase("null") == 0 ? currentTerm : splits;
            splitTerms = splits.split(";");
            int nSplitTerms = splitTerms.length;
            for (int iterTerm = 0; iterTerm < nSplitTerms; ++iterTerm)
            {
                splitTerms[iterTerm] = splitTerms[iterTerm].trim();
            }
        }

        // A flag that is off leaves its list null, which hides the matching button in
        // updateButtons.
        helperEntries = showPhrases ? helper.getGlossaryPhrases(currentTerm) : null;
        ArrayList<GlossaryEntry> relatedWords = showRelatedWords ?
                helper.getGlossaryRelatedWords(currentTerm) : null;
        updateButtons(helperEntries, isContextual, relatedWords);
    }

    private CustomImageButton findCustomButton(int id, int tag) {
        // When the id is not found, the null button gets neither tag nor listener.
        CustomImageButton button = (CustomImageButton)anchorView.findViewById(id);
        if(null != button)
        {
            // The tag is the code that the View onClick switches on.
            button.setTag(tag);
            button.setOnClickListener(this);
        }
        return button;
    }

    private void setupMeaningView() {
        textLayout = (LinearLayout) anchorView.findViewById(R.id.meaning_text_layout_id);
        meaningTextView = (TextView) textLayout.findViewById(R.id.meaning_text_view_id);
        textLayout.setVisibility(View.VISIBLE);
        // Tag 1295 routes layout clicks to the all-meanings dialog; showGlossaryMatch attaches the
        // listener only when there is more than one meaning to list.
        textLayout.setTag(1295);
        EzAppFrameworkApplication app = EzPrismApp.getInstance2();
        meaningTextView.setLongClickable(false);
        meaningTextView.setTypeface(app.getTypeface());
        // set the text size in terms of points
        meaningTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        meaningTextView.setTextColor(Color.BLACK);
        meaningTextView.setClickable(false);
    }

    private void narrateEntry(String word, boolean isRelated) {
        try {
            EzPrismApp.getInstance2().speakText(word, isRelated);
        } catch (Exception ex) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "narrateGlossaryEntry",
                    ex.getMessage(), ex);
        }

    }

    /**
     * The buttons and meaning views are looked up only when button is true.
     */
    public GlossaryActionHandler(Context context, View anchor, boolean button) {
        super();
        this.context = context;
        this.anchorView = anchor;
        narrationEnabled = EzPrismApp.getInstance2().isLocaleAvailable();
        if (button) {
            phrasesButton = findCustomButton(R.id.phrases_btn_id,
                    1297);
            relatedWordsButton = findCustomButton(
                    R.id.related_words_btn_id, 1298);
            spellingAnimationButton = findCustomButton(
                    R.id.spelling_anim_btn_id, 1296);
            setupMeaningView();
        }
    }

    private void updateButtons(ArrayList<GlossaryEntry> phraseEntries, boolean isContextual,
            ArrayList<GlossaryEntry> relatedWords) {
        // Only phrases are filtered by context; related words are labelled unfiltered. A button is
        // visible only when its labels array is non-empty.
        this.phraseLabels = filterByQuery(phraseEntries, isContextual);
        phrasesButton.setVisibility(phraseLabels != null && phraseLabels.length > 0 ?
                View.VISIBLE : View.GONE);
        // This is the same list filterByQuery may have shortened, so it stays aligned with
        // phraseLabels.
        this.phraseEntries = phraseEntries;
        relatedLabels = buildLabels(relatedWords);
        relatedWordsButton.setVisibility(relatedLabels == null || relatedLabels.length <= 0
                ? View.GONE : View.VISIBLE);
        this.relatedEntries = relatedWords;
    }

    private void startSpellingAnimation() {
        Intent i = new Intent();
        // Implicit intent resolved by action string; the syllables are whatever the last
        // setupButtons call with spelling enabled computed.
        i.setAction("com.taldetia.ezprism.scskkamkt.SPELLING_ANIMATION");
        i.putExtra(SpellingAnimationActivity.wordExtraKey, currentTerm);
        i.putExtra(SpellingAnimationActivity.syllablesExtraKey, splitTerms);
        context.startActivity(i);
    }

    /**
     * Function to modify the UI/text after glossary matching has been found. Results are shown based
     * on the flags selected
     *
     * @param s
     *            Full text, also used for the glossary span of the search text
     * @param mf
     *            The glossary phrase to match for
     * @param isMatchStraight
     *            When true, all meanings are joined into the meaning text; otherwise, for a result
     *            with a key, a drop-down lists them
     * @param hint
     *            Text in context, used to filter the phrases
     * @param showDialogWithAllMeanings
     *            not used
     * @param showPhrases
     *            whether the phrases button is set up
     * @param filterPhrasesByContext
     *            keep only the phrases contained in the hint
     * @param showRelatedWords
     *            whether the related words button is set up
     * @param showSpellingAnimation
     *            whether the spelling animation button is shown
     */
    public boolean showGlossaryMatch(String s, String mf,
            boolean isMatchStraight, String hint,
            String showDialogWithAllMeanings, boolean showPhrases, boolean filterPhrasesByContext,
            boolean showRelatedWords, boolean showSpellingAnimation) {
        boolean result = false;
        String msg = "";
        GlossaryResult glossaryResult = null;
        try {
            // With a missing anchor or phrase, result stays false and the finally block hides the
            // panel.
            if (anchorView == null || mf == null || mf.isEmpty()) {
                msg = "null parameters";
            } else {
                EzPrismApp mApp = EzPrismApp.getInstance2();
                UserDbHelper helper = mApp.getDbHelper();
                meanings = null;

                // A null result means no match and takes the else branch below.
                glossaryResult = GlossaryUtils.lookupGlossary(helper, mf, s,
                        mApp.isEnglishSubject());
                if (glossaryResult != null) {
                    result = true;
                    StyledTextView searchText = (StyledTextView) anchorView
                            .findViewById(R.id.searchTextId);
                    currentTerm = glossaryResult.getWord();
                    searchText.setText(currentTerm);
                    // The span covering the whole search text is added only when the full text s
                    // is cached for speech.
                    if (s != null && TextToSpeechWrapper.isCached(s)) {
                        HtmlSpannable htmlSpannable = searchText.getText();
                        GlossarySpan glossarySpan = new GlossarySpan(
                                eGlossarySpanType.eGlossaryNormalSpan.getSpanId(), s, currentTerm, true);
                        htmlSpannable.setSpan(glossarySpan, 0, htmlSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    meanings = glossaryResult.getHints();
                    int glossarySize = meanings.size();
                    // An empty hint list throws here; the catch turns that into a false result and
                    // the finally hides the panel.
                    String glossaryMeaning = meanings.get(0);

                    boolean enableViewAllMeanings;
                    // Example: not straight, with a key and three hints, shows only the first
                    // meaning and enables the drop-down. A straight match with hints "a", "b", "c"
                    // shows "a ; b ; c" with no drop-down.
                    if (!isMatchStraight && glossaryResult.getKey() != null) {
                        enableViewAllMeanings = (glossaryResult.getHints().size() > 1);
                    }
                    else
                    {
                        for (int iterMeanings = 1; iterMeanings < glossarySize; iterMeanings++) {
                            glossaryMeaning = glossaryMeaning + " ; "
                                    + meanings.get(iterMeanings);
                        }
                        enableViewAllMeanings = false;
                    }

                    meaningTextView.setText(glossaryMeaning);
                    meaningTextView.setSelected(true);
                    textLayout.setVisibility(View.VISIBLE);
                    // Clearing the listener when there is nothing more to list stops stale clicks
                    // from opening the meanings dialog.
                    textLayout.setOnClickListener(enableViewAllMeanings ? this : null);
                    textLayout.findViewById(R.id.dropDownSymbol).setVisibility(enableViewAllMeanings ?
                            View.VISIBLE : View.GONE);
                    // Must be set before setupButtons, since filterByQuery reads lastQuery when
                    // filtering phrases by context.
                    lastQuery = hint;
                    PrismUserActionLogs.logGlossaryAction(eGlossaryAction.Start, currentTerm);
                    setupButtons(showPhrases, filterPhrasesByContext, showRelatedWords, showSpellingAnimation, helper);
                } else {
                    msg = "No glossary matches found for -- " + currentTerm + " --";
                }
            }
            PrismDebugUnit.logDebug(DEBUG_OPTION, "GlossaryHandlerForActionMode",
                    msg.isEmpty()?"Glossary handling completed":msg);
        } catch (Exception ex) {
            result = false;
            PrismDebugUnit.logDebugError(DEBUG_OPTION,
                    "GlossaryHandlerForActionMode", msg + " :: " + ex.getMessage(), ex);
        } finally {
            // Any failure, thrown or not, hides the meaning layout and all three buttons.
            if (!result && anchorView != null) {
                setPanelVisible(false);
            }
        }
        return result;
    }

    public void setPanelVisible(boolean isSet) {
        int visibilityFlag = isSet ? View.VISIBLE : View.GONE;
        textLayout.setVisibility(visibilityFlag);
        spellingAnimationButton.setVisibility(visibilityFlag);
        phrasesButton.setVisibility(visibilityFlag);
        relatedWordsButton.setVisibility(visibilityFlag);
    }

    /**
     * Opens the phrases dialog for s without a prior match; g becomes the context query and l
     * turns context filtering on. Button visibility is left unchanged.
     */
    public  void  showPhrases(String s,String g,boolean l)
    {
        UserDbHelper helper = EzPrismApp.getInstance2().getDbHelper();
        this.currentTerm = s;
        this.lastQuery = g;
        ArrayList<GlossaryEntry> phraseEntries = helper.getGlossaryPhrases(s);
        String[] labels = filterByQuery(phraseEntries, l);
        showGlossaryDialog(eGlossaryAction.Phrases, labels, phraseEntries, false);
    }

    @Override
    public void onClick(View v) {
        try
        {
            // Tags are 1295 meanings layout, 1296 spelling, 1297 phrases, 1298 related words; a
            // view without an Integer tag throws and is logged by the catch.
            int tag = (Integer)v.getTag();
            switch (tag) {
                case 1295:
                    if (meanings != null && !meanings.isEmpty()) {
                        showGlossaryDialog(eGlossaryAction.Meanings,
                                meanings.toArray(new String[1]), null, false);
                    }
                    break;
                case 1296:
                    startSpellingAnimation();
                    break;
                case 1297:
                    showGlossaryDialog(eGlossaryAction.Phrases,
                            phraseLabels, phraseEntries, false);
                    break;
                case 1298:
                    showGlossaryDialog(eGlossaryAction.RelatedWords,
                            relatedLabels, relatedEntries, true);
                    break;
            }
        } catch (Exception ex) {
            PrismDebugUnit.logDebugError(DEBUG_OPTION, "onClick",
                    ex.getMessage(), ex);
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions beyond the backing list, a dialog opened without entries, or unavailable
        // narration are ignored.
        if (!narrationEnabled || dialogEntries == null ||
                which >= dialogEntries.size()) {
            return;
        }
        // The word is trimmed before speaking; narrateEntry logs speech failures instead of
        // throwing.
        String word = dialogEntries.get(which).getWord().trim();
        narrateEntry(word, isRelatedWordsDialog);
    }

}
