/*
 * Sets up Wi-Fi Direct either as group owner, by creating a group, or as a member, by discovering
 * peers and connecting to one, and reports each step to the caller's Handler as integer message
 * codes, with failure reasons or addresses in obj. The constructor registers a broadcast receiver
 * and turns Wi-Fi on, and start() then obtains the P2P manager and channel and begins the
 * role-specific step. Connection broadcasts lead to a connection-info request and then a
 * group-info request, whose result sets groupInfoReceived and goes to the handler. start() must
 * run before connectToPeer, because manager is null until then, and teardown() undoes the
 * registration, removes the group and turns Wi-Fi off.
 */
package com.taldetia.ezappframework.net.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Message;

import com.taldetia.ezappframework.util.EzAppLibraryDebugUnit;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Sets up a Wi-Fi Direct group (as owner) or discovers and connects to peers (as member),
 * reporting progress to the given handler.
 */
public class WifiDirectManager {
	
	private static final EzAppLibraryDebugUnit.eDebugOptionInClass debugOption = EzAppLibraryDebugUnit.eDebugOptionInClass.WifiDirectManager;
	
	/**
	 * Fixed at construction; selects createGroup versus peer discovery, the broadcast filter and
	 * the groupOwnerIntent value.
	 */
	private boolean isGroupOwner = false;
	/**
	 * Set only once group info has arrived and cleared on any non-connected broadcast, so
	 * connection info is requested once per connection.
	 */
	private boolean groupInfoReceived = false;
	private Context context;
	private WifiP2pManager manager;
	private WifiP2pManager.Channel channel;
	private Handler handler;
	private WifiDirectBroadcastReceiver receiver = null;
	/**
	 * Stays null until startPeerDiscovery runs, so for a group owner getPeers returns null.
	 */
	private ArrayList<Peer> peers = null;
	/**
	 * Null until the first connection-info callback, then overwritten on every later one.
	 */
	private InetAddress groupOwnerAddress = null;
	private WifiP2pGroup group;
	
