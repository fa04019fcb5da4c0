// Stand-in for the Baidu location SDK: a fix taken from Android's GPS provider.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String time;

	BDLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Always null: there is no geocoder. */
	public String getCity() {
		return null;
	}

	public String getTime() {
		return time;
	}
}
