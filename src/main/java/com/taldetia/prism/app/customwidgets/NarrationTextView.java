/*
 * Parses content HTML with HtmlCleaner and renders it recursively into a SpannableStringBuilder,
 * which then becomes the view's HtmlSpannable buffer. Tables, pictures, narration paragraphs,
 * overbars and blank inputs are each replaced by a span over one or a few characters. Word and
 * sentence boundaries found in that buffer drive TTS narration, and each utterance is identified
 * by its start offset so a listener can follow along. Taps go first to the registered touch
 * listener, then to the span under the finger. Rendering fills tables, decodedFiles and the blank
 * state that later taps and queries read.
 */
package com.taldetia.prism.app.customwidgets;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldetia.eTutor.common.utils.eTutorCommonConstants.eTutorHtmlAttribs;
import com.taldetia.ezappframework.util.EzAppTtsHelper;
import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.customviews.CustomAudioPlayer;
import com.taldetia.prism.app.spans.BlankSpan;
import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.DrawingSpan;
import com.taldetia.prism.app.spans.GlossarySpan;
import com.taldetia.prism.app.spans.MathAnimationSpan;
import com.taldetia.prism.app.spans.MediaSpan;
import com.taldetia.prism.app.spans.NarrationSpan;
import com.taldetia.prism.app.spans.OverbarSpan;
import com.taldetia.prism.app.spans.TableSpan;
import com.taldetia.prism.app.util.BlankData;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;
import com.taldetia.prism.mw.htmlManager.HtmlSpannable;
import com.taldetia.prism.mw.htmlManager.HtmlTag;

/**
 * A TextView over an {@link HtmlSpannable} buffer: renders the content HTML into spans (tables,
 * images, media, drawings, narration icons, blanks, glossary words, overbars), narrates its words
 * through the TTS engine and reports touches and text selections to the screen.
 */
public class NarrationTextView extends TextView
{
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.EzStyledTextView;

	/** Told about touches on the text; start and end are text offsets. */
	public interface TouchListener
	{
		/**
		 * onTapAt passes start equal to end, and onTouchEvent passes a drag as a sorted range.
		 * Returning true consumes the event.
		 */
		boolean onTextTouch(MotionEvent event, int start, int end);
	}

	/** Asked before a narration icon is spoken. */
	public interface NarrationGate
	{
		/**
		 * Called only for a narration span whose id is HINT_NARRATION, and always with 0.
		 */
		boolean isNarrationEnabled(int spanId);
	}

	/** Told when a drawing in the text is tapped. */
	public interface UriCallback
	{
		/**
		 * The receiver is found by findUriCallback.
		 */
		void onUriSelected(Uri uri);
	}

	/** Told about the selected text. */
	public interface SelectionListener extends StyledTextListeners.LongClickListener
	{
	}

	/** Told about the selection action mode. */
	public interface ActionListener extends StyledTextListeners.ClickListener
	{
	}

	// Narration paragraph whose words are spoken as the hint of a spelling question
	private static final String HINT_NARRATION = "22";
	/**
	 * Passed as the pause of each sentence utterance; word-by-word narration passes 0.
	 */
	private static final int SENTENCE_PAUSE = 300;

	private TouchListener touchListener = null;
	private StyledTextListeners.ClickListener actionListener = null;
	private StyledTextListeners.LongClickListener selectionListener = null;
	private NarrationGate narrationGate = null;
	private StyledTextCallbacks.AudioCallback audioCallback = null;
	private GestureDetector gestureDetector = null;
	private boolean ignoreTouchEvents = false;
	/**
	 * Offset of the last ACTION_DOWN, or -1 in cell mode, where drags are never reported.
	 */
	private int downOffset = -1;
	/**
	 * When set, tapping a plain word speaks that word.
	 */
	private boolean allowNarration = false;
	/**
	 * Set by each setHtml variant and kept until the next one. While true, tables are flattened,
	 * images are dropped, narration and overbar tags render as text, and taps are ignored.
	 */
	private boolean cellMode = false;
	/**
	 * Serialized HTML of each table in the current text, indexed as given to its TableSpan;
	 * cleared at the start of every render.
	 */
	private ArrayList<String> tables = new ArrayList<String>();
	/**
	 * Clip art extracted while resolving sources; the files stay on disk until clearDecodedFiles
	 * is called.
	 */
	private ArrayList<File> decodedFiles = new ArrayList<File>();
	private BlankData blankData = null;
	private boolean blankTextInput = false;
	/**
	 * True only while setBlankContent renders, so input tags produce BlankSpans only then.
	 */
	private boolean renderingBlanks = false;
	private CustomAudioPlayer audioPlayer = null;
	/**
	 * Non-null while the selection action mode is showing.
	 */
	private ActionMode actionMode = null;

	public NarrationTextView(Context context)
	{
		super(context);
		init();
	}

