package com.taldetia.ezappframework.util;

import android.text.Spannable;
import android.text.Spanned;

import java.util.HashMap;

/**
 *
 * TextBoundaryUtils
 * ------------------------------------------------------------------------------------------------
 *
 * Finds sentence and word boundaries in text.
 *
 * ------------------------------------------------------------------------------------------------
 *
 *
 */
public class TextBoundaryUtils
{
    //-------------------------
    // Debug related of the class
    //-------------------------
    private final static EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
            EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppLibraryStringUtils;


    /**
     * Returns the array index of the character which is beyond last character that is part of a sentence.
     *
     * @param  text
     * @param  idxStart Index from which scanning starts. It is returned unchanged if it is out of
     *                  range or points at a sentence terminator.
     * @return the array index of the character which is beyond last character that is part of a sentence.
     */
    public static int findSentenceEnd(Spanned text, int idxStart) {

        // An index at a terminator comes back unchanged, which callers see as an empty span.
        if (idxStart < 0 || idxStart >= text.length() || isSentenceTerminator(text.charAt(idxStart))) {
            return( idxStart );
        }

        // Declared outside the loop so the end-of-text value can be returned when no terminator is
        // found.
        int minWhitespace;
        for(minWhitespace = idxStart; minWhitespace < text.length(); ++minWhitespace) {

            // Set when the current character ends the sentence.
            boolean foundWhiteSpace = false;

            char curCharacter = text.charAt(minWhitespace);

            switch (curCharacter) {
                case '!': // exclamatory
                    // Stepping past the punctuation makes the result an exclusive end that
                    // includes it. For "Hi! Yo" from 0, the result is 3.
                    ++minWhitespace;
                    foundWhiteSpace = true;
                    break;
                case '?': // Question
                    ++minWhitespace;
                    foundWhiteSpace = true;
                    break;
                case ':': // Colon
                    ++minWhitespace;
                    foundWhiteSpace = true;
                    break;
                case '.': // Period
                    // A period between digits is a decimal point, and a period ending a known
                    // short form does not end the sentence.
                    if (!isBetweenDigits(text, minWhitespace)
                        &&  isNotAbbreviation(text, idxStart, minWhitespace+1)) {
                        ++minWhitespace;
                        foundWhiteSpace = true;
                    }
                    break;
                case '\n':
                    // No step here, so the returned end stops before the newline and excludes it.
                    foundWhiteSpace = true;
                    break;
            }

            // If sentence end encountered, break.
            if (foundWhiteSpace) {
                return( minWhitespace );
            }
        }

        // With no terminator, the sentence runs to text.length().
        return( minWhitespace );
    }


    /**
     * Returns the array index of the character which is beyond last character that is part of a word.
     *
     * @param  text
     * @param  idxStart Index from which scanning starts. It is returned unchanged if it is out of
     *                  range or points at a word boundary.
     * @return the array index of the character which is beyond last character that is part of a word.
     */
    public static int findWordEnd(CharSequence text, int idxStart) {

        if (idxStart < 0 || idxStart >= text.length() || isWordBoundary(text.charAt(idxStart))) {
            return( idxStart );
        }

        for(int minWhitespace = idxStart; minWhitespace < text.length(); ++minWhitespace) {

            char curCharacter = text.charAt(minWhitespace);

            if (isWordBoundary(curCharacter)) {
                // If word boundary encountered, break.

                return( minWhitespace );
            }
        }

        // The word runs up to the end of text
        return(  text.length()  );
    }


    /**
     * Add the start-idx, end-idx set of sentence spans that are necessary for TTS
     *
     * @param  text
     * @param  minStart The lower-limit start-idx of the text.
     * @param  maxEnd The upper-limit end-idx of the text.
     * @param  setOfSpans The generated set of spans from minStart to maxEnd.
     */
    public static void addSentenceSpans(Spannable text, int minStart, int maxEnd,
                              HashMap<Integer, Integer> setOfSpans) {
        int start = minStart;
        int end;

        // Spans are keyed by start index, so a repeated start replaces the earlier end.
        while (start < maxEnd) {
            end = start;

            end = findSentenceStart(text, end);
            start = end;
            end = findSentenceEnd(text, end);
            // Continue past periods that end short forms
            while (!isNotAbbreviation(text, start, end)) {
                end = findSentenceEnd(text, end+1);
            }
            if (start < 0) {
                start = 0;
            }

            // A sentence ending exactly at maxEnd is kept, unlike words, where an end equal to
            // maxEnd is skipped.
            if (end > maxEnd   ||   end <= start) {
                // Skip spans outside the range or empty ones
                start = end + 1;
                continue;
            }

            setOfSpans.put(start, end);
            // The character at end, such as a space or newline after a sentence, is skipped.
            start = end + 1;
        }

        return;
    }


    /**
     * Find the array index of the character which is first character that is part of a sentence.
     *
     * @param  text
     * @param  idxStart Index from which scanning backwards starts.
     * @return the array index of the character which starts the sentence.
     */
    public static int findSentenceStart(Spannable text, int idxStart) {

        if (idxStart <= 0 || idxStart >= text.length()
                ||  isSentenceTerminator(text.charAt(idxStart))) {
            return( idxStart );
        }

        int curIndex;
        // With no terminator found, curIndex ends at -1 and the sentence starts at the beginning
        // of the text.
        for(curIndex = idxStart-1; curIndex >= 0; --curIndex) {
            // If sentence terminator encountered, the sentence starts right after it.
            if (isSentenceTerminator(text.charAt(curIndex))) {
                return( curIndex+1 );
            }
        }

        return( curIndex+1 );
    }


