/*
 * Turns the shared styled-text view into an editor. The buffer is an HtmlEditable, setEditorFlag
 * turns keys and the cursor on or off, and media are inserted as image spans that each cover one
 * character. getHtml walks the buffer's span boundaries and writes each run with its colour, bold,
 * italic and underline tags, and each image span as an img element. Positions from callers are
 * clamped to the text length before they reach the buffer.
 */
package com.taldetia.prism.app.customwidgets;

import org.apache.commons.lang3.StringEscapeUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Selection;
import android.text.Spanned;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.TextKeyListener;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.taldetia.prism.app.spans.CustomImageSpan;
import com.taldetia.prism.app.spans.DrawingSpan;
import com.taldetia.prism.app.spans.MediaSpan;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlAttrib;
import com.taldetia.prism.mw.htmlManager.HtmlEditable;
import com.taldetia.prism.mw.htmlManager.HtmlImageSpan;
import com.taldetia.prism.mw.htmlManager.HtmlTag;

/**
 * An editable styled text: the notes editor and the editor of a blank. Its text goes to and
 * from HTML, keeping colours, styles and the inserted pictures, drawings and media.
 */
public class EditStyledText extends NarrationTextView
{
	private static final PrismDebugUnit.eDebugOptionInClass debugOption = PrismDebugUnit.eDebugOptionInClass.EditStyledText;

	public enum eContextMenuItemIds
	{
		CONTEXT_MENU_COPY, CONTEXT_MENU_CUT, CONTEXT_MENU_PASTE
	}

	public EditStyledText(Context context)
	{
		super(context);
		initEditor();
	}

