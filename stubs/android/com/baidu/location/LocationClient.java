// Stand-in for the Baidu location SDK: hands the fixes of Android's GPS provider on to its listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String TAG = "LocationClient";
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final LocationListener gps = this::deliver;
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		try {
			// Only the option's scan span is used, as the GPS update interval; the Baidu SDK also
			// applies the option's other settings.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpan(), 0, gps, Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.e(TAG, "no location permission", e);
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(gps);
	}

	public boolean isStarted() {
		return started;
	}

	/** Hands on the last known GPS fix, if there is one. */
	public void requestLocation() {
		try {
			// Gives back only the last known GPS fix, or nothing when there is none, unlike the
			// Baidu SDK, which starts a new request.
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null)
				deliver(last);
		} catch (SecurityException e) {
			Log.e(TAG, "no location permission", e);
		}
	}

	private void deliver(Location location) {
		for (BDLocationListener listener : new ArrayList<>(listeners))
			listener.onReceiveLocation(new BDLocation(location));
	}
}
