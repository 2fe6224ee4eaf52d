package com.taldetia.ezappframework.net.wifi;

import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;

import com.taldetia.ezappframework.EzAppFrameworkApplication;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;
import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit.eDebugOptionInClass;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Manages this device as a WiFi station and tells the caller's handler once, with message 2042,
 * that a network connection is up.
 */
public class WifiConnectionManager {
    /**
	 * Debug option
	 */
	private static final eDebugOptionInClass debugOption =
            eDebugOptionInClass.EzWiFiStaConnectionManager;


    private Handler updateHandler = null;
    private Handler callerHandler = null;
    private WifiStateReceiver wifiReceiver = null;
    private WifiBaseManager baseManager = null;
    private boolean connectionEstablished = false;

    /**
     * Constructor
     */
    public WifiConnectionManager(EzAppFrameworkApplication app, Handler handler) {
        // The update handler must exist before the receiver is built, because the receiver keeps
        // that handler and posts its events to it.
        this.callerHandler = handler;

        // Handler for updates
        createUpdateEventHandler();

        // Make sure the WiFi hotspot of this device is turned off
        WiFiApManager.startWiFiHotspot(false);

        baseManager = new WifiBaseManager();
        // Drops any current station connection so that a later connected event comes from the
        // network chosen by startWifiConnection.
        baseManager.disconnect();

        wifiReceiver = new WifiStateReceiver(app.getApplicationContext(), baseManager.getWifiManager(), updateHandler);
        wifiReceiver.register();
    }

    private void createUpdateEventHandler() {
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be created on a thread that has one.
        this.updateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // 2023: connection to a WiFi network is established
                    if (msg.what == 2023) {
                        // connectionEstablished is never cleared in this class, so only the first
                        // 2023 is forwarded; every later one is logged and dropped.
                        if (connectionEstablished) {
                            EzAppLibraryDebugUnit.logMessage(
                                    debugOption,
                                    "createUpdateEventHandler::handleMessage",
                                    "Ignoring Rxd WiFi nw connection complete as a connection is already in place");
                        }
                        else {
                            connectionEstablished = true;

                            // Yes. We are connected to the destination AP
                            logIpAddresses();
                            callerHandler.sendEmptyMessage(2042);
                        }
                    }

                    // Call the base class, so that the super class also handles the message that
                    // has come here
                    super.handleMessage(msg);
                }
                catch(Exception ex) {
                    EzAppLibraryDebugUnit.logException(debugOption,
                            "createUpdateEventHandler::handleMessage Message=" + msg.what + " ",
                            ex.getMessage(), ex);
                }
            }
        };
    }

    private void logIpAddresses() {
        // Logs the SSID, the local IP address and the server IP address
        DhcpInfo info = baseManager.getWifiManager().getDhcpInfo();
        // DhcpInfo holds addresses as little-endian ints; intToIpString turns them into dotted
        // text.
        String serverAddress = WifiBaseManager.intToIpString(info.serverAddress);
        String localIpAddress = WifiBaseManager.intToIpString(info.ipAddress);

        EzAppLibraryDebugUnit.logMessage(
                debugOption,
                "logIpAddresses",
                " SSID = " + baseManager.getWifiManager().getConnectionInfo().getSSID() +
                        ", local IP addr = " + localIpAddress +
                        ", server IP address = " + serverAddress);

    }

	/**
	 * Stops the connection manager and releases all the resources 
	 */
	public void stop() {
        // Disconnects and turns the adapter off before unregistering, so the broadcasts from that
        // shutdown still reach the receiver.
        if (this.baseManager != null) {
            this.baseManager.disconnect();
            this.baseManager.setWifiState(false);
        }

        if (this.wifiReceiver != null) {
            this.wifiReceiver.unregister();
        }
    }

	/**
	 * Remove all saved networks
	 */
	public void removeSavedNetworks() {
		try {
            List<WifiConfiguration> configuredNetworks = baseManager.getWifiManager().getConfiguredNetworks();
            // getConfiguredNetworks can return null, and then the loop does not run.
            for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
                WifiConfiguration config = configuredNetworks.get(i);
                baseManager.getWifiManager().removeNetwork(config.networkId);
            }

            // Save the configuration changes
            baseManager.getWifiManager().saveConfiguration();
        }
        catch(Exception ex) {
            EzAppLibraryDebugUnit.logException(debugOption, "startWifiConnectionToServer",
                    ex.getMessage(), ex);
        }
    }

    public InetAddress getServerInetAddress() throws UnknownHostException {
        // The DHCP server address is taken as the server's address; ipToBytes keeps the byte order
        // that getByAddress expects.
        InetAddress serverAddress = InetAddress.getByAddress(WifiBaseManager.ipToBytes(
                baseManager.getWifiManager().getDhcpInfo().serverAddress));
        return serverAddress;
    }

    /**
     * Turns ON / OFF the WiFi adapter in the device
     */
    public void setWifiEnabled(boolean on) {
        baseManager.setWifiState(on);
    }

	/**
	 * Starts the WiFi connection to the specified access point.
     * The WiFi adapter is turned ON before the network is added.
	 */
	public void startWifiConnection(String serverSsid, String serverPassword) {
        baseManager.setWifiState(true);

        // SSID and password are quoted, as station configurations require.
        WifiConfiguration config = baseManager.createConfiguration(serverSsid, serverPassword, true);

        // Add the network
        int netId = baseManager.getWifiManager().addNetwork(config);
        // addNetwork returns -1 when it fails; enableNetwork with true also disables the other
        // saved networks.
        if (netId >= 0) {
            baseManager.getWifiManager().enableNetwork(netId, true);
        }
        else {
            EzAppLibraryDebugUnit.logMessageWithFlag(debugOption,
                    "startWifiConnectionToServer",
                    "WiFi network with SSID=" + config.SSID + " could not be added", true);
        }
	}
}
