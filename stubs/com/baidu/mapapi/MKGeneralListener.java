/*
 * Stand-in for MKGeneralListener of the Baidu map SDK (served by no registry): the map manager's
 * network and key-permission events.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
