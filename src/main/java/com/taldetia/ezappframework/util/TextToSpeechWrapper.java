package com.taldetia.ezappframework.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Wraps one TextToSpeech engine. Speech calls are ignored until onInit reports success, and
 * progress reaches UtteranceListener under the numeric ids given to speakText.
 */
public class TextToSpeechWrapper implements TextToSpeech.OnInitListener {
    public static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppTTSWrapper;
    
    /**
     * Each pre-recorded text is registered with every one of these suffixes, so "..." counts as a
     * mark of its own.
     */
    private static final String punctuationMarks[] = { ".", ",", ";", ":", "?", "!", "..." };
    /**
     * Shared by all instances and rebuilt by every loadRawTexts call; it is null until the first
     * engine has initialised.
     */
    private static TreeMap<String, String>   preloadedTexts = null;
    
    
    //
 	// Interface that has call back API's for various states encountered
	// by the Text-to-speech engine while playing out the user message
 	//
 	public interface UtteranceListener {
 		void onUtteranceStart(int uttId);
 		void onUtteranceDone(int uttId);
 		void onUtteranceError(int uttId);
 	}


    //
    // Handler that receives status messages about the TTS engine
    //
    Handler handler = null;
    
    //
 	// Listener notified of the progress of utterances
 	//
 	private UtteranceListener callback = null;
 	
 	//
 	// Text-To-Speech engine, and it's status
 	//
    private TextToSpeech tts;
    private String engineStatus = "INIT-ONGOING";   // By default, it is being inited
    private String lastUtterance = null;
    private boolean ready = false;
    private Context context;
    
    /**
     * Only fields whose names start with pr_ are used, and they are read as static ints.
     */
    private Field[] rawResourceFields = null;

    //
    // By default, we specify these parameters, if no 
    // specific preference is set by the application calling
    // this API
    //
    public static float speechRate = 0.75f;
    /**
     * Matched as a substring of the default engine's name, so a short form is enough.
     */
    public static String preferredEngine = "google";
    
    //
    // Cache of the availability of Locale in TTS engine
    //
    private HashMap<Locale, Boolean> localeAvailability = new HashMap<Locale, Boolean>();
    
    //
    // Constructor stores the application context for internal use,
    // and starts initing the TTS object. Pre-recorded utterances
    // are added once the engine is ready
    //
    public TextToSpeechWrapper(Context aContext, Field[] rawResourceFields, Handler aHandler) {
    	// Save the application context
        this.context = aContext;
        
        // Save fields representing raw resource Ids
        this.rawResourceFields = rawResourceFields;
               
        // Save the handler to be used
        this.handler = aHandler;
        
        // Init the TTS; The 'this' indicates that this class itself
        // is the callback.
        tts = new TextToSpeech(aContext, this);
        
    	// The engine initialises asynchronously. ready stays false until onInit succeeds, and
    	// every speak call made before that is ignored.
    	EzAppLibraryDebugUnit.logMessage(debugOption, "EzAppTTSWrapper", "called");
    } // ctor
    
    //
    // Convenience-method to add an an entry to the
    // list of texts
    //
    private int addSpeechEntry(String aText, File aFileObj, int aRawResourceId) {
    	if ( aFileObj != null ) {
    		if ( Build.VERSION.SDK_INT == 19 )
    			return tts.addSpeech(aText, "file://" + aFileObj.getAbsolutePath());
    		else if ( Build.VERSION.SDK_INT >= 22 )
    			return tts.addSpeech(aText, aFileObj);
    	} else if ( aRawResourceId > 0 )
    		return tts.addSpeech(aText, context.getPackageName(), aRawResourceId);
    	
    	// Reached when nothing was registered.
    	return 0;
    }
    
