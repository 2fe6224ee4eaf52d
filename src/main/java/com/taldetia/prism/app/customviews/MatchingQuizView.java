package com.taldetia.prism.app.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customwidgets.StyledTextListeners;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;

import java.util.ArrayList;

/**
 * Custom view (of type RelativeLayout) for a match-the-following quiz: items of the left column
 * are connected to items of the right column by drawn lines.
 */
public class MatchingQuizView extends RelativeLayout implements View.OnTouchListener
{
    // ------------------------------------
    // Class elements
    // ------------------------------------
    /** Debug option for this class */
    public static final eDebugOptionInClass
                    DEBUG_OPTION                       = eDebugOptionInClass.CustomQaTypeMfView;
    
    // View Components
    private Context                context;

    // Current answers entered by the user
    private int numItems;
    private int numRightItems;
    /**
     * Index into the right column per left row; -1 means unanswered. onDraw treats any value
     * outside 0..numRightItems-1 as unanswered.
     */
    private int[] userAnswers = null;
    private int[] correctAnswers = null;
    
    // Current status
    private boolean answerSelected = false;
    /**
     * Set by onTouch to the touched left icon id minus 125, so id 128 gives row 3.
     */
    private int selectedRow = -1;   // Left view row where user has initiated an answer move
    private boolean showResults = false;
    
	/**
	 * Evaluates to 'Z'. As an offset, 'Z' - 'A' = 25, which getAnswers maps back to 'Z', so a
	 * blank answer survives a setAnswers/getAnswers round trip.
	 */
	private char blankChar = Character.toUpperCase('z');
    

    // ------------------------------------
    // Constructors
    // ------------------------------------
    
    /**
     * Constructor. 
     *
     * @param context The context used to inflate the rows
     */
    public MatchingQuizView(Context context)
    {
        super(context); 
        
        // Kept for the LayoutInflater that setupRows needs.
        this.context = context;

        // THIS IS CRITICAL -- by default, we will NOT get the onDraw() callbacks on the View.
        // We need the callbacks to draw the connecting lines.
        this.setWillNotDraw(false);
    }
        
    // ------------------------------------
    // Local data for this view
    // ------------------------------------
    // Paint used for drawing
    private Paint linePaint = new Paint();

    // ------------------------------------
    // Private methods
    // ------------------------------------

