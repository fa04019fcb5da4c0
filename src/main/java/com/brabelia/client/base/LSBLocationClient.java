/*
 * Keeps the device's last known position in static fields for the rest of the app. init configures
 * a Baidu LocationClient for GPS, bd09ll coordinates and periodic fixes, then restores the last
 * fix that was saved as JSON in shared preferences. start registers the listener and begins
 * updates. Each fix the listener receives is written back to that preference and parsed by
 * updateLocation into the static fields, so after a restart the previous position is available
 * before a new fix arrives.
 */
package com.brabelia.client.base;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brabelia.client.utils.UtilSharedPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class LSBLocationClient {
    /**
     * Becomes true once a JSON string parses fully, and nothing in this class sets it back to
     * false.
     */
    public static boolean LOCATION_IS_SUCCESS = false;
    public static String LOCATION_LATITUDE = "";
    public static String LOCATION_LONGITUDE = "";
    public static String LOCATION_CITY = "";
    public static String LOCATION_TIME = "";

    private Context mContext;
    LocationClient mLocClient;
    String TAG = "LSBLocationClient";

    /**
     * Interval between fixes in milliseconds: 15000 gives one fix every 15 seconds.
     */
    private final int ScanSpan = 15000;
    private final String LOCATION_PREFERENCE = "LOCATION_PREFERENCE";

    public MyLocationListenner myListener = new MyLocationListenner();

    private static class Holder {
        private static final LSBLocationClient INSTANCE = new LSBLocationClient();
    }

    /**
     * The holder class is loaded on the first call, so the single instance is built then rather
     * than at app start.
     */
    public static final LSBLocationClient getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context mContext) {
        this.mContext = mContext;
        mLocClient = new LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        //设置扫描间隔，单位是毫秒
        option.setScanSpan(ScanSpan);
        mLocClient.setLocOption(option);

        String locationStr = UtilSharedPreference.getStringValue(mContext, LOCATION_PREFERENCE);
        updateLocation(locationStr);
    }

    public LocationClient getLocationClient() {
        return mLocClient;
    }

    public void requestLocation() {
        if (mLocClient != null)
            mLocClient.requestLocation();
    }

    public void start() {
        // The isStarted check keeps repeated start calls from registering the listener twice.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.registerLocationListener(myListener);
            mLocClient.start();
        }
    }

    public void stop() {
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            try {

                JSONObject json = new JSONObject();
                // Numbers become text by concatenation, e.g. 39.9 becomes "39.9", and a null city
                // becomes the text "null".
                json.put("latitude", location.getLatitude() + "");
                json.put("longitude", location.getLongitude() + "");
                json.put("city", location.getCity() + "");
                json.put("time", location.getTime() + "");

                // Saving before updateLocation means the string that init reads on the next launch
                // matches what the fields hold now.
                UtilSharedPreference.saveString(mContext, LOCATION_PREFERENCE, json.toString());

                updateLocation(json.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public void updateLocation(String locationStr) {
        try {
            // If the string is not a JSON object with all four keys, the exception is caught.
            // Fields assigned before the failing key keep their new values, and
            // LOCATION_IS_SUCCESS stays as it was.
            JSONObject json = new JSONObject(locationStr);
            LOCATION_LATITUDE = json.getString("latitude");
            LOCATION_LONGITUDE = json.getString("longitude");
            LOCATION_CITY = json.getString("city");
            LOCATION_TIME = json.getString("time");
            LOCATION_IS_SUCCESS = true;

            Log.d(TAG, "updateLocation LOCATION_LATITUDE:" + LOCATION_LATITUDE + " LOCATION_LONGITUDE:" + LOCATION_LONGITUDE + " LOCATION_CITY:" + LOCATION_CITY + " LOCATION_TIME:" + LOCATION_TIME);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
