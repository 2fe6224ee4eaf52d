/*
 * Listens for WiFi broadcasts, turns selected ones into delayed empty messages on the given
 * handler and logs the rest. register attaches the same receiver for six actions, and unregister
 * has an effect only after register succeeded. Scan completion posts 2021 and an authentication
 * error posts 2022 after the short delay. A connected network state posts 2023 and a supplicant
 * disconnect posts 2024 after the long delay. Link details such as SSID, BSSID, local and DHCP
 * server addresses and RSSI are only logged, never passed to the handler.
 */
package com.taldetia.ezappframework.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;

public class WifiStateReceiver extends BroadcastReceiver {
    /**
     * Debug option
     */
    private static final eDebugOptionInClass debugOption =
            eDebugOptionInClass.WiFiBcastReceiver;

    /**
     * These are the delays in milliseconds before the handler sees a message: one second for scan
     * results and authentication errors, two seconds for connect and disconnect events.
     */
    private static int shortDelayMs = 1000;
    private static int longDelayMs = 2000;

    /**
     * This flag guards unregister so the context is only asked to unregister after a successful
     * register.
     */
    private boolean registered = false;
    private Context context;
    private WifiManager wifiManager;
    private Handler handler;

    /**
     * With a null context, register, unregister and printActiveNetworkStatus do nothing, while
     * onReceive still posts to the handler.
     */
    public WifiStateReceiver(Context context, WifiManager wifiManager, Handler handler) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.handler = handler;
    }

    private void printActiveNetworkStatus() {

        if (context != null) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Queries the WiFi network type directly rather than the default network.
            NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            printNetworkStatus(netInfo);
        }
    }

    private void printNetworkStatus(NetworkInfo networkInfo) {

        // There are three cases: connected logs the link and lease details, connecting logs a wait
        // message, and otherwise the message depends on failover and availability.
        if (networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.isConnected())
            {
                if (wifiManager != null) {
                    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                    String serverAddress = WifiBaseManager.intToIpString(dhcpInfo.serverAddress);


                    WifiInfo info = wifiManager.getConnectionInfo();
                    EzAppLibraryDebugUnit.logMessage(debugOption,
                            "printNetworkStatus",
                            "Connected to nwID = " + info.getNetworkId() +
                                    " BSSID = " + info.getBSSID() +
                                    " SSID = " + info.getSSID() +
                                    " IP Address - local = " + WifiBaseManager.intToIpString(info.getIpAddress()) +
                                    " IP Address - server = " + serverAddress +
                                    " RSSI = " + info.getRssi());
                }
                else {
                    EzAppLibraryDebugUnit.logMessage(debugOption,
                            "printNetworkStatus",
                            "Connected to WiFi network. But WiFiManager is null - Seems spurious");
                }
            }
            else {
                EzAppLibraryDebugUnit.logMessage(debugOption,
                        "printNetworkStatus",
                        "Still connecting to WiFi network");
            }
        }
        else
        {
            if (networkInfo.isFailover()) {
                EzAppLibraryDebugUnit.logMessage(debugOption,
                        "printNetworkStatus",
                        "connection to WiFi network is failed");
            }
            else if (networkInfo.isAvailable()) {
                EzAppLibraryDebugUnit.logMessage(debugOption,
                        "printNetworkStatus",
                        "WiFi network is available but NOT connected." +
                                " Detailed state is " + networkInfo.getDetailedState().toString());
            }
            else {
                EzAppLibraryDebugUnit.logMessage(debugOption,
                        "printNetworkStatus",
                        "WiFi nw is NOT available. Detailed state is " +
                                networkInfo.getDetailedState().toString());
            }
        }
    }

    public void register() {

        if (context != null) {
            // Each action gets its own filter. All six registrations belong to this one receiver,
            // so the single unregisterReceiver call removes them together.
            context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            context.registerReceiver(this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            context.registerReceiver(this, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            context.registerReceiver(this, new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
            context.registerReceiver(this, new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
            context.registerReceiver(this, new IntentFilter(WifiManager.NETWORK_IDS_CHANGED_ACTION));

            // The flag is set only when a context was available, so register with a null context
            // leaves the receiver inactive.
            registered = true;
        }
    }

    public void unregister() {
        // A second call, or a call made before register, does nothing.
        if (context != null && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // WiFi scan completed
            handler.sendEmptyMessageDelayed(2021,
                    shortDelayMs);

            EzAppLibraryDebugUnit.logMessage(debugOption,
                    "onReceive",
                    "SCAN_RESULTS_AVAILABLE_ACTION : " +
                            "Scanning for WiFi networks is completed");
        }
        else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // Hardware WiFi is enabled / disabled
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);

            EzAppLibraryDebugUnit.logMessage(debugOption,
                    "onReceive",
                    "WIFI_STATE_CHANGED_ACTION : " +
                            "WiFi state = " + wifiState);
        }
        else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            EzAppLibraryDebugUnit.logMessage(debugOption, "onReceive",
                    "NETWORK_STATE_CHANGED_ACTION - Details below ");

            NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the fully connected state posts 2023; connecting and disconnected states are
            // just logged. Every connected broadcast posts again, so the handler can receive 2023
            // more than once.
            if (netInfo.isConnected()) {
                // We are connected to an AP now. Then wait for some time and then proceed
                handler.sendEmptyMessageDelayed(2023,
                        longDelayMs);
            }
            printNetworkStatus(netInfo);
        }
        else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
            // The value defaults to false when the extra is missing, which then counts as a
            // disconnect and posts 2024.
            boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED,
                    false);

            if (connected) {
                EzAppLibraryDebugUnit.logMessage(debugOption, "onReceive",
                        "SUPPLICANT_CONNECTION_CHANGE_ACTION : Details below ");
                printActiveNetworkStatus();
            }
            else {
                // WiFi is NOT connected. Notify the handler after a while
                EzAppLibraryDebugUnit.logMessage(debugOption, "onReceive",
                        "SUPPLICANT_CONNECTION_CHANGE_ACTION : WiFi is NOT connected");
                handler.sendEmptyMessageDelayed(2024,
                        longDelayMs);
            }
        }
        else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState state = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

            // A missing error extra gives -1, which is not ERROR_AUTHENTICATING, so nothing is
            // posted.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            String errStr = (error == WifiManager.ERROR_AUTHENTICATING) ? " (ERROR_AUTHENTICATING)" : "";
            EzAppLibraryDebugUnit.logMessage(debugOption,
                    "onReceive",
                    "SUPPLICANT_STATE_CHANGED_ACTION : " + state.toString() + errStr);

            if (error == WifiManager.ERROR_AUTHENTICATING) {
                // An authentication failure is reported to the handler one second later as 2022,
                // while other supplicant states are only logged.
                handler.sendEmptyMessageDelayed(2022,
                        shortDelayMs);
            }
        }
        else if (action.equals(WifiManager.NETWORK_IDS_CHANGED_ACTION)) {
            EzAppLibraryDebugUnit.logMessage(debugOption,
                    "onReceive",
                    "NETWORK_IDS_CHANGED_ACTION : Network IDs changed ");
        }
        else {
            EzAppLibraryDebugUnit.logMessage(debugOption,
                    "onReceive",
                    "UNKNOWN_ACTION : " + action);
        }
    }
}
