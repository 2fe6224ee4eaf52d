package com.taldetia.prism.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.taldetia.ezappframework.BaseActivity;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.CustomAudioPlayer;
import com.taldetia.prism.app.util.PrismDebugUnit;

/**
 * Plays the audio whose URI arrives in the audioUriKey extra and shows the player popup once the
 * media is prepared.
 */
public class TestAudioActivity extends BaseActivity implements MediaPlayer.OnPreparedListener
{
    /** Debug flag */
    public static final PrismDebugUnit.eDebugOptionInClass debugOption30 = PrismDebugUnit.eDebugOptionInClass.TestAudioActivity;
    
    /** Encapsulates the audio player, used as part of this application */
    CustomAudioPlayer  audioPlayer = null;
    
    /** The key value to access the parameter containing the URI of the audio to be played */
    public static String audioUriKey = "AudioUri";

    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_view);
        
        // Create the audio player
        try
        {
            Intent  intent = getIntent();
            String  audioLocation = intent.getStringExtra(audioUriKey);

            // Without the extra, audioLocation is null and Uri.parse throws; the catch below then
            // leaves audioPlayer null.
            Uri  audioUri = Uri.parse(audioLocation);
            audioPlayer = new CustomAudioPlayer(  audioUri, 
                                                  this, this /*listeners*/,
                                                  true, 
                                                  findViewById(R.id.defaultTextView), 
                                                  false);
        }
        catch(Exception ex)
        {
            Log.d(debugOption30.name(), "Audio file could not prepared for playback");
            ex.printStackTrace();
            audioPlayer = null; 
        }
        
    } // onCreate()



    /**
     * Invoked when the media is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Guards the case where building the player in onCreate failed and audioPlayer stayed
        // null.
        if ( audioPlayer!=null )
        {
            audioPlayer.showPopup();
        }
        
    } // onPrepared()
    
    
} // class TestAudioActivity
