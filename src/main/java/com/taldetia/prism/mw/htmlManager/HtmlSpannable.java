package com.taldetia.prism.mw.htmlManager;

import android.text.GetChars;
import android.text.Spannable;

/**
 * <p>This is the intermediary interface extending the {@link Spannable} for building a rich-text document.
 * <p>Spans can be added using the {@link Spannable#setSpan(Object, int, int, int)} method.
 *
 */

public interface HtmlSpannable extends GetChars, Spannable, Appendable
{
    /**
     * Deletes the text in the given range.
     */
    public Spannable delete(int where, int end);

    /**
     * Inserts the text at the given position.
     */
    public Spannable insert(int where, CharSequence text);

    /**
     * Replaces the text in the given range.
     */
    public Spannable replace(int start, int end, CharSequence tb);


    /**
     * Default factory.
     */
    class HtmlSpannableFactory extends Spannable.Factory
    {
        /**
         * A single shared instance is created when the class loads.
         */
        private static HtmlSpannableFactory INSTANCE = new HtmlSpannableFactory();

        /**
         * The return type is the base Spannable.Factory, so callers see plain Spannable results
         * unless they cast.
         */
        public static Spannable.Factory getInstance()
        {
            return INSTANCE;
        }

        @Override
        public Spannable newSpannable(CharSequence source)
        {
            // Each call wraps the source in a new HtmlSpannableString, so the result also
            // satisfies HtmlSpannable.
            return new HtmlSpannableString(source);
        }
    }
}
