/*
 * Tests EditStyledText by building a note from HTML with a coloured word, appending a captioned
 * picture and a drawing, and loading its getHtml output into a second editor. The reloaded text
 * must match character for character. It must keep one red colour span over "red" and keep the
 * picture and drawing spans with their source URIs. Cutting the first word and pasting it at the
 * end then goes through the context menu actions.
 */
package com.taldetia.prism.app.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.DrawingSpan;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notes editor keeps its colours, pictures, drawings and captions through HTML, and cuts and pastes. */
@RunWith(RobolectricTestRunner.class)
public class NotesEditorTest
{
	@Test
	public void notesSurviveTheHtmlRoundTrip()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File picture = new File(activity.getFilesDir(), "leaf.jpg");
		File drawing = new File(activity.getFilesDir(), "sketch.jpg");

		EditStyledText editor = new EditStyledText(activity);
		editor.setHtml("<html><body><p>Notes on <font color=\"#ffff0000\">red</font> &amp; blue</p></body></html>");
		// The caret is placed at the end, so both media are appended after the paragraph.
		editor.selectRange(editor.length(), editor.length());
		// The picture is inserted with the caption "A leaf"; the drawing is inserted with
		// different flags and no caption.
		editor.insertMedia(Uri.fromFile(picture), true, false, "A leaf", true);
		editor.insertMedia(Uri.fromFile(drawing), false, true, null, true);

		EditStyledText reopened = new EditStyledText(activity);
		// The second editor is attached to the window and focused before it is filled, and the cut
		// and paste below act on it.
		activity.setContentView(reopened);
		reopened.requestFocus();
		reopened.setHtml(editor.getHtml());
		Spanned text = reopened.getText();
		assertEquals(editor.getText().toString(), text.toString());
		// Each media item appears as an object replacement character, and the caption follows the
		// picture on its own line.
		assertTrue(text.toString(), text.toString().startsWith("Notes on red & blue\uFFFC\nA leaf\n\uFFFC"));
		ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, colors.length);
		assertEquals(Color.RED, colors[0].getForegroundColor());
		// Only "red" is coloured; "blue" in the source is plain text.
		assertEquals("red", text.subSequence(text.getSpanStart(colors[0]), text.getSpanEnd(colors[0])).toString());
		assertEquals(Uri.fromFile(picture).toString(), text.getSpans(0, text.length(), CustomImageSpan.class)[0].getSource());
		assertEquals(Uri.fromFile(drawing).toString(), text.getSpans(0, text.length(), DrawingSpan.class)[0].getSource());

		// Cut the first word and paste it at the end
		reopened.selectRange(0, 6);
		// Range 0 to 6 is "Notes " including its space, so after the cut the text starts with "on
		// red", and the paste puts "Notes " last.
		reopened.performContextMenuAction(EditStyledText.eContextMenuItemIds.CONTEXT_MENU_CUT);
		reopened.selectRange(reopened.length(), reopened.length());
		reopened.performContextMenuAction(EditStyledText.eContextMenuItemIds.CONTEXT_MENU_PASTE);
		assertTrue(reopened.getText().toString(), reopened.getText().toString().startsWith("on red"));
		assertTrue(reopened.getText().toString(), reopened.getText().toString().endsWith("Notes "));
	}
}