    /**
     * Find the array index of the character which is first character that is part of a word.
     *
     * @param  text
     * @param  idxStart Index from which scanning backwards starts.
     * @return the array index of the character which starts the word.
     */
    public static int findWordStart(CharSequence text, int idxStart) {

        if (idxStart <= 0 || idxStart >= text.length()
                ||  isWordBoundary(text.charAt(idxStart))) {
            return( idxStart );
        }

        for(int curIndex = idxStart-1; curIndex >= 0; --curIndex) {
            char curCharacter = text.charAt(curIndex);

            if (isWordBoundary(curCharacter)) {
                // If word boundary encountered, the word starts right after it.
                return( curIndex+1 );
            }
        }

        // The word starts at the beginning of text
        return( 0 );
    }


    /**
     * Add the start-idx, end-idx set of word spans that are necessary for TTS
     *
     * @param  text
     * @param  minStart The lower-limit start-idx of the text.
     * @param  maxEnd The upper-limit end-idx of the text.
     * @param  setOfSpans The generated set of spans from minStart to maxEnd-1.
     */
    public static void addWordSpans(Spannable text, int minStart, int maxEnd,
                                        HashMap<Integer, Integer> setOfSpans) {

        int start = minStart;
        int end;

        while (start < maxEnd) {
            end = start;

            start = findWordStart(text, end);
            end = findWordEnd(text, start);
            if (start < 0) {
                start = 0;
            }

            // Unlike sentences, a word ending exactly at maxEnd is skipped.
            if (end >= maxEnd   ||   end <= start) {
                // Skip spans outside the range or empty ones
                start = end + 1;
                continue;
            }

            setOfSpans.put(start, end);
            start = end + 1;
        }

        return;
    }


    //------------------------------------------------------------------------------------------------
    //
    // Utility methods
    //
    //------------------------------------------------------------------------------------------------

    private static boolean isWordBoundary(char ch) {

        boolean  bCharWordBoundary = false;

        // White space would be included
        if (Character.isWhitespace(ch)) {
            bCharWordBoundary = true;
        }
        else {
            switch (ch) {
                case '.':
                case '\u2026':
                    // Ellipsis
                case '!':
                    // GENERIC: Exclamatory
                case '?':
                    // GENERIC: Question
                case ':':
                    // GENERIC: Colon
                case ';':
                case '\u201c':
                    // GENERIC: quotation
                case '\u201d':
                case '"':
                case ',':
                case '(':
                case ')':
                case '[':
                case ']':
                case '{':
                case '}':
                case '/':
                case '<':
                case '>':
                case '\u00a0':
                    // No-break space
                    bCharWordBoundary = true;
                    break;

                default:
            }
        }

        return ( bCharWordBoundary );
    }


    /**
     * Checks whether the characters at loc-1 and loc+1 (neighbors of a possible decimal
     * point) are both digits. Out of range indexes give false.
     */
    private static boolean isBetweenDigits(CharSequence text, int loc) {

        boolean bBetweenNeighbors = false;

        try {
            // A period at either end of the text throws on the index and gives false.
            bBetweenNeighbors =
                    Character.isDigit(text.charAt(loc-1)) && Character.isDigit(text.charAt(loc+1));
        }
        catch(Exception ex) {
            // Will be caused for wrong array index beyond array size
        }

        return ( bBetweenNeighbors );
    }


    /**
     * Check whether the Spannable contains only single word
     * @param title
     */
    public static boolean isSingleWord (Spannable title) {
        // findWordStart returns 0 unchanged here. "cat" gives 3 == 3, true. "cat dog" gives 3 vs
        // 7, false. Empty or leading-boundary text is true only when it trims to empty.
        int starIdx = findWordStart (title, 0);
        int endIdx = findWordEnd (title, starIdx);
        int singleWordLength = endIdx - starIdx;
        return (singleWordLength == title.toString().trim().length());
    }


    public static boolean isNotAbbreviation (Spanned text, int lastIndex, int firstIndex) {
        // Short forms are only checked while more than two characters follow firstIndex. Nearer
        // the end of text, every period counts as a sentence end.
        if ((text.length ()-2) > firstIndex) {
            // subText runs from lastIndex up to, but not including, firstIndex.
            String subText = text.subSequence (lastIndex, firstIndex).toString ();
            //Check with ttsshortforms
            EzAppTtsHelper.eTTSShortFormsWithPeriod[] ttsShortForms = EzAppTtsHelper.eTTSShortFormsWithPeriod.values();
            for (EzAppTtsHelper.eTTSShortFormsWithPeriod shortForm : ttsShortForms) {
                if (subText.endsWith (shortForm.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isSentenceTerminator(char ch) {

        boolean  bCharSentenceTerminator = false;

        // New line would count as Sentence terminator
        // White space would NOT be included.
        switch (ch) {
            case '.':
            case '!':
                // GENERIC: Exclamatory
            case '?':
                // GENERIC: Question
            case ':':
                // GENERIC: Colon
            case '\n':
                bCharSentenceTerminator = true;
                break;

            default:
        }

        return ( bCharSentenceTerminator );
    }

}
