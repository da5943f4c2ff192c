/*
 * Stand-in for BDLocationListener of the Baidu location SDK (served by no registry): receives the
 * LocationClient stand-in's locations.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
