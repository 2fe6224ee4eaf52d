package com.taldetia.prism.app.customanimation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eGlossaryAction;
import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.app.util.PrismDebugUnit.eDebugOptionInClass;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

/**
 * This activity runs custom animation for spelling/syllables of a word.
 * Each syllable animates in turn and is added to the word being built.
 * After a longer pause the sequence starts again from the first syllable,
 * along with the word's speech.
 * 
 */
public class SpellingAnimationActivity extends BaseActivity implements AnimationListener {

	// Debug options
	public static final eDebugOptionInClass debugOption23 = eDebugOptionInClass.SpellingAnimationActivity;

	// Others
	public static String wordExtraKey = "Word";
	/**
	 * Both extra keys must match the ones used by the launching code.
	 */
	public static String syllablesExtraKey = "SyllablesGroup";
	
	// Colors to differentiate syllables
    // Cyan | Magenta | Green | Yellow | Red | Navy | Maroon | Dark green
    private static final int syllableColors [] = new int [] { 
    	Color.CYAN, Color.MAGENTA, Color.GREEN, Color.YELLOW, Color.RED, 
    	Color.rgb(0, 0, 127), Color.rgb(127, 0, 0), Color.rgb(0, 127, 0)
    }; 
    
    private SpannableStringBuilder wordBuilder;

    // We support maximum of 8 different colors. WE start with cyan
    private int currentColor = 0;
	/**
	 * These defaults are replaced in onCreate by the launch extras. A missing extra sets the field
	 * to null, and showSyllable then throws, ending onCreate before the handler exists.
	 */
	private String 	word = "administration";
	private String [] syllables = { "ad", "min", "is", "tra", "tion" };
    
    private int  syllableIndex = 0; 
    
    private TextView syllableView = null;              // individual syllables
    private TextView wordView = null;                  // entire word
    private TextView wordBuiltView = null;             // how much of the entire word being built
    private AnimationSet syllableAnimation = null;     // animation for syllables
    private Handler handler = null;         // To trigger display of the next syllable
    private boolean widthSet = false;
    private int  frameCount = 1;             // Number of syllable frames shown
    
    /**
     * speak the word given
     */
	private void playAudio() {
		try {
			
			// Speak the word
			EzPrismApp.getInstance2().speakText(word, true);
		}
		catch (Exception ex) {
			PrismDebugUnit.logDebugError(debugOption23, "playAudio", ex.getMessage(), ex);
		}
			
	}
	
