/*
 * An abstract base activity that the app's screens extend. It keeps one shared EzPrismApp
 * instance, logs app end and records coordinates when the power key is pressed, and answers the
 * update framework's menu questions. The update, privacy, usage report, mentor update and server
 * update options are all gated by isFeatureEnabled. It also manages a contextual action bar for
 * selected narration text: onSelectionChanged2 stores the selection, getCustomView lazily builds
 * the bar and fills it, and onActionModeChanged hides the title and then restyles the system Done
 * button after a short delay.
 */
package com.taldetia.prism.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionState;
import com.taldetia.eTutor.common.ezprismutils.UserActionDefinitions.eUserActionType;
import com.taldetia.eTutor.common.utils.eTutorCommonConstants;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.EzAppUpdateActivity;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.EzAppTtsHelper;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.customviews.GlossaryActionHandler;
import com.taldetia.prism.app.customwidgets.NarrationTextView;
import com.taldetia.prism.app.customwidgets.StyledTextView;
import com.taldetia.prism.app.util.ChapterUpdateDialog;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.MaxWidthLinearLayout;
import com.taldetia.prism.app.util.PrismDebugUnit;
import com.taldetia.prism.mw.util.PrismUserActionLogs;

import java.util.ArrayList;

public abstract class PrismBaseActivity extends EzAppUpdateActivity implements View.OnClickListener, NarrationTextView.SelectionListener, NarrationTextView.ActionListener, ChapterUpdateDialog.ChapterSelectionListener
{
	/**
	 * Debug channel passed to every PrismDebugUnit call in this class.
	 */
	public static final PrismDebugUnit.eDebugOptionInClass baseDebugOption = PrismDebugUnit.eDebugOptionInClass.EzPrismBaseActivity;
	

	/*********************************************************************************************************************
	*																													*
	****                                             Local Data Members
	*																													*
	**********************************************************************************************************************/
	public static EzPrismApp prismApp = null;
	/**
	 * Created in onCreate, so it is null until then; used only to defer the Done button styling.
	 */
	private Handler handler = null;

	/**
	 * Logged by onBackPressed when non-null; setUserAction fills it, otherwise nothing is logged
	 * on exit.
	 */
	private eUserActionType userActionType = null;
	private eUserActionState userActionState = eUserActionState.End;
	
	/**
	 * The search fields are written together by onSelectionChanged2 and read by getCustomView and
	 * onActionModeRequested.
	 */
	protected String searchLabel = null;
	protected String searchText = null;
	protected boolean searchFlag = false;
	protected String ttsLocale = null;
	protected String searchSubtitle = null;
	protected StyledTextView searchTextView;
	protected View searchAnchorView = null;
	
	/**
	 * Non-null only between onActionModeChanged(true) and onActionModeChanged(false);
	 * finishActionMode checks it.
	 */
	private ActionMode actionMode = null;
	/**
	 * Inflated lazily by initActionBarView on the first getCustomView call that has search text,
	 * so it may stay null.
	 */
	protected MaxWidthLinearLayout actionBarView = null;
	protected GlossaryActionHandler actionBarController = null;

	
	/*********************************************************************************************************************
	*																													*
	****                                            Local methods 
	*																													*
	**********************************************************************************************************************/
    private void handlePowerKey()
    {
    	// Log application end event
    	PrismUserActionLogs.logAppState(eUserActionState.End);
    	
    	// Record the location
    	prismApp.setCoordinates(eTutorCommonConstants.eGpsLocSpecialEvent.eLocAtPowerOff.getGpsLatitudeValue());
    }
    
    
    /*********************************************************************************************************************
    *																													*
    ****                         Necessary methods overridden by the data providing child activities
    *																													*
    **********************************************************************************************************************/
    protected boolean isFeatureEnabled()
    {
    	// The default of false turns off every option that depends on this method, both menu items
    	// and update paths; subclasses override it to enable them.
    	return false;
    }
    
    
	/*********************************************************************************************************************
	*																													*
	****                                      ChapterSelectionListener implementation
	*																													*
	**********************************************************************************************************************/
    @Override
    public void onChaptersSelected(ArrayList<String> selectedList, boolean updateTopic, boolean hsEnabled)
    {
        // Update the SELECTED chapters, and make the action bar visible
    	prismApp.setStandardCodes(selectedList);
        // Stores the chosen chapter codes before starting the update, passing the inverse of
        // hsEnabled as the second argument.
        startUpdate(updateTopic, !hsEnabled, false);
    }
	
	
	/*********************************************************************************************************************
	*																													*
	****                                       NarrationTextView listener implementation
	*																													*
	**********************************************************************************************************************/
	@Override
	public void onWordVariant(String word, String variant)
	{
		// The glossary popup anchors to the root view; false here is unlike initActionBarView,
		// which passes true for the action-bar controller.
		View anchorView = getRootView2();
		GlossaryActionHandler glosView = new GlossaryActionHandler(this, anchorView, false);
		glosView.showPhrases(word, variant, true);
	}


