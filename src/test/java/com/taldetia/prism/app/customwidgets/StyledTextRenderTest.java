/*
 * Renders a topic's HTML in a StyledTextView and checks the span that each element turns into: a
 * glossary span, a font colour, a table drawn as a bitmap, an image, a media item and a narration
 * paragraph. One helper finds the single span of a type and fails unless exactly one exists; the
 * other reads the text that span covers. Before rendering, the test registers the mp3 MIME type on
 * the shadow map and sets the static content width.
 */
package com.taldetia.prism.app.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.MimeTypeMap;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.GlossarySpan;
import com.taldetia.prism.app.spans.MediaSpan;
import com.taldetia.prism.app.spans.NarrationSpan;
import com.taldetia.prism.app.spans.TableSpan;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Topic HTML rendered as styled text: each element becomes its span. */
@RunWith(RobolectricTestRunner.class)
public class StyledTextRenderTest
{
	/**
	 * Puts the type's simple name in the failure message when the count is not exactly one, so
	 * both a missing span and a doubled span are reported.
	 */
	private static <T> T only(Spanned text, Class<T> type)
	{
		T[] spans = text.getSpans(0, text.length(), type);
		assertEquals(type.getSimpleName(), 1, spans.length);
		return spans[0];
	}

	/**
	 * Span bounds are read from the Spanned, not from the span object.
	 */
	private static String covered(Spanned text, Object span)
	{
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}

	@Test
	public void topicHtmlBecomesSpans() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The mapping is added to the shadow MIME map so that the .mp3 file is recognised by its
		// extension.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
		// Sets the static content width to 1000 before the view lays out the table, whose own
		// width is 200.
		DisplayDimens.contentWidth = 1000;
		File picture = new File(activity.getFilesDir(), "prism.png");
		File audio = new File(activity.getFilesDir(), "prism.mp3");

		StyledTextView view = new StyledTextView(activity);
		// The font colour is given as a signed ARGB int, and the colour span must report it back
		// unchanged.
		view.setHtml("<html><body><p>The <span id=\"GLOSSARY_NORMAL\">prism</span> splits <font color=-4128769>light</font>.</p>"
				+ "<table tabletype=\"GenericTable\" numrows=\"2\" numcolumns=\"2\" width=\"200\" colwidth0=\"100\" colwidth1=\"100\">"
				+ "<tr><td rowindex=\"0\" colindex=\"0\">Colour</td><td rowindex=\"0\" colindex=\"1\">Band</td></tr>"
				+ "<tr><td rowindex=\"1\" colindex=\"0\">Red</td><td rowindex=\"1\" colindex=\"1\">Long</td></tr></table>"
				+ "<p>See <img type=\"image\" src=\"" + picture.getAbsolutePath() + "\"/> and <img type=\"media\" src=\""
				+ audio.getAbsolutePath() + "\"/></p><p id=\"22\">rainbow</p></body></html>");

		Spanned text = view.getText();
		assertTrue(text.toString(), text.toString().startsWith("The prism splits light.\n"));
		assertEquals("prism", covered(text, only(text, GlossarySpan.class)));
		ForegroundColorSpan color = only(text, ForegroundColorSpan.class);
		assertEquals(-4128769, color.getForegroundColor());
		assertEquals("light", covered(text, color));

		TableSpan table = only(text, TableSpan.class);
		// getTableAt(0) returns the first table's content, which includes its cell text.
		assertTrue(view.getTableAt(0).contains("Colour"));
		// The table is drawn from its cells, not the table_not_found image
		assertTrue(table.getDrawable() instanceof BitmapDrawable);

		assertEquals(Uri.fromFile(picture).toString(), only(text, CustomImageSpan.class).getSource());
		assertEquals(Uri.fromFile(audio).toString(), only(text, MediaSpan.class).getSource());
		NarrationSpan narration = only(text, NarrationSpan.class);
		// The paragraph id 22 becomes the narration key, and the paragraph's text becomes its
		// narrated text.
		assertEquals("22", narration.getNarration());
		assertEquals("rainbow", narration.getNarratedText().toString());
	}
}