	/**
	 * Display the syllable (color with marking parts)
	 * 
	 * @param index
	 * @return true if the syllable shown, false on failure. 
	 */
	private boolean showSyllable(int index) {
	
		// Pick the color for this syllable
		currentColor = syllableIndex < syllableColors.length ? syllableColors[syllableIndex] : 
				syllableColors[syllableIndex % syllableColors.length];

		// Show this syllable with the picked color; the characters after the
		// markers get a different color.
		String currentSyllable = syllables[index];
		
		// Display the results and return
		if (currentSyllable == null)
			return false;
		
		// An "@" marks the character after it for a second color, and the markers are removed
		// before display. For example, "m@in" shows "min" with the 'i' highlighted.
		String refinedSyllable = currentSyllable.replace("@", "");
		refinedSyllable = refinedSyllable.trim();
		// A null, empty or all-whitespace syllable leaves the view showing the previous syllable.
		if (refinedSyllable.isEmpty())
			return false;
		
		syllableView.setText(refinedSyllable, TextView.BufferType.SPANNABLE);
		
		// Set the syllable's color
        Spannable spannable = (Spannable) syllableView.getText();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(currentColor);    
        spannable.setSpan(colorSpan, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Locate the marked characters, and color them differently
        String [] chunks = currentSyllable.split("@");
        // `position` adds up the lengths of the chunks before each marker, giving an index in the
        // marker-free text. For example, "a@bc@d" marks positions 1 ('b') and 3 ('d').
        for (int i = 1, position = 0; i < chunks.length ; i++) {

        	// Position of the character following this marker
        	position += chunks[i - 1].length();
        	
        	// Continue if we have any coloring to be done at this position
        	if (chunks[i].length() <= 0) continue;
        	
        	colorSpan  = new ForegroundColorSpan(getResources().getColor(R.color.glossary_outline));
        	spannable.setSpan(colorSpan, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return true;
	}
	
	/**
	 * Callback
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		// Nothing to do for stroke
	}
	
	/**
	 *  Adds the animated syllable to the word being built and schedules the next syllable
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Add the current syllable to the syllable being built
		wordBuilder.append ( syllableView.getText() ) ;
		
		// Set the width, so that word views alignment remains nicely, all the way through
		if (!widthSet) {
			// Done only once, on the first animation end, so the partly built word stays laid out
			// at the full word's width.
			wordBuiltView.setWidth(wordView.getWidth());
			widthSet = true;
		}
		
		// Then display this word being built
		wordBuiltView.setText(wordBuilder);
		
		// Next syllable will be triggered only after a delay of this many millisecs
		
		int delay = 3000;
		
		// Move on to the next syllable, or restart from the first one
		if (syllableIndex < syllables.length - 1) {
			// Syllables follow each other after 1000 ms. The word restarts from the first syllable
			// only after the 3000 ms pause.
			syllableIndex++;
			delay =  1000;
		}
		else {
			// Go to next iteration from beginning
			syllableIndex = 0;
		    // A fresh builder starts the next round empty. The view keeps showing the full word
		    // until the handler reaches syllable 0 again.
		    wordBuilder = new SpannableStringBuilder();
		}
    	
		Message msg = new Message();
		// 1033 must match the check in the handler, since other message codes are ignored.
		msg.what = 1033;
		// The handler is assigned at the end of onCreate, and this method relies on it being set
		// by the first animation end.
		handler.sendMessageDelayed(msg, delay);	
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
		// Nothing to do on repeat
	}

	/**
     * Stops the speech before going back
     */
    @Override
    public void onBackPressed() {
    	
    	// Stops the spoken word, and drops the pending next syllable so that the word is not shown
    	// or spoken again after the activity closes.
    	if (handler != null)
    		handler.removeMessages(1033);
    	EzPrismApp.getInstance2().stopTts();
    	super.onBackPressed();
    }
    
	/**
	 * Initialization sequence
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			// super.onCreate is inside the try, so any failure during setup is only logged.
			super.onCreate(savedInstanceState);
			
			// Log the user action for this word
			PrismUserActionLogs.logGlossaryAction(eGlossaryAction.SpellingAnim, null);
			
			// Get this class start argument information about the word and the syllables
			Intent launchIntent = getIntent();
			word = launchIntent.getStringExtra(wordExtraKey);
			syllables = launchIntent.getStringArrayExtra(syllablesExtraKey);
			
			setContentView(R.layout.glossary_animation_layout);
			
			// ------------------------------ 
			// Handle the glossary background
			// ------------------------------
			 // load the animation and apply to the top-left image
	        Animation anim = AnimationUtils.loadAnimation(this, R.anim.image_view_fade_out_in);
	        // The corner images are optional, so a layout without them still works.
	        ImageView bookmarkspinView = (ImageView) findViewById(R.id.imageViewTopLeftId);
	        if (bookmarkspinView != null)
	        	bookmarkspinView.setAnimation(anim);
	        
	     // load the animation and apply to the bottom-right image
	        anim = AnimationUtils.loadAnimation(this, R.anim.image_view_fade_in_out);
	        bookmarkspinView = (ImageView) findViewById(R.id.imageViewBottomRightId);
	        if (bookmarkspinView != null)
	     		bookmarkspinView.setAnimation(anim);
			
			// Display this word
			wordView = (TextView) findViewById(R.id.wordTextViewId);
			wordView.setText(word);
			
			// Word being built
		    wordBuilder = new SpannableStringBuilder();
			wordBuiltView = (TextView) findViewById(R.id.wordBeingBuiltViewId);
			wordBuiltView.setText("");
			
			// syllables
			syllableView = (TextView) findViewById(R.id.syllableTextViewId);
			syllableAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.glossary_syllables_animation);
			// The first syllable is set before its animation starts, while later syllables are set
			// from the handler.
			showSyllable(syllableIndex);
			syllableAnimation.setAnimationListener(this);		
	
			playAudio();
			
			// Start animation
			syllableView.setAnimation(syllableAnimation);
			
		    // Show the next syllable when the delayed message arrives
		    handler = new Handler() {
		    	@Override
		    	public void handleMessage(Message msg) {
		    		
		    		try {
		    			// Shows the syllable chosen in onAnimationEnd and restarts the animation,
		    			// which ends in another delayed message and keeps the loop going.
		    			if (msg.what == 1033) {
		        		   		    			
		    			showSyllable(syllableIndex);
		    			// frameCount is only ever incremented.
		    			frameCount++; // Count one more frame
	
		    			
		    			// At the beginning of word showing
		    			if (syllableIndex == 0) {
		    				
		    				// Speak the word again for the new iteration
		    				playAudio();
		    				// Clears the built word on screen by showing the new empty builder.
		    				wordBuiltView.setText (wordBuilder);
		    			}
		    			
		    			// Animate the syllable
		    			syllableView.startAnimation(syllableAnimation);
		    		}
		    			super.handleMessage(msg);
	 		 } catch (Exception ex) {
		  		 PrismDebugUnit.logDebugError(debugOption23, "onCreate::handleMessage" + " Message=" + msg.what + " ", ex.getMessage(), ex);
		    	  
		      }
		    }
		 };
			
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(debugOption23, "eTutorPrism Error", e.getMessage(), e);
		}
	}
}