	/*********************************************************************************************************************
	*																													*
	****                                              Local methods
	*																													*
	**********************************************************************************************************************/
    protected void refreshSearchView()
    {
    	
    }
    
    
	/*********************************************************************************************************************
	*																													*
	****                                            Protected methods 
	*																													*
	**********************************************************************************************************************/
	@Override
	protected void startMentorUpdate(boolean updateTopic)
	{
		// LOLLIPOP_MR1 is API 22, so API 23 and higher get the Material alert dialog theme and
		// older devices fall back to Holo.
		int resId = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) ? android.R.style.Theme_Material_Light_Dialog_Alert :
				    android.R.style.Theme_Holo_Light_Dialog;
	    Context context = new ContextThemeWrapper(this, resId);
		
	    // Show the chapters for the selected one
	    String[] chapIds = prismApp.getStandardNames();
	    // Parallel arrays of standard names and configured standards; the dialog reports the
	    // user's picks back through onChaptersSelected.
	    String[] chapValues = prismApp.getConfiguredStandards();
	    
	    ChapterUpdateDialog updDialog = new ChapterUpdateDialog(context, this, chapIds, chapValues, updateTopic);
	    updDialog.showUpdateDialog();
	}
	
	
    /**
     * Must run before searchTextView is used, because that view is found inside the inflated bar.
     */
    protected void initActionBarView()
    {
    	// Inflate this action dialog    	    	    	
		actionBarView = (MaxWidthLinearLayout) View.inflate(this, R.layout.glossary_cab_view, null);
		// Caps the bar at the app's maximum view width so it does not stretch across wide screens.
		actionBarView.setMaxWidth(DisplayDimens.maxViewWidth);
		
		// Initialize the search text view    	
		searchTextView = (StyledTextView) actionBarView.findViewById(R.id.searchTextId);
		// Turning off long click keeps the bar's text from starting its own selection inside the
		// action mode.
		searchTextView.setLongClickable(false);
		
		// Force the text to be black in color
		searchTextView.setTextColor(Color.BLACK);
		// Bounds the search label between the scaled minimum and maximum widths.
		searchTextView.setMinWidth(DisplayScale.searchMinWidth);
		searchTextView.setMaxWidth(DisplayScale.searchMaxWidth);
		
		// Initialize the controller as well
    	actionBarController = new GlossaryActionHandler(this, actionBarView, true);
    }
    
    
    /**
     * Restyles the label of the system action-mode close button, which the platform exposes only
     * through the resource id action_mode_close_button.
     */
    public void styleActionModeDoneButton()
    {
		// Get the close button view
		int identifier = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
		View doneButton = findViewById(identifier);
		// The view may be absent, for example when no action mode is shown.
		if(doneButton != null)
		{
			LinearLayout doneButtonView = (LinearLayout) doneButton;
			// The label is taken to be the second child, so at least two children are required
			// before it is cast and changed.
			if((doneButtonView.getChildCount() > 1) &&
					(doneButtonView.getChildAt(1) != null))
			{
    			// Update the label text
    			TextView doneButtonLabel = (TextView) doneButtonView.getChildAt(1);
    			doneButtonLabel.setText(R.string.actionModeDoneButtonLabelId);
    			doneButtonLabel.setTypeface(prismApp.getTypeface());
    			doneButtonLabel.setTextColor(Color.WHITE);
    			// The single-argument setTextSize uses scaled pixels, so this is 18sp.
    			doneButtonLabel.setTextSize(18);
			}
		}
    }
    
    
    /**
     * Reacts to the power key on release and then still passes the event to super, so normal
     * handling continues. A long press can also reach onKeyLongPress, which records the same
     * power-off event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Check for power key
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if(keyCode == KeyEvent.KEYCODE_POWER &&
			(action == KeyEvent.ACTION_UP))
		{
			// Treat it like a long press
			handlePowerKey();
		}
        
        return super.dispatchKeyEvent(event);
    }

	/**
	 * Does nothing when no action mode is active.
	 */
	protected void finishActionMode()
	{
		if(actionMode != null)
		{
			actionMode.finish();
		}
	}
	

	/**
	 * Hides the resume text only when it is currently shown; a layout without the view is ignored.
	 */
	public void hideResumeTopicText()
    {
    	// Hide it at topic selection barview
    	TextView tv = (TextView) findViewById(R.id.resumeTopicTextId);
    	if((tv != null) && (tv.getVisibility() == View.VISIBLE))
    	{
    		tv.setVisibility(View.GONE);	
    	}
    }
	

    /**
     * The pair is kept and logged only when the user backs out of the activity.
     */
    public void setUserAction(eUserActionType type, eUserActionState state)
    {
    	userActionType = type;
    	userActionState = state;
    }
	
	    
	public void showResumeTopicText(boolean specialSession)
	{
    	// Show it at topic selection barview
    	TextView tv = (TextView) findViewById(R.id.resumeTopicTextId);
    	if(tv != null)
    	{
    		tv.setTypeface(prismApp.getTypeface());
    		// The size is given in points from the app's font setting, not in scaled pixels.
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, prismApp.getFontSize());
    		tv.setTextColor(Color.WHITE);
    		// A special session shows its own start message; otherwise the chapter loading message
    		// is shown.
    		int strId = (specialSession) ? R.string.specialSessionStartStrId : R.string.chapterLoadingStrId;
    		tv.setText(strId);
    		tv.setVisibility(View.VISIBLE);
    	}
	}
	
	
	public void setActivityTitleVisible(boolean b)
	{
		setViewVisible(b, R.id.activity_title_view);
	}
	
	public void switchToEzMentor()
	{
		// Only when the app allows switching back is EzMentor launched by its app code; otherwise
		// the call does nothing.
		if(prismApp.isSwitchBackAllowed())
		{
			// Switch to the calling program
			PrismDebugUnit.logDebugForced(baseDebugOption, "switchToCaller", "Switching back to EzMentor", true);
			EzAppRelatedUtils.startAppForCode(this, eEzAppCodes.EzMentor, null);
		}
	}
	
	
	/*********************************************************************************************************************
	*																													*
	****                                      Overridden or callback methods
	*																													*
	**********************************************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String msg = "requestCode=" + requestCode + ", resultCode=" + resultCode;
		PrismDebugUnit.logDebug(baseDebugOption, "onActivityResult", msg);
		
		// Check request code
		switch(requestCode)
		{
			// Both install request codes go to onInstallResult with the current sync list and skip
			// super; every other code is passed on to super.
			case 100020:
			case 100030:
			{
				onInstallResult(requestCode, resultCode, data, prismApp.getSyncList(false));
			}
			break;
			
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * The title is hidden for as long as the action mode runs.
	 */
	@Override
	public void onActionModeChanged(boolean started, ActionMode mode)
	{
		setActivityTitleVisible(!started);
		
		// Style the Done button once the action mode has started
		if(started)
		{
			actionMode = mode;
			// Message 1025 is handled in onCreate's handler; the 100 ms delay gives the close
			// button time to be laid out before styleActionModeDoneButton looks it up.
			handler.sendEmptyMessageDelayed(1025, 100);
		}
		else
		{
			actionMode = null;
		}
	}
	

	/**
	 * Refreshes the bar with the raw search text, without the TTS processing that getCustomView
	 * applies. searchTextView is set whenever actionBarView is non-null, because both are assigned
	 * in initActionBarView.
	 */
	@Override
    public void onActionModeRequested()
	{
    	// Show the search text in the search view
    	if((searchText != null) && !searchText.isEmpty() &&
    		(actionBarView != null))
    	{
	    	// Apply the modified text
    		searchTextView.setText(searchText);
	    	refreshSearchView();
    	}
    }
    
	
	@Override
    public void onBackPressed()
    {
		// Pending user actions are flushed first, even when the press only closes a popup.
		PrismUserActionLogs.flushUserActions();
		
		// If a popup was open, this press only dismisses it; otherwise the activity ends and the
		// stored user action is logged.
		if(!dismissPopup())
		{
			PrismDebugUnit.logDebug(baseDebugOption, "onBackPressed", "End of activity by user: " + getClass().getName());

			if(userActionType != null)
				PrismUserActionLogs.logUserAction(userActionType, userActionState);
			
			super.onBackPressed();
		}
    }
    
    
	/**
	 * Returns null when there has never been search text, because the bar is then never inflated.
	 * Any exception is logged and whatever bar exists is still returned.
	 */
	@Override
	public View getCustomView()
	{
    	try
    	{
	    	if((searchText != null) && (!searchText.isEmpty()))
	    	{
	    		if(actionBarView == null)
		    	{
		    		initActionBarView();
		    	}
	
		    	// Check if the TTS settings to modify the text
	    		String ttsInput = EzAppTtsHelper.processTextForTts(searchText, true, ttsLocale);   		
		    	// The label shows the text after EzAppTtsHelper processes it for the stored TTS
		    	// locale, not the raw selection.
		    	searchTextView.setText(ttsInput);
		    	
		    	// Refresh the search view
		    	refreshSearchView();
	    	}
    	}    	    	
    	catch (Exception e)
    	{
    		PrismDebugUnit.logDebugError(baseDebugOption, "setCustomActionModeBarView", e.getMessage(), e);
    	}
    	
		return actionBarView;
	}


	/**
	 * Every subclass passes through here, so prismApp is set from the first activity created and
	 * reused by all later ones.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        PrismDebugUnit.logDebug(baseDebugOption, "onCreate", "Creating activity " + getClass().getName());
        super.onCreate(savedInstanceState);
        
        // Initialize some data members 
        if(prismApp == null)
        {
        	// The cast assumes the application class is EzPrismApp.
        	prismApp = (EzPrismApp) getApplication();
        }	
        
        // Flush any old data
        PrismUserActionLogs.flushUserActions();
        
        // Initialize the handler
        handler = new Handler()
        {
			@Override
            public void handleMessage(Message msg) 
            {
				// Only message 1025, sent when an action mode starts, is acted on; other messages
				// go straight to the default handling.
				switch(msg.what)
				{
					case 1025:		// Action mode started
						styleActionModeDoneButton();
						break;
				}
                super.handleMessage(msg);
            }
		};
	}
	
	
	/**
	 * Power key long presses get the same end-of-app logging as the key release in
	 * dispatchKeyEvent.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// Check if it is power key press
		if(keyCode == KeyEvent.KEYCODE_POWER)
		{
			handlePowerKey();
		}
		
		return super.onKeyLongPress(keyCode, event);
	}
	

	@Override
	public void onStop()
	{
        PrismDebugUnit.logDebug(baseDebugOption, "onStop", "Stopping activity: " + getClass().getName());
	    super.onStop();
	}
	
	
	/**
	 * The stored search fields are replaced when the new selection text is non-empty, or when it
	 * comes from the same anchor as before. For example, an empty selection from view A after text
	 * chosen in view B keeps B's text. An empty selection from B itself clears it.
	 */
	@Override
	public void onSelectionChanged2(View anchorView, int selStart, int selEnd, String actionText, String searchTxt, boolean wordFilter, String whichText, String locale)
	{
		if(!searchTxt.isEmpty() ||
				(anchorView == searchAnchorView))
		{
			searchLabel = actionText;
			searchText = searchTxt;
			searchFlag = wordFilter;
			searchSubtitle = whichText;
			ttsLocale = locale;
			searchAnchorView = anchorView;
		}
	}
	
	
	/*********************************************************************************************************************
	*																													*
	****                                        Overridden EzAppUpdateActivity methods
	*																													*
	**********************************************************************************************************************/
	@Override
	protected boolean showUpdateOption()
	{
		// Child classes may have their own display overriding logic
		return isFeatureEnabled();
	}


	/**
	 * Also hidden while the server is blocked, whatever isFeatureEnabled returns.
	 */
	@Override
	protected boolean showPrivacyPolicyOption()
	{
		// Child classes may have their own display overriding logic
		// Also, dependent on server data availability
		return (!prismApp.isServerBlocked() && isFeatureEnabled());
	}


	@Override
	protected boolean showUsageReportOption()
	{
		// Child classes may have their own display overriding logic
		return isFeatureEnabled();
	}

	
	@Override
	protected boolean isMentorUpdateEnabled()
	{
		// Requires mentor access not to be blocked as well as the feature flag.
		return !prismApp.isMentorBlocked() && isFeatureEnabled();
	}


	@Override
	protected boolean isServerUpdateEnabled()
	{
		// Requires the server not to be blocked as well as the feature flag.
		return !prismApp.isServerBlocked() && isFeatureEnabled();
	}


	@Override
	protected int getOptionsThemeResId()
	{
		// Tablets get -1 instead of the phone popup menu style.
		return (prismApp.isTabletDevice()) ? -1 : R.style.PopupMenuForPhoneStyle;
	}


	@Override
	protected String getUpdateAction()
	{
		return "com.taldetia.ezprism.scskkamkt.EZPRISM_UPDATE";
	}


	@Override
	protected void showUsageReport()
	{
		// Any open popup is closed before the chart viewer is launched by its intent action.
		dismissPopup();
		
		// Show the report
		Intent i = new Intent("com.taldetia.ezprism.scskkamkt.EZPRISM_DATA_CHART_VIEWER");
		startActivity(i);
	}


	@Override
	protected int getTitleIconResId()
	{
   		return R.drawable.logo;
	}


	@Override
	protected void showAbout()
	{
		// Passes the app version and shared typeface to the framework's About dialog.
		super.showAboutDialog(prismApp.getAppVersion(), prismApp.getTypeface());
	}
}
