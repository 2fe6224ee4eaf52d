/*
 * Turns this device's WiFi access point on or off. Depending on API level, it uses hidden
 * WifiManager methods found by reflection or the local-only hotspot API. A static block looks up
 * the four hidden methods once, and isSupported requires all of them; the lazily created singleton
 * refuses to exist without them or without a device ID. startWiFiHotspot is the entry point: it
 * only logs on API 28 and above. Otherwise it dispatches to the reflection path up to N_MR1 or to
 * the callback path on O and O_MR1, then logs the AP configuration after a successful start. The
 * wifiConfig field is shared: older levels build it from the device ID, while on O it is filled by
 * onStarted.
 */
package com.taldetia.ezappframework.net.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;

import java.lang.reflect.Method;

public final class WiFiApManager extends WifiBaseManager {

    /**
     * Debug option
     */
    private static final eDebugOptionInClass debugOption10 =
            eDebugOptionInClass.WiFiApManager;

    /**
     * These hidden WifiManager methods are filled by the static block; any method the platform
     * lacks stays null, which makes isSupported return false.
     */
    private static Method getWifiApStateMethod, isWifiApEnabledMethod;
    private static Method setWifiApEnabledMethod, getWifiApConfigurationMethod;

    /**
     * The singleton is set only at the end of a constructor that did not throw.
     */
    private static WiFiApManager instance = null;
    private WifiConfiguration wifiConfig = null;
    /**
     * This reservation comes from onStarted; the disable path closes it to release the local-only
     * hotspot.
     */
    private WifiManager.LocalOnlyHotspotReservation LOHR;