	/**
	 * Any exception from registration or enabling Wi-Fi is logged and swallowed, so the object is
	 * still built. Broadcasts can arrive before start(); the peer and connection branches skip
	 * them while manager is null.
	 */
	public WifiDirectManager(Context context, Handler handler, boolean var_isGroupOwner) {
		this.context = context;
		this.handler = handler;
		this.isGroupOwner = var_isGroupOwner;
		
		// Register for Connection Intents
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
			// Peer-change broadcasts are only wanted by a member, which is the only role that
			// fills the peers list.
			if(!this.isGroupOwner)
				intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
			receiver = new WifiDirectBroadcastReceiver();
			context.registerReceiver(receiver, intentFilter);
			
			if(!isWifiEnabled3()) 
			{
				// Turn WiFi ON
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			    wifiManager.setWifiEnabled(true);			     
			}
		} catch (Exception ex) {
			EzAppLibraryDebugUnit.logException(debugOption, "WifiDirectManager", ex.getMessage(), ex);
		}
	}
	
	/**
	 * Asynchronous: success is only logged, and the formed group shows up later as a connection
	 * broadcast. Failure sends 2035 with the platform reason code as obj.
	 */
	private void createGroup() {
		// Create Group
		manager.createGroup(channel, new WifiP2pManager.ActionListener() {
			
			@Override
			public void onSuccess() {
				EzAppLibraryDebugUnit.logMessage(debugOption, "createWiFiDirectGroup", "SUCCESS");
			}
			
			@Override
			public void onFailure(int reason) {
				sendMessage(2035, reason);
				EzAppLibraryDebugUnit.logMessage(debugOption, "createWiFiDirectGroup", "FAILED");
			}
		});
		// Logged right after the request is queued, before either callback runs.
		EzAppLibraryDebugUnit.logMessage(debugOption, "createWiFiDirectGroup", "started");
	}
	
	/**
	 * Static and independent of any instance; false when there is no active network as well as
	 * when it is not connected.
	 */
	public static boolean isNetworkConnected(final Context context)
	{
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return (activeNetwork != null) && activeNetwork.isConnected();
	}
	/**
	 * Each broadcast is matched against the actions below, and any exception inside is logged
	 * rather than propagated.
	 */
	public class WifiDirectBroadcastReceiver extends BroadcastReceiver
	{
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            try {
            	action = intent.getAction();
            	EzAppLibraryDebugUnit.logMessage(debugOption, "WiFiDirectBroadcastReceiver::onReceive", "Action received = " + action);
            	
            	// This branch only logs the state; nothing is sent to the handler.
            	if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
            	{
            		int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            		
            		EzAppLibraryDebugUnit.logMessage(debugOption, "onReceive", "WIFI_STATE_CHANGED_ACTION : WiFi state = " + wifiState );
            	}
            	else if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                    // Check to see if Wi-Fi Direct is enabled and notify the handler
            		int wifiP2pState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                    // Sends 2028 when P2P is enabled; any other value, including the -1 default,
                    // sends 2029.
                    if (wifiP2pState == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                        handler.sendEmptyMessage(2028);
                    } else {
                        // Wi-Fi Direct is not enabled
                        handler.sendEmptyMessage(2029);
                    }
                	
                } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                    // Call WifiP2pManager.requestPeers() to get a list of current peers
                	if (manager != null) {
                        manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
                            
                            @Override
                            public void onPeersAvailable(WifiP2pDeviceList peers) {
                                Collection<WifiP2pDevice> deviceList = peers.getDeviceList();
                                
                                EzAppLibraryDebugUnit.logMessage(debugOption, "WiFiDirectBroadcastReceiver::onReceive", "onPeersAvailable() -- # peers = " + deviceList.size());
                                
                                // When the lists differ, peers is rebuilt and 2033 is sent; this
                                // relies on peers having been created by startPeerDiscovery.
                                if (!deviceList.equals(WifiDirectManager.this.peers)) {
                                    // Cleared in place rather than replaced, so a list already
                                    // returned by getPeers sees the new entries.
                                    WifiDirectManager.this.peers.clear();
                                    for (WifiP2pDevice device : deviceList)
                                    {
                                    	WifiDirectManager.this.peers.add(new Peer(device.deviceName, device.deviceAddress));
                                    	
                                    	EzAppLibraryDebugUnit.logMessage(debugOption, "WiFiDirectBroadcastReceiver::onReceive", "onPeersAvailable() -- Added peer = " + device.deviceName + " :: " + device.deviceAddress);
                                    }
                                    handler.sendEmptyMessage(2033);
                                }
                            }
                        });
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                	if (manager == null) {
                        return;
                    }

                    // Every other state, such as connecting or disconnected, falls to the else
                    // branch.
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);

                    if (networkInfo.isConnected()) {
                    	// we are connected with the other device, request connection
                        // info to find group owner IP

                        if(!groupInfoReceived)
                        {
                        	// Asked once per connection until group info has been delivered; a null
                        	// group leaves the flag false, so the next connected broadcast asks again.
                        	manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                                @Override
                                public void onConnectionInfoAvailable(WifiP2pInfo info) {
                                	// Updated even when no group has formed yet, so
                                	// getGroupOwnerAddress may then return whatever this info
                                	// carries.
                                	groupOwnerAddress = info.groupOwnerAddress;
                                	// Group info is only requested once the group exists.
                                	if(info.groupFormed)
	                            	{
                                		requestGroupInfo();
	                            	}
                                }
                        	});
                        } 
                    }
                    else {
                    	// Any state other than connected, including a dropped group, sends this
                    	// message; groupInfoReceived is reset so the next connection asks again.
                    	groupInfoReceived = false;
                    	handler.sendEmptyMessage(2030);
                    }
                    
                } 
            } catch (Exception ex) {
            	EzAppLibraryDebugUnit.logException(debugOption, "onReceive", ex.getMessage(), ex);
            }            
            
        }
	} 
	
	/**
	 * A non-null group is stored and reported: an owner gets 2036, and a member gets 2034 with the
	 * owner's device address as obj. A null group is only logged, so the flag stays false.
	 */
	private void requestGroupInfo() {        			
		manager.requestGroupInfo(channel, new WifiP2pManager.GroupInfoListener() {
			@Override
			public void onGroupInfoAvailable(WifiP2pGroup group) {
				if(group != null)
	        	{
					WifiDirectManager.this.group = group;
					
					// Collect Group Info and pass it on to the handler
					if(isGroupOwner)
	        		{
	        			// If Group Owner, just report that the group info was received
	        			handler.sendEmptyMessage(2036);        			
	        		}
	        		else
	        		{
	        			// If Group Member, pass the Group Owner device address to the handler
	        			sendMessage(2034, group.getOwner().deviceAddress);
	        		}
					// Set after the handler message so the next connected broadcast does not
					// request connection info again.
					groupInfoReceived = true;
					
					EzAppLibraryDebugUnit.logMessage(debugOption, "requestGroupInfo", "onGroupInfoAvailable received");
	        	}
				else
				{
					EzAppLibraryDebugUnit.logMessage(debugOption, "onGroupInfoAvailable", "SPURIOUS call rxd");
				}
				
			}
		});
		EzAppLibraryDebugUnit.logMessage(debugOption, "requestGroupInfo", "started");
	}
	
	
	/**
	 * Plain name and address pair copied from a discovered device; it has no setters.
	 */
	public class Peer
	{
		private String deviceName,deviceAddress;
				
		public Peer(String deviceName, String deviceAddress) {
			super();
			this.deviceName = deviceName;
			this.deviceAddress = deviceAddress;			
		}		
		
		public String getDeviceAddress()
		{
			return deviceAddress;
		}

		public String getDeviceName() {
			return deviceName;
		}
	}
	
	/**
	 * Wraps a code and payload in a Message, for example code 2032 with a reason code as obj, and
	 * posts it to the caller's handler.
	 */
	private void sendMessage(int messageId, Object obj)
	{
		Message msg = new Message();
		msg.what = messageId;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
		
	/**
	 * A fresh empty list is made before discovery, so peer broadcasts always find a list to fill.
	 * Success sends 2031, and failure sends 2032 with the reason.
	 */
	private void startPeerDiscovery() {
		peers = new ArrayList<Peer>();
		// Start the discovery process
		manager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            
            @Override
            public void onSuccess() {
            	handler.sendEmptyMessage(2031); 
            	EzAppLibraryDebugUnit.logMessage(debugOption, "startPeerDiscoveryProcess", "succesfully started"); 
            }
            
            @Override
            public void onFailure(int reason) {
            	sendMessage(2032, reason);
            	EzAppLibraryDebugUnit.logMessage(debugOption, "startPeerDiscoveryProcess", "FAILED");
            }
        });
		EzAppLibraryDebugUnit.logMessage(debugOption, "startPeerDiscoveryProcess", "started");
	}
	
	/**
	 * Setting receiver to null makes a second call skip unregistering. removeGroup gets no
	 * listener, so its outcome is not reported, and Wi-Fi is switched off whatever its state was
	 * before construction.
	 */
	public void teardown() {
		if(receiver != null)
		{
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		
		if(manager != null)
			manager.removeGroup(channel,null);
		
		// Turn WiFi OFF
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    wifiManager.setWifiEnabled(false);
	}
	
	/**
	 * Needs start() first, since manager is used directly. It uses push-button WPS, and failure
	 * sends 2035, the same code as a failed group creation; success sends nothing.
	 */
	public void connectToPeer(String deviceAddress) {
		WifiP2pConfig config = new WifiP2pConfig();
		config.deviceAddress = deviceAddress;
		config.wps.setup = WpsInfo.PBC;
		config.groupOwnerIntent = isGroupOwner ? 15 : 0;  // Group owner asks for the highest intent, a member for the lowest
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int reason) {
            	sendMessage(2035, reason);
            }
        });
        
        EzAppLibraryDebugUnit.logMessage(debugOption, "connectToPeer", "started connection process with " + deviceAddress);
	}
	
	/**
	 * Returns the live list that the receiver clears and refills, not a copy.
	 */
	public ArrayList<Peer> getPeers()
	{
		return peers;
	}
	
	public InetAddress getGroupOwnerAddress()
	{
		return groupOwnerAddress;
	}
	
	/**
	 * Queries WifiManager on each call rather than caching the state.
	 */
	public boolean isWifiEnabled3() 
	{ 
	        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		    return wifiManager.isWifiEnabled(); 
	}
	
	/**
	 * The null check makes repeated calls no-ops. The channel uses the main looper, so P2P
	 * callbacks run on the main thread.
	 */
	public void start() {
		if(manager==null) {
			manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
	        channel = manager.initialize(context, context.getMainLooper(), null);
	        
	        if(isGroupOwner)
	        {
		        createGroup();
	        }
	        else
	        {
	        	// Start Peer Discovery
	        	startPeerDiscovery();
	        }
		}       
	}	
}