	public NarrationTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		// The factory is set first so that re-setting the constructor's text wraps it as an
		// HtmlSpannable.
		setSpannableFactory(HtmlSpannable.HtmlSpannableFactory.getInstance());
		setText(super.getText());
		setCustomSelectionActionModeCallback(new SelectionCallback());
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Text buffer

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// The buffer is always spannable, so that it is an HtmlSpannable
		super.setText(text, (type == BufferType.NORMAL) ? BufferType.SPANNABLE : type);
	}

	/**
	 * The returned object is the live buffer, so spans set or removed on it change what the view
	 * shows.
	 */
	@Override
	public HtmlSpannable getText()
	{
		CharSequence text = super.getText();
		if (text instanceof HtmlSpannable)
		{
			return (HtmlSpannable) text;
		}
		// Only while the TextView itself is being constructed
		return (HtmlSpannable) HtmlSpannable.HtmlSpannableFactory.getInstance().newSpannable(text);
	}

	public void setSelection(int pos)
	{
		Selection.setSelection(getText(), Math.max(0, Math.min(pos, length())));
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// HTML rendering

	public void setHtml(String html)
	{
		setHtml(html, false);
	}

	/**
	 * Renders the HTML. In cell mode (a table cell drawn into a bitmap) the text is not interactive.
	 */
	public void setHtml(String html, boolean cellMode)
	{
		// Cell mode is stored before rendering because renderTag and createImageSpan read it while
		// they walk the HTML.
		this.cellMode = cellMode;
		setText(renderHtml(html, true));
	}

	public void setHtmlContent(String html, boolean isHint)
	{
		setHtml(html, false);
	}

	public void setHtmlWithOptions(String html, boolean allowNarration, boolean showHintIcon)
	{
		// Narration is allowed before rendering, and the hint icon is appended after it at the end
		// of the text.
		setAllowNarration(allowNarration);
		setHtml(html, false);
		if (showHintIcon)
		{
			// Image id 0 is the question's first hint item
			CustomImageSpan.insertImage(getContext(), getText(), length(), R.drawable.hint_icon, 0);
		}
	}

	/**
	 * Renders the HTML as plain styled text: no tables, icons or blanks.
	 */
	public void setHtmlPlain(String html, boolean keepStyles)
	{
		// Cell mode is forced here, so the plain text also ignores taps until the next setHtml.
		this.cellMode = true;
		setText(renderHtml(html, keepStyles));
	}

	/**
	 * Shows only a speaker icon that speaks the text of the HTML.
	 */
	public void setHtmlForNarration(String html)
	{
		this.cellMode = false;
		SpannableStringBuilder spoken = renderHtml(html, false);
		HtmlSpannable narrated = (HtmlSpannable) HtmlSpannable.HtmlSpannableFactory.getInstance().newSpannable(spoken);
		// One speaker icon between two spaces, with the span on index 1. Unlike a narration
		// paragraph, its narration value is the spoken text itself rather than an id.
		SpannableStringBuilder result = new SpannableStringBuilder(" \uFFFC ");
		result.setSpan(new NarrationSpan(getContext(), narrated, R.drawable.speaker, spoken.toString()), 1, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(result);
	}

	public void setDisplayText(String text, boolean forceShowForRtoL)
	{
		setText(text);
	}

	/**
	 * Renders a question with blanks: each blank input becomes a BlankSpan.
	 */
	public void setBlankContent(boolean textInput, String html, BlankData.eBlankState state, int count, String[] choices,
			String[] userAnswers, boolean[] correctFlags, ArrayList<ArrayList<String>> modelAnswers)
	{
		this.cellMode = false;
		blankData = new BlankData(textInput, state, count, choices, userAnswers, correctFlags, modelAnswers);
		// Free-text blanks and choice blanks share this flag; renderTag reads it for every blank.
		blankTextInput = textInput;
		renderingBlanks = true;
		try
		{
			setText(renderHtml(html, true));
		}
		finally
		{
			// Reset in finally so that a failed render does not leave input rendering switched on.
			renderingBlanks = false;
		}

		// Spans that read their own range can only be set up once they are in the final buffer
		HtmlSpannable text = getText();
		// In the eDisplayCorrectAnswers state every blank shows its correct answers.
		for (BlankSpan span : text.getSpans(0, text.length(), BlankSpan.class))
		{
			if (state == BlankData.eBlankState.eDisplayCorrectAnswers)
			{
				span.showAllCorrectAnswers();
			}
		}
	}

	public String[] getUserInputFromBlanks()
	{
		return (blankData == null) ? null : blankData.getUserAnswers();
	}

	public void dismissPopups()
	{
		HtmlSpannable text = getText();
		for (BlankSpan span : text.getSpans(0, text.length(), BlankSpan.class))
		{
			span.dismissIfShowing();
		}
	}

	/**
	 * Index as given to the TableSpan; null when out of range.
	 */
	public String getTableAt(int index)
	{
		return (index >= 0 && index < tables.size()) ? tables.get(index) : null;
	}

	/**
	 * Deletes the clip art copies made by resolveSource. Sources of spans already rendered may
	 * point at these files.
	 */
	public void clearDecodedFiles()
	{
		for (File file : decodedFiles)
		{
			file.delete();
		}
		decodedFiles.clear();
	}

	/**
	 * Null HTML gives empty text. A parse failure shows the raw HTML as text. The one-element
	 * array is a blank counter shared by the whole recursion, so blanks are numbered in document
	 * order. Example: rendered text "Hi\n\n " is trimmed to "Hi".
	 */
	private SpannableStringBuilder renderHtml(String html, boolean withStyles)
	{
		tables.clear();
		SpannableStringBuilder out = new SpannableStringBuilder();
		if (html == null)
		{
			return out;
		}
		try
		{
			TagNode root = HtmlHelper.parseRoot(html);
			TagNode body = root.findElementByName(HtmlTag.BODY.toString(), true);
			// Content without a body element is rendered from the root.
			renderChildren((body != null) ? body : root, out, withStyles, new int[] { 0 });
		}
		catch (Exception e)
		{
			PrismDebugUnit.logDebugError(debugOption, "renderHtml", e.getMessage(), e);
			out.append(html);
		}
		// Drop the trailing paragraph breaks
		int end = out.length();
		while (end > 0 && (out.charAt(end - 1) == '\n' || out.charAt(end - 1) == ' '))
		{
			end--;
		}
		out.delete(end, out.length());
		return out;
	}

	private void renderChildren(TagNode node, SpannableStringBuilder out, boolean withStyles, int[] blankIndex)
	{
		for (Object child : node.getAllChildren())
		{
			if (child instanceof ContentNode)
			{
				String content = StringEscapeUtils.unescapeHtml4(((ContentNode) child).getContent());
				content = content.replace('\u00a0', ' ').replaceAll("\\s+", " ");
				// No leading blank at the start of a line
				if (content.startsWith(" ") && (out.length() == 0 || out.charAt(out.length() - 1) == '\n'))
				{
					content = content.substring(1);
				}
				out.append(content);
			}
			else if (child instanceof TagNode)
			{
				renderTag((TagNode) child, out, withStyles, blankIndex);
			}
		}
	}

	private void renderTag(TagNode tag, SpannableStringBuilder out, boolean withStyles, int[] blankIndex)
	{
		String name = tag.getName();
		// Taken before anything is appended, so spans cover exactly this tag's output.
		int start = out.length();

		if (HtmlTag.BR.toString().equals(name))
		{
			out.append('\n');
		}
		else if (HtmlTag.HEAD.toString().equals(name))
		{
			// Nothing shown
		}
		else if (HtmlTag.TABLE.toString().equals(name))
		{
			// In cell mode a table is written inline: each row gets its own line and each cell is
			// followed by a space.
			if (cellMode)
			{
				renderChildren(tag, out, withStyles, blankIndex);
				return;
			}
			// The table gets its own line, one placeholder character whose TableSpan holds the
			// table's index, then a line break.
			tables.add(serializeTable(tag));
			newLine(out);
			out.append('\uFFFC');
			out.setSpan(new TableSpan(getContext(), tables.size() - 1, this), out.length() - 1, out.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			out.append('\n');
		}
		else if (HtmlTag.IMG.toString().equals(name))
		{
			if (!cellMode)
			{
				// A null span, for an image with no usable source, leaves nothing in the text.
				Object span = createImageSpan(tag);
				if (span != null)
				{
					out.append('\uFFFC');
					out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		else if (HtmlTag.INPUT.toString().equals(name))
		{
			// Only inputs carrying a blank attribute, and only during a blank render, are shown;
			// other inputs produce nothing.
			boolean isBlank = tag.hasAttribute(eTutorHtmlAttribs.blank_qasa.name())
					|| tag.hasAttribute(eTutorHtmlAttribs.blank_qamcset.name());
			if (isBlank && renderingBlanks)
			{
				// The counter advances even past the blank count, and such blanks show as empty.
				int index = blankIndex[0]++;
				// Free-text blanks hold the typed answer, choice blanks the index of the chosen answer
				String answer = "";
				if (index < blankData.getBlankCount())
				{
					answer = blankTextInput ? blankData.getUserAnswer(index) : blankData.getDisplayAnswer(index);
				}
				// Example: an empty answer shows " ____________ ", answer "cat" shows " cat ". The
				// span covers that text; the space appended after it stays outside the span.
				String shown = (answer == null || answer.trim().isEmpty()) ? " ____________ " : " " + answer.trim() + " ";
				out.append(shown);
				out.setSpan(new BlankSpan(blankTextInput, index, answer, blankData, this), start, out.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				out.append(' ');
			}
		}
		else
		{
			// p, div and tr start and end on a line of their own. The start is taken again after
			// the break so that the span does not cover it.
			boolean paragraph = HtmlTag.P.toString().equals(name) || HtmlTag.DIV.toString().equals(name)
					|| HtmlTag.TR.toString().equals(name);
			String id = tag.getAttributeByName(HtmlAttrib.ID.toString());
			if (paragraph)
			{
				newLine(out);
				start = out.length();
			}

			// A p whose id is all digits becomes a single speaker icon. Its children are rendered
			// apart and can still take blank numbers. HINT_NARRATION is one such id.
			if (HtmlTag.P.toString().equals(name) && id != null && !cellMode && id.matches("\\d+"))
			{
				// A narration paragraph is shown as a speaker icon that speaks its text
				SpannableStringBuilder inner = new SpannableStringBuilder();
				renderChildren(tag, inner, withStyles, blankIndex);
				HtmlSpannable narrated = (HtmlSpannable) HtmlSpannable.HtmlSpannableFactory.getInstance().newSpannable(
						inner);
				out.append('\uFFFC');
				out.setSpan(new NarrationSpan(getContext(), narrated, R.drawable.speaker, id), start, out.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if (HtmlTag.SPAN.toString().equals(name) && id != null
					&& id.equals(eTutorHtmlAttribs.overbar_span.name()) && !cellMode)
			{
				// Only the tag's plain text is kept; its children are not rendered.
				String type = tag.getAttributeByName(HtmlAttrib.TYPE.toString());
				String text = StringEscapeUtils.unescapeHtml4(tag.getText().toString()).trim();
				out.append('\uFFFC');
				out.setSpan(new OverbarSpan(getContext(), type, text), start, out.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				renderChildren(tag, out, withStyles, blankIndex);
				int end = out.length();
				// Empty tags get no style span.
				if (end > start)
				{
					applyStyle(tag, name, id, out, start, end, withStyles);
				}
			}

			if (paragraph)
			{
				newLine(out);
			}
			else if (HtmlTag.TD.toString().equals(name) || HtmlTag.TH.toString().equals(name))
			{
				// Keeps the text of neighbouring cells apart on the row's line.
				out.append(' ');
			}
		}
	}

	private void applyStyle(TagNode tag, String name, String id, SpannableStringBuilder out, int start, int end,
			boolean withStyles)
	{
		int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
		// Glossary spans are set even without styles. The title attribute gives the alternate word
		// and falls back to the text itself.
		if (HtmlTag.SPAN.toString().equals(name) && id != null && id.startsWith("GLOSSARY"))
		{
			String text = out.subSequence(start, end).toString();
			String alt = tag.getAttributeByName("title");
			out.setSpan(new GlossarySpan(id, (alt != null) ? alt : text, text, false), start, end, flags);
			return;
		}
		if (!withStyles)
		{
			return;
		}
		// "strong" and "em" are matched as literal names alongside b and i.
		if (HtmlTag.B.toString().equals(name) || "strong".equals(name))
		{
			out.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
		}
		else if (HtmlTag.I.toString().equals(name) || "em".equals(name))
		{
			out.setSpan(new StyleSpan(Typeface.ITALIC), start, end, flags);
		}
		else if (HtmlTag.U.toString().equals(name))
		{
			out.setSpan(new UnderlineSpan(), start, end, flags);
		}
		else if (HtmlTag.SUB.toString().equals(name))
		{
			out.setSpan(new SubscriptSpan(), start, end, flags);
			// Sub- and superscripts are also shrunk to 70% of the size.
			out.setSpan(new RelativeSizeSpan(0.7f), start, end, flags);
		}
		else if (HtmlTag.SUP.toString().equals(name))
		{
			out.setSpan(new SuperscriptSpan(), start, end, flags);
			out.setSpan(new RelativeSizeSpan(0.7f), start, end, flags);
		}
		else if (HtmlTag.FONT.toString().equals(name))
		{
			Integer color = parseColor(tag.getAttributeByName(HtmlAttrib.COLOR.toString()));
			if (color != null)
			{
				out.setSpan(new ForegroundColorSpan(color), start, end, flags);
			}
		}
	}

	/**
	 * Colours come as names, #rrggbb or as a signed decimal int (e.g. -4128769).
	 */
	static Integer parseColor(String value)
	{
		// Empty or unparsable values give null and so no colour span.
		if (value == null || value.trim().isEmpty())
		{
			return null;
		}
		value = value.trim();
		try
		{
			if (value.matches("-?\\d+"))
			{
				// Parsed as a long so that values past the int range wrap. Example: 4294901760
				// (0xFFFF0000) becomes -65536, the same colour as #ffff0000.
				return (int) Long.parseLong(value);
			}
			return Color.parseColor(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * The string is what getTableAt returns for the table's index.
	 */
	private static String serializeTable(TagNode table)
	{
		CleanerProperties properties = new CleanerProperties();
		properties.setOmitXmlDeclaration(true);
		return new SimpleHtmlSerializer(properties).getAsString(table, false);
	}

	/**
	 * Never adds a break at the very start or after an existing break, so paragraph breaks do not
	 * pile up.
	 */
	private static void newLine(SpannableStringBuilder out)
	{
		if (out.length() > 0 && out.charAt(out.length() - 1) != '\n')
		{
			out.append('\n');
		}
	}

	/**
	 * The math animation and narration types are handled before the source check, so a narration
	 * img without src speaks an empty string. Any other img needs a non-empty src, and an unknown
	 * type becomes a CustomImageSpan.
	 */
	private Object createImageSpan(TagNode tag)
	{
		String type = tag.getAttributeByName(HtmlAttrib.TYPE.toString());
		String src = tag.getAttributeByName(HtmlAttrib.SRC.toString());
		Context context = getContext();
		if (eTutorHtmlAttribs.gen_math_animation.name().equals(type))
		{
			return new MathAnimationSpan(context, resolveSource(src).toString());
		}
		if (eTutorHtmlAttribs.narration.name().equals(type))
		{
			// For a narration img the src attribute holds the words to speak, not a path.
			String words = (src != null) ? src : "";
			HtmlSpannable narrated = (HtmlSpannable) HtmlSpannable.HtmlSpannableFactory.getInstance().newSpannable(words);
			return new NarrationSpan(context, narrated, R.drawable.speaker, words);
		}
		if (src == null || src.isEmpty())
		{
			return null;
		}
		Uri uri = resolveSource(src);
		if (eTutorHtmlAttribs.media.name().equals(type))
		{
			return new MediaSpan(context, uri);
		}
		if (eTutorHtmlAttribs.drawing.name().equals(type))
		{
			return new DrawingSpan(context, uri);
		}
		return new CustomImageSpan(context, uri);
	}

	/**
	 * A source is a uri, an absolute path, or the name of a clip art file that is decrypted into
	 * the work dir.
	 */
	private Uri resolveSource(String src)
	{
		// Example: "star.png" is neither a uri nor an existing absolute path, so it is extracted
		// as clip art. If extraction yields nothing, the result is a file uri of the name as
		// given.
		if (src == null)
		{
			return Uri.EMPTY;
		}
		if (src.contains("://"))
		{
			return Uri.parse(src);
		}
		File file = new File(src);
		if (!file.isAbsolute() || !file.exists())
		{
			try
			{
				File clipArt = PrismAppDataUtils.extractClipArt(src);
				if (clipArt != null)
				{
					decodedFiles.add(clipArt);
					file = clipArt;
				}
			}
			catch (Exception e)
			{
				PrismDebugUnit.logDebugError(debugOption, "resolveSource", e.getMessage(), e);
			}
		}
		return Uri.fromFile(file);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Spans

	public <T> T getSpanAt(int start, int end, Class<T> type)
	{
		// Negative bounds give null. Otherwise the first span getSpans returns over the clamped
		// range is used, so a tap offset finds spans that touch it.
		HtmlSpannable text = getText();
		if (start < 0 || end < 0)
		{
			return null;
		}
		T[] spans = text.getSpans(Math.min(start, text.length()), Math.min(end, text.length()), type);
		return (spans.length > 0) ? spans[0] : null;
	}

	/**
	 * The span's text is deleted along with the span, so offsets after it shift back.
	 */
	public void removeImageSpan(ImageSpan span)
	{
		HtmlSpannable text = getText();
		int start = text.getSpanStart(span);
		int end = text.getSpanEnd(span);
		text.removeSpan(span);
		if (start >= 0 && end > start)
		{
			text.delete(start, end);
		}
	}

	/**
	 * Example: start -3 and end 100 on 20 characters give 0..20; the end is never below the start.
	 */
	public void setSpanRange(Object span, int start, int end)
	{
		HtmlSpannable text = getText();
		start = Math.max(0, Math.min(start, text.length()));
		end = Math.max(start, Math.min(end, text.length()));
		text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Both spans cover the same range. removeHighlight needs the same instances to take them off.
	 */
	public void highlightText(int start, int end, BackgroundColorSpan background, ForegroundColorSpan foreground)
	{
		setSpanRange(background, start, end);
		setSpanRange(foreground, start, end);
	}

	public void removeHighlight(BackgroundColorSpan background, ForegroundColorSpan foreground)
	{
		HtmlSpannable text = getText();
		if (background != null)
		{
			text.removeSpan(background);
		}
		if (foreground != null)
		{
			text.removeSpan(foreground);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Words and sentences

	private static boolean isWordChar(char c)
	{
		// Apostrophes, zero-width joiners and combining marks count as word characters, so "don't"
		// and words in scripts with vowel signs stay whole.
		int type = Character.getType(c);
		return Character.isLetterOrDigit(c) || c == '\'' || c == '\u2019' || c == '\u200c' || c == '\u200d'
				|| type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK;
	}

	private static boolean isSentenceEnd(char c)
	{
		// Line breaks, '|', the danda and object characters also end sentences, so each icon
		// splits the text.
		return c == '.' || c == '?' || c == '!' || c == '\n' || c == '|' || c == '\u0964' || c == '\uFFFC';
	}

	/**
	 * Negative offsets give -1. Example: in "a cat", offset 4 walks back to 2.
	 */
	public int getWordStart(int offset)
	{
		CharSequence text = getText();
		offset = Math.min(offset, text.length());
		if (offset < 0)
		{
			return -1;
		}
		while (offset > 0 && isWordChar(text.charAt(offset - 1)))
		{
			offset--;
		}
		return offset;
	}

	/**
	 * Returns the exclusive end; an offset on a non-word character is returned as is.
	 */
	public int getWordEnd(int offset)
	{
		CharSequence text = getText();
		offset = Math.max(0, offset);
		while (offset < text.length() && isWordChar(text.charAt(offset)))
		{
			offset++;
		}
		return offset;
	}

	/**
	 * True when the offset is on a word with no image or clickable span.
	 */
	public boolean isPlainTextAt(int offset)
	{
		HtmlSpannable text = getText();
		if (offset < 0 || offset >= text.length() || !isWordChar(text.charAt(offset)))
		{
			return false;
		}
		return text.getSpans(offset, offset + 1, ImageSpan.class).length == 0
				&& text.getSpans(offset, offset + 1, ClickableSpan.class).length == 0;
	}

	/**
	 * Starts at the start of the word under from, so a word cut by from is taken whole. A word
	 * counts when its first character is plain.
	 */
	private List<int[]> collectWords(int from, int to)
	{
		ArrayList<int[]> words = new ArrayList<int[]>();
		CharSequence text = getText();
		int pos = Math.max(0, getWordStart(Math.max(0, from)));
		to = Math.min(to, text.length());
		while (pos < to)
		{
			if (isWordChar(text.charAt(pos)) && isPlainTextAt(pos))
			{
				int end = getWordEnd(pos);
				words.add(new int[] { pos, end });
				pos = end;
			}
			else
			{
				pos++;
			}
		}
		return words;
	}

	/**
	 * Returns the offset just after the previous terminator. Example: in "Hi. Yo", position 4
	 * gives 3.
	 */
	private int sentenceStart(int pos)
	{
		CharSequence text = getText();
		pos = Math.min(Math.max(0, pos), text.length());
		while (pos > 0 && !isSentenceEnd(text.charAt(pos - 1)))
		{
			pos--;
		}
		return pos;
	}

	/**
	 * The terminator belongs to the sentence: the end is one past it, or the text length. Example:
	 * in "Hi. Yo", position 4 gives 6.
	 */
	private int sentenceEnd(int pos)
	{
		CharSequence text = getText();
		while (pos < text.length() && !isSentenceEnd(text.charAt(pos)))
		{
			pos++;
		}
		return Math.min(pos + 1, text.length());
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Narration

	private TextToSpeechWrapper prepareTts(TextToSpeechWrapper.UtteranceListener listener)
	{
		// Null when the app or engine is missing or not ready; the narrate methods then return -1.
		EzPrismApp app = EzPrismApp.getInstance2();
		TextToSpeechWrapper tts = (app != null) ? app.getTtsManager() : null;
		if (tts == null || !tts.isReady())
		{
			return null;
		}
		// stopSpeaking clears the callback, so it is set for every narration
		tts.setCallback(listener);
		return tts;
	}

	/**
	 * Queues each range as one utterance whose id is its start; returns the start of the last one.
	 */
	private int narrateRanges(List<int[]> ranges, TextToSpeechWrapper.UtteranceListener listener,
			HashMap<Integer, Integer> wordMap, boolean singleWords, int pause)
	{
		// The next range's text goes to processTextForTts as look-ahead. Ranges whose processed
		// text is empty are skipped entirely. Others enter wordMap, start to end, before speaking,
		// even if speakText fails. The result is the start of the last range queued, or -1.
		if (ranges.isEmpty())
		{
			return -1;
		}
		TextToSpeechWrapper tts = prepareTts(listener);
		if (tts == null)
		{
			return -1;
		}
		CharSequence text = getText();
		int last = -1;
		for (int i = 0; i < ranges.size(); i++)
		{
			int[] range = ranges.get(i);
			String next = (i + 1 < ranges.size()) ? text.subSequence(ranges.get(i + 1)[0], ranges.get(i + 1)[1]).toString() : "";
			String spoken = EzAppTtsHelper.processTextForTts(text.subSequence(range[0], range[1]).toString(), singleWords,
					next);
			if (spoken == null || spoken.trim().isEmpty())
			{
				continue;
			}
			if (wordMap != null)
			{
				wordMap.put(range[0], range[1]);
			}
			if (tts.speakText(spoken, pause, range[0]))
			{
				last = range[0];
			}
		}
		return last;
	}

	/**
	 * Narrates the sentence at pos word by word, or with wordByWord every word from pos on.
	 */
	public int narrateSentenceAt(int pos, TextToSpeechWrapper.UtteranceListener listener,
			HashMap<Integer, Integer> wordMap, boolean wordByWord)
	{
		if (wordByWord)
		{
			return narrateWordsFrom(pos, listener, wordMap);
		}
		// Word by word, but only within the sentence around pos.
		return narrateRanges(collectWords(sentenceStart(pos), sentenceEnd(pos)), listener, wordMap, true, 0);
	}

	public int narrateWordsFrom(int pos, TextToSpeechWrapper.UtteranceListener listener, HashMap<Integer, Integer> wordMap)
	{
		return narrateRanges(collectWords(pos, length()), listener, wordMap, true, 0);
	}

	/**
	 * Narrates sentence by sentence from pos on, each sentence as one utterance.
	 */
	public int narrateSentenceFrom(int pos, TextToSpeechWrapper.UtteranceListener listener,
			HashMap<Integer, Integer> wordMap)
	{
		// Each sentence is narrowed to run from its first word's start to its last word's end, and
		// sentences without words are skipped. sentenceEnd always moves past start, so the loop
		// ends.
		ArrayList<int[]> sentences = new ArrayList<int[]>();
		int start = sentenceStart(pos);
		while (start < length())
		{
			int end = sentenceEnd(start);
			List<int[]> words = collectWords(start, end);
			if (!words.isEmpty())
			{
				sentences.add(new int[] { words.get(0)[0], words.get(words.size() - 1)[1] });
			}
			start = end;
		}
		return narrateRanges(sentences, listener, wordMap, false, SENTENCE_PAUSE);
	}

	public int narrateOneWord(int pos, TextToSpeechWrapper.UtteranceListener listener, HashMap<Integer, Integer> wordMap)
	{
		// A position on a non-word character fails isPlainTextAt, so nothing is spoken and -1
		// comes back.
		int start = getWordStart(pos);
		ArrayList<int[]> word = new ArrayList<int[]>();
		if (start >= 0 && isPlainTextAt(start))
		{
			word.add(new int[] { start, getWordEnd(start) });
		}
		return narrateRanges(word, listener, wordMap, true, 0);
	}

	public void stopNarration()
	{
		EzPrismApp app = EzPrismApp.getInstance2();
		if (app != null && app.getTtsManager() != null)
		{
			app.getTtsManager().stopSpeaking();
		}
	}

	/**
	 * onAudioDone(false) is sent even when no player was active.
	 */
	public void stopMedia()
	{
		if (audioPlayer != null)
		{
			audioPlayer.dismissPopup();
			audioPlayer = null;
		}
		if (audioCallback != null)
		{
			audioCallback.onAudioDone(false);
		}
	}

	/**
	 * Speaks the hidden word of a spelling question again.
	 */
	public void showAskAgain()
	{
		// The first NarrationSpan in the text is spoken through the app rather than the word
		// pipeline, so there is no word map.
		HtmlSpannable text = getText();
		NarrationSpan[] spans = text.getSpans(0, text.length(), NarrationSpan.class);
		if (spans.length > 0)
		{
			speakNarration(spans[0]);
		}
	}

	private void speakNarration(NarrationSpan span)
	{
		EzPrismApp app = EzPrismApp.getInstance2();
		if (app != null)
		{
			app.speakText(span.getNarratedText().toString(), false);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Listeners

	public void setParentViewCallbackForAudioPlay(StyledTextCallbacks.AudioCallback callback)
	{
		audioCallback = callback;
	}

	public void setTouchListener(TouchListener listener, boolean flag)
	{
		touchListener = listener;
	}

	public void attachListeners(TouchListener touch, ActionListener action, SelectionListener selection)
	{
		touchListener = touch;
		actionListener = action;
		selectionListener = selection;
		// Text is made selectable only when an action or selection listener is set.
		setTextIsSelectable(action != null || selection != null);
	}

	public void attachListenersWithGate(TouchListener touch, ActionListener action, SelectionListener selection,
			NarrationGate gate)
	{
		attachListeners(touch, action, selection);
		narrationGate = gate;
	}

	public void setTextListeners(TouchListener touch, StyledTextListeners.ClickListener click,
			StyledTextListeners.LongClickListener longClick)
	{
		touchListener = touch;
		actionListener = click;
		selectionListener = longClick;
		setTextIsSelectable(click != null || longClick != null);
	}

	public void setIgnoreTouchEvents(boolean ignore)
	{
		ignoreTouchEvents = ignore;
	}

	public void setAllowNarration(boolean allow)
	{
		allowNarration = allow;
	}

	public void initGestureDetector()
	{
		// Once the detector exists, taps come from its single-tap callback and the 500 ms fallback
		// in onTouchEvent is no longer used.
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				return onTap(e);
			}
		});
	}

	public void scrollToPos(int pos)
	{
		if (getLayout() == null)
		{
			return;
		}
		// Needs a layout; the target is the top of the line holding pos, plus this view's top
		// inside its parent.
		int y = getLayout().getLineTop(getLayout().getLineForOffset(Math.max(0, Math.min(pos, length()))));
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof ScrollView) && !(parent instanceof android.widget.HorizontalScrollView))
		{
			parent = parent.getParent();
		}
		if (parent instanceof View)
		{
			((View) parent).scrollTo(0, y + getTop());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Order: ignore flag, tap handling, drag report, then the TextView's own handling.
		if (ignoreTouchEvents)
		{
			return false;
		}
		boolean handled = false;
		if (gestureDetector != null)
		{
			handled = gestureDetector.onTouchEvent(event);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 500)
		{
			handled = onTap(event);
		}
		if (handled)
		{
			return true;
		}
		// A touch that moves across the text reports the range from where it went down to where it came up
		int offset = cellMode ? -1 : getOffsetForPosition(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downOffset = offset;
		}
		else if (event.getAction() == MotionEvent.ACTION_UP && offset >= 0 && downOffset >= 0 && offset != downOffset
				&& touchListener != null && touchListener.onTextTouch(event, Math.min(downOffset, offset), Math.max(downOffset, offset)))
		{
			return true;
		}
		try
		{
			// Claiming ACTION_DOWN keeps the following events of the gesture, including the up
			// that ends a tap or drag, coming to this view. An exception from the TextView's
			// handling becomes "not handled".
			return super.onTouchEvent(event) || (event.getAction() == MotionEvent.ACTION_DOWN);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * A tap: the listener first, then the span under the finger.
	 */
	boolean onTap(MotionEvent event)
	{
		// Cell-mode text ignores taps.
		if (cellMode)
		{
			return false;
		}
		int offset = getOffsetForPosition(event.getX(), event.getY());
		return onTapAt(event, offset);
	}

	boolean onTapAt(MotionEvent event, int offset)
	{
		HtmlSpannable text = getText();
		if (offset < 0 || offset > text.length())
		{
			return false;
		}
		// Spans are tried in a fixed order: listener, clickable, narration, image, then a plain
		// word. The gate is consulted only for the HINT_NARRATION id; other narration spans are
		// always allowed.
		NarrationSpan narration = getSpanAt(offset, offset, NarrationSpan.class);
		// Asked before the listener, which may take the hint the narration stands for
		boolean narrationAllowed = (narration != null)
				&& (narrationGate == null || !HINT_NARRATION.equals(narration.getNarration()) || narrationGate
						.isNarrationEnabled(0));

		if (touchListener != null && touchListener.onTextTouch(event, offset, offset))
		{
			return true;
		}

		ClickableSpan clickable = getSpanAt(offset, offset, ClickableSpan.class);
		if (clickable != null)
		{
			clickable.onClick(this);
			return true;
		}
		if (narration != null)
		{
			if (narrationAllowed)
			{
				speakNarration(narration);
			}
			// The tap is consumed even when the gate blocks the narration.
			return true;
		}
		HtmlImageSpan image = getSpanAt(offset, offset, HtmlImageSpan.class);
		// Drawings go to the UriCallback, media and math animations to playMedia, and other images
		// to handleResource.
		if (image != null && image.isClickable())
		{
			Uri uri = Uri.parse(image.getSource());
			if (image instanceof DrawingSpan)
			{
				UriCallback callback = findUriCallback();
				if (callback != null)
				{
					callback.onUriSelected(uri);
				}
			}
			else if (image instanceof MediaSpan || image instanceof MathAnimationSpan)
			{
				playMedia(uri);
			}
			else
			{
				EzPrismApp.handleResource(uri, getContext(), this);
			}
			return true;
		}
		if (allowNarration && isPlainTextAt(offset))
		{
			narrateOneWord(offset, null, null);
			return true;
		}
		return false;
	}

	private void playMedia(Uri uri)
	{
		// Stopping first ends the previous player and sends onAudioDone(false) before the new
		// start. The start and completion callbacks are sent only when a player came back and a
		// callback is set.
		stopMedia();
		audioPlayer = EzPrismApp.handleResource(uri, getContext(), this);
		if (audioPlayer != null && audioCallback != null)
		{
			audioCallback.onAudioStart();
			audioPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(android.media.MediaPlayer mp)
				{
					audioCallback.onAudioDone(true);
				}
			});
		}
	}

	/**
	 * Looked up in order: action listener, selection listener, then the Context.
	 */
	private UriCallback findUriCallback()
	{
		if (actionListener instanceof UriCallback)
		{
			return (UriCallback) actionListener;
		}
		if (selectionListener instanceof UriCallback)
		{
			return (UriCallback) selectionListener;
		}
		if (getContext() instanceof UriCallback)
		{
			return (UriCallback) getContext();
		}
		return null;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Selection

	@Override
	protected void onSelectionChanged(int selStart, int selEnd)
	{
		super.onSelectionChanged(selStart, selEnd);
		// Also returns for a negative selection, which a cleared selection gives.
		if (selectionListener == null || selStart < 0 || selEnd < 0)
		{
			return;
		}
		try
		{
			int start = Math.min(selStart, selEnd);
			int end = Math.max(selStart, selEnd);
			HtmlSpannable text = getText();
			// Icon characters become spaces before trimming.
			String selected = (end > start) ? text.subSequence(start, end).toString().replace('\uFFFC', ' ').trim() : "";
			// A glossary word is looked up under the word it stands for
			String variant = selected;
			GlossarySpan glossary = (end > start) ? getSpanAt(start, end, GlossarySpan.class) : null;
			if (glossary != null && glossary.getAlternateText() != null)
			{
				variant = glossary.getAlternateText();
			}
			// The sentence around the selection is the context its phrases are filtered by
			int sentenceStart = sentenceStart(start);
			String context = text.subSequence(sentenceStart, Math.max(sentenceStart, Math.min(sentenceEnd(start), text.length())))
					.toString().replace('\uFFFC', ' ').trim();
			// Example: in "the cat", selecting 4..7 is a whole word, while 5..7 is not.
			boolean wholeWord = (end > start) && (getWordStart(start) == start) && (getWordEnd(end) == end);
			selectionListener.onSelectionChanged2(this, start, end, variant, selected, wholeWord, context, "");
			if (actionMode != null && actionListener != null)
			{
				actionListener.onActionModeRequested();
			}
		}
		catch (Exception e)
		{
			PrismDebugUnit.logDebugError(debugOption, "onSelectionChanged", e.getMessage(), e);
		}
	}

	/**
	 * onCreateActionMode returns true so the mode shows, and the listener's custom view replaces
	 * the title area. The prepare and item callbacks return false, so nothing here updates the
	 * menu or consumes its items. actionMode tracks the mode's life for onSelectionChanged.
	 */
	private class SelectionCallback implements ActionMode.Callback
	{
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			actionMode = mode;
			if (actionListener != null)
			{
				actionListener.onActionModeChanged(true, mode);
				View custom = actionListener.getCustomView();
				if (custom != null)
				{
					mode.setCustomView(custom);
				}
			}
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			actionMode = null;
			if (actionListener != null)
			{
				actionListener.onActionModeChanged(false, mode);
			}
		}
	}
}