    /**
     * Draws a line on the canvas from the given start point to the
     * specified right hand side option
     * @param canvas
     * @param startX
     * @param startY
     * @param rightOptionId
     * @param lineColor
     */
    private void drawConnectingLine(Canvas canvas, int startX, int startY, int rightOptionId, int lineColor) {
        // Right icons get id 150 + row index in setupRightRow. The only caller is onDraw, whose
        // try block logs a failed lookup.
        int identifierRightImageView = (rightOptionId+150);
        ImageView smallRightImageView = (ImageView)this.findViewById(identifierRightImageView);

        // Icon bounds are relative to its parent. Adding the parent's offset gives coordinates in
        // this view, which holds only while that parent is a direct child of this view, as
        // setupRows makes it.
        View col = (View) smallRightImageView.getParent();
        int col_left = col.getLeft();
        int col_top = col.getTop();
        
        // End point: right edge of the icon less the inset, vertically at the icon's centre
        int endX = col_left + smallRightImageView.getRight() - DisplayScale.iconEdgeInset;
        // Example: parent top 200, icon top 10, height 40 gives endY = 230.
        int endY = col_top + smallRightImageView.getTop() + smallRightImageView.getHeight()/2;

        // Separate Paint so linePaint keeps the user line's colour. The width of 5 matches the
        // user lines in onDraw.
        Paint paint = new Paint();

        paint.setStrokeWidth(5);
        paint.setColor(lineColor);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

	
	/**
     * Helper utility method to set up the text and the icon
     * for the "left" side column of the matching activity.
	 * 
	 * @param inflater
     *            The inflated row layout
     * @param rowIdx
     *            The index of the row starting from 0
     * @param topicDesc
     *            The text content of the item. If null, this method shows a
     *            hidden placeholder instead.
     * @param leftTextClickListener
     *            Click listener for the text view
     * @param leftTextLongClickListener
     *            Long-click listener for the text view
     * @param isHtmlForNarration
     *            Selects whether the text is set as HTML for narration or as plain text
	 */
    private void setupLeftRow(
            LinearLayout inflater, int rowIdx, String topicDesc,
            StyledTextListeners.ClickListener leftTextClickListener,
            StyledTextListeners.LongClickListener leftTextLongClickListener,
            boolean isHtmlForNarration)
	{
        // Text id = 100 + row index. Icon id = text id + 100/4, so row 3 gives text 103 and icon
        // 128. onDraw, onTouch and setCorrectAnswers all depend on the 125 base.
        final int rowId = 100;
        final int rowIdentifier = rowIdx + rowId;
        StyledTextView leftTextView =
                                (StyledTextView) inflater.findViewById(R.id.quizMfRowLeftText);
        // Every row inflates the same layout ids, so they are replaced with per-row numeric ids
        // before the row is added. All later lookups in this view use the numeric ids.
        leftTextView.setId(rowIdentifier);
        
        leftTextView.setTextListeners(null, leftTextClickListener, leftTextLongClickListener);
        
        // Icon from which the user starts a connecting line
        int matchingIconIdentifier = (rowIdentifier + (rowId/4));
        ImageView smallLeftImageView = (ImageView) inflater.findViewById(R.id.quizMfRowLeftIcon);
        smallLeftImageView.setId(matchingIconIdentifier);
        
        // If we have no topic in this row, hide it. Else show it
		if (topicDesc == null)
		{
		    // Placeholder text in transparent colour still takes up space, so the row keeps the
		    // height of a filled row.
		    leftTextView.setText(R.string.mfColumnPlaceHolder);
		    leftTextView.setTextColor(Color.TRANSPARENT);
		    
		    // Hide the small icon
		    smallLeftImageView.setVisibility(View.INVISIBLE);
		}
		else
		{
	        // Enable touch handling on the text
		    leftTextView.setIgnoreTouchEvents(false);
		    
		    // Also set the Icon to have the onTouch listener
		    smallLeftImageView.setOnTouchListener(this);
		    // The icon gets no touch listener in the placeholder branch, so empty rows cannot
		    // start a selection.
		    smallLeftImageView.setLongClickable(false); 

		    // Set the text
		    if(isHtmlForNarration)
		    {
		        leftTextView.setHtmlForNarration(topicDesc);
		    }
		    else
		    {
		        // Not narration-related-field, leave the 'html for narration' empty
		        final boolean forceShowForRtoLScripts = true;
		        leftTextView.setDisplayText(topicDesc, forceShowForRtoLScripts);
		    }
		}
	}


	/**
	 * Helper utility method to set up the icon and the text
	 * for the "right" side column of the matching activity.
     *
     * @param inflater
     *            The inflated row layout
     * @param rowIdx
     *            The index of the row starting from 0
     * @param topicDesc
     *            The text content of the item. If null, this method shows a
     *            hidden placeholder instead.
     * @param rightTextClickListener
     *            Click listener for the text view
     * @param rightTextLongClickListener
     *            Long-click listener for the text view
     * @param isHtmlForNarration
     *            Selects whether the text is set as HTML for narration or as plain text
     */
	private void setupRightRow(
	        LinearLayout inflater, int rowIdx, String topicDesc,
            StyledTextListeners.ClickListener rightTextClickListener,
            StyledTextListeners.LongClickListener rightTextLongClickListener,
            boolean isHtmlForNarration)
    {
		// Right icon id = 150 + row index, and right text id = 175 + row index. Row 2 gives 152
		// and 177, outside both id ranges that onTouch reacts to for the text.
		final int rowPlusId = 150;
        final int rowPlusIdentifier = (rowIdx + rowPlusId);
        
        ImageView smallImageView = (ImageView) inflater.findViewById(R.id.quizMfRowRightIcon);
        smallImageView.setId(rowPlusIdentifier);
        
        StyledTextView rightTextView =
        		(StyledTextView)inflater.findViewById(R.id.quizMfRowRightText);
        rightTextView.setId(rowPlusIdentifier + 25);
        
        rightTextView.setTextListeners (null, rightTextClickListener, rightTextLongClickListener);

        // If we have no topic in this row, hide it. Else show it
        if (topicDesc == null) {
            smallImageView.setVisibility(View.INVISIBLE);
            rightTextView.setText (R.string.mfColumnPlaceHolder);
            rightTextView.setTextColor(Color.TRANSPARENT);
        } else {
            // First -- set the on touch listener
            smallImageView.setOnTouchListener(this);
            // Placeholder right icons get no listener, so they can never become an answer.
            smallImageView.setLongClickable(false);

            // Enable touch handling on the text
            rightTextView.setIgnoreTouchEvents(false);
            
            // Set the text
            if(isHtmlForNarration) {
                rightTextView.setHtmlForNarration(topicDesc);
            } else {
                // Not narration-related-field, leave the 'html for narration' empty
                boolean forceShowForRtoLScripts = true;
                rightTextView.setDisplayText(topicDesc, forceShowForRtoLScripts);
            }

        }
	}

	
    /**
     * Returns the user's answers as letters ('A' for the first right item).
     * Rows the user has not answered get the blank char.
     */
	public String[] getAnswers()
	{
		// Needs setupRows first, since userAnswers is null until then. With zero rows, the result
		// is an empty array.
		String[] ansStr = new String[numItems];
		for(int iter = 0; iter < numItems; iter++)
		{
			// Any negative index, including the initial -1, is reported as the blank char.
			if(userAnswers[iter] >= 0)
			{
			    // Index 2 gives "C". Indices past the right column are converted too, e.g. 25
			    // gives "Z".
			    final char ansAsChar = (char) (((int)'A') + userAnswers[iter]);
			    ansStr[iter] = String.valueOf(ansAsChar);
			}
			else // User did not answer
			{
				ansStr[iter] = String.valueOf(blankChar);
			}
		}
	   
		return ansStr;
	}
	
	
    /**
     * Sets the current View's "show results" property
     *
     * @param showResults
     *            Whether or not to display the right and wrong answers
     */
    public void setShowResults(boolean showResults) {
        this.showResults = showResults;
        // Redraw so onDraw recolours icons and lines for the new mode.
        invalidate();
    }
    

	public void setAnswers(String[] ansStr, boolean bExamOptimized)
	{
        // A null array or one of the wrong length does not crash; all rows get the blank answer instead
		boolean bAnsStrLenIncorrect = ((null == ansStr) || (ansStr.length != numItems));
		
		// Needs setupRows first, so userAnswers has numItems slots.
		for(int iter = 0; iter < numItems; iter++)
		{
            if (bAnsStrLenIncorrect)
            {
                // Offset of the blank char, which lies outside the right column's range
                userAnswers[iter] = (blankChar - 'A');
            }
            else
            {
                // Each entry must be non-empty. An empty string throws
                // ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException.
                char[] entry = ansStr[iter].toCharArray();
                char ansChar = entry[0];

                // Only the first char counts: "C" gives 2. A char below 'A' gives a negative
                // index, which reads back as blank.
                userAnswers[iter] = ((int)ansChar - (int)'A');
            }
		}
		
		// Loaded answers are drawn grey, not judged, until results are switched on again.
		setShowResults(false);
	}

	
	/**
	 * Sets up the rows with the appropriate information.
	 * 
     * @param numLeftRows
     *            The number of items used from the "left" array
     * @param numRightRows
     *            The number of items used from the "right" array
     * @param leftArr
     *            The array of the contents for the "left" side of the view
     * @param rightArr
     *            The array of the contents for the "right" side of the view
     * @param leftTextClickLsnr
     *            The click listener set on the texts of both columns
     * @param rightTextClickLsnr
     *            The long-click listener set on the texts of both columns
     * @param leftIsHtmlForNarration
     *            Indicates whether the string provided are HTML or plaintext
     * @param rightIsHtmlForNarration
     *            Indicates whether the string provided are HTML or plaintext
     * @param bDisplayHintsLine
     *            When true, the hint icons are hidden
     * @param maxAllowedHintsOnEachIteration
     *            The allowed number of hints per field
     * @param numUsedHintsOnEachIteration
     *            The number of hints used by each field
     * @param helpTagIdOffsetForEachIterationAdd
     *            Offset added to the row index to form the tag of the hint icon
     * @param helpClickLsnr
     *            The listener that gets invoked when the user clicks on the hint button
	 */
	public void setupRows(
	        int numLeftRows,
	        int numRightRows,
            String[] leftArr,
            String[] rightArr,
            StyledTextListeners.ClickListener leftTextClickLsnr,
            StyledTextListeners.LongClickListener rightTextClickLsnr,
            boolean leftIsHtmlForNarration,
            boolean rightIsHtmlForNarration,
            boolean bDisplayHintsLine,
            int[] maxAllowedHintsOnEachIteration,
            int[] numUsedHintsOnEachIteration,
            int helpTagIdOffsetForEachIterationAdd,
            LinearLayout.OnClickListener helpClickLsnr)
	{
		this.numItems = numLeftRows;
		this.numRightItems = numRightRows;
		
		// Only the first numLeftRows entries are used. Extra array entries are ignored.
		if(numItems > leftArr.length)
		{
		    throw new IllegalArgumentException(
		                    "Found numItemsToAns = " + numItems + " greater than numLeftRows = " + leftArr.length);
		}
		if (numRightItems > rightArr.length)
		{
            throw new IllegalArgumentException(
                            "Found nEffectiveNumItemsRight = " + numRightItems + " greater than numRightRows = " + rightArr.length);
		}
		
		// Reallocated per call. -1 marks every row as unanswered until onTouch or setAnswers fills
		// it.
		this.userAnswers = new int[numItems];
		// Indicate that we have no answer selected by user yet
		for(int iter = 0; iter < numItems; iter++)
		{
		    userAnswers[iter] = -1;
		}
	
		// Enough rows for the longer column. Example: 4 left and 6 right give 6 rows, and rows 4
		// and 5 get a hidden left placeholder.
		final int rowMax = ((numItems > numRightItems) ? numItems : numRightItems);
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int iterRow = 0; iterRow < rowMax; iterRow++)
		{
            // Inflated without a parent, so the row's RelativeLayout params are set explicitly
            // below.
            LinearLayout userView = (LinearLayout) inflater.inflate(R.layout.quiz_mf_row_full, null);
            boolean isLeftRowPopulated = (iterRow < numLeftRows);
            
            // Configure Left side of the row
	        setupLeftRow(
	                userView, iterRow,
	                ((isLeftRowPopulated ? leftArr[iterRow] : null)),
	                leftTextClickLsnr,
	                rightTextClickLsnr,
	                leftIsHtmlForNarration);

	        // Configure Right side of the row
	        boolean isRightRowPopulated = (iterRow < numRightRows);
	        setupRightRow(
	                userView, iterRow,
	                (isRightRowPopulated ? rightArr[iterRow] : null),
	                leftTextClickLsnr,
	                rightTextClickLsnr,
	                rightIsHtmlForNarration);

	        // Add View into the RelativeLayout for the Column
	        // Rows take ids from 1000 on, clear of the per-row text and icon ids (100 to 199)
	        int rowRefIdentifier = iterRow + 1000;
	        // Each row is placed below the previous one
	        userView.setId(rowRefIdentifier);
	        RelativeLayout.LayoutParams params =
                                      new RelativeLayout.LayoutParams(
                                              RelativeLayout.LayoutParams.MATCH_PARENT,
                                              RelativeLayout.LayoutParams.WRAP_CONTENT);
            // For row 0 the anchor id is 999, which none of the rows set, so the first row sits at
            // the top.
            int previousRowRefIdentifier = (rowRefIdentifier - 1);
	        params.addRule(RelativeLayout.BELOW, previousRowRefIdentifier);
	        userView.setLayoutParams(params);
	        
	        // Add the row to this view
	        this.addView(userView);

	        // Hint button of the row
            ImageView smallImageView = (ImageView) userView.findViewById(R.id.quizMfRowHelpIcon);

            // Hide the hint icon when hints are suppressed or all hints for THIS field are used
            if ((bDisplayHintsLine) || (numUsedHintsOnEachIteration[iterRow] >= maxAllowedHintsOnEachIteration[iterRow]))
            {
                // INVISIBLE, not GONE, so the icon keeps its space and the columns stay aligned.
                smallImageView.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Ok, we have more hints -- so make the icon visible
                // And USE the parameter that is input, AS IS.
                smallImageView.setTag((helpTagIdOffsetForEachIterationAdd + iterRow));
                smallImageView.setOnClickListener(helpClickLsnr);
            }
        }
	}
	

