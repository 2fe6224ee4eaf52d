/*
 * Shared WiFi helpers: a WifiManager taken from the application context at construction, plus
 * static helpers. These convert the little-endian int IPv4 addresses that Android returns and look
 * up the wlan0 hardware address. createConfiguration builds WifiConfiguration objects for either
 * an open or a WPA_PSK network, quoting the SSID and key on request.
 */
package com.taldetia.ezappframework.net.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiBaseManager {
    /**
     * Debug option
     */
    private static final eDebugOptionInClass debugOption =
            eDebugOptionInClass.WiFiBaseManager;

    /**
     * This field is package-private and set once in the constructor, so subclasses in this
     * package, such as the AP manager, use the same service directly.
     */
    WifiManager wifiManager = null;

    public WifiBaseManager() {
        wifiManager = getWifiManager();
    }

    public static String getWifiMacAddress() {
        String wifiMac = null;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 (ignoring case) is used, and one without a
                // hardware address is skipped. Null is returned when none matches or when listing
                // the interfaces throws.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        continue;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, so six bytes
                        // give 17 characters once the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }

        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "getWiFiMacAddress",
                    ex.getMessage(), ex);
        }
        return wifiMac;
    }

    public static String intToIpString(int i) {
        // The lowest byte is the first octet, so 0x0101A8C0 gives 192.168.1.1.
        return (( i )        & 0xFF) + "." +
                (( i >> 8 )  & 0xFF) + "." +
                (( i >> 16 ) & 0xFF) + "." +
                (( i >> 24 ) & 0xFF);
    }


    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean setEnable) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Disabling is always sent, while enabling is skipped when WiFi is already on.
        if(!setEnable) {
            wifi.setWifiEnabled(false);
        }
        else if(!wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
        }
    }

    public WifiConfiguration createConfiguration(String ssid, boolean quoteSsid) {
        // Delegates with a fixed non-null password, so the result is always a WPA_PSK
        // configuration.
        return createConfiguration(ssid, "WIFI_PASSWORD_PLACEHOLDER", quoteSsid);
    }

    public WifiConfiguration createConfiguration(
            String ssid, String password, boolean quoteSsid) {
        WifiConfiguration config = new WifiConfiguration();

        if (quoteSsid) {
            config.SSID = quote(ssid);
        }
        else {
            config.SSID = ssid;
        }
        config.status = WifiConfiguration.Status.DISABLED;
        config.priority = 40;

        // A null password gives an open network with no key management; any non-null password
        // selects WPA_PSK.
        if (password == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.clear();
        }
        else {
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        }
        // Protocols and ciphers are set the same way for open and secured configurations.
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        // The key is quoted only when quoting is requested and a password exists, so an open
        // network keeps a null key.
        if (quoteSsid && password != null) {
            config.preSharedKey = quote(password);
        }
        else {
            config.preSharedKey = password;
        }
        return config;
    }

    public void disconnect() {
        if (wifiManager != null) {
            EzAppLibraryDebugUnit.logMessage(debugOption, "disconnect",
                    "Disconnecting from the present WiFi network");
            wifiManager.disconnect();
        }
    }

    public String quote(String paramString) {
        // A null argument throws NullPointerException, because concat rejects null.
        return "\"".concat(paramString).concat("\"");
    }

    public WifiManager getWifiManager() {
        return (WifiManager) EzAppFrameworkApplication.getInstance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Turns ON / OFF the WiFi adapter in the device
     */
    public void setWifiState(boolean on) {
        wifiManager.setWifiEnabled(on);
    }

    /**
     * Converts an IPv4 address from an integer to its bytes.
     * @param hostAddress    hostAddress an int corresponding to the IPv4 address in little-endian
     * @return the address bytes
     */
    public static byte[] ipToBytes(int hostAddress) {
        byte[] addressBytes = { (byte)(0xff & hostAddress),
                (byte)(0xff & (hostAddress >> 8)),
                (byte)(0xff & (hostAddress >> 16)),
                (byte)(0xff & (hostAddress >> 24)) };

        return addressBytes;
    }
}
