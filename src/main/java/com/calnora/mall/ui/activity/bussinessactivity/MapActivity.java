/*
 * Lets the user pick a location on an AMap 2D map and returns it to the caller as an activity
 * result. On start it runs a single high-accuracy location fix. When the fix arrives, it clears
 * the map, zooms to the fix and drops a logo marker there. Tapping the map sends the tapped point
 * to asynchronous reverse geocoding. The geocode callback packs the address text, coordinates,
 * province, city and district into the result Intent and finishes. The lifecycle methods forward
 * each call to the MapView so the map view follows the activity's create, resume, pause, save and
 * destroy steps.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择位置
 *
 */
public class MapActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnMapClickListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Map controller taken from mapView in init; it stays null until then, and init checks that
     * before wiring listeners.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Location client that initLcation configures and starts, and that onDestroy stops and
     * destroys.
     */
    public AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    /**
     * Reverse geocoder whose results come back to onRegeocodeSearched. It is created before init
     * registers the map click listener, so a tap always finds it set.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Address built in onRegeocodeSearched from district, township, street and number. It is both
     * the "address" extra and the toast text.
     */
    private String details_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        // The view receives the saved state here, before init asks it for its map.
        mapView.onCreate(savedInstanceState);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        init();
        initTitle();
    }

    private void initTitle() {
        setTitle("管理店铺");
    }

    /**
     * Only the first call, while aMap is null, fetches the map, registers the click listener and
     * turns on the my-location layer with this activity as its source. The location request in
     * initLcation is started on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();

            UiSettings uiSettings = aMap.getUiSettings();

            aMap.setLocationSource(this);
            uiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);

        }


        initLcation();
    }

    /**
     * Builds a one-shot, high-accuracy request with address lookup and mock locations disabled.
     * This activity is the listener, so the fix arrives in onLocationChanged.
     */
    private void initLcation() {
//初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);

//初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置是否返回逆地理地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否单次定位
        mLocationOption.setOnceLocation(true);
//设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
//设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
//启动定位
        mLocationClient.startLocation();

    }

    private void setUpMap() {
        aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request and frees the client before the map view itself is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mapView.onDestroy();
    }

    private LatLonPoint latLonPoint;

    @Override
    public void onMapClick(LatLng latLng) {
        ZLog.d("GeocodeResult", latLng.toString());
        // The tapped point is converted to LatLonPoint because the reverse-geocode query takes
        // that type rather than LatLng.
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Queries within a 200-metre radius of the tap in AMap's coordinate system. The answer
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }


    /**
     * Forward geocoding is never requested here, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A result is returned only for a success code with a non-null formatted address.
        // Otherwise nothing happens and the screen stays open for another tap.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                String township = result.getRegeocodeAddress().getTownship();
                String district = result.getRegeocodeAddress().getDistrict();
                RegeocodeAddress addressALl = result.getRegeocodeAddress();
                // The parts are joined with no separators, e.g. district "X区", township "Y街道",
                // street "Z路", number "8号" give "X区Y街道Z路8号".
                StreetNumber streetNumberList = addressALl.getStreetNumber();
                //街道
                details_address = district + township + streetNumberList.getStreet() + streetNumberList.getNumber();
                //返回地址和经纬度
                Intent intent=new Intent();
                intent.putExtra("address", details_address);
                // lat and log carry the tapped point that this address was resolved from.
                LatLonPoint point = result.getRegeocodeQuery().getPoint();
                intent.putExtra("lat", point.getLatitude());
                intent.putExtra("log", point.getLongitude());
                intent.putExtra("province", addressALl.getProvince());
                intent.putExtra("cityName", addressALl.getCity());
                intent.putExtra("areaName", addressALl.getDistrict());
                // The caller reads RESULT_OK with the extras address, lat, log, province, cityName
                // and areaName. finish() only schedules closing, so the toast on the next line
                // still shows.
                setResult(RESULT_OK, intent);
                finish();
                ToastUtils.getInstance().show(details_address);

            }
        }
    }

    /**
     * These LocationSource hooks do nothing; the position shown comes from the AMapLocationClient
     * started in initLcation.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Coordinates of the last successful fix, written in onLocationChanged and used for both the
     * camera and the marker.
     */
    private double lat,lon;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result or a non-zero error code leaves the map untouched; failures are only
        // logged.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。

                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息

                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(amapLocation.getTime()));

                amapLocation.getAddress();//地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                amapLocation.getAoiName();//获取当前定位点的AOI信息
                lat=amapLocation.getLatitude();
                lon= amapLocation.getLongitude();

                Log.d("===========","lat : "+lat+" lon : "+ lon);


                Log.d("pcw","Country : "+ amapLocation.getCountry()+ " province : "+amapLocation.getProvince()
                        +" City : " + amapLocation.getCity() + " District : "+ amapLocation.getDistrict()+"code"+amapLocation.getCityCode());


                // Clearing first removes earlier overlays, so one position marker remains. The
                // camera is then centred on the fix at zoom level 19.
                aMap.clear();
                aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 19));
                // 设置自定义Maker
                MarkerOptions mOptions = new MarkerOptions();
                mOptions.position(new LatLng(lat, lon));
                mOptions.title("当前位置");
                mOptions.visible(true);
                // The marker icon is decoded from the app's logo drawable each time a fix arrives.
                Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
                BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
                mOptions.icon(des);
                aMap.addMarker(mOptions);

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

}