    static {
        // Look up the hidden WiFi AP methods of the WifiManager
        for (Method method : WifiManager.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("getWifiApState")) {
                getWifiApStateMethod = method;
            }
            else if (methodName.equals("isWifiApEnabled")) {
                isWifiApEnabledMethod = method;
            }
            else if (methodName.equals("setWifiApEnabled")) {
                setWifiApEnabledMethod = method;
            }
            else if (methodName.equals("getWifiApConfiguration")) {
                getWifiApConfigurationMethod = method;
            }
        }
    }

    private WiFiApManager(EzAppFrameworkApplication ezInstance) {
        String ezAppDeviceId = ezInstance.readDeviceId();
        // isSupported is checked here as well, so creation throws rather than producing an
        // instance whose reflective calls would reach null methods.
        if (ezAppDeviceId == null || ezAppDeviceId.isEmpty() == true ||
                isSupported() == false) {

            instance = null;

            // Error!!! This should never happen. Abort
            throw new IllegalArgumentException("Invalid device ID " + ezAppDeviceId);
        }

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // This test holds for every API level up to N_MR1. On O, wifiConfig stays null until the
        // hotspot's onStarted callback fills it in.
        if (sdkVersion == Build.VERSION_CODES.KITKAT ||
                sdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1 ||
                sdkVersion <= Build.VERSION_CODES.M ||
                sdkVersion <= Build.VERSION_CODES.N_MR1) {
            // Force the creation of the configuration (except Oreo devices) for other devices
            String apSsid = "ezMentor" + ezAppDeviceId;
            this.wifiConfig = createConfiguration(apSsid, false);
        }

        // We have a valid instance now. Proceed further;
        instance = this;
    }

    public static WiFiApManager getInstance() {
        if (instance == null) {
            // The constructor throws IllegalArgumentException for an unsupported device or a
            // missing device ID, so this call can throw instead of returning null.
            instance = new WiFiApManager(EzAppFrameworkApplication.getInstance());
        }
        return instance;
    }

    public static boolean isSupported() {
        return getWifiApStateMethod != null && isWifiApEnabledMethod != null
                && setWifiApEnabledMethod != null && getWifiApConfigurationMethod != null;
    }

    private boolean setWifiApEnabled(boolean enabled) {
        boolean status = false;
        try {
            // Invokes the hidden method with the stored configuration and the on/off flag, and its
            // boolean result becomes the status. Any reflection or cast failure is logged and
            // leaves the status false.
            Object configObj = setWifiApEnabledMethod.invoke(wifiManager, wifiConfig, enabled);
            status = (boolean) configObj;

        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption10, "setWifiApEnabled", ex.getMessage(), ex);
        }
        return status;
    }

    public static void startWiFiHotspot(boolean enable) {
        // On API level 28 and above the request is only logged, and no hotspot state is changed.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            EzAppLibraryDebugUnit.logMessageWithFlag(
                    debugOption10,
                    "startWiFiHotspot",
                    "Attempt to turn on WiFi Hotspot in Android API #" + android.os.Build.VERSION.SDK_INT,
                    true);
        }
        else {
            boolean done = false;
            // Turn on WiFi hotspot
            WiFiApManager.getInstance();
            if (instance == null) {
                // ERROR!!! WiFi tethering is NOT supported
                throw new IllegalArgumentException("AP functionality is NOT supported in this device");
            }
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // Levels up to N_MR1 use reflection; O and O_MR1 use the local-only hotspot.
            if (sdkVersion == Build.VERSION_CODES.KITKAT ||
                    sdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1 ||
                    sdkVersion <= Build.VERSION_CODES.M ||
                    sdkVersion <= Build.VERSION_CODES.N_MR1) {
                done = instance.turnOnHotspotPreAndroid8(enable);
            }
            else if (sdkVersion >= Build.VERSION_CODES.O) {
                done = instance.turnOnHotspotAndroid8(enable);
            }

            // The AP details are logged only after an accepted start. On O the start call returns
            // false, so in practice this is reached only on the reflection path.
            if (enable && done) {
                WifiConfiguration apInfo = instance.getWifiApConfiguration();
                if (apInfo != null) {
                    EzAppLibraryDebugUnit.logMessage(debugOption10,
                            "startWiFiHotspot",
                            "AP ::::: SSID: " + apInfo.SSID + " ::::: BSSID: " + apInfo.BSSID + " is turned ON");
                }
            }
        }
    }

    /**
     * A start request passes a callback to startLocalOnlyHotspot, on a Handler bound to the
     * calling thread's looper, and returns false at once. The outcome arrives later through
     * onStarted or onFailed. A stop request closes any held reservation and returns true, even
     * when none was held.
     */
    private boolean turnOnHotspotAndroid8(boolean enable) {
        boolean status = false;
        try {
            if (enable) {
                wifiManager.startLocalOnlyHotspot(
                        new WifiManager.LocalOnlyHotspotCallback() {
                            @Override
                            public void onFailed(int what) {
                                super.onFailed(what);
                                EzAppLibraryDebugUnit.logMessageWithFlag(
                                        debugOption10,
                                        "turnOnHotspotAndroid8",
                                        "Failed", true);
                            }

                            @Override
                            public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                                // Keeping the reservation lets a later disable close it, and the
                                // configuration copied on the next line is what
                                // getWifiApConfiguration returns on O.
                                LOHR = reservation;
                                wifiConfig = reservation.getWifiConfiguration();
                                super.onStarted(reservation);
                                EzAppLibraryDebugUnit.logMessageWithFlag(
                                        debugOption10,
                                        "turnOnHotspotAndroid8",
                                        "Started", true);
                            }

                            @Override
                            public void onStopped() {
                                super.onStopped();
                                EzAppLibraryDebugUnit.logMessageWithFlag(
                                        debugOption10,
                                        "turnOnHotspotAndroid8",
                                        "Stopped", true);
                            }
                        },
                        new Handler());

            } else {
                status = true;
                if (LOHR != null) {
                    LOHR.close();
                    LOHR = null;
                }
            }
        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption10, "turnOnHotspotAndroid8", ex.getMessage(), ex);
        }
        return status;
    }

    private boolean turnOnHotspotPreAndroid8(boolean enable) {
        boolean status = false;
        try {
            // Turn off the present WiFi STA mode
            wifiManager.setWifiEnabled(false);
            // Turn AP mode on / off
            boolean accepted = setWifiApEnabled(enable);

            if (enable && accepted) {
                // Polls every 100 ms, for at most 10 s, until the platform reports the AP is on.
                boolean done = false;
                for (int tries = 0; done == false && tries < 100; tries++) {
                    done = (boolean) isWifiApEnabledMethod.invoke(wifiManager);
                    if (done == false) {
                        Thread.sleep(100);
                    }
                }
            }
            // The result reports whether the platform accepted the request, not whether polling
            // saw the AP come up within the time limit.
            status = accepted;
        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption10, "turnOnHotspotPreAndroid8", ex.getMessage(), ex);
        }
        return status;
    }

    /**
     * <p>Gets the Wi-Fi enabled access point configuration.</p>
     *
     * @return WifiConfiguration
     */

    public WifiConfiguration getWifiApConfiguration() {
        WifiConfiguration wifiConfigLocal = null;
        try {
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            // Up to N_MR1 the configuration is read live from the platform; on later levels it is the
            // copy stored in onStarted, which is null before that callback.
            if (sdkVersion == Build.VERSION_CODES.KITKAT ||
                    sdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1 ||
                    sdkVersion <= Build.VERSION_CODES.M ||
                    sdkVersion <= Build.VERSION_CODES.N_MR1) {

                // Reads the live configuration with no arguments. If the invocation or the cast
                // throws, the exception is logged and null is returned.
                Object config = getWifiApConfigurationMethod.invoke(wifiManager);
                wifiConfigLocal = (WifiConfiguration) config;
            }
            else {
                wifiConfigLocal = wifiConfig;
            }
        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption10, "getWifiApConfiguration",
                    ex.getMessage(), ex);
        }
        return wifiConfigLocal;
    }
}
