/*
 * Stand-in for the Baidu location SDK (a location service that can't be had here): the listener of LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
