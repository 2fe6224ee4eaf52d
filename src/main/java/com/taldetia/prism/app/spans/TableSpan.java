/*
 * Renders an HTML table as a picture inside text. getDrawable fetches the stored table HTML for
 * this span's index from the parent NarrationTextView and parses it. It then builds a TableLayout
 * of styled text cells, measures it and draws it into a bitmap, caching the result. When the HTML
 * is missing, cannot be parsed or cannot be drawn, the span falls back to the table-not-found
 * image given to the ImageSpan constructor.
 */
package com.taldetia.prism.app.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.htmlManager.HtmlHelper;
import com.taldetia.prism.mw.htmlManager.HtmlTableParser;

public class TableSpan extends ImageSpan
{
	public static final PrismDebugUnit.eDebugOptionInClass
		debugOption = PrismDebugUnit.eDebugOptionInClass.CustomTableSpan;

	private NarrationTextView tableData = null;
	private Context context = null;
	/**
	 * Filled on the first getDrawable call and never cleared, so later layouts reuse the same
	 * bitmap even if the stored table changes.
	 */
	private Drawable cachedDrawable = null;
	private int tableIndex;

	public TableSpan(Context context, int tableIndex, NarrationTextView tableData)
	{
		super(context, R.drawable.table_not_found, ALIGN_BASELINE);
		this.tableIndex = tableIndex;
		this.tableData = tableData;
		this.context = context;
	}

	private Drawable prepareDrawable()
	{
		// Get table contents from saved string
		String htmlText = tableData.getTableAt(tableIndex);
		Drawable result = null;

		// Parse the table HTML data
		if (htmlText != null)
		{
			// The stored fragment is wrapped in html and body tags so the parser receives a whole
			// document.
			String fullHtml = "<html><body>" + htmlText + "</body></html>";
			HtmlTableParser parser = HtmlHelper.parse(fullHtml);
			if (parser != null)
			{
				// Create a group widget
				TableLayout group = createTable(parser);

				// Create a drawable from the group widget
				if (group != null)
				{
					result = createDrawableFromView(group);
				}
			}
		}

		// In case of error, set bitmap to ImageSpan's default.
		if (result == null)
		{
			PrismDebugUnit.logDebug(TableSpan.debugOption, "prepareDrawable", "Table could not be deciphered");
			// Here super.getDrawable loads the table-not-found resource passed to the ImageSpan
			// constructor.
			result = super.getDrawable();
		}

		return result;
	}

	// Given a view, returns a drawable
	private Drawable createDrawableFromView(View view)
	{
		Drawable result = null;
		if (view != null)
		{
			try
			{
				// Measuring with UNSPECIFIED on both axes lets the detached table take its natural
				// size. layout must then run before draw so the rows and cells have positions.
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

				// If either measured size is zero, createBitmap throws; the catch below then
				// leaves the result null, and prepareDrawable turns that into the fallback image.
				Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		
				Canvas canvas = new Canvas(bitmap);
				view.draw(canvas);
				result = new BitmapDrawable(context.getResources(), bitmap);
				
				// Set the bounds so that the drawable gets the view's measured size
				result.setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
			catch (Exception e)
			{
				PrismDebugUnit.logDebugError(debugOption, "prepareDrawableFromView", "Caught this exception", e);
			}

		}
		
		return result;
	}

	private TableLayout createTable(HtmlTableParser parser)
	{
		// Create a table layout
		float sizeFactor = 2.0F;

		TableLayout table = new TableLayout(context);
		table.setShowDividers(TableLayout.SHOW_DIVIDER_BEGINNING | TableLayout.SHOW_DIVIDER_MIDDLE | 
								TableLayout.SHOW_DIVIDER_END);
		table.setDividerDrawable(context.getResources().getDrawable(R.drawable.table_border));
		
		// Get the width required for table
		int width = parser.getTableWidth() * 2;
		// Too wide for the content area: the width is clamped and the column factor is shrunk by
		// the same ratio. Example: a parsed width of 400 gives 800; with contentWidth 600 the
		// factor becomes 2 × 600/800 = 1.5 and the width becomes 600.
		if (width > DisplayDimens.contentWidth)
		{
			sizeFactor *= (float) DisplayDimens.contentWidth / width;
			width = DisplayDimens.contentWidth;
		}

		table.setLayoutParams(new TableLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		table.setBackgroundResource(android.R.drawable.editbox_background_normal);

		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable cellBorder = context.getResources().getDrawable(R.drawable.table_cell_border);

		int rowCount = parser.getRows();
		for (int i = 0; i < rowCount; i++)
		{
			// Create a row
			TableRow row = new TableRow(context);
			row.setLayoutParams(rowParams);
			row.setShowDividers(TableLayout.SHOW_DIVIDER_BEGINNING | TableLayout.SHOW_DIVIDER_MIDDLE | 
									TableLayout.SHOW_DIVIDER_END);
			row.setDividerDrawable(cellBorder);

			int columnCount = parser.getCols();
			for (int j = 0; j < columnCount; j++)
			{
				// Find out the width for this column
				int colWidth = (int) (parser.getColumnWidth(j) * sizeFactor);

				// Create a text view
				TableRow.LayoutParams cellParams = new TableRow.LayoutParams(colWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				StyledTextView txt = new StyledTextView(context);
				txt.setHtml("<html><body>"+parser.getTrimmableText(i, j, true)+"</body></html>", true);
				txt.setPadding(5, 5, 5, 5);
				txt.setLayoutParams(cellParams);
				txt.setBackgroundColor(Color.TRANSPARENT);
				
				// The first row is styled as a header with magenta, centred text.
				if (i == 0)
				{
					txt.setTextColor(Color.MAGENTA);
					txt.setGravity(Gravity.CENTER);
				}

				// Add the text view to the row
				row.addView(txt);
			}

			table.addView(row);
		}

		return table;
	}

	//
	// ////////////////////////////////////
	// Overridden ImageSpan methods
	//
	@Override
	public Drawable getDrawable()
	{
		// Build the drawable once and reuse the cached instance afterwards.
		if (cachedDrawable == null)
		{
			cachedDrawable = prepareDrawable();
			if (cachedDrawable == null)
			{
				cachedDrawable = super.getDrawable();
			}
		}

		return cachedDrawable;
	}

}