	public EditStyledText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initEditor();
	}

	private void initEditor()
	{
		// The factory must be in place before setText, which re-wraps any text set during TextView
		// construction so the buffer becomes an HtmlEditable.
		setEditableFactory(HtmlEditable.HtmlEditableFactory.getInstance());
		setText(super.getText());
		setEditorFlag(true);
	}

	@Override
	protected boolean getDefaultEditable()
	{
		return true;
	}

	@Override
	protected MovementMethod getDefaultMovementMethod()
	{
		return ArrowKeyMovementMethod.getInstance();
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// Whatever buffer type is asked for, EDITABLE is used, so getText can hand back the buffer
		// itself.
		super.setText(text, BufferType.EDITABLE);
	}

	@Override
	public HtmlEditable getText()
	{
		CharSequence text = super.getText();
		if (text instanceof HtmlEditable)
		{
			return (HtmlEditable) text;
		}
		// Only while the view is being constructed
		return HtmlEditable.HtmlEditableFactory.getInstance().newEditable(text);
	}

	/**
	 * The look of a blank's editor.
	 */
	public void applyDefaultStyle()
	{
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.WHITE);
		setSingleLine(true);
	}

	/**
	 * In edit mode the text takes keys and shows a cursor; otherwise it is only shown.
	 */
	public void setEditorFlag(boolean editMode)
	{
		// A null key listener stops typing. The movement method is set in both modes, so arrow
		// keys still move over read-only text.
		setKeyListener(editMode ? TextKeyListener.getInstance() : null);
		setFocusable(editMode);
		setFocusableInTouchMode(editMode);
		setCursorVisible(editMode);
		setMovementMethod(ArrowKeyMovementMethod.getInstance());
	}

	public void selectRange(int start, int end)
	{
		HtmlEditable text = getText();
		// The end is raised to at least the start before clamping, so a reversed range such as
		// 5..2 becomes an empty selection at 5.
		Selection.setSelection(text, clamp(start), clamp(Math.max(start, end)));
	}

	private int clamp(int pos)
	{
		return Math.max(0, Math.min(pos, length()));
	}

	/**
	 * Inserts a picture, drawing or audio/video icon at the selection, with the caption after it.
	 * With replaceSelection the selected text is replaced.
	 */
	public void insertMedia(Uri uri, boolean isImage, boolean isDrawing, String caption, boolean replaceSelection)
	{
		HtmlEditable text = getText();
		int start = clamp(Math.min(getSelectionStart(), getSelectionEnd()));
		int end = clamp(Math.max(getSelectionStart(), getSelectionEnd()));
		// With no selection the start is -1, so the media goes at the end of the text.
		if (getSelectionStart() < 0)
		{
			start = end = text.length();
		}
		if (replaceSelection && end > start)
		{
			text.delete(start, end);
		}

		HtmlImageSpan span;
		if (isDrawing)
		{
			span = new DrawingSpan(getContext(), uri);
		}
		else if (isImage)
		{
			span = new CustomImageSpan(getContext(), uri);
		}
		else
		{
			span = new MediaSpan(getContext(), uri);
		}

		// The object replacement character gives the span one character to cover. Example: start 4
		// and caption " Fig " put the icon at 4 and "\nFig\n" at 5, leaving the cursor at 10.
		text.insert(start, "\uFFFC");
		text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int pos = start + 1;
		if (caption != null && !caption.trim().isEmpty())
		{
			String line = "\n" + caption.trim() + "\n";
			text.insert(pos, line);
			pos += line.length();
		}
		Selection.setSelection(text, pos);
	}

	public void performContextMenuAction(eContextMenuItemIds action)
	{
		switch (action)
		{
			case CONTEXT_MENU_COPY:
				onTextContextMenuItem(android.R.id.copy);
				break;
			case CONTEXT_MENU_CUT:
				onTextContextMenuItem(android.R.id.cut);
				break;
			case CONTEXT_MENU_PASTE:
				onTextContextMenuItem(android.R.id.paste);
				break;
		}
	}

	public void setSpanWithFlags(Object span, int start, int end, int flags)
	{
		// Both ends are clamped to 0..length, so an end past the text is cut to the text's end.
		getText().setSpan(span, clamp(start), clamp(end), flags);
	}

	public void removeSpansOfType(Class<?> type, int start, int end)
	{
		HtmlEditable text = getText();
		for (Object span : text.getSpans(clamp(start), clamp(end), type))
		{
			text.removeSpan(span);
		}
	}

	/**
	 * The text as HTML: each run of text carries the colours and styles over it; pictures,
	 * drawings and media become img elements with their type and source.
	 */
	public String getHtml()
	{
		HtmlEditable text = getText();
		StringBuilder html = new StringBuilder("<html><body><p>");
		int pos = 0;
		try
		{
			while (pos < text.length())
			{
				// nextSpanTransition splits the text wherever any span starts or ends, so each run
				// from pos to next carries one fixed set of spans.
				int next = text.nextSpanTransition(pos, text.length(), Object.class);
				HtmlImageSpan[] images = text.getSpans(pos, next, HtmlImageSpan.class);
				// An image is written only where it starts exactly at pos; the character under it
				// is not emitted as text.
				if (images.length > 0 && text.getSpanStart(images[0]) == pos)
				{
					HtmlImageSpan image = images[0];
					html.append('<').append(HtmlTag.IMG.toString()).append(' ').append(image.getLabel()).append(' ')
							.append(HtmlAttrib.SRC.toString()).append("=\"")
							.append(StringEscapeUtils.escapeHtml4(image.getSource())).append("\"/>");
					// Moving to at least pos + 1 keeps the loop advancing even over an empty span.
					pos = Math.max(pos + 1, text.getSpanEnd(image));
					continue;
				}
				StringBuilder open = new StringBuilder();
				StringBuilder close = new StringBuilder();
				for (ForegroundColorSpan color : text.getSpans(pos, next, ForegroundColorSpan.class))
				{
					// Colours are written as eight hex digits with alpha first, e.g. opaque red
					// 0xFFFF0000 becomes #ffff0000, which NarrationTextView.parseColor reads back
					// through Color.parseColor.
					open.append("<font color=\"").append(String.format("#%08x", color.getForegroundColor())).append("\">");
					// Each close tag goes in front of the earlier ones, so tags close in the
					// reverse of the order they opened.
					close.insert(0, "</font>");
				}
				for (StyleSpan style : text.getSpans(pos, next, StyleSpan.class))
				{
					// A BOLD_ITALIC span has both bits set and opens both b and i.
					if ((style.getStyle() & Typeface.BOLD) != 0)
					{
						String tag = HtmlTag.B.toString();
						open.append('<').append(tag).append('>');
						close.insert(0, "</" + tag + ">");
					}
					if ((style.getStyle() & Typeface.ITALIC) != 0)
					{
						String tag = HtmlTag.I.toString();
						open.append('<').append(tag).append('>');
						close.insert(0, "</" + tag + ">");
					}
				}
				for (UnderlineSpan ignored : text.getSpans(pos, next, UnderlineSpan.class))
				{
					open.append("<u>");
					close.insert(0, "</u>");
				}
				// Object characters that no image span starts on are dropped from the run.
				String run = text.subSequence(pos, next).toString().replace("\uFFFC", "");
				html.append(open).append(StringEscapeUtils.escapeHtml4(run).replace("\n", "<br/>")).append(close);
				pos = next;
			}
		}
		catch (Exception e)
		{
			// On failure the HTML built so far is still closed and returned.
			PrismDebugUnit.logDebugError(debugOption, "getHtml", e.getMessage(), e);
		}
		return html.append("</p></body></html>").toString();
	}
}