    //
    // Convenience-method to add an entry of text in various forms
    // Example: from raw resource. It adds the as-is-case, upper-case and
    //          first-letter-case-toggled forms, and with punctuations in each case
    //
    private void addSpeechVariants(String aText, File aFileObj, int aRawResourceId) {
    	
    	// Make it uppercase
    	String lTextInUppercase = aText.toUpperCase();

    	// Add the as-is-case
    	addSpeechEntry(aText, aFileObj, aRawResourceId);
    	
    	// Add the uppercase
    	addSpeechEntry(lTextInUppercase, aFileObj, aRawResourceId);
    	
    	// Iterate and add with different punctuation marks in lower & upper case
    	for ( int i = 0, length=punctuationMarks.length; i < length; i++ ) {
    		// Each text gets 24 registrations: the as-is, upper-case and first-letter-toggled
    		// forms, each bare and with all 7 marks (e.g. "cat", "CAT", "Cat", "cat?", "CAT...").
    		// aText must not be empty, because charAt(0) below throws on it. preloadedTexts must
    		// already exist. When the first character is not a letter, the toggled form equals
    		// aText.
    		addSpeechEntry(aText + punctuationMarks[i], aFileObj, aRawResourceId);
    		addSpeechEntry(lTextInUppercase + punctuationMarks[i], aFileObj, aRawResourceId);
    	}
    	
    	// Toggle the case of the first character
    	String lCapitalizedForm = Character.isLowerCase(aText.charAt(0)) ?
                Character.toUpperCase(aText.charAt(0)) + aText.substring(1)
                :
                Character.toLowerCase(aText.charAt(0)) + aText.substring(1);
    
    	// Add the toggled form
		addSpeechEntry(lCapitalizedForm, aFileObj, aRawResourceId);
    
		// Iterate and add the toggled form with different punctuation marks
		for ( int i = 0, length=punctuationMarks.length; i < length; i++ )
			addSpeechEntry(lCapitalizedForm + punctuationMarks[i], aFileObj, aRawResourceId);
		
		// We add the text to preloadedTexts data-structure, so that
		// 'isCached' can tell that the text is already loaded
		preloadedTexts.put(aText, aText);
		
    } // addSpeechVariants
    
    //
    // This function registers the pre-recorded audio from the raw
    // resources whose names start with "pr_"
    //
    private void loadRawTexts() {
    	// Any exception ends the loop early. Texts registered before it stay registered and stay
    	// in preloadedTexts.
    	try { 
    
        	// Recreated on every call, so isCached forgets texts loaded by an earlier engine.
        	preloadedTexts = new TreeMap<String, String>();
    		
        	// Look thru the set of audio files
        	int lResId;
        	String lRawTextToLoad;
        	for( int i = 0; rawResourceFields != null && i < rawResourceFields.length; i++ ) {
     			String name = rawResourceFields[i].getName();
     			
     			if (name.startsWith("pr_")) {
     				// Static field, hence the null receiver.
     				lResId = rawResourceFields[i].getInt(null);
     				// Resource names allow only lower-case letters, digits and underscores, so 999
     				// becomes an apostrophe and 998 a hyphen. For example, pr_don999t gives
     				// "don't" and pr_well998known gives "well-known". Every "pr_" in the name is
     				// removed, not just the prefix.
     				lRawTextToLoad = name.replace("pr_", "").replace("999", "'").replace("998", "-");
     				addSpeechVariants(lRawTextToLoad, null, lResId);
     			}
        	}
        	
        	EzAppLibraryDebugUnit.logMessage(debugOption, "initTTSSettings", "Read the Ids from raw");
           
    	} catch (Exception e)
    	{
    		EzAppLibraryDebugUnit.logException(debugOption, "initTTSSettings", e.getMessage(), e);
    	}
           
    } // loadRawTexts
    
