/*
 * Wraps one shared Baidu LocationClient. getInstance creates the single instance lazily, and init
 * builds the client with bd09ll coordinates, GPS and notification on, and a 15000 ms request
 * interval.
 */
package com.jaldedor.o2o.buyer.android.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 描述：实现百度定位功能
 */
public class LocationUtils {

    private static LocationUtils utils;

    private Context context;

    /**
     * 15000 ms means one location request every 15 seconds.
     */
    private static final int SCAN_SPAN = 15000;

    public static LocationUtils getInstance() {
        if (utils == null)
            utils = new LocationUtils();
        return utils;
    }

    public LocationClient locationClient = null;
    /*初始化接口*/
    public void init(Context context) {
        // Until init runs, locationClient is null, so registerLocationListener, startLoc and
        // stopLoc depend on it; a second init replaces the client and leaves listeners on the old
        // one.
        utils.setContext(context);
        initLocation();
    }

    /*初始化定位客户端及参数*/
    public void initLocation() {
        locationClient = new LocationClient(context);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setCoorType("bd09ll");//设置定位结果类型
        locationOption.setScanSpan(SCAN_SPAN);//设置发起定位请求的间隔
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(true);
        locationClient.setLocOption(locationOption);
    }

    /*注册软件定位监听*/
    public void registerLocationListener(BDLocationListener locationListener) {
        locationClient.registerLocationListener(locationListener);
    }

    /*开始定位*/
    public void startLoc() {
        locationClient.start();
    }

    /*停止定位*/
    public void stopLoc() {
        locationClient.stop();
    }

    /*设置上下文*/
    public void setContext(Context context) {
        this.context = context;
    }
}
