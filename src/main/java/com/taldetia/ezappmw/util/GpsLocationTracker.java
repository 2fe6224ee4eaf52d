/*
 * Starts location updates in its constructor and is itself their listener. Every fix from either
 * provider replaces lastLocation and goes to the callback with a source tag and a text form of its
 * coordinates. Switching the GPS provider on or off goes to onGpsEnabledChanged. The callback
 * hears the GPS state once at the end of construction and then again on each change.
 */
package com.taldetia.ezappmw.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Wraps the LocationManager: listens for fixes from the GPS (and optionally the network)
 * provider, keeps the latest one and reports fixes and provider state to its callback.
 */
public class GpsLocationTracker implements LocationListener {

	public interface LocationCallback {
		void onGpsEnabledChanged(boolean p_bGpsEnabled);
		void onLocationRecorded(String p_SourceInfo, String loc, Location location);
	}

	private final LocationManager locationManager;
	private final LocationCallback callback;
	private final String deviceModel;
	private Location lastLocation = null;

	/**
	 * Updates are requested before the last known GPS fix is read, so lastLocation starts out as
	 * the cached fix when there is one. The network request is in the same try, so a permission
	 * failure on the GPS request skips it too. Without a Looper argument, requestLocationUpdates
	 * delivers to the Looper of the constructing thread.
	 */
	public GpsLocationTracker(Context context, String deviceModel, LocationCallback callback,
			long minTimeMs, float minDistanceM, boolean useNetworkProvider) {
		this.deviceModel = deviceModel;
		this.callback = callback;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceM, this);
			lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (useNetworkProvider) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMs, minDistanceM, this);
			}
		} catch (SecurityException e) {
			// Location permission not granted: no fixes are tracked
		}
		callback.onGpsEnabledChanged(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	/**
	 * Null until a fix arrives if there was no cached GPS fix; a network fix also replaces it.
	 */
	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Example: a GPS fix at 12.5, 77.6 on device model M is reported as source M:gps and location
	 * 12.5,77.6.
	 */
	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		callback.onLocationRecorded(deviceModel + ":" + location.getProvider(),
				location.getLatitude() + "," + location.getLongitude(), location);
	}

	/**
	 * Only the GPS provider's switches are passed on; network provider changes are ignored.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			callback.onGpsEnabledChanged(true);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			callback.onGpsEnabledChanged(false);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
