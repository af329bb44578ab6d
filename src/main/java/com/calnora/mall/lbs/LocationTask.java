/*
 * Wraps an AMap location client as a process-wide singleton that runs one-shot, high-accuracy
 * fixes and turns each successful result into a PositionEntity for one registered listener.
 * Callers get it with getInstance, set the listener, then call startSingleLocate; onDestroy stops
 * and releases the client.
 */
package com.calnora.mall.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ZLog;

public class LocationTask implements AMapLocationListener,OnLocationGetListener{

    /**
     * Shared instance; clear only drops this reference and does not stop or destroy the client it
     * holds.
     */
    private static LocationTask mLocationTask = null;
    private OnLocationGetListener mOnLocationGetlisGetListener;
    private AMapLocationClient mLocationClient = null;

    private Context mContext;

    private LocationTask(Context context){
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
        mContext = context;
    }
    /**
     * Not synchronized; the context from the first call is kept until clear is called, and later
     * contexts are ignored.
     */
    public static LocationTask getInstance(Context context){
        if(mLocationTask==null){
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }
    public static void clear(){
        mLocationTask = null;
    }
    public void setOnLocationGetListener(OnLocationGetListener listener){
        mOnLocationGetlisGetListener = listener;
    }
    public void startSingleLocate(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A once-location request delivers a single result, so each new fix needs another call to
        // this method.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }
    public void stopLocate(){
        mLocationClient.stopLocation();
    }

    public void onDestroy() {
       stopLocate();
        mLocationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a successful fix; failures and null results are only logged, and the
        // listener is not called.
        if(amapLocation!=null&&amapLocation.getErrorCode()==0){
            PositionEntity positionEntity = new PositionEntity();
            positionEntity.latitue = amapLocation.getLatitude();
            positionEntity.longitude = amapLocation.getLongitude();
            // Empty address parts from the SDK leave the entity's defaults in place, so a fix
            // without a city still reports the default city.
            if(!TextUtils.isEmpty(amapLocation.getAddress()))
            positionEntity.address = amapLocation.getAddress();
            if(!TextUtils.isEmpty(amapLocation.getProvince()))
                positionEntity.province = amapLocation.getProvince();
            if(!TextUtils.isEmpty(amapLocation.getCity()))
                positionEntity.city = amapLocation.getCity();
            if(!TextUtil.isEmpty(amapLocation.getDistrict()))
                positionEntity.area = amapLocation.getDistrict();
            // The listener is called without a null check, so it must be set before a successful
            // fix arrives.
            mOnLocationGetlisGetListener.onLocationGet(positionEntity);
        }else{
            ZLog.d("Location",amapLocation!=null?amapLocation.getErrorInfo():"location is null");
        }
    }


    @Override
    public void onLocationGet(PositionEntity position) {

    }
}
