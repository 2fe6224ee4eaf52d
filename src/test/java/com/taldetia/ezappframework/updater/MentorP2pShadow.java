/*
 * Replaces Robolectric's Wi-Fi P2P manager in tests. initialize records the channel the app opens
 * in a static field, discoverPeers reports success at once, and requestPeers answers with a
 * one-device list built by mentor(). A test can then set connection and group info on the same
 * channel the app listens on.
 */
package com.taldetia.ezappframework.updater;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Robolectric's Wi-Fi P2P shadow with peer discovery added (its own shadow has none): discovery
 * succeeds and the peer list holds the mentor device.
 */
@Implements(WifiP2pManager.class)
public class MentorP2pShadow extends ShadowWifiP2pManager
{
	static final String MENTOR_NAME = "ezMentor-standin", MENTOR_ADDRESS = "02:00:00:00:49:00";

	static WifiP2pDevice mentor()
	{
		WifiP2pDevice device = new WifiP2pDevice();
		device.deviceName = MENTOR_NAME;
		device.deviceAddress = MENTOR_ADDRESS;
		device.status = WifiP2pDevice.AVAILABLE;
		return device;
	}

	/** The channel the app opened. */
	static WifiP2pManager.Channel channel;

	@Implementation
	@Override
	protected WifiP2pManager.Channel initialize(Context context, Looper looper, WifiP2pManager.ChannelListener listener)
	{
		return channel = super.initialize(context, looper, listener);
	}

	@Implementation
	protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener)
	{
		// A null listener is allowed and simply gets no callback.
		if (listener != null)
			listener.onSuccess();
	}

	@Implementation
	protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener)
	{
		// A new device is built on every call, so listeners never share one instance.
		listener.onPeersAvailable(new WifiP2pDeviceList(new ArrayList<>(Collections.singletonList(mentor()))));
	}
}
