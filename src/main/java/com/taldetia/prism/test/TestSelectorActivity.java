package com.taldetia.prism.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.PrismBaseActivity;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.util.PrismAppDataUtils;
import com.taldetia.prism.app.util.PrismConfig;
import com.taldetia.prism.app.util.PrismConstants;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismMwConstants;

import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * TestSelectorActivity is responsible for selecting one among the possible tests in the application.
 */
public class TestSelectorActivity extends PrismBaseActivity
{
    /** Possible types of tests  */
    private enum eTestType
    {
        TEST_AUDIO_RECORDING,
        TEST_IMAGE_CAPTURE,
        TEST_VIDEO_RECORDING,
        TEST_FILE_SELECTION,
        TEST_DB_VIEW,
        TEST_TTS,
        TEST_HTML
    }
    
    /** Debug flag */
    public static final PrismDebugUnit.eDebugOptionInClass debugOption31 = PrismDebugUnit.eDebugOptionInClass.TestSelectorActivity;
    
    /** The type of test selected */
    private eTestType testType = eTestType.TEST_DB_VIEW;
    
    /** URI for the captured image/video */
    private Uri capturedUri = null;
    
    /**
     * Loads the test HTML file 
     * 
     * @param styledTextView - the placeholder to load the HTML in
     */
    private void loadTestHtml(StyledTextView styledTextView)
    {
        try
        {
            // A null stream leaves the view showing the app name set in onCreate.
            InputStream testHtmlStream = 
                    PrismAppDataUtils.openDataStream("html", "test.html");
            if ( testHtmlStream!=null )
            {
                byte[] htmlBytes;
                try
                {
                    htmlBytes = new byte[testHtmlStream.available()];
                    testHtmlStream.read(htmlBytes);
                }
                finally
                {
                    testHtmlStream.close();
                }
                
                // The bytes are decoded with the platform default charset.
                String testHtml = new String(htmlBytes);
                styledTextView.setHtml(testHtml);
            }
        }
        catch(Exception ex)
        {
            PrismDebugUnit.logDebugError(debugOption31, "loadTestHtml", ex.getMessage(), ex);
        }
    }
    
    
    /**
     * Starts the camera to capture the specified media type.
     * 
     * @param isImageCapture - True for capturing image and False for capturing video
     */
    private void startCapture(boolean isImageCapture)
    {
        if ( isImageCapture )
        {
            // Capture image
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // capturedUri is set before the camera starts, so onActivityResult can report where
            // the media was written.
            capturedUri = Uri.fromFile(PrismAppDataUtils.createUserArtFile(PrismConstants.eMediaType.MEDIA_TYPE_PICTURE));
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
            startActivityForResult(captureImageIntent, 100971);
        }
        else
        {
            // Capture video
            Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            capturedUri = Uri.fromFile(PrismAppDataUtils.createUserArtFile(PrismConstants.eMediaType.MEDIA_TYPE_VIDEO));
            captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
            // MediaStore reads 1 as high quality and 0 as low.
            captureVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(captureVideoIntent, 101071);
        }
    }
    

