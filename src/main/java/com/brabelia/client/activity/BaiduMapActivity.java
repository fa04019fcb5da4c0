/*
 * Shows a Baidu map centred on coordinates passed in the intent extras, with the address as title
 * and a "导航" button that hands the point to an external map app through a geo URI. gainIntent
 * reads and shortens the extras before the layout is set, and finishes the screen when extras are
 * absent or Tools.isNull rejects the coordinates. The MapView lifecycle is forwarded from onPause,
 * onResume and onDestroy. The location listener replaces the coordinates and recentres the map
 * once, on the first non-null fix it receives while the map view exists.
 */
package com.brabelia.client.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

public class BaiduMapActivity extends BaseActivity {

    private final static String LTAG = BaiduMapActivity.class.getSimpleName();
    private ImageView img_back;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private Context mContext;
    
    private TextView tv_title;
    private TextView right_text;

    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Coordinates are kept as strings: set in gainIntent, overwritten by the location listener or
     * updateMapState, and passed to navigation.
     */
    public String mLatitude = "";
    public String mLongitud = "";
    public String mAddress = "";
    /**
     * Cleared on the first location fix so later fixes do not move the map again.
     */
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        gainIntent();
        setContentView(R.layout.mapview);
        // 返回按钮
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText("导航");
        
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(mAddress);
        
        right_text.setOnClickListener(this);

        // 初始化地图
        mMapView = (MapView) findViewById(R.id.map_view);
        // The map type is set three times below; only the last call, normal, stays in effect.
        mBaiduMap = mMapView.getMap();

       // 普通地图
       mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
       // 卫星地图
       mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
       // 普通地图
       mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
       // Centres the map at zoom 17 on the coordinates taken from the extras, unless gainIntent
       // found none and finished the screen.
       if (!isFinishing()) {
           animateMapStatus(mLatitude, mLongitud);
       }
    }
    
    /**
     * 主要功能：获取参数
     */
    private void gainIntent(){
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            ScreenSwitch.finish(this);
        }else{
            
            mLatitude = extras.getString("txtLatitude", "");
            // Long values are cut, e.g. "31.2304161234567" (16 chars) becomes its first 9 chars
            // "31.230416"; longitude over 14 chars keeps 10, e.g. "121.473701".
            if(mLatitude.length()>13){
                mLatitude = mLatitude.substring(0, 9);
            }
            
            mLongitud = extras.getString("txtLongitude", "");
            if(mLongitud.length()>14){
                mLongitud = mLongitud.substring(0, 10);
            }
            // getString has no default here, so a missing address becomes the text "null" after
            // concatenation.
            mAddress = extras.getString("txtAddress")+"";
            if(Tools.isNull(mLatitude+"",mLongitud+"")){
                ScreenSwitch.finish(this);
            }
        }
        
    }
    
    /**
     * Copies the target of a map status into the stored coordinates, so navigation uses that
     * point.
     */
    private void updateMapState(MapStatus status) {
       LatLng  mCenterLatLng = status.target;
       mLatitude =  mCenterLatLng.latitude + "";
       mLongitud =  mCenterLatLng.longitude + "";
       
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        // Clearing the reference makes the listener's null check drop any fix that arrives after
        // destruction.
        mMapView = null;
        super.onDestroy();
    }

    public void animateMapStatus(String latitude, String longitud) {
        // Double.valueOf throws NumberFormatException on non-numeric text; the map animates to the
        // point at zoom 17.
        LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longitud));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(17.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            if (isFirstLoc) {
                isFirstLoc = false;
                mLatitude = location.getLatitude() + "";
                mLongitud = location.getLongitude() + "";
                animateMapStatus(mLatitude, mLongitud);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            ScreenSwitch.finish(this);
            break;
        case R.id.right_text:
          // Navigation starts at zoom 18 only when Tools.isNull accepts both coordinates;
          // otherwise a toast asks the user to move the map centre.
          if (Tools.isNull(mLatitude,mLongitud)) {
              CommToast.showToast(mContext, "请移动地图中心点到您选择的位置");
          }else{
            navigation(mLatitude,mLongitud, 18, mAddress);
          }
              
            break;
        default:
            break;
        }
    }

    /**
     * 
     * 主要功能：调用外置地图导航
     */
    private void navigation(String latitude, String longitude, int zoom,String addr) {
        
        // Builds a geo URI such as "geo:31.230416,121.473701?z=18&q=" followed by the address. The
        // address is appended as given.
        StringBuffer sb = new StringBuffer();
        sb.append("geo:");
        sb.append(latitude).append(",").append(longitude).append("?");
        sb.append("z=").append(zoom).append("&");
        sb.append("q=").append(addr);
        Uri mUri = Uri.parse(sb.toString());
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // ActivityNotFoundException is thrown when no installed app handles the geo URI, and a
        // toast reports it.
        try {
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            CommToast.showToast(mContext, "未找到可以导航的地图应用");
        }
        
    }

}
