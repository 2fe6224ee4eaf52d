package com.taldetia.prism.app.spans;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;
import com.taldetia.prism.mw.util.Bookmark;

/**
 *  This class is used for putting Bookmark and Notes marking on the contents.
 *  
 */
public class UserMarkSpan extends ClickableSpan {

	private Bookmark note = null;
	private CustomImageSpan icon = null;
	
	public UserMarkSpan(Bookmark note) {
		this.note = note;
	}
	
	private static final eDebugOptionInClass debugOption = eDebugOptionInClass.UserMarkImageSpan;
	public static int getPriority() { 
		return 3; 
	}
	
	// ************ Public Setters and Getters *****************************
	
	public static UserMarkSpan createSpan(HtmlSpannable song, int offset, Bookmark note, int resId) {

		// Inserts three characters at offset, so every later position in the text shifts by 3.
		UserMarkSpan bookmarkSpan = new UserMarkSpan(note);

		// Before adding the spans, insert placeholder text (an object replacement
		// character between two spaces) for them to cover
		String bogusText = " \ufffc ";

		// Add bogus text and mark it to be the clickable span object
		song.insert(offset, bogusText);
		// The clickable span covers all three placeholder characters, so a tap on either space
		// also hits it.
		song.setSpan(bookmarkSpan, offset, offset + bogusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		CustomImageSpan iconSpan = new CustomImageSpan(EzPrismApp.getInstance2().getApplicationContext(), resId, 
				DisplayDimens.itemPadding, DisplayDimens.itemMargin);
		
		// The icon covers only the middle replacement character, offset+1 to offset+2.
		song.setSpan(iconSpan, offset + 1, offset + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bookmarkSpan.setIcon(iconSpan);
		return bookmarkSpan;
	}

	/**
	 * Chooses the bookmark icon or the notes icon, then builds the span as createSpan does.
	 */
	public static UserMarkSpan createSpanForFlag(HtmlSpannable song, int offset, Bookmark note, boolean isBookmark) {
		int resId = isBookmark ? 
					R.drawable.add_bookmark :
					R.drawable.add_notes;
		return createSpan(song, offset, note, resId);	
	}
	
	// Remove the span passed
	public static void removeSpan(HtmlSpannable htmlSpannableText, UserMarkSpan bookmarkSpan) {
		// A null text or a null span is ignored.
		if (htmlSpannableText == null || bookmarkSpan == null)
			return;
		
		// 1. Remove icon if any
		if (bookmarkSpan.getIcon() != null) {
			htmlSpannableText.removeSpan(bookmarkSpan.getIcon());	
		}
		
		// 2. Remove clickable span
		int offset = htmlSpannableText.getSpanStart(bookmarkSpan);
		int endOffset = htmlSpannableText.getSpanEnd(bookmarkSpan);
		htmlSpannableText.removeSpan(bookmarkSpan);
		
		// 3. Remove the bogus text
		htmlSpannableText.delete(offset, endOffset);
	}
	
	public CustomImageSpan getIcon() { return icon; }
	public Bookmark getNote() { return note; }
	public void setIcon(CustomImageSpan icon) { this.icon = icon; }

	// ************ The Invoked Functions on ClickableSpan ******************
	
	@Override
	public void onClick(View widget) {
		
		// Nothing to do on click.
	}
	
	@Override
	public void updateDrawState(TextPaint textPaint) {
        // Do nothing. These are invisible spans; the way updateDrawState() is called, we have 
        // to define this.
    }
}
