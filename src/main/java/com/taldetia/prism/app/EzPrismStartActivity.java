package com.taldetia.prism.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetia.ezandroidlib.apputils.EzAppRelatedUtils;
import com.taldetia.ezappframework.updater.DeviceInfo;
import com.taldetia.ezprism.scskkamkt.R;
import com.taldetia.prism.app.util.DisplayScale;
import com.taldetia.prism.app.util.PrismDebugUnit;

/**
 * Splash activity that loops the logo animation while the app initializes, then hands over to the
 * next activity. It keeps the device pinned with lock task and accepts only tablet-sized screens.
 */
public class EzPrismStartActivity extends PrismBaseActivity
	implements Animation.AnimationListener {

	// Debugging options
	public static final PrismDebugUnit.eDebugOptionInClass DEBUG_OPTION = 
			PrismDebugUnit.eDebugOptionInClass.EzPrismStartActivity;
	
	
	private Animation logoAnimation = null;
	
	/** Set to true once the next activity is launched; stops the logo animation from restarting */
	private boolean startFailed = false;
	
	/** Handler for the start-up messages */
	private Handler handler3 = null;
	
	/** Indication when the device is incompatible for app usage */
	private boolean incompatibleDevice = false; 
	
	
	/**
	 * Creates the handler for the start-up messages
	 */
	private void createMessageHandler() {
			
		// Must be created before startInitialization and before the animation can end, since both
		// post to handler3.
		handler3 = new Handler() {

			public void handleMessage(android.os.Message msg) {
				
				switch (msg.what) {
				
				// Animation start event
				case 2008: { 
					
					logoAnimation.start();
					break;
				}// 2008
				
				// Message to close this application
				case 1052: {
					closeApp();
					break;
				}// 1052
				
				// Continue the start-up
				case 2005: {
					// The same handler is passed back so later start-up stages keep reporting
					// here.
					prismApp.startReload(handler3);
					break;
				}// 2005
				
				// Device ID / settings could not be read
				case 2003:
				case 2006: {
					PrismDebugUnit.logDebugForced(DEBUG_OPTION, "createMessageHandler", 
							"Message Id received = " 
					+ msg.what + " Device Id / Settings could not be read", true);
					
				}// falls through
				
				// Start-up completed: open the next activity
				case 2002: {
					
					// Reached for 2002 and also after 2003 or 2006, so a failed device-id or
					// settings read still proceeds to the next activity.
					logoAnimation.cancel();
					
					// Do not restart the logo animation any more
					startFailed = true;
					
					prismApp.createLocationHelper();
					startActivityForResultAction(prismApp.getLoginAction(), 100371);
					
					break;
				}//case 2002
				
				case 2007: {
					
					Intent wifiIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
					
					startActivity(wifiIntent);
			        
					// User may close the window or turn on the WiFi connection.
					// Hence provide the messages as necessary
					prismApp.showToast(R.string.turnOnWifiStrId, true);
					
					break;
				}//case 2007
				
				default:{
					break;
				}//default
				
				}// switch
				
				super.handleMessage(msg);
			
			}// handleMessage
		};

	}//createMessageHandler()
	
	
	/**
	 * Closes this application
	 */
	private void closeApp() {
		// Resources are released before finishing, on every close path in this class.
		prismApp.closeApp();
		finish();
	}//closeApp()
	
	
	/**
	 * Shows the restart message and closes this application
	 */
	private void restartApp() {
		// Only shows the message and closes; nothing here relaunches the app.
		prismApp.showToast(R.string.restartTabStrId, true);
		closeApp();
	}//restartApp()
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 100371) {
			// Request 100371 is the next activity launched at start-up. When it returns, the whole
			// app closes.
			closeApp();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}//onActivityResult()
	
	
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Each pass of the logo animation queues its own restart until start-up completes.
		if (startFailed == false) {
			// Restart the logo animation
			handler3.sendEmptyMessage(2008);
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is ignored except on the unsupported-device screen, where it unpins and closes.
		if (incompatibleDevice) {
			setLockTask(false);
			closeApp();
		}
	}//onBackPressed
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try {
			if (prismApp.canRunApp()) {
				
				// Pre-process step, if any
				prismApp.preProcessStartup();
				
				// If an out of memory error was flagged on the last run, clear it and restart
				if (EzAppRelatedUtils.isOomFlagSet() == false) {	
					
					PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "received");
					
					// Only one instance of this app is allowed to run
					if (prismApp.isReady() == false) {

						// Set this to true as the first instance has been already started
						prismApp.setReady(true);

						// Replaces the default handler for every thread in the process.
						Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
							@Override
							public void uncaughtException(Thread thread, Throwable ex) {
								Exception new_e = new Exception(ex);
								new_e.setStackTrace(ex.getStackTrace());

								String errorType = ex.getClass().getName();
								String errMsg = prismApp.getAppTag() + " " + errorType + " " + ex.getMessage();
								
								PrismDebugUnit.logDebugError(DEBUG_OPTION, "uncaughtException", errMsg, new_e);

								// Indicate that this is a out of memory error!
								if (errorType.contains("OutOfMemoryError")) {
								    // The next launch then finds the flag, only clears it and
								    // closes. The launch after that initializes normally.
								    EzAppRelatedUtils.setOomFlag(true);
								}
								
								// Outside kiosk mode the error is rethrown. In kiosk mode the
								// process exits with status 0 instead.
								if (prismApp.isDeviceManagerActive() == false) {
									// Indicate that we have a fatal error
									throw new IllegalArgumentException(new_e);
								}
								else {
									System.exit(0);
								}
							}//uncaughtException()
						});
						
						// Show the app over the lock screen and dismiss the keyguard
						int sdkVersion = Build.VERSION.SDK_INT;
						
						// Keyguard dismissal and showing over the lock screen are requested only
						// from API 22 onward.
						if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP_MR1) {
							
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
							        		WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
						}
						
						// Restore the local user data from the start intent
						if (prismApp.processLaunchIntent(getIntent())) {
							
							setLockTask(true);
							
							// Determine the best screen for the app
							DisplayMetrics displayMet = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(displayMet);
							
							// First store the display metrics in the device info class
							DeviceInfo.setDisplayMetrics(displayMet);
									
							if (DeviceInfo.isTabletSized(false) == true) {
								// Tablet sized device
								
								PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "Image Scaling Factor is :" 
																	+ prismApp.getDisplayScale());
								
								// Apply the display metrics for font and image scaling.
								DisplayScale.applyDisplayMetrics(this);
					
								// Create the handler messages required
								createMessageHandler();
								
								setContentView(R.layout.logo_animation_layout);
								 ImageView image = (ImageView) findViewById(R.id.logoAnimViewId);
									
								 // Load our little animation.
						     	logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
						     	// The listener drives the restart loop through onAnimationEnd.
						     	logoAnimation.setAnimationListener(EzPrismStartActivity.this);
						     	image.setAnimation(logoAnimation);
						     	
								// Start the app initialization
								prismApp.initEzApp(handler3);
								
						        PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", "onCreate end");
							}//if (DeviceInfo.isTabletSized() == true)
							else {
								// Small-sized devices are not supported
								incompatibleDevice = true;
								
								// Display the unsupported device info!
								setContentView(R.layout.app_incompatibility_info_view);
								TextView infoText = (TextView) findViewById(R.id.infoTextView);
								
								infoText.setText(R.string.app_device_incompatible);
							}
						}//if (prismApp.processLaunchIntent(getIntent()) == true) {
						else {
							PrismDebugUnit.logDebugForced(DEBUG_OPTION, "onCreate", 
									"Local user db save/restore failed", true);

							restartApp();
						}
						
					}// if another instance of this app is running...
					else {
						PrismDebugUnit.logDebug(DEBUG_OPTION, "onCreate", 
								"Ignored as another instance is already running");
	
						// Just show a toast message and exit!
						prismApp.showToast(R.string.ezAppSetupOngoingStrId, true);
						
						finish();
					}
				}// if OOM flag not set...
				else {
					PrismDebugUnit.logDebugForced(DEBUG_OPTION, "onCreate", 
							"Out of memory indication is present", true);
					
					// Clear the out of memory flag so that we try normal initialization
					// next time around
					EzAppRelatedUtils.clearOomFlag();
					
					restartApp();
				}
				
			}//if (prismApp.canRunApp() == true)
			else {
				prismApp.requestEzAppPermissions();
			}
			
		} catch (Exception e) {
			PrismDebugUnit.logDebugError(DEBUG_OPTION, "onCreate", e.getMessage(), e);
			
			restartApp();
		}
	}//onCreate()
	
	
	@Override
	public void onResume() {
		super.onResume();

		// Make sure that the lock task has been requested once again!
		setLockTask(true);
	}//onResume()
	
}// EzPrismStartActivity
