/*
 * Starts a one-shot Baidu location request as soon as it is constructed, and hands the result to
 * an optional string callback. The constructor builds the client on the application context and
 * applies the cached default options. It then registers the inner listener, starts the client and
 * asks for a fix. When a non-null fix arrives, the listener formats it as "lat;lng;city;address",
 * passes it to the callback if one is set, and then stops the client and unregisters itself. If no
 * callback is set by then, that fix is dropped.
 */
package com.calvatra.hengan.controller;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.http.callback.Listener;

/**
 * 获取经纬度
 */
public class LocationController {

    private LocationClient locationClient;//声明LocationClient类
    private MyLocationListener myLocationListener;
    private LocationClientOption mOption;
    private Listener<String> locationCallBack;
    /**
     * Kept only for the getter and setter below; the location client never uses it.
     */
    private Context context;

    public LocationController(Context mContext) {
        this.context=mContext;
        // The client is built on the application context, not on the context passed in.
        locationClient = new LocationClient(InsuranceApplication.getContext());
        myLocationListener = new MyLocationListener();
        //注册监听函数
        locationClient.setLocOption(getDefaultLocationClientOption());
        locationClient.registerLocationListener(myLocationListener);

        locationClient.start();
        locationClient.requestLocation();
    }

    //注销监听
    private void unRegisterListner(BDLocationListener listner) {
        // After stop() the client is no longer started, so a second call does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(listner);
        }
    }

    /**
     * Built lazily and cached, so every call returns the same option object.
     */
    private LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            // A scan span of 0 asks the SDK for a single fix rather than periodic updates.
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
        }
        return mOption;
    }

    private Listener<String> getLocationCallBack() {
        return locationCallBack;
    }

    public void setLocationCallBack(Listener<String> locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    class MyLocationListener implements BDLocationListener {


        /**
         * A null location is ignored and the client keeps running. For example, latitude 31.2,
         * longitude 121.5 and city X give "31.2;121.5;X;" followed by the address; a null city or
         * address is written as "null".
         */
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (getLocationCallBack() != null)
                    getLocationCallBack().onCallback(location.getLatitude() + ";" + location.getLongitude() + ";" + location.getCity() + ";" + location.getAddrStr());
                unRegisterListner(this);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
