/*
 * Supplies a base activity that builds the about dialog, starts app updates and installs the apks
 * an update reports as missing. An update menu choice either asks for confirmation or goes
 * straight to startMentorUpdate. A confirmed choice reaches onConfirmationResult, which starts the
 * update activity under request code 100020. The result of that activity is handed to
 * onInstallResult, which stores the apk list and installs it one entry at a time from the last
 * index down, each install coming back under request code 100030 before the next begins. The
 * fields apkList, apkIndex and installRetryCount carry this progress between calls, and the about
 * dialog also hosts a brightness seek bar whose change listener is this activity.
 */
package com.taldetia.ezappframework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldetia.eTutor.common.ezmentorutils.EzMentorPackageFactory.ContentEntry;
import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.eTutor.commonmin.utils.EzAppsCommonConstants.eEzAppCodes;
import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.customwidgets.CustomListView;
import com.taldetia.ezappframework.customwidgets.CustomPopupWindow;
import com.taldetia.ezappframework.customwidgets.MultiColorTextView;
import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezappframework.updater.DisplayDimens;
import com.taldetia.ezappframework.util.ColorConstants;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * Base activity with the about dialog, app update and apk install handling. 
 * 
 */
abstract public class EzAppUpdateActivity extends BaseActivity 
										 implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Debug tag passed to every log and exception call in this class.
	 */
	static final public EzAppLibraryDebugUnit.eDebugOptionInClass debugOption4 = EzAppLibraryDebugUnit.eDebugOptionInClass.EzAppsBaseActivity;
	
	/**
	 * To handle dismiss for popups
	 *
	 */
	protected class DismissHandler implements PopupWindow.OnDismissListener
	{
		/**
		 * The default -1 matches no case in onDismiss, so a handler built with another code does
		 * nothing on dismissal.
		 */
		private int dismissAction = -1;
		public DismissHandler (int action)
		{ dismissAction = action; }
	
		@Override
		public void onDismiss ()
		{ 
			// Only 1001 and 1002 act; showAboutDialog passes 1001, so closing the about dialog by
			// any means runs dismissPopup.
			switch (dismissAction)
			{
				case 1001 :			// Dismiss the popup.
				{
					dismissPopup (); break;
				}
				case 1002 :			// Dialog cancelled.
				{
					onDialogCancelled(); break;
				}
			}
		} // onDismiss ()
	} // class DismissHandler
	

	/** Info views of the about dialog, styled alike.
	 */
	final static private int infoViewIds[] =
	{
		ViewIds.schoolNameLabelId, 
		ViewIds.schoolNameId, 
		ViewIds.deviceIndexLabelId, 
		ViewIds.deviceIndexId,
		ViewIds.deviceSerialNumLabelId,
		ViewIds.deviceSerialNumId,
		ViewIds.licenseValidityLabelId,
		ViewIds.licenseValidityId,
		ViewIds.batteryStatusLabelId,
		ViewIds.batteryStatusId
	};
	
	/**
	 * Number of seek bar steps the 0 to 255 brightness range is split into; both conversions below
	 * and the seek bar maximum use it.
	 */
	final private int screenBrightnessSteps = 10;

	/**
	 * Maps the system brightness to the nearest step: a brightness of 128 gives 10 * 128 / 255 =
	 * 5.02, rounded to 5. If the setting cannot be read as a number, the default 0 gives step 0.
	 */
	private int currentBrightnessStep ()
	{
		 // Get system current brightness
		float screenBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0);
		float fStep = screenBrightnessSteps * screenBrightness / 255;
		
		EzAppLibraryDebugUnit.logMessage(debugOption4, "getScreenBrightness", 
									"Current Brightness = " + screenBrightness + " fStep = " + fStep);

		return Math.round(fStep);
	} // currentBrightnessStep ()
	
	/**
	 * Inverse of currentBrightnessStep: step 5 gives 255 * 5 / 10 = 127.5, which rounds to 128,
	 * and step 10 gives 255. The float cast keeps the fraction until Math.round.
	 */
	private int brightnessFromStep (int iStep) 
	{
		float fBrightness = (float)(255 * iStep) / screenBrightnessSteps;
		
		EzAppLibraryDebugUnit.logMessage(debugOption4, "getScreenBrightness", 
									"New Brightness = " + fBrightness + " Step = " + iStep);
		
		return Math.round(fBrightness);
	} // brightnessFromStep ()
	
	/**
	 * Only progress changes matter, so touch start and stop are ignored.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
	
	/**
	 * Other apps are offered only while the device manager is not active.
	 */
	@Override
	protected boolean showTaldetiaApps ()
	{ return(! app.isDeviceManagerActive ()); }

	@Override
	protected boolean isDemoEnabled ()
	{ return(false); }

	
	/**
	 * Resolves the string resource and hands it to setupTitleBar as the title text for rootView.
	 */
	public void setTextById (View rootView, int strResId) 
	{ setupTitleBar (rootView, getText(strResId).toString());  }
	
	/**
	 * Hook run by DismissHandler for action 1002; empty here so subclasses may override it.
	 */
	protected void onDialogCancelled()
	{}
	
	/**
	 * Wires the listeners and background, then hands the items and text styles to the list. A null
	 * click listener leaves any existing one in place, while a null long-click listener turns long
	 * clicks off. A background id of 0 keeps the current background.
	 */
	protected void setupListView (CustomListView listView, int listBgResId, ArrayList<CustomListView.ListItem> itemList, 
						int defaultTextSize, int defaultTextColor, boolean hasDividers, 
						int strongTextSize, int strongTextColor, int smallTextSize, int smallTextColor, 
						AdapterView.OnItemClickListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener)
	{
		if (itemClickListener != null)
			listView.setOnItemClickListener(itemClickListener);
		
		if (itemLongClickListener == null)
			listView.setLongClickable (false);			// Having no long click handler implies no long clicks.
		else
			listView.setOnItemLongClickListener(itemLongClickListener);
		
		if (listBgResId != 0)
		{ listView.setBackgroundResource(listBgResId);  }
		
		listView.setItems(itemList, defaultTextSize, defaultTextColor, hasDividers, 
											strongTextSize, strongTextColor, smallTextSize, smallTextColor);
	} // setupListView ()

	/**
	 * Starts or stops the lock task mode on Android 5.1 when the device manager is active.
	 * @param bLock
	 */
	protected void setLockTask (boolean bLock)
	{
		// Acts only when the device manager is active and the platform is exactly API level 22;
		// other versions skip both branches. Errors are only logged, and a Throwable that is not
		// an Exception is wrapped so the logger still gets an Exception.
		try
		{
			if (app.isDeviceManagerActive () &&
			    Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)	// 5.1
			{
				if (bLock)
				{ 
					// Lock task is not started when already locked or when the skip flag is set.
					if ((! EzAppRelatedUtils.isInLockTaskMode(this)) &&
						(! EzAppRelatedUtils.isSkipFlagSet ()))
					{ startLockTask (); }
				}
				else
				{ 
					if (EzAppRelatedUtils.isInLockTaskMode(this))
					{ stopLockTask (); }
				}
			}
		}
		catch (Exception err)
		{ EzAppLibraryDebugUnit.logException(debugOption4, "lockTask", 
					                         "lockTask Failed : bLock = " + bLock + "\n" + err.getMessage(), err); }
		catch (Throwable err)
		{ EzAppLibraryDebugUnit.logException(debugOption4, "lockTask", 
					                         "lockTask Failed : bLock = " + bLock + "\n" + err.getMessage(), new Exception ((err))); }
	} // setLockTask ()
	
	
