package com.taldetia.prism.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezappframework.util.EzAppTtsHelper;
import com.taldetia.ezappframework.util.TextToSpeechWrapper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.EzPrismApp;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismDebugUnit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

/**
 * TestTTSActivity is an activity responsible for viewing/playing back text as speech.
 *
 */
public class TestTTSActivity extends BaseActivity implements View.OnClickListener
{
    /** Debug flag */
    public static final PrismDebugUnit.eDebugOptionInClass debugOption32 = PrismDebugUnit.eDebugOptionInClass.TestTTSActivity;
    
    /** Contains the name of a file that has list of words, separated by newlines, that need to be 
     * played back as speech
     */
    private String wordsFileName = "TestTtsWordsFile.txt";
    
    /** Synthesises text into speech */
    private TextToSpeechWrapper tts = null;

    /** Contains a list of words */
    private ArrayList<String> words = null;
    
    /** True if the recorded speech is to be synthesised to a file */
    private boolean synthesiseToFile = false;
    
    /**
     * Load all the words from the specifed text file
     * 
     * @return - Contains all the words
     */
    private ArrayList<String> loadWords()
    {
        // The list is never null. If the file is missing or unreadable, the words read so far are
        // returned, possibly none.
        ArrayList<String>  wordsArray = new ArrayList<String>();
        try
        {
            File textFile = new File(PrismAppDataUtils.getWorkDir(), wordsFileName);
            
            BufferedReader wordsReader = new BufferedReader(new FileReader(textFile));
            String nextWord = null;
            
            do
            {
                nextWord = wordsReader.readLine();
                if ( nextWord!=null )
                {
                    // Each line becomes one entry, and blank lines are kept as empty strings.
                    wordsArray.add(nextWord);
                }
            } while ( nextWord!=null );
            
            wordsReader.close();
            
        }
        catch(Exception ex)
        {
            Log.d(TestTTSActivity.debugOption32.name(), "TTS caused the following exception " + ex);
            ex.printStackTrace();
        }
        
        return wordsArray;

    } // loadWords()

    
    /**
     * Speak out all the strings, with an appropriate illusion of being split into words by adding pauses
     */
    private void speakWords()
    {
        String spokenWord = null;
        try
        {
            // words is filled only by the reload button. Any exception stops the remaining words
            // and is logged.
            int wordCount = words.size();
            for ( int ndx=0; ndx<wordCount; ndx++ )
            {
                // Add pauses if necessary to create an illusion of speaking out each word separately
                spokenWord = words.get(ndx);
                
                // Each word is processed on its own before being spoken, followed by a pause of
                // 250.
                spokenWord = EzAppTtsHelper.processTextForTts(words.get(ndx), false, null); 
                tts.speakWithPause(spokenWord, 250);
    
                // Test file storage synthesis too
                if ( this.synthesiseToFile && spokenWord.isEmpty()==false )
                {
                    // Save it to file as well
                    tts.synthesizeToFile(spokenWord, null,
                            FilenameUtils.concat(PrismAppDataUtils.getWorkDir(), words.get(ndx)+".amr"));
                }

            }
        }
        catch(Exception ex)
        {
            Log.d(TestTTSActivity.debugOption32.name(), "TTS caused the following exception " + ex);
            ex.printStackTrace();
        }

    } // speakWords()


    /**
     * Invoked when either of the buttons were tapped
     * 
     * @param buttonView - The button on which the tap event occured
     */
    @Override
    public void onClick(View buttonView)
    {
        // Tags are set as Integer objects in onCreate, and the cast unboxes them.
        int buttonId = (Integer) buttonView.getTag();
        
        switch(buttonId)
        {
            case 123450:
                // Reload the whole list of words
                words = loadWords();

            case 123451:
                // fall through
                // Play back the words again
                speakWords();
                break;
        }
        
    } // onClick()


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            
            // Without the extra, synthesiseToFile stays false. parseBoolean gives true only for
            // "true", ignoring case.
            String ttsSynthFlag = getIntent().getStringExtra("SYNTHESISE_TO_FILE");
            if ( ttsSynthFlag!=null )
            {
                synthesiseToFile = Boolean.parseBoolean(ttsSynthFlag);
            }
            
            setContentView(R.layout.tts_layout);

            // Identify and setup the buttons used
            Button button = (Button) findViewById(R.id.reload);
            // 123450 and 123451 are the values that onClick switches on.
            button.setTag(Integer.valueOf(123450));
            button.setOnClickListener(this);
            
            button = (Button) findViewById(R.id.replay);
            button.setTag(Integer.valueOf(123451));
            button.setOnClickListener(this);
            
            // Setup for the Tts used   
            EzPrismApp application = EzPrismApp.getInstance2();
            
            // Get the Tts manager and initialise the words to be spoken
            tts = application.getTtsManager();
            application.loadTtsWordLists();

        }
        catch(Exception ex)
        {
            // Any setup failure is only logged; tts may then stay null while the activity remains
            // open.
            Log.d(TestTTSActivity.debugOption32.name(), "TTS caused the following exception " + ex);
            ex.printStackTrace();
        }
        
    } // onCreate()
    
    
} // TestTTSActivity