    /**
     * Invoked when the modal popup is dismissed along with the user's selection
     * 
     * @param closeActivity - The user selection
     * @param popupClosureMode - The mode in which the modal popup window was closed down
     * 
     */
    @Override
    public void onConfirmationResult(boolean closeActivity, int popupClosureMode)
    {
        // Both must hold; any other closure mode leaves the activity running and the task locked.
        if ( closeActivity && popupClosureMode==1 )
        {
            // Unlock the task
            setLockTask(false);
            
            // Finish up this activity
            TestSelectorActivity.this.finish();
        }
        
    } // onConfirmationResult()

    
    /**
     * Reports the outcome of the capture and file selection requests
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Each case matches the request code passed to startActivityForResult in startCapture or
        // in the file selection test.
        switch(requestCode)
        {
            case 101071:
                if ( resultCode==Activity.RESULT_OK )
                {
                    // Video saved
                    Toast.makeText(this,  "Video saved to:\n" + capturedUri.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                
            case 100971:
                if ( resultCode==Activity.RESULT_OK )
                {
                    // Image saved
                    Toast.makeText(this, "Image saved to:\n" + capturedUri.toString(), Toast.LENGTH_LONG).show();
                }
                break;
                
            case 101271:
                if ( resultCode==Activity.RESULT_OK )
                {
                    // Get path from intent data
                    String selectedFilePath = data.getStringExtra("RESULT_PATH");
                    Toast.makeText(this, "Selected path is \n" + selectedFilePath, Toast.LENGTH_LONG).show();
                }
                break;
        
            default:
                break;

        }
        
    } // onActivityResult()
    
    
    @Override
    public void onBackPressed() 
    {
        // An open popup is only dismissed; the close confirmation appears only when no popup was
        // showing.
        if ( dismissPopup() == false )
        {
            // Ask user to confirm if it is to quit the app or not. On confirmation, this activity will automatically 
            // be closed down, or the control remains here.
            showConfirmationWithResId(getRootView2(), R.string.app_name, R.string.app_close_confirm, 1);
        }
        
    } // onBackPressed()


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.default_view);
            
            // Set the mode of operation
            PrismBaseActivity.prismApp.setAppMode(PrismMwConstants.eMode.eReport);
            StyledTextView sTextView = (StyledTextView) findViewById(R.id.defaultTextView);
            // Shows the app name until a test replaces the text, as the HTML test does.
            sTextView.setText(R.string.app_name);
            
            
            // Fetch the test settings
            PrismConfig.TestSelectorSettings  testSettings = PrismBaseActivity.prismApp.getConfigGroup();
            
            // Get the category and open appropriate database
            try
            {
                // valueOf runs first, so an unknown or null name throws before the database is
                // opened and before the TTS words are initialised. testType then keeps its
                // TEST_DB_VIEW default and the switch still runs.
                testType = TestSelectorActivity.eTestType.valueOf(testSettings.getName());
                
                prismApp.openUserDb(testSettings.getInfoCategory(), testSettings.getSyllabus(), 
                                   testSettings.getStandard(), true);
                
                // Initialise the resource words
                prismApp.loadTtsWordLists();
            }
            catch(Exception ex)
            {
                PrismDebugUnit.logDebugError(debugOption31, "onCreate", ex.getMessage(), ex);
            }
            
            switch(testType)
            {
                case TEST_AUDIO_RECORDING:
                    {
                        Intent testRecordIntent = new Intent("com.taldetia.ezprism.scskkamkt.TEST_RECORD_AUDIO");
                        // FilenameUtils.concat joins the external storage root and the file name
                        // with a path separator.
                        testRecordIntent.putExtra("FILE_NAME", FilenameUtils.concat(
                                Environment.getExternalStorageDirectory().getAbsolutePath(),
                                "audiorecordtest.3gp"));
                        startActivity(testRecordIntent);
                    }
                    break;
                    
                case TEST_IMAGE_CAPTURE:
                    startCapture(true);
                    break;
                    
                case TEST_VIDEO_RECORDING:
                    startCapture(false);
                    break;
                    
                case TEST_DB_VIEW:
                    {
                        // For example "students,name" gives DB_TABLE_NAME "students" and
                        // DB_TABLE_ORDERBY "name". A null or empty value starts no activity.
                        String firstArg = testSettings.getFirstArg();
                        if ( firstArg!=null && firstArg.isEmpty()==false )
                        {
                            // Need to display all the student data
                            Intent testDbIntent = new Intent("com.taldetia.ezprism.scskkamkt.TEST_DB_VIEW");
                            
                            // split drops trailing empty strings, so "students," gives one part
                            // and no ordering extra. Parts after the second are ignored.
                            String[] splitArgs = firstArg.split(",");
                            testDbIntent.putExtra("DB_TABLE_NAME", splitArgs[0]);
                            
                            if ( splitArgs.length > 1 )
                            {
                                // "Second arg" also specified, which is to specify related ordering
                                testDbIntent.putExtra("DB_TABLE_ORDERBY", splitArgs[1]);
                            }
                            
                            startActivity(testDbIntent);                    
                        } // if ( firstArg!=null && firstArg.isEmpty()==false )
                    }
                    break;
                    
                case TEST_TTS:
                    {
                        Intent ttsIntent = new Intent("com.taldetia.ezprism.scskkamkt.INTENT_TEXT_TO_SPEECH");
                        String synthesiseToFile = testSettings.getFirstArg();
                        // Any non-empty value is passed unchanged. TestTTSActivity reads it with
                        // Boolean.parseBoolean, so only "true" in any case enables file synthesis.
                        if ( synthesiseToFile!=null && synthesiseToFile.isEmpty()==false )
                        {
                            ttsIntent.putExtra("SYNTHESISE_TO_FILE", synthesiseToFile);
                        }
                        else
                        {
                            ttsIntent.putExtra("SYNTHESISE_TO_FILE", "false");
                        }
                        
                        startActivity(ttsIntent);
                    }
                    break;
                
                case TEST_HTML:
                    loadTestHtml(sTextView);
                    break;
                    
                case TEST_FILE_SELECTION:
                    {
                        // Select a media file
                        String[] supportedExtensions = 
                            {
                                "jpg", "jpeg", "gif", "bmp", "png",     // Image formats
                                "wav", "mp3", "amr",                    // Audio formats
                                "mp4", "3gp" };                         // Video formats
    
                        Intent intent = new Intent("com.taldetia.ezprism.scskkamkt.SELECT_FILE");
                        // Directories are not selectable. The extensions are listed without a
                        // leading dot. The chosen path returns under request code 101271.
                        intent.putExtra( "CAN_SELECT_DIR", false );
                        intent.putExtra("FORMAT_FILTER", supportedExtensions);
                        startActivityForResult(intent, 101271);
                    }
                    break;
    
                // Reached only if an enum constant has no case here. The thrown exception is
                // caught and logged by the outer catch.
                default:
                    {
                        String errorMsg = "Selected test is invalid" + testType;
                        PrismBaseActivity.prismApp.showToastText(errorMsg, true);
                        throw new IllegalArgumentException(errorMsg);
                    }
                        

            } // switch(testType)
            
        } // try()
        catch(Exception ex)
        {
            // Any failure in setup or in starting a test is only logged, and the activity stays
            // open.
            PrismDebugUnit.logDebugError(debugOption31, "onCreate", ex.getMessage(), ex);
        }
        
    } // onCreate()


    /**
     * Invoked when the activity is resumed.
     */
    @Override
    public void onResume()
    {
        // Invoke the base class implementation first
        super.onResume();
        
    } // onResume()


} // TestSelectorActivity