//************************************** Application Install / Update **********************************************//

    /**
     * List of app to install or update.
     */
    private ArrayList<ContentEntry> apkList = null;
    
    /**
     * Index for the next apk to install.
     */
    private int apkIndex = 0;
    
    /**
     * No of times an apk installation is retried.
     */
    private int installRetryCount = 0;
    
    /**
	 * 
	 */
	protected void startMentorUpdate (boolean fromMentorWifiNw)
	{}
	
	/**
	 * 
	 */
	protected String getUpdateAction ()
	{ return(null); }
	
	/**
	 * Asks for confirmation of the chosen update, or starts the update from mentor.
	 */
	protected void onUpdateMenuChoice (int menuId)
	{ 
		// With the device manager active every update choice is confirmed first, and the action
		// code picked here decides in onConfirmationResult which update flags are set. Otherwise a
		// server update is confirmed with 100013 if allowed, else the mentor update starts at
		// once, told whether the mentor network was chosen.
		if (app.isDeviceManagerActive ())
		{
			int confirmActionCode = 100013;			// Update from server.
			
			// The mentor network item gets 100011; any id other than mentor network or server gets
			// 100012, and onMenuItemClick only passes the hotspot id in that case.
			if (menuId == ViewIds.update_using_mentor_nw_menu_id)
			{ confirmActionCode = 100011; }
			else
			if (menuId != ViewIds.update_from_server_menu_id)
			{ confirmActionCode = 100012; }			// Update using mentor as hotspot.
			
			// Only the hotspot choice gets its own title; the other two use the plain update
			// title.
			showConfirmationWithResId(getRootView2(), 
					(menuId == ViewIds.update_using_mentor_as_hotspot_menu_id) ? 
							AppStringResourceIds.updateUsingHotspotStrId : AppStringResourceIds.updateStrId,
					AppStringResourceIds.ezAppUpdateFullConfirmStrId, confirmActionCode);
		}
		else
		if (app.isServerUpdateAllowed ())
		{ showConfirmationWithResId(getRootView2(), AppStringResourceIds.updateStrId, 
					AppStringResourceIds.ezAppUpdateFullConfirmStrId, 100013); }
		else
		{ startMentorUpdate (menuId == ViewIds.update_using_mentor_nw_menu_id); }
	} // onUpdateMenuChoice ()
	
	/**
	 * 
	 * @return
	 */
	protected boolean isMentorUpdateEnabled ()
	{ return(false); }
	
	/**
	 * 
	 * @return
	 */
	protected boolean isHotspotUpdateEnabled ()
	{ return(false); }
	
	/**
	 * 
	 * @return
	 */
	protected boolean isServerUpdateEnabled ()
	{ return(false); }
	
	/**
	 * Shows only the enabled update options.
	 */
	@Override
	protected void addUpdateOptions (Menu moreActionsMenu)
	{
		// Each update item is shown only when its matching hook returns true; all three hooks
		// return false here, so a subclass must override them to show any option.
		moreActionsMenu.findItem(ViewIds.update_using_mentor_nw_menu_id).setVisible(isMentorUpdateEnabled ());
		moreActionsMenu.findItem(ViewIds.update_using_mentor_as_hotspot_menu_id).setVisible(isHotspotUpdateEnabled ());
		moreActionsMenu.findItem(ViewIds.update_from_server_menu_id).setVisible(isServerUpdateEnabled ());
	} // addUpdateOptions ()
	
	/**
	 * 
	 * @param menuItem
	 * @return
	 */
	@Override
	public boolean onMenuItemClick (MenuItem menuItem) 
	{
		// Returns true for the usage report and the three update items; any other item goes to the
		// parent, whose answer is returned.
		int menuId = menuItem.getItemId();
		
		if (menuId == ViewIds.usage_report_menu_id) 
		{ showUsageReport (); }
		else
		if (menuId == ViewIds.update_using_mentor_nw_menu_id || 
			menuId == ViewIds.update_using_mentor_as_hotspot_menu_id || 
			menuId == ViewIds.update_from_server_menu_id)
		{ onUpdateMenuChoice (menuId); }
		else
		{ return(super.onMenuItemClick(menuItem)); }
		
		return(true);
	} // onMenuItemClick ()

	/**
	 * 
	 */
	protected void showUsageReport ()
	{}
	
	public void setViewVisible (boolean isToBeVisible, int nViewId)
	{
		// A missing view is ignored; hiding uses INVISIBLE, so the view still takes up its space
		// in the layout.
		View viewObj = findViewById(nViewId);
		if (viewObj != null)
		{ viewObj.setVisibility((isToBeVisible) ? View.VISIBLE : View.INVISIBLE); }
	}
	
	/**
	 * About dialog.
	 */
	protected void showAboutDialog (String strVersion, Typeface ezageFontTypeFace)
	{
		// With the device manager active the dialog takes the long form, sized to the page and
		// content height; otherwise it is the short, wrapped form.
		boolean longText = app.isDeviceManagerActive ();
		boolean isDeviceSupported = app.isDeviceSupported ();
		View aboutDialogView = View.inflate(this, LayoutIds.about_dialog, null);
	
		// Supported devices get text size 14, others 10, for the title, the body and every info
		// view.
		styleTextView (aboutDialogView, ViewIds.aboutDialogTitleId, 
					(isDeviceSupported) ? 14 : 10, 
					Color.BLACK, ezageFontTypeFace, false);
		TextView titleText = (TextView) aboutDialogView.findViewById(ViewIds.aboutDialogTitleId);
		titleText.setText(getText(AppStringResourceIds.app_name).toString() + " " + 
		                  String.format(getText(AppStringResourceIds.app_versionStrId).toString(), strVersion));
			    
		styleTextView (aboutDialogView, ViewIds.aboutDialogTextId, 		    
					 (isDeviceSupported) ? 14 : 10,
					 ColorConstants.colorDarkRed, ezageFontTypeFace, false);
	
		for (int i = 0; i < infoViewIds.length; i++)
		{
			styleTextView (aboutDialogView, infoViewIds[i], (isDeviceSupported) ? 14 : 10, 
						Color.BLACK, ezageFontTypeFace, false);
		}
	        // The value 1020 matches the case in onClick that dismisses the popup.
	        findImageButtonIn (aboutDialogView,
	                          ViewIds.aboutCloseButtonId, 1020, this, true);
		
		/** Pop up window
		 */
	    int width = DisplayDimens.pageWidth, height = DisplayDimens.contentHeight;
	    
		// The short form uses wideWidth, falling back to the full parent width when the screen is
		// narrower, and its height wraps the content; e.g. a wideWidth above screenWidth gives
		// MATCH_PARENT.
		if (! longText)
		{ 
			width = DisplayDimens.wideWidth;
			if (DisplayDimens.screenWidth < width)
			{ width = ViewGroup.LayoutParams.MATCH_PARENT; }

			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	
	        // The popup is shown before its rows are filled in, so the steps below change views
	        // that are already on screen.
	        popupWindow = new CustomPopupWindow (getApplicationContext(), aboutDialogView, width, height, true, true);
	        popupWindow.setBackgroundResource(this, DrawableIds.about_dialog_bgnd);
	        // Closing the popup by any means runs dismissPopup through DismissHandler.
	        popupWindow.setOnDismissListener(new DismissHandler(1001));
	        popupWindow.showAtLocation(getRootView2(), Gravity.CENTER, 
	    		                   0, DisplayDimens.headerPadding);
		
	    /** Dialog contents.
	     */
	    String strNoInformationText = null;
	    View containerLayout = aboutDialogView.findViewById(ViewIds.containerLayoutId);
	    
	    // Mentor mode shows the app type and default build in green in the school name and device
	    // index rows; a null value leaves that row's layout text. Outside mentor mode both rows
	    // and their labels are set GONE, taking no space.
	    if (app.isMentorMode())
	    {
	        strNoInformationText = app.getAppType();
	        if (strNoInformationText != null)
	        {
	        	TextView schoolNameView = (TextView) aboutDialogView.findViewById(ViewIds.schoolNameId);
		    	schoolNameView.setText(strNoInformationText);
		        schoolNameView.setTextColor(ColorConstants.colorGreen);
	        }

	        strNoInformationText = app.getDefaultBuild();
	        if (strNoInformationText != null)
	        {
	        	TextView indexView = (TextView) aboutDialogView.findViewById(ViewIds.deviceIndexId);
		        indexView.setText(strNoInformationText);
		        indexView.setTextColor(ColorConstants.colorGreen);
	        }
	    }
	    else
	    {
	    	containerLayout.findViewById(ViewIds.schoolNameLabelId).setVisibility(View.GONE);
	    	containerLayout.findViewById(ViewIds.schoolNameId).setVisibility(View.GONE);
	    	
	    	containerLayout.findViewById(ViewIds.deviceIndexLabelId).setVisibility(View.GONE);
	    	containerLayout.findViewById(ViewIds.deviceIndexId).setVisibility(View.GONE);
	    }
		    
		// License, battery and brightness rows appear only for the long form on a tablet.
		if (longText && DeviceInfo.isTablet ())
		{
			MultiColorTextView licenseValidityView = (MultiColorTextView) aboutDialogView.findViewById(ViewIds.licenseValidityId);
	        int nWhite = ColorConstants.colorBlack, nGreen = ColorConstants.colorGreen;
	        
		        /** License validity
		         */
			String strCurrentDate = DateUtils.formatToday ("yyyy-MM-dd HH:mm:ss");
		        
		    // The license text is built by appending: the default version if there is one, then a
		    // label and today's date.
		    strNoInformationText = app.getDefaultVersion ();
		    if (strNoInformationText != null)
		    { licenseValidityView.appendColoredText(strNoInformationText, nGreen, false); }

			licenseValidityView.appendColoredText("   Current date : ", nWhite, false);
			licenseValidityView.appendColoredText(strCurrentDate, nGreen, true);
	
		    int batteryLevel = app.getDeviceStatus();
	    	// A negative level is shown as 0%, which also falls under the red threshold below.
	    	if (batteryLevel < 0)		// Not available.
	    	{ batteryLevel = 0; }
	    	
		    TextView batteryText = (TextView) aboutDialogView.findViewById(ViewIds.batteryStatusId);
		    batteryText.setText(String.valueOf(batteryLevel) + "%");
		    // Levels under 20 show red: 19% is red, 20% is green.
		    batteryText.setTextColor(((batteryLevel < 20) ? Color.RED : ColorConstants.colorGreen));
	
		    SeekBar brightnessSeekBar = (SeekBar) aboutDialogView.findViewById(ViewIds.brightnessId);
		    // The bar spans steps 0 to 10, the same range the conversions use.
		    brightnessSeekBar.setMax(screenBrightnessSteps);
		    brightnessSeekBar.setProgress(currentBrightnessStep());
		    // The listener is attached after setProgress, so showing the dialog does not write the
		    // read value back to the system setting.
		    brightnessSeekBar.setOnSeekBarChangeListener(this);
		}
		else
		{
	    	// The battery row is hidden through its whole layout rather than by label and value.
	    	containerLayout.findViewById(ViewIds.licenseValidityLabelId).setVisibility(View.GONE);
	    	containerLayout.findViewById(ViewIds.licenseValidityId).setVisibility(View.GONE);
	    	
	    	containerLayout.findViewById(ViewIds.batteryStatusLayoutId).setVisibility(View.GONE);
		}
	        
	    /** Device Id
	     */
		strNoInformationText = app.getDeviceIdentifier ();
	    // Without a device identifier the serial number view keeps its layout text. With one, a
	    // backup path is appended in parentheses, so id "A1" and path "/b" show as "A1 (/b)".
	    if (strNoInformationText != null)
	    {
	    	TextView identifierText = (TextView) aboutDialogView.findViewById(ViewIds.deviceSerialNumId);
	        identifierText.setTextColor(ColorConstants.colorGreen);
	
		     /** Show backup path if available.
		      */
		    String strBackupPath = app.getBackupPath ();
		    if (strBackupPath != null)
		    { strNoInformationText += " (" + strBackupPath + ")"; }
		        
		    identifierText.setText(strNoInformationText);
		}
	} // showAboutDialog ()
	
	/**
	 * Starts an activity for the action with no extras.
	 */
	protected void startActivityAction (String strAction)
	{ startActivityWithExtras (strAction, null); }
	
	/**
	 * 
	 * @param strAction
	 * @param extrasBundle
	 */
	protected void startActivityWithExtras (String strAction, Bundle extrasBundle)
	{
		Intent startIntent = new Intent (strAction);
		// A null bundle leaves the intent carrying only the action.
		if (extrasBundle != null)
		{ startIntent.putExtras(extrasBundle); }
		
		startActivity(startIntent);
	} // startActivityWithExtras ()
	
	protected void startActivityForResultAction (String strAction, int requestCode)
	{ startActivityForResultWithExtras (strAction, requestCode, null); }
	
	/**
	 * 
	 * @param strAction
	 * @param requestCode
	 * @param extrasBundle
	 */
	protected void startActivityForResultWithExtras (String strAction, int requestCode, Bundle extrasBundle)
	{
		Intent startIntent = new Intent (strAction);
		if (extrasBundle != null)
		{ startIntent.putExtras(extrasBundle); }
		
		startActivityForResult(startIntent, requestCode);
	} // startActivityForResultWithExtras ()
	

    /**
     * 
     */
    protected void startUpdate (boolean isUpdatePartialFromMentorNw, 
									boolean updateFromServer, boolean useHotspot)
    { startUpdateWithUser (isUpdatePartialFromMentorNw, updateFromServer, useHotspot, null, null); }
    
    /**
     * Builds the update intent from the subclass's action and starts it under 100020, whose result
     * onInstallResult handles. The first flag is stored under the UPDATE_FORCE_FULL extra.
     */
    protected void startUpdateWithUser (boolean isUpdatePartialFromMentorNw, 
			boolean updateFromServer, boolean useHotspot, String mirrorUserId, String mirrorPassword)
    {
    	String updateActionStr = getUpdateAction ();
    	Intent updateIntent = new Intent(updateActionStr);
    	
    	updateIntent.putExtra("UPDATE_FORCE_FULL", isUpdatePartialFromMentorNw);
    	updateIntent.putExtra("UPDATE_FROM_SERVER", updateFromServer);
    	updateIntent.putExtra("UPDATE_USING_HOTSPOT", useHotspot);

    	// Mirror credentials are added only when both are given; startUpdate passes null for both.
    	if (mirrorUserId != null && mirrorPassword != null) {
    		updateIntent.putExtra("EZ_MIRROR_USER_ID",mirrorUserId);
    		updateIntent.putExtra("EZ_MIRROR_USER_PASSWORD", mirrorPassword);
    	}

    	startActivityForResult (updateIntent, 100020);
    } // startUpdate ()
	
    /**
     * Starts the confirmed update, or opens the play store for the app.
     */
    @Override
	public void onConfirmationResult (boolean okAction, int actionCode)
	{
		// Any answer to the three update confirmations starts an update: the answer becomes the
		// first flag, 100013 selects the server and 100012 the hotspot. E.g. OK on 100012 gives
		// the flags true, false, true.
		if (actionCode == 100011 ||
			actionCode == 100012 || 
			actionCode == 100013)
		{ 
			startUpdate (okAction, actionCode == 100013,
									actionCode == 100012); }
		else
		if (actionCode == 100010)
		{ 
			// For 100010 only an OK opens the store page of this app's package; a refusal does
			// nothing.
			if (okAction)
			{
				EzAppRelatedUtils.openPlayStore(this, app.getAppCode().getPackageName ());
			}
		} // if (actionCode == 100010)
		else
		{ super.onConfirmationResult(okAction, actionCode); }
	} // onConfirmationResult ()

    /**
	 * Start installing the next apk in list.
	 */
    private void startNextInstall ()
    {
		// Installs the entry at apkIndex, so apkList and apkIndex must be set first. The install
		// flag is raised before the request, whose result comes back under 100030.
		ContentEntry nextApp = apkList.get(apkIndex);
		EzAppLibraryDebugUnit.logMessage(debugOption4, "startAppInstallation", nextApp.getName ());
		
		setInstallState (true);
		EzAppRelatedUtils.installApk(this, nextApp.getValue(), nextApp.getName(), 100030);
	} // startNextInstall ()

    /**
     * Handles the list of apks from the update and the result of each apk install.
     * @param requestCode
     * @param resultCode
     * @param data
     * @param missingAppList
     */
    protected void onInstallResult (int requestCode, int resultCode, Intent data, ArrayList<ContentEntry> missingAppList)
    {
    	try
    	{
			if (requestCode == 100020)
			{
				// The list is stored before it is checked; the nothing-to-install path below
				// resets it to null.
				apkList = missingAppList;
			
				     /** Make sure there is something to install.
				      */
				if (resultCode == Activity.RESULT_OK && missingAppList != null && missingAppList.size() > 0)
				{
					String strAppsToInstall = "List of apk received :::\n";
					for (int i = 0; i < apkList.size(); i++)
					{
						ContentEntry nextApp = apkList.get(i); 
						strAppsToInstall += (i + " :: " + nextApp.getName() + "\n"); 
					}
					EzAppLibraryDebugUnit.logMessage(debugOption4, "processAppInstallRequest", strAppsToInstall);
				
					     /** Start the first install, from the last in list.
					      */
					apkIndex = apkList.size() - 1;
					installRetryCount = 0;
					// Entries are installed from the last index down to 0; with three entries the
					// order is 2, 1, 0.
					startNextInstall ();
				} // if (apps_to_install installed.size() > 0)
				else
				{
					// With nothing to install, the message comes from UPDATE_COMPLETE_STATUS,
					// falling back to the completed text when data or the extra is absent.
					int updateCompleteInfoStrResId = (data != null) ? 
							data.getIntExtra("UPDATE_COMPLETE_STATUS", AppStringResourceIds.updateCompletedStrId) : 
							AppStringResourceIds.updateCompletedStrId;
					
					apkList = null;
					apkIndex = 0;
					installRetryCount = 0;
					
					// A restart request starts the update again with the flags it carries, each
					// defaulting to false.
					if (data != null && data.getBooleanExtra("RESTART_UPDATE_PROCESS", false))
					{ startUpdate (data.getBooleanExtra("UPDATE_FORCE_FULL", false), 
									data.getBooleanExtra("UPDATE_FROM_SERVER", false),
									data.getBooleanExtra("UPDATE_USING_HOTSPOT", false)); }
					else
					if (! app.isDeviceManagerActive() && 
						updateCompleteInfoStrResId == AppStringResourceIds.appReinstallTextId)
					{
						// Outside device manager mode a reinstall status becomes an offer to open
						// the store, answered as 100010.
						showConfirmationWithResId(getRootView2(), AppStringResourceIds.app_name, 
								AppStringResourceIds.updateAppFromPlayStoreStrId,
								100010);
					}
					else
					{
						// Reports the final status, then lowers the install flag.
						showConfirmationWithResId(getRootView2(), 
			    				AppStringResourceIds.updateStrId,
			    				updateCompleteInfoStrResId, -1);
						
						setInstallState(false);
					} 
				} // if (apps installed.size() <= 0)
			} // if (requestCode == 100020)
			else
			{
				if (requestCode == 100030)
				{
					// The result belongs to the entry still at apkIndex, which only moves once
					// this install is judged done.
					ContentEntry nextApp = apkList.get(apkIndex);
					String sPath = nextApp.getValue ();
				
						/** Make sure the apk is installed.
						 */
					long lLastInstalled = EzAppRelatedUtils.getAppUpdateTime(this, sPath);
					// An install counts as done when the app's update time is within 300000 ms,
					// five minutes, of now; an update six minutes ago is not done.
					boolean bInstallDone = ((DateUtils.currentTimeMillis() - lLastInstalled) <= 300000L);
	
					// Installed entries whose flag is set are launched. A failed entry is retried:
					// the counter is compared before it increments, so after 10 retries, 11
					// attempts in all, the entry is treated as done and skipped.
					if (bInstallDone)
					{
						if (nextApp.isFlag ())
						{ EzAppRelatedUtils.startApp (this, sPath); }
					}
					else
						/** Retry shortly.
						 */
					if (installRetryCount++ < 10)
					{ startNextInstall (); }
					else
					{ bInstallDone = true; }		// Leave it.
					
					// A finished or abandoned entry moves the index down and resets the retries;
					// after index 0 the install flag is lowered.
					if (bInstallDone)
					{
						if (apkIndex > 0)
						{
							apkIndex--;
							installRetryCount = 0;
							startNextInstall ();
						}
						else
						{ setInstallState (false); }
					} // if (bInstallDone)
				} // if (requestCode == 100030)
			} // if (requestCode != 100020)
		}
		catch (Exception listErr)
		{ 
			// Any error, such as a 100030 result with no list or with an index out of range, is
			// logged and lowers the install flag.
			EzAppLibraryDebugUnit.logException(debugOption4, "processAppInstallRequest", listErr.getMessage(), listErr);
			setInstallState (false);
		}
	} // onInstallResult ()
		
    /**
     * 
     */
    private void setInstallState (boolean bIsInstallInProgress)
    { EzAppRelatedUtils.setInstallFlag(bIsInstallInProgress); }
    
    /**
     * Installs the apk of the given app from the given directory.
     * @param appCode
     * @param appDirectoryPath
     */
    protected void installSpecificApplication (eEzAppCodes appCode, String appDirectoryPath)
    {
    	try
    	{
            // The apk is looked for in the given directory under the app code's file name; if that
            // is not a regular file nothing is installed.
            File apkFile = new File (appDirectoryPath, appCode.getApkFileName());
    	
            if (apkFile.isFile()) {
            	apkList = new ArrayList<ContentEntry>();
            	// A one-entry list replaces any pending one, and the install starts at index 0.
            	apkList.add(new ContentEntry (apkFile.getAbsolutePath(), appCode.getPackageName(), true));
            	
            	apkIndex = 0;
        		installRetryCount = 0;
        		startNextInstall ();
            }
		}
		catch (Exception listErr)
		{ EzAppLibraryDebugUnit.logException(debugOption4, "InstallSpecificApplication", listErr.getMessage(), listErr); }
	} // installSpecificApplication ()

    /**
     * 
     * @return
     */
    protected boolean checkLocationPermission ()
    {
    	// Returns true unless the application is a BaseApplication lacking the needed permissions;
    	// then it shows a toast, opens this app's details settings and returns false.
    	boolean bOk = true;
    	
		if (app instanceof BaseApplication)
		{
			BaseApplication baseApp = (BaseApplication) app;
			if (! baseApp.hasEzMktPermissions())
			{
				app.showToast(AppStringResourceIds.locationPermNeededStrId, true);
				startActivity(baseApp.createPackageSettingsIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
				bOk = false;
			}
		}

		return(bOk);
    } // checkLocationPermission ()

	/**
	 * Basics
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		EzAppLibraryDebugUnit.logMessage(debugOption4, "onCreate", "Creating activity " + getClass().getName());
		super.onCreate(savedInstanceState);
        
		// A ClassCastException is thrown here if the application is not an
		// EzAppFrameworkApplication.
		app = (EzAppFrameworkApplication) getApplication();	
		app.setCurrentActivity(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
		
		getText(AppStringResourceIds.app_name).toString();
	}

	/**
	 * Screen
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Every change writes the matching brightness, step 3 giving 77 (76.5 rounded); fromUser
		// is not checked.
		int iBrightness = brightnessFromStep (progress);
		Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, iBrightness);
	}

	@Override
	protected void onDestroy() {
		EzAppLibraryDebugUnit.logMessage(debugOption4, "onDestroy", "Destroying activity: " + getClass().getName());
		
		super.onDestroy();
	}

	@Override
	public void onClick(View vw) 
	{
		try
		{
			// A view without an Integer tag throws here; the catch logs it and the parent's
			// onClick is not reached.
			Object onClickAction = vw.getTag ();
			int nValue = ((Integer) onClickAction).intValue ();		// Image button
			switch (nValue)
			{
				// 1020 is the value given to the about dialog's close button.
				case 1020 :
				{ dismissPopup (); break; }
				
				default :
				{ super.onClick(vw); }
			}
		}
		catch (Exception err)
		{ EzAppLibraryDebugUnit.logException(debugOption4, "onClick", err.getMessage(), err); }
	}

	@Override
	public void onResume() {
		EzAppLibraryDebugUnit.logMessage(debugOption4, "onResume", "Resuming activity: " + getClass().getName());
		// Registering again on resume keeps the application pointing at the activity in front
		// after returning from another one.
		app.setCurrentActivity(this);
		
		super.onResume();
	}

	@Override
	public void onStop() {
		EzAppLibraryDebugUnit.logMessage(debugOption4, "onStop", "Stopping activity: " + getClass().getName());
		super.onStop();
	}
}
