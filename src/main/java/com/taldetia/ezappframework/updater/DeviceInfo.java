package com.taldetia.ezappframework.updater;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.taldetia.eTutor.commonmin.utils.DateUtils;
import com.taldetia.ezappframework.net.wifi.WifiBaseManager;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.lang.reflect.Method;
import java.util.Locale;

/*
 * Holds mobile device details
 *
 */
public class DeviceInfo {
	
	// Logging related
    private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption =
    		EzAppLibraryDebugUnit.eDebugOptionInClass.EzDeviceManager;
    
	// Threshold values to identify device is tablet or phone
	// If less than this values, watch / phone
    private static double tabletInchesThreshold = 6.5;
    	// For smart phones
    private static double phoneInchesThreshold = 4.65f;

    // If both pixel dimensions are less than this, the device is
	//    not treated as tablet sized.
    private static int minPixelThreshold = 1024;

    private static DisplayMetrics displayMetrics = null;
    private static double screenSizeInches = 0.0;

    public static int defaultLimit = 20;

    private Context context = null;
    private String deviceId = null;


	/*
	 * CTOR
	 */
	public DeviceInfo(Context appContext)
	{
		this.context = appContext;

		// As a default, build the id from the DateUtils value
		try {
			deviceId = "EdZilla_" + DateUtils.currentTimeMillis();
		} catch (Exception myException) {
		}
	}

    public static String getBrand() {
        return Build.BRAND.trim().toLowerCase(Locale.ENGLISH);
    }

    public static String getModel() {
        return Build.MODEL.trim().replace(" ", "_").toLowerCase(Locale.ENGLISH);
    }


    public static int getDensityDpi()
    {
        int currDensityDip = 320;

        if (displayMetrics != null)
            currDensityDip = displayMetrics.densityDpi;

        return currDensityDip;
    }

    public static int getHeightPixels()
    {
        int currHeightPixels = 800;

        if (displayMetrics != null)
            currHeightPixels = displayMetrics.heightPixels;

        return currHeightPixels;
    }

    public static int getWidthPixels()
    {
        int currWidthPixels = 1280;

        if (displayMetrics != null)
            currWidthPixels = displayMetrics.widthPixels;

        return currWidthPixels;
    }


    public static boolean isTabletSized(boolean isPhoneRequired){
        boolean isItTablet = false;

        if ((screenSizeInches >= (isPhoneRequired == true ? phoneInchesThreshold : tabletInchesThreshold))
            ||   // OR the screen is not below the pixel threshold in both dimensions
            (!((displayMetrics.widthPixels < minPixelThreshold) && (displayMetrics.heightPixels < minPixelThreshold)))
                )
        {
            // If it is more than the limits, yes it is table
            isItTablet = true;
        }
        else{
            isItTablet = false;
        }

        return isItTablet;
    }


    public static boolean isTablet() {
        boolean isItTablet = false;

        if (screenSizeInches >= tabletInchesThreshold) {
            // If it is more than the limits, yes it is table
            isItTablet = true;
        }
        else{
            isItTablet = false;
        }

        return isItTablet;
    }

    /*
 This function has been added to account for Vendor quirks or
anomalies - esp from Dell and iBall
*/
    public static boolean hasVendorQuirk() {
        boolean hasVendorQuirk = false;

        String brand = Build.BRAND.trim().toLowerCase(Locale.ENGLISH);
        if (brand.contains("dell".toLowerCase())) {
            hasVendorQuirk = true;
        }

        if (brand.contains("iBall".toLowerCase())) {
            String model = Build.MODEL.trim().toLowerCase(Locale.ENGLISH);
            hasVendorQuirk = model.contains("o900-c".toLowerCase());
        }

        return hasVendorQuirk;
    }

    public static void setDisplayMetrics(DisplayMetrics metrics)
    {
        displayMetrics = metrics;

        int width		= metrics.widthPixels;
        int height 		= metrics.heightPixels;

        double x 		= Math.pow(width  / (double) metrics.xdpi, 2.0);
        double y 		= Math.pow(height / (double) metrics.ydpi, 2.0);
        screenSizeInches 	= Math.sqrt(x + y);

        return ;
    }

	public int getBatteryPercent() {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
		int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

		return batteryStatus != null ? (int)((level / (float)scale) * 100) : 0;
	}

    public String getDeviceId() {
        return deviceId;
    }

	/*
	 * Checks if the device battery is charging
	 */
	public boolean isCharging(Context context) {
		
		boolean isPluggedIn = false;
		
        try {
        	BatteryManager myBatteryMgr = 
       			 (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
        	isPluggedIn = myBatteryMgr.isCharging();
        } catch(Throwable myException) {
        }
		
		return isPluggedIn;
	}

    public boolean isKnownVendor() {
        boolean isKnown = false;

        String brand = getBrand();
        String model = getModel();

        if (brand.contains("dell".toLowerCase()) ||
                brand.contains("iBall".toLowerCase())) {
            isKnown = true;
        }

        return isKnown;
    }

    /*
     * Reads a persistent device id.
     * a) If it has a persistent known id (dell, iBall)
     *        Use that id
     *     Return true
     * b) If no such id is present return false
     */
    public boolean readUniqueDeviceId() {
        deviceId = "";
        boolean isUpdated = false;
        try {
            // Use reflection to access the SystemProperties class.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method getMethod = systemPropertiesClass.getMethod("get", String.class);

            String brand = getBrand();
            String model = getModel();

            if (brand.contains("dell".toLowerCase()) ) {
                deviceId = (String)getMethod.invoke(systemPropertiesClass, "ro.stagno");

                if ((deviceId == null) ||
                        (deviceId.trim().isEmpty() == true))
                    deviceId = (String) getMethod.invoke(systemPropertiesClass, "ro.dell.service_tag");
            }

            else if (brand.contains("iBall".toLowerCase())) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = mTelephonyMgr.getDeviceId();
            }

            // Validate the value obtained
            if (deviceId != null) {
                deviceId = deviceId.trim();

                // If the string has some valid characters, then it is ok
                isUpdated = (deviceId.isEmpty() == false);
            }
        }  catch (Exception e) {
            EzAppLibraryDebugUnit.logException(debugOption, "readUniqueDeviceId", e.getMessage(), e);
        }

        return isUpdated;
    }

    /*
     * This uses the WiFi mac address as a device id.
     */

    public boolean readWifiMacAddress() {
        boolean isUpdated = false;
        try {
            deviceId = WifiBaseManager.getWifiMacAddress();


            // Validate the value obtained
            if (deviceId != null) {
                deviceId = deviceId.trim();

                // If the string has some valid characters, then it is ok
                isUpdated = (deviceId.isEmpty() == false);
            }

        } catch (Exception e) {
            EzAppLibraryDebugUnit.logException(debugOption, "readWifiMacAddress", e.getMessage(), e);
        }

        return isUpdated;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