    /**
     * Stores the correct answers in memory and sets this view into
     * the state where it knows it has correct answers -- so it can display results as needed
     *
     * @param correctAnsList
     *            The list of correct answers
     * @return Whether we succeeded in storing the correct answers
     */
	public boolean setCorrectAnswers(ArrayList<String> correctAnsList)
	{
		boolean bOperationSucceeded = false;
		// A null or empty list changes nothing and returns false.
		if (correctAnsList != null && correctAnsList.size() > 0) 
		{
		    int listSize = correctAnsList.size();

		    // Needs at least one entry per left row. Extra entries are ignored.
		    if(listSize >= numItems)
		    {
		        correctAnswers = new int[numItems];
		        for (int iter = 0; iter < numItems; iter++)
		        {
		            // Entries are decoded like setAnswers: the first char minus 'A', so an empty
		            // string throws.
		            char[] entry = correctAnsList.get(iter).toCharArray();
		            char ansChar = entry[0];
		            
		            correctAnswers[iter] = (((int)ansChar) - ((int)'A'));
		            
		            // Id 125 + row is the left icon of that row. A disabled view does not pass
		            // touches to its OnTouchListener, so the answers are frozen once results are
		            // set.
		            int iterRightIdentifier = iter + 125;
                    ImageView smallLeftImageView = (ImageView) findViewById (iterRightIdentifier);
                    smallLeftImageView.setEnabled(false);
		        }

			    // Disable all the right images
	            for (int iter = 0; iter < numRightItems; iter++)
	            {
	                // Id 150 + row is the right icon of that row.
	                int iterLeftIdentifier = iter + 150;
	                ImageView smallRightImageView = (ImageView) findViewById(iterLeftIdentifier);
	                smallRightImageView.setEnabled(false);
	            }

		        bOperationSucceeded = true;
		    }
		    
		    // Redraw with the results shown
		    this.setShowResults(true);
		  
		}
		
		return bOperationSucceeded;
	}
	
	
	/**
	 * Draws the lines that join each left icon to the right icon the user has chosen,
	 * and, when results are shown, the lines to the correct answers.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
	    // Failed lookups and arrays that are not yet set are logged rather than ending the draw.
	    // Before setupRows, numItems is 0 and nothing is drawn.
	    try
	    {
    		// Draw lines indicating correct and wrong answer
	    	int rowIter = 0;
	    	for(rowIter = 0; rowIter < numItems; rowIter++)
	    	{
	    	    // Left icon of the row, id 125 + row index.
	    	    int propertyLeftRowRef = rowIter + 125;

	    	    ImageView smallLeftImageView = (ImageView) findViewById(propertyLeftRowRef);

                View row = (View) smallLeftImageView.getParent();
                int row_left = row.getLeft();
                int row_top = row.getTop();
                int widget_left = smallLeftImageView.getLeft();
                int widget_top = smallLeftImageView.getTop();

                // The line runs from the inset left edge of the left icon to the inset right edge
                // of the right icon, both at vertical centre.
                int startX = row_left + widget_left + DisplayScale.iconEdgeInset;
                int startY = row_top + widget_top + smallLeftImageView.getHeight()/2; 

                int rOpt = userAnswers[rowIter];
                // -1 and the blank offset 25 fall outside the right column and take the unanswered
                // branch.
                if((rOpt >= 0) && (rOpt < numRightItems))
                {
                    int rowPlusPropertyRightRowRef = rOpt + 150;
                    ImageView smallRightImageView = (ImageView) findViewById(rowPlusPropertyRightRowRef);

                    View col = (View) smallRightImageView.getParent();
                    int col_left = col.getLeft();
                    int col_top = col.getTop();

                    int endX = col_left + smallRightImageView.getRight() - DisplayScale.iconEdgeInset;
                    int endY = col_top + smallRightImageView.getTop() + smallRightImageView.getHeight()/2; 

                    // ---- Actual processing to be done now ----
                    linePaint.setStrokeWidth(5);

                    if(showResults) {
                        // Needs correctAnswers, which setCorrectAnswers fills before switching
                        // results on.
                        int correctOpt = correctAnswers[rowIter];
                        if(rOpt == correctOpt) {
                            // Success (correct) -- Select the image with the 'small-green' stop light
                            smallLeftImageView.setImageResource(R.drawable.radiobutton_green_sel);
                            int correctColor = Color.GREEN;
                            linePaint.setColor(correctColor);
                        } else {
                            // Failed (incorrect) -- Select the image with the 'small-red' stop light
                            smallLeftImageView.setImageResource(R.drawable.radiobutton_red);

                            // Also draw the line to the correct option
                            int errColor = Color.RED;
                            linePaint.setColor(errColor);
                            // The green line to the correct option is drawn before the red user
                            // line below, so where they cross the red one is on top.
                            drawConnectingLine(canvas, startX, startY, correctOpt, Color.GREEN);
                        }
                    } else {
                        // Results not shown yet; highlight the row the user has started a selection from
                        if(answerSelected && (selectedRow == rowIter)) {
                            smallLeftImageView.setImageResource(R.drawable.radiobutton_brick_sel);
                        } else {
                            smallLeftImageView.setImageResource(R.drawable.radiobutton_brick);
                        }

                        int normalColor = Color.GRAY;
                        linePaint.setColor(normalColor);
                    }

                    canvas.drawLine(startX, startY, endX, endY, linePaint);
                } else {
                    // User has not selected an option
                    if (showResults)
                    {
                        // Unanswered counts as wrong, so mark it by red
                        int correctOpt = correctAnswers[rowIter];

                        // Failed (incorrect) -- Select the image with the 'small-red' stop light
                        smallLeftImageView.setImageResource(R.drawable.radiobutton_red);

                        // Also draw the line to the correct option
                        int errColor = Color.GREEN;
                        drawConnectingLine(canvas, startX, startY, correctOpt, errColor);
                    }
                    else
                    {
                        // This is when the option is not yet selected
                        if   (  (answerSelected == true)
                             && (selectedRow == rowIter)
                             )
                        {
                            smallLeftImageView.setImageResource (R.drawable.radiobutton_brick_sel);
                        }
                        else
                        {
                            smallLeftImageView.setImageResource (R.drawable.radiobutton_brick);
                        }
                    }

                }   // End of "else"
	    	}       // End of "for" loop
	    }           // End of "try"
	    catch(Exception ex)
	    {
	        PrismDebugUnit.logDebugError(DEBUG_OPTION, "onDraw", ex.getMessage(), ex);
	    }

	    return;
	}
	
	
	/**
	 * Touching a left icon starts a selection for that row; touching a right icon
	 * afterwards stores it as the answer of the selected row. Then the view is redrawn.
	 */
	@Override
	public boolean onTouch (View v, MotionEvent event)
	{
	    // Process the "Start of touch event"
	    int action = event.getAction();
	    // Only ACTION_DOWN changes state. Every action still returns true, so the icon consumes
	    // the whole gesture.
	    if(action == MotionEvent.ACTION_DOWN)
	    {
		    int identifier = v.getId();
		    
		    // Look for LEFT icon of the row -- i.e., the point from where we will draw the LINE
		    if((identifier >= 125) && (identifier < 150))
		    {
		        // We got a selection for a potential answer from the left
		        answerSelected = true;
		        // Ids 125–149 are left icons, so rows at index 25 or above cannot be selected this
		        // way.
		        selectedRow = identifier - 125;
		    }
		    else // Look for RIGHT side of the row.
		    {
		        // A right touch without a preceding left touch is ignored. Touching another left
		        // icon first just moves the selection.
		        if( (answerSelected) && (identifier >= 150) && (identifier < 175))
		        {
		            // We got an answer from the right column
		            answerSelected = false;
		            
			        // Id 152 stores answer 2 ("C"). Clearing answerSelected means each answer
			        // needs a fresh left touch.
			        userAnswers[selectedRow] = identifier - 150;
		        }
		    }
		    
		    invalidate();
	    }

	    return true;
	}
	

}   // End class
