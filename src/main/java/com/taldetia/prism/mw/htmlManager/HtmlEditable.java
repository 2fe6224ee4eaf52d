package com.taldetia.prism.mw.htmlManager;

import android.text.Editable;

/**
 * An Editable that is also an {@link HtmlSpannable}; the edit methods return this type.
 */

public interface HtmlEditable extends Editable, HtmlSpannable
{
	/**
	 * Deletes the text in the given range.
	 */
	public HtmlEditable delete(int where, int end);

	/**
	 * Inserts the text at the given position.
	 */
	public HtmlEditable insert(int where, CharSequence text);

	/**
	 * Replaces the text in the given range.
	 */
	public HtmlEditable replace(int start, int end, CharSequence tb);


    /**
     * Default factory.
     */
    class HtmlEditableFactory extends Editable.Factory
    {
        /**
         * A single shared instance is created when the class loads.
         */
        private static HtmlEditableFactory INSTANCE = new HtmlEditableFactory();

        public static HtmlEditableFactory getInstance()
        {
            return INSTANCE;
        }

		@Override
		public HtmlEditable newEditable(CharSequence source)
		{
			// The return type is narrowed to HtmlEditable, and each call wraps the source in a new
			// builder.
			return new HtmlSpannableStringBuilder(source);
		}
    }
}