    //
    // Method to configure the Text To Speech Instance with
    // client application preferences
    //
    private void configureTts()
    {
        // US English and speechRate are applied only when the default engine matches
        // preferredEngine. Otherwise the handler gets message 2011 and the engine keeps its own
        // settings.
        try {
        	// Obtain the details of the engine being used
           	engineStatus = EzAppRelatedUtils.getVersionName(context, null, tts.getDefaultEngine());
           	
           	EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "initTtsParameters", "Text to speech engine " + getEngineName() + " :: " + engineStatus, true);

            // The preferences are applied only when the preferred
            // engine is the default one
        	if ( isEngine(preferredEngine) )
        	{             	    	
               	// Set our overall preferences
                tts.setLanguage(Locale.US);
                tts.setSpeechRate(speechRate);
        	} else
        		// Inform that the preferred engine isn't the default one
        		handler.sendEmptyMessage(2011);

        } catch ( Exception e ) {
	    	EzAppLibraryDebugUnit.logException(debugOption, "initTtsParameters", e.getMessage(), e);
        } 
    } // configureTts
    
    //
    // Whether pre-recorded speech was loaded for the given text
    // 
    public static boolean isCached(String aText) {
    	// Needs the map built by loadRawTexts. Only the exact as-is text is a key, so "CAT" or
    	// "cat." are not reported even though they were registered.
    	return aText == null || preloadedTexts == null ? false : preloadedTexts.containsKey(aText);
    } // isCached
    
    //
    // Name of the default TTS engine
    //
    public String getEngineName() {
    	return tts == null ? null : tts.getDefaultEngine();
    }

    //
    // Details of the TTS engine obtained during configuration
    //
    public String getEngineStatus() {
    	return engineStatus;
    }
    
    //
    // Whether callback is currently registered by caller
    //
    public boolean hasCallback() {
    	return callback != null;
    }
    
    //
    // Whether the currently installed TTS engine is the one given by 
    // client code.
    //
    public boolean isEngine(String aEngine) {
    	// Substring test: "google" matches any default engine name that contains it.
    	return tts != null && tts.getDefaultEngine().contains(aEngine);
    }

    //
    // Whether the required locale is available; it can be
    // determined only from Lollipop onwards
    //
    public boolean isLocaleInstalled(Locale aLocale)
    {
    	boolean lAvailable = false;
    	
        // On API 21 and above, the first check switches the engine's language to aLocale and
        // leaves it there. Below API 21, only locales already cached (English, after onInit) can
        // be true, and nothing new is cached. Any exception gives false.
        try {
        	// If we have already checked the availability of this Locale,
        	// then we don't need to hit native code to do the same
        	if ( !localeAvailability.containsKey(aLocale) ) {
        		
        		if ( Build.VERSION.SDK_INT >= 21 ) {
	        		tts.setLanguage(aLocale);
	
	        		// Determine whether the desired Locale is available
	        		lAvailable = !tts.getVoice().getFeatures().contains("notInstalled");
        		
	        		localeAvailability.put(aLocale, lAvailable);
        		}
        		
        	} else
        		lAvailable = localeAvailability.get(aLocale);
               	
        } catch(Exception e) {
	    	EzAppLibraryDebugUnit.logException(debugOption, "onStart", e.getMessage(), e);
        }
    
        return lAvailable;
    }
    
    //
    // Whether TTS is currently speaking
    //
    public boolean isSpeaking() {
    	return tts != null && tts.isSpeaking();
    }
    
    //
    // Whether TTS is now ready for use
    //
    public boolean isReady() {
    	return ready;
    }
    
    //
    // Whether the TTS language pack needs to be added
    //
    public boolean needsLanguageInstall(Locale aLocale, boolean aForceUnAvailable)
    {
    	// Always false below API 21.
    	boolean lNeedsLanguagePackInstall = false; 
    			
    	// Show the languages' installation option only if the 
    	// Android SDK version is Lollipop and above
    	if ( Build.VERSION.SDK_INT >= 21 )
    	{
    		// Forgets the cached answer so the engine is asked again.
    		if ( aForceUnAvailable )
    			localeAvailability.remove(aLocale);
    		
    		lNeedsLanguagePackInstall = !isLocaleInstalled(aLocale);
    	}
    	
    	return lNeedsLanguagePackInstall;
    } // needsLanguageInstall
    
    //
    // The callback that receives the result of the
    // Text-to-Speech engine initialization
    //
    @Override
    public void onInit(int status) {
    	
    	try {
    		
            // ready is set first, so speech is accepted even if a later step here fails. English
            // is recorded as available without asking the engine.
            if (status == TextToSpeech.SUCCESS) { 
        		
	        	// Mark that we are ready for use
	        	ready = true;
	        	
	        	// Configure TTS
	        	configureTts();
	        	
	        	// Cache the fact that English locale is available
	        	localeAvailability.put(Locale.ENGLISH, true);
	        	
	        	// Register the pre-recorded utterances
	        	loadRawTexts();
	        	
	            // set UtteranceProgressListener
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String utteranceId) {
                    	// Ids arrive as strings. A non-numeric id fails parseInt and is only
                    	// logged, and the same holds in onError and onStart.
                    	try {
                    		if (callback != null)
                    			callback.onUtteranceDone(Integer.parseInt(utteranceId));
                        } catch(Exception e) {
           			    	EzAppLibraryDebugUnit.logException(debugOption, "onDone", 
           			    			e.getMessage() + "Utterance Id = " + utteranceId, e);
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
     			    	// lastUtterance is the most recently queued text, which may not be the one
     			    	// that failed.
     			    	EzAppLibraryDebugUnit.logMessageWithFlag(debugOption, "UtteranceProgressListener.onError", 
     			    			"An error occurred while trying to utter " + lastUtterance, true);

                    	try {
                    		if (callback != null)
                    			callback.onUtteranceError(Integer.parseInt(utteranceId));
                        } catch(Exception e) {
           			    	EzAppLibraryDebugUnit.logException(debugOption, "onError", 
           			    			e.getMessage() + "Utterance Id = " + utteranceId, e);
                        }
                    }

                    @Override
                    public void onStart(String utteranceId) {
                    	try {
                    		if (callback != null)
                    			callback.onUtteranceStart(Integer.parseInt(utteranceId));
                        } catch(Exception e) {
           			    	EzAppLibraryDebugUnit.logException(debugOption, "onStart", 
           			    			e.getMessage() + "Utterance Id = " + utteranceId, e);
                        }
                    }
                 
                 });

	        } else {
	        	// The Text-to-speech engine has error in initialization
	        	tts = null;
	        	
		        // Inform the failure
	        	if ( handler != null )
	        		handler.sendEmptyMessage(2012);
	        }
            
    	} catch ( Exception e) {
	    	EzAppLibraryDebugUnit.logException(debugOption, "onInit", e.getMessage(), e);
    	}
            
    } // onInit
 
    //
    // Speak the given text without any additional pause
    //
    public void speak(final String aText) {
    	// Silently ignored until onInit succeeds.
    	if (ready)
    		speakWithPause(aText, 0);
    } // speak
  
    //
    // This function is invoked when we have to add delay 
    // at the end of the message for the next/new utterance
    // to be added to the queue. Speak is same, but has an
    // additional silence time included
    //
    public void speakWithPause(final String aText, int aPauseTime) {
    	if (ready)
    		speakText(aText, aPauseTime, -1);
    } // speakWithPause
    
    //
    // Queue the text (and the optional pause) for speaking; returns
    // whether anything was queued
    // 
    public boolean speakText(final String aTextToRead, int aPauseTime, int aUttId) {
        
    	//
        // Nothing can be spoken when TTS isn't ready
    	//
    	if ( !ready ) 
    		return false;
    	
    	// Becomes true once text is handed over or a pause is queued. Both use QUEUE_ADD, so
    	// earlier utterances finish first.
    	boolean lMakesSenseToRetry = false;
        
        if ( aTextToRead != null ) { 
        	// The text is valid
        	
        	String lTextToSpeak = aTextToRead;
        	
    	    // Default utterance id, when none is given
    	    String lUttId = String.valueOf(aUttId == -1 ? 9999 : aUttId);
    	    
    	    // Stored untrimmed, while the engine receives the trimmed text.
    	    lastUtterance = lTextToSpeak;
    	    	    	
            // API 21 and 22 also use the map overload. The Bundle overload is used only above API
            // 22.
            if ( Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 19 )
            {
	        	HashMap <String, String> lTtsQueueParams = new HashMap <String, String>();
	        	lTtsQueueParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, lUttId);

        		// Parameters passed as a map on these versions
        		tts.speak(lTextToSpeak.trim(), TextToSpeech.QUEUE_ADD, lTtsQueueParams); 
   			
            } else if ( Build.VERSION.SDK_INT > 22 )
            {
        	    // Prep the bundle
        	    Bundle params = new Bundle();
        	    params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, lUttId);
 
        		// Utter it without waiting for completion
        		tts.speak(lTextToSpeak.trim(), TextToSpeech.QUEUE_ADD, params, lUttId);
   			
            } 
            
            lMakesSenseToRetry = true;

            
        }
    	
		// Queue the requested pause after the text
		if ( aPauseTime > 0 ) {
			// Queued after the text, so the pause separates this utterance from the next.
			playSilence(aPauseTime);
			lMakesSenseToRetry = true;
		}
		
    	// We return whether anything was queued on the
    	// text-to-speech engine.
    	return lMakesSenseToRetry;

    } // speakText
    
    
    //
    // Play a silence of certain duration
    //
    public void playSilence(int aDurationMilliSec) {
    	// Zero or negative durations are ignored.
    	if (aDurationMilliSec > 0 && tts != null)
    		tts.playSilence(aDurationMilliSec, TextToSpeech.QUEUE_ADD, null);
    }
    
    //
    // The function that would be invoked by client code to register
    // itself for introspection regarding the playing out of speech
    //
    public void setCallback(UtteranceListener aCallback) {
    	callback = aCallback;
    }
    
    //
    // Change the language (after certain operations such that 
    // message to be uttered is in different language)
    //
    public void setLanguage(Locale aNewLocale) {
    	if (tts != null)
    		tts.setLanguage(aNewLocale);
    }
    
    //
    // Cut-short the utterance in hand
    //
    public void stopSpeaking() {
    	// The listener gets onUtteranceDone(-1) and is then unregistered. Callers must call
    	// setCallback again to follow later utterances.
    	if ( tts != null ) {
    		tts.stop();
    		
    		if (callback != null) {
    			callback.onUtteranceDone(-1);
    			callback = null;
    		}
    	}
    }
    
	public int synthesizeToFile(String aTextToSynthesize, HashMap<String, String> aParams, String aFileName)
    {
    	return tts == null ? TextToSpeech.ERROR : tts.synthesizeToFile(aTextToSynthesize, aParams, aFileName);
    }
}
